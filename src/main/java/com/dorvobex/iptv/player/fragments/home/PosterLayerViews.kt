/*
 * Pairs a background and a foreground ImageView with mutable keys and a flag recording what each
 * layer last showed.
 */
package com.dorvobex.iptv.player.fragments.home

import android.widget.ImageView

data class PosterLayerViews(
    val backgroundImage: ImageView,
    val foregroundImage: ImageView,
    var lastForegroundKey: String? = null,
    var lastBackgroundKey: String? = null,
    var isBackgroundVisible: Boolean = false
)
