/*
 * Shows the series detail section as one item in a lazy list.
 */
package com.dorvobex.iptv.player.fragments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

@Composable
fun LazyItemScope.SeriesDetailItemContent() {
    SeriesDetailSection()
}
