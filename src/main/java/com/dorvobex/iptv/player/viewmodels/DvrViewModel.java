/*
 * Wraps the RecordingApi calls for the DVR screens. Login, account refresh, paged recording lists,
 * delete and stop all go through send, which enqueues the Retrofit call and turns its answer into
 * the matching LiveData. On success, login's hook writes the token and connection id to
 * PreferenceStore. Every later call builds its Authorization header from that stored token, so it
 * carries the token of the last successful login. logout only clears the two preferences and posts
 * nothing, so observers keep their last states.
 */
package com.dorvobex.iptv.player.viewmodels;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import app.di.ApiModule;
import app.playback.PreferenceStore;

import com.dorvobex.iptv.player.data.api.RecordingApi;
import com.dorvobex.iptv.player.data.handler.ApiResponseHandler;
import com.dorvobex.iptv.player.data.model.PaginatedResponse;
import com.dorvobex.iptv.player.data.model.RecordingItem;
import com.dorvobex.iptv.player.data.model.UserResponse;

import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.lifecycle.HiltViewModel;
import dagger.hilt.android.qualifiers.ApplicationContext;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.inject.Inject;

import playback.ApiResult;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * The cloud DVR account and its recordings. Each call posts a loading state and then its result to
 * its LiveData; a refused form (HTTP 422) also posts its field errors to mapState. The login's token
 * and connection id stay in the preferences until logout.
 */
@HiltViewModel
public class DvrViewModel extends ViewModel {

    /**
     * Hands ApiModule's parts to Hilt. ApiModule is Kotlin, and this build runs Hilt's processor
     * on the Java sources only, so it cannot be a Hilt module itself.
     */
    @Module
    @InstallIn(ViewModelComponent.class)
    interface Bindings {
        @Provides
        static RecordingApi recordingApi() {
            // The method has no scope annotation, so Hilt runs it for each DvrViewModel it builds.
            return ApiModule.INSTANCE.provideRecordingApi(ApiModule.INSTANCE.getApiClient());
        }

        @Provides
        static PreferenceStore preferenceStore(@ApplicationContext Context context) {
            return ApiModule.INSTANCE.providePreferenceStore(context);
        }
    }

    /**
     * Preference keys that login's success hook writes and logout resets to empty text.
     */
    private static final String KEY_TOKEN = "dvr_auth_token";
    private static final String KEY_CONNECTION_ID = "dvr_connection_id";

    public final MutableLiveData<ApiResult<Map<String, String>>> loginState = new MutableLiveData<>();
    public final MutableLiveData<ApiResult<UserResponse>> userInfoState = new MutableLiveData<>();
    /**
     * Field errors of a refused (HTTP 422) form from any call, posted as a Success holding the
     * field-to-message map.
     */
    public final MutableLiveData<ApiResult<Map<String, String>>> mapState = new MutableLiveData<>();
    // CloudStorageFragment reads the field errors as mapState, RecordingFragment as mapResult.
    public final MutableLiveData<ApiResult<Map<String, String>>> mapResult = mapState;
    public final MutableLiveData<ApiResult<PaginatedResponse<RecordingItem>>> cloudListResult = new MutableLiveData<>();
    public final MutableLiveData<ApiResult<Map<String, String>>> deleteCloudResult = new MutableLiveData<>();
    public final MutableLiveData<ApiResult<Map<String, String>>> stopCloudResult = new MutableLiveData<>();

    private final RecordingApi recordingApi;
    private final PreferenceStore preferenceStore;

    @Inject
    public DvrViewModel(RecordingApi recordingApi, PreferenceStore preferenceStore) {
        this.recordingApi = recordingApi;
        this.preferenceStore = preferenceStore;
    }

    public String getAuthToken() {
        // Reads the stored token on each call instead of caching it, so a login or logout takes
        // effect on the next request.
        return preferenceStore.getPrefValue(KEY_TOKEN);
    }

    public String getConnectionId() {
        return preferenceStore.getPrefValue(KEY_CONNECTION_ID);
    }

    public void login(String email, String password) {
        Map<String, String> credentials = new HashMap<>();
        credentials.put("email", email);
        credentials.put("password", password);
        // The success hook runs before loginState gets its Success, so an observer reacting to
        // that Success already finds the new token in the preferences.
        send(recordingApi.login(credentials), loginState, answer -> {
            preferenceStore.setStringPref(KEY_TOKEN, answer.get("token"));
            preferenceStore.setStringPref(KEY_CONNECTION_ID, answer.get("connection_id"));
        });
    }

    public void logout() {
        // Writes empty strings rather than removing the keys, so bearer() then yields "Bearer "
        // with nothing after it.
        preferenceStore.setStringPref(KEY_TOKEN, "");
        preferenceStore.setStringPref(KEY_CONNECTION_ID, "");
    }

    /** Reloads the account and its usage. */
    public void refresh() {
        send(recordingApi.getUser(bearer()), userInfoState, null);
    }

    public void loadRecordings(int page, int pageSize, String status, String search) {
        send(recordingApi.getRecordings(bearer(), page, pageSize, status, search), cloudListResult, null);
    }

    public void deleteRecording(String id) {
        send(recordingApi.deleteRecording(bearer(), id), deleteCloudResult, null);
    }

    public void stopRecording(String id) {
        send(recordingApi.stopRecording(bearer(), id), stopCloudResult, null);
    }

    private String bearer() {
        return "Bearer " + getAuthToken();
    }

    // The answer comes on OkHttp's thread, so the states are posted to the main thread.
    private <T> void send(Call<T> call, MutableLiveData<ApiResult<T>> state, Consumer<T> onSuccess) {
        // A plain playback.ApiResult is the loading state; isLoading stays true until a
        // network.ApiResult replaces it.
        state.postValue(new ApiResult<>());
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                if (!response.isSuccessful()) {
                    // A non-2xx answer is wrapped in HttpException and sent down the failure path.
                    // ApiResponseHandler.failure then sees the status code, and for 422 the
                    // refused fields, the same way it sees a network error.
                    onFailure(call, new HttpException(response));
                    return;
                }
                if (onSuccess != null) onSuccess.accept(response.body());
                state.postValue(new network.ApiResult.Success<>(response.body()));
            }

            @Override
            public void onFailure(Call<T> call, Throwable error) {
                network.ApiResult<T> failure = ApiResponseHandler.failure(error);
                // A validation error sends out two values: the field map to mapState and the
                // ValidationError itself to the call's own state. A refused login therefore
                // reaches both loginState and mapState.
                if (failure instanceof network.ApiResult.ValidationError) {
                    mapState.postValue(new network.ApiResult.Success<>(((network.ApiResult.ValidationError) failure).getErrors()));
                }
                state.postValue(failure);
            }
        });
    }
}
