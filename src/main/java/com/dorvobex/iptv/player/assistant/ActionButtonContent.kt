/*
 * Shows an action's label as the only content of its button in a message bubble.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ActionButtonContent(action: AssistantAction) {
    Text(action.label)
}
