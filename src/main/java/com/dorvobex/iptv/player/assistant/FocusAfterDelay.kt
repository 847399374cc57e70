/*
 * Startup effect that waits, then focuses the mic button when voice input exists and the text
 * field otherwise.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FocusAfterDelay(
    private val onMicClick: (((String) -> Unit) -> Unit)?,
    private val micFocus: FocusRequester,
    private val inputFocus: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(p1: CoroutineScope) {
        // Waits 400 ms before requesting focus; any failure of the request is swallowed below, so
        // a missing target leaves focus unchanged instead of ending the effect with an error.
        delay(400L)
        // Focus the mic button when voice input is available, otherwise the text field
        try {
            if (onMicClick != null) {
                micFocus.requestFocus()
            } else {
                inputFocus.requestFocus()
            }
        } catch (_: Throwable) {
        }
    }
}
