package com.dorvobex.iptv.player.activities

import com.dorvobex.iptv.player.assistant.PairingState

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The pairing loop: opens a relay session and shows its QR code, then hands each entry the phone
 * sends to the activity until the job is cancelled or the relay drops the session.
 */
suspend fun runPairing(activity: AiAssistantActivity) {
    val relay = activity.conversationStore
    val session = try {
        withContext(Dispatchers.IO) { relay.open() }
    } catch (e: IOException) {
        return
    }
    activity.pairingSession = session
    activity.pairingState.value = PairingState(buildPairingQr(session), false)
    var received = 0
    try {
        while (true) {
            val entries = withContext(Dispatchers.IO) { relay.receive(session, received) }
            for (entry in entries) {
                received++
                if (entry.kind == "joined") activity.pairingState.value = PairingState(activity.pairingState.value?.qr, true)
                activity.handlePairingEvent(session, entry)
            }
        }
    } catch (e: IOException) {
        // The relay closed the session or can't be reached any more.
        if (activity.pairingSession === session) activity.stopPairing()
    }
}
