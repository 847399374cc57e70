/*
 * Gson body for a favorite: user, stream id and type are required, while name, poster URL and
 * genre default to null, so a request can be built from the ids alone.
 */
package com.dorvobex.iptv.player.smart

import com.google.gson.annotations.SerializedName

data class FavoriteRequest(
    @SerializedName("user_id")
    val user_id: String,

    @SerializedName("stream_id")
    val stream_id: String,

    @SerializedName("stream_type")
    val stream_type: String,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("poster_url")
    val poster_url: String? = null,

    @SerializedName("genre")
    val genre: String? = null
)
