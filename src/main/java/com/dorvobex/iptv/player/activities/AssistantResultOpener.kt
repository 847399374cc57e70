package com.dorvobex.iptv.player.activities

import com.dorvobex.iptv.player.assistant.AssistantResult

/**
 * Forwards a chosen result straight to the activity's openResult.
 */
class AssistantResultOpener(private val activity: AiAssistantActivity) : (AssistantResult) -> Unit {
    override fun invoke(result: AssistantResult) {
        activity.openResult(result)
    }
}
