/*
 * Lays out one result card's content: the title, followed by the subtitle in smaller grey text
 * when there is one.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
internal fun ResultButtonContent(result: AssistantResult) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        // The title and the subtitle pass different sizes here, 14 and 11, and different colours.
        Text(result.title, color = Color.White, fontSize = 14.sp)
        val descRes = result.subtitle
        // When the subtitle is null, the row holds only the title.
        if (descRes != null) {
            Text(descRes, color = Color(0xFF9AA4B2), fontSize = 11.sp)
        }
    }
}
