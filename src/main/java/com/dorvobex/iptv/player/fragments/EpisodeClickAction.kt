/*
 * Binds one episode to a callback so it can be used as a no-argument click handler that reports
 * that episode.
 */
package com.dorvobex.iptv.player.fragments

import com.dorvobex.iptv.player.models.SeriesInfoModel

internal class EpisodeClickAction(
    private val onEpisodeClick: (SeriesInfoModel.Episodes) -> Unit,
    private val episode: SeriesInfoModel.Episodes
) : () -> Unit {

    override fun invoke() {
        onEpisodeClick(episode)
    }
}
