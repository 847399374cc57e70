/*
 * Creates an ImageView that scales its image with center-crop to fill its bounds.
 */
package com.dorvobex.iptv.player.fragments

import android.content.Context
import android.widget.ImageView

internal val EpisodeThumbnailFactory: (Context) -> ImageView = { ctx ->
    ImageView(ctx).apply { scaleType = ImageView.ScaleType.CENTER_CROP }
}
