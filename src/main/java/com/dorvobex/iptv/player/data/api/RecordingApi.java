package com.dorvobex.iptv.player.data.api;

import com.dorvobex.iptv.player.data.model.PaginatedResponse;
import com.dorvobex.iptv.player.data.model.RecordingItem;
import com.dorvobex.iptv.player.data.model.UserResponse;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * The cloud DVR service (base URL from the "dvr.url" setting, see ApiClient). Every call but login
 * carries "Bearer <token>" from the login answer.
 */
public interface RecordingApi {

    /** Sends "email" and "password"; answers "token" and "connection_id". */
    @POST("login")
    Call<Map<String, String>> login(@Body Map<String, String> credentials);

    @GET("user")
    Call<UserResponse> getUser(@Header("Authorization") String authorization);

    /** Pages count from 1; a null status or search leaves that filter out. */
    @GET("recordings")
    Call<PaginatedResponse<RecordingItem>> getRecordings(@Header("Authorization") String authorization,
            @Query("page") int page, @Query("per_page") int perPage,
            @Query("status") String status, @Query("search") String search);

    @DELETE("recordings/{id}")
    Call<Map<String, String>> deleteRecording(@Header("Authorization") String authorization, @Path("id") String id);

    @POST("recordings/{id}/stop")
    Call<Map<String, String>> stopRecording(@Header("Authorization") String authorization, @Path("id") String id);
}
