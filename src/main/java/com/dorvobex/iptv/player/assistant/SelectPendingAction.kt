/*
 * Stores the clicked action as pending, which opens the confirm dialog instead of running the
 * action at once.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.runtime.MutableState

internal class SelectPendingAction(
    private val pendingAction: MutableState<AssistantAction?>,
) : (AssistantAction) -> Unit {
    override fun invoke(p1: AssistantAction) {
        pendingAction.value = p1
    }
}
