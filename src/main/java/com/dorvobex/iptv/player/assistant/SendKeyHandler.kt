package com.dorvobex.iptv.player.assistant

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class SendKeyHandler(
    private val focusManager: FocusManager,
) : (R.b_2) -> Boolean {
    override fun invoke(p1: R.b_2): Boolean {
        val keyEvent = p1.a
        // Consumes the key only when the match holds and focus actually moved right.
        return R.c.b(R.c.d(keyEvent), 2) &&
            R.a_2.a(R.c.a(keyEvent.keyCode), R.a_2.h) &&
            focusManager.moveFocus(FocusDirection.Right)
    }
}
