/*
 * Builds a string key from the episode's key plus its position, so equal episode keys still
 * differ, e.g. "a" at 3 gives "a_3".
 */
package com.dorvobex.iptv.player.fragments

import com.dorvobex.iptv.player.models.SeriesInfoModel

internal val EpisodeKeyBuilder: (Int, SeriesInfoModel.Episodes) -> String = { i, episode ->
    "${episode.episodeKey()}_$i"
}
