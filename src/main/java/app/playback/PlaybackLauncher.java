/*
 * Turns a selected catalog item into a playable URL and opens the matching player screen,
 * alongside device, locale, recording and date helpers. startPlayback is the main path: from a
 * VodModel, SeriesModel or episode it derives the URL, name, icon, resume position and subtitles,
 * and records history on a background task. It then launches directly, asks through a resume
 * dialog, hands off to casting controls, or sends the URL to an external app. buildStreamUrl first
 * tries a direct-source cache, then composes domain/type/username/password/id.ext according to the
 * stored stream-format preference. scheduleRecording saves a schedule, reads back its row id and
 * arms an exact alarm that starts RecordingService.
 */
package app.playback;

import app.dao.ContentRepository;
import streaming.CdnConfig;
import streaming.DirectSourceCache;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.app.UiModeManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.CastingControlsActivity;
import com.dorvobex.iptv.player.activities.ExoPlayerActivity;
import com.dorvobex.iptv.player.activities.NativePlayerActivity;
import com.dorvobex.iptv.player.activities.PipPlayer1Activity;
import com.dorvobex.iptv.player.activities.VideoPlayerActivity;
import com.dorvobex.iptv.player.casting.CastManager;
import com.dorvobex.iptv.player.common.CustomInterface$onRecordingPathChanged;
import com.dorvobex.iptv.player.common.CustomInterface$onResumeDialogListener;
import com.dorvobex.iptv.player.common.CustomInterface$onStorageDialogListener;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.services.RecordingService;
import com.dorvobex.iptv.player.utils.PlayerStrings;
import com.dorvobex.iptv.player.utils.DebugLog;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.Set;
import java.util.TimeZone;

/**
 * Declared abstract and holding only static members, so it serves as a namespace and is never
 * instantiated.
 */
public abstract class PlaybackLauncher {

    /**
     * Host fragments checked by substring in isCdnHost; a connection domain containing any of them
     * makes applyCdnCredentials rewrite URLs.
     */
    public static final String[] cdnHosts = {"edge1.streamhost.example", "edge2.streamhost.example"};

    /**
     * Null, empty or over-200-entry lists add no "media_list" extra at all, with no truncation, so
     * receivers must handle its absence. The list is copied into an ArrayList because
     * putParcelableArrayListExtra needs that type, and its elements must be Parcelable at runtime
     * for the Intent to be written.
     */
    public static void putMediaListExtra(Intent intent, List mediaList) {
        if (mediaList == null || mediaList.isEmpty()) {
            return;
        }
        if (mediaList.size() > 200) {
            return;
        }
        intent.putParcelableArrayListExtra("media_list", new ArrayList<>(mediaList));
    }

    /**
     * Applies the saved language to both the given context's resources and the application
     * context's resources, so strings loaded through either one use it. The value is passed to
     * Locale as a language code; a code with no matching resources falls back to the default
     * resources.
     */
    public static void applyLocale(Context context) {
        String language = MyApplication.getInstance().getPrefManager().getLanguage();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        Locale locale = new Locale(language);
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        Resources applicationResources = context.getApplicationContext().getResources();
        Configuration applicationConfiguration = applicationResources.getConfiguration();
        applicationConfiguration.setLocale(locale);
        applicationResources.updateConfiguration(applicationConfiguration, applicationResources.getDisplayMetrics());
    }

    /**
     * Runs the save, the id lookup and the alarm setup on an AsyncTask background thread, then
     * shows a toast on the main thread. The row id is found again by connection id plus URL after
     * the save, so that pair must identify the just-saved schedule. The id doubles as the
     * PendingIntent request code, which keeps alarms for different schedules from matching each
     * other.
     */
    public static void scheduleRecording(final Context context, final RecordingScheduleModel schedule) {
        DebugLog.log("schedule123_", String.valueOf(schedule));
        if (schedule == null) return;
        new AsyncTask<Void, Void, Void>() {
            // Row id of the saved schedule as returned by findRecordingId; -1 blocks the alarm in
            // the check below.
            private long uid;
            // Stays null on success; onPostExecute picks the toast text from it.
            private String errorMessage = null;

            @Override
            protected Void doInBackground(Void... voids) {
                try {
                    ContentRepository.initialize(context).saveRecording(schedule);
                    uid = ContentRepository.initialize(context).findRecordingId(schedule.getConnection_id(), schedule.getUrl());
                    DebugLog.log("schedule123_uid", String.valueOf(uid));
                    long startTimeInMilli = schedule.getStartTime();
                    long endTimeInMilli = schedule.getEndTime();
                    // Both times are epoch milliseconds; a 45-minute show gives 2,700,000 here.
                    long durationInMilli = endTimeInMilli - startTimeInMilli;
                    DebugLog.log("schedule123_startTime", String.valueOf(startTimeInMilli));
                    DebugLog.log("schedule123_endTime", String.valueOf(endTimeInMilli));
                    DebugLog.log("schedule123_durationInMilli", String.valueOf(durationInMilli));
                    if (durationInMilli != -1 && schedule.getUrl() != null  && uid != -1){
                        // Integer division truncates: 2,700,000 ms gives 45, and 90,500 ms gives 1
                        // minute.
                        int durationInMin = (int) (durationInMilli / (1000 * 60));
                        DebugLog.log("schedule123_durationInMin", String.valueOf(durationInMin));
                        Intent service = new Intent(context, RecordingService.class);
                        service.putExtra("recoding_file_name", schedule.getShowName());
                        service.putExtra("downloadUrl", schedule.getUrl());
                        service.putExtra("minute", durationInMin);
                        service.putExtra("uid", uid);
                        // The long uid is cast to int for the request code; the extras carry the
                        // full long value to RecordingService.
                        PendingIntent pending = PendingIntent.getService(context, (int) uid, service, PendingIntent.FLAG_IMMUTABLE);
                        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                        if (am != null) {
                            DebugLog.log("schedule123_alarm", String.valueOf(am));
                            // RTC_WAKEUP compares against wall-clock time, so getStartTime must be
                            // epoch millis; the device is woken at that moment and
                            // RecordingService is started with the extras above.
                            am.setExact(AlarmManager.RTC_WAKEUP, startTimeInMilli, pending);
                        }
                    } else {
                        errorMessage = "Failed to set schedule recording.";
                    }
                } catch (Exception e) {
                    // Any exception from the save, the lookup or the alarm call ends up here. Its
                    // message is shown instead of the success toast, falling back to the
                    // exception's string form when the message is null.
                    errorMessage = e.getMessage() != null ? e.getMessage() : String.valueOf(e);
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
            }

            @Override
            protected void onPostExecute(Void v) {
                super.onPostExecute(v);
                if (errorMessage == null) {
                    Toast.makeText(context, "Schedule Recording set successfully.", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
                }
            }

        }.execute();
    }

    public static void prepareSource(Context context, String playerType) {
    }

    /**
     * When an ExoPlayerActivity is already running in picture-in-picture, the new media is loaded
     * into it and no activity is started. In that case only the PlayerModel reaches the player;
     * the connection, episode and list are not passed.
     */
    public static void launchExoPlayer(Context context, PlayerModel playerModel,
                                        ConnectionInfoModel connectionInfoModel,
                                        SeriesInfoModel.Episodes
                                                current_episode, List mediaList) {
        ExoPlayerActivity playerActivity = ExoPlayerActivity.currentInstance;
        if (playerActivity == null || !playerActivity.isInPipMode()) {
            Intent intent = new Intent(context, ExoPlayerActivity.class);
            intent.putExtra("player_model", playerModel);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("current_episode", current_episode);
            putMediaListExtra(intent, mediaList);
            context.startActivity(intent);
        } else {
            playerActivity.loadMedia(playerModel);
        }
    }

    /**
     * Matching is case-insensitive. The native name goes to NativePlayerActivity, and the exo or
     * ijk names both go to ExoPlayerActivity. Anything else, including null and the built-in name,
     * goes to VideoPlayerActivity.
     */
    public static void launchByPlayerType(Context context, PlayerModel playerModel,
                                           ConnectionInfoModel connectionInfoModel,
                                           SeriesInfoModel.Episodes current_episode,
                                           List mediaList,
                                           String playerType) {
        prepareSource(context, playerType);
        if (playerType != null && playerType.equalsIgnoreCase(PlayerStrings.nativePlayerName)) {
            launchNativePlayer(context, playerModel);
        } else if (playerType != null && (playerType.equalsIgnoreCase(PlayerStrings.exoPlayerName) || playerType.equalsIgnoreCase(PlayerStrings.ijkPlayerName))) {
            launchExoPlayer(context, playerModel, connectionInfoModel, current_episode, mediaList);
        } else {
            launchVideoPlayer(context, playerModel, connectionInfoModel, current_episode, mediaList);
        }
    }

    /**
     * Only the PlayerModel is forwarded; the connection, episode and media list do not reach this
     * player.
     */
    public static void launchNativePlayer(Context context, PlayerModel playerModel) {
        Intent intent = new Intent(context, NativePlayerActivity.class);
        intent.putExtra("player_model", playerModel);
        context.startActivity(intent);
    }

    /**
     * Same PiP reuse rule as launchExoPlayer: a VideoPlayerActivity already in PiP receives the
     * model through playNewMedia instead of a new Intent.
     */
    public static void launchVideoPlayer(Context context, PlayerModel playerModel,
                                          ConnectionInfoModel connectionInfoModel,
                                          SeriesInfoModel.Episodes
                                                  current_episode, List mediaList) {

        VideoPlayerActivity videoPlayerActivity = VideoPlayerActivity.currentInstance;

        if (videoPlayerActivity == null || !videoPlayerActivity.isInPipMode()) {
            Intent intent = new Intent(context, VideoPlayerActivity.class);
            intent.putExtra("player_model", playerModel);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("current_episode", current_episode);
            putMediaListExtra(intent, mediaList);
            context.startActivity(intent);
        } else {
            videoPlayerActivity.playNewMedia(playerModel);
        }
    }

    /**
     * Both conditions are required: the PiP API exists from API 26, and the device must also
     * declare the PiP feature.
     */
    public static boolean supportsPictureInPicture(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * The picked tree comes back to the activity's onActivityResult with request code 3, which the
     * caller must match. Failures such as no app handling the action are shown as a toast instead
     * of crashing.
     */
    public static void openDocumentTree(Activity activity) {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            activity.startActivityForResult(intent, 3);
        } catch (Exception e) {
            Toast.makeText(activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Parses text of 14 digits (year to seconds) followed by a space and a numeric zone offset
     * such as +0200; parseTimestamp depends on it.
     */
    public static SimpleDateFormat timestampFormat = new SimpleDateFormat("yyyyMMddHHmmss Z", Locale.US);

    /**
     * Null-safe trim used by the URL builders, so surrounding whitespace never reaches a URL; an
     * empty string stays empty rather than becoming null.
     */
    public static String trimOrNull(String value) {
        return value == null ? null : value.trim();
    }

    /**
     * Same size and emptiness limits as putMediaListExtra, which it delegates to.
     */
    public static void attachMediaList(Intent intent, List mediaList) {
        putMediaListExtra(intent, mediaList);
    }

    /**
     * Same routing as launchByPlayerType; the resume-dialog callbacks in startPlayback go through
     * it.
     */
    public static void launchPlayer(Context context, PlayerModel playerModel, ConnectionInfoModel cim,
                             SeriesInfoModel.Episodes episodes, List mediaList,
                             String player) {
        launchByPlayerType(context, playerModel, cim, episodes, mediaList, player);
    }

    /**
     * A row is written only when the category's "recently watched" preference equals the localized
     * show label, so hidden categories leave no history. The write runs on an AsyncTask and
     * nothing waits for it. cim must be non-null whenever a row is written.
     */
    public static void recordHistory(final Context context, final ConnectionInfoModel cim,
                                        final BaseModel model) {
        if (model == null) return;
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                String streamId = null;
                String type = null;
                String episodeId = "";
                if (model instanceof LiveChannelModel) {
                    if (MyApplication.getInstance().getPrefManager().getPrefValue("live_stream_recently_watch").equalsIgnoreCase(MyApplication.getAppContext().getString(R.string.label_show))) {
                        type = "live";
                        streamId = ((LiveChannelModel) model).getStream_id();
                    }
                } else if (model instanceof VodModel) {
                    if (MyApplication.getInstance().getPrefManager().getPrefValue("movies_stream_recently_watch").equalsIgnoreCase(MyApplication.getAppContext().getString(R.string.label_show))) {
                        type = "movie";
                        streamId = ((VodModel) model).getStream_id();
                    }
                } else if (model instanceof SeriesInfoModel.Episodes) {
                    if (MyApplication.getInstance().getPrefManager().getPrefValue("series_stream_recently_watch").equalsIgnoreCase(MyApplication.getAppContext().getString(R.string.label_show))) {
                        type = "series";
                        // Episodes are stored under the series id with the episode id kept
                        // separately, which lets startPlayback find per-episode resume times
                        // through getHistoryByType. Live and movie rows keep an empty episode id.
                        streamId = ((SeriesInfoModel.Episodes) model).getSeries_id();
                        episodeId = ((SeriesInfoModel.Episodes) model).getId();
                    }
                }
                // Other model types and hidden categories leave streamId null, so nothing is
                // saved.
                if (streamId != null && type != null) {
                    HistoryModel historyModel = new HistoryModel();
                    historyModel.setConnection_id(cim.getUid());
                    historyModel.setStream_id(streamId);
                    historyModel.setStream_type(type);
                    historyModel.setEpisode_id(episodeId);
                    ContentRepository.initialize(context).saveHistory(cim.getUid(), historyModel);
                }
                return null;
            }
        }.execute();
    }

    /**
     * True only for UI_MODE_TYPE_NORMAL; television, car, desk and watch modes return false, and
     * so does a missing service.
     */
    public static boolean isPhoneMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager == null) return false;
        int currentMode = uiModeManager.getCurrentModeType();
        return currentMode == Configuration.UI_MODE_TYPE_NORMAL;
    }

    public static void openExternalPlayer(Context context, String packageName, String url) {
        if (url == null) return;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setPackage(packageName);
        intent.setDataAndType(Uri.parse(url), "video/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, context.getString(R.string.vlc_not_found),
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Reduces the connection's domain URL to a bare host and checks it against the stored CDN
     * domain set.
     */
    public static boolean isCdnAvailable(Context context, ConnectionInfoModel cim, String streamId) {
        Set<String> set = MyApplication.getInstance().getPrefManager().getCdnDomains();
        DebugLog.log("cdnurl123_main_domain", String.valueOf(set));
        String main_domain = cim.getDomain_url();
        DebugLog.log("cdnurl123_main_domain", String.valueOf(main_domain));
        if (main_domain != null) {
            // Skips past "://" when present; without a scheme the host starts at index 0.
            int start = main_domain.indexOf("://") != -1 ? main_domain.indexOf("://") + 3 : 0;
            int end = main_domain.lastIndexOf(":");
            main_domain = end > start ? main_domain.substring(start, end) : main_domain.substring(start);
        }
        DebugLog.log("cdnurl123_main_domain1111", String.valueOf(main_domain));
        return set.contains(main_domain);
    }

    /**
     * Lower-cases the input and matches by substring, so a full URL with scheme and port matches
     * as well as a bare host; null or empty returns false.
     */
    public static boolean isCdnHost(String host) {
        if (TextUtils.isEmpty(host)) return false;
        String hostLower = host.toLowerCase(Locale.US);
        for (String rh : cdnHosts) {
            if (hostLower.contains(rh)) return true;
        }
        return false;
    }

    // Swaps the connection's credentials in the URL path for the CDN's own credentials.
    public static String applyCdnCredentials(String url, ConnectionInfoModel cim) {
        // The URL comes back unchanged when either argument is null, the domain is not a CDN host,
        // the CDN config is disabled, or the connection's credentials do not appear in the path.
        if (url != null && cim != null) {
            if (!isCdnHost(cim.getDomain_url())) {
                return url;
            }
            CdnConfig cdnConfig = CdnConfig.getInstance();
            if (!cdnConfig.isEnabled()) {
                return url;
            }
            String username = cim.getUsername();
            String password = cim.getPassword();
            // If either credential is empty, no rewrite happens and the original URL is returned.
            if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
                // Slashes on both sides make only a whole path segment pair match. For example,
                // "/user1/pw1/" becomes "/cdnUser/cdnPass/", while a username appearing elsewhere
                // in the URL is left alone.
                String credentials = "/" + username + "/" + password + "/";
                if (!url.contains(credentials)) {
                    return url;
                }
                // String.replace swaps every occurrence of the segment pair, not just the first.
                url = url.replace(credentials, "/" + cdnConfig.getUsername() + "/" + cdnConfig.getPassword() + "/");
            }
        }
        return url;
    }

    public static void onMediaOpened(Context context, ConnectionInfoModel cim, BaseModel model) {
    }

    /**
     * && binds tighter than ||, so HDMI is checked even when the UiModeManager is null. TV is
     * reported for television UI mode or a connected HDMI switch. Each call also stores the result
     * in the preferences, overwriting any earlier value.
     */
    public static boolean detectTvMode(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        boolean isTVMode = uiModeManager != null &&
                uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION ||
                isHdmiConnected();
        if (isTVMode) {
            MyApplication.getInstance().getPrefManager().setTvDevice(true);
            return true;
        }
        MyApplication.getInstance().getPrefManager().setTvDevice(false);
        return false;
    }

    /**
     * The UTC time zone makes the literal 'Z' suffix accurate. A new formatter is built per call,
     * so concurrent callers share nothing.
     */
    public static String formatIsoTimestamp(long timeMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return simpleDateFormat.format(new Date(timeMillis));
    }

    /**
     * True for API 24 (Nougat) and every level below it.
     */
    public static boolean isLegacyAndroid() {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.N;
    }

    /**
     * Returns a file name only, not a path. The name is checked against the recording directory,
     * and on a clash the current millis are appended, so an existing "News.mp4" yields
     * "News_<millis>.mp4". Trimming is applied both to the check and to the returned name so they
     * agree. showName must be non-null.
     */
    public static String buildRecordingFileName(String showName) {
        String path = MyApplication.getInstance().getPrefManager().getRecordingPath() + "/" + showName.trim() + ".mp4";
        DebugLog.log("recording_path", String.valueOf(path));
        DebugLog.log("recording_exists", String.valueOf(new File(path).exists()));
        if (new File(path).exists()) {
            return showName.trim() + "_" + System.currentTimeMillis() + ".mp4";

        }
        return showName.trim() + ".mp4";
    }

    /**
     * Follows getBaseContext through wrapper layers until an Activity appears. An application
     * context ends at a non-wrapper base and yields null.
     */
    public static Activity unwrapActivity(Context context) {
        if (context == null) return null;
        if (context instanceof Activity) return (Activity) context;
        if (context instanceof ContextWrapper) {
            return unwrapActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Reads the HDMI switch state from sysfs, trying the virtual-device path first and the class
     * path second. The first integer in the file decides: above 0 means connected. A missing or
     * unreadable file, or non-numeric content, throws and returns false.
     */
    public static boolean isHdmiConnected() {
        File file = new File("/sys/devices/virtual/switch/hdmi/state");
        DebugLog.log("scanner123_", String.valueOf(file));
        if (!file.exists()) {
            file = new File("/sys/class/switch/hdmi/state");
        }
        try {
            DebugLog.log("scanner123_", "tryyy");
            Scanner scanner = new Scanner(file);
            int state = scanner.nextInt();
            scanner.close();
            return state > 0;
        } catch (Exception expected) {
            DebugLog.log("scanner123_eeeee", String.valueOf(expected));
            return false;
        }
    }

    /**
     * Lists the in-app player names; startPlayback treats any other non-null string as an external
     * app's package name.
     */
    public static boolean isPlayableType(String player) {
        if (player == null) return false;
        return player.equalsIgnoreCase(PlayerStrings.builtInPlayerName)
                || player.equalsIgnoreCase(PlayerStrings.exoPlayerName)
                || player.equalsIgnoreCase(PlayerStrings.nativePlayerName)
                || player.equalsIgnoreCase(PlayerStrings.ijkPlayerName);
    }

    /**
     * Formats as two-digit day, English month abbreviation and four-digit year joined by dashes.
     * Locale.US keeps month names in English whatever the app language.
     */
    public static SimpleDateFormat createDateFormat(Context context) {
        return new SimpleDateFormat("dd-MMM-yyyy", Locale.US);
    }

    /**
     * A stored format containing "24" gives 24-hour output, so 14:05 prints "14:05"; otherwise it
     * prints "02:05 PM".
     */
    public static SimpleDateFormat createTimeFormat(Context context) {
        boolean is24Hour = MyApplication.getInstance().getPrefManager().getTimeFormat().contains("24");
        return new SimpleDateFormat(is24Hour ? "HH:mm" : "hh:mm aa", Locale.US);
    }

    /**
     * Returns epoch millis, or -1 for null or text that does not match timestampFormat, including
     * text missing the zone offset.
     */
    public static long parseTimestamp(String value) {
        if (value == null) return -1;
        try {
            return timestampFormat.parse(value).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Passes an empty list, so the player Intent carries no "media_list" extra.
     */
    public static void playMedia(Context context, ConnectionInfoModel cim, BaseModel model,
                                 String player) {
        startPlayback(context, cim, model, player, new ArrayList<BaseModel>());
    }

    public static void startPlayback(final Context context, final ConnectionInfoModel cim,
                              BaseModel model, String player, List mediaList) {

        String media_url = null, stream_id = null, user_agent = null;
        long resume_time = 0;
        String[] subUrls = null, subNames = null;
        String image_url = null, type = null, name = null;
        SeriesInfoModel.Episodes episodes = null;

        if (model != null) {

            // Any open PiP window is closed before the new item is resolved, so the new playback
            // does not run alongside it.
            if (PipPlayer1Activity.currentInstance != null) {
                PipPlayer1Activity.currentInstance.closePip();
            }

            if (model instanceof VodModel) {
                VodModel vm = (VodModel) model;
                name = vm.getName();
                stream_id = vm.getStream_id();
                // A stream id containing "http" is used as the full URL; otherwise a movie URL is
                // built from the id and the container extension.
                media_url = vm.getStream_id().contains("http") ? stream_id :
                        buildStreamUrl(context, cim, "movie", vm.getStream_id(), vm.getContainer_extension());
                image_url = vm.getStream_icon();
                type = "movie";
                user_agent = vm.getUser_agent();
                resume_time = vm.getResume_time();
                // When the model has no resume time, the stored movie history supplies it. A null
                // cim skips this, leaving 0.
                if (resume_time == 0 && cim != null) {
                    HistoryModel um = ContentRepository.initialize(context)
                            .getHistory(cim.getUid(), stream_id, "movie");
                    if (um != null && um.getResume_time() > 0)
                        resume_time = um.getResume_time();
                }
                subUrls = vm.getExternal_subtitle_urls();
                subNames = vm.getExternal_subtitle_names();
                // When the model brings no subtitle list, candidate URLs are built for a generic
                // file plus ten language suffixes. For stream id 123 that gives ".../123.srt",
                // ".../123.en.srt" and so on. Whether the files exist is not checked, so a player
                // can receive up to eleven URLs.
                if (subUrls == null) {
                    String streamId = vm.getStream_id();
                    String[][] exts = {
                            {"",     "External"},
                            {".en", "English"},
                            {".pt", "Portuguese"},
                            {".es", "Spanish"},
                            {".it", "Italian"},
                            {".de", "German"},
                            {".fr", "French"},
                            {".vi", "Vietnamese"},
                            {".cn", "Chinese"},
                            {".jp", "Japanese"},
                            {".kr", "Korean"},
                    };
                    ArrayList<String> urls = new ArrayList<>();
                    ArrayList<String> names = new ArrayList<>();
                    // urls and names grow together, so index i of one always matches index i of
                    // the other.
                    for (String[] pair : exts) {
                        String url = buildSubtitleUrl(cim, streamId + pair[0], "srt");
                        if (url != null) {
                            urls.add(url);
                            names.add(pair[1]);
                        }
                    }
                    // If buildSubtitleUrl returned null for every candidate (null cim or empty
                    // domain), both arrays stay null.
                    if (!urls.isEmpty()) {
                        subUrls = urls.toArray(new String[0]);
                        subNames = names.toArray(new String[0]);
                    }
                }
            } else if (model instanceof SeriesModel) {
                SeriesModel sm = (SeriesModel) model;
                // Series use the "movie" path with a fixed "mp4" extension. stream_id stays null
                // and resume_time stays 0, so no resume dialog appears.
                media_url = sm.getSeries_id().contains("http") ? sm.getSeries_id() :
                        buildStreamUrl(context, cim, "movie", sm.getSeries_id(), "mp4");
                image_url = sm.getStream_icon();
                type = "series";
                user_agent = sm.getUser_agent();
                name = sm.getName();
            } else if (model instanceof SeriesInfoModel.Episodes) {
                // For episodes the series id decides the "http" shortcut, while a built URL uses
                // the episode id under the "series" type.
                episodes = (SeriesInfoModel.Episodes) model;
                name = episodes.getTitle();
                stream_id = episodes.getSeries_id();
                image_url = episodes.getMovie_image();
                type = "episodes";
                if (stream_id.contains("http")) {
                    media_url = stream_id;
                } else {
                    media_url = buildStreamUrl(context, cim, "series",
                            episodes.getId(), episodes.getContainer_extension());
                    // Load history for this episode to get resume time.
                    List<HistoryModel> epList = ContentRepository.initialize(context)
                            .getHistoryByType(cim.getUid(), episodes.getSeries_id());
                    // Scans the series' history for this episode's id; if several rows match, the
                    // last one's resume time wins.
                    for (int i = 0; i < epList.size(); i++) {
                        HistoryModel history = epList.get(i);
                        if (history.getEpisode_id() != null && history.getEpisode_id().equals(episodes.getId()))
                            resume_time = history.getResume_time();
                    }
                }
            }
        }

        // media_url is null when there is no model, the type is unrecognised, or buildStreamUrl
        // found nothing; any of these ends in the error toast.
        if (media_url != null) {

            // History is written before the player is chosen, so it is recorded even if an
            // external app fails to open or the resume dialog is dismissed.
            recordHistory(context, cim, model);

            DebugLog.log("resume1234_", String.valueOf(resume_time));

            // A null player becomes the built-in name, which launchByPlayerType routes to
            // VideoPlayerActivity.
            if (player == null) player = PlayerStrings.builtInPlayerName;

            if (isPlayableType(player)) {
                // With no saved position the player opens at once; a positive position first shows
                // the resume dialog.
                if (resume_time == 0) {
                    PlayerModel playerModel = new PlayerModel();
                    playerModel.setMedia_name(name);
                    playerModel.setResume_time(resume_time);
                    playerModel.setMedia_url(media_url);
                    playerModel.setStream_id(stream_id);
                    playerModel.setUser_agent(user_agent);
                    playerModel.setImage_url(image_url);
                    playerModel.setMedia_type(type);
                    playerModel.setSubtitle_urls(subUrls);
                    playerModel.setSubtitle_names(subNames);

                    // While casting, CastingControlsActivity receives the same extras in place of
                    // a local player.
                    if (CastManager.getInstance().isCasting()) {
                        Intent intent = new Intent(context, CastingControlsActivity.class);
                        intent.putExtra("player_model", playerModel);
                        intent.putExtra("connectionInfoModel", cim);
                        intent.putExtra("current_episode", episodes);
                        putMediaListExtra(intent, mediaList);
                        context.startActivity(intent);
                    } else {
                        launchByPlayerType(context, playerModel, cim, episodes, mediaList, player);
                    }
                } else {

                    // Several locals are reassigned above, so they are not effectively final;
                    // these final copies let the anonymous listener capture them.
                    final String fName = name;
                    final String fMediaUrl = media_url;
                    final String fStreamId = stream_id;
                    final String fUserAgent = user_agent;
                    final String fImageUrl = image_url;
                    final String fType = type;
                    final String[] fSubUrls = subUrls;
                    final String[] fSubNames = subNames;
                    final SeriesInfoModel.Episodes fEpisodes = episodes;
                    final String fPlayer = player;

                    // Both callbacks build the same model and routing and differ only in resume
                    // time: 0 for starting over, or the dialog's position.
                    CustomInterface$onResumeDialogListener listener = new CustomInterface$onResumeDialogListener() {
                        @Override
                        public void onResumeFromStart(Dialog dialog, long position) {
                            PlayerModel playerModel = new PlayerModel();
                            playerModel.setMedia_name(fName);
                            playerModel.setResume_time(0);
                            playerModel.setMedia_url(fMediaUrl);
                            playerModel.setStream_id(fStreamId);
                            playerModel.setUser_agent(fUserAgent);
                            playerModel.setImage_url(fImageUrl);
                            playerModel.setMedia_type(fType);
                            playerModel.setSubtitle_urls(fSubUrls);
                            playerModel.setSubtitle_names(fSubNames);
                            if (CastManager.getInstance().isCasting()) {
                                Intent intent = new Intent(context, CastingControlsActivity.class);
                                intent.putExtra("player_model", playerModel);
                                intent.putExtra("connectionInfoModel", cim);
                                attachMediaList(intent, mediaList);
                                intent.putExtra("current_episode", fEpisodes);
                                context.startActivity(intent);
                            } else {
                                launchPlayer(context, playerModel, cim, fEpisodes, mediaList, fPlayer);
                            }
                        }

                        @Override
                        public void onResumeFromPosition(Dialog dialog, long position) {
                            PlayerModel playerModel = new PlayerModel();
                            playerModel.setMedia_name(fName);
                            playerModel.setResume_time(position);
                            playerModel.setMedia_url(fMediaUrl);
                            playerModel.setStream_id(fStreamId);
                            playerModel.setUser_agent(fUserAgent);
                            playerModel.setImage_url(fImageUrl);
                            playerModel.setMedia_type(fType);
                            playerModel.setSubtitle_urls(fSubUrls);
                            playerModel.setSubtitle_names(fSubNames);

                            if (CastManager.getInstance().isCasting()) {
                                Intent intent = new Intent(context, CastingControlsActivity.class);
                                intent.putExtra("player_model", playerModel);
                                intent.putExtra("connectionInfoModel", cim);
                                attachMediaList(intent, mediaList);
                                intent.putExtra("current_episode", fEpisodes);
                                context.startActivity(intent);
                            } else {
                                launchPlayer(context, playerModel, cim, fEpisodes, mediaList, fPlayer);
                            }
                        }
                    };
                    // The dialog shows the stored position and reports the user's choice through
                    // the listener.
                    DialogUtils.showResumeDialog(context, resume_time, listener);
                }
            } else {
                // A string that is not one of the in-app players is used as the package name of
                // the external app to open.
                openExternalPlayer(context, player, media_url);
            }
        } else {
            Toast.makeText(context, "Can't plat this movie.",
                    Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Tests for a vendor-specific hardware feature string; devices without it return false.
     */
    public static boolean isFireTv(Context context) {
        PackageManager pm = context.getPackageManager();
        return pm.hasSystemFeature("amazon.hardware.fire_tv");
    }

    /**
     * Inputs are trimmed first. A direct-source cache hit always wins; otherwise the stored stream
     * format picks the URL shape. The result is null when cim, type or streamId is null and the
     * cache has nothing.
     */
    public static String buildStreamUrl(Context context, ConnectionInfoModel cim,
                                         String type, String streamId, String ext) {

        type = trimOrNull(type);
        streamId = trimOrNull(streamId);
        ext = trimOrNull(ext);

        if (cim != null && streamId != null) {
            String direct =
                    DirectSourceCache.getInstance().lookup(cim.getUid(), streamId);
            DebugLog.log("direct_source_lookup",
                    "uid=" + cim.getUid() + " stream_id=" + streamId
                            + " found=" + (direct != null ? direct : "null"));
            if (direct != null) {
                return direct;
            }
        }

        // The CDN check here only feeds the log and does not affect the URL that is built.
        DebugLog.log("cdnurl123_isCdnAvailanle", String.valueOf(cim != null && isCdnAvailable(context, cim, streamId)));
        DebugLog.log("cdnurl123_extension", String.valueOf(ext));
        String currentStreamType = MyApplication.getInstance().getPrefManager().getStreamFormat();
        DebugLog.log("cdnurl123_currentStreamType", String.valueOf(currentStreamType));
        if (currentStreamType.equals(PlayerStrings.defaultStreamFormat)) {
            DebugLog.log("cdnurl123_cdnModel", "elseee");
            if (cim != null && type != null && streamId != null) {
                // In the default-format branch, live streams ignore the given extension. They get
                // "m3u8" while casting and "ts" otherwise, giving domain/live/user/pass/42.ts.
                if (type.equalsIgnoreCase("live")) {
                    ext = MyApplication.getInstance().getPrefManager().getStreamFormat();
                    if (ext.equals(PlayerStrings.defaultStreamFormat)) {
                        ext = CastManager.getInstance().isCasting() ? "m3u8" : "ts";
                    }
                }
                return cim.getDomain_url() + "/" + type + "/" + cim.getUsername() + "/" + cim.getPassword() + "/" + streamId + "." + ext;
            }
        } else if (currentStreamType.equals("m3u8")) {
            DebugLog.log("cdnurl123_cdnModel", "elseee_iff");
            if (cim != null && type != null && streamId != null) {
                // With the m3u8 preference, live streams are forced to m3u8 and other types keep
                // their container extension.
                String streamExt = type.equalsIgnoreCase("live") ? "m3u8" : ext;

                String url = cim.getDomain_url() + "/" + type + "/" + cim.getUsername() + "/" + cim.getPassword() + "/" + streamId + "."
                        + streamExt;
                return url;
            }
        } else {
            DebugLog.log("cdnurl123_cdnModel", "elseee_iff");
            if (cim != null && type != null && streamId != null) {
                String url;
                // Any other format uses "_cdn" paths. Live becomes domain/ts_cdn/user/pass/42 with
                // no extension, and a movie becomes domain/movie_cdn/user/pass/42.mkv.
                if (type.equalsIgnoreCase("live"))
                    url = cim.getDomain_url() + "/ts_cdn/" + cim.getUsername() + "/" + cim.getPassword() + "/" + streamId;
                else
                    url = cim.getDomain_url() + "/" + type + "_cdn/" + cim.getUsername() + "/" + cim.getPassword() + "/" + streamId + "." + ext;
                return url;
            }
        }
        return null;
    }

    /**
     * Returns null for a null cim, null or empty id or extension after trimming, or an empty
     * domain. Otherwise it builds domain/subtitle/user/pass/id.ext, for example
     * ".../subtitle/u/p/123.en.srt".
     */
    public static String buildSubtitleUrl(ConnectionInfoModel cim, String streamId, String ext) {
        if (cim == null) return null;
        streamId = trimOrNull(streamId);
        ext = trimOrNull(ext);
        if (streamId == null || ext == null || streamId.isEmpty() || ext.isEmpty()) return null;
        String domain = cim.getDomain_url();
        if (domain == null || domain.isEmpty()) return null;
        return domain + "/subtitle/" + cim.getUsername() + "/" + cim.getPassword()
                + "/" + streamId + "." + ext;
    }

    /**
     * Chains a date picker into a time picker and writes to the TextView only after both are
     * confirmed. Cancelling the time step leaves the text unchanged. The output format is
     * dd-MM-yyyy HH:mm.
     */
    public static void showDateTimePicker(final Context context, final TextView textView) {
        final Calendar instance = Calendar.getInstance();
        int year = instance.get(Calendar.YEAR);
        int month = instance.get(Calendar.MONTH);
        int day = instance.get(Calendar.DAY_OF_MONTH);
        final int hour = instance.get(Calendar.HOUR_OF_DAY);
        final int min = instance.get(Calendar.MINUTE);

        DatePickerDialog datePickerDialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            // Holds the formatted date between the date callback and the nested time callback.
            String date;

            @Override
            public void onDateSet(DatePicker datePicker, int pickedYear, int pickedMonth, int pickedDay) {
                DebugLog.log("date1234_", "onDateSet");
                DecimalFormat decimalFormat = new DecimalFormat("00");
                // DatePicker months are 0-based, hence +1; day 5 with month index 2 gives "05-03-"
                // followed by the year.
                date = decimalFormat.format(Double.valueOf(pickedDay)) + "-" + decimalFormat.format(Double.valueOf((pickedMonth + 1))) + "-" + pickedYear;
                new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int pickedHour, int pickedMinute) {
                        DecimalFormat decimalFormat = new DecimalFormat("00");
                        String time = decimalFormat.format(Double.valueOf(pickedHour)) + ":" + decimalFormat.format(Double.valueOf(pickedMinute));
                        String st = date + " " + time;
                        textView.setText(st);
                    }
                }, hour, min, true).show();
            }
        }, year, month, day);
        // Disables days before today; the time picker has no minimum, so a past time earlier today
        // can still be chosen.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }

    public static void chooseRecordingPath(final Context context, final TextView textView,
                                            final CustomInterface$onRecordingPathChanged onRecordingPathChanged) {
        // Captured when the dialog opens, before any selection can change it.
        final String oldPath = MyApplication.getInstance().getPrefManager().getRecordingPath();
        CustomInterface$onStorageDialogListener listener = new CustomInterface$onStorageDialogListener() {
            @Override
            public void onStoragePathSelected(String path) {
                // The callback fires only when the saved path differs from the saved path read
                // before the dialog opened.
                textView.setText(context.getString(R.string.current_file_path) + path);
                // The label is updated and the path saved even when it is unchanged; the stored
                // value is then read back for the comparison.
                MyApplication.getInstance().getPrefManager().setRecordingPath(path);
                if (!MyApplication.getInstance().getPrefManager().getRecordingPath().equals(oldPath)) {
                    if (onRecordingPathChanged != null) {
                        onRecordingPathChanged.onPathChanged();
                    }
                }
            }
        };
        // The storage dialog calls onStoragePathSelected through the listener with the path the
        // user picked.
        DialogUtils.showStorageDialog(context, context.getString(R.string.choose_storage), listener);
    }
}
