/*
 * Foreground Android service that brings a WireGuard tunnel up through the FVpnTunnelManager
 * singleton on a worker thread. It then opens TCP sockets to CHECK_HOST:CHECK_PORT to confirm that
 * traffic flows before the notification reports the tunnel as connected. A passed health check
 * starts a keepalive thread that probes once a minute and disconnects after repeated failures. A
 * failed health check disconnects at once. connectGeneration is bumped by every connect,
 * disconnect and onDestroy, so results posted back to the main thread by an older request are
 * dropped. The static startVpn and stopVpn helpers build the intents that onStartCommand
 * dispatches on.
 */
package com.dorvobex.iptv.player.fvpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.dorvobex.iptv.player.activities.SetupVpnActivity;

/**
 * Foreground Service that maintains the VPN tunnel.
 */
public class FVpnService extends Service {

    private static final String TAG = "FVpnService";
    private static final String CHANNEL_ID = "fvpn_channel";
    /**
     * One id is shared by startForeground and updateNotification, so every status update replaces
     * the foreground notification in place rather than adding a new one.
     */
    private static final int NOTIFICATION_ID = 9001;

    // Intent actions
    public static final String ACTION_CONNECT = "com.dorvobex.iptv.player.fvpn.CONNECT";
    public static final String ACTION_DISCONNECT = "com.dorvobex.iptv.player.fvpn.DISCONNECT";

    // Intent extras
    public static final String EXTRA_CONFIG = "config";
    public static final String EXTRA_SERVER_NAME = "server_name";
    public static final String EXTRA_SERVER_IP = "server_ip";
    public static final String EXTRA_CLIENT_VPN_IP = "client_vpn_ip";

    /**
     * keepaliveRunning is volatile because stopKeepalive writes it on the main thread while the
     * keepalive thread reads it.
     */
    private Thread keepaliveThread;
    private volatile boolean keepaliveRunning = false;
    /**
     * At one probe per minute, each with a 5 s connect timeout, three straight timeouts lead to a
     * disconnect about 3 × (60 + 5) = 195 s after the last good probe.
     */
    private static final long KEEPALIVE_INTERVAL_MS = 60000;
    private static final int MAX_CONSECUTIVE_FAILURES = 3;
    /**
     * Reset to 0 by a passed health check, by startKeepalive and by any keepalive probe that
     * succeeds after failures.
     */
    private int consecutiveFailures = 0;

    private Thread healthCheckThread;
    /** Read and changed only on the main thread; a connect result from an older request is ignored. */
    private int connectGeneration = 0;
    /**
     * The deadline starts after the initial 3 s wait. If every attempt hits its 5 s timeout,
     * attempts start at 0 s and 7 s, the loop exits at 14 s, and failure is reported about 17 s
     * after the check began.
     */
    private static final long HEALTH_CHECK_TIMEOUT_MS = 10000;
    /** The address that the checks connect to; "vpn.check.host" and "vpn.check.port" set another. */
    private static final String CHECK_HOST = System.getProperty("vpn.check.host", "1.1.1.1");
    /**
     * Integer.getInteger falls back to 443 when the property is absent or not a valid integer.
     */
    private static final int CHECK_PORT = Integer.getInteger("vpn.check.port", 443);

    @Override
    public void onCreate() {
        super.onCreate();
        // The channel must exist before buildNotification runs on API 26+, because the builder
        // there is tied to CHANNEL_ID.
        createNotificationChannel();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system redelivers a null intent when it restarts this START_STICKY service after
        // killing it. The connect extras are gone at that point, so the service stops instead of
        // reconnecting.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        if (ACTION_CONNECT.equals(action)) {
            String config = intent.getStringExtra(EXTRA_CONFIG);
            String serverName = intent.getStringExtra(EXTRA_SERVER_NAME);
            String serverIp = intent.getStringExtra(EXTRA_SERVER_IP);
            String clientVpnIp = intent.getStringExtra(EXTRA_CLIENT_VPN_IP);

            // Start foreground immediately
            startForeground(NOTIFICATION_ID, buildNotification("Connecting to " + serverName + "..."));

            // Cancel any previous health check
            cancelHealthCheck();
            // Each connect gets a new generation. Example: CONNECT takes generation 1, then
            // DISCONNECT bumps it to 2 before the connect finishes, so the generation-1 result
            // below is ignored and no health check starts.
            final int generation = ++connectGeneration;

            // Start tunnel in background
            new Thread(() -> {
                FVpnTunnelManager manager = FVpnTunnelManager.getInstance();
                manager.init(getApplicationContext());
                manager.connect(config, serverName, serverIp, clientVpnIp);

                // The connected flag is read on the worker thread right after connect returns, and
                // only the boolean is carried into the main-thread post.
                final boolean connected = manager.isConnected();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (generation != connectGeneration) return;
                    if (connected) {
                        // Don't mark as connected yet — verify traffic works first
                        updateNotification("Verifying connection to " + serverName + "...");
                        startHealthCheck(serverName, clientVpnIp);
                    } else {
                        updateNotification("Connection failed");
                        stopSelf();
                    }
                });
            }).start();

        } else if (ACTION_DISCONNECT.equals(action)) {
            cancelHealthCheck();
            // Bumping the generation makes any pending connect or health-check result that is
            // still queued do nothing.
            connectGeneration++;
            // The tunnel is taken down on a worker thread. stopForeground(true) also removes the
            // notification before the service stops.
            new Thread(() -> {
                FVpnTunnelManager.getInstance().disconnect();
                stopForeground(true);
                stopSelf();
            }).start();
        } else {
            stopSelf();
        }

        // This value is returned for the connect, disconnect and unknown-action branches alike.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the checks and bumps the generation so callbacks already queued on the main
        // looper become no-ops after destruction.
        cancelHealthCheck();
        connectGeneration++;
        stopKeepalive();
        Log.d(TAG, "FVpnService destroyed");
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Health check: after tunnel goes UP, test if traffic actually flows.
     * If unreachable within timeout, auto-disconnect to prevent blocking internet.
     */
    private void startHealthCheck(String serverName, String clientVpnIp) {
        // Captured when the check starts, and compared again before the success result is applied
        // on the main thread.
        final int generation = connectGeneration;
        healthCheckThread = new Thread(() -> {
            // Wait for the tunnel to stabilize
            try { Thread.sleep(3000); } catch (InterruptedException e) { return; }

            // Try to reach a known host through the tunnel
            boolean reachable = false;
            long deadline = System.currentTimeMillis() + HEALTH_CHECK_TIMEOUT_MS;

            // The loop retries until one socket connects, the deadline passes, or the thread is
            // interrupted.
            while (System.currentTimeMillis() < deadline && !Thread.currentThread().isInterrupted()) {
                try {
                    java.net.Socket s = new java.net.Socket();
                    // A successful connect within 5000 ms means a TCP handshake with the check
                    // host completed. The socket is closed at once, and no data is sent.
                    s.connect(new java.net.InetSocketAddress(CHECK_HOST, CHECK_PORT), 5000);
                    s.close();
                    reachable = true;
                    break;
                } catch (Exception ignored) {
                    try { Thread.sleep(2000); } catch (InterruptedException e) { return; }
                }
            }

            // An interrupt does not abort a blocking socket connect, so the flag is checked again
            // here. A cancelled check must not disconnect a tunnel that a newer request now owns.
            if (Thread.currentThread().isInterrupted()) return;

            if (reachable) {
                Log.d(TAG, "Health check passed for " + serverName);
                consecutiveFailures = 0;
                // Tunnel is healthy — now mark as connected
                new Handler(Looper.getMainLooper()).post(() -> {
                    // A newer connect or disconnect since this check began makes the success
                    // result stale.
                    if (generation != connectGeneration) return;
                    String status = "Connected to " + serverName;
                    if (clientVpnIp != null && !clientVpnIp.isEmpty()) {
                        status += " | VPN IP: " + clientVpnIp;
                    }
                    updateNotification(status);
                    // Start periodic keepalive check
                    startKeepalive(serverName, clientVpnIp);
                });
            } else {
                // Tunnel is NOT passing traffic — auto-disconnect
                Log.w(TAG, "Health check FAILED for " + serverName + " — auto-disconnecting");
                // On failure the tunnel is disconnected on this health-check thread. Only the
                // service shutdown is posted to the main thread.
                FVpnTunnelManager manager = FVpnTunnelManager.getInstance();
                manager.notifyError("Server unreachable — disconnected to restore internet");
                manager.disconnect();
                new Handler(Looper.getMainLooper()).post(() -> {
                    stopForeground(true);
                    stopSelf();
                });
            }
        }, "vpn-health-check");
        // As a daemon thread it does not hold the VM open.
        healthCheckThread.setDaemon(true);
        healthCheckThread.start();
    }

    /**
     * Only sets the interrupt flag and drops the reference, without waiting. The thread notices at
     * its next sleep or at the post-loop check. Keepalive is stopped separately.
     */
    private void cancelHealthCheck() {
        if (healthCheckThread != null) {
            healthCheckThread.interrupt();
            healthCheckThread = null;
        }
    }

    /**
     * Periodically verify connectivity through the tunnel.
     * If 3 consecutive checks fail, auto-disconnect to prevent blocking internet.
     */
    private void startKeepalive(String serverName, String clientVpnIp) {
        // Stopping any earlier keepalive first keeps at most one keepalive thread tied to
        // keepaliveThread.
        stopKeepalive();
        keepaliveRunning = true;
        consecutiveFailures = 0;

        keepaliveThread = new Thread(() -> {
            while (keepaliveRunning && !Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(KEEPALIVE_INTERVAL_MS);
                } catch (InterruptedException e) {
                    return;
                }

                // The flag is checked again after the sleep, in case stopKeepalive ran just as the
                // sleep ended.
                if (!keepaliveRunning) return;

                try {
                    java.net.Socket s = new java.net.Socket();
                    s.connect(new java.net.InetSocketAddress(CHECK_HOST, CHECK_PORT), 5000);
                    s.close();
                    // The notification is rewritten only when recovering from failures, not after
                    // every successful minute.
                    if (consecutiveFailures > 0) {
                        Log.d(TAG, "Keepalive recovered after " + consecutiveFailures + " failures");
                        consecutiveFailures = 0;
                        new Handler(Looper.getMainLooper()).post(() -> {
                            String status = "Connected to " + serverName;
                            if (clientVpnIp != null && !clientVpnIp.isEmpty()) {
                                status += " | VPN IP: " + clientVpnIp;
                            }
                            updateNotification(status);
                        });
                    }
                } catch (Exception e) {
                    // Example: fail, fail shows "Connection unstable" twice, and a third failure
                    // reaches 3 and disconnects. One success in between resets the count to 0.
                    consecutiveFailures++;
                    Log.w(TAG, "Keepalive failed (" + consecutiveFailures + "/" + MAX_CONSECUTIVE_FAILURES + ")");

                    if (consecutiveFailures >= MAX_CONSECUTIVE_FAILURES) {
                        // Too many failed checks — auto-disconnect
                        Log.w(TAG, "VPN unreachable after " + MAX_CONSECUTIVE_FAILURES + " checks — disconnecting");
                        FVpnTunnelManager manager = FVpnTunnelManager.getInstance();
                        manager.notifyError("VPN connection lost — disconnected");
                        manager.disconnect();
                        new Handler(Looper.getMainLooper()).post(() -> {
                            stopForeground(true);
                            stopSelf();
                        });
                        // The thread ends here. keepaliveRunning stays true until stopKeepalive
                        // runs from onDestroy.
                        return;
                    } else {
                        new Handler(Looper.getMainLooper()).post(() ->
                            updateNotification("Connection unstable — checking...")
                        );
                    }
                }
            }
        }, "vpn-keepalive");
        keepaliveThread.setDaemon(true);
        keepaliveThread.start();
    }

    /**
     * The flag is cleared before interrupting, so the loop exits whether the thread is sleeping or
     * between checks.
     */
    private void stopKeepalive() {
        keepaliveRunning = false;
        if (keepaliveThread != null) {
            keepaliveThread.interrupt();
            keepaliveThread = null;
        }
    }

    // --- Static helpers ---

    public static void startVpn(Context context, String config, String serverName, String serverIp, String clientVpnIp) {
        Intent intent = new Intent(context, FVpnService.class);
        intent.setAction(ACTION_CONNECT);
        intent.putExtra(EXTRA_CONFIG, config);
        intent.putExtra(EXTRA_SERVER_NAME, serverName);
        intent.putExtra(EXTRA_SERVER_IP, serverIp);
        intent.putExtra(EXTRA_CLIENT_VPN_IP, clientVpnIp);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    /**
     * Uses plain startService because the disconnect branch never calls startForeground.
     */
    public static void stopVpn(Context context) {
        Intent intent = new Intent(context, FVpnService.class);
        intent.setAction(ACTION_DISCONNECT);
        context.startService(intent);
    }

    // --- Notification ---

    private void createNotificationChannel() {
        // Notification channels exist only on API 26+. IMPORTANCE_LOW shows the notification
        // without sound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    CHANNEL_ID, "F-VPN Connection", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Shows when VPN is connected");
            NotificationManager nm = getSystemService(NotificationManager.class);
            if (nm != null) nm.createNotificationChannel(channel);
        }
    }

    /**
     * Request codes 0 and 1 keep the two PendingIntents distinct. Tapping the notification opens
     * SetupVpnActivity, reusing it when it is already on top. The Disconnect action sends
     * ACTION_DISCONNECT back to this service.
     */
    private Notification buildNotification(String contentText) {
        Intent mainIntent = new Intent(this, SetupVpnActivity.class);
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent mainPI = PendingIntent.getActivity(this, 0, mainIntent, PendingIntent.FLAG_IMMUTABLE);

        Intent disconnectIntent = new Intent(this, FVpnService.class);
        disconnectIntent.setAction(ACTION_DISCONNECT);
        PendingIntent disconnectPI = PendingIntent.getService(this, 1, disconnectIntent, PendingIntent.FLAG_IMMUTABLE);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }

        // The ongoing flag stops the user from swiping the notification away. The Disconnect
        // action has no icon.
        return builder
                .setContentTitle("F-VPN")
                .setContentText(contentText)
                .setSmallIcon(2131689481)
                .setOngoing(true)
                .setContentIntent(mainPI)
                .addAction(new Notification.Action.Builder(
                        null, "Disconnect", disconnectPI).build())
                .build();
    }

    /**
     * Notifying with NOTIFICATION_ID replaces the current foreground notification text.
     */
    private void updateNotification(String text) {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        if (nm != null) {
            nm.notify(NOTIFICATION_ID, buildNotification(text));
        }
    }
}
