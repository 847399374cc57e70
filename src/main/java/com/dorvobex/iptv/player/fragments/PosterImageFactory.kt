/*
 * Creates an ImageView that stretches its image to fill both dimensions, ignoring aspect ratio,
 * and starts empty.
 */
package com.dorvobex.iptv.player.fragments

import android.content.Context
import android.widget.ImageView

internal val PosterImageFactory: (Context) -> ImageView = { ctx ->
    ImageView(ctx).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        setImageDrawable(null)
    }
}
