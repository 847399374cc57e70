/*
 * Forwards the mic click's result callback to the activity's startVoiceInput.
 */
package com.dorvobex.iptv.player.activities

class StartVoiceInputReference(private val activity: AiAssistantActivity) : ((String) -> Unit) -> Unit {
    override fun invoke(onResult: (String) -> Unit) {
        activity.startVoiceInput(onResult)
    }
}
