package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Label of the confirm button. The RowScope receiver goes unused. Only the fixed label is emitted.
 */
internal val ConfirmButtonLabel: @Composable RowScope.() -> Unit = {
    Text("Yes")
}
