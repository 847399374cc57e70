package app.playback;

import android.content.Context;
import android.content.SharedPreferences;

/** The app's one preference store; MyApplication.getPrefManager() hands it out. */
public class PreferenceStore {
    public final SharedPreferences preferences;

    public final SharedPreferences.Editor editor;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public String getPrefValue(String key) {
        return preferences.getString(key, "");
    }

    public void setStringPref(String key, String value) {
        editor.putString(key, value).apply();
    }
}
