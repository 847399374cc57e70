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

    /** The day of the time, as catch-up lists compare days. */
    public static String formatDate(long millis) {
        return formatDate(millis, "yyyy-MM-dd");
    }

    /** The date text in another pattern; null when it does not parse. */
    public static String convertDate(String date, String inputPattern, String outputPattern) {
        try {
            return new SimpleDateFormat(outputPattern, Locale.US).format(new SimpleDateFormat(inputPattern, Locale.US).parse(date));
        } catch (Exception e) {
            return null;
        }
    }
}
