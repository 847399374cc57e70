package com.dorvobex.iptv.player.assistant

/** An open relay session; content is what the QR code carries, the address the phone joins at. */
class PairingSession(val id: String, val content: String, private val relay: AssistantRepository) {

    /** Closes the session on the relay (blocking; callers run it off the main thread). */
    fun closeAsync() {
        runCatching { relay.close(this) }
    }
}
