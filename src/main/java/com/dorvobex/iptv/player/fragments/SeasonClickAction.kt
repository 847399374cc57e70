/*
 * Binds one season chip to a string callback, sending that chip's seasonNumber when clicked.
 */
package com.dorvobex.iptv.player.fragments

internal class SeasonClickAction(
    private val onSeasonClick: (String) -> Unit,
    private val season: SeasonChipUi
) : () -> Unit {

    override fun invoke() {
        onSeasonClick(season.seasonNumber)
    }
}
