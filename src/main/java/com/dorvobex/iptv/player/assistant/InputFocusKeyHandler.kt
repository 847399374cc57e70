/*
 * Key handler on the transcript that takes every Down key press. Focus moves to the item below,
 * and when nothing lies below, it jumps to the text field.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class InputFocusKeyHandler(
    private val focusManager: FocusManager,
    private val inputFocus: FocusRequester,
) : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean {
        // Re-wraps the platform event to read its type, and reads the key code straight from it.
        val keyEvent = p1.nativeKeyEvent
        if (KeyEvent(keyEvent).type == KeyEventType.KeyDown &&
            Key(keyEvent.keyCode) == Key.DirectionDown
        ) {
            // At the bottom of the list, jump to the text field
            if (!focusManager.moveFocus(FocusDirection.Down)) {
                try {
                    inputFocus.requestFocus()
                } catch (_: Throwable) {
                }
            }
            // Down key-down is consumed whether or not focus moved, so no other handler sees it;
            // key-up and all other keys return false and pass on.
            return true
        }
        return false
    }
}
