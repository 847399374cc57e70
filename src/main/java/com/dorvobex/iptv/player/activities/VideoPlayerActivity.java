/*
 * Plays one stream at a time in a VLCPlayer view and keeps the watch position in the history.
 * onCreate sets the view's playing and error callbacks before initPlayer and the first
 * playNewMedia call, so they are already in place for the first load. playNewMedia can be called
 * again on the same screen to switch media. onPlaying applies the model's pending resume time
 * once, and onPause writes the current time to the history on a background task. The two static
 * fields point at the latest screen created, and onDestroy clears them only if they still point at
 * it.
 */
package com.dorvobex.iptv.player.activities;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.libvlc.VLCPlayer;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.PlayerModel;

import app.dao.ContentRepository;
import base.BaseActivity;

/**
 * The built-in player: the intent's player model played by libVLC (VLCPlayer), from its resume
 * time; the position is saved to the history whenever the screen pauses. Other screens reach the
 * running one through its two statics. Where libVLC can't start, it says so and closes.
 */
public class VideoPlayerActivity extends BaseActivity {
    /**
     * Both are set in onCreate and cleared in onDestroy only while they still refer to this
     * instance, so destroying an older screen does not unset a newer one.
     */
    public static VideoPlayerActivity currentInstance;
    public static VideoPlayerActivity instance;

    public VLCPlayer vlcPlayer;
    public ProgressBar progressBar;
    public TextView titleView;
    public PlayerModel playerModel;
    public ConnectionInfoModel connectionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        currentInstance = this;
        instance = this;
        vlcPlayer = findViewById(R.id.vlc_player);
        progressBar = findViewById(R.id.progressBar);
        titleView = findViewById(R.id.title_view);
        // May be null; savePosition then skips the history write.
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");

        vlcPlayer.setOnPlayingCallback(this::onPlaying);
        vlcPlayer.setOnErrorCallback(this::onPlaybackError);
        vlcPlayer.initPlayer();
        // A missing model or an empty URL shows a toast and finishes the screen before anything
        // plays.
        playNewMedia(getIntent().getParcelableExtra("player_model"));
    }

    public boolean isInPipMode() {
        return isInPictureInPictureMode();
    }

    public void playNewMedia(PlayerModel model) {
        // Null models and empty URLs are treated alike: the screen closes and playerModel is left
        // unset.
        if (model == null || TextUtils.isEmpty(model.getMedia_url())) {
            Toast.makeText(this, "Can't play this media.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Stored before playback starts because onPlaying and onPause read it.
        playerModel = model;
        titleView.setText(model.getMedia_name());
        // Stays visible until onPlaying or onPlaybackError hides it.
        progressBar.setVisibility(View.VISIBLE);
        vlcPlayer.playMedia(Uri.parse(model.getMedia_url()), null, 0, 0);
    }

    /** The resume time is applied once libVLC plays, since it can't seek before. */
    private void onPlaying() {
        progressBar.setVisibility(View.GONE);
        // Zeroing after the seek keeps a later onPlaying call for the same model from seeking back
        // again. For example, a resume time of 90000 calls setTime(90000) once and then becomes 0.
        if (playerModel.getResume_time() > 0) {
            vlcPlayer.getmMediaPlayer().setTime(playerModel.getResume_time());
            playerModel.setResume_time(0);
        }
    }

    private void onPlaybackError() {
        progressBar.setVisibility(View.GONE);
        Toast.makeText(this, "Can't play this media.", Toast.LENGTH_LONG).show();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The centre key toggles too, so a remote without a media key can still pause; returning
        // true keeps the key from the default handling.
        if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            if (vlcPlayer.isPlaying()) vlcPlayer.pause();
            else vlcPlayer.resume();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved only once the player reports it is prepared, so no position is written for a
        // stream that never started.
        if (vlcPlayer.isPrepared && playerModel != null) {
            savePosition(connectionInfo, playerModel.getStream_id(), vlcPlayer.getVlcTime());
        }
        // In picture-in-picture the screen is paused but still shown, so playback is left running.
        if (!isInPictureInPictureMode()) vlcPlayer.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vlcPlayer.releasePlayer();
        if (currentInstance == this) currentInstance = null;
        if (instance == this) instance = null;
    }

    public void closePlayer() {
        finish();
    }

    /**
     * The position is a value read in onPause, so the time written is the one at pause, even if
     * playback moves on before the task runs.
     */
    private void savePosition(ConnectionInfoModel connectionInfoModel, String streamId, long position) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // A null connection or stream id skips the write without any message.
                if (connectionInfoModel != null && streamId != null) {
                    ContentRepository.initialize(VideoPlayerActivity.this).setHistoryTime(connectionInfoModel.getUid(), streamId, position);
                }
                return null;
            }
        }.execute();
    }
}
