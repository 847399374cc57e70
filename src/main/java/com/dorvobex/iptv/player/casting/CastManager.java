package com.dorvobex.iptv.player.casting;

import cast.CastDevice;

/**
 * The app's cast session: the receiver it is connected to, if any. While one is connected,
 * PlaybackLauncher sends playback to CastingControlsActivity instead of a local player.
 */
public class CastManager {

    /** Session events for the screens that show the cast state. */
    public interface ConnectSDKCallback {
        void onConnected(CastDevice device);

        void onDeviceDisconnected(CastDevice device);

        void onError(String message);
    }

    private static final CastManager instance = new CastManager();

    private ConnectSDKCallback callback;

    public static CastManager getInstance() {
        return instance;
    }

    public boolean isConnected() {
        return CastDevice.getConnected() != null;
    }

    /** A connected receiver plays what the app sends, so a connection is a casting session. */
    public boolean isCasting() {
        return isConnected();
    }

    public CastDevice getSelectedDevice() {
        return CastDevice.getConnected();
    }

    public CastDevice getCastSession() {
        return CastDevice.getConnected();
    }

    public void setCallback(ConnectSDKCallback callback) {
        this.callback = callback;
    }
}
