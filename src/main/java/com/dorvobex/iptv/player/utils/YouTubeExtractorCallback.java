package com.dorvobex.iptv.player.utils;

/** The result of TrailerUrlFetcher.fetchTrailerUrl, delivered on the main thread. */
public interface YouTubeExtractorCallback {
    void onSuccess(String streamUrl);

    void onError(String message);
}
