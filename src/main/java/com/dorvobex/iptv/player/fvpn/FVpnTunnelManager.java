/*
 * Process-wide singleton that owns a WireGuard GoBackend and a single tunnel named "fvpn". init
 * must create the backend before connect can work. connect parses the config text, asks the
 * backend to bring the tunnel UP and records the server details. disconnect brings the tunnel DOWN
 * and clears all state. connect and disconnect are synchronized on the instance so they never
 * overlap. An optional single StateListener receives state changes and error messages.
 */
package com.dorvobex.iptv.player.fvpn;

import android.content.Context;
import android.util.Log;

import com.wireguard.android.backend.GoBackend;
import com.wireguard.android.backend.Tunnel;
import com.wireguard.config.Config;

import java.io.BufferedReader;
import java.io.StringReader;

/**
 * Manages the WireGuard tunnel lifecycle using GoBackend.
 * Connects to an F-VPN server with a WireGuard config string.
 */
public class FVpnTunnelManager {

    private static final String TAG = "FVpnTunnelManager";

    private static FVpnTunnelManager instance;

    private GoBackend backend;
    private boolean connected = false;
    private String connectedServerName;
    private String connectedServerIp;
    private String connectedClientVpnIp;
    private Config currentConfig;
    private FVpnTunnel currentTunnel;

    private FVpnTunnelManager() {
    }

    /**
     * Synchronized so concurrent first calls still share one instance.
     */
    public static synchronized FVpnTunnelManager getInstance() {
        if (instance == null) {
            instance = new FVpnTunnelManager();
        }
        return instance;
    }

    /**
     * Must be called once with application context before connecting.
     */
    public void init(Context context) {
        // Later calls do nothing once a backend exists, whatever context they pass. If
        // construction threw, backend stays null and the next init tries again.
        if (backend == null) {
            // Where WireGuard's native library does not load (under Robolectric), the backend
            // stays unset and connect reports "VPN backend not initialized".
            try {
                // The backend always receives the application context, even if an activity context
                // was passed.
                backend = new GoBackend(context.getApplicationContext());
                Log.d(TAG, "GoBackend initialized");
            } catch (RuntimeException e) {
                Log.e(TAG, "GoBackend unavailable: " + e.getMessage());
            }
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public String getConnectedServerName() {
        return connectedServerName;
    }

    public String getConnectedServerIp() {
        return connectedServerIp;
    }

    public String getConnectedClientVpnIp() {
        return connectedClientVpnIp;
    }

    public GoBackend getBackend() {
        return backend;
    }

    /**
     * Connect to F-VPN using a WireGuard config string.
     */
    public synchronized void connect(String wireguardConfig, String serverName, String serverIp, String clientVpnIp) {
        try {
            if (backend == null) {
                notifyError("VPN backend not initialized");
                return;
            }

            // Parse WireGuard config
            Config config = Config.parse(new BufferedReader(new StringReader(wireguardConfig)));
            currentConfig = config;

            // Create tunnel
            if (currentTunnel == null) {
                // The tunnel object is reused across connects until disconnect clears it, so
                // reconnecting calls setState on the same tunnel with a new config.
                currentTunnel = new FVpnTunnel("fvpn");
            }

            // Bring tunnel UP
            Tunnel.State state = backend.setState(currentTunnel, Tunnel.State.UP, config);
            // setState returns the resulting state, and only UP counts as connected. The server
            // fields are recorded even when the state is not UP.
            connected = (state == Tunnel.State.UP);
            connectedServerName = serverName;
            connectedServerIp = serverIp;
            connectedClientVpnIp = clientVpnIp;

            Log.d(TAG, "Tunnel state: " + state + ", connected=" + connected
                    + ", server=" + serverName + ", serverIp=" + serverIp + ", clientVpnIp=" + clientVpnIp);
            // Copying the listener to a local means a concurrent removeStateListener cannot null
            // it between the check and the call.
            StateListener listener = stateListener;
            if (listener != null) {
                // The listener runs on the caller's thread while this instance's lock is still
                // held.
                listener.onStateChanged(connected, serverName, serverIp, clientVpnIp);
            }
        } catch (Exception e) {
            // On failure the listener gets onError but no onStateChanged. currentTunnel and
            // currentConfig keep their earlier values.
            Log.e(TAG, "Connect error: " + e.getMessage(), e);
            connected = false;
            connectedServerName = null;
            connectedServerIp = null;
            connectedClientVpnIp = null;
            notifyError("VPN connect failed: " + e.getMessage());
        }
    }

    /**
     * Disconnect from F-VPN.
     */
    public synchronized void disconnect() {
        try {
            // With no backend or tunnel there is nothing to bring down, but the finally block
            // still clears the state.
            if (backend != null && currentTunnel != null) {
                backend.setState(currentTunnel, Tunnel.State.DOWN, null);
                Log.d(TAG, "Tunnel disconnected");
            }
        } catch (Exception e) {
            Log.w(TAG, "Disconnect error: " + e.getMessage());
        } finally {
            // The finally block clears state and tells the listener "disconnected" even when
            // setState throws or no tunnel was ever up.
            connected = false;
            connectedServerName = null;
            connectedServerIp = null;
            connectedClientVpnIp = null;
            // Clearing the tunnel makes the next connect create a fresh FVpnTunnel.
            currentTunnel = null;
            currentConfig = null;
            StateListener listener = stateListener;
            if (listener != null) {
                listener.onStateChanged(false, null, null, null);
            }
        }
    }

    // --- Tunnel state listener ---

    public interface StateListener {
        void onStateChanged(boolean connected, String serverName, String serverIp, String clientVpnIp);
        void onError(String message);
    }

    /**
     * Only one listener is held, and setStateListener replaces any earlier one.
     */
    private StateListener stateListener;

    public void setStateListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void removeStateListener() {
        this.stateListener = null;
    }

    /**
     * Does nothing when no listener is set.
     */
    public void notifyError(String msg) {
        StateListener listener = stateListener;
        if (listener != null) {
            listener.onError(msg);
        }
    }

    // --- Tunnel implementation ---

    public static class FVpnTunnel implements Tunnel {

        private final String name;

        public FVpnTunnel(String name) {
            this.name = name;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public void onStateChange(State newState) {
            Log.d(TAG, "Tunnel " + name + " state changed to " + newState);
        }
    }
}
