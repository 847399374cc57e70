package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Title of the confirmation dialog. No parameters feed the text, so one shared lambda is enough.
 */
internal val ConfirmDialogTitle: @Composable () -> Unit = {
    Text("Confirm")
}
