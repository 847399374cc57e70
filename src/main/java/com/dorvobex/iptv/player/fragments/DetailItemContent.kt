/*
 * Draws one lazy-list item by handing its captured state, colors, focus requesters and callbacks
 * to SeriesTopSection. The list calls invoke with a scope, the composer and an int. That int is
 * read as a bitmask to decide whether recomposition can be skipped. When drawing does happen, it
 * is wrapped in an optional trace section.
 */
package com.dorvobex.iptv.player.fragments

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.focus.FocusRequester
import com.dorvobex.iptv.player.models.SeriesInfoModel

internal class DetailItemContent(
    private val state: SeriesDetailUiState,
    private val infoDateColor: androidx.compose.ui.graphics.Color,
    private val infoGenreColor: androidx.compose.ui.graphics.Color,
    private val borderColor: androidx.compose.ui.graphics.Color,
    private val selectedColor: androidx.compose.ui.graphics.Color,
    private val selectedEpisodes: List<SeriesInfoModel.Episodes>,
    private val seasonFocusRequesters: Map<String, FocusRequester>,
    private val firstEpisodeFocusRequester: FocusRequester,
    private val onSeasonClick: (String) -> Unit,
    private val onFavoriteClick: () -> Unit
) : (LazyItemScope, Composer?, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, composer: Composer?, index: Int) {
        // The int is treated as change flags, not as a position. Skipping happens only when its
        // 0x51 bits equal exactly 0x10 and the composer reports skipping. For example, 0x10 skips,
        // while 0x11 or 0x50 recompose. A null composer throws here.
        if ((index and 0x51) == 0x10 && composer!!.skipping) {
            composer.skipToGroupEnd()
            return
        }

        // The trace section is opened only while tracing is active, and it is closed by the
        // matching check after the call.
        if (isTraceInProgress()) {
            traceEventStart(-867571227, index, -1, "com.dorvobex.iptv.player.fragments.SeriesDetailScreen.<anonymous>.<anonymous>.<anonymous>.<anonymous> (SeriesDetailFragment.kt:763)")
        }

        // Each constructor value is passed through unchanged, with a fixed int argument. The
        // composer is force-unwrapped, so it must be non-null.
        SeriesTopSection(
            state = state,
            infoDateColor = infoDateColor,
            infoGenreColor = infoGenreColor,
            borderColor = borderColor,
            selectedColor = selectedColor,
            selectedEpisodes = selectedEpisodes,
            seasonFocusRequesters = seasonFocusRequesters,
            firstEpisodeFocusRequester = firstEpisodeFocusRequester,
            onSeasonClick = onSeasonClick,
            onFavoriteClick = onFavoriteClick,
            composer = composer!!,
            i = 14942648
        )

        if (isTraceInProgress()) traceEventEnd()
    }
}
