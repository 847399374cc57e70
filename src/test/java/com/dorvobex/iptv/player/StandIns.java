package com.dorvobex.iptv.player;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dorvobex.iptv.player.database.AppDatabase;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Starts the portal, backend, cloud DVR and video-site stand-ins of stubs/ on this machine once per test JVM
 * and points the app's "backend.url" setting at the backend, whose portal list names the portal,
 * "dvr.url" at the DVR and "videosite.url" at the trailers' video site.
 */
public final class StandIns {
    public static String portalUrl;
    public static String backendUrl;
    public static String dvrUrl;
    public static String videositeUrl;
    private static final List<Process> processes = new ArrayList<>();

    public static synchronized void start() throws Exception {
        if (portalUrl != null) return;
        portalUrl = "http://127.0.0.1:" + launch("stubs/portal.py");
        backendUrl = "http://127.0.0.1:" + launch("stubs/backend.py", "--portal-url", portalUrl);
        System.setProperty("backend.url", backendUrl);
        dvrUrl = "http://127.0.0.1:" + launch("stubs/dvr.py") + "/api/";
        System.setProperty("dvr.url", dvrUrl);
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
        String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        return line.substring("PORT ".length()).trim();
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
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
