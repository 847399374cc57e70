/*
 * Plays one live stream at a time through either ExoPlayer or a VLC-backed view, choosing the
 * engine from the device ABI and the stored player preference. Callers attach the views first,
 * then call playUrl. The Exo path resolves the URL asynchronously and prepares a new player. The
 * VLC path hands the URL and a display size to the VLC view. Both paths arm watchdogs on a
 * main-looper Handler that poll position and state, rebuilding playback when a stream stalls, and
 * they share timestamps that are reset on every start or retry. Changes to state are reported
 * through Callback.onStateChanged.
 */
package com.dorvobex.iptv.player.live;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.trackselection.MappingTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.cache.UrlRedirectResolver;
import com.dorvobex.iptv.player.libvlc.VLCPlayer;
import com.dorvobex.iptv.player.libvlc.common.TrackSelectionDialog;
import com.dorvobex.iptv.player.utils.PlayerStrings;
import com.dorvobex.iptv.player.utils.TrackUtils;

import dialog.DialogItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.videolan.libvlc.MediaPlayer;

/**
 * All timed work (watchdogs, retries, timeouts, heartbeat) is posted to handler, and every cancel
 * path removes these Runnable fields by identity, so each task must stay a single final instance.
 */
public class LivePlayerController {

    /**
     * Fired by notifyCallback after most state changes (loading flag, play/pause, engine release,
     * media set), so implementations should be cheap and re-read state through the getters.
     */
    public interface Callback {
        void onStateChanged();
    }

    private final Activity activity;
    private final Callback callback;
    /**
     * Bound to the main looper, so every posted task runs on the UI thread; removeCallbacks only
     * cancels tasks posted through this same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    // Views
    private View containerView;
    /**
     * Any of these views may be null; the methods null-check them before use.
     */
    private VLCPlayer vlcPlayer;
    private PlayerView playerView;
    private ProgressBar progressBar;

    // Engine
    private ExoPlayer exoPlayer;
    /**
     * Created together with exoPlayer and nulled in releaseExoPlayer; the subtitle helpers return
     * early or empty while it is null.
     */
    private DefaultTrackSelector trackSelector;
    /**
     * Latest value from onTracksChanged; buildSubtitleOptions falls back to
     * exoPlayer.getCurrentTracks() while this is null.
     */
    private Tracks tracks;
    /**
     * Used only by refreshEngine to detect an engine switch; every other check re-resolves the
     * engine through isExoEngine.
     */
    private String activeEngine = PlayerStrings.builtInPlayerName;

    // State
    private String exoUrl;
    /**
     * Non-null means a VLC stream is wanted; the VLC watchdog and retry both bail while it is
     * null, and stopPlayback/clearPlayback null it to silence pending tasks.
     */
    private String vlcUrl;
    /**
     * Written only through setLoading, which notifies the callback only when the value actually
     * flips.
     */
    private boolean loadingShown;
    /**
     * Index into EXO_RESIZE_MODES, kept in 0..2 by cycleExoResize.
     */
    private int resizeMode;
    /**
     * Set when subtitles are requested before any text track is known; cleared when
     * onTracksChanged manages to open the dialog, or by subtitleTimeoutTask.
     */
    private boolean subtitlePending;
    /**
     * Last positive size given to setVideoSize, 0 until then; retryVlcPlayback passes these as the
     * VLC display size.
     */
    private int videoWidth;
    private int videoHeight;
    // ─── Exo load start time (grace period for the stall watchdog) ───
    private long urlStartTime = 0;
    // ─── VLC stall watchdog ───
    //   How long VLC may take to start playing before the watchdog retries.
    private static final long VLC_START_TIMEOUT_MS = 6000;
    /**
     * Start of the current VLC attempt; cases 2 and 3 of the VLC watchdog measure from it.
     */
    private long vlcStartTime = 0;
    /**
     * -1 means no valid VLC position has been polled yet, which disables the jump check in case 4.
     */
    private long lastVlcPosition = -1;
    // Last time the polled VLC position changed.
    private long vlcFrozenSince = 0;
    /**
     * 0 means there is no previous poll, so case 4 cannot compute an elapsed time.
     */
    private long lastPollTime = 0;
    /**
     * 0 while VLC is playing or not yet checked; otherwise the time case 3 first saw it prepared
     * but not playing.
     */
    private long vlcNotPlayingSince = 0;

    /**
     * With a 6000 ms stall threshold, a position that last changed at poll time t is flagged at
     * the poll at t+6000, two polls later.
     */
    private static final long VLC_STALL_CHECK_MS = 3000;
    /**
     * Delay between scheduleVlcRetry and the actual recreate, so a burst of error callbacks
     * collapses into one retry.
     */
    private static final long VLC_RETRY_DELAY_MS = 1000;
    /**
     * Case 1 threshold, measured from the last poll that saw the position change.
     */
    private static final long VLC_STALL_THRESHOLD_MS = 6000;
    /**
     * A position drop of more than 5000 ms between polls counts as a backward jump; e.g. 20000 →
     * 14000 is a jump of -6000.
     */
    private static final long VLC_TIME_BACKJUMP_MS = 5000;
    /**
     * Forward slack for case 4: with polls 3000 ms apart, a jump of up to 3*3000+5000 = 14000 ms
     * is accepted.
     */
    private static final long VLC_TIME_FORWARDJUMP_SLACK_MS = 5000;

    /**
     * -1 until the Exo watchdog first records a position while READY and playing.
     */
    private long exoLastPosition = -1;

    /**
     * 0 unless the Exo watchdog saw STATE_READY without playback; reset by any playing, buffering
     * or fresh-start poll.
     */
    private long exoNotPlayingSince = 0;

    /**
     * Posted by reloadStream after 5 s and cancelled when Exo reaches STATE_READY, so a stream
     * that recovers by itself is not rebuilt.
     */
    private final Runnable retryExoTask = this::retryExoPlayback;

    /**
     * Used three ways: 15 s frozen-position limit, doubled to 30 s for READY-but-paused, and 15 s
     * grace after playExo before ENDED/IDLE triggers a restart.
     */
    private static final long STALL_THRESHOLD_MS = 15_000;

    /**
     * Case 3 of the VLC watchdog: how long a prepared VLC may stay not playing after the start
     * timeout has passed.
     */
    private static final long VLC_NOT_PLAYING_THRESHOLD_MS = 6_000;

    /**
     * Delay of bufferTimeoutTask, armed on each entry into STATE_BUFFERING.
     */
    private static final long BUFFERING_STUCK_MS = 15_000;

    /**
     * Exo stall watchdog period; the 15 s freeze is therefore confirmed on roughly the third poll
     * after the last change.
     */
    private static final long EXO_STALL_CHECK_INTERVAL_MS = 5000;

    private static final long EXO_HEARTBEAT_MS = 10000;

    /**
     * Matches any supported ABI containing "x86", so x86_64 devices match too; on these VLC is not
     * initialised and Exo is chosen whenever a PlayerView exists.
     */
    private static boolean isX86Device() {
        for (String abi : Build.SUPPORTED_ABIS) {
            if (abi.contains("x86")) return true;
        }
        return false;
    }

    /**
     * Stores only; nothing can play until attachViews supplies the views.
     */
    public LivePlayerController(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    // ─── View wiring ──────────────────────────────────────────────

    public void attachViews(View containerView, VLCPlayer vlcPlayer,
                            PlayerView playerView, ProgressBar progressBar) {
        // Views are replaced wholesale; calling again with other views repoints every later call.
        this.containerView = containerView;
        this.vlcPlayer = vlcPlayer;
        this.playerView = playerView;
        this.progressBar = progressBar;

        // On x86 the VLC view is kept but initPlayer is skipped, matching resolveEngine, which
        // prefers Exo there.
        if (!isX86Device()) {
            vlcPlayer.initPlayer();
            vlcPlayer.setLiveContent(true);
        }

        // The Exo view shows no built-in controls and stays black while no frame is drawn;
        // keepScreenOn holds the screen on while the view is shown.
        if (playerView != null) {
            playerView.setKeepContentOnPlayerReset(false);
            playerView.setShutterBackgroundColor(Color.BLACK);
            playerView.setUseController(false);
            playerView.setBackgroundColor(Color.BLACK);
            playerView.setKeepScreenOn(true);
        }

        // With wasLoaded and autoPlay both false this only records the engine and sets view
        // visibility; it cannot reload.
        refreshEngine(false, false, null);
    }

    // ─── Engine ───────────────────────────────────────────────────

    public void refreshEngine(boolean wasLoaded, boolean autoPlay, Runnable onReload) {
        // Reloads only when all hold: the engine really changed, something was loaded, autoplay is
        // wanted and a reload action is given. E.g. a preference switched from the built-in player
        // to Exo while a stream is loaded runs onReload once.
        String newEngine = resolveEngine();
        boolean changed = !TextUtils.equals(activeEngine, newEngine);
        activeEngine = newEngine;

        updateVisibility();
        if (changed && wasLoaded && autoPlay && onReload != null) {
            onReload.run();
        }
    }

    /**
     * Exo needs a PlayerView; without one, even an x86 device resolves to the built-in player.
     */
    private String resolveEngine() {
        // x86 devices always use ExoPlayer
        if (playerView != null && isX86Device()) {
            return PlayerStrings.exoPlayerName;
        }
        String pref = MyApplication.getInstance().getPrefManager().getPlayerPreference();
        // The preference is compared case-insensitively, and a null preference falls through to
        // the built-in player.
        if (playerView != null && pref != null && pref.equalsIgnoreCase(PlayerStrings.exoPlayerName)) {
            return PlayerStrings.exoPlayerName;
        }
        return PlayerStrings.builtInPlayerName;
    }

    /**
     * Exactly one of the two views is visible; switching to Exo also queues a surface re-fit.
     */
    private void updateVisibility() {
        boolean exo = isExoEngine();
        if (vlcPlayer != null) vlcPlayer.setVisibility(exo ? View.GONE : View.VISIBLE);
        if (playerView != null) playerView.setVisibility(exo ? View.VISIBLE : View.GONE);
        if (exo) requestVideoFit();
    }

    /**
     * Re-resolves on every call, so a preference change affects these getters at once, even before
     * refreshEngine runs.
     */
    public boolean isExoEngine() {
        return PlayerStrings.exoPlayerName.equalsIgnoreCase(resolveEngine());
    }

    public boolean isLoadingShown() { return loadingShown; }
    /**
     * Reads the size from the active engine; 0 when that engine has no player.
     */
    public int getVideoWidth() {
        if (isExoEngine() && exoPlayer != null) return exoPlayer.getVideoSize().width;
        return vlcPlayer != null ? vlcPlayer.getTrackWidth() : 0;
    }
    public int getVideoHeight() {
        if (isExoEngine() && exoPlayer != null) return exoPlayer.getVideoSize().height;
        return vlcPlayer != null ? vlcPlayer.getTrackHeight() : 0;
    }
    /**
     * For VLC, prepared counts as playing even while paused; isActuallyPlaying below also asks the
     * underlying media player.
     */
    public boolean isPlayingNow() {
        if (isExoEngine()) return exoPlayer != null && exoPlayer.isPlaying();
        return vlcPlayer != null && vlcPlayer.isPrepared;
    }
    public boolean isActuallyPlaying() {
        if (isExoEngine()) return exoPlayer != null && exoPlayer.isPlaying();
        return vlcPlayer != null && vlcPlayer.isPrepared
                && vlcPlayer.getmMediaPlayer() != null
                && vlcPlayer.getmMediaPlayer().isPlaying();
    }
    public boolean isLoaded() {
        // Exo counts as loaded in every state except STATE_IDLE, including buffering and ended.
        if (isExoEngine()) return exoPlayer != null && exoPlayer.getPlaybackState() != Player.STATE_IDLE;
        return vlcPlayer != null && vlcPlayer.isPrepared;
    }

    public void onConfigurationChanged(Configuration newConfig) {
        if (vlcPlayer != null) vlcPlayer.applyConfiguration(newConfig);
    }

    // ─── Playback ─────────────────────────────────────────────────

    public void playUrl(String url, boolean rebuildSurface) {
        // A null or empty URL is ignored without touching any state.
        if (TextUtils.isEmpty(url)) return;
        updateVisibility();

        // Each path shuts down the other engine first, so only one decoder holds the stream.
        if (isExoEngine()) {
            releaseVlcPlayer();
            playExo(url);
        } else if (vlcPlayer != null) {
            releaseExoPlayer();
            // The size stays 0x0 unless rebuildSurface is set. Fallback order: last stored video
            // size, then the container, then getVideoView. E.g. videoWidth 0 and a 1920x1080
            // container give setVideoSize(1920, 1080) and that size is passed to playMedia.
            int w = 0, h = 0;
            if (rebuildSurface) {
                w = videoWidth;
                h = videoHeight;
                if (w <= 0 || h <= 0) {
                    if (containerView != null) {
                        w = containerView.getWidth();
                        h = containerView.getHeight();
                    }
                }
                if (w <= 0 || h <= 0) {
                    View videoView = getVideoView();
                    if (videoView != null) {
                        w = videoView.getWidth();
                        h = videoView.getHeight();
                    }
                }
                if (w > 0 && h > 0) {
                    setVideoSize(w, h);
                } else {
                    // Both are zeroed so a size with just one positive side is never passed to
                    // playMedia.
                    w = 0;
                    h = 0;
                }
            }
            // Set before arming the watchdog, which does nothing while vlcUrl is null.
            vlcUrl = url;
            // Reset stall-tracking and arm the watchdog.
            vlcStartTime = SystemClock.elapsedRealtime();
            lastVlcPosition = -1;
            vlcFrozenSince = 0;
            lastPollTime = 0;
            vlcNotPlayingSince = 0;
            // Removing before posting keeps at most one pending watchdog and drops any retry left
            // from the previous URL.
            handler.removeCallbacks(vlcStallWatchdog);
            handler.removeCallbacks(retryVlcTask);
            handler.postDelayed(vlcStallWatchdog, VLC_STALL_CHECK_MS);
            setLoading(true);
            showLoading();
            // Callbacks are reinstalled on each play because retryVlcPlayback swaps in its own
            // variants.
            vlcPlayer.setOnPlayingCallback(this::onVlcPlaying);
            vlcPlayer.setOnErrorCallback(this::onVlcError);
            vlcPlayer.playMedia(android.net.Uri.parse(url), null, w, h);
            notifyCallback();
        }
    }

    /**
     * The bar is hidden via the progress bar's own message queue.
     */
    private void onVlcPlaying() {
        if (progressBar != null) progressBar.post(this::hideLoadingBarDelayed);
        setLoading(false);
    }

    /**
     * Posted so retry scheduling always runs on the main looper, whatever thread VLC reports the
     * error on.
     */
    private void onVlcError() { handler.post(this::scheduleVlcRetry); }

    /**
     * Cancels every Exo timer and resets stall state; urlStartTime starts the 15 s window in which
     * the watchdog ignores ENDED/IDLE.
     */
    private void playExo(String url) {
        handler.removeCallbacks(retryExoTask);
        handler.removeCallbacks(bufferTimeoutTask);
        handler.removeCallbacks(exoStallWatchdog);
        handler.removeCallbacks(exoHeartbeat);
        exoLastPosition = -1;
        exoFrozenSince = 0;
        exoNotPlayingSince = 0;
        urlStartTime = SystemClock.elapsedRealtime();

        exoUrl = url;
        // A fresh player (and track selector, listener, watchdog and heartbeat) is built for every
        // URL.
        releaseExoPlayer();
        ensureExoPlayer();
        // Null here means no PlayerView is attached.
        if (exoPlayer == null) return;

        requestVideoFit();
        setLoading(true);
        showLoading();

        // Playback starts from the resolver's result. If the player was released or replaced
        // before the result arrives, the check drops it.
        final ExoPlayer requestPlayer = exoPlayer;
        UrlRedirectResolver.resolveAsync(exoUrl, resolved -> {
            if (exoPlayer == null || exoPlayer != requestPlayer) return;
            exoPlayer.setMediaItem(MediaItem.fromUri(toUri(resolved)));
            exoPlayer.prepare();
            exoPlayer.play();
            notifyCallback();
        });
    }

    private final Runnable bufferTimeoutTask = () -> onBufferingTimeout();
    /**
     * Acts only if Exo is still buffering 15 s after entering that state and a URL is still
     * wanted.
     */
    private void onBufferingTimeout() {
        if (exoPlayer != null && exoPlayer.getPlaybackState() == Player.STATE_BUFFERING && exoUrl != null) {
            Log.d("LivePlayerCtrl", "buffering timeout — retrying");
            reloadStream();
        }
    }

    private final Runnable subtitleTimeoutTask = () -> onSubtitleTimeout();
    /**
     * Last attempt after the 2.5 s wait: opens the dialog if tracks exist now, otherwise shows the
     * not-found toast.
     */
    private void onSubtitleTimeout() {
        if (!subtitlePending) return;
        subtitlePending = false;
        showTrackDialog(C.TRACK_TYPE_TEXT, true);
    }

    /**
     * Cancels every posted task and clears both URLs so any task already in flight bails, then
     * releases both engines.
     */
    public void stopPlayback() {
        handler.removeCallbacks(retryExoTask);
        handler.removeCallbacks(bufferTimeoutTask);
        handler.removeCallbacks(exoStallWatchdog);
        handler.removeCallbacks(exoHeartbeat);
        handler.removeCallbacks(subtitleTimeoutTask);
        handler.removeCallbacks(retryVlcTask);
        handler.removeCallbacks(vlcStallWatchdog);
        exoUrl = null;
        vlcUrl = null;
        setLoading(false);
        releaseExoPlayer();
        stopVlc();
        notifyCallback();
    }

    // ─── VLC reconnect ────────────────────────────────────────────
    private void scheduleVlcRetry() {
        if (vlcUrl == null || isExoEngine()) return;
        Log.d("LivePlayerCtrl", "scheduleVlcRetry url=" + vlcUrl);
        handler.removeCallbacks(vlcStallWatchdog);  // watchdog will rearm on retry
        handler.removeCallbacks(retryVlcTask);
        setLoading(true);
        showLoading();
        handler.postDelayed(retryVlcTask, VLC_RETRY_DELAY_MS);
    }
    private final Runnable retryVlcTask = this::retryVlcPlayback;

    /**
     * Conditions are rechecked because the URL or engine may change during the 1 s delay.
     */
    private void retryVlcPlayback() {
        Log.d("LivePlayerCtrl", "retryVlcPlayback url=" + vlcUrl);
        if (vlcUrl == null || isExoEngine() || vlcPlayer == null) return;
        Toast.makeText(activity, "VLC retry: recreating player", Toast.LENGTH_SHORT).show();
        vlcPlayer.recreatePlayer();
        // Same stall reset as playUrl, so the new attempt gets the full start timeout.
        vlcStartTime = SystemClock.elapsedRealtime();
        lastVlcPosition = -1;
        vlcFrozenSince = 0;
        lastPollTime = 0;
        vlcNotPlayingSince = 0;
        handler.removeCallbacks(vlcStallWatchdog);
        handler.postDelayed(vlcStallWatchdog, VLC_STALL_CHECK_MS);
        // The retry callbacks also reapply the stored display size and best-fit scale after
        // playback starts.
        vlcPlayer.setOnPlayingCallback(this::onVlcRetryPlaying);
        vlcPlayer.setOnErrorCallback(this::onVlcRetryError);
        // Uses the stored size, which is 0x0 if setVideoSize never received a positive size.
        vlcPlayer.playMedia(android.net.Uri.parse(vlcUrl), null, videoWidth, videoHeight);
        notifyCallback();
    }
    /**
     * Reapplies display size and scale after the recreated player starts.
     */
    private void onVlcRetryPlaying() {
        if (progressBar != null) progressBar.post(this::hideLoadingBar);
        setLoading(false);
        if (videoWidth > 0 && videoHeight > 0) vlcPlayer.setDisplaySize(videoWidth, videoHeight);
        if (vlcPlayer.getmMediaPlayer() != null)
            vlcPlayer.getmMediaPlayer().setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
    }
    private void onVlcRetryError() { handler.post(this::scheduleVlcRetry); }

    /**
     * Order: detach the surface, stop, drop items, release. The field is then nulled so resolver
     * callbacks and watchdogs holding the old instance bail.
     */
    private void releaseExoPlayer() {
        if (exoPlayer == null) return;
        setLoading(false);
        exoPlayer.clearVideoSurface();
        exoPlayer.stop();
        exoPlayer.clearMediaItems();
        exoPlayer.release();
        exoPlayer = null;
        trackSelector = null;
        tracks = null;
        // A pending subtitle request belongs to the released player, so it is dropped with it.
        subtitlePending = false;
        handler.removeCallbacks(subtitleTimeoutTask);
        if (playerView != null) {
            // Detaching the view lets it clear its content, since keepContentOnPlayerReset is
            // false.
            playerView.setPlayer(null);
            requestVideoFit();
        }
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    /**
     * Calls releasePlayer on the VLC view; used by stopPlayback, unlike releaseVlcPlayer, which
     * only stops.
     */
    private void stopVlc() {
        if (vlcPlayer == null) return;
        vlcPlayer.releasePlayer();
    }

    /**
     * Detaches only the playing callback; the error callback stays installed.
     */
    private void releaseVlcPlayer() {
        if (vlcPlayer == null) return;
        vlcPlayer.setOnPlayingCallback(null);
        setLoading(false);
        vlcPlayer.stop();
        if (progressBar != null) progressBar.setVisibility(View.GONE);
        notifyCallback();
    }

    /** Force VLC back to SURFACE_BEST_FIT. No-op when ExoPlayer is active. */
    public void applyVlcScale() {
        if (isExoEngine()) return;
        if (vlcPlayer == null || vlcPlayer.getmMediaPlayer() == null) return;
        vlcPlayer.getmMediaPlayer().setVideoScale(MediaPlayer.ScaleType.SURFACE_BEST_FIT);
    }

    /**
     * Cancels retries and the VLC watchdog and nulls both URLs; an Exo watchdog still posted keeps
     * rescheduling but returns early while exoUrl is null.
     */
    public void clearPlayback() {
        handler.removeCallbacks(retryExoTask);
        handler.removeCallbacks(bufferTimeoutTask);
        handler.removeCallbacks(retryVlcTask);
        handler.removeCallbacks(vlcStallWatchdog);
        exoUrl = null;
        vlcUrl = null;
        releaseExoPlayer();
        releaseVlcPlayer();
    }

    /** Returns the container view, or the VLC view when there is no container. */
    public View getVideoView() {
        if (containerView != null) return containerView;
        return vlcPlayer;
    }

    /** Set video dimensions for VLC scaling. */
    public void setVideoSize(int w, int h) {
        if (w > 0 && h > 0) {
            videoWidth = w;
            videoHeight = h;
            if (vlcPlayer != null && vlcPlayer.isPrepared && vlcPlayer.getmMediaPlayer() != null) {
                vlcPlayer.setDisplaySize(videoWidth, videoHeight);
            }
        }
    }

    // ─── Actions ──────────────────────────────────────────────────

    public void togglePlayPause() {
        // Only the active engine is toggled; the VLC branch needs a prepared player.
        if (isExoEngine()) {
            if (exoPlayer == null) return;
            if (exoPlayer.isPlaying()) exoPlayer.pause(); else exoPlayer.play();
            notifyCallback();
        } else if (vlcPlayer != null && vlcPlayer.isPrepared) {
            if (vlcPlayer.getmMediaPlayer().isPlaying()) vlcPlayer.pause();
            else vlcPlayer.resume();
            notifyCallback();
        }
    }

    /**
     * Both watchdogs are removed first so a paused stream is not counted as a stall. Both engines
     * are paused regardless of which is active.
     */
    public void pauseVideo() {
        handler.removeCallbacks(exoStallWatchdog);
        handler.removeCallbacks(vlcStallWatchdog);
        pauseExo(); pauseVlc();
    }

    /**
     * Resets all stall counters so paused time is not counted. For VLC the start timer restarts
     * too, giving it the full 6 s start timeout again.
     */
    private void rearmStallWatchdogs() {
        handler.removeCallbacks(exoStallWatchdog);
        handler.removeCallbacks(vlcStallWatchdog);
        if (isExoEngine()) {
            if (exoPlayer == null) return;
            exoLastPosition = -1;
            exoFrozenSince = 0;
            exoNotPlayingSince = 0;
            handler.postDelayed(exoStallWatchdog, EXO_STALL_CHECK_INTERVAL_MS);
        } else if (vlcUrl != null) {
            vlcStartTime = SystemClock.elapsedRealtime();
            lastVlcPosition = -1;
            vlcFrozenSince = 0;
            lastPollTime = 0;
            vlcNotPlayingSince = 0;
            handler.postDelayed(vlcStallWatchdog, VLC_STALL_CHECK_MS);
        }
    }

    private void pauseExo() {
        if (exoPlayer != null && exoPlayer.isPlaying()) {
            exoPlayer.pause();
            notifyCallback();
        }
    }

    /**
     * An unprepared VLC is stopped rather than paused.
     */
    private void pauseVlc() {
        if (vlcPlayer == null) return;
        if (vlcPlayer.isPrepared) {
            vlcPlayer.pause();
        } else {
            vlcPlayer.stop();
        }
        notifyCallback();
    }

    /**
     * Rearms the watchdogs even when nothing was resumed, as long as a player or VLC URL exists.
     */
    public void resumePlayback() {
        if (isExoEngine()) {
            if (exoPlayer != null) { exoPlayer.play(); notifyCallback(); }
        } else if (vlcPlayer != null && vlcPlayer.isPrepared) {
            vlcPlayer.resume();
            notifyCallback();
        }
        rearmStallWatchdogs();
    }

    /**
     * Posted so the size is read after the next layout pass; a view still measuring 0 is ignored
     * by onLayoutMeasured.
     */
    public void measureVideoView() {
        View v = getVideoView();
        if (v == null) return;
        v.post(() -> onLayoutMeasured(v));
    }

    /**
     * Exo recovery entry: a full rebuild via retryExoTask runs after 5 s. Repeated calls push that
     * back, and reaching STATE_READY meanwhile cancels it.
     */
    public void reloadStream() {
        setLoading(true);
        showLoading();
        Toast.makeText(activity, "Loading the stream now", Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(retryExoTask);
        handler.removeCallbacks(bufferTimeoutTask);
        // The watchdog is stopped; the rebuild posts a new one from ensureExoPlayer.
        handler.removeCallbacks(exoStallWatchdog);
        handler.postDelayed(retryExoTask, 5000);
    }

    public void cycleAspectRatio() {
        // The VLC view cycles its own aspect ratio; Exo cycles the PlayerView resize mode.
        if (isExoEngine()) cycleExoResize();
        else if (vlcPlayer != null) vlcPlayer.cycleAspectRatio();
    }

    /**
     * If Exo has no text tracks yet, the request stays pending: onTracksChanged may open the
     * dialog sooner, and the timeout makes a final attempt after 2.5 s.
     */
    public void toggleSubtitles() {
        if (isExoEngine()) {
            if (showTrackDialog(C.TRACK_TYPE_TEXT, false)) {
                subtitlePending = false;
                handler.removeCallbacks(subtitleTimeoutTask);
            } else {
                subtitlePending = true;
                handler.removeCallbacks(subtitleTimeoutTask);
                handler.postDelayed(subtitleTimeoutTask, 2500);
                Toast.makeText(activity, "Loading subtitles...", Toast.LENGTH_SHORT).show();
            }
        } else if (vlcPlayer != null) {
            vlcPlayer.showTrackDialog("subtitle");
        }
    }

    /**
     * The flag is stored even when Exo is active; autoplay starts only when VLC is the engine.
     */
    public void setVlcAutoPlay(boolean want) {
        if (vlcPlayer == null) return;
        vlcPlayer.autoPlay = want;
        if (want && !isExoEngine()) vlcPlayer.startAutoPlay();
    }

    /**
     * Cancels every task except subtitleTimeoutTask and hides loading, but keeps both URLs and
     * does not release either engine.
     */
    public void resetVlc() {
        handler.removeCallbacks(retryExoTask);
        handler.removeCallbacks(bufferTimeoutTask);
        handler.removeCallbacks(exoStallWatchdog);
        handler.removeCallbacks(exoHeartbeat);
        handler.removeCallbacks(retryVlcTask);
        handler.removeCallbacks(vlcStallWatchdog);
        setLoading(false);
        if (progressBar != null) progressBar.setVisibility(View.GONE);
    }

    // ─── ExoPlayer internals ──────────────────────────────────────

    private static final int[] EXO_RESIZE_MODES = {
            AspectRatioFrameLayout.RESIZE_MODE_FIT,
            AspectRatioFrameLayout.RESIZE_MODE_ZOOM,
            AspectRatioFrameLayout.RESIZE_MODE_FILL
    };

    /**
     * No-op while a player exists or no PlayerView is attached; otherwise builds the whole
     * pipeline and starts the watchdog and heartbeat.
     */
    private void ensureExoPlayer() {
        if (exoPlayer != null || playerView == null) return;
        trackSelector = new DefaultTrackSelector(activity);
        // Passes closed-caption formats to the TS extractor so captions carried in transport
        // streams become text tracks.
        DefaultExtractorsFactory efactory = new DefaultExtractorsFactory()
                .setTsSubtitleFormats(TrackUtils.createClosedCaptionFormats());

        // Cross-protocol redirects (http to https and back) are followed; connect times out after
        // 10 s and read after 20 s.
        DefaultHttpDataSource.Factory httpFactory =
                new DefaultHttpDataSource.Factory()
                        .setUserAgent("DEMOAPP.v74.apk")
                        .setAllowCrossProtocolRedirects(true)
                        .setConnectTimeoutMs(10000)
                        .setReadTimeoutMs(20000);

        DefaultDataSource.Factory dataSourceFactory =
                new DefaultDataSource.Factory(activity, httpFactory);

        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(dataSourceFactory, efactory);
        // Asking for zero loadable retries makes load failures reach onPlayerError quickly, so
        // recovery goes through reloadStream's full rebuild.
        mediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy() {
            @Override
            public int getMinimumLoadableRetryCount(int dataType) {
                return 0;
            }
        });
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(activity);

        // Buffer: min 15 s, max 50 s; playback starts, and resumes after a rebuffer, once 1.5 s is
        // buffered.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(
                        15000,
                        50000,
                        1500,
                        1500)
                .build();

        exoPlayer = new ExoPlayer.Builder(activity)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(mediaSourceFactory)
                .setLoadControl(loadControl)
                .build();

        // Cropping fill of the surface; the visible fit is then set by the PlayerView resize mode.
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        playerView.setPlayer(exoPlayer);
        playerView.setResizeMode(getExoResizeMode());
        requestVideoFit();

        // Posted once per created player, so each rebuild starts a new cycle of both.
        handler.postDelayed(exoStallWatchdog, EXO_STALL_CHECK_INTERVAL_MS);
        handler.postDelayed(exoHeartbeat, EXO_HEARTBEAT_MS);
        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                Log.d("LivePlayerCtrl", "state=" + state);
                // Each entry into BUFFERING shows the bar and restarts the 15 s timeout; any other
                // state cancels it and hides the bar.
                if (state == Player.STATE_BUFFERING) {
                    showLoading();
                    // Start buffering watchdog — retry if stuck > 15s
                    handler.removeCallbacks(bufferTimeoutTask);
                    handler.postDelayed(bufferTimeoutTask, BUFFERING_STUCK_MS);
                } else {
                    handler.removeCallbacks(bufferTimeoutTask);
                    if (progressBar != null) progressBar.setVisibility(View.GONE);
                }
                // The loading flag follows the state; e.g. BUFFERING to READY calls
                // setLoading(false) and notifies once.
                if (state == Player.STATE_BUFFERING) setLoading(true);
                else if (state == Player.STATE_READY || state == Player.STATE_ENDED
                        || state == Player.STATE_IDLE) setLoading(false);
                // Reaching READY cancels a pending rebuild, so an error that clears itself within
                // 5 s costs no reload.
                if (state == Player.STATE_READY) {
                    handler.removeCallbacks(retryExoTask);
                }
                notifyCallback();
            }
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                requestVideoFit();
            }
            @Override
            public void onTracksChanged(Tracks trackGroups) {
                // Cached for buildSubtitleOptions; a pending subtitle request is served by the
                // first track change that can open a dialog.
                tracks = trackGroups;
                if (!subtitlePending) return;
                if (showTrackDialog(C.TRACK_TYPE_TEXT, false)) {
                    subtitlePending = false;
                    handler.removeCallbacks(subtitleTimeoutTask);
                }
            }
            @Override
            public void onPlayerError(PlaybackException error) {
                Log.d("LivePlayerCtrl", "onPlayerError: " + error.getMessage());
                reloadStream();
            }
            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Log.d("LivePlayerCtrl", "[EXO] onIsPlayingChanged isPlaying=" + isPlaying
                        + " state=" + (exoPlayer != null ? exoPlayer.getPlaybackState() : -1));
                notifyCallback();
            }
        });
    }

    /**
     * Full rebuild: release, create, resolve, prepare. Skipped when the URL was cleared or the
     * engine switched to VLC during the delay.
     */
    private void retryExoPlayback() {
        Log.d("LivePlayerCtrl", "retryExoPlayback url=" + exoUrl);
        if (exoUrl != null && isExoEngine()) {
            releaseExoPlayer();
            ensureExoPlayer();
            if (exoPlayer == null) { Log.d("LivePlayerCtrl", "retry aborted: exoPlayer null after ensureExoPlayer"); return; }
            requestVideoFit();
            showLoading();
            final ExoPlayer requestPlayer = exoPlayer;

            UrlRedirectResolver.resolveAsync(exoUrl, resolved -> {
                Log.d("LivePlayerCtrl", "retry resolved: " + resolved);
                // Also drops the result if playback was stopped (exoUrl null) while resolving.
                if (exoPlayer == null || exoPlayer != requestPlayer || exoUrl == null) return;
                exoPlayer.setMediaItem(MediaItem.fromUri(toUri(resolved)));
                exoPlayer.prepare();
                exoPlayer.play();
            });
            return;
        }
        Log.d("LivePlayerCtrl", "retry aborted: url=" + exoUrl + " exoSelected=" + isExoEngine());
    }

    // ─── Heartbeat (diagnostic only) ─────────────────────────────
    //   Logs Exo state every 10s. No recovery logic here.
    private final Runnable exoHeartbeat = new Runnable() {
        // Reposts first, so it keeps running even when it returns early with no player.
        @Override public void run() {
            handler.postDelayed(this, EXO_HEARTBEAT_MS);
            if (exoPlayer == null || !isExoEngine() || exoUrl == null) return;
            int state = exoPlayer.getPlaybackState();
            boolean playing = exoPlayer.isPlaying();
            long pos = exoPlayer.getCurrentPosition();
            long buf = exoPlayer.getBufferedPosition();
            Log.d("LivePlayerCtrl", "[EXO-HB] state=" + state + " isPlaying=" + playing
                    + " pos=" + pos + "ms buf=" + buf + "ms");
        }
    };

    // ─── ExoPlayer stall watchdog ─────────────────────────────────
    //   Checks every 5s whether Exo is frozen (STATE_READY, playing, position not
    //   advancing), STATE_READY but not playing for too long, or in STATE_ENDED /
    //   STATE_IDLE. Restarts if detected.
    private long exoFrozenSince = 0;
    /**
     * Each run reposts first; a restart path then removes that post, and the rebuild posts a fresh
     * watchdog. Example: READY and playing at position 1000 from t0; when the same 1000 is still
     * seen at t0+15000 the stream is reloaded.
     */
    private final Runnable exoStallWatchdog = new Runnable() {
        @Override public void run() {
            handler.postDelayed(this, EXO_STALL_CHECK_INTERVAL_MS);
            if (exoPlayer == null || !isExoEngine() || exoUrl == null) return;

            int state = exoPlayer.getPlaybackState();
            boolean isPlaying = exoPlayer.isPlaying();
            long now = SystemClock.elapsedRealtime();

            if (state == Player.STATE_READY && isPlaying) {
                // Normal playback — reset "not playing" timer
                exoNotPlayingSince = 0;
                // Check if position is advancing (frozen = stuck without errors)
                long pos = exoPlayer.getCurrentPosition();
                // The first poll after a reset sees -1, so it records the position and starts the
                // frozen timer.
                if (pos == exoLastPosition) {
                    if (exoFrozenSince > 0 && now - exoFrozenSince >= STALL_THRESHOLD_MS) {
                        Log.d("LivePlayerCtrl", "[EXO-STALL] pos stuck at " + pos + " for "
                                + (now - exoFrozenSince) + "ms — restarting");
                        Toast.makeText(activity, "Reconnecting...", Toast.LENGTH_SHORT).show();
                        exoNotPlayingSince = 0;
                        exoFrozenSince = 0;
                        exoLastPosition = -1;
                        handler.removeCallbacks(this);
                        reloadStream();
                        return;
                    }
                } else {
                    exoLastPosition = pos;
                    exoFrozenSince = now;
                }
            } else if (state == Player.STATE_READY && !isPlaying) {
                // Paused or stalled — give it time, then restart
                if (exoNotPlayingSince == 0) {
                    exoNotPlayingSince = now;
                    Log.d("LivePlayerCtrl", "[EXO-STALL] STATE_READY but not playing — watching");
                } else if (now - exoNotPlayingSince >= STALL_THRESHOLD_MS * 2) {
                    Log.d("LivePlayerCtrl", "[EXO-STALL] STATE_READY not playing for "
                            + (now - exoNotPlayingSince) + "ms — restarting");
                    Toast.makeText(activity, "Reconnecting...", Toast.LENGTH_SHORT).show();
                    exoNotPlayingSince = 0;
                    handler.removeCallbacks(this);
                    reloadStream();
                    return;
                }
            } else {
                // STATE_ENDED / STATE_IDLE are abnormal for live: restart, except
                // within STALL_THRESHOLD_MS of the load start.
                // STATE_BUFFERING is left to bufferTimeoutTask.
                if (state == Player.STATE_ENDED || state == Player.STATE_IDLE) {
                    long nowRealtime = SystemClock.elapsedRealtime();
                    if (urlStartTime > 0
                            && (nowRealtime - urlStartTime) < STALL_THRESHOLD_MS) {
                        return;
                    }
                    Log.d("LivePlayerCtrl", "[EXO-STALL] state=" + state + " — abnormal for live, restarting");
                    Toast.makeText(activity, "Reconnecting...", Toast.LENGTH_SHORT).show();
                    exoNotPlayingSince = 0;
                    handler.removeCallbacks(this);
                    reloadStream();
                    return;
                }
                // BUFFERING clears the not-playing timer, so READY-not-playing time is counted
                // only without interruption.
                exoNotPlayingSince = 0;
            }
        }
    };

    // ─── VLC stall + start-timeout watchdog ───────────────────────
    //   Polls every 3s while a VLC URL is loaded and Exo isn't engaged, and
    //   schedules a retry when:
    //     1. the position hasn't advanced for the stall threshold
    //     2. VLC never reported a position after the start timeout
    //     3. VLC is prepared but hasn't been playing for the threshold
    //     4. the timeline jumped backwards or far forwards
    private final Runnable vlcStallWatchdog = new Runnable() {
        // Reposts first; when a stall is found, the post is removed and scheduleVlcRetry takes
        // over.
        @Override public void run() {
            handler.postDelayed(this, VLC_STALL_CHECK_MS);
            if (vlcPlayer == null || isExoEngine() || vlcUrl == null) return;

            long now = SystemClock.elapsedRealtime();
            long pos = vlcPlayer.getVlcTime();
            boolean playing = vlcPlayer.isPlaying();
            boolean prepared = vlcPlayer.isPrepared;
            Log.d("LivePlayerCtrl", "[VLC-STALL] polledTime=" + pos
                    + " lastPolled=" + lastVlcPosition
                    + " playing=" + playing
                    + " prepared=" + prepared
                    + " notPlaying=" + (vlcNotPlayingSince > 0 ? (now - vlcNotPlayingSince) + "ms" : "no"));
            // The frozen timer moves only when a valid position changes; it stays 0 until the
            // first change, which is what case 2 checks. Going from -1 to 0 counts as a change.
            if (pos >= 0 && pos != lastVlcPosition) {
                vlcFrozenSince = now;
            }
            boolean frozen = false;
            String reason = "";

            // Case 1: position hasn't advanced for the stall threshold
            if (vlcFrozenSince > 0 && now - vlcFrozenSince >= VLC_STALL_THRESHOLD_MS) {
                frozen = true;
                reason = "position frozen at " + lastVlcPosition + " for " + (now - vlcFrozenSince) + "ms";
            }

            // Case 2: never started — no position change seen since start
            if (!frozen && vlcFrozenSince == 0 && vlcStartTime > 0
                    && now - vlcStartTime >= VLC_START_TIMEOUT_MS) {
                frozen = true;
                reason = "never started after " + (now - vlcStartTime) + "ms";
            }

            // Case 3: prepared but not playing.
            if (!frozen && prepared && vlcStartTime > 0
                    && now - vlcStartTime >= VLC_START_TIMEOUT_MS) {
                if (!playing) {
                    if (vlcNotPlayingSince == 0) vlcNotPlayingSince = now;
                    if (now - vlcNotPlayingSince >= VLC_NOT_PLAYING_THRESHOLD_MS) {
                        frozen = true;
                        reason = "VLC not playing for " + (now - vlcNotPlayingSince) + "ms";
                    }
                } else {
                    vlcNotPlayingSince = 0;
                }
            }

            // Case 4: timeline jump backwards, or far more forward than elapsed time
            if (!frozen && lastVlcPosition >= 0 && pos >= 0 && lastPollTime > 0) {
                long observed = pos - lastVlcPosition;
                long elapsed = now - lastPollTime;
                if (observed < -VLC_TIME_BACKJUMP_MS
                        || (elapsed > 0 && observed > elapsed * 3 + VLC_TIME_FORWARDJUMP_SLACK_MS)) {
                    frozen = true;
                    reason = "time jump " + lastVlcPosition + "→" + pos + " (delta=" + observed + "ms in " + elapsed + "ms)";
                }
            }

            // A poll with no valid position keeps the last good one, so case 4 compares across it.
            if (pos >= 0) lastVlcPosition = pos;
            lastPollTime = now;

            if (frozen) {
                Log.d("LivePlayerCtrl", "[VLC-STALL] " + reason + " — restarting");
                Toast.makeText(activity, "Reconnecting...", Toast.LENGTH_SHORT).show();
                // scheduleVlcRetry also removes it; retryVlcPlayback posts a fresh one.
                handler.removeCallbacks(this);  // scheduleVlcRetry rearms
                scheduleVlcRetry();
            }
        }
    };

    // ─── Video fit ────────────────────────────────────────────────

    private void requestVideoFit() {
        // Posted so the fit runs after the view has a surface and layout.
        View view = playerView;
        if (view == null) return;
        view.post(this::applyVideoFit);
    }

    /**
     * Resets the surface to fill its parent and clears scale, translation, rotation and any
     * TextureView transform, leaving sizing to the PlayerView resize mode.
     */
    private void applyVideoFit() {
        PlayerView playerView = this.playerView;
        if (playerView == null) return;
        View surfaceView = playerView.getVideoSurfaceView();
        if (surfaceView == null) return;
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        if (params != null && (params.width != ViewGroup.LayoutParams.MATCH_PARENT
                || params.height != ViewGroup.LayoutParams.MATCH_PARENT)) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            surfaceView.setLayoutParams(params);
        }
        surfaceView.setScaleX(1f); surfaceView.setScaleY(1f);
        surfaceView.setTranslationX(0f); surfaceView.setTranslationY(0f);
        surfaceView.setRotation(0f);
        if (surfaceView instanceof TextureView)
            ((TextureView) surfaceView).setTransform(null);
        surfaceView.requestLayout(); surfaceView.invalidate();
        playerView.requestLayout();
    }

    // ─── ExoPlayer resize ─────────────────────────────────────────

    private int getExoResizeMode() { return EXO_RESIZE_MODES[resizeMode]; }
    /**
     * Advances and wraps around, e.g. index 2 (fill) → 0 (fit), then shows the new mode's label.
     */
    private void cycleExoResize() {
        if (playerView == null) return;
        resizeMode = (resizeMode + 1) % EXO_RESIZE_MODES.length;
        playerView.setResizeMode(getExoResizeMode());
        Toast.makeText(activity, getResizeModeLabel(), Toast.LENGTH_SHORT).show();
    }
    /**
     * Any mode other than fill or zoom gets the fit label.
     */
    private String getResizeModeLabel() {
        switch (getExoResizeMode()) {
            case AspectRatioFrameLayout.RESIZE_MODE_FILL:
                return activity.getString(R.string.player_resize_stretch);
            case AspectRatioFrameLayout.RESIZE_MODE_ZOOM:
                return activity.getString(R.string.player_resize_crop);
            default:
                return activity.getString(R.string.player_resize_fit);
        }
    }

    // ─── Subtitles / Tracks ───────────────────────────────────────

    private boolean showTrackDialog(int type, boolean showError) {
        // Returns true when a dialog was shown. It tries the TrackUtils list first, then for text
        // the language options; the not-found toast appears only with showError.
        if (exoPlayer != null && trackSelector != null) {
            List<TrackUtils.SelectableTrack> entries =
                    TrackUtils.buildTrackList(exoPlayer, trackSelector, type);
            if (!entries.isEmpty()) {
                List<DialogItem> dialogItems = new ArrayList<>();
                for (int i = 0; i < entries.size(); i++) {
                    TrackUtils.SelectableTrack track = entries.get(i);
                    DialogItem item = new DialogItem();
                    item.setIndex(i);
                    item.setTitle(track.label);
                    item.setSelected(track.available);
                    dialogItems.add(item);
                }
                // Every type other than audio gets the subtitle title.
                String title = (type == C.TRACK_TYPE_AUDIO) ? "audio" : "subtitle";
                TrackSelectionDialog.show(activity, title,
                        dialogItems, selected -> onExoTrackChosen(entries, selected));
                return true;
            }

            if (type == C.TRACK_TYPE_TEXT) {
                List<SubtitleOption> subtitleOptions = buildSubtitleOptions();
                if (!subtitleOptions.isEmpty()) {
                    showSubtitleDialog(subtitleOptions);
                    return true;
                }
                if (showError)
                    Toast.makeText(activity, "Subtitle not found.", Toast.LENGTH_LONG).show();
                return false;
            }
        }

        if (type == C.TRACK_TYPE_TEXT && showError)
            Toast.makeText(activity, "Subtitle not found.", Toast.LENGTH_LONG).show();
        return false;
    }

    /**
     * Dialog indices match the options list, whose entry 0 is the Off option.
     */
    private void showSubtitleDialog(List<SubtitleOption> options) {
        List<DialogItem> dialogItems = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            SubtitleOption option = options.get(i);
            DialogItem item = new DialogItem();
            item.setIndex(i);
            item.setTitle(option.label);
            item.setSelected(option.selected);
            dialogItems.add(item);
        }
        TrackSelectionDialog.show(activity, "subtitle",
                dialogItems, selected -> onExoSubtitleChosen(options, selected));
    }

    /**
     * Deduplicates by normalised language, or by label when there is none; e.g. two English tracks
     * give one entry. Off is prepended and marked only when nothing else is; the preferred
     * language is marked even if not selected.
     */
    private List<SubtitleOption> buildSubtitleOptions() {
        List<SubtitleOption> out = new ArrayList<>();
        if (trackSelector == null || exoPlayer == null) return out;
        Tracks groups = tracks != null ? tracks : exoPlayer.getCurrentTracks();
        String preferred = getPreferredLanguage();
        Set<String> keys = new HashSet<>();
        boolean hasSelected = false;
        int index = 1;
        for (Tracks.Group group : groups.getGroups()) {
            if (group.getType() != C.TRACK_TYPE_TEXT) continue;
            for (int i = 0; i < group.length; i++) {
                Format format = group.getTrackFormat(i);
                String lang = normalizeLanguage(format.language);
                // The label number counts every text track, skipped duplicates included.
                String label = TrackUtils.getTrackLabel(format, index++);
                String key = !TextUtils.isEmpty(lang) ? "lang:" + lang : "label:" + label;
                if (!keys.add(key)) continue;
                boolean sel = group.isTrackSelected(i) ||
                        (!TextUtils.isEmpty(preferred) && TextUtils.equals(preferred, lang));
                if (sel) hasSelected = true;
                out.add(new SubtitleOption(lang, label, sel, false));
            }
        }
        if (!out.isEmpty()) {
            out.add(0, new SubtitleOption(null, "Off", !hasSelected, true));
        }
        return out;
    }

    private void onExoSubtitleChosen(List<SubtitleOption> options, DialogItem selected) {
        // Index 0 is the Off option; out-of-range indices are ignored.
        int idx = selected.getIndex();
        if (idx < 0 || idx >= options.size()) return;
        SubtitleOption option = options.get(idx);
        applySubtitleTrack(option.language, option.off);
    }

    private void onExoTrackChosen(List<TrackUtils.SelectableTrack> entries, DialogItem selected) {
        int idx = selected.getIndex();
        // Out-of-range indices are ignored.
        if (idx < 0 || idx >= entries.size()) return;
        TrackUtils.applyTrackSelection(trackSelector, entries.get(idx));
    }

    /**
     * Clears per-renderer text overrides, then either disables the text type or enables it with
     * the chosen preferred language; a null language clears the preference.
     */
    private void applySubtitleTrack(String language, boolean off) {
        if (trackSelector == null) return;
        DefaultTrackSelector.Parameters.Builder builder =
                trackSelector.buildUponParameters();
        disableTextTracks(builder);
        if (off) {
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, true);
            builder.setPreferredTextLanguage(null);
        } else {
            builder.setTrackTypeDisabled(C.TRACK_TYPE_TEXT, false);
            builder.setPreferredTextLanguage(language);
        }
        trackSelector.setParameters(builder);
    }

    /**
     * For every text renderer it clears selection overrides and re-enables the renderer; it does
     * nothing before tracks have been mapped.
     */
    private void disableTextTracks(DefaultTrackSelector.Parameters.Builder builder) {
        if (trackSelector == null) return;
        MappingTrackSelector.MappedTrackInfo info = trackSelector.getCurrentMappedTrackInfo();
        if (info == null) return;
        for (int i = 0; i < info.getRendererCount(); i++) {
            if (info.getRendererType(i) == C.TRACK_TYPE_TEXT) {
                builder.clearSelectionOverrides(i);
                builder.setRendererDisabled(i, false);
            }
        }
    }

    /**
     * Only the first preferred text language is used, normalised like track languages so
     * buildSubtitleOptions can compare them.
     */
    private String getPreferredLanguage() {
        if (trackSelector == null) return null;
        List<String> langs = trackSelector.getParameters().preferredTextLanguages;
        return (langs == null || langs.isEmpty()) ? null : normalizeLanguage(langs.get(0));
    }

    private String normalizeLanguage(String lang) {
        return TrackUtils.normalizeLanguageTag(lang);
    }

    // ─── Layout / misc ────────────────────────────────────────────

    private void onLayoutMeasured(View v) {
        // Zero sizes from a view not yet laid out are ignored.
        if (v.getWidth() > 0 && v.getHeight() > 0) {
            setVideoSize(v.getWidth(), v.getHeight());
            if (isExoEngine()) requestVideoFit();
        }
    }

    private void hideLoadingBar() { progressBar.setVisibility(View.GONE); }

    private void hideLoadingBarDelayed() { progressBar.setVisibility(View.GONE); }

    /**
     * bringToFront keeps the bar drawn above whichever video view was shown last.
     */
    private void showLoading() {
        if (progressBar == null) return;
        progressBar.bringToFront();
        progressBar.setVisibility(View.VISIBLE);
    }

    private void setLoading(boolean loading) {
        // Repeated calls with the same value do not notify again.
        if (loadingShown == loading) return;
        loadingShown = loading;
        notifyCallback();
    }

    private void notifyCallback() {
        if (callback != null) callback.onStateChanged();
    }

    private Uri toUri(String url) {
        // Anything starting with "http" (so also https) is parsed as a URI; any other string is
        // treated as a local file path, e.g. "/sdcard/a.ts" becomes a file URI.
        return url.startsWith("http") ? Uri.parse(url) : Uri.fromFile(new File(url));
    }

    /**
     * One row of the fallback subtitle dialog; off marks the synthetic Off entry, and language may
     * be null for tracks without a tag.
     */
    public static class SubtitleOption {
        public final String language;
        public final String label;
        public final boolean selected;
        public final boolean off;

        public SubtitleOption(String language, String label, boolean selected, boolean off) {
            this.language = language;
            this.label = label;
            this.selected = selected;
            this.off = off;
        }
    }
}
