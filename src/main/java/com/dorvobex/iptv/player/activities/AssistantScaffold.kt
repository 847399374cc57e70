/*
 * Wraps the assistant content in the default Material 3 theme, so every composable inside inherits
 * its colors and typography.
 */
package com.dorvobex.iptv.player.activities

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import com.dorvobex.iptv.player.assistant.AssistantController

@Composable
fun AssistantScaffold(repository: AssistantController, activity: AiAssistantActivity) {
    MaterialTheme {
        AssistantContent(repository, activity)
    }
}
