/*
 * Gson body for deleting a user's history: only the user id is required, and stream id, stream
 * type and episode id default to null, so any of them can be left out.
 */
package com.dorvobex.iptv.player.smart

import com.google.gson.annotations.SerializedName

data class HistoryDeleteRequest(
    @SerializedName("user_id")
    val user_id: String,

    @SerializedName("stream_id")
    val stream_id: String? = null,

    @SerializedName("stream_type")
    val stream_type: String? = null,

    @SerializedName("episode_id")
    val episode_id: String? = null
)
