/*
 * Mic click that hands onMicClick a callback; each time that callback receives spoken text, the
 * text replaces the input and is sent.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.MutableState

internal class MicClickHandler(
    private val onMicClick: (((String) -> Unit) -> Unit),
    private val send: () -> Unit,
    private val input: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        onMicClick { spoken ->
            input.value = spoken
            send()
        }
    }
}
