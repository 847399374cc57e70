package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

internal class MessageList(
    private val messages: SnapshotStateList<ChatMessage>,
    private val onResultSelected: (AssistantResult) -> Unit,
    private val pendingAction: MutableState<AssistantAction?>,
    private val isSending: MutableState<Boolean>,
) : (LazyListScope) -> Unit {
    /**
     * Declares one item per message, keyed by MessageKeyFn, then an optional trailing indicator.
     */
    override fun invoke(lazyListScope: LazyListScope) {
        val messages = messages
        val lambda = onResultSelected
        val snapshotStateList = pendingAction
        val size = messages.size
        val messageKey = MessageKeyFn(messages, 0)
        val messageItem = MessageItemFn(messages, lambda, snapshotStateList)
        lazyListScope.items(size, null, messageKey, androidx.compose.runtime.internal.a_2(802480018, messageItem, true))
        // Trailing item shown while a reply is pending
        if (isSending.value) {
            // The indicator always comes after every message. With 3 messages it sits at index 3,
            // after message index 2.
            lazyListScope.item(null, null, AssistantScreenSingletons.sendingIndicator)
        }
    }
}
