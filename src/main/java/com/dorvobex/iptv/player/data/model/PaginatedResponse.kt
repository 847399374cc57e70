package com.dorvobex.iptv.player.data.model

import com.google.gson.annotations.SerializedName

/**
 * One page of a list from the cloud DVR; a page shorter than the size asked for is the last one.
 */
data class PaginatedResponse<T>(
    @SerializedName("data") val data: List<T> = emptyList()
)
