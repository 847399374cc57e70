/*
 * Plays one media URL at a time in a Media3 ExoPlayer behind a full-screen overlay of controls,
 * with resume, automatic retry, picture-in-picture and next-episode auto-play. handleIntent reads
 * the launch extras and calls preparePlayer, which builds a fresh player, resolves the URL's
 * redirects asynchronously and starts playback. A player listener then drives the buffering
 * indicator, the one-second progress clock, the stall watch and end-of-stream handling. Player
 * errors, buffering timeouts and detected stalls all go through retryPlayback, which schedules
 * reloadCurrentUrl until MAX_RETRIES is reached. Taps, long presses, D-pad and confirm keys all
 * seek through seekBy, with steps that grow the longer a key or button is held. Posted Runnables
 * share one main-looper Handler and are cleared in onDestroy.
 */
package com.dorvobex.iptv.player.activities;

import app.dao.ContentRepository;
import app.playback.PlaybackLauncher;

import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.VideoSize;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultLoadControl;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.SeekParameters;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.exoplayer.upstream.DefaultLoadErrorHandlingPolicy;
import androidx.media3.extractor.DefaultExtractorsFactory;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.media3.ui.PlayerView;

import com.bumptech.glide.Glide;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.libvlc.common.TrackDialog;
import com.dorvobex.iptv.player.cache.UrlRedirectResolver;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.utils.AppReviewManager;
import com.dorvobex.iptv.player.utils.SeriesInfoCache;
import com.dorvobex.iptv.player.utils.TrackUtils;
import com.dorvobex.iptv.player.views.CircleProgressBar;

import tracks.TrackItem;
import timeformat.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Registers itself as the SeekBar listener, so drag callbacks arrive here and are filtered on the
 * SeekBar's max, which stays at 1 until a real duration is known.
 */
public class ExoPlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * Key-repeat events arriving less than 500 ms after the last applied hold step yield a step of
     * 0 and are dropped, so a held key seeks at most twice a second.
     */
    private static final long SEEK_CONTROL_LOCK_MS = 500L;

    // The seek step grows the longer a seek key or button is held.
    public static final long[] seekThresholdsMs = {
            1_200L, 2_500L, 4_000L, 5_500L, 7_000L
    };

    /**
     * Has one entry more than seekThresholdsMs: index i is used while the hold time is below
     * threshold i, and the last entry covers holds of 7000 ms or more. For example a 3000 ms hold
     * passes 1200 and 2500 but is below 4000, giving 180000 ms.
     */
    public static final long[] seekStepsMs = {
            60_000L, 120_000L, 180_000L, 240_000L, 300_000L, 300_000L
    };

    /**
     * Doubles as the delay before the next episode starts automatically in
     * showNextEpisodeOrFinish.
     */
    private static final long CONTROL_HIDE_TIMEOUT_MS = 5000L;
    /**
     * Counted across reloads because reloadCurrentUrl restores the count that preparePlayer
     * zeroes; it is reset only when the player reaches STATE_READY.
     */
    private static final int  MAX_RETRIES             = 30;
    /**
     * With checks every 5 s and a stuck-position threshold of 15 s measured with a strict
     * greater-than, a frozen position is usually caught on the fourth check, about 20 s after the
     * baseline.
     */
    private static final long STALL_CHECK_INTERVAL_MS = 5000L;
    private static final long FREEZE_TIMEOUT_MS       = 10_000L;
    private static final long STALL_POSITION_THRESH_MS = 15_000L;

    /**
     * Created on the main looper so every posted Runnable, including retries and timeouts, runs on
     * the UI thread and may touch views and the player.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Assigned in onCreate and set back to null in onDestroy.
     */
    public static ExoPlayerActivity currentInstance;

    /**
     * Raw list taken from the "media_list" extra or rebuilt from SeriesInfoCache; findNextEpisode
     * casts it to a list of BaseModel and looks only at its episode entries.
     */
    public ArrayList       mediaList;
    /**
     * Together with mediaList this is the reference point for finding the next episode by season
     * and episode number.
     */
    public SeriesInfoModel.Episodes currentEpisode;
    public PlayerModel playerModel;
    public ConnectionInfoModel connectionInfo;
    /**
     * The unresolved URL last handed to the player; reloadCurrentUrl reloads it, and setting it to
     * null makes retries, buffering timeouts and health checks return without acting.
     */
    public String pendingUrl;
    /**
     * Lets handleIntent and loadMedia tell a repeated request for the same stream from a new one.
     */
    public String lastMediaUrl;

    public View controlsLayout;
    public View episodeOverlay;

    public ProgressBar bufferingIndicator;
    public TextView titleView, positionView, durationView, episodeTitleView;
    public ImageView audioButton, subtitleButton, episodeImageView,
            aspectRatioButton, pipButton, backButton, playPauseButton, rewindButton, forwardButton;
    public SeekBar seekBar;
    public CircleProgressBar countdownProgress;
    public PlayerView playerView;
    public Button cancelButton;

    public ExoPlayer exoPlayer;
    public DefaultTrackSelector trackSelector;
    public AspectRatioFrameLayout aspectRatioFrame;

    public List<AspectRatioOption> aspectRatioModes;
    /**
     * Index into aspectRatioModes, advanced modulo the list size by cycleAspectRatio.
     */
    public int aspectRatioIndex;
    /**
     * Width divided by height of the decoded video, or 0 until a video size with non-zero height
     * arrives.
     */
    public float pixelRatio;
    public VideoSize videoSize = VideoSize.UNKNOWN;
    public boolean pipSupported;
    /**
     * False from preparePlayer until the new player first reaches STATE_READY; it gates progress
     * updates, enterPip and onUserLeaveHint.
     */
    public boolean playbackReady;
    /**
     * Remembers across onPause and onResume whether playback should be resumed.
     */
    public boolean wasPlayingOnPause;
    public boolean inPipTransition;

    /**
     * clockRunnable reposts itself every second; hideControlsRunnable and autoPlayRunnable are
     * one-shot.
     */
    public Runnable clockRunnable, hideControlsRunnable, autoPlayRunnable;
    public CountDownTimer episodeCountDownTimer;

    /**
     * True while a finger drags the seek bar, so updateProgressUi does not move the thumb under
     * the user.
     */
    public boolean userSeeking;
    public long durationMs;
    /**
     * Set by every seek and cleared on STATE_READY, so the buffering caused by a seek does not
     * start the 15 s buffering timeout.
     */
    public boolean seeking;

    public int  retryCount;
    /**
     * Stall-watch bookkeeping: last sampled position, wall-clock time it last changed, and
     * wall-clock time of the last rendered frame.
     */
    public long lastPlaybackPosition   = -1;
    public long lastPositionChangeTime = 0;
    public long lastFrameRenderedTime  = 0;

    /**
     * Kept as final fields so the same Runnable instance can later be removed with
     * removeCallbacks; a new lambda each time could not be cancelled.
     */
    public final Runnable stallCheckRunnable   = this::checkPlaybackHealth;
    public final Runnable retryRunnable        = this::reloadCurrentUrl;
    public final Runnable bufferingTimeoutRunnable = this::onBufferingTimeout;

    public BroadcastReceiver pipControlReceiver;

    /**
     * D-pad hold state for the seek bar: down time of the press being tracked, its direction (-1
     * or 1), when it started and when a step was last applied; Long.MIN_VALUE means no press is
     * tracked.
     */
    public long dpadHoldDownTime = Long.MIN_VALUE;
    public int  dpadHoldKeyCode  = 0;
    public long dpadHoldStartTime = 0;
    public long dpadHoldLastTime  = 0;

    /**
     * Same hold bookkeeping for confirm keys pressed on the rewind and forward buttons, cleared by
     * resetKeyHoldState on key up.
     */
    public long keyHoldDownTime = Long.MIN_VALUE;
    public int  keyHoldCode     = 0;
    public long keyHoldStartTime = 0;
    public long keyHoldLastTime  = 0;

    /**
     * Hold-seek state for long presses: holdDirection 0 means no hold is active, and
     * pendingHoldSeek is the repeating Runnable to cancel.
     */
    public int holdDirection;
    public long holdStartMs;
    public Runnable pendingHoldSeek;

    /**
     * Converts a whole number of minutes to milliseconds, for example "90" gives 5,400,000; zero,
     * negative and non-numeric text all give 0, which callers read as "no duration".
     */
    public static long parseMinutesToMillis(String value) {
        try {
            long minutes = Long.parseLong(value);
            return minutes > 0 ? minutes * 60_000L : 0;
        } catch (NumberFormatException ignored) {
            return 0;
        }
    }

    /**
     * The PiP control receiver is registered before the views exist, and bindViews must run before
     * handleIntent because handleIntent writes into titleView.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.animation_player_new);
        currentInstance = this;
        pipSupported    = PlaybackLauncher.supportsPictureInPicture(this);

        pipControlReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action matches the broadcast built in buildPipActions, so the PiP play/pause
                // button toggles playback and then rebuilds its own icon.
                if ("com.dorvobex.iptv.player.PIP_MEDIA_CONTROL".equals(intent.getAction())) {
                    togglePlayPause();
                    updatePipActions();
                }
            }
        };
        IntentFilter pipIntentFilter = new IntentFilter("com.dorvobex.iptv.player.PIP_MEDIA_CONTROL");
        // From API 33 a receiver must declare whether it is exported; RECEIVER_NOT_EXPORTED limits
        // it to broadcasts from this app, which matches the package set on the PiP broadcast
        // intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(pipControlReceiver, pipIntentFilter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(pipControlReceiver, pipIntentFilter);
        }

        bindViews();
        handleIntent();
    }

    /**
     * setIntent is needed so handleIntent reads the new extras through getIntent; a new intent
     * with the same URL as the current one leaves playback untouched.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    /**
     * Reads the player model, connection, media list and current episode from the launch intent,
     * then either finishes with a toast, ignores a repeated URL, or prepares the player at the
     * saved resume position.
     */
    private void handleIntent() {
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        playerModel    = getIntent().getParcelableExtra("player_model");

        mediaList      = getIntent().getParcelableArrayListExtra("media_list");
        currentEpisode = getIntent().getParcelableExtra("current_episode");

        boolean hasMediaList = mediaList != null && !mediaList.isEmpty();
        // Falls back to the cached series episode list only when no list came with the intent but
        // an episode did, so next-episode lookup still works.
        if (!hasMediaList && currentEpisode != null) {
            SeriesInfoModel seriesModel = SeriesInfoCache.get(currentEpisode.getSeries_id());
            if (seriesModel != null && seriesModel.getEpisodesList() != null) {
                mediaList = new ArrayList<>();
                mediaList.addAll(seriesModel.getEpisodesList());
            }
        }

        if (playerModel == null || TextUtils.isEmpty(playerModel.getMedia_url())) {
            Toast.makeText(this, "Can't play this media.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // A re-delivered intent for the stream already playing returns here, so the player is not
        // rebuilt and playback is not restarted.
        if (lastMediaUrl != null && lastMediaUrl.equals(playerModel.getMedia_url())) {
            return;
        }

        lastMediaUrl = playerModel.getMedia_url();
        titleView.setText(playerModel.getMedia_name());
        // Non-zero only for timeshift URLs carrying a minutes value; getDurationMs prefers it over
        // the player's own duration.
        durationMs = parseDurationFromUrl(playerModel.getMedia_url());

        preparePlayer(playerModel.getMedia_url(), playerModel.getResume_time());
    }

    /**
     * Looks child views up inside controlsLayout and episodeOverlay, so those ids must exist under
     * those containers, then wires every listener, the focus chain and the Runnables.
     */
    private void bindViews() {
        playerView         = findViewById(R.id.player_view);
        bufferingIndicator = findViewById(R.id.buffering_indicator);
        controlsLayout     = findViewById(R.id.controls_layout);
        episodeOverlay     = findViewById(R.id.next_episode_overlay);

        backButton      = controlsLayout.findViewById(R.id.back_button);
        playPauseButton = controlsLayout.findViewById(R.id.play_pause_button);
        rewindButton    = controlsLayout.findViewById(R.id.rewind_button);
        forwardButton   = controlsLayout.findViewById(R.id.forward_button);
        aspectRatioButton = controlsLayout.findViewById(R.id.aspect_ratio_button);
        pipButton       = controlsLayout.findViewById(R.id.pip_button);
        audioButton     = controlsLayout.findViewById(R.id.audio_button);
        subtitleButton  = controlsLayout.findViewById(R.id.subtitle_button);
        seekBar         = controlsLayout.findViewById(R.id.seek_bar);
        positionView    = controlsLayout.findViewById(R.id.position_view);
        durationView    = controlsLayout.findViewById(R.id.duration_view);
        titleView       = controlsLayout.findViewById(R.id.title_view);

        episodeTitleView    = episodeOverlay.findViewById(R.id.episode_title_view);
        countdownProgress   = episodeOverlay.findViewById(R.id.countdown_progress);
        cancelButton        = episodeOverlay.findViewById(R.id.cancel_button);
        episodeImageView    = episodeOverlay.findViewById(R.id.episode_image_view);

        backButton.setOnClickListener(this::onBackClick);
        playPauseButton.setOnClickListener(this::onPlayPauseClick);
        rewindButton.setOnClickListener(this::onRewindClick);
        rewindButton.setOnLongClickListener(this::onRewindLongClick);
        // The touch listeners return false so click and long click still fire; they only stop a
        // hold seek when the finger lifts or the gesture is cancelled.
        rewindButton.setOnTouchListener(this::onRewindTouch);
        rewindButton.setOnKeyListener(this::onRewindKey);
        forwardButton.setOnClickListener(this::onForwardClick);
        forwardButton.setOnLongClickListener(this::onForwardLongClick);
        forwardButton.setOnTouchListener(this::onForwardTouch);
        forwardButton.setOnKeyListener(this::onForwardKey);
        audioButton.setOnClickListener(this::onAudioClick);
        subtitleButton.setOnClickListener(this::onSubtitleClick);
        aspectRatioButton.setOnClickListener(this::onAspectClick);
        pipButton.setOnClickListener(this::onPipClick);

        cancelButton.setOnClickListener(this::onCancelClick);

        // TV mode hides the PiP button; the aspect ratio button is shown only in phone mode.
        if (PlaybackLauncher.detectTvMode(this)) {
            pipButton.setVisibility(View.GONE);
        }
        if (PlaybackLauncher.isPhoneMode(this)) {
            aspectRatioButton.setVisibility(View.VISIBLE);
        } else {
            aspectRatioButton.setVisibility(View.GONE);
        }

        seekBar.setOnSeekBarChangeListener(this);
        // The seek bar takes D-pad focus but not touch focus; handleDpadKey consumes left and
        // right key-down events, so those seeks go through seekBy rather than the SeekBar's own
        // key increment.
        seekBar.setFocusable(true);
        seekBar.setFocusableInTouchMode(false);
        seekBar.setKeyProgressIncrement(clampToInt(30_000L));
        seekBar.setOnKeyListener(this::onSeekBarKey);

        // Up from any transport button lands on the seek bar, down from it returns to play/pause,
        // and up from it reaches the back button.
        rewindButton.setNextFocusUpId(R.id.seek_bar);
        playPauseButton.setNextFocusUpId(R.id.seek_bar);
        forwardButton.setNextFocusUpId(R.id.seek_bar);
        seekBar.setNextFocusDownId(R.id.play_pause_button);
        seekBar.setNextFocusUpId(R.id.back_button);

        // Both overlays start hidden; the first tap or D-pad key reveals the controls.
        controlsLayout.setVisibility(View.GONE);
        episodeOverlay.setVisibility(View.GONE);

        playerView.setOnClickListener(this::onPlayerViewClick);
        hideControlsRunnable = this::hideControls;
        clockRunnable = new Runnable() {
            @Override public void run() {
                updateProgressUi();
                handler.postDelayed(this, 1000);
            }
        };
        initAspectRatioModes();
    }

    private void onBackClick(View v)          { finish(); }
    private void onPlayPauseClick(View v)      { togglePlayPause(); }
    /**
     * A tap on rewind goes back 10 s, while a tap on forward goes ahead 30 s.
     */
    private void onRewindClick(View v)         { seekBy(-10_000); }

    /**
     * Returning true consumes the long click so the short click handler does not also seek.
     */
    private boolean onRewindLongClick(View v)  { startHoldSeek(-1); return true; }

    private boolean onRewindTouch(View v, MotionEvent e) {
        if (e == null) return false;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopHoldSeek();
        }
        return false;
    }

    /**
     * Confirm keys on the focused rewind button seek backwards through handleSeekKey.
     */
    private boolean onRewindKey(View v, int keyCode, KeyEvent e) {
        return handleSeekKey(-1, keyCode, e);
    }

    private void onForwardClick(View v)        { seekBy(30_000); }

    private boolean onForwardLongClick(View v) { startHoldSeek(1); return true; }

    private boolean onForwardTouch(View v, MotionEvent e) {
        if (e == null) return false;
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            stopHoldSeek();
        }
        return false;
    }

    private boolean onForwardKey(View v, int keyCode, KeyEvent e) {
        return handleSeekKey(1, keyCode, e);
    }

    private void onAudioClick(View v)       { showTrackSelection(C.TRACK_TYPE_AUDIO); }
    private void onSubtitleClick(View v)    { showTrackSelection(C.TRACK_TYPE_TEXT);  }

    private void onAspectClick(View v)      { cycleAspectRatio(); }

    private void onPipClick(View v)         { enterPip();          }

    private void onCancelClick(View v)      { onBackPressed();     }

    private boolean onSeekBarKey(View v, int keyCode, KeyEvent e) { return handleDpadKey(keyCode, e); }

    private void onPlayerViewClick(View v) { toggleControls(); }

    /**
     * List order is the cycle order: fit, fill, zoom, fixed 16:9, fixed 4:3, then an entry with
     * the same fit settings as the first. Only the two fixed entries use their own ratio; the
     * others follow the video's pixelRatio.
     */
    public final void initAspectRatioModes() {
        aspectRatioModes = new ArrayList<>();
        aspectRatioModes.add(new AspectRatioOption(getString(R.string.res_default),   AspectRatioFrameLayout.RESIZE_MODE_FIT,              0f,         false));
        aspectRatioModes.add(new AspectRatioOption(getString(R.string.resize_mode_fill), AspectRatioFrameLayout.RESIZE_MODE_FILL,  0f,         false));
        aspectRatioModes.add(new AspectRatioOption(getString(R.string.resize_mode_crop), AspectRatioFrameLayout.RESIZE_MODE_ZOOM,         0f,         false));
        aspectRatioModes.add(new AspectRatioOption("16:9",                                   AspectRatioFrameLayout.RESIZE_MODE_FIT, 16f / 9f,      true));
        aspectRatioModes.add(new AspectRatioOption("4:3",                                    AspectRatioFrameLayout.RESIZE_MODE_FIT, 4f / 3f,       true));
        aspectRatioModes.add(new AspectRatioOption(getString(R.string.resize_mode_original), AspectRatioFrameLayout.RESIZE_MODE_FIT,         0f,         false));
    }

    /**
     * Ignored while the next-episode overlay is showing, so a tap cannot bring the controls up
     * over it.
     */
    public final void toggleControls() {
        if (episodeOverlay.getVisibility() == View.VISIBLE) return;
        if (isControlsVisible()) hideControls();
        else                     showControls();
    }

    /**
     * Focusing play/pause gives D-pad users a starting point, and the hide timer begins at once.
     */
    public final void showControls() {
        controlsLayout.setVisibility(View.VISIBLE);
        playPauseButton.requestFocus();
        scheduleHideControls();
    }

    /**
     * Stops any hold seek first so hidden buttons cannot keep seeking after the controls
     * disappear.
     */
    public final void hideControls() {
        stopHoldSeek();
        controlsLayout.setVisibility(View.GONE);
        handler.removeCallbacks(hideControlsRunnable);
    }

    /**
     * Removing before posting keeps at most one pending hide, so each interaction restarts the
     * full 5 s window.
     */
    public final void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, CONTROL_HIDE_TIMEOUT_MS);
    }

    /**
     * Hides the controls, fills the overlay with the episode's title and image, and starts the
     * countdown ring.
     */
    public final void showEpisodeOverlay(final SeriesInfoModel.Episodes episode) {
        controlsLayout.setVisibility(View.GONE);
        episodeOverlay.setVisibility(View.VISIBLE);
        episodeTitleView.setText(episode.getTitle());
        Glide.with(this).load(episode.getMovie_image()).into(episodeImageView);
        startEpisodeCountdown();
    }

    /**
     * The timer only animates the ring from 0 to 1 over 5 s; the actual switch to the next episode
     * is the separately posted autoPlayRunnable. For example, with 2000 ms left the ring shows
     * (5000 - 2000) / 5000 = 0.6.
     */
    public final void startEpisodeCountdown() {
        if (episodeCountDownTimer != null) episodeCountDownTimer.cancel();
        episodeCountDownTimer = new CountDownTimer(5000, 5) {
            @Override
            public void onTick(long millisUntilFinished) {
                countdownProgress.setProgress((5000 - millisUntilFinished) / 5000f);
            }

            @Override public void onFinish() { countdownProgress.setProgress(1); }
        }.start();
    }

    /**
     * Hides the overlay and drops the countdown timer so it stops updating the ring.
     */
    public final void cancelEpisodeOverlay() {
        episodeOverlay.setVisibility(View.GONE);
        if (episodeCountDownTimer != null) {
            episodeCountDownTimer.cancel();
            episodeCountDownTimer = null;
        }
    }

    /**
     * Returns the first episode in mediaList with the same season and an episode number one higher
     * than the current one, for example season 2 episode 6 after season 2 episode 5. The first
     * episode of a later season is never returned, so the last episode of a season yields null.
     */
    public final SeriesInfoModel.Episodes findNextEpisode() {
        if (mediaList == null || currentEpisode == null) return null;
        for (BaseModel item : (ArrayList<BaseModel>) mediaList) {
            if (item instanceof SeriesInfoModel.Episodes) {
                SeriesInfoModel.Episodes episode = (SeriesInfoModel.Episodes) item;
                int episodeNum  = Integer.parseInt(episode.getEpisode_num());
                int expectedNum = Integer.parseInt(currentEpisode.getEpisode_num()) + 1;
                if (Integer.parseInt(episode.getSeason()) == Integer.parseInt(currentEpisode.getSeason())
                        && episodeNum == expectedNum) {
                    return episode;
                }
            }
        }
        return null;
    }

    /**
     * Swaps the media item on the existing player instead of building a new one through
     * preparePlayer; a request for the URL already loaded goes to relaunchAfterPip, which acts
     * only in picture-in-picture.
     */
    public void loadMedia(PlayerModel model) {
        if (model == null || exoPlayer == null) return;
        playerModel = model;
        durationMs = parseDurationFromUrl(model.getMedia_url());
        if (TextUtils.equals(lastMediaUrl, model.getMedia_url())) {
            relaunchAfterPip();
            return;
        }
        lastMediaUrl = model.getMedia_url();
        pendingUrl = model.getMedia_url();
        // Drops a retry queued for the previous stream before the new one is loaded.
        handler.removeCallbacks(retryRunnable);
        titleView.setText(model.getMedia_name());
        // The player may be released while the redirect is being resolved, so the callback checks
        // for null before using it.
        UrlRedirectResolver.resolveAsync(model.getMedia_url(), resolved -> {
            if (exoPlayer == null) return;
            exoPlayer.setMediaItem(MediaItem.fromUri(toPlayableUri(resolved)));
            exoPlayer.prepare();
            if (model.getResume_time() > 0) exoPlayer.seekTo(model.getResume_time());
            exoPlayer.play();
        });
    }

    /**
     * In picture-in-picture the task is closed at the end of playback; otherwise the next episode
     * is offered with a 5 s auto-play, or, when there is none, the end is handled as a back press.
     */
    public final void showNextEpisodeOrFinish() {
        if (isInPipMode()) {
            finishAndRemoveTask();
            return;
        }
        SeriesInfoModel.Episodes nextEpisode = findNextEpisode();
        if (nextEpisode == null) {
            onBackPressed();
        } else {
            showEpisodeOverlay(nextEpisode);
            // Cancelling an earlier auto-play keeps a single pending one even if playback ends
            // twice.
            if (autoPlayRunnable != null) handler.removeCallbacks(autoPlayRunnable);
            autoPlayRunnable = () -> autoPlayEpisode(nextEpisode);
            handler.postDelayed(autoPlayRunnable, CONTROL_HIDE_TIMEOUT_MS);
        }
    }

    private void autoPlayEpisode(SeriesInfoModel.Episodes seriesInfoModel) {
        cancelEpisodeOverlay();
        playEpisode(seriesInfoModel);
    }

    /**
     * Plays an episode by restarting this activity with updated extras rather than loading it into
     * the current player. If the episode's series id already contains "http" it is used as the URL
     * with no resume time; otherwise the stream URL is built from the connection and the resume
     * time is taken from history. Requires connectionInfo and playerModel, both set by
     * handleIntent.
     */
    public final void playEpisode(SeriesInfoModel.Episodes episode) {
        if (connectionInfo == null) return;

        String url = episode.getSeries_id();
        long resumeTime = 0;
        if (!url.contains("http")) {
            url = PlaybackLauncher.buildStreamUrl(this, connectionInfo, "series",
                    episode.getId(), episode.getContainer_extension());
            List<HistoryModel> historyList = ContentRepository.initialize(this)
                    .getHistoryByType(connectionInfo.getUid(), episode.getSeries_id());
            // Scans every history entry for the series; when several match the episode id, the
            // last one wins.
            for (HistoryModel item : historyList) {
                if (item.getEpisode_id() != null && item.getEpisode_id().equals(episode.getId())) {
                    resumeTime = item.getResume_time();
                }
            }
        }

        playerModel.setImage_url(episode.getMovie_image());
        playerModel.setMedia_name(episode.getTitle());
        playerModel.setStream_id(url);
        playerModel.setMedia_url(url);
        playerModel.setResume_time(resumeTime);

        Intent intent = getIntent();
        intent.putExtra("player_model", playerModel);
        intent.putExtra("current_episode", episode);
        // finish comes before startActivity with the same intent object, and
        // overridePendingTransition(0, 0) hides the switch between the two instances.
        finish();
        startActivity(intent);
        overridePendingTransition(0, 0);
    }

    /**
     * Wraps around the list, for example from index 5 back to (5 + 1) % 6 = 0.
     */
    public final void cycleAspectRatio() {
        if (aspectRatioModes == null || aspectRatioModes.isEmpty()) return;
        aspectRatioIndex = (aspectRatioIndex + 1) % aspectRatioModes.size();
        applyAspectRatio(true);
    }

    /**
     * Fixed options set their own ratio; the rest use pixelRatio, and a ratio of 0 (video size not
     * known yet) leaves the frame's current ratio as it is. aspectRatioFrame is null until
     * preparePlayer has attached a player.
     */
    public final void applyAspectRatio(boolean showToast) {
        if (aspectRatioModes == null || aspectRatioModes.isEmpty()) return;
        AspectRatioOption option = aspectRatioModes.get(aspectRatioIndex);
        playerView.setResizeMode(option.resizeMode);
        if (aspectRatioFrame != null) {
            float ratio = option.useFixedRatio ? option.aspectRatio : pixelRatio;
            if (ratio > 0) aspectRatioFrame.setAspectRatio(ratio);
        }
        if (showToast) {
            Toast.makeText(this, option.title, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * PictureInPictureParams exist only from API 26, and updating them matters only while the
     * window is in picture-in-picture.
     */
    private void updatePipActions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || !isInPictureInPictureMode()) return;
        setPictureInPictureParams(new PictureInPictureParams.Builder()
                .setActions(buildPipActions())
                .build());
    }

    /**
     * Builds the single PiP play/pause action. The label and icon reflect the state at build time,
     * which is why onIsPlayingChanged rebuilds them. The broadcast is limited to this package;
     * FLAG_UPDATE_CURRENT with a fixed request code reuses one PendingIntent, and FLAG_IMMUTABLE
     * satisfies the mutability flag that newer Android versions require.
     */
    public final ArrayList<RemoteAction> buildPipActions() {
        ArrayList<RemoteAction> actions = new ArrayList<>();
        Intent broadcastIntent = new Intent("com.dorvobex.iptv.player.PIP_MEDIA_CONTROL");
        broadcastIntent.setPackage(getPackageName());
        PendingIntent broadcastPendingIntent = PendingIntent.getBroadcast(
                this, 123, broadcastIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
        );
        boolean isPlaying = exoPlayer != null && exoPlayer.isPlaying();
        Icon icon = Icon.createWithResource(this,
                isPlaying ? R.drawable.baseline_pause_pip : R.drawable.baseline_play_arrow_pip);
        actions.add(new RemoteAction(
                icon,
                isPlaying ? "Pause" : "Play",
                isPlaying ? "Pause playback" : "Start playback",
                broadcastPendingIntent
        ));
        return actions;
    }

    /**
     * Tears down the current player and builds a new one with its own track selector, data
     * sources, buffering limits and listener, then resolves the URL and starts playback at
     * resumeTime. It zeroes retryCount and clears the clock, retry and timeout Runnables first, so
     * reloadCurrentUrl has to restore the count afterwards.
     */
    public final void preparePlayer(String url, long resumeTime) {
        handler.removeCallbacks(clockRunnable);
        handler.removeCallbacks(retryRunnable);
        handler.removeCallbacks(bufferingTimeoutRunnable);
        retryCount = 0;

        hideControls();
        setButtonsEnabled(false);
        playbackReady = false;
        releasePlayer();
        bufferingIndicator.setVisibility(View.VISIBLE);
        resetProgressUi();

        trackSelector = new DefaultTrackSelector(this);

        // Constant-bitrate seeking lets streams without a seek index still be seeked by estimating
        // byte offsets; the subtitle formats come from TrackUtils for captions inside transport
        // streams.
        DefaultExtractorsFactory extractorsFactory =
                new DefaultExtractorsFactory()
                        .setConstantBitrateSeekingEnabled(true)
                        .setTsSubtitleFormats(TrackUtils.createClosedCaptionFormats());

        // Cross-protocol redirects allow http to https hops; connects fail after 10 s and stalled
        // reads after 15 s, and either failure reaches onPlayerError.
        DefaultHttpDataSource.Factory httpFactory =
                new DefaultHttpDataSource.Factory()
                        .setUserAgent("GAMMAIPTVPLAYER.v74.apk")
                        .setAllowCrossProtocolRedirects(true)
                        .setConnectTimeoutMs(10_000)
                        .setReadTimeoutMs(15_000);

        // DefaultDataSource also serves file URIs, which toPlayableUri produces for non-http
        // paths, and sends network URIs to the http factory.
        DefaultDataSource.Factory dataSourceFactory =
                new DefaultDataSource.Factory(this, httpFactory);

        DefaultMediaSourceFactory mediaSourceFactory =
                new DefaultMediaSourceFactory(dataSourceFactory, extractorsFactory);

        // No automatic loader retries; retries are handled by retryPlayback().
        mediaSourceFactory.setLoadErrorHandlingPolicy(new DefaultLoadErrorHandlingPolicy() {
            @Override
            public int getMinimumLoadableRetryCount(int minimumLoadableRetryCount) {
                // With no minimum loader retries, a failed load surfaces through onPlayerError and
                // the activity's own retry counter.
                return 0;
            }
        });

        // Decoder fallback lets playback continue on another decoder when the preferred one fails
        // to initialise.
        DefaultRenderersFactory renderersFactory =
                new DefaultRenderersFactory(this)
                        .setEnableDecoderFallback(true);

        // Buffers at least 5 s and at most 30 s, starts after 2.5 s and resumes after a rebuffer
        // once 3 s are loaded.
        DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
                .setBufferDurationsMs(5_000, 30_000, 2_500, 3_000)
                .build();

        exoPlayer = new ExoPlayer.Builder(this)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(trackSelector)
                .setMediaSourceFactory(mediaSourceFactory)
                .setLoadControl(loadControl)
                .setSeekParameters(SeekParameters.NEXT_SYNC)
                .build();
        exoPlayer.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        // Each rendered frame stamps lastFrameRenderedTime, which checkPlaybackHealth uses to
        // detect frozen video.
        exoPlayer.setVideoFrameMetadataListener((presentationTimeUs, releaseTimeNs, format, mediaFormat) -> lastFrameRenderedTime = System.currentTimeMillis());
        playerView.setPlayer(exoPlayer);
        // The content frame inside PlayerView whose ratio applyAspectRatio overrides.
        aspectRatioFrame = playerView.findViewById(R.id.exo_aspect_ratio);

        exoPlayer.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Log.d("ExoPlayerAct", "state=" + playbackState);
                // Buffering that is not caused by a seek gets a 15 s limit before
                // onBufferingTimeout tries a retry.
                if (playbackState == Player.STATE_BUFFERING) {
                    bufferingIndicator.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(bufferingTimeoutRunnable);
                    if (!seeking) {
                        handler.postDelayed(bufferingTimeoutRunnable, 15_000);
                    }
                } else if (playbackState == Player.STATE_READY) {
                    seeking = false;
                    handler.removeCallbacks(bufferingTimeoutRunnable);
                    handler.removeCallbacks(retryRunnable);
                    retryCount = 0;
                    playbackReady = true;
                    bufferingIndicator.setVisibility(View.GONE);
                    setButtonsEnabled(true);
                    updatePlayPauseIcon();
                    updateProgressUi();
                    handler.post(clockRunnable);
                    startStallWatch();
                } else if (playbackState == Player.STATE_ENDED) {
                    handler.removeCallbacks(bufferingTimeoutRunnable);
                    stopStallWatch();
                    showNextEpisodeOrFinish();
                } else {
                    handler.removeCallbacks(bufferingTimeoutRunnable);
                    stopStallWatch();
                }
            }

            @Override
            public void onVideoSizeChanged(VideoSize incomingVideoSize) {
                videoSize = incomingVideoSize;
                if (videoSize.height > 0) {
                    // For example 1920x1080 gives about 1.78; a zero height keeps the previous
                    // ratio instead of dividing by zero.
                    pixelRatio = (float) videoSize.width / videoSize.height;
                }
                applyAspectRatio(false);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Log.d("ExoPlayerAct", "onPlayerError: " + error.getMessage());
                // Every playback error is handled by a delayed reload rather than an error screen.
                retryPlayback();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                updatePlayPauseIcon();
                updatePipActions();
            }
        });

        // The unresolved URL is kept so each retry starts from the original address, not from a
        // redirect target.
        pendingUrl = url;
        UrlRedirectResolver.resolveAsync(url, resolved -> {
            if (exoPlayer == null) return;
            Uri videoUri = toPlayableUri(resolved);
            MediaItem mediaItem = MediaItem.fromUri(videoUri);
            exoPlayer.setMediaItem(mediaItem);
            exoPlayer.prepare();
            // The resume position is in milliseconds and is applied before play so playback starts
            // there.
            if (resumeTime > 0) exoPlayer.seekTo(resumeTime);
            exoPlayer.play();
        });
    }

    /**
     * Reloads from position 0 through a full preparePlayer, which builds a new player. retryCount
     * is carried over the reload.
     */
    public final void reloadCurrentUrl() {
        Log.d("ExoPlayerAct", "retryExoPlayback url=" + pendingUrl);
        if (pendingUrl == null) return;

        // Reloads always restart at position 0.
        long pos = 0;
        // preparePlayer sets retryCount to 0; restoring it keeps counting toward MAX_RETRIES,
        // otherwise a failing stream would retry forever.
        int retries = retryCount;
        releasePlayer();
        preparePlayer(pendingUrl, pos);
        retryCount = retries;
    }

    /**
     * Cancels the retry, the buffering timeout and the stall watch tied to the old player;
     * exoPlayer becomes null so pending callbacks that check it stop early.
     */
    public final void releasePlayer() {
        handler.removeCallbacks(retryRunnable);
        handler.removeCallbacks(bufferingTimeoutRunnable);
        stopStallWatch();
        if (exoPlayer != null) {
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Disabled until the player is ready, with half alpha so the state is visible on screen.
     */
    public final void setButtonsEnabled(boolean enabled) {
        audioButton.setEnabled(enabled);
        subtitleButton.setEnabled(enabled);
        aspectRatioButton.setEnabled(enabled);
        pipButton.setEnabled(enabled);
        float alpha = enabled ? 1f : 0.5f;
        audioButton.setAlpha(alpha);
        subtitleButton.setAlpha(alpha);
        aspectRatioButton.setAlpha(alpha);
        pipButton.setAlpha(alpha);
    }

    /**
     * Runs 15 s after buffering started and acts only if the player is still buffering and retries
     * have not been abandoned.
     */
    public final void onBufferingTimeout() {
        if (exoPlayer == null) return;
        if (exoPlayer.getPlaybackState() != Player.STATE_BUFFERING) return;
        if (pendingUrl == null) return;

        Log.d("ExoPlayerAct", "buffering timeout — retrying");
        retryPlayback();
    }

    /**
     * Takes a fresh baseline for position and frame time so the first check does not compare
     * against values from before playback was ready.
     */
    public final void startStallWatch() {
        handler.removeCallbacks(stallCheckRunnable);
        lastPlaybackPosition   = (exoPlayer != null) ? exoPlayer.getCurrentPosition() : -1;
        lastPositionChangeTime = System.currentTimeMillis();
        lastFrameRenderedTime  = System.currentTimeMillis();
        handler.postDelayed(stallCheckRunnable, STALL_CHECK_INTERVAL_MS);
    }

    public final void stopStallWatch() {
        handler.removeCallbacks(stallCheckRunnable);
    }

    // Retries when the position stops advancing or no frame has been rendered for a while.
    public final void checkPlaybackHealth() {
        // Only a player that is READY and playing is judged; paused or buffering periods skip the
        // checks but keep the polling alive. For example, with a position stuck since the
        // baseline, the check at 20 s sees 20000 > 15000 and retries.
        if (exoPlayer == null || pendingUrl == null) return;

        if (exoPlayer.getPlaybackState() == Player.STATE_READY && exoPlayer.isPlaying()) {
            long now = System.currentTimeMillis();
            long currentPos = exoPlayer.getCurrentPosition();

            if (currentPos != lastPlaybackPosition) {
                lastPlaybackPosition   = currentPos;
                lastPositionChangeTime = now;
            } else if (now - lastPositionChangeTime > STALL_POSITION_THRESH_MS) {
                Log.d("ExoPlayerAct", "stall detected — position stuck at " + currentPos + "ms, retrying");
                stopStallWatch();
                retryPlayback();
                return;
            }

            // A non-zero frame timestamp older than 10 s triggers a retry even while the position
            // still advances.
            if (lastFrameRenderedTime > 0 && now - lastFrameRenderedTime > FREEZE_TIMEOUT_MS) {
                Log.d("ExoPlayerAct", "video freeze detected — no frames rendered for "
                        + (now - lastFrameRenderedTime) + "ms, retrying");
                stopStallWatch();
                retryPlayback();
                return;
            }
        }

        // Reposts itself; the two retry branches return before this, so a retry stops the polling
        // until the next READY restarts it.
        handler.postDelayed(stallCheckRunnable, STALL_CHECK_INTERVAL_MS);
    }

    /**
     * Schedules reloadCurrentUrl after 3 s and counts the attempt; once 30 attempts have been made
     * it stops for good, clearing pendingUrl so timeouts and health checks no longer act. For
     * example, a count of 29 becomes 30 and reloads, and the next failure sees 30 and gives up.
     */
    public final void retryPlayback() {
        if (retryCount >= MAX_RETRIES) {
            handler.removeCallbacks(retryRunnable);
            handler.removeCallbacks(bufferingTimeoutRunnable);
            pendingUrl = null;
            bufferingIndicator.setVisibility(View.GONE);
            Toast.makeText(this, "Stream unavailable", Toast.LENGTH_LONG).show();
            return;
        }
        retryCount++;
        bufferingIndicator.setVisibility(View.VISIBLE);
        Toast.makeText(this, "Loading the stream now", Toast.LENGTH_SHORT).show();
        handler.removeCallbacks(retryRunnable);
        handler.removeCallbacks(bufferingTimeoutRunnable);
        handler.postDelayed(retryRunnable, 3_000);
    }

    /**
     * Each toggle also restarts the controls' hide timer.
     */
    public final void togglePlayPause() {
        if (exoPlayer == null) return;
        if (exoPlayer.isPlaying()) exoPlayer.pause();
        else                       exoPlayer.play();
        updatePlayPauseIcon();
        scheduleHideControls();
    }

    /**
     * Reflects isPlaying right after play or pause; onIsPlayingChanged calls it again when the
     * player's state settles.
     */
    public final void updatePlayPauseIcon() {
        if (playPauseButton == null || exoPlayer == null) return;
        playPauseButton.setImageResource(
                exoPlayer.isPlaying()
                        ? R.drawable.baseline_pause_24
                        : R.drawable.baseline_play_arrow_24
        );
    }

    // Repeats the seek every 500 ms while a seek button is held down.
    public final void startHoldSeek(final int direction) {
        // Applies the first step at once with a hold time of 0 (60 s), then every 500 ms uses the
        // step for the time held so far, for example 180 s per tick after 3 s. It keeps going
        // until stopHoldSeek runs on touch release, hideControls or onDestroy.
        if (direction == 0 || exoPlayer == null) return;
        stopHoldSeek();
        holdDirection = direction;
        holdStartMs   = SystemClock.uptimeMillis();

        long step = seekStepForDuration(0);
        seekBy(direction * step);

        pendingHoldSeek = new Runnable() {
            @Override public void run() {
                if (holdDirection == 0 || exoPlayer == null) return;
                long heldFor    = Math.max(0, SystemClock.uptimeMillis() - holdStartMs);
                long currentStep = seekStepForDuration(heldFor);
                seekBy(holdDirection * currentStep);
                handler.postDelayed(this, 500L);
            }
        };
        handler.postDelayed(pendingHoldSeek, 500L);
    }

    /**
     * Zeroing holdDirection also stops a tick that is already running, because the Runnable checks
     * it before seeking.
     */
    public final void stopHoldSeek() {
        holdDirection = 0;
        if (pendingHoldSeek != null) {
            handler.removeCallbacks(pendingHoldSeek);
            pendingHoldSeek = null;
        }
    }

    /**
     * Handles left and right on the focused seek bar: the first key-down seeks 30 s, repeats go
     * through computeDpadSeekStep. Left and right are consumed even when a repeat is throttled,
     * while other keys return false so focus can still move.
     */
    public final boolean handleDpadKey(int keyCode, KeyEvent event) {
        if (event == null || event.getAction() != KeyEvent.ACTION_DOWN) return false;

        int direction = keyCodeToDirection(keyCode);
        long step     = computeDpadSeekStep(direction, event);
        if (step <= 0) return direction != 0;

        seekBy(direction * step);
        scheduleHideControls();
        return true;
    }

    /**
     * Handles confirm keys on the rewind and forward buttons. Every event of these keys is
     * consumed, so the key-down seeks through computeHoldSeekStep instead of the button's click
     * listener, and key up clears the hold state.
     */
    public final boolean handleSeekKey(int direction, int keyCode, KeyEvent event) {
        if (!isSeekKey(keyCode) || event == null) return false;
        if (event.getAction() == KeyEvent.ACTION_UP) {
            resetKeyHoldState();
            return true;
        }
        if (event.getAction() != KeyEvent.ACTION_DOWN) return true;

        long step = computeHoldSeekStep(direction, event);
        if (step > 0) seekBy(direction * step);
        return true;
    }

    public final int keyCodeToDirection(int keyCode) {
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT)  return -1;
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) return  1;
        return 0;
    }

    /**
     * A key-down with repeat count 0 starts a new hold and returns 30 s. A repeat counts only if
     * it has the same down time and direction, at most once per 500 ms, with the step taken from
     * the hold time. For example a repeat 1300 ms into the hold gives 120 s.
     */
    public final long computeDpadSeekStep(int direction, KeyEvent event) {
        if (direction == 0 || event == null) return 0;

        if (event.getRepeatCount() == 0) {
            dpadHoldDownTime  = event.getDownTime();
            dpadHoldKeyCode   = direction;
            dpadHoldStartTime = event.getEventTime();
            dpadHoldLastTime  = event.getEventTime();
            return 30_000L;
        }

        if (event.getDownTime() != dpadHoldDownTime || direction != dpadHoldKeyCode) return 0;
        if (event.getEventTime() - dpadHoldLastTime < SEEK_CONTROL_LOCK_MS) return 0;

        dpadHoldLastTime = event.getEventTime();
        long heldFor = Math.max(0, event.getEventTime() - dpadHoldStartTime);
        return seekStepForDuration(heldFor);
    }

    /**
     * Same scheme as computeDpadSeekStep, but the first press seeks 30 s forward or 10 s back,
     * matching a tap on the buttons.
     */
    public final long computeHoldSeekStep(int direction, KeyEvent event) {
        if (direction == 0 || event == null) return 0;

        if (event.getRepeatCount() == 0) {
            keyHoldDownTime  = event.getDownTime();
            keyHoldCode      = direction;
            keyHoldStartTime = event.getEventTime();
            keyHoldLastTime  = event.getEventTime();
            return direction > 0 ? 30_000 : 10_000;
        }

        if (event.getDownTime() != keyHoldDownTime || direction != keyHoldCode) return 0;
        if (event.getEventTime() - keyHoldLastTime < SEEK_CONTROL_LOCK_MS) return 0;

        keyHoldLastTime = event.getEventTime();
        long heldFor = Math.max(0, event.getEventTime() - keyHoldStartTime);
        return seekStepForDuration(heldFor);
    }

    public final void resetKeyHoldState() {
        keyHoldDownTime  = Long.MIN_VALUE;
        keyHoldCode      = 0;
        keyHoldStartTime = 0;
        keyHoldLastTime  = 0;
    }

    public final boolean isSeekKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_DPAD_CENTER
                || keyCode == KeyEvent.KEYCODE_ENTER
                || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER
                || keyCode == KeyEvent.KEYCODE_SPACE
                || keyCode == KeyEvent.KEYCODE_BUTTON_A;
    }

    /**
     * Moves D-pad focus up to the seek bar only when the controls are visible and focus is on
     * rewind, play/pause or forward, and restarts the hide timer when it succeeds.
     */
    public final boolean focusSeekBar() {
        if (!isControlsVisible() || seekBar == null) return false;

        View focused = getCurrentFocus();
        if (focused == null) return false;

        int fid = focused.getId();
        if (fid != R.id.rewind_button && fid != R.id.play_pause_button && fid != R.id.forward_button) {
            return false;
        }

        if (seekBar.requestFocus()) {
            scheduleHideControls();
            return true;
        }
        return false;
    }

    /**
     * Clamps the target to 0 and, when a duration is known, to the duration; with an unknown
     * duration only the lower bound applies. For example, at 50 s a -60 s step lands on 0, and at
     * 90 s of 100 s a +30 s step lands on 100 s. Sets seeking so the buffering that follows does
     * not start the buffering timeout.
     */
    public final void seekBy(long requestedDeltaMs) {
        if (exoPlayer == null) return;

        long currentPos   = exoPlayer.getCurrentPosition();
        long duration     = getDurationMs();
        long targetPos    = currentPos + requestedDeltaMs;

        if (targetPos < 0) targetPos = 0;
        if (duration > 0) targetPos  = Math.min(targetPos, duration);

        seeking = true;
        handler.removeCallbacks(bufferingTimeoutRunnable);
        exoPlayer.seekTo(targetPos);
        updateProgressUi();
        scheduleHideControls();
    }

    /**
     * Example: a hold of 8000 ms passes every threshold and falls back to the last step, 300000
     * ms.
     */
    public final long seekStepForDuration(long heldMs) {
        for (int i = 0; i < seekThresholdsMs.length; i++) {
            if (heldMs < seekThresholdsMs[i]) return seekStepsMs[i];
        }
        return seekStepsMs[seekStepsMs.length - 1];
    }

    /**
     * A duration parsed from a timeshift URL wins over the player's; an unknown duration becomes
     * 0, which callers treat as no upper bound and no usable seek bar.
     */
    public final long getDurationMs() {
        if (exoPlayer == null) return 0;
        if (durationMs > 0) return durationMs;
        long playerDuration = exoPlayer.getDuration();
        // C.TIME_UNSET means the duration is unknown
        return playerDuration != C.TIME_UNSET ? playerDuration : 0;
    }

    /**
     * A max of 1 marks the seek bar as unusable, and the SeekBar callbacks ignore drags while max
     * stays at 1 or less.
     */
    public final void resetProgressUi() {
        positionView.setText(TimeFormatter.format(0));
        durationView.setText("--:--:--");
        seekBar.setMax(1);
        seekBar.setProgress(0);
    }

    /**
     * Skipped before the player is ready and during a drag. Progress is kept in milliseconds, so
     * clampToInt caps durations longer than Integer.MAX_VALUE ms (about 24.8 days).
     */
    public final void updateProgressUi() {
        if (!playbackReady) return;
        if (exoPlayer == null || userSeeking) return;

        long position   = exoPlayer.getCurrentPosition();
        long duration   = getDurationMs();

        positionView.setText(TimeFormatter.format(Math.max(position, 0)));

        if (duration > 0) {
            position = Math.min(position, duration);
            durationView.setText(TimeFormatter.format(duration));
            seekBar.setMax(clampToInt(duration));
            seekBar.setProgress(clampToInt(position));
        } else {
            durationView.setText("--:--:--");
            seekBar.setMax(1);
            seekBar.setProgress(0);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only the label follows the thumb during a drag; the actual seek waits for
        // onStopTrackingTouch.
        if (!fromUser || seekBar.getMax() <= 1) return;
        positionView.setText(TimeFormatter.format(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A drag pauses the auto-hide so the controls stay up while the user scrubs.
        if (seekBar.getMax() <= 1) return;
        userSeeking = true;
        handler.removeCallbacks(hideControlsRunnable);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (exoPlayer != null && seekBar.getMax() > 1) {
            seeking = true;
            handler.removeCallbacks(bufferingTimeoutRunnable);
            // The progress value is already a position in milliseconds, so it is passed to seekTo
            // as is.
            exoPlayer.seekTo(seekBar.getProgress());
        }
        userSeeking = false;
        scheduleHideControls();
    }

    public final boolean isControlsVisible() {
        return controlsLayout.getVisibility() == View.VISIBLE;
    }

    public final int clampToInt(long value) {
        if (value < 0)                  return 0;
        if (value > Integer.MAX_VALUE)  return Integer.MAX_VALUE;
        return (int) value;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes only if playback was running when the activity paused.
        if (exoPlayer != null && wasPlayingOnPause) {
            exoPlayer.play();
            wasPlayingOnPause = false;
        }
    }

    /**
     * Saves the position on every pause and pauses playback unless the window is in
     * picture-in-picture, where the activity is paused but still visible.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (exoPlayer != null) {
            wasPlayingOnPause = exoPlayer.isPlaying();
            if (playerModel != null) {
                saveProgress(connectionInfo, playerModel.getStream_id(), exoPlayer.getCurrentPosition());
            }
            if (!isInPictureInPictureMode()) {
                exoPlayer.pause();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stopping while still in picture-in-picture releases the player and closes the activity;
        // otherwise pending retries are cancelled and pendingUrl cleared so nothing reloads in the
        // background.
        if (isInPictureInPictureMode()) {
            releasePlayer();
            finish();
        } else {
            handler.removeCallbacks(retryRunnable);
            handler.removeCallbacks(bufferingTimeoutRunnable);
            pendingUrl = null;
            if (bufferingIndicator != null) bufferingIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, which
        // is ignored here.
        try {
            unregisterReceiver(pipControlReceiver);
        } catch (IllegalArgumentException ignored) {}
        stopHoldSeek();
        releasePlayer();
        // Clears every pending Runnable on the shared Handler, including the clock and any
        // auto-play that stopHoldSeek and releasePlayer do not cancel.
        handler.removeCallbacksAndMessages(null);
        currentInstance = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) return super.onKeyDown(keyCode, event);

        // Media keys work whether or not the controls are visible; center and enter first reveal
        // the controls, and up either reveals them or moves focus to the seek bar.
        switch (keyCode) {
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                togglePlayPause();
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                seekBy(-10_000);
                return true;
            case KeyEvent.KEYCODE_MEDIA_FAST_FORWARD:
                seekBy(30_000);
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                if (!isControlsVisible()) {
                    showControls();
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_UP:
                if (!isControlsVisible()) {
                    showControls();
                    return true;
                }
                if (focusSeekBar()) return true;
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first back press hides visible controls; the next leaves the activity.
     */
    @Override
    public void onBackPressed() {
        if (isControlsVisible()) {
            hideControls();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Runs the writes on an AsyncTask so the database is not touched on the UI thread. Both the
     * history time and the VOD time are stored for the same stream id; nothing is written when the
     * connection or stream id is null.
     */
    public final void saveProgress(ConnectionInfoModel connectionInfoModel, String streamId, long position) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                if (connectionInfoModel != null && streamId != null) {
                    ContentRepository.initialize(ExoPlayerActivity.this).setHistoryTime(connectionInfoModel.getUid(), streamId, position);
                    ContentRepository.initialize(ExoPlayerActivity.this).setVodTime(connectionInfoModel.getUid(), streamId, position);
                }
                return null;
            }
        }.execute();
    }

    // Reads the length of a timeshift stream, given in minutes in the path or the "duration" parameter.
    public static long parseDurationFromUri(Uri uri) {
        // The path search needs a segment starting with "timeshift" and reads the minutes three
        // segments later, for example /timeshift/a/b/120/c gives 7,200,000 ms. The "duration"
        // query parameter, for example ?duration=45 giving 2,700,000 ms, is tried only when the
        // URL mentions timeshift somewhere.
        if (uri == null) return 0;
        boolean isTimeshift = isTimeshift(uri);

        List<String> segments = null;
        try {
            segments = uri.getPathSegments();
        } catch (UnsupportedOperationException ignored) {}

        if (segments != null && !segments.isEmpty()) {
            for (int i = 0; i < segments.size(); i++) {
                String segment = segments.get(i);
                if (segment == null || !segment.startsWith("timeshift")) continue;

                isTimeshift = true;
                int durationIndex = i + 3;
                if (segments.size() > durationIndex) {
                    long duration = parseMinutesToMillis(segments.get(durationIndex));
                    if (duration > 0) return duration;
                }
            }
        }

        if (!isTimeshift) return 0;

        // getQueryParameter throws UnsupportedOperationException for opaque URIs, which here means
        // no duration.
        try {
            String durationParam = uri.getQueryParameter("duration");
            if (!TextUtils.isEmpty(durationParam)) {
                long duration = parseMinutesToMillis(durationParam);
                if (duration > 0) return duration;
            }
        } catch (UnsupportedOperationException ignored) {}
        return 0;
    }

    /**
     * Any parse failure is turned into 0, so a malformed URL never prevents playback.
     */
    public static long parseDurationFromUrl(String url) {
        if (TextUtils.isEmpty(url)) return 0;
        try {
            return parseDurationFromUri(Uri.parse(url));
        } catch (Exception ignored) {
            return 0;
        }
    }

    /**
     * Case-insensitive substring match anywhere in the URI, host and query included.
     */
    public static boolean isTimeshift(Uri uri) {
        return uri != null && uri.toString().toLowerCase(Locale.US).contains("timeshift");
    }

    /**
     * Anything not starting with "http" is treated as a local file path; an empty string gives
     * Uri.EMPTY.
     */
    public final Uri toPlayableUri(String url) {
        if (TextUtils.isEmpty(url)) return Uri.EMPTY;
        if (url.startsWith("http")) return Uri.parse(url);
        return Uri.fromFile(new File(url));
    }

    public boolean isInPipMode() {
        return isInPictureInPictureMode();
    }

    /**
     * Acts only in picture-in-picture: adds the fullscreen flag, turns off automatic PiP entry on
     * API 26+, and sends an intent with the current extras and player model that reorders this
     * activity to the front. When it arrives through onNewIntent with the same URL, handleIntent
     * returns early and playback continues.
     */
    public void relaunchAfterPip() {
        if (!isInPictureInPictureMode()) return;

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setAttributes(params);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setPictureInPictureParams(
                    new PictureInPictureParams.Builder()
                            .setAutoEnterEnabled(false)
                            .build()
            );
        }

        Intent relaunchIntent = new Intent(this, getClass());
        relaunchIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        relaunchIntent.putExtras(getIntent());
        relaunchIntent.putExtra("player_model", playerModel);
        startActivity(relaunchIntent);
    }

    public void enterPip() {
        // Requires PiP support and a ready player.
        if (inPipTransition || !pipSupported || !playbackReady) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                int width  = videoSize.width;
                int height = videoSize.height;
                PictureInPictureParams.Builder pipParams;
                float ratio;
                pipParams = new PictureInPictureParams.Builder();
                if (width != 0 && height != 0) {
                    ratio = (float) width / (float) height;
                    // The bounds are 1/2.39 and 2.39, the widest ratios accepted here; a 1920x1080
                    // video (1.78) keeps its ratio, anything outside falls back to the default
                    // window shape.
                    if (ratio >= 0.41841f && ratio <= 2.39f) {
                        pipParams.setAspectRatio(new Rational(width, height));
                    }
                }
                pipParams.setActions(buildPipActions());
                enterPictureInPictureMode(pipParams.build());
                AppReviewManager.factory.obtain(this).onActivityStarted(this);
            } catch (IllegalArgumentException e) {
                enterPictureInPictureMode();
            }
        } else {
            AppReviewManager.factory.obtain(this).onActivityStarted(this);
            enterPictureInPictureMode();
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Controls are hidden because they do not fit in the small window.
        if (isInPictureInPictureMode) hideControls();
    }

    @Override
    public void onUserLeaveHint() {
        // Leaving the app via home enters picture-in-picture when playback is ready.
        if (pipSupported && playbackReady) enterPip();
    }

    /**
     * Builds the selectable tracks of one type, shows them in a dialog and applies the chosen one.
     * An empty subtitle list shows a toast, while an empty audio list just returns.
     */
    public final void showTrackSelection(int trackType) {
        if (exoPlayer == null || trackSelector == null) return;

        final List<TrackUtils.SelectableTrack> options =
                TrackUtils.buildTrackList(exoPlayer, trackSelector, trackType);

        if (options.isEmpty()) {
            if (trackType == C.TRACK_TYPE_TEXT) {
                Toast.makeText(this, "Subtitle not found.", Toast.LENGTH_LONG).show();
            }
            return;
        }

        List<TrackItem> items = new ArrayList<>();
        for (int i = 0; i < options.size(); i++) {
            TrackUtils.SelectableTrack option = options.get(i);
            TrackItem item = new TrackItem();
            // The item position equals the index into options, which is how the dialog's choice is
            // mapped back to a track.
            item.setPosition(i);
            item.setLabel(option.label);
            item.setAvailable(option.available);
            items.add(item);
        }

        String title = trackType == C.TRACK_TYPE_AUDIO ? "audio" : "subtitle";
        TrackDialog.show(this, title, items, item -> {
            int position = item.getPosition();
            if (position >= 0 && position < options.size()) {
                TrackUtils.applyTrackSelection(trackSelector, options.get(position));
            }
        });
    }

    /**
     * Immutable settings for one aspect mode; aspectRatio is read only when useFixedRatio is true.
     */
    public static class AspectRatioOption {
        public final String title;
        public final int resizeMode;
        public final float aspectRatio;
        public final boolean useFixedRatio;

        public AspectRatioOption(String title, int resizeMode, float aspectRatio, boolean useFixedRatio) {
            this.title        = title;
            this.resizeMode   = resizeMode;
            this.aspectRatio  = aspectRatio;
            this.useFixedRatio = useFixedRatio;
        }
    }
}
