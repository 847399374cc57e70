package utils;

import android.content.Context;

import app.playback.PlaybackLauncher;

/** The TV check under the name SeriesDetailFragment calls; it hands on to PlaybackLauncher.detectTvMode. */
public abstract class DeviceUtils {

    public static boolean isTelevision(Context context) {
        return PlaybackLauncher.detectTvMode(context);
    }
}
