/*
 * Effect body that sends an externally supplied message as if it had been typed: it fills the
 * input, calls send, then reports the message as consumed.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class ApplyIncomingMessage(
    private val incomingMessage: String?,
    private val send: () -> Unit,
    private val onIncomingConsumed: () -> Unit,
    private val input: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        val text = incomingMessage
        // Null or blank text is neither sent nor reported as consumed; input must be set first
        // because send reads input.value.
        if (!text.isNullOrBlank()) {
            input.value = text
            send()
            onIncomingConsumed()
        }
    }
}
