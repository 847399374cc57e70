package com.dorvobex.iptv.player.data.api;

import com.dorvobex.iptv.player.utils.ApiEndpoints;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit APIs on one shared OkHttp client.
 */
public class ApiClient {

    private static ApiClient instance;

    private final OkHttpClient httpClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /** The home's API on a provider's server; a base URL without a scheme throws. */
    public BaseApi getBaseApi(String baseUrl) {
        return retrofit(baseUrl).create(BaseApi.class);
    }

    /** The home's API on the maker's backend ("backend.url"). */
    public BaseApi getBaseApi() {
        return getBaseApi(ApiEndpoints.baseUrl);
    }

    /** The cloud DVR; the setting "dvr.url" points it at another address (a stand-in on this machine). */
    public RecordingApi getRecordingApi() {
        return retrofit(System.getProperty("dvr.url", "https://dvr.backend.example/api/")).create(RecordingApi.class);
    }

    private Retrofit retrofit(String baseUrl) {
        // Retrofit resolves relative paths only under a base URL that ends with a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
