package com.dorvobex.iptv.player.data.model

import com.google.gson.annotations.SerializedName

/**
 * The provider's list of sports events (BaseApi.getLiveSportsAll, getLiveSports, getFeaturedEvents).
 */
data class LiveSportsResponse(
    @SerializedName("streams") val streams: List<LiveSportsStreamResponse>? = null
)
