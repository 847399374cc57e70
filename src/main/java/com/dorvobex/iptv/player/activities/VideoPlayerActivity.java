package com.dorvobex.iptv.player.activities;

import com.dorvobex.iptv.player.models.PlayerModel;

import base.BaseActivity;

/**
 * The built-in (libVLC) player. Joins with the players part; until then it is the target that
 * PlaybackLauncher starts, and other screens reach the running one through its two statics.
 */
public class VideoPlayerActivity extends BaseActivity {
    public static VideoPlayerActivity currentInstance;
    public static VideoPlayerActivity instance;

    public boolean isInPipMode() {
        return false;
    }

    public void playNewMedia(PlayerModel playerModel) {
    }

    public void closePlayer() {
        finish();
    }
}
