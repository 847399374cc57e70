/*
 * Holds one live-sports entry that Gson fills from snake_case JSON keys, with every field
 * nullable, and formats its start time for display.
 */
package com.dorvobex.iptv.player.data.model

import com.google.gson.annotations.SerializedName
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

data class LiveSportsStreamResponse(
    @SerializedName("stream_display_name") val streamDisplayName: String? = null,
    @SerializedName("category_name") val categoryName: String? = null,
    @SerializedName("id") val id: String? = null,
    @SerializedName("start_time") val startTime: String? = null,
    @SerializedName("status") val status: String? = null,
    @SerializedName("stream_icon") val streamIcon: String? = null
) {
    // Converts the US Eastern start time to the device's time zone; falls back to the raw value.
    fun localStartTime(): String {
        val rawTime = startTime ?: return ""
        // Null and blank start times both give an empty string, not the raw value.
        if (rawTime.isBlank()) return ""

        return try {
            val easternZone = TimeZone.getTimeZone("America/New_York")
            // A trailing " EDT", " EST" or " ET" is dropped because the pattern has no zone field;
            // easternZone supplies the zone instead.
            val normalizedInput = rawTime
                .trim()
                .replace(Regex("\\s+(EDT|EST|ET)$", RegexOption.IGNORE_CASE), "")
                .trim()

            val parser = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                // Strict parsing rejects out-of-range fields such as hour 25 instead of rolling
                // them over.
                isLenient = false
                timeZone = easternZone
            }

            // A parse failure returns the raw string unchanged.
            val parsedDate =
                runCatching { parser.parse(normalizedInput) }
                    .getOrNull() ?: return rawTime

            // For example, 19:30 Eastern shown on a device one hour behind becomes "06:30 PM"
            // after the date part.
            SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).apply {
                timeZone = TimeZone.getDefault()
            }.format(parsedDate)
        } catch (e: Exception) {
            rawTime
        }
    }
}
