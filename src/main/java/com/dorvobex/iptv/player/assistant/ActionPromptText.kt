/*
 * Builds the confirm dialog's question from the action label; for example, label "Play" gives "Do
 * you want to: Play?".
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun ActionPromptText(action: AssistantAction) {
    Text("Do you want to: ${action.label}?")
}
