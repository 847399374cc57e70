/*
 * Runs one HTTP GET or POST with OkHttp on AsyncTask's background thread and reports the outcome
 * to an AsyncInterface listener. Inside doInBackground the task asks the listener for a request
 * body and headers. On success it hands the raw response body to the listener on that same
 * background thread. onPostExecute then delivers onSuccess or onError on the main thread.
 * doInBackground returns 1 for a non-empty body, 0 for a rejected status or an empty body, and -1
 * when the URL check fails or an exception is caught.
 */
package com.dorvobex.iptv.player.common;

import android.content.Context;
import android.os.AsyncTask;

import com.dorvobex.iptv.player.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

@SuppressWarnings("unchecked")
public class CustomApiCallerAsyncTask extends AsyncTask<Void, Void, Integer> {
    public final AsyncInterface listener;
    public final String url;
    /**
     * Set before a 0 result or a caught exception; it stays empty when the URL check fails, so
     * onError then receives an empty string.
     */
    public String errorMessage;
    public final int requestType;
    public RequestBody requestBody;
    public HashMap headers;
    /**
     * Weak reference so the task does not hold the context; handleResult skips every callback once
     * it is cleared.
     */
    public WeakReference contextRef;
    public String emptyBodyMessage;
    public String serverErrorMessage;
    public String genericErrorMessage;
    public String networkErrorMessage;

    /**
     * All four messages are resolved here from the passed context, so the context must be non-null
     * at construction.
     */
    public CustomApiCallerAsyncTask(Context context, int requestType, String url, AsyncInterface listener) {
        this.requestType = requestType;
        this.url = url;
        this.listener = listener;
        this.contextRef = new WeakReference(context);
        this.errorMessage = "";
        this.emptyBodyMessage = context.getString(R.string.empty_api_body_msg);
        this.serverErrorMessage = context.getString(R.string.server_error);
        this.genericErrorMessage = context.getString(R.string.generic_error_msg);
        this.networkErrorMessage = context.getString(R.string.network_error);
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (this.listener != null) {
            this.listener.onStart();
        }
    }

    @Override
    public Integer doInBackground(Void... params) {
        // Needs a non-null URL containing "http" and a requestType other than -1; otherwise
        // nothing is sent and -1 is returned.
        if (this.url != null && this.requestType != -1 && this.url.contains("http")) {
            if (this.listener != null) {
                this.requestBody = this.listener.getRequestBody();
            }

            if (this.listener != null) {
                this.headers = this.listener.getHeaders();
            }

            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(this.url);
            // Only requestType 11111 builds a POST with the listener's body; any other value sends
            // a GET.
            if (this.requestType == 11111) {
                requestBuilder.post(this.requestBody);
            } else {
                requestBuilder.get();
            }

            if (this.headers != null) {
                Set<String> keys = this.headers.keySet();
                for (String key : keys) {
                    String value = (String) this.headers.get(key);
                    // Header entries whose value is null are left out of the request.
                    if (value != null) {
                        requestBuilder.addHeader(key, value);
                    }
                }
            }

            Request request = requestBuilder.build();
            // A new client is built for each call, with 15-second connect, read and write
            // timeouts.
            OkHttpClient client = (new OkHttpClient.Builder()).connectTimeout(15, TimeUnit.SECONDS).readTimeout(15, TimeUnit.SECONDS).writeTimeout(15, TimeUnit.SECONDS).build();

            try {
                Response response = client.newCall(request).execute();
                if (response.networkResponse() != null && response.body() != null) {
                    int responseCode = response.networkResponse().code();
                    // Only 200 and 401 have their body read; a 404, for example, closes the
                    // response and returns 0 with the network error message.
                    if (responseCode != 200 && responseCode != 401) {
                        response.close();
                        this.errorMessage = this.networkErrorMessage;
                        return 0;
                    } else {
                        String responseBody = response.body().string();
                        if (!responseBody.equalsIgnoreCase("")) {
                            if (this.listener != null) {
                                // Runs on the background thread, before onSuccess reaches the main
                                // thread.
                                this.listener.onResponseBody(responseBody);
                            }
                            return 1;
                        } else {
                            this.errorMessage = this.emptyBodyMessage;
                            return 0;
                        }
                    }
                } else {
                    this.errorMessage = this.networkErrorMessage;
                    return 0;
                }
            } catch (java.net.UnknownHostException |java.net.SocketTimeoutException |java.net.ConnectException ex) {
                this.errorMessage = this.errorMessageFor(ex);
            } catch (Exception e) {
                this.errorMessage = this.errorMessageFor(e);
            }
        }

        return -1;
    }
    /**
     * Unknown hosts give the exception's own localized text, timeouts and refused connections the
     * network message, and anything else the generic message.
     */
    public final String errorMessageFor(Exception e) {
        if (e instanceof java.net.UnknownHostException)
            return e.getLocalizedMessage();
        if (e instanceof java.net.SocketTimeoutException)
            return networkErrorMessage;
        if (e instanceof java.net.ConnectException)
            return networkErrorMessage;
        return genericErrorMessage;
    }

    @Override
    public void onPostExecute(Integer result) {
        this.handleResult(result);
    }

    public void handleResult(Integer result) {
        super.onPostExecute(result);
        // Results 0 and -1 both reach onError with the stored errorMessage.
        if (this.contextRef.get() != null && this.listener != null) {
            if (result == 1) {
                this.listener.onSuccess();
            } else if (result == 0) {
                this.listener.onError(this.errorMessage);
            } else {
                this.listener.onError(this.errorMessage);
            }
        }

    }

    public interface AsyncInterface {
        void onStart();

        HashMap getHeaders();

        RequestBody getRequestBody();

        void onResponseBody(String responseBody);

        void onSuccess();

        void onError(String message);
    }
}
