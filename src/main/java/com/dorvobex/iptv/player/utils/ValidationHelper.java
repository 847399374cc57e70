package com.dorvobex.iptv.player.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import java.util.Map;

public abstract class ValidationHelper {

    /**
     * Known keys match case-insensitively. Others get their first character uppercased and
     * underscores turned into spaces, e.g. "start_date" becomes "Start date". An empty string
     * throws StringIndexOutOfBoundsException.
     */
    public static String toDisplayLabel(String field) {
        if (field == null) return "Field";
        switch (field.toLowerCase()) {
            case "channelname":
                return "Channel Name";
            case "streamurl":
                return "Stream URL";
            case "title":
                return "Recording Title";
            case "starttime":
                return "Start Time";
            case "endtime":
                return "End Time";
            case "duration":
                return "Duration";
            case "username":
                return "Username";
            case "password":
                return "Password";
            case "email":
                return "Email";

            default:
                return field.substring(0, 1).toUpperCase() + field.substring(1).replace("_", " ");
        }
    }

    /**
     * Shows the validation errors on the activity's UI thread.
     */
    public static void showValidationErrorsOnUiThread(android.app.Activity activity, Map<String, String> errors, String tag) {
        // A null activity means nothing is shown. A null or empty map is ignored further down.
        if (activity != null)
            activity.runOnUiThread(() -> showActivityErrors(activity, errors, tag));
    }

    /**
     * Shows the first validation error in a toast and logs all of them.
     * Note: Does not switch to the UI thread.
     */
    public static void showValidationErrors(Context context, Map<String, String> errors, String tag) {
        // Only the entry the map's iterator yields first is shown, so which error appears depends
        // on the map type, e.g. insertion order for LinkedHashMap. The log lists all of them.
        if (context != null && errors != null && errors.isEmpty() == false) {
            // Display only the first error in a simple Toast for quick feedback
            Map.Entry<String, String> firstEntry = errors.entrySet().iterator().next();
            String fieldLabel = toDisplayLabel(firstEntry.getKey());
            String simpleMessage = "Failed: " + firstEntry.getValue();

            Toast.makeText(context, simpleMessage, Toast.LENGTH_LONG).show();
            Log.d(tag, "Validation errors: " + errors.toString());
        }
    }

    /**
     * Shows the validation errors for an activity.
     */
    public static void showActivityErrors(Activity context, Map<String, String> errors, String tag) {
        // Runs on the calling thread; Toast needs a thread with a Looper.
        showValidationErrors(context, errors, tag);
    }
}
