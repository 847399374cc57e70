/*
 * Carries one watch-history update for Gson to turn into JSON. Only user_id, stream_id and
 * stream_type must be given, and every other field has a default.
 */
package com.dorvobex.iptv.player.smart

import com.google.gson.annotations.SerializedName

/**
 * Unlike HistoryItem, it adds user_id, cast and watch_duration_sec and has no watch_count. The
 * optional strings default to null and both Long fields default to 0.
 */
data class HistoryRequest(
    @SerializedName("user_id") val user_id: String,
    @SerializedName("stream_id") val stream_id: String,
    @SerializedName("stream_type") val stream_type: String,
    @SerializedName("episode_id") val episode_id: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("poster_url") val poster_url: String? = null,
    @SerializedName("genre") val genre: String? = null,
    @SerializedName("cast") val cast: String? = null,
    @SerializedName("resume_sec") val resume_sec: Long = 0,
    @SerializedName("watch_duration_sec") val watch_duration_sec: Long = 0
)
