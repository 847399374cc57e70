package com.dorvobex.iptv.player.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.utils.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Set;

import app.playback.PlaybackLauncher;
import app.playback.PreferenceStore;

/**
 * Records a programme. The alarm that PlaybackLauncher (and the guide) arm for a schedule starts it
 * with the extras recoding_file_name (the programme), downloadUrl (its stream on the portal), minute
 * (how long) and uid (the schedule). It saves the stream to a file named after the programme in the
 * recording folder until the time is up or the stream ends, or until the recording list stops it
 * by taking the file's name out of the saved recording names. While a file is being written its
 * name is in that set and recordingActive is true.
 */
public class RecordingService extends Service {
    public static boolean recordingActive;
    private static final Object NAMES_LOCK = new Object();

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String fileName = PlaybackLauncher.buildRecordingFileName(intent.getStringExtra("recoding_file_name"));
        String downloadUrl = intent.getStringExtra("downloadUrl");
        long endTime = System.currentTimeMillis() + intent.getIntExtra("minute", 0) * 60000L;
        long uid = intent.getLongExtra("uid", -1);
        DebugLog.log("RecordingService", "Recording " + uid + ": " + downloadUrl + " to " + fileName);
        PreferenceStore preferences = MyApplication.getInstance().getPrefManager();
        synchronized (NAMES_LOCK) {
            Set<String> names = preferences.getRecordingNames();
            names.add(fileName);
            preferences.saveRecordingNames(names);
            recordingActive = true;
        }
        new Thread(() -> {
            record(downloadUrl, fileName, endTime);
            stopSelf(startId);
        }, "recording-" + uid).start();
        return START_NOT_STICKY;
    }

    public void record(String downloadUrl, String fileName, long endTime) {
        PreferenceStore preferences = MyApplication.getInstance().getPrefManager();
        File folder = new File(preferences.getRecordingPath());
        folder.mkdirs();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(downloadUrl).openConnection();
            connection.setReadTimeout((int) Math.max(1, Math.min(Integer.MAX_VALUE, endTime - System.currentTimeMillis())));
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(new File(folder, fileName))) {
                byte[] buffer = new byte[8192];
                int read;
                while (System.currentTimeMillis() < endTime && preferences.getRecordingNames().contains(fileName)
                        && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
        } catch (IOException e) {
            DebugLog.log("RecordingService", "Recording " + fileName + " failed: " + e);
        } finally {
            if (connection != null) connection.disconnect();
            synchronized (NAMES_LOCK) {
                Set<String> names = preferences.getRecordingNames();
                names.remove(fileName);
                preferences.saveRecordingNames(names);
                recordingActive = !names.isEmpty();
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
