/*
 * Each method gets an API instance from apiClient and runs a single request inside
 * ApiResponseHandler.safeApiCall, whose result type becomes the method's return type.
 */
package com.dorvobex.iptv.player.data.repository

import com.dorvobex.iptv.player.data.api.ApiClient
import com.dorvobex.iptv.player.data.handler.ApiResponseHandler

class HomeRepository(
    private val apiClient: ApiClient
) {

    /**
     * getBaseApi runs before safeApiCall starts, so anything it throws reaches the caller rather
     * than the handler.
     */
    suspend fun getHotMovies(baseUrl: String) = apiClient.getBaseApi(baseUrl).let { baseApi ->
        ApiResponseHandler.safeApiCall {
            baseApi.getHotMovies()
        }
    }

    suspend fun getTopStreams(baseUrl: String) = apiClient.getBaseApi(baseUrl).let { baseApi ->
        ApiResponseHandler.safeApiCall {
            baseApi.getTopStreams()
        }
    }

    suspend fun getFeaturedEvents(baseUrl: String) = apiClient.getBaseApi(baseUrl).let { baseApi ->
        ApiResponseHandler.safeApiCall {
            baseApi.getFeaturedEvents()
        }
    }

    suspend fun getLiveSports(baseUrl: String) = apiClient.getBaseApi(baseUrl).let { baseApi ->
        ApiResponseHandler.safeApiCall {
            baseApi.getLiveSports()
        }
    }

    suspend fun getLiveSportsAll(baseUrl: String) = apiClient.getBaseApi(baseUrl).let { baseApi ->
        ApiResponseHandler.safeApiCall {
            baseApi.getLiveSportsAll()
        }
    }

    /**
     * Unlike the other methods, this one calls getBaseApi() with no base URL and passes
     * endpointUrl to the request itself.
     */
    suspend fun getSystemTips(endpointUrl: String) = apiClient.getBaseApi().let { baseApi ->
        ApiResponseHandler.safeApiCall {
            baseApi.getSystemTips(endpointUrl)
        }
    }
}
