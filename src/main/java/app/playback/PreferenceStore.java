package app.playback;

import android.content.Context;
import android.content.SharedPreferences;

import com.dorvobex.iptv.player.models.RemoteConfigModel;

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

    public RemoteConfigModel getRemoteConfig() {
        return new RemoteConfigModel();
    }

    public String getLanguage() {
        return preferences.getString("language", "en");
    }

    public void setLanguage(String language) {
        editor.putString("language", language).apply();
    }

    public String getPortalUsername() {
        return preferences.getString("portal_username", "");
    }

    public void setPortalUsername(String username) {
        editor.putString("portal_username", username).apply();
    }

    public String getPortalPassword() {
        return preferences.getString("portal_password", "");
    }

    public void setPortalPassword(String password) {
        editor.putString("portal_password", password).apply();
    }

    public long getLiveUpdateTime() {
        return preferences.getLong("live_update_time", 0);
    }

    public void setLiveUpdateTime(long time) {
        editor.putLong("live_update_time", time).apply();
    }

    public long getMovieUpdateTime() {
        return preferences.getLong("movie_update_time", 0);
    }

    public void setMovieUpdateTime(long time) {
        editor.putLong("movie_update_time", time).apply();
    }

    public long getSeriesUpdateTime() {
        return preferences.getLong("series_update_time", 0);
    }

    public void setSeriesUpdateTime(long time) {
        editor.putLong("series_update_time", time).apply();
    }

    public String getAppVendor() {
        return preferences.getString("app_vendor", "");
    }

    /** The stream format that the player asks for ("ts", "m3u8"); null until one is chosen. */
    public String getStreamFormat() {
        return preferences.getString("stream_format", null);
    }

    /** Null until a PIN is set, which ParentalPinFragment reads as "no PIN yet". */
    public String getParentalControlPin() {
        return preferences.getString("parental_control_pin", null);
    }

    public void setParentalControlPin(String pin) {
        editor.putString("parental_control_pin", pin).apply();
    }
}
