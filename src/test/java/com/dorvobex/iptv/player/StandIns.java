package com.dorvobex.iptv.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvobex.iptv.player.database.AppDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-ins of stubs/ (portal, backend, cloud DVR, VPN, assistant completion service,
 * phone relay and the trailers' video site) on this machine once per test JVM and points the app's
 * settings at them: "backend.url" at the backend, whose portal list names the portal, "dvr.url" at
 * the DVR, "vpn.url" at the VPN API (and the VPN service's reachability check, "vpn.check.host" and
 * "vpn.check.port", instead of a public address), "assistant.url", "relay.url" and "videosite.url".
 */
public final class StandIns {
    public static String portalUrl;
    public static String backendUrl;
    public static String dvrUrl;
    public static String videositeUrl;
    private static final List<Process> processes = new ArrayList<>();
    /** The lines the stand-ins printed after their port, in order. */
    public static final List<String> output = Collections.synchronizedList(new ArrayList<>());

    public static synchronized void start() throws Exception {
        if (portalUrl != null) return;
        portalUrl = "http://127.0.0.1:" + launch("stubs/portal.py");
        backendUrl = "http://127.0.0.1:" + launch("stubs/backend.py", "--portal-url", portalUrl);
        System.setProperty("backend.url", backendUrl);
        dvrUrl = "http://127.0.0.1:" + launch("stubs/dvr.py") + "/api/";
        System.setProperty("dvr.url", dvrUrl);
        String vpnPort = launch("stubs/vpn.py");
        System.setProperty("vpn.url", "http://127.0.0.1:" + vpnPort);
        System.setProperty("vpn.check.host", "127.0.0.1");
        System.setProperty("vpn.check.port", vpnPort);
        System.setProperty("assistant.url", "http://127.0.0.1:" + launch("stubs/assistant.py") + "/v1/chat");
        System.setProperty("relay.url", "http://127.0.0.1:" + launch("stubs/relay.py"));
        videositeUrl = "http://127.0.0.1:" + launch("stubs/videosite.py");
        System.setProperty("videosite.url", videositeUrl);
        Runtime.getRuntime().addShutdownHook(new Thread(() -> processes.forEach(Process::destroy)));
    }

    private static String launch(String... args) throws Exception {
        List<String> command = new ArrayList<>();
        command.add("python3");
        for (String arg : args) command.add(arg);
        Process process = new ProcessBuilder(command).directory(new File(System.getProperty("user.dir")))
                .redirectError(ProcessBuilder.Redirect.INHERIT).start();
        processes.add(process);
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line = reader.readLine();
        // What a stand-in prints after its port (the portal's "SERVED <path>" lines) is kept.
        Thread drain = new Thread(() -> reader.lines().forEach(output::add));
        drain.setDaemon(true);
        drain.start();
        return line.substring("PORT ".length()).trim();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    // Each test gets a fresh database, as the app data of each test is new.
    public static void closeDatabase() {
        if (AppDatabase.instance != null) {
            AppDatabase.instance.close();
            AppDatabase.instance = null;
        }
    }
}
