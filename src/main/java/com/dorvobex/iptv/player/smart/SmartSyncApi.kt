/*
 * Declares the Retrofit endpoints for the sync service: health, messages, login, favorites,
 * history and recommendations. Each is a suspend call, so it must run in a coroutine.
 */
package com.dorvobex.iptv.player.smart

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Query

interface SmartSyncApi {

    @GET("health")
    suspend fun health(): Map<String, Any>

    @GET("messages")
    suspend fun getMessages(): MessagesResponse

    // ===== Auth =====
    @POST("login")
    suspend fun login(@Body req: LoginRequest): LoginResponse

    // ===== Favorites =====
    @POST("favorites")
    suspend fun addFavorite(@Body req: FavoriteRequest): SimpleResponse

    @HTTP(method = "DELETE", path = "favorites", hasBody = true)
    suspend fun removeFavorite(@Body req: FavoriteRequest): SimpleResponse

    // ===== History =====
    @POST("history")
    suspend fun logHistory(@Body req: HistoryRequest): SimpleResponse

    @HTTP(method = "DELETE", path = "history", hasBody = true)
    suspend fun deleteHistory(@Body req: HistoryDeleteRequest): SimpleResponse

    // ===== Recommendations =====
    @GET("recommendations")
    suspend fun getRecommendations(
        @Query("user_id") userId: String,
        @Query("type") type: String = "vod"
    ): RecommendationsResponse
}
