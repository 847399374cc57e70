/*
 * Key handler on the text field that moves focus right on a Right key press and claims the event
 * only when focus actually moved.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

internal class SendKeyHandler(
    private val focusManager: FocusManager,
) : (KeyEvent) -> Boolean {
    override fun invoke(p1: KeyEvent): Boolean {
        val keyEvent = p1.nativeKeyEvent
        // When no focus target lies to the right, this returns false and the field handles the key
        // itself.
        return KeyEvent(keyEvent).type == KeyEventType.KeyDown &&
            Key(keyEvent.keyCode) == Key.DirectionRight &&
            focusManager.moveFocus(FocusDirection.Right)
    }
}
