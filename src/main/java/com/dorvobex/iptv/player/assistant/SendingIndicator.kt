package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * The list item shown while a reply is pending. Stateless, so one lambda is shared by every use.
 */
internal val SendingIndicator: @Composable LazyItemScope.() -> Unit = {
    // The 8 dp padding applies only to the outer row; the spinner's 20 dp size starts from a plain
    // Modifier.
    Row(Modifier.padding(8.dp)) {
        CircularProgressIndicator(Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
    }
}
