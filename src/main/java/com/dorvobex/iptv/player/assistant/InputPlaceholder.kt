package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

/**
 * Placeholder of the input field. Holds no state; every use shares it.
 */
internal val InputPlaceholder: @Composable () -> Unit = {
    Text("Ask about buffering, channels, your account…")
}
