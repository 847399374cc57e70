/*
 * Adds one lazy list item that is only a vertical gap, SectionSpacing tall, with no content of its
 * own.
 */
package com.dorvobex.iptv.player.fragments

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LazyItemScope.SeriesDetailSpacerContent() {
    Spacer(modifier = Modifier.height(SectionSpacing))
}
