package com.dorvobex.iptv.player.activities

import com.dorvobex.iptv.player.assistant.AssistantResult

/**
 * Forwards a chosen result straight to the activity's openItem.
 */
class AssistantResultOpener(private val activity: AiAssistantActivity) : (AssistantResult) -> Unit {
    override fun invoke(result: AssistantResult) {
        activity.openItem(result)
    }
}
