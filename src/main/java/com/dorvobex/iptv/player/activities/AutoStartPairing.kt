package com.dorvobex.iptv.player.activities

import kotlinx.coroutines.delay

// Starts pairing after a short delay unless a pairing job already exists.
suspend fun AutoStartPairing(activity: AiAssistantActivity) {
    delay(800)
    // Any existing job, even a finished one, stops a new start here.
    if (activity.pairingJob == null) activity.startPairing()
}
