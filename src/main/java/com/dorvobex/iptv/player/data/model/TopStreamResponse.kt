/*
 * Gson model for one top-stream entry, mapping snake_case JSON keys to nullable fields, so absent
 * keys stay null.
 */
package com.dorvobex.iptv.player.data.model

import com.google.gson.annotations.SerializedName

data class TopStreamResponse(
    @SerializedName("stream_id") val streamId: String? = null,
    @SerializedName("stream_name") val streamName: String? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null,
    @SerializedName("total_clients") val totalClients: Int? = null
)
