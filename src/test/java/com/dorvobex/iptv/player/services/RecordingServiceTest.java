/*
 * Drives RecordingService the way an alarm would: an intent with the programme's name, its stream
 * URL and a length in minutes starts the service under Robolectric. The test then polls the
 * service's static recordingActive flag until it drops, and checks the saved file and the
 * preference store's recording names.
 */
package com.dorvobex.iptv.player.services;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import app.playback.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class RecordingServiceTest {

    @Test
    public void savesTheProgrammesStreamToItsFileAndClearsTheFlagWhenDone() throws Exception {
        StandIns.start();
        PreferenceStore preferences = MyApplication.getInstance().getPrefManager();
        // The saved file is named from the 'recoding_file_name' extra, spelled as it stands, plus
        // '.mp4', which is the path read below.
        Intent alarm = new Intent(RuntimeEnvironment.getApplication(), RecordingService.class)
                .putExtra("recoding_file_name", "Morning News")
                .putExtra("downloadUrl", StandIns.portalUrl + "/live/demo/demo/101.ts")
                .putExtra("minute", 30)
                .putExtra("uid", 1L);
        // startCommand(0, 1) delivers the intent with no flags and start id 1, and the recording
        // finishes off the test thread.
        Robolectric.buildService(RecordingService.class, alarm).create().startCommand(0, 1);

        File file = new File(preferences.getRecordingPath(), "Morning News.mp4");
        // Reading before the flag drops could see a partly written file.
        StandIns.waitFor(() -> !RecordingService.recordingActive);
        // The portal's stream, a WAV file, ends before the programme's time is up.
        byte[] saved = Files.readAllBytes(file.toPath());
        // Only the four-byte header is compared because the file keeps the stream's bytes as
        // served, whatever its '.mp4' name.
        assertArrayEquals("RIFF".getBytes(StandardCharsets.US_ASCII), Arrays.copyOf(saved, 4));
        assertTrue(saved.length > 1000);
        // Once the recording ends, its file name must be gone from the stored recording names.
        assertFalse(preferences.getRecordingNames().contains("Morning News.mp4"));
    }
}
