/*
 * Moves to a neighboring season on television devices by delta steps. It clamps at the ends and
 * records which episode position should regain focus afterwards.
 */
package com.dorvobex.iptv.player.fragments

import androidx.compose.runtime.MutableState

internal class SeasonNavigationHandler(
    private val isTelevision: Boolean,
    private val state: SeriesDetailUiState,
    private val onSeasonClick: (String) -> Unit,
    private val pendingEpisodeFocusIndex: MutableState<Int?>
) : (Int, Int) -> Boolean {

    override fun invoke(index: Int, delta: Int): Boolean {
        // Returns false off television, with no seasons, or when the selected season is not in the
        // list.
        if (!isTelevision || state.seasonItems.isEmpty()) return false
        val currentIndex = state.seasonItems.indexOfFirst { it.seasonNumber == state.selectedSeason }
        if (currentIndex == -1) return false

        // Clamping prevents wrap-around. For example, with three seasons, the third selected and
        // delta 1, the target stays at 2, so it returns false.
        val nextIndex = (currentIndex + delta).coerceIn(0, state.seasonItems.lastIndex)
        if (nextIndex == currentIndex) return false

        // The pending focus position is stored before the season switch so it is already set when
        // the new episodes appear.
        pendingEpisodeFocusIndex.value = index

        onSeasonClick(state.seasonItems[nextIndex].seasonNumber)
        return true
    }
}
