/*
 * Sends the typed text as one chat turn. It appends the user message, asks the repository for a
 * reply on the IO dispatcher, appends the reply or a fallback message, and reports the finished
 * turn. A call made while isSending is true does nothing.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SendMessageAction(
    private val messages: SnapshotStateList<ChatMessage>,
    private val scope: CoroutineScope,
    private val input: MutableState<String>,
    private val isSending: MutableState<Boolean>,
    private val onTurnComplete: (String, ChatMessage, Int) -> Unit,
    private val repository: AiAssistantRepository,
) : () -> Unit {
    override fun invoke() {
        // Trimmed, so "  hi " is sent as "hi"; input of only whitespace counts as empty and is
        // ignored.
        val text = input.value.trim()
        if (text.isEmpty() || isSending.value) {
            return
        }
        input.value = ""
        // Added before the request, so the list passed to the repository already ends with this
        // user message.
        messages.add(ChatMessage(AssistantRole.USER, text))
        isSending.value = true
        scope.launch {
            val result =
                withContext(Dispatchers.IO) {
                    runCatching {
                        // The list is copied on the IO thread, and the same text is also passed
                        // separately.
                        repository.requestCompletion(messages.toList(), text)
                    }.getOrElse {
                        val failedMessage =
                            ChatMessage(
                                AssistantRole.ASSISTANT,
                                "Sorry, something went wrong. Please try again.",
                            )
                        failedMessage
                    }
                }
            // The reply is added, then the flag is cleared, then onTurnComplete gets the text, the
            // reply and its index; after a greeting and one question, the reply sits at index 2.
            messages.add(result)
            isSending.value = false
            onTurnComplete(text, result, messages.lastIndex)
        }
    }
}
