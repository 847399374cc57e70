package com.dorvobex.iptv.player.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DebugLog {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static String formatDate(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A length of time as hh:mm:ss; without withHours, the hours only when there are any (mm:ss). */
    public static String formatDuration(long millis, boolean withHours) {
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        if (!withHours && hours == 0) {
            return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
    }
}
