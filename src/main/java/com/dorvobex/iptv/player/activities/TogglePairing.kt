/*
 * Stops pairing when a session exists or a pairing job is still active, and otherwise starts a new
 * pairing.
 */
package com.dorvobex.iptv.player.activities

class TogglePairing(private val activity: AiAssistantActivity) : () -> Unit {
    override fun invoke() {
        if (activity.pairingSession != null || activity.pairingJob?.isActive == true) {
            activity.stopPairing()
        } else {
            activity.startPairing()
        }
    }
}
