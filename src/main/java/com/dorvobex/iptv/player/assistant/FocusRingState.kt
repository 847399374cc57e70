/*
 * Focus listener that records whether a result card or anything inside it holds focus; that flag
 * selects the card's white ring.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState

internal class FocusRingState(
    private val focused: MutableState<Boolean>,
) : (FocusState) -> Unit {
    override fun invoke(p1: FocusState) {
        focused.value = p1.isFocused || p1.hasFocus
    }
}
