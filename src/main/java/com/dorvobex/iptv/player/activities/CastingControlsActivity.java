/*
 * Screen that drives a cast receiver chosen in CastManager, reading the play state back from the
 * device after each command.
 */
package com.dorvobex.iptv.player.activities;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.casting.CastManager;
import com.dorvobex.iptv.player.models.PlayerModel;

import base.BaseActivity;
import cast.CastDevice;

/**
 * Remote controls while a stream plays on a cast device: the intent's player model is handed to
 * the connected receiver, which this screen pauses, resumes and stops.
 */
public class CastingControlsActivity extends BaseActivity {
    public CastDevice device;
    public PlayerModel playerModel;
    public Button playPauseButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_casting_controls);
        // The device comes from CastManager's current selection, not from the intent; only the
        // media travels in the "player_model" extra.
        device = CastManager.getInstance().getSelectedDevice();
        playerModel = getIntent().getParcelableExtra("player_model");
        // Either one missing ends the screen at once, and the return keeps the views and listeners
        // below from being wired to a null device.
        if (device == null || playerModel == null) {
            Toast.makeText(this, "No cast device is connected.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        ((TextView) findViewById(R.id.cast_device_name)).setText(getString(R.string.casting_to, device.getName()));
        ((TextView) findViewById(R.id.cast_media_name)).setText(playerModel.getMedia_name());
        playPauseButton = findViewById(R.id.cast_play_pause);
        playPauseButton.setOnClickListener(v -> togglePlayPause());
        findViewById(R.id.cast_stop).setOnClickListener(v -> {
            device.stop();
            finish();
        });
        // Playback starts only after both buttons are wired, and the label is then read from the
        // device rather than assumed.
        device.play(playerModel.getMedia_url());
        updatePlayPauseText();
    }

    private void togglePlayPause() {
        // There is no local flag: the device's own isPlaying picks the command, and the label is
        // re-read afterwards.
        if (device.isPlaying()) device.pause();
        else device.resume();
        updatePlayPauseText();
    }

    private void updatePlayPauseText() {
        playPauseButton.setText(device.isPlaying() ? R.string.cast_pause : R.string.cast_play);
    }
}
