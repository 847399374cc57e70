package com.dorvobex.iptv.player.data.api

import com.dorvobex.iptv.player.data.model.LiveSportsResponse
import com.dorvobex.iptv.player.data.model.TopStreamResponse
import retrofit2.http.GET
import retrofit2.http.Url

/**
 * The home's remote lists. All but getSystemTips are asked from the provider's server (the
 * connection's domain_url, see ApiClient.getBaseApi(String)); paths have no leading slash, so they
 * resolve under the base URL's path.
 */
interface BaseApi {

    /** Movies most watched now: stream id and how many watch it. */
    @GET("api/hot_movies")
    suspend fun getHotMovies(): List<TopStreamResponse>

    @GET("api/top_streams")
    suspend fun getTopStreams(): List<TopStreamResponse>

    @GET("api/featured_events")
    suspend fun getFeaturedEvents(): LiveSportsResponse

    @GET("api/live_sports")
    suspend fun getLiveSports(): LiveSportsResponse

    @GET("api/live_sports_all")
    suspend fun getLiveSportsAll(): LiveSportsResponse

    /** The maker's tips for the home, from a full URL (ApiEndpoints.systemTipsUrl). */
    @GET
    suspend fun getSystemTips(@Url url: String): List<String>
}
