/*
 * Dialog dismiss callback: setting pendingAction to null hides the confirm dialog without running
 * the action.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.MutableState

internal class ClearPendingAction(
    private val pendingAction: MutableState<AssistantAction?>,
) : () -> Unit {
    override fun invoke() {
        pendingAction.value = null
    }
}
