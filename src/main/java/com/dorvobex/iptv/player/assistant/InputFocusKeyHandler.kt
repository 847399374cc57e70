package com.dorvobex.iptv.player.assistant

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester

internal class InputFocusKeyHandler(
    private val focusManager: FocusManager,
    private val inputFocus: FocusRequester,
) : (R.b_2) -> Boolean {
    /**
     * Returns true, consuming the event, only for the matched key. Every other key is left to
     * propagate.
     */
    override fun invoke(p1: R.b_2): Boolean {
        val keyEvent = p1.a
        if (R.c
                .b(R.c.d(keyEvent), 2) &&
            R.a_2.a(R.c.a(keyEvent.keyCode), R.a_2.f)
        ) {
            // At the bottom of the list, jump to the text field
            if (!focusManager.moveFocus(FocusDirection.Down)) {
                // A focus failure is swallowed. The key stays consumed either way.
                try {
                    inputFocus.requestFocus()
                } catch (_: Throwable) {
                }
            }
            return true
        }
        return false
    }
}
