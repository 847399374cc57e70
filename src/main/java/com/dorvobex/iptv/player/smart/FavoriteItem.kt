/*
 * Gson model of a favorite entry: stream id and type are non-null, while name, poster URL and
 * genre may arrive as null.
 */
package com.dorvobex.iptv.player.smart

import com.google.gson.annotations.SerializedName

data class FavoriteItem(
    @SerializedName("stream_id")
    val stream_id: String,

    @SerializedName("stream_type")
    val stream_type: String,

    @SerializedName("name")
    val name: String?,

    @SerializedName("poster_url")
    val poster_url: String?,

    @SerializedName("genre")
    val genre: String?
)
