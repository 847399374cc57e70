/*
 * Gson model pairing a cast name with an integer score, read from snake_case JSON keys.
 */
package com.dorvobex.iptv.player.smart

import com.google.gson.annotations.SerializedName

data class CastScore(
    @SerializedName("cast_name")
    val cast_name: String,

    @SerializedName("score")
    val score: Int
)
