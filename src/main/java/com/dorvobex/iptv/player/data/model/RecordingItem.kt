package com.dorvobex.iptv.player.data.model

import com.google.gson.annotations.SerializedName

/**
 * A recording on the cloud DVR. startTime is "yyyy-MM-dd'T'HH:mm:ss'Z'" (UTC), record_duration is in
 * seconds, fileSize in bytes and streamUrl plays the recording.
 */
data class RecordingItem(
    @SerializedName("id") val id: String = "",
    @SerializedName("title") val title: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("record_duration") val record_duration: Int? = null,
    @SerializedName("file_size") val fileSize: Long? = null,
    @SerializedName("stream_url") val streamUrl: String? = null,
    @SerializedName("is_completed") val is_completed: Boolean = false
)
