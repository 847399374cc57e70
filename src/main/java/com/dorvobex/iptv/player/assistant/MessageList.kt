package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class MessageList(
    private val messages: SnapshotStateList<ChatMessage>,
    private val onResultSelected: (AssistantResult) -> Unit,
    private val pendingAction: MutableState<AssistantAction?>,
    private val isSending: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * Declares one item per message, then an optional trailing indicator. An action button of a
     * message only marks its action pending; the dialog asks before it runs.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        lazyListScope.items(messages) { message ->
            MessageBubble(message, SelectPendingAction(pendingAction), onResultSelected)
        }
        // Trailing item shown while a reply is pending
        if (isSending.value) {
            // The indicator always comes after every message. With 3 messages it sits at index 3,
            // after message index 2.
            lazyListScope.item(null, null, AssistantScreenSingletons.sendingIndicator)
        }
    }
}
