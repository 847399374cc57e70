package com.dorvobex.iptv.player.activities;

import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;

import base.BaseActivity;

/**
 * Live TV in picture-in-picture (PipChannelFragment). Joins with the multi-screen and
 * picture-in-picture part; until then the live screens and PlaybackLauncher check it through its statics.
 */
public class PipPlayer1Activity extends BaseActivity {
    public static PipPlayer1Activity instance;
    public static PipPlayer1Activity currentInstance;
    public LiveChannelWithEpgModel currentChannel;

    public static boolean isRunning() {
        return instance != null;
    }

    public static boolean isActive() {
        return instance != null && instance.isInPictureInPictureMode();
    }

    public void switchChannel(LiveChannelWithEpgModel channel, String category) {
    }

    public void stopPlayback() {
    }

    public void closePip() {
        finish();
    }
}
