/*
 * Keyboard action callback that runs send when the keyboard's Send key is pressed, ignoring its
 * scope argument.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.text.KeyboardActionScope

internal class SendOnDone(
    private val send: () -> Unit,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(p1: KeyboardActionScope) {
        send()
    }
}
