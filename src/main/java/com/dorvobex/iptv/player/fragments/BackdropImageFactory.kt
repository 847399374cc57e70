/*
 * Creates an ImageView that center-crops whatever it later shows, starting with no drawable.
 */
package com.dorvobex.iptv.player.fragments

import android.content.Context
import android.widget.ImageView

internal val BackdropImageFactory: (Context) -> ImageView = { ctx ->
    ImageView(ctx).apply {
        scaleType = ImageView.ScaleType.CENTER_CROP
        setImageDrawable(null)
    }
}
