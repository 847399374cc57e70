package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the dismiss button. The RowScope receiver goes unused, and the label never changes.
 */
internal val DismissButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Cancel")
}
