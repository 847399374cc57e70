/*
 * Field change callback that copies each edit into the shared input state, which the field shows
 * as its value.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.MutableState

internal class UpdateInput(
    private val input: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        input.value = p1
    }
}
