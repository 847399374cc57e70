/*
 * Builds the AssistantContext snapshot for the assistant. It gathers account details from the
 * stored user info for the current connection, the saved stream format, whether ts or m3u8 output
 * is allowed, whether the active network is a VPN, the last live channel, and a viewing profile
 * drawn from watch history. Each source is wrapped in runCatching, so a failure leaves that part
 * null, empty or false instead of aborting the call. The profile is stored in
 * ViewingProfile.cachedProfile together with the uid and a timestamp, so repeated calls for the
 * same playlist reuse it.
 */
package com.dorvobex.iptv.player.activities

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.dao.ContentRepository
import com.dorvobex.iptv.player.MyApplication
import com.dorvobex.iptv.player.assistant.AssistantContext
import com.dorvobex.iptv.player.assistant.ViewingProfile
import com.dorvobex.iptv.player.models.HistoryModel
import com.dorvobex.iptv.player.utils.AppConstants
import com.dorvobex.iptv.player.utils.WatchStats
import java.util.Locale

class AiAssistantActivityInputProvider(
    private val activity: AiAssistantActivity
) : Function0<com.dorvobex.iptv.player.assistant.AssistantContext> {
    override fun invoke(): com.dorvobex.iptv.player.assistant.AssistantContext {
        val activity = this.activity
        val connectionInfo = activity.connectionInfo
        val savedValue = runCatching { MyApplication.getInstance().getPrefManager().getStreamFormat() }.getOrNull()
        // These stay null when there is no connection or no user info. If an exception is thrown
        // partway through, the fields already assigned keep their values.
        var accountStatus: String? = null
        var expiryDate: String? = null
        var isTrial: String? = null
        var activeConnections: Int? = null
        var maxConnections: Int? = null
        var allowedFormats: List<String> = emptyList()
        if (connectionInfo != null) {
            runCatching {
                val userInfo = ContentRepository.initialize(activity).getUserInfo(connectionInfo.uid)
                if (userInfo != null) {
                    accountStatus = userInfo.account_status
                    expiryDate = userInfo.expiry_date
                    isTrial = userInfo.is_trial
                    // Text such as " 3 " becomes 3, while blank or non-numeric text becomes null.
                    activeConnections = userInfo.active_connection?.trim()?.toIntOrNull()
                    maxConnections = userInfo.max_connection?.trim()?.toIntOrNull()
                    val allowedOutputFormats = userInfo.allowed_output_formats
                    if (allowedOutputFormats != null) {
                        // For example, "TS, m3u8,,RTMP" becomes ["ts", "m3u8", "rtmp"]. Empty
                        // pieces are dropped.
                        allowedFormats = allowedOutputFormats.split(",")
                            .map { it.trim().lowercase(Locale.ROOT) }
                            .filter { it.isNotEmpty() }
                    }
                }
            }
        }
        // No restriction, or a restriction that still allows ts / m3u8.
        val formatSupported = allowedFormats.isEmpty() || allowedFormats.contains("ts") || allowedFormats.contains("m3u8")
        val appType = AppConstants.APP_TYPE
        // This is false when there is no ConnectivityManager, no active network or no
        // capabilities, and also when the lookup throws.
        val onVpn = runCatching {
            val connectivityManager = activity.getSystemService("connectivity") as? ConnectivityManager
            val activeNetwork = connectivityManager?.activeNetwork
            val networkCapabilities = activeNetwork?.let { connectivityManager.getNetworkCapabilities(it) }
            networkCapabilities?.hasTransport(NetworkCapabilities.TRANSPORT_VPN) ?: false
        }.getOrDefault(false)
        val lastChannelName = ViewingProfile.lastLiveChannelName(activity)
        // With no connection there is no uid to read history for, so the profile is empty and the
        // cache is left untouched.
        val viewingProfile: Map<String, List<String>> = if (connectionInfo == null) {
            emptyMap()
        } else {
            val now = System.currentTimeMillis()
            val cached = ViewingProfile.cachedProfile
            // The profile is reused for the same playlist for ten minutes.
            if (cached != null && cached.first == connectionInfo.uid && now - cached.second < 600000L) {
                cached.third
            } else {
                val profile: Map<String, List<String>> = runCatching {
                    val store = ContentRepository.initialize(activity)
                    val uid = connectionInfo.uid
                    val movieGenres = HashMap<String, Int>()
                    val seriesGenres = HashMap<String, Int>()
                    val liveCategories = HashMap<String, Int>()
                    val channelCounts = HashMap<String, Int>()
                    val recentMovies = ArrayList<String>()
                    val watchingSeries = ArrayList<String>()
                    val seen = HashSet<String>()
                    // The scan stops once 50 distinct type:id keys have been seen. This count
                    // includes entries that are later skipped for parental control or a missing
                    // record.
                    for (history in store.database.historyDao().getAllHistory(uid) as List<HistoryModel>) {
                        if (seen.size >= 50) break
                        val streamId = history.stream_id ?: continue
                        // The key combines type and id, so a rewatched title is counted only once,
                        // while the same id under a different type is counted separately.
                        if (!seen.add("${history.stream_type}:$streamId")) continue
                        when (history.stream_type) {
                            "movie" -> {
                                val movie = store.database.historyDao().getVod(uid, streamId)
                                // Parental-control titles are left out of the profile entirely.
                                if (movie != null && !movie.isParental_control) {
                                    // Only the first eight names in history order are kept, but
                                    // genres are counted for every movie that passes the check.
                                    if (recentMovies.size < 8) {
                                        movie.name?.let { recentMovies.add(it) }
                                    }
                                    // The movie list stores no genre; its category ("Drama Movies") stands for it.
                                    ViewingProfile.countGenres(movieGenres, movie.category_name)
                                }
                            }
                            "live" -> {
                                val channel = store.getLiveChannelByStreamId(uid, streamId)?.liveTVModel
                                if (channel != null && !channel.isParental_control) {
                                    // The weight is at least 1: a watch count of 0 adds 1, and a
                                    // count of 4 adds 4 to both the channel and its category.
                                    var weight = WatchStats.getWatchCount(activity, uid, streamId)
                                    if (weight < 1) {
                                        weight = 1
                                    }
                                    channel.name?.let { channelCounts[it] = (channelCounts[it] ?: 0) + weight }
                                    channel.category_name?.let { liveCategories[it] = (liveCategories[it] ?: 0) + weight }
                                }
                            }
                            "series" -> {
                                val series = store.database.historyDao().getSeries(uid, streamId)
                                if (series != null && !series.isParental_control) {
                                    if (watchingSeries.size < 8) {
                                        series.name?.let { watchingSeries.add(it) }
                                    }
                                    ViewingProfile.countGenres(seriesGenres, series.genre)
                                }
                            }
                        }
                    }
                    // Empty lists are filtered out, so a key with no data is absent from the map
                    // rather than mapped to an empty list.
                    mapOf<String, List<String>>(
                        "movie_genres" to ViewingProfile.topKeys(movieGenres, 5),
                        "series_genres" to ViewingProfile.topKeys(seriesGenres, 5),
                        "live_categories" to ViewingProfile.topKeys(liveCategories, 5),
                        "top_channels" to ViewingProfile.topKeys(channelCounts, 8),
                        "recent_movies" to recentMovies,
                        "watching_series" to watchingSeries
                    ).filterValues { it.isNotEmpty() }
                }.getOrElse { emptyMap() }
                // The result is cached even when it is empty because of a failure, so the same
                // empty profile is returned for that uid until the cache entry expires.
                ViewingProfile.cachedProfile = Triple(connectionInfo.uid, now, profile)
                profile
            }
        }
        return AssistantContext(
            accountStatus, expiryDate, isTrial, activeConnections, maxConnections, allowedFormats,
            savedValue, appType, formatSupported, onVpn, lastChannelName, viewingProfile
        )
    }
}
