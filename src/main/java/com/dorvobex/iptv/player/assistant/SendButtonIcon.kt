/*
 * Draws the send icon, building the vector once and keeping it in IconCache.send for later
 * compositions.
 */
package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp
import icons.IconCache

/**
 * Content of the send button.
 */
internal val SendButtonIcon: @Composable () -> Unit = {
    // The icon is built once and cached
    var icon = IconCache.send
    if (icon == null) {
        // autoMirror = true flips the arrow in right-to-left layouts.
        val builder = ImageVector.Builder("AutoMirrored.Filled.Send", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = true)
        val solidColor = SolidColor(Color.Black)
        // One closed shape: tip at (23, 12), notch at (17, 12), reached as 2 + 15 on x.
        val pathBuilder = arrayListOf(
            PathNode.MoveTo(2.01f, 21.0f),
            PathNode.LineTo(23.0f, 12.0f),
            PathNode.LineTo(2.01f, 3.0f),
            PathNode.LineTo(2.0f, 10.0f),
            PathNode.RelativeLineTo(15.0f, 2.0f),
            PathNode.RelativeLineTo(-15.0f, 2.0f),
            PathNode.Close
        )
        builder.addPath(pathBuilder, fill = solidColor)
        icon = builder.build()
        // Storing it here makes later calls skip the build above.
        IconCache.send = icon
    }
    Icon(icon, "Send", tint = Color.White)
}
