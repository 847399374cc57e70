package com.dorvobex.iptv.player.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Records a programme from the portal to a file (extras recoding_file_name, downloadUrl, minute, uid).
 * Joins with the recording part; until then it is the service that the recording alarms name.
 */
public class RecordingService extends Service {
    public static boolean recordingActive;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
