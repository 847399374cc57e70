package com.dorvobex.iptv.player.utils;

import android.util.Log;

import java.text.ParseException;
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

    /** A size in bytes as text, in the largest unit that keeps it at 1 or more: "1.3 GB". */
    public static String formatFileSize(long bytes) {
        String[] units = {"B", "KB", "MB", "GB", "TB"};
        double size = bytes;
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return unit == 0 ? bytes + " B" : String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** The calendar day of a time, as the catch-up lists label and compare days. */
    public static String formatDate(long millis) {
        return formatDate(millis, "dd/MM/yyyy");
    }

    /** A date written in one pattern, rewritten in another; null when it does not match the first. */
    public static String convertDateFormat(String value, String inPattern, String outPattern) {
        try {
            return new SimpleDateFormat(outPattern, Locale.US).format(new SimpleDateFormat(inPattern, Locale.US).parse(value));
        } catch (ParseException e) {
            return null;
        }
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
