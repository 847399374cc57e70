/*
 * Exposes the ApiClient singleton and the RecordingApi and BaseApi it holds, and builds a
 * PreferenceStore from a Context.
 */
package app.di

import android.content.Context
import app.playback.PreferenceStore
import com.dorvobex.iptv.player.data.api.ApiClient
import com.dorvobex.iptv.player.data.api.BaseApi
import com.dorvobex.iptv.player.data.api.RecordingApi

/**
 * Provides the API client, its APIs and the preference store.
 */
object ApiModule {
    
    fun getApiClient(): ApiClient {
        return ApiClient.getInstance()
    }

    fun provideRecordingApi(apiClient: ApiClient): RecordingApi {
        return apiClient.recordingApi
    }

    fun provideBaseApi(apiClient: ApiClient): BaseApi {
        return apiClient.baseApi
    }

    /**
     * Creates a fresh PreferenceStore on every call rather than reusing one.
     */
    fun providePreferenceStore(context: Context): PreferenceStore {
        return PreferenceStore(context)
    }
}
