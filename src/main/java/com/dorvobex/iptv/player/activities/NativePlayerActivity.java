/*
 * Plays one media URL from the intent in a VideoView and drives an on-screen panel with
 * play/pause, a 10 s rewind, a 30 s forward and a seek bar. readIntentData starts playback, and
 * onPrepared then sets the duration, applies any resume seek and starts a one-second progress
 * loop. Play/pause, seeking and progress updates do nothing until prepared is true. All timers
 * share one main-thread Handler, and each control action restarts a five-second auto-hide. On
 * pause, the position is written to ContentRepository on a background thread, keyed by the
 * connection uid and the stream id.
 */
package com.dorvobex.iptv.player.activities;

import app.dao.ContentRepository;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.PlayerModel;

import utils.TimeFormatter;

/**
 * Plays one recording from the intent's player model in a VideoView. Controls hide on their own,
 * and the position is saved whenever the activity pauses once playback is prepared.
 */
public class NativePlayerActivity extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {
  /**
   * Step sizes in milliseconds: rewind goes back 10 s, forward skips 30 s, and the controls hide
   * after 5 s without input.
   */
  private static final long SEEK_BACK_MS = 10_000L;
  private static final long SEEK_FWD_MS = 30_000L;
  private static final long CONTROLS_HIDE_DELAY_MS = 5000L;

  public VideoView videoView;
  public ProgressBar progressBar;
  public View controlsView;

  public ImageView backButton, playPauseButton;
  public ImageView rewindButton, forwardButton;
  public ImageView shuffleButton, repeatButton, audioButton, subtitleButton;

  public SeekBar seekBar;
  public TextView currentTimeView, durationView, titleView;

  public PlayerModel playerModel;
  public ConnectionInfoModel connectionInfo;

  /**
   * Bound to the main looper, so every posted task can touch views. onDestroy clears all of its
   * tasks.
   */
  public final Handler mainHandler = new Handler(Looper.getMainLooper());

  /**
   * Kept as a single instance so that removeCallbacks can cancel the pending hide.
   */
  public final Runnable hideControlsTask = this::hideControls;

  /**
   * Reposts itself every 1000 ms. It runs from onPrepared until onDestroy removes all callbacks.
   */
  public final Runnable progressTask = new Runnable() {
    @Override
    public void run() {
      updateProgress();
      mainHandler.postDelayed(this, 1000);
    }
  };

  public boolean prepared = false;
  /**
   * True while the user drags the seek bar, so the progress loop does not move the thumb away from
   * the finger.
   */
  public boolean seeking = false;
  public boolean wasPlayingOnPause = false;
  /**
   * Clamped to 0 or more. A value of 0 means the length is unknown and turns off upper clamping of
   * seeks.
   */
  public int durationMs = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_native_player);

    // Views must be bound before readIntentData, which writes the title and may call finish.
    bindViews();
    readIntentData();
  }

  private void bindViews() {
    videoView = findViewById(R.id.videoView);
    progressBar = findViewById(R.id.progressBar);

    controlsView = findViewById(R.id.controlsPanel);

    backButton = controlsView.findViewById(R.id.ivBtnPlayerBack);
    playPauseButton = controlsView.findViewById(R.id.ivBtnPlayerPlayPause);
    rewindButton = controlsView.findViewById(R.id.ivBtnPlayerRewind);
    forwardButton = controlsView.findViewById(R.id.ivBtnPlayerForward);
    shuffleButton = controlsView.findViewById(R.id.ivBtnPlayerShuffle);
    repeatButton = controlsView.findViewById(R.id.ivBtnPlayerRepeat);
    audioButton = controlsView.findViewById(R.id.ivBtnPlayerMusic);
    subtitleButton = controlsView.findViewById(R.id.ivBtnPlayerSubtitle);

    seekBar = controlsView.findViewById(R.id.seekBar);
    currentTimeView = controlsView.findViewById(R.id.timeStart);
    durationView = controlsView.findViewById(R.id.timeEnd);
    titleView = controlsView.findViewById(R.id.channelName);

    backButton.setOnClickListener(this::onBackClicked);
    playPauseButton.setOnClickListener(this::onPlayPauseClicked);
    rewindButton.setOnClickListener(this::onRewindClicked);
    forwardButton.setOnClickListener(this::onForwardClicked);

    seekBar.setOnSeekBarChangeListener(this);

    // Shuffle, repeat, audio and subtitle have no handlers here. They are greyed out and made
    // unfocusable so D-pad navigation skips them.
    disableButton(shuffleButton);
    disableButton(repeatButton);
    disableButton(audioButton);
    disableButton(subtitleButton);

    // The controls start hidden and appear on a tap, a centre key or completion.
    controlsView.setVisibility(View.GONE);

    videoView.setOnClickListener(this::onVideoClicked);
  }

  public final void disableButton(ImageView button) {
    if (button == null) return;
    button.setEnabled(false);
    button.setFocusable(false);
    button.setAlpha(0.5f);
  }

  private void readIntentData() {
    connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
    playerModel = getIntent().getParcelableExtra("player_model");

    // A missing model or an empty URL ends the activity before startPlayback runs.
    if (playerModel == null || TextUtils.isEmpty(playerModel.getMedia_url())) {
      Toast.makeText(this, "Can't play this recording.", Toast.LENGTH_LONG).show();
      finish();
      return;
    }

    if (!TextUtils.isEmpty(playerModel.getMedia_name())) {
      titleView.setText(playerModel.getMedia_name());
    }

    startPlayback(playerModel.getMedia_url(), playerModel.getResume_time());
  }

  private void startPlayback(String mediaUrl, long resumeTime) {
    progressBar.setVisibility(View.VISIBLE);

    // Any URL starting with http, including https, goes through setVideoURI. Anything else is
    // treated as a file path.
    if (mediaUrl.startsWith("http")) {
      videoView.setVideoURI(Uri.parse(mediaUrl));
    } else {
      videoView.setVideoPath(mediaUrl);
    }

    // resumeTime is captured here and used only once preparation finishes.
    videoView.setOnPreparedListener(mp -> onPrepared(resumeTime, mp));

    videoView.setOnCompletionListener(mp -> onCompletion(mp));

    videoView.setOnErrorListener((mp, what, extra) -> onError(mp, what, extra));
  }

  public final void onPrepared(long resumeTime, MediaPlayer mediaPlayer) {
    prepared = true;
    // VideoView reports -1 when the length is unknown, so negative values become 0.
    durationMs = videoView.getDuration();
    if (durationMs < 0) {
      durationMs = 0;
    }
    seekBar.setMax(durationMs);
    durationView.setText(TimeFormatter.format(durationMs));

    // Resume times are in milliseconds and are narrowed to int. For example, a resume time of
    // 7_200_000 with a duration of 3_600_000 seeks to 3_600_000, and with a duration of 0 it seeks
    // to 7_200_000 unclamped.
    if (resumeTime > 0) {
      int resumeMs = (int) Math.min(resumeTime, Integer.MAX_VALUE);
      if (durationMs > 0) {
        resumeMs = Math.min(resumeMs, durationMs);
      }
      videoView.seekTo(resumeMs);
    }

    progressBar.setVisibility(View.GONE);
    videoView.start();
    updatePlayPauseIcon();
    // Starts the one-second progress loop, which keeps rescheduling itself.
    mainHandler.post(progressTask);
  }

  public final void onCompletion(MediaPlayer mediaPlayer) {
    updatePlayPauseIcon();
    // At the end of playback, the icon switches to play and the panel is shown so the user can
    // act.
    showControls();
  }

  public final boolean onError(MediaPlayer mp, int what, int extra) {
    progressBar.setVisibility(View.GONE);
    Toast.makeText(this, "Can't play this recording.", Toast.LENGTH_LONG).show();
    finish();
    // Returning true marks the error as handled, so VideoView shows no dialog of its own and no
    // completion callback follows.
    return true;
  }

  public final void onVideoClicked(View view) {
    toggleControls();
  }

  public final void onBackClicked(View view) {
    finish();
  }

  private void onPlayPauseClicked(View view) {
    togglePlayPause();
  }

  private void onRewindClicked(View view) {
    seekBy(-SEEK_BACK_MS);
  }

  private void onForwardClicked(View view) {
    seekBy(SEEK_FWD_MS);
  }

  private void toggleControls() {
    if (isControlsVisible()) {
      hideControls();
    } else {
      showControls();
    }
  }

  private boolean isControlsVisible() {
    return controlsView.getVisibility() == View.VISIBLE;
  }

  private void showControls() {
    controlsView.setVisibility(View.VISIBLE);
    // Focus goes to play/pause so that a remote's centre key acts on it right away.
    playPauseButton.requestFocus();
    scheduleHideControls();
  }

  private void hideControls() {
    controlsView.setVisibility(View.GONE);
    // Cancels any pending hide so that a stale timer cannot fire later.
    mainHandler.removeCallbacks(hideControlsTask);
  }

  private void scheduleHideControls() {
    // Removing first keeps at most one hide pending, so each interaction restarts the full 5 s.
    mainHandler.removeCallbacks(hideControlsTask);
    mainHandler.postDelayed(hideControlsTask, CONTROLS_HIDE_DELAY_MS);
  }

  private void togglePlayPause() {
    if (!prepared || videoView == null) return;
    if (videoView.isPlaying()) {
      videoView.pause();
    } else {
      videoView.start();
    }
    updatePlayPauseIcon();
    scheduleHideControls();
  }

  private void updatePlayPauseIcon() {
    if (playPauseButton == null || videoView == null) return;
    if (videoView.isPlaying()) {
      playPauseButton.setImageResource(R.drawable.selector_btn_player_pause);
    } else {
      playPauseButton.setImageResource(R.drawable.selector_btn_player_play);
    }
  }

  private void seekBy(long deltaMs) {
    if (!prepared || videoView == null) return;
    int current = videoView.getCurrentPosition();
    // The int position is widened to long before adding. For example, at 5_000 ms a rewind gives
    // -5_000, which becomes 0. At 3_590_000 ms with a duration of 3_600_000, forward gives
    // 3_620_000, which becomes 3_600_000.
    long newPosition = current + deltaMs;
    if (newPosition < 0) newPosition = 0;
    if (durationMs > 0 && newPosition > durationMs) newPosition = durationMs;
    videoView.seekTo((int) newPosition);
    // Refreshes the bar and the clock immediately instead of waiting up to a second for the loop.
    updateProgress();
    scheduleHideControls();
  }

  private void updateProgress() {
    if (!prepared || videoView == null || seeking) return;
    int position = videoView.getCurrentPosition();
    seekBar.setProgress(position);
    currentTimeView.setText(TimeFormatter.format(position));
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // Only drags update the label here. Programmatic setProgress calls from updateProgress already
    // set it.
    if (fromUser) {
      currentTimeView.setText(TimeFormatter.format(progress));
    }
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    seeking = true;
    // Keeps the controls open for as long as the thumb is held.
    mainHandler.removeCallbacks(hideControlsTask);
  }

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (videoView != null) {
      // Seeks before clearing seeking, so the next progress tick reads the new position.
      videoView.seekTo(seekBar.getProgress());
    }
    seeking = false;
    scheduleHideControls();
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (event.getAction() == KeyEvent.ACTION_DOWN) {
      // A centre or enter key toggles the panel. The media play/pause key works even while the
      // panel is hidden.
      if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
        toggleControls();
        return true;
      }
      if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE) {
        togglePlayPause();
        return true;
      }
      // Back first closes a visible panel. Only a second Back reaches super and leaves the
      // activity.
      if (keyCode == KeyEvent.KEYCODE_BACK && isControlsVisible()) {
        hideControls();
        return true;
      }
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void onBackPressed() {
    // Applies the same two-step back rule as onKeyDown.
    if (isControlsVisible()) {
      hideControls();
      return;
    }
    super.onBackPressed();
  }

  @Override
  public void onPause() {
    super.onPause();
    // The position is saved on every pause after preparation, whether or not the video was
    // playing.
    if (prepared && videoView != null && playerModel != null) {
      savePlaybackPosition(connectionInfo, playerModel.getStream_id(), videoView.getCurrentPosition());
    }
    if (videoView != null) {
      // Remembers whether the video was playing, so onResume restarts playback only when the user
      // had not paused it.
      wasPlayingOnPause = videoView.isPlaying();
      if (wasPlayingOnPause) {
        videoView.pause();
        updatePlayPauseIcon();
      }
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    if (prepared && wasPlayingOnPause && videoView != null) {
      videoView.start();
      updatePlayPauseIcon();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops the progress loop and any pending hide so that they cannot touch views after
    // destruction.
    mainHandler.removeCallbacksAndMessages(null);
    if (videoView != null) {
      videoView.stopPlayback();
    }
  }

  /**
   * The arguments are captured at call time, and the write runs off the main thread. Nothing is
   * saved when connection info is null or the stream id is empty.
   */
  private void savePlaybackPosition(ConnectionInfoModel connectionInfoModel, String streamId, long positionMs) {
    new AsyncTask<Void, Void, Void>() {
      @Override
      protected Void doInBackground(Void... voids) {
        if (connectionInfoModel != null && !TextUtils.isEmpty(streamId)) {
          ContentRepository.initialize(NativePlayerActivity.this)
            .setHistoryTime(connectionInfoModel.getUid(), streamId, positionMs);
        }
        return null;
      }
    }.execute();
  }
}
