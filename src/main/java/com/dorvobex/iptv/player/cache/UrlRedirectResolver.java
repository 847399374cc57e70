/*
 * Asks the server once, with redirect following turned off, and takes a single Location hop, so a
 * chain of redirects is not followed. resolveAsync answers null and non-http strings at once on
 * the caller's thread. For anything else it starts a new thread that runs resolveRedirect and
 * posts the result to the main looper through mainHandler. resolveRedirect sends a GET with
 * 5-second connect and read timeouts and closes the body. It falls back to the input on a
 * non-redirect status, a missing or empty Location, or any exception.
 */
package com.dorvobex.iptv.player.cache;

import android.os.Handler;
import android.os.Looper;

import com.dorvobex.iptv.player.utils.DebugLog;

import java.net.URL;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Resolves HTTP redirects (301/302/303/307/308) in a background thread
 * without following them, and returns the redirect target.
 * <p>
 * Usage:
 * UrlRedirectResolver.resolveAsync(url, resolved -> {
 * // resolved is the redirect target, or the original url if there is none or resolution failed
 * });
 */
public abstract class UrlRedirectResolver {

    public interface Callback {
        void onResult(String finalUrl);
    }

    /**
     * Bound to the main looper when the class loads, so every asynchronous result reaches the
     * callback on the UI thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void deliverResult(Callback callback, String result) {
        callback.onResult(result);
    }

    /**
     * Resolves redirects in a background thread, delivers result on main thread.
     */
    public static void resolveAsync(String url, Callback callback) {
        if (url == null || !url.startsWith("http")) {
            callback.onResult(url);
            return;
        }
        // A fresh thread for each call, with no pool or cancellation.
        new Thread(() -> resolveAndPost(url, callback)).start();
    }

    public static void resolveAndPost(String url, Callback callback) {
        final String result = resolveRedirect(url);
        mainHandler.post(() -> deliverResult(callback, result));
    }

    public static String resolveRedirect(String url) {
        if (url == null || !url.startsWith("http")) return url;
        try {
            // Built anew on every call with both kinds of redirect following disabled, so a 3xx
            // status and its Location header reach this code instead of being followed.
            OkHttpClient client = new OkHttpClient.Builder()
                    .followRedirects(false)
                    .followSslRedirects(false)
                    .connectTimeout(5, TimeUnit.SECONDS)
                    .readTimeout(5, TimeUnit.SECONDS)
                    .build();
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();
            // Blocks until a response or timeout, which is why resolveAsync runs it off the main
            // thread.
            Response response = client.newCall(request).execute();
            int code = response.code();
            String location = response.header("Location");
            // Only the status and header are needed; closing the body releases the connection.
            if (response.body() != null) {
                response.body().close();
            }
            DebugLog.log("UrlRedirectResolver", "code=" + code + " location=" + location + " url=" + url);
            if (code == 301 || code == 302 || code == 303 || code == 307 || code == 308) {
                if (location != null && !location.isEmpty()) {
                    if (location.startsWith("/")) {
                        // Relative redirect — prepend scheme + host:port from original URL
                        URL parsed = new URL(url);
                        location = parsed.getProtocol() + "://" + parsed.getHost()
                                + (parsed.getPort() > 0 ? ":" + parsed.getPort() : "") + location;
                    }
                    DebugLog.log("UrlRedirectResolver", "resolved: " + url + " -> " + location);
                    return location;
                }
            }
            DebugLog.log("UrlRedirectResolver", "no redirect: " + url + " (code=" + code + ")");
            return url;
        } catch (Exception e) {
            DebugLog.log("UrlRedirectResolver", "error: " + e.getMessage() + " url=" + url);
            return url;
        }
    }
}
