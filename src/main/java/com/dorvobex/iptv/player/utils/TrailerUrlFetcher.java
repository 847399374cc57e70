/*
 * Resolves a YouTube video page to a playable stream address off the main thread and reports it
 * through a callback. fetchTrailerUrl starts an AsyncTask whose background step loads the page
 * through the extractor and takes the first video stream's content. onPostExecute then calls
 * onSuccess with that content, or onError when no stream was found or an exception was caught and
 * logged.
 */
package com.dorvobex.iptv.player.utils;

import stream.StreamInfo;

import android.os.AsyncTask;
import android.util.Log;

import java.util.List;

import service.ExtractorService;

import org.schabi.newpipe.extractor.stream.VideoStream;

public abstract class TrailerUrlFetcher {

    public static void fetchTrailerUrl(String videoUrl, YouTubeExtractorCallback callback) {
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                try {
                    StreamInfo info = ExtractorService.YouTube.getStreamExtractor(videoUrl);
                    info.fetchPage();

                    List<VideoStream> videoStreams = info.getVideoStreams();
                    if (!videoStreams.isEmpty()) {
                        // Use the first available stream
                        VideoStream s = videoStreams.get(0);
                        if (s.getItag() == 22) return s.getContent();
                        return s.getContent();
                    }

                    return null;

                } catch (Exception e) {
                    Log.e("YouTubeExtractor", "Error fetching stream URL", e);
                    return null;
                }
            }

            @Override
            protected void onPostExecute(String streamUrl) {
                // onPostExecute runs on the main thread, so the callback can update views
                // directly.
                if (streamUrl != null) {
                    callback.onSuccess(streamUrl);
                } else {
                    callback.onError("Can't play this trailer.");
                }
            }
        }.execute();
    }
}
