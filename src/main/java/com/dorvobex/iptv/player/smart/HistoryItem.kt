/*
 * Holds one watch-history entry as Gson reads or writes it, with each JSON key set by its
 * @SerializedName annotation.
 */
package com.dorvobex.iptv.player.smart

import com.google.gson.annotations.SerializedName

/**
 * Only episode_id, name, poster_url, genre and last_watched may be null, and last_watched stays an
 * unparsed string.
 */
data class HistoryItem(
    @SerializedName("stream_id") val stream_id: String,
    @SerializedName("stream_type") val stream_type: String,
    @SerializedName("episode_id") val episode_id: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("poster_url") val poster_url: String?,
    @SerializedName("genre") val genre: String?,
    @SerializedName("resume_sec") val resume_sec: Long,
    @SerializedName("watch_count") val watch_count: Int,
    @SerializedName("last_watched") val last_watched: String?
)
