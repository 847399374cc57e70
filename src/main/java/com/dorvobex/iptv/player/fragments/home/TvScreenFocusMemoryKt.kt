/*
 * Exposes an optional TvScreenFocusMemory to composables. Reading it outside any provider yields
 * null.
 */
package com.dorvobex.iptv.player.fragments.home

import androidx.compose.runtime.staticCompositionLocalOf

val LocalTvScreenFocusMemory = staticCompositionLocalOf<TvScreenFocusMemory?> { null }
