package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

internal class MessageBubbleHost(
    private val message: ChatMessage,
    private val onActionClick: (AssistantAction) -> Unit,
    private val onResultClick: (AssistantResult) -> Unit,
    private val changed: Int,
) : (Composer, Int) -> Unit {
    override fun invoke(
        composer: Composer,
        p1: Int,
    ) {
        // Calls MessageBubble again with the captured arguments. Bit 0 of changed is set so it
        // recomposes rather than skips.
        MessageBubble(message, onActionClick, onResultClick, composer, updateChangedFlags(changed or 1))
    }
}
