/*
 * Inflates the vertical menu layout with no parent, so no root layout parameters are applied and
 * the view is not attached.
 */
package com.dorvobex.iptv.player.fragments

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.dorvobex.iptv.player.R

internal val SeriesPageHeaderFactory: (Context) -> View = { ctx ->
    LayoutInflater.from(ctx).inflate(R.layout.layout_vertical_menu, null, false)
}
