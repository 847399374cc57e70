/*
 * Drives a VPN sign-in and server-picking screen. It logs in through FVpnApiHelper and keeps
 * credentials and the last server list in one SharedPreferences file. It draws the servers grouped
 * by country and city, measures latency to each on an eight-thread pool, and hands a chosen
 * server's config to FVpnService. On view creation it restores a cached login and server list
 * first, refreshes the list in the background when it is over 24 hours old, and calls autoLogin
 * only when no login was restored. Ping workers write pingResults and post each result through
 * mainHandler, where pendingPingCount counts down to finishPingRound. Connecting is a chain:
 * vpnConnect returns a config, requestVpnPermission parks it in the pending fields, and
 * startVpnTunnel consumes them once VPN consent exists.
 */
package com.dorvobex.iptv.player.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.VpnService;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SetupVpnActivity;
import com.dorvobex.iptv.player.fvpn.FVpnApiHelper;
import com.dorvobex.iptv.player.fvpn.FVpnServerInfo;
import com.dorvobex.iptv.player.fvpn.FVpnService;
import com.dorvobex.iptv.player.fvpn.FVpnTunnelManager;
import com.dorvobex.iptv.player.fvpn.FVpnUser;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

/**
 * Must be hosted by SetupVpnActivity: onCreate casts getActivity() to that type, so any other host
 * throws ClassCastException there.
 */
public class FVpnFragment extends Fragment {

    /**
     * Every key below lives in this one preferences file, which is why clearServerCache wipes the
     * credentials and login flag along with the server list.
     */
    private static final String PREFS_NAME = "fvpn_prefs";
    private static final String KEY_LOGGED_IN = "fvpn_logged_in";
    private static final String KEY_USERNAME = "fvpn_username";
    private static final String KEY_PASSWORD = "fvpn_password";
    private static final String KEY_USER_DISPLAY = "fvpn_user_display";
    private static final String KEY_EXPIRY = "fvpn_expiry";
    private static final String KEY_SERVERS_JSON = "fvpn_servers_json";
    private static final String KEY_SERVERS_LAST_FETCH = "fvpn_servers_last_fetch";
    /**
     * 24 * 60 * 60 * 1000 = 86,400,000 ms, small enough to be computed in int before it is widened
     * to long.
     */
    private static final long SERVER_CACHE_DURATION_MS = 24 * 60 * 60 * 1000; // 24h

    /**
     * Set in onCreate and used as the Context for every view built in code and for getPrefs, so
     * none of the UI or preference helpers may run before onCreate.
     */
    public SetupVpnActivity activity;

    // Views
    public LinearLayout loginContainer, accountContainer, serversContainer, guestContainer;
    public EditText usernameInput, passwordInput;
    public Button loginButton;
    public TextView loginErrorText;
    public TextView welcomeText, expiryText;
    public Button connectBestButton;
    public LinearLayout actionContainer;
    public LinearLayout serverList;
    public TextView statusText;
    public Button logoutButton, disconnectButton, repingButton, refreshServersButton;
    public ProgressBar progressBar;

    // State
    public FVpnUser user;
    public String username, password;
    public List<FVpnServerInfo.ServerEntry> servers;
    public ExecutorService pingExecutor;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Written from the ping worker threads
    public final Map<Integer, Long> pingResults = new ConcurrentHashMap<>();
    /**
     * Touched only on the main thread: filled by addServerRow and read by updatePingView and
     * markPingPending, while worker threads only write pingResults.
     */
    public final Map<Integer, TextView> pingViews = new HashMap<>();
    /**
     * Lets showServers start its automatic ping round at most once per list; refreshServers and
     * logout reset it so the next list is pinged again.
     */
    public boolean serverPingStarted = false;
    /**
     * Pings of the current round still outstanding: set by pingAllServers, lowered per result in
     * onPingResult and in bulk by resetPingExecutor; reaching zero or below ends the round.
     */
    public final AtomicInteger pendingPingCount = new AtomicInteger(0);

    // VPN tunnel
    public ActivityResultLauncher<Intent> vpnPermissionLauncher;
    /**
     * Hold the vpnConnect result across the asynchronous consent dialog; pendingServerAddress
     * carries the config text returned by vpnConnect, and startVpnTunnel reads all four and then
     * nulls them.
     */
    public String pendingServerAddress, pendingServerName, pendingVpnUsername, pendingVpnPassword;

    public static FVpnFragment newInstance() {
        return new FVpnFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (SetupVpnActivity) getActivity();
        // The tunnel singleton receives the application context rather than the activity, so
        // holding it does not keep this activity alive.
        FVpnTunnelManager.getInstance().init(activity.getApplicationContext());

        // Register VPN permission launcher
        vpnPermissionLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onVpnPermissionResult);
    }

    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup parent, Bundle savedInstanceState) {
        View view = inf.inflate(R.layout.fragment_fvpn, parent, false);
        // Views and the ping executor below must both exist before restoreCachedState, because
        // restored servers are drawn and pinged at once, and pingAllServers does nothing while the
        // executor is null or shut down. bindViews also needs activity, which onCreate has already set.
        bindViews(view);
        // Must follow bindViews, because disconnectButton is only created there and every listener
        // target has to be non-null.
        bindClickListeners();

        // Create ping executor
        pingExecutor = Executors.newFixedThreadPool(8);

        // Restore cached state — parses from SharedPreferences (fast).
        // Returns false if no cached login exists.
        boolean restored = restoreCachedState();

        // Check if VPN tunnel is already connected (service may outlive the fragment)
        syncConnectionState();

        // A restored session wins, so no network login is attempted for it here; autoLogin itself
        // also returns at once unless both a username and a password are stored.
        if (!restored) {
            autoLogin();
        }

        return view;
    }

    /**
     * Looks up the layout's views by id and adds one Disconnect button built in code to
     * actionContainer.
     */
    private void bindViews(View view) {
        loginContainer = view.findViewById(R.id.loginContainer);
        accountContainer = view.findViewById(R.id.accountContainer);
        serversContainer = view.findViewById(R.id.serversContainer);
        guestContainer = view.findViewById(R.id.guestContainer);
        usernameInput = view.findViewById(R.id.usernameInput);
        passwordInput = view.findViewById(R.id.passwordInput);
        loginButton = view.findViewById(R.id.loginButton);
        loginErrorText = view.findViewById(R.id.loginErrorText);
        welcomeText = view.findViewById(R.id.welcomeText);
        expiryText = view.findViewById(R.id.expiryText);
        connectBestButton = view.findViewById(R.id.connectBestButton);
        actionContainer = view.findViewById(R.id.actionContainer);
        serverList = view.findViewById(R.id.serverList);
        statusText = view.findViewById(R.id.statusText);
        logoutButton = view.findViewById(R.id.logoutButton);
        progressBar = view.findViewById(R.id.progressBar);

        // Programmatic disconnect button (initially hidden)
        disconnectButton = new Button(activity);
        disconnectButton.setText("Disconnect VPN");
        disconnectButton.setTextColor(0xFFFFFFFF);
        disconnectButton.setTextSize(12);
        disconnectButton.setBackgroundResource(R.drawable.bg_toggle_inactive);
        disconnectButton.setPadding(24, 12, 24, 12);
        disconnectButton.setVisibility(View.GONE);
        // This is the one button setDisconnectVisible toggles; logout re-adds this same instance
        // after it empties actionContainer.
        actionContainer.addView(disconnectButton);

        repingButton = view.findViewById(R.id.repingButton);
        refreshServersButton = view.findViewById(R.id.refreshServersButton);
    }

    /**
     * Each handler is a thin wrapper around an action method, so those actions can also be called
     * from code without a View.
     */
    public final void bindClickListeners() {
        loginButton.setOnClickListener(this::onLoginClick);
        connectBestButton.setOnClickListener(this::onConnectBestClick);
        logoutButton.setOnClickListener(this::onLogoutClick);
        disconnectButton.setOnClickListener(this::onDisconnectClick);
        repingButton.setOnClickListener(this::onRepingClick);
        refreshServersButton.setOnClickListener(this::onRefreshClick);
    }

    // ==================== VIEW STATE MANAGEMENT ====================

    public final void showLoggedInView() {
        // Requires user to be non-null; restoreCachedState, autoLogin and onLoginClick each set it
        // before calling this.
        loginContainer.setVisibility(View.GONE);
        accountContainer.setVisibility(View.VISIBLE);
        guestContainer.setVisibility(View.GONE);
        serversContainer.setVisibility(View.VISIBLE);

        // A null or empty name shows as "User"; restoreCachedState already defaults the stored
        // display name to "User" when the key is missing.
        String displayName = "Welcome, " + (user.username != null && !user.username.isEmpty() ? user.username : "User");
        welcomeText.setText(displayName);

        // Builds up to two lines: with an expiry X and a login type Y the label reads "Expires:
        // X\nType: Y", with only Y it reads "Type: Y", and with neither it reads "Active".
        String expiry = "";
        if (user.expirationDate != null && !user.expirationDate.isEmpty()) {
            expiry = "Expires: " + user.expirationDate;
        }
        if (user.loginType != null && !user.loginType.isEmpty()) {
            expiry += (expiry.isEmpty() ? "" : "\n") + "Type: " + user.loginType;
        }
        expiryText.setText(expiry.isEmpty() ? "Active" : expiry);
    }

    /**
     * The login button stays disabled while a request is in flight, so the same credentials cannot
     * be submitted again until the callback calls this with false.
     */
    public final void setLoading(boolean show) {
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        loginButton.setEnabled(!show);
    }

    public final void showLoginError(String message) {
        loginErrorText.setText(message);
        loginErrorText.setVisibility(View.VISIBLE);
    }

    public final void hideLoginError() {
        loginErrorText.setVisibility(View.GONE);
    }

    /**
     * Every status update also makes the label visible; only logout hides it again.
     */
    public final void setStatus(String text) {
        statusText.setText(text);
        statusText.setVisibility(View.VISIBLE);
    }

    public final void setDisconnectVisible(boolean visible) {
        disconnectButton.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Central place for tunnel state: connected shows the status with addresses, reveals
     * Disconnect, and hides and disables Re-Ping, matching repingServers, which also refuses while
     * connected.
     */
    public final void updateConnectionState(boolean connected, String serverName, String serverIp, String vpnIp, boolean showToast) {
        if (connected) {
            // Missing addresses print as "N/A", so a null vpnIp gives "VPN IP: N/A  |  Server: "
            // followed by the server address.
            String displayVpnIp = (vpnIp == null || vpnIp.isEmpty()) ? "N/A" : vpnIp;
            String displayServerIp = (serverIp == null || serverIp.isEmpty()) ? "N/A" : serverIp;
            setStatus(getString(R.string.fvpn_vpn_connected) + " - " + serverName + "\nVPN IP: " + displayVpnIp + "  |  Server: " + displayServerIp);
            // The toast is only for live listener events; syncConnectionState passes false so a
            // resume or a restore does not announce an existing connection again.
            if (showToast) {
                Toast.makeText(activity, getString(R.string.fvpn_vpn_connected) + " - " + serverName, Toast.LENGTH_SHORT).show();
            }
        } else {
            setStatus("Disconnected");
        }
        setDisconnectVisible(connected);
        repingButton.setVisibility(connected ? View.GONE : View.VISIBLE);
        repingButton.setEnabled(!connected);
    }

    // ==================== CACHE MANAGEMENT ====================

    /**
     * Parse cached credentials and servers from SharedPreferences (fast, synchronous).
     * Returns true if a cached login was found — caller should skip auto-login.
     */
    public final boolean restoreCachedState() {
        SharedPreferences prefs = getPrefs();
        if (!prefs.getBoolean(KEY_LOGGED_IN, false)) return false;

        String cachedUsername = prefs.getString(KEY_USERNAME, "");
        String cachedPassword = prefs.getString(KEY_PASSWORD, "");
        // Only the username must be present here; an empty stored password is still accepted,
        // unlike autoLogin, which needs both.
        if (cachedUsername.isEmpty()) return false;

        username = cachedUsername;
        password = cachedPassword;
        // Only the display name and expiry come back from preferences; every other FVpnUser field
        // keeps whatever the constructor gives it.
        user = new FVpnUser();
        user.username = prefs.getString(KEY_USER_DISPLAY, "User");
        user.expirationDate = prefs.getString(KEY_EXPIRY, "");
        showLoggedInView();

        // Restore cached servers (parsed from JSON — fast)
        String cachedJson = prefs.getString(KEY_SERVERS_JSON, "");
        if (!cachedJson.isEmpty()) {
            try {
                FVpnServerInfo serverInfo = FVpnServerInfo.fromJson(new JSONObject(cachedJson));
                if (serverInfo.servers != null && !serverInfo.servers.isEmpty()) {
                    // Staleness is read before showServers on purpose: showServers calls
                    // cacheServers, which rewrites the fetch time to now, so checking afterwards
                    // would always report a fresh cache.
                    boolean stale = isServerCacheStale();
                    // Show UI from parsed data, no network
                    showServers(serverInfo);

                    // Check if cache has expired (>24h) — only then re-fetch in background
                    if (stale) {
                        Log.d("FVpnFragment", "Server cache expired (>24h), refreshing in background");
                        refreshServersInBackground();
                    }
                } else {
                    // Cached JSON had no servers — fetch now
                    fetchServers();
                }
            } catch (Exception e) {
                // Any exception from parsing or drawing the cached list falls back to a network
                // fetch, while the restored login stays in place.
                Log.w("FVpnFragment", "Failed to restore cached servers: " + e.getMessage());
                fetchServers();
            }
        } else {
            // No server cache — fetch now
            fetchServers();
        }

        Log.d("FVpnFragment", "Restored cached state for " + cachedUsername);
        // Returns true even when the server fetch is still running or later fails, so autoLogin is
        // skipped whenever a login was cached.
        return true;
    }

    /** Check if server cache exceeds 24h duration. */
    public final boolean isServerCacheStale() {
        // A missing timestamp reads as 0, so a list with no recorded fetch time is always stale;
        // fetched 25 h ago gives 90,000,000 ms, which exceeds 86,400,000, so it is stale.
        long lastFetch = getPrefs().getLong(KEY_SERVERS_LAST_FETCH, 0);
        return (System.currentTimeMillis() - lastFetch) > SERVER_CACHE_DURATION_MS;
    }

    /** Silently refresh server list in background, keep existing cache on failure. */
    public final void refreshServersInBackground() {
        // Needs the username field, which restoreCachedState sets before it can call this.
        if (username == null || username.isEmpty()) return;
        FVpnApiHelper.getServers(username, password, new FVpnApiHelper.ServerInfoCallback() {
            @Override
            public void onSuccess(FVpnServerInfo serverInfo) {
                // Every API callback checks isAdded, because the response can arrive after the
                // fragment is detached, when getString and the view calls would fail.
                if (!isAdded()) return;
                Log.d("FVpnFragment", "Background server refresh successful");
                // The redraw goes through showServers, so the list is re-cached with a new
                // timestamp; serverPingStarted is already set, so no new ping round starts and
                // stored results are re-applied by addServerRow.
                showServers(serverInfo);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) return;
                // Keep existing cache — don't show error or clear anything
                Log.w("FVpnFragment", "Background server refresh failed (keeping cache): " + error);
            }
        });
    }

    /**
     * Stores the whole server info as JSON plus the current time that isServerCacheStale compares
     * against; if toJson throws, nothing is applied and the previous cache stays.
     */
    public final void cacheServers(FVpnServerInfo serverInfo) {
        if (serverInfo == null) return;
        try {
            getPrefs().edit()
                    .putString(KEY_SERVERS_JSON, serverInfo.toJson().toString())
                    .putLong(KEY_SERVERS_LAST_FETCH, System.currentTimeMillis())
                    .apply();
        } catch (Exception e) {
            Log.w("FVpnFragment", "Failed to cache servers: " + e.getMessage());
        }
    }

    public final void clearServerCache() {
        // Only logout calls this; refreshServers removes just the two server keys instead.
        getPrefs().edit().clear().apply(); // clears ALL fvpn data
    }

    /** Check the singleton for an active tunnel and update the UI to show Disconnect. */
    public final void syncConnectionState() {
        FVpnTunnelManager tunnel = FVpnTunnelManager.getInstance();
        // The singleton keeps tunnel state across fragment instances, so a newly created view can
        // still show a connection started earlier; a tunnel that is down leaves the UI unchanged.
        if (tunnel.isConnected()) {
            String serverName = tunnel.getConnectedServerName();
            String serverIp = tunnel.getConnectedServerIp();
            String vpnIp = tunnel.getConnectedClientVpnIp();
            updateConnectionState(true, serverName, serverIp, vpnIp, false);
        }
    }

    /**
     * Auto-login using saved credentials.
     * Only invoked when no cached login exists.
     */
    public final void autoLogin() {
        SharedPreferences prefs = getPrefs();
        String savedUser = prefs.getString(KEY_USERNAME, "");
        String savedPass = prefs.getString(KEY_PASSWORD, "");

        // Both values must be non-empty; otherwise no request is sent and no error is shown.
        if (savedUser.isEmpty() || savedPass.isEmpty()) {
            return;
        }

        setLoading(true);
        // The saved values are only copied into the fields after success, so a failed attempt
        // leaves username and password as they were.
        FVpnApiHelper.login(savedUser, savedPass, new FVpnApiHelper.LoginCallback() {
            @Override
            public void onSuccess(FVpnUser loggedInUser) {
                if (!isAdded()) return;
                user = loggedInUser;
                username = savedUser;
                password = savedPass;
                // Re-saving refreshes the stored display name and expiry from the new response.
                saveCredentials(savedUser, savedPass, loggedInUser);
                setLoading(false);
                showLoggedInView();
                loadServersFromLogin(loggedInUser);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) return;
                setLoading(false);
                // Auto-login failed — do NOT show error, only log it
                Log.w("FVpnFragment", "Auto-login failed (keeping cached state): " + error);
            }
        });
    }

    /** Load servers delivered with the login response. Falls back to POST /servers if not. */
    public final void loadServersFromLogin(FVpnUser loggedInUser) {
        // Servers embedded in the login response spare a second request; a null or empty list
        // falls back to fetchServers, which needs the username field, and both login paths set it
        // before calling this.
        if (loggedInUser.serverInfo != null &&
                loggedInUser.serverInfo.servers != null &&
                !loggedInUser.serverInfo.servers.isEmpty()) {
            Log.d("FVpnFragment", "Using servers from login response: " + loggedInUser.serverInfo.servers.size() + " servers");
            showServers(loggedInUser.serverInfo);
        } else {
            Log.d("FVpnFragment", "No servers in login response, calling POST /servers");
            fetchServers();
        }
    }

    // ==================== SHARED PREFERENCES ====================

    public final void saveCredentials(String username, String password, FVpnUser loggedInUser) {
        // Writes the login flag and credentials in one edit applied asynchronously, so
        // restoreCachedState later sees the flag and the username together.
        getPrefs().edit()
                .putBoolean(KEY_LOGGED_IN, true)
                .putString(KEY_USERNAME, username)
                .putString(KEY_PASSWORD, password)
                .putString(KEY_USER_DISPLAY, loggedInUser.username)
                .putString(KEY_EXPIRY, loggedInUser.expirationDate != null ? loggedInUser.expirationDate : "")
                .apply();
    }

    /**
     * Dereferences activity, so calling it before onCreate throws NullPointerException.
     */
    public final SharedPreferences getPrefs() {
        return activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    // ==================== ACTIONS ====================

    public final void onLoginClick(View v) {
        // Input is trimmed, so surrounding spaces are neither sent nor saved.
        String user = usernameInput.getText().toString().trim();
        String pass = passwordInput.getText().toString().trim();
        if (user.isEmpty() || pass.isEmpty()) {
            showLoginError("Please enter username and password");
            return;
        }
        setLoading(true);
        hideLoginError();

        FVpnApiHelper.login(user, pass, new FVpnApiHelper.LoginCallback() {
            @Override
            public void onSuccess(FVpnUser loggedInUser) {
                if (!isAdded()) return;
                // The local String user shadows the FVpnUser field, so the field is reached
                // through FVpnFragment.this.
                FVpnFragment.this.user = loggedInUser;
                username = user;
                password = pass;
                saveCredentials(user, pass, loggedInUser);
                setLoading(false);
                showLoggedInView();
                loadServersFromLogin(loggedInUser);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) return;
                setLoading(false);
                // Unlike autoLogin, an interactive failure shows the API's error text under the
                // form.
                showLoginError(error);
            }
        });
    }

    public final void onConnectBestClick(View v) {
        connectBestServer();
    }

    public final void connectBestServer() {
        if (servers == null || servers.isEmpty()) {
            setStatus("No servers available");
            return;
        }
        // Pick the server with the lowest positive ping result
        FVpnServerInfo.ServerEntry best = null;
        long bestPing = Long.MAX_VALUE;
        for (FVpnServerInfo.ServerEntry server : servers) {
            Long ping = pingResults.get(server.vpnServerId);
            // Zero and negative values are skipped, -1 being the unreachable marker, and the
            // strict comparison keeps the earliest server on ties: pings 120, -1, 45, 45 pick the
            // third server at 45 ms.
            if (ping != null && ping > 0 && ping < bestPing) {
                best = server;
                bestPing = ping;
            }
        }
        if (best == null) {
            // No ping results yet — fall back to first server
            best = servers.get(0);
            // Without any positive result the first listed server is used, whatever its ping
            // state.
            setStatus("Ping data not ready — connecting to " + best.name + "...");
        } else {
            setStatus("Best ping: " + bestPing + "ms — connecting to " + best.name + "...");
        }
        connectToServer(best);
    }

    public final void connectToServer(FVpnServerInfo.ServerEntry server) {
        // Stop any running pings before connecting
        resetPingExecutor();

        // resetPingExecutor has already cancelled queued pings and interrupted running ones;
        // results stored in pingResults are kept for later display.
        setStatus(getString(R.string.fvpn_connecting) + " " + server.name + "...");

        // This check comes after the executor reset, so even a refused connect leaves the ping
        // round cancelled.
        if (username == null || username.isEmpty()) {
            setStatus("No VPN credentials - cannot connect");
            return;
        }

        // The callback captures server, so its name is still at hand when the config text and
        // tunnel credentials arrive.
        FVpnApiHelper.vpnConnect(username, password, server.vpnServerId, server.ipId, new FVpnApiHelper.VpnConnectCallback() {
            @Override
            public void onSuccess(String configText, String vpnUser, String vpnPass) {
                if (!isAdded()) return;
                // requestVpnPermission either starts the tunnel at once or waits for the consent
                // screen.
                requestVpnPermission(configText, server.name, vpnUser, vpnPass);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) return;
                setStatus("Connection failed: " + error);
            }
        });
    }

    /**
     * Updates the UI at once instead of waiting for the state listener; Re-Ping visibility is left
     * unchanged here.
     */
    public final void disconnectVpn() {
        FVpnService.stopVpn(activity);
        setStatus("Disconnected");
        setDisconnectVisible(false);
    }

    public final void logout() {
        // The tunnel is stopped before any account state is cleared.
        if (FVpnTunnelManager.getInstance().isConnected()) {
            disconnectVpn();
        }

        // Save values before clearing, so we can pre-fill login fields
        String lastUser = username;
        String lastPass = password;

        // Resetting serverPingStarted lets the first list shown after the next login start its own
        // ping round.
        user = null;
        username = null;
        password = null;
        servers = null;
        pingResults.clear();
        pingViews.clear();
        serverPingStarted = false;

        // Removes every stored key, credentials included, so the next onCreateView restores
        // nothing and autoLogin finds nothing to send.
        clearServerCache();

        accountContainer.setVisibility(View.GONE);
        serversContainer.setVisibility(View.GONE);
        guestContainer.setVisibility(View.VISIBLE);
        loginContainer.setVisibility(View.VISIBLE);

        // removeAllViews also detaches disconnectButton, so the same instance is added back to
        // keep setDisconnectVisible working.
        actionContainer.removeAllViews();
        actionContainer.addView(disconnectButton);
        serverList.removeAllViews();
        statusText.setVisibility(View.GONE);
        disconnectButton.setVisibility(View.GONE);

        // Keep the credentials pre-filled
        usernameInput.setText(lastUser != null ? lastUser : "");
        passwordInput.setText(lastPass != null ? lastPass : "");
    }

    public final void onLogoutClick(View v) {
        logout();
    }

    public final void onDisconnectClick(View v) {
        disconnectVpn();
    }

    public final void onRepingClick(View v) {
        repingServers();
    }

    public final void onRefreshClick(View v) {
        refreshServers();
    }

    public final void refreshServers() {
        if (username == null || username.isEmpty()) return;

        // Clear server cache so next fetch goes to the network
        SharedPreferences prefs = getPrefs();
        // Only the server keys are removed; credentials and the login flag stay, unlike
        // clearServerCache.
        prefs.edit().remove(KEY_SERVERS_JSON).remove(KEY_SERVERS_LAST_FETCH).apply();

        // Clear ping results — they are stale now
        pingResults.clear();
        pingViews.clear();
        // With results cleared and the flag reset, showServers starts a fresh ping round when the
        // new list arrives, unless the tunnel is connected.
        serverPingStarted = false;

        // Re-fetch from the API
        fetchServers();
    }

    public final void repingServers() {
        if (FVpnTunnelManager.getInstance().isConnected()) {
            Toast.makeText(activity, "Disconnect VPN before re-pinging", Toast.LENGTH_SHORT).show();
            return;
        }
        if (servers == null || servers.isEmpty()) {
            Toast.makeText(activity, "No servers to ping", Toast.LENGTH_SHORT).show();
            return;
        }

        // Reset all ping results and views
        pingResults.clear();
        // Results are cleared first so pingAllServers counts and pings every server; until then
        // each label shows "..." in grey.
        for (Map.Entry<Integer, TextView> entry : pingViews.entrySet()) {
            entry.getValue().setText("...");
            entry.getValue().setTextColor(0xFF666666);
        }

        setStatus("Pinging " + servers.size() + " VPN servers now...");
        repingButton.setEnabled(false);
        repingButton.setText("Pinging...");

        pingAllServers(servers);
    }

    // ==================== SERVERS ====================

    public final void fetchServers() {
        if (username == null || username.isEmpty()) {
            Log.w("FVpnFragment", "No VPN credentials available for server list");
            return;
        }
        // The list shows a Loading placeholder, which showServers or the error text replaces.
        serverList.removeAllViews();
        addLoadingText(serverList);

        FVpnApiHelper.getServers(username, password, new FVpnApiHelper.ServerInfoCallback() {
            @Override
            public void onSuccess(FVpnServerInfo serverInfo) {
                if (!isAdded()) return;
                showServers(serverInfo);
            }

            @Override
            public void onError(String error) {
                if (!isAdded()) return;
                serverList.removeAllViews();
                // On error only the message is drawn; the servers field, pingResults and the
                // cached JSON from before are kept.
                addInfoText(serverList, error);
            }
        });
    }

    public final void showServers(FVpnServerInfo serverInfo) {
        serverList.removeAllViews();

        List<FVpnServerInfo.ServerEntry> serverEntries = serverInfo.servers != null
                ? serverInfo.servers : new ArrayList<>();
        Log.d("FVpnFragment", "Server count: " + serverEntries.size() + ", countries: "
                + (serverInfo.countries != null ? serverInfo.countries.size() : 0));

        // An empty list returns before servers, pingViews and the cache are touched, so the
        // previous servers field and cached JSON survive and only the drawn list shows the empty
        // message.
        if (serverEntries.isEmpty()) {
            addInfoText(serverList, getString(R.string.fvpn_empty_server_list));
            return;
        }

        // Every row is rebuilt below and registers a new label, so labels from the previous
        // drawing must not keep receiving ping updates.
        pingViews.clear();
        servers = serverEntries;
        // Caching here resets the 24 h timer on every display, including the redraw of the cached
        // list in restoreCachedState.
        cacheServers(serverInfo);

        showGroupedServers(serverEntries);

        // Three cases: results from an earlier round exist, so they are applied without pinging;
        // no results and no tunnel, so a round starts; otherwise, with a round already started or
        // a tunnel up, nothing happens.
        if (!serverPingStarted && !pingResults.isEmpty()) {
            // Ping results already available — apply them directly
            serverPingStarted = true;
            for (FVpnServerInfo.ServerEntry server : serverEntries) {
                if (pingResults.containsKey(server.vpnServerId)) {
                    updatePingView(server.vpnServerId, pingResults.get(server.vpnServerId));
                }
            }
        } else if (!serverPingStarted && !FVpnTunnelManager.getInstance().isConnected()) {
            // No results yet: ping all servers (only while not connected)
            serverPingStarted = true;
            setStatus("Pinging " + serverEntries.size() + " VPN servers now...");
            repingButton.setEnabled(false);
            repingButton.setText("Pinging...");
            pingAllServers(serverEntries);
        }
    }

    public final void showGroupedServers(List<FVpnServerInfo.ServerEntry> allServers) {
        // Group servers by country name, then by city
        Map<String, Map<String, List<FVpnServerInfo.ServerEntry>>> grouped =
                new LinkedHashMap<>();
        // LinkedHashMap keeps countries and cities in first-seen order: entries (DE, Berlin), (FR,
        // Paris), (DE, Munich) give DE with Berlin then Munich, followed by FR; a missing country
        // becomes "Other" and a missing city "".
        for (FVpnServerInfo.ServerEntry server : allServers) {
            String country = (server.countryName != null && !server.countryName.isEmpty())
                    ? server.countryName : "Other";
            String city = (server.city != null && !server.city.isEmpty())
                    ? server.city : "";
            grouped.computeIfAbsent(country, k -> new LinkedHashMap<>())
                    .computeIfAbsent(city, k -> new ArrayList<>())
                    .add(server);
        }

        for (Map.Entry<String, Map<String, List<FVpnServerInfo.ServerEntry>>> countryEntry : grouped.entrySet()) {
            String country = countryEntry.getKey();
            Map<String, List<FVpnServerInfo.ServerEntry>> cities = countryEntry.getValue();

            // Collect all servers for this country
            List<FVpnServerInfo.ServerEntry> countryServers = new ArrayList<>();
            int totalCount = 0;
            for (List<FVpnServerInfo.ServerEntry> citySrv : cities.values()) {
                totalCount += citySrv.size();
                countryServers.addAll(citySrv);
            }

            // Collapsible container — starts COLLAPSED
            LinearLayout groupWrapper = new LinearLayout(activity);
            groupWrapper.setOrientation(LinearLayout.VERTICAL);
            groupWrapper.setVisibility(View.GONE); // collapsed by default

            // Header is always visible — clicking toggles the group
            addCountryHeader(country, totalCount, groupWrapper, countryServers);
            // addCountryHeader has already appended the header to serverList, so this call order
            // places each collapsed wrapper directly below its own header.
            serverList.addView(groupWrapper);

            // Build city subsections inside the collapsed wrapper
            for (Map.Entry<String, List<FVpnServerInfo.ServerEntry>> cityEntry : cities.entrySet()) {
                String city = cityEntry.getKey();
                List<FVpnServerInfo.ServerEntry> cityServers = cityEntry.getValue();

                // The empty-string city, used for servers without one, gets no sub-header; its
                // rows sit directly under the country.
                if (!city.isEmpty()) {
                    addCityHeader(city, groupWrapper);
                }
                for (FVpnServerInfo.ServerEntry server : cityServers) {
                    addServerRow(server, groupWrapper);
                }
            }
        }
    }

    /**
     * Builds one row with name, ping label and Connect button; tapping the button or the row calls
     * connectToServer with this entry.
     */
    public final void addServerRow(FVpnServerInfo.ServerEntry server, LinearLayout container) {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setPadding(24, 10, 16, 10);
        row.setGravity(android.view.Gravity.CENTER_VERTICAL);
        row.setFocusable(true);
        row.setClickable(true);
        LinearLayout.LayoutParams rowLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        rowLp.bottomMargin = 2;
        row.setLayoutParams(rowLp);
        row.setBackgroundResource(R.drawable.bg_server_item);

        // Server name
        TextView nameView = new TextView(activity);
        nameView.setText(server.name);
        nameView.setTextColor(0xFFFFFFFF);
        nameView.setTextSize(13);
        nameView.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        row.addView(nameView);

        // Ping
        TextView pingView = new TextView(activity);
        pingView.setText("---");
        pingView.setTextColor(0xFF666666);
        pingView.setTextSize(11);
        pingView.setPadding(8, 0, 12, 0);
        // The minimum width is 52 dp converted to pixels by screen density, e.g. 104 px at density
        // 2.0.
        pingView.setMinWidth((int) (52 * activity.getResources().getDisplayMetrics().density));
        pingView.setGravity(android.view.Gravity.CENTER);
        row.addView(pingView);
        // Registering the label under the server id is how ping results find it; a later row with
        // the same id replaces the earlier entry.
        pingViews.put(server.vpnServerId, pingView);

        // If a ping result already exists, show it immediately
        if (pingResults.containsKey(server.vpnServerId)) {
            updatePingView(server.vpnServerId, pingResults.get(server.vpnServerId));
        }

        // Connect button
        Button connectBtn = new Button(activity);
        connectBtn.setText(R.string.fvpn_connect);
        connectBtn.setTextColor(0xFFFFFFFF);
        connectBtn.setTextSize(11);
        connectBtn.setBackgroundResource(R.drawable.bg_toggle_active);
        connectBtn.setPadding(20, 6, 20, 6);
        connectBtn.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                (int) (36 * activity.getResources().getDisplayMetrics().density)));
        connectBtn.setOnClickListener(v -> connectToServer(server));
        row.addView(connectBtn);

        // Row click also connects
        row.setOnClickListener(v -> connectToServer(server));

        container.addView(row);
    }

    /**
     * Adds the header to serverList itself, not to groupContainer, and wires it to show or hide
     * that container.
     */
    public final void addCountryHeader(String name, int count, LinearLayout groupContainer, List<FVpnServerInfo.ServerEntry> serversInGroup) {
        LinearLayout header = new LinearLayout(activity);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setPadding(16, 18, 16, 18);
        header.setGravity(android.view.Gravity.CENTER_VERTICAL);
        header.setBackgroundResource(R.drawable.bg_category_header);
        header.setFocusable(true);
        header.setClickable(true);
        LinearLayout.LayoutParams hdrLp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        hdrLp.bottomMargin = 2;
        header.setLayoutParams(hdrLp);

        // Collapse/expand arrow (starts collapsed)
        TextView arrowView = new TextView(activity);
        arrowView.setText("▶ ");
        arrowView.setTextColor(0xFFE91E63);
        arrowView.setTextSize(14);
        header.addView(arrowView);

        // Country name
        TextView nameView = new TextView(activity);
        nameView.setText(name.toUpperCase());
        nameView.setTextColor(0xFFE91E63);
        nameView.setTextSize(16);
        nameView.setTypeface(null, android.graphics.Typeface.BOLD);
        nameView.setLayoutParams(new LinearLayout.LayoutParams(0,
                LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f));
        header.addView(nameView);

        // Server count
        TextView countView = new TextView(activity);
        // Counts come from grouped lists holding at least one server each: 1 gives "1 server", 3
        // gives "3 servers".
        countView.setText(count + " server" + (count > 1 ? "s" : ""));
        countView.setTextColor(0xFF888888);
        countView.setTextSize(12);
        header.addView(countView);

        // Click to toggle visibility of the group
        header.setOnClickListener(v -> toggleGroup(groupContainer, arrowView, serversInGroup, v));
        serverList.addView(header);
    }

    public final void addCityHeader(String city, LinearLayout container) {
        TextView cityView = new TextView(activity);
        cityView.setText("  📍 " + city);
        cityView.setTextColor(0xFFCCCCCC);
        cityView.setTextSize(14);
        cityView.setTypeface(null, android.graphics.Typeface.BOLD);
        cityView.setPadding(32, 10, 0, 6);
        container.addView(cityView);
    }

    // ==================== PING ====================

    /** Called when a background ping completes for a server. */
    public final void onPingResult(int serverId, long ms) {
        if (!isAdded()) return;
        updatePingView(serverId, ms);
        // Runs on the main thread via mainHandler; the result that brings the count to zero or
        // below ends the round, e.g. with 5 pending the fifth callback goes from 1 to 0 and calls
        // finishPingRound.
        if (pendingPingCount.decrementAndGet() <= 0) {
            finishPingRound();
        }
    }

    /** Runs ping measurement on a background thread for a single server. */
    public final void pingServer(FVpnServerInfo.ServerEntry server, String user, String pass, int serverId) {
        // Runs on a pool thread: a server without a host gets its endpoint from a synchronous API
        // call on this same thread, and an empty host records -1 without measuring.
        String host = (server.host != null && !server.host.isEmpty())
                ? server.host
                : FVpnApiHelper.fetchEndpointForPing(user, pass, server.vpnServerId, server.ipId);
        long ms = host.isEmpty() ? -1 : measureLatency(host);

        // The result enters the concurrent map on the worker before the post, so any main-thread
        // code that runs afterwards already sees it.
        pingResults.put(serverId, ms);
        // Label updates must run on the main thread, hence the post.
        mainHandler.post(() -> onPingResult(serverId, ms));
    }

    /** Delegates actual pinging to pingServer(). Called from the main thread. */
    public final void pingAllServers(List<FVpnServerInfo.ServerEntry> allServers) {
        // Does nothing once the executor is shut down, e.g. after onDestroyView, until a new pool
        // is created.
        if (pingExecutor == null || pingExecutor.isShutdown()) return;

        // Credentials are copied into finals at submit time, so every worker of this round uses
        // the same pair even if the fields change meanwhile.
        final String user = username;
        final String pass = password;
        if (user == null || user.isEmpty()) return;

        // Only servers without a stored result count: 10 servers with 3 results give pending = 7,
        // and only those 7 are submitted.
        int pending = 0;
        for (FVpnServerInfo.ServerEntry server : allServers) {
            if (!pingResults.containsKey(server.vpnServerId)) pending++;
        }
        pendingPingCount.set(pending);

        // With nothing to ping, the round ends at once so the Re-Ping button is re-enabled.
        if (pending == 0) {
            // All results already available
            for (FVpnServerInfo.ServerEntry server : allServers) {
                updatePingView(server.vpnServerId, pingResults.get(server.vpnServerId));
            }
            finishPingRound();
            return;
        }

        for (FVpnServerInfo.ServerEntry server : allServers) {
            final int serverId = server.vpnServerId;

            if (pingResults.containsKey(serverId)) {
                updatePingView(serverId, pingResults.get(serverId));
                continue;
            }

            // The "..." marker is posted before the task is submitted, so it always runs on the
            // main thread ahead of that server's own posted result.
            mainHandler.post(() -> markPingPending(serverId));
            pingExecutor.submit(() -> pingServer(server, user, pass, serverId));
        }
    }

    public final void markPingPending(int serverId) {
        TextView pingView = pingViews.get(serverId);
        if (pingView != null) {
            pingView.setText("...");
        }
    }

    /** Called when all pings have completed. */
    public final void finishPingRound() {
        // Uses the same rule as connectBestServer, lowest positive ping with the first server
        // winning ties, but only reports the choice; with no server list it returns before
        // re-enabling Re-Ping.
        if (servers == null) return;
        FVpnServerInfo.ServerEntry best = null;
        long bestPing = Long.MAX_VALUE;
        for (FVpnServerInfo.ServerEntry server : servers) {
            Long ping = pingResults.get(server.vpnServerId);
            if (ping != null && ping > 0 && ping < bestPing) {
                best = server;
                bestPing = ping;
            }
        }
        repingButton.setEnabled(true);
        repingButton.setText("Re-Ping Servers");
        // The best-server line is withheld while connected so it does not overwrite the connection
        // status.
        if (best != null && !FVpnTunnelManager.getInstance().isConnected()) {
            setStatus("Best server: " + best.name + " (" + bestPing + "ms)");
        }
    }

    public final void updatePingView(int serverId, long ms) {
        TextView pingView = pingViews.get(serverId);
        // Servers whose rows are not drawn have no label; their results are stored but not shown.
        if (pingView == null) return;

        // Negative means unreachable and shows "N/A"; otherwise three colour bands split at 80 and
        // 150 ms, with exclusive upper bounds, so 80 ms falls in the middle band and 150 ms in the
        // top one.
        if (ms < 0) {
            pingView.setText("N/A");
            pingView.setTextColor(0xFF555555);
        } else if (ms < 80) {
            pingView.setText(ms + "ms");
            pingView.setTextColor(0xFF4CAF50);
        } else if (ms < 150) {
            pingView.setText(ms + "ms");
            pingView.setTextColor(0xFFFFC107);
        } else {
            pingView.setText(ms + "ms");
            pingView.setTextColor(0xFFF44336);
        }
    }

    /**
     * Measure latency to an IP/hostname.
     * Order: reachability check → TCP port 443 (HTTPS) → TCP 80 (HTTP) → TCP 22 (SSH).
     */
    public final long measureLatency(String host) {
        // 1. Try a reachability check first
        try {
            // The name is resolved before the timer starts, so lookup time is excluded;
            // isReachable waits up to 2000 ms.
            InetAddress addr = InetAddress.getByName(host);
            long start = System.currentTimeMillis();
            if (addr.isReachable(2000)) {
                return System.currentTimeMillis() - start;
            }
        } catch (Exception ignored) {}

        // 2. Fallback: TCP connect to common ports
        int[] ports = {443, 80, 22};
        // Ports are tried in turn, each with a 2000 ms connect timeout, and the first successful
        // connect wins; an unreachable host can occupy a worker for about 8 s (2 s plus three 2 s
        // timeouts).
        for (int port : ports) {
            try {
                long start = System.currentTimeMillis();
                Socket socket = new Socket();
                socket.connect(new InetSocketAddress(host, port), 2000);
                long elapsed = System.currentTimeMillis() - start;
                socket.close();
                return elapsed;
            } catch (Exception ignored) {}
        }

        // -1 is the shared unreachable value that updatePingView shows as "N/A" and best-server
        // selection skips.
        return -1; // unreachable
    }

    // ==================== VPN TUNNEL ====================

    @Override
    public void onResume() {
        super.onResume();
        // The listener is registered here and removed in onPause. syncConnectionState covers changes
        // made while none was registered.
        FVpnTunnelManager.getInstance().setStateListener(stateListener);
        syncConnectionState();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Remove listener — the VPN service keeps running
        FVpnTunnelManager.getInstance().removeStateListener();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only shut down the ping executor — do NOT stop the VPN service
        if (pingExecutor != null && !pingExecutor.isShutdown()) {
            // After this, pingAllServers sees isShutdown and starts nothing until onCreateView or
            // resetPingExecutor builds a new pool.
            pingExecutor.shutdownNow();
        }
    }

    public final void resetPingExecutor() {
        if (pingExecutor != null && !pingExecutor.isShutdown()) {
            // Pings that never started will not report, so they are taken off the round's count.
            int dropped = pingExecutor.shutdownNow().size();
            // Example: a round of 12 with 8 running and 4 queued; shutdownNow returns the 4, the
            // count drops from 12 to 8, and the 8 running pings count down the rest as they
            // report.
            if (dropped > 0 && pendingPingCount.addAndGet(-dropped) <= 0) {
                finishPingRound();
            }
        }
        // A new pool replaces the old one each time, so later rounds from repingServers or a new
        // list can still run.
        pingExecutor = Executors.newFixedThreadPool(8);
    }

    /**
     * Callbacks may arrive on any thread, so each posts to the main thread and re-checks isAdded
     * there before touching views.
     */
    public final FVpnTunnelManager.StateListener stateListener = new FVpnTunnelManager.StateListener() {
        @Override
        public void onStateChanged(boolean connected, String serverName, String serverIp, String vpnIp) {
            mainHandler.post(() -> reportStateChanged(connected, serverName, serverIp, vpnIp));
        }

        public final void reportStateChanged(boolean connected, String serverName, String serverIp, String vpnIp) {
            if (!isAdded()) return;
            updateConnectionState(connected, serverName, serverIp, vpnIp, true);
        }

        @Override
        public void onError(String error) {
            mainHandler.post(() -> reportError(error));
        }

        public final void reportError(String error) {
            if (!isAdded()) return;
            setStatus("VPN Error: " + error);
            // An error hides Disconnect but leaves the Re-Ping button as it was.
            setDisconnectVisible(false);
        }
    };

    public final void requestVpnPermission(String configText, String serverName, String vpnUser, String vpnPass) {
        // The values are stored first because, when consent is needed, the tunnel is started later
        // from onVpnPermissionResult.
        pendingServerAddress = configText;
        pendingServerName = serverName;
        pendingVpnUsername = vpnUser;
        pendingVpnPassword = vpnPass;

        // VpnService.prepare returns null when this app already holds VPN consent, so the tunnel
        // starts at once; otherwise the system consent screen is launched through the registered
        // launcher.
        Intent intent = VpnService.prepare(activity);
        if (intent != null) {
            vpnPermissionLauncher.launch(intent);
        } else {
            startVpnTunnel();
        }
    }

    public final void onVpnPermissionResult(ActivityResult result) {
        // Only RESULT_OK continues; on denial the pending values stay stored until the next
        // request overwrites them.
        if (result.getResultCode() == Activity.RESULT_OK) {
            startVpnTunnel();
        } else {
            setStatus("VPN permission denied");
        }
    }

    public final void startVpnTunnel() {
        if (pendingServerAddress == null || pendingServerAddress.isEmpty()) {
            setStatus("No VPN config available");
            return;
        }
        setStatus("Starting VPN tunnel to " + pendingServerName + "...");
        FVpnService.startVpn(activity, pendingServerAddress, pendingServerName,
                pendingVpnUsername, pendingVpnPassword);
        // The pending values are cleared after the start request, so a repeated call reports "No
        // VPN config available" instead of starting the same config again.
        pendingServerAddress = null;
        pendingServerName = null;
        pendingVpnUsername = null;
        pendingVpnPassword = null;
    }

    // ==================== UI HELPERS ====================

    public final void addLoadingText(LinearLayout container) {
        TextView tv = new TextView(activity);
        tv.setText("Loading...");
        tv.setTextColor(0xFFAAAAAA);
        tv.setTextSize(13);
        container.addView(tv);
    }

    /**
     * Same style as addLoadingText, carrying either an API error message or the empty-list string.
     */
    public final void addInfoText(LinearLayout container, String text) {
        TextView tv = new TextView(activity);
        tv.setText(text);
        tv.setTextColor(0xFFAAAAAA);
        tv.setTextSize(13);
        container.addView(tv);
    }

    public final void toggleGroup(LinearLayout groupContainer, TextView arrowView,
                                  List<FVpnServerInfo.ServerEntry> groupServers, View header) {
        // The container's visibility is the only record of whether a group is open, and the arrow
        // mirrors it: "▶ " when closed, "▼ " when open.
        boolean isVisible = groupContainer.getVisibility() == View.VISIBLE;
        groupContainer.setVisibility(isVisible ? View.GONE : View.VISIBLE);
        arrowView.setText(isVisible ? "▶ " : "▼ ");

        // After expanding, refresh ping displays using existing results only
        if (!isVisible) {
            for (FVpnServerInfo.ServerEntry server : groupServers) {
                if (pingResults.containsKey(server.vpnServerId)) {
                    updatePingView(server.vpnServerId, pingResults.get(server.vpnServerId));
                }
            }
        }
    }
}
