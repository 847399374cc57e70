/*
 * Confirm button of the action dialog: it clears pendingAction, which closes the dialog, then
 * hands the action to onActionConfirmed.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Composable
internal fun ActionConfirmButton(
    onActionConfirmed: (AssistantAction) -> Unit,
    action: AssistantAction,
    pendingAction: MutableState<AssistantAction?>,
) {
    // Keyed on the callback and the action, so a different action gets a fresh lambda;
    // pendingAction is captured but is not a key.
    val onConfirm = remember(onActionConfirmed, action) {
        {
            // Cleared before the callback runs, so the dialog is already gone even if
            // onActionConfirmed throws.
            pendingAction.value = null
            onActionConfirmed(action)
        }
    }
    TextButton(onClick = onConfirm, content = AssistantScreenSingletons.confirmLabel)
}
