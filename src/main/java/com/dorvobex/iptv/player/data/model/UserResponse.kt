/*
 * Gson fills these classes from the DVR account JSON by their SerializedName keys; every
 * constructor parameter has a default, so a key missing from the JSON leaves 0, 0.0 or null in its
 * place.
 */
package com.dorvobex.iptv.player.data.model

import com.google.gson.annotations.SerializedName

/**
 * The cloud DVR account: what it has used (sizes in bytes, durations in seconds) against its limits.
 */
data class UserResponse(
    @SerializedName("email") val email: String? = null,
    @SerializedName("fullname") val fullname: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("credits") val credits: Int = 0,
    @SerializedName("usage_stats") val usageStats: UsageStats? = null,
    @SerializedName("limit_quota") val limitQuota: LimitQuota? = null
) {
    data class UsageStats(
        @SerializedName("total_size") val totalSize: Long = 0,
        @SerializedName("total_duration") val totalDuration: Long = 0,
        @SerializedName("running_streams") val runningStreams: Int? = null
    )

    /**
     * totalSizeGb is a Double, unlike the Long totalSize in UsageStats, so comparing usage with
     * the limit needs both in one unit first.
     */
    data class LimitQuota(
        @SerializedName("total_size_gb") val totalSizeGb: Double = 0.0,
        @SerializedName("total_duration") val totalDuration: Long = 0,
        @SerializedName("max_streams") val maxStreams: Int? = null
    )
}
