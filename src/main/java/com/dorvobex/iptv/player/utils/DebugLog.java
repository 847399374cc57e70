package com.dorvobex.iptv.player.utils;

import android.util.Log;

public class DebugLog {

    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
