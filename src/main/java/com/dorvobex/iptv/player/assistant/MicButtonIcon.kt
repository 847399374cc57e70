package com.dorvobex.iptv.player.assistant

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathNode
import androidx.compose.ui.unit.dp

/** The microphone icon, built once; setting it back to null makes the next call rebuild it. */
private var micIcon: ImageVector? = null

/**
 * Content of the voice input button.
 */
internal val MicButtonIcon: @Composable () -> Unit = {
    // The icon is built once and cached
    var icon = micIcon
    if (icon == null) {
        // The viewport is 24 by 24, so every path coordinate below is in those units. The
        // false flag differs from the send icon's true.
        val builder = ImageVector.Builder("Filled.Mic", 24.dp, 24.dp, 24.0f, 24.0f, autoMirror = false)
        val solidColor = SolidColor(Color.Black)
        // The list has two subpaths, each ending at Close. The first starts at (12, 14)
        // and the second at (17.3, 11).
        val pathBuilder = arrayListOf(
            PathNode.MoveTo(12.0f, 14.0f),
            PathNode.RelativeCurveTo(1.66f, 0.0f, 2.99f, -1.34f, 2.99f, -3.0f),
            PathNode.LineTo(15.0f, 5.0f),
            PathNode.RelativeCurveTo(0.0f, -1.66f, -1.34f, -3.0f, -3.0f, -3.0f),
            PathNode.ReflectiveCurveTo(9.0f, 3.34f, 9.0f, 5.0f),
            PathNode.RelativeVerticalTo(6.0f),
            PathNode.RelativeCurveTo(0.0f, 1.66f, 1.34f, 3.0f, 3.0f, 3.0f),
            PathNode.Close,
            PathNode.MoveTo(17.3f, 11.0f),
            PathNode.RelativeCurveTo(0.0f, 3.0f, -2.54f, 5.1f, -5.3f, 5.1f),
            PathNode.ReflectiveCurveTo(6.7f, 14.0f, 6.7f, 11.0f),
            PathNode.LineTo(5.0f, 11.0f),
            PathNode.RelativeCurveTo(0.0f, 3.41f, 2.72f, 6.23f, 6.0f, 6.72f),
            PathNode.LineTo(11.0f, 21.0f),
            PathNode.RelativeHorizontalTo(2.0f),
            PathNode.RelativeVerticalTo(-3.28f),
            PathNode.RelativeCurveTo(3.28f, -0.48f, 6.0f, -3.3f, 6.0f, -6.72f),
            PathNode.RelativeHorizontalTo(-1.7f),
            PathNode.Close
        )
        // The path goes into the builder before build() runs. The value from build() is what gets
        // cached and drawn.
        builder.addPath(pathBuilder, fill = solidColor)
        icon = builder.build()
        micIcon = icon
    }
    // "Talk" is the only text given with the icon.
    Icon(icon, "Talk", tint = Color.White)
}
