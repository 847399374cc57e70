/*
 * Holds the whole series detail screen state in one immutable value. Its defaults describe a
 * screen that is still loading and has no data yet. Episodes are grouped by season key, and
 * selectedSeason chooses which group is shown.
 */
package com.dorvobex.iptv.player.fragments

import com.dorvobex.iptv.player.models.SeriesInfoModel

data class SeriesDetailUiState(
    val isLoading: Boolean = true,
    val errorMessage: String? = null,
    val title: String = "",
    val description: String = "",
    val releaseDate: String = "",
    val genre: String = "",
    val posterUrl: String = "",
    val backdropUrl: String = "",
    val rating: Double? = null,
    val seasonItems: List<SeasonChipUi> = emptyList(),
    val selectedSeason: String? = null,
    val episodesBySeason: Map<String, List<SeriesInfoModel.Episodes>> = emptyMap(),
    val isFavorite: Boolean = false
) {
    fun getEpisodesForSelectedSeason(): List<SeriesInfoModel.Episodes> {
        // If no season is selected, the result is an empty list, so callers need no null check.
        val season = selectedSeason ?: return emptyList()
        // A selected key missing from the map, such as "3" when only "1" and "2" are loaded, also
        // gives an empty list.
        return episodesBySeason[season].orEmpty()
    }
}
