/*
 * Holds the login reply: the user id plus saved favorites, history and genre scores.
 */
package com.dorvobex.iptv.player.smart

import com.google.gson.annotations.SerializedName

/**
 * A caller that passes only user_id gets empty lists rather than nulls.
 */
data class LoginResponse(
    @SerializedName("user_id") val user_id: String,
    @SerializedName("favorites") val favorites: List<FavoriteItem> = emptyList(),
    @SerializedName("history") val history: List<HistoryItem> = emptyList(),
    @SerializedName("genre_scores") val genre_scores: List<GenreScore> = emptyList()
)
