package app.playback;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.RemoteConfigModel;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** The app's one preference store; MyApplication.getPrefManager() hands it out. */
public class PreferenceStore {
    public final SharedPreferences preferences;

    public final SharedPreferences.Editor editor;

    // The recording folder until one is chosen: the first that the storage dialog offers.
    private final String defaultRecordingPath;

    public PreferenceStore(Context context) {
        preferences = context.getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
        File movies = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        defaultRecordingPath = (movies != null ? movies : context.getFilesDir()).getAbsolutePath();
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

    /** Null until a PIN is set, which ParentalPinFragment reads as "no PIN yet". */
    public String getParentalControlPin() {
        return preferences.getString("parental_control_pin", null);
    }

    public void setParentalControlPin(String pin) {
        editor.putString("parental_control_pin", pin).apply();
    }

    /** Hosts that count as CDN domains of the portal (see PlaybackLauncher.isCdnAvailable). */
    public Set<String> getCdnDomains() {
        return preferences.getStringSet("cdn_domains", new HashSet<>());
    }

    /** The stream format that stream URLs are built for; PlayerStrings.defaultStreamFormat until one is chosen. */
    public String getStreamFormat() {
        return preferences.getString("stream_format", PlayerStrings.defaultStreamFormat);
    }

    public void setTvDevice(boolean tvDevice) {
        editor.putBoolean("tv_device", tvDevice).apply();
    }

    /** A value containing "24" shows times on the 24-hour clock. */
    public String getTimeFormat() {
        return preferences.getString("time_format", "12");
    }

    public String getRecordingPath() {
        return preferences.getString("recording_path", defaultRecordingPath);
    }

    public void setRecordingPath(String path) {
        editor.putString("recording_path", path).apply();
    }

    /** The player that movies play in: a player name of PlayerStrings or an external player's package. */
    public String getMoviePlayer() {
        return preferences.getString("movie_player", PlayerStrings.builtInPlayerName);
    }

    /** The engine of the live player (LivePlayerController): exoPlayerName, or else the built-in player. */
    public String getPlayerPreference() {
        return preferences.getString("player_preference", PlayerStrings.builtInPlayerName);
    }

    /** The player that series episodes play in, as getMoviePlayer. */
    public String getSeriesPlayer() {
        return preferences.getString("series_player", PlayerStrings.builtInPlayerName);
    }

    /** The file names that RecordingService is writing now (a copy to change and save). */
    public Set<String> getRecordingNames() {
        return new HashSet<>(preferences.getStringSet("recording_names", new HashSet<>()));
    }

    public void saveRecordingNames(Set<String> names) {
        editor.putStringSet("recording_names", new HashSet<>(names)).apply();
    }

    /** Recordings play in the movie player. */
    public String getPlayerType() {
        return getMoviePlayer();
    }

    // The cloud DVR login that its settings page keeps, and where recordings go: 0 on this
    // device, 1 in the cloud DVR.
    public String getEmail() {
        return preferences.getString("dvr_email", "");
    }

    public void saveEmail(String email) {
        editor.putString("dvr_email", email).apply();
    }

    public String getPassword() {
        return preferences.getString("dvr_password", "");
    }

    public void savePassword(String password) {
        editor.putString("dvr_password", password).apply();
    }

    public int getStorageMode() {
        return preferences.getInt("recording_storage_mode", 0);
    }

    public void setStorageMode(int mode) {
        editor.putInt("recording_storage_mode", mode).apply();
    }

    public void setStreamFormat(String format) {
        editor.putString("stream_format", format).apply();
    }

    // The player slots of PlayerSettingsFragment: one is live TV (and its linked copy), two the TV
    // guide, three multi-screen, four movies, five series, six catch-up.
    public String getPlayerOne() {
        return preferences.getString("live_player", PlayerStrings.builtInPlayerName);
    }

    public void setPlayerOne(String player) {
        editor.putString("live_player", player).apply();
    }

    public void setLinkedPlayerOne(String player) {
        setPlayerOne(player);
    }

    public String getPlayerTwo() {
        return preferences.getString("guide_player", PlayerStrings.builtInPlayerName);
    }

    public void setPlayerTwo(String player) {
        editor.putString("guide_player", player).apply();
    }

    public String getPlayerThree() {
        return preferences.getString("multi_screen_player", PlayerStrings.builtInPlayerName);
    }

    public void setPlayerThree(String player) {
        editor.putString("multi_screen_player", player).apply();
    }

    public String getPlayerFour() {
        return getMoviePlayer();
    }

    public void setPlayerFour(String player) {
        editor.putString("movie_player", player).apply();
    }

    public String getPlayerFive() {
        return getSeriesPlayer();
    }

    public void setPlayerFive(String player) {
        editor.putString("series_player", player).apply();
    }

    public String getPlayerSix() {
        return preferences.getString("catchup_player", PlayerStrings.builtInPlayerName);
    }

    public void setPlayerSix(String player) {
        editor.putString("catchup_player", player).apply();
    }

    /** The portal login that these preferences keep, as a connection. */
    public ConnectionInfoModel loadConnectionInfo() {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUsername(getPortalUsername());
        connection.setPassword(getPortalPassword());
        return connection;
    }

    /** Live TV's preview: with it on, the preview is large and a click on it goes full screen. */
    public boolean isLivePreviewEnabled() {
        return preferences.getBoolean("live_preview", true);
    }

    /** Live TV's key hints, shown until they are dismissed once. */
    public boolean isHelpOverlayEnabled() {
        return preferences.getBoolean("live_help_overlay", true);
    }

    public void setHelpOverlayEnabled(boolean enabled) {
        editor.putBoolean("live_help_overlay", enabled).apply();
    }

    /** The guide's key hints, shown until they are dismissed once. */
    public boolean isEpgHintEnabled() {
        return preferences.getBoolean("epg_hint", true);
    }

    public void setEpgHintEnabled(boolean enabled) {
        editor.putBoolean("epg_hint", enabled).apply();
    }

    // Live sports' list as last fetched (JSON) and when, per connection.
    public String getLiveSportsCache(long connectionId) {
        return preferences.getString("live_sports_" + connectionId, "");
    }

    public void setLiveSportsCache(long connectionId, String json) {
        editor.putString("live_sports_" + connectionId, json).apply();
    }

    public long getLiveSportsCacheTime(long connectionId) {
        return preferences.getLong("live_sports_time_" + connectionId, 0);
    }

    public void setLiveSportsCacheTime(long connectionId, long time) {
        editor.putLong("live_sports_time_" + connectionId, time).apply();
    }
}
