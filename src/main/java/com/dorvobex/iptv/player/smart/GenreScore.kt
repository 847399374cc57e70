/*
 * Gson model pairing a genre name with an integer score, read from snake_case JSON keys.
 */
package com.dorvobex.iptv.player.smart

import com.google.gson.annotations.SerializedName

data class GenreScore(
    @SerializedName("genre")
    val genre: String,

    @SerializedName("score")
    val score: Int
)
