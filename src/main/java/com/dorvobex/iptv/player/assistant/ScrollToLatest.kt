package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first

internal class ScrollToLatest(
    private val messages: SnapshotStateList<ChatMessage>,
    private val listState: LazyListState,
    private val onResultSelected: (AssistantResult) -> Unit,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Guards animateScrollToItem, because lastIndex is -1 on an empty list.
        if (messages.isNotEmpty()) {
            // The effect starts before the list has laid out the new message: animating then
            // goes by the old item count and stays short of it.
            snapshotFlow { listState.layoutInfo.totalItemsCount }.first { it > messages.lastIndex }
            listState.animateScrollToItem(messages.lastIndex)
        }

        // Preselect the first result of the latest assistant reply
        val lastMessage = messages.lastOrNull()
        // Only an assistant reply with showResults set and at least one result triggers
        // preselection. User messages never do.
        if (lastMessage != null && lastMessage.role == AssistantRole.ASSISTANT && lastMessage.showResults) {
            val results = lastMessage.results
            if (results.isNotEmpty()) {
                onResultSelected(results.first())
            }
        }
    }
}
