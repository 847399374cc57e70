package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Dismiss button for a pending action. The click only sets pendingAction to null, so no action
 * callback runs.
 */
@Composable
internal fun PendingActionButton(pendingAction: MutableState<AssistantAction?>) {
    // Remembered once, since the lambda captures only pendingAction, which never changes.
    val onDismiss = remember { { pendingAction.value = null } }
    TextButton(onClick = onDismiss, content = AssistantScreenSingletons.dismissLabel)
}
