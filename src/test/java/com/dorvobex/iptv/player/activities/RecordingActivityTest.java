/*
 * Covers the recordings screen: scheduling a programme through PlaybackLauncher, listing, playing
 * and deleting a local file, paging the cloud list, and merging local and cloud results when the
 * screen opens again. RecordingActivity receives a connection in its Intent and hosts a
 * RecordingFragment in fragment_container. The tests drive and check that fragment through its
 * fields: the adapter, dvrViewModel and the paging and loading flags. Cloud tests call
 * StandIns.start() and log dvrViewModel in, waiting for a connection id before any reload. The
 * database is closed after every test.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.fragments.RecordingFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.services.RecordingService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import app.dao.ContentRepository;
import app.playback.PlaybackLauncher;

@RunWith(RobolectricTestRunner.class)
public class RecordingActivityTest {

    @After
    public void closeDatabase() {
        StandIns.closeDatabase();
    }

    /**
     * The connection goes under the "connectionInfoModel" extra. The cloud paging test passes null
     * here.
     */
    private static RecordingActivity open(ConnectionInfoModel connection) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordingActivity.class)
                .putExtra("connectionInfoModel", connection);
        return Robolectric.buildActivity(RecordingActivity.class, intent).setup().get();
    }

    private static RecordingFragment fragment(RecordingActivity activity) {
        return (RecordingFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * index counts the grid's laid-out children, not adapter positions, so it only reaches rows
     * currently on screen.
     */
    private static String rowTitle(RecyclerView grid, int index) {
        return ((TextView) grid.getChildAt(index).findViewById(R.id.recording_title)).getText().toString();
    }

    @Test
    public void aScheduledProgrammeIsStoredAndArmsTheRecorderAtItsStart() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        RecordingScheduleModel schedule = new RecordingScheduleModel();
        schedule.setConnection_id(1);
        schedule.setChannelName("News One");
        schedule.setShowName("Morning News");
        schedule.setUrl("http://portal.example/live/demo/demo/101.ts");
        // The start is one hour ahead and the programme lasts 90 minutes, so the alarm lies in the
        // future and the recorder's minute extra is (5,400,000 ms) / 60,000 = 90.
        schedule.setStartTime(System.currentTimeMillis() + 3600000);
        schedule.setEndTime(schedule.getStartTime() + 90 * 60000);
        PlaybackLauncher.scheduleRecording(context, schedule);
        // The success toast comes after the schedule is saved in the background, so waiting for it
        // puts the row in the database before getRecordings reads it back.
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Schedule Recording set successfully.", ShadowToast.getTextOfLatestToast());

        List<RecordingScheduleModel> stored = ContentRepository.initialize(context).getRecordings(1);
        assertEquals(1, stored.size());
        assertEquals("Morning News", stored.get(0).getShowName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE))
                .getNextScheduledAlarm();
        // The alarm fires at the programme start itself. Its PendingIntent starts RecordingService
        // with the show name as the file name, the stream URL, and the length in minutes.
        assertEquals(schedule.getStartTime(), alarm.triggerAtTime);
        Intent recorder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(RecordingService.class.getName(), recorder.getComponent().getClassName());
        assertEquals("Morning News", recorder.getStringExtra("recoding_file_name"));
        assertEquals(schedule.getUrl(), recorder.getStringExtra("downloadUrl"));
        assertEquals(90, recorder.getIntExtra("minute", 0));
    }

    @Test
    public void aRecordedFileIsListedPlaysAndIsDeleted() throws Exception {
        // Grants the permissions RecordingFragment declares before it scans the recording path.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RecordingFragment.PERMISSIONS);
        File file = new File(MyApplication.getInstance().getPrefManager().getRecordingPath(), "Morning News.mp4");
        file.getParentFile().mkdirs();
        // Writes a 2,048-byte file named after a show into the recording path from the
        // preferences, which is where the screen lists files from.
        Files.write(file.toPath(), new byte[2048]);
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUid(1);
        RecordingActivity activity = open(connection);
        RecyclerView grid = activity.findViewById(R.id.recordingGrid);
        // The local scan fills the grid in the background, so the test waits until exactly one row
        // is laid out.
        StandIns.waitFor(() -> grid.getChildCount() == 1);
        assertEquals("Morning News.mp4", rowTitle(grid, 0));

        grid.getChildAt(0).performClick();
        StandIns.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // A tap plays the file itself: the started Intent carries a PlayerModel whose media URL is
        // the file's path.
        PlayerModel played = shadowOf(activity).getNextStartedActivity().getParcelableExtra("player_model");
        assertEquals(file.getPath(), played.getMedia_url());

        // The row's menu: play, delete, cancel; delete asks first.
        grid.getChildAt(0).performLongClick();
        // The long press opens optionsPopup, whose menuRecycler lists play, delete and cancel, so
        // child 1 is delete.
        RecyclerView menu = fragment(activity).optionsPopup.getContentView().findViewById(R.id.menuRecycler);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.delete), ((TextView) menu.getChildAt(1)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        menu.getChildAt(1).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(file.exists());
        assertEquals(0, fragment(activity).recordingAdapter.getItemCount());
        // A later refresh (as a cloud page brings) leaves the deleted file out.
        fragment(activity).refreshList();
        assertEquals(0, fragment(activity).recordingAdapter.getItemCount());
    }

    @Test
    public void theCloudListPagesAndPlaysACompletedRecording() throws Exception {
        StandIns.start();
        RecordingActivity activity = open(null);
        RecordingFragment recordings = fragment(activity);
        recordings.dvrViewModel.login("demo@example.com", "demo1234");
        StandIns.waitFor(() -> !recordings.dvrViewModel.getConnectionId().isEmpty());
        // With a page size of 2 and five cloud recordings, the pages hold 2, 2 and 1. The short
        // third page clears hasMoreCloud.
        recordings.pageSize = 2;
        // Starts the cloud list over from the first page with the size just set.
        recordings.resetAndReload();
        RecyclerView grid = activity.findViewById(R.id.recordingGrid);
        StandIns.waitFor(() -> grid.getChildCount() == 2);
        assertTrue(recordings.hasMoreCloud);
        recordings.loadNextPage();
        StandIns.waitFor(() -> grid.getChildCount() == 4);
        recordings.loadNextPage();
        StandIns.waitFor(() -> grid.getChildCount() == 5);
        // The third page came back short: the list ends there, newest first.
        assertFalse(recordings.hasMoreCloud);
        assertEquals("World Report", rowTitle(grid, 0));
        assertEquals("Evening Match", rowTitle(grid, 4));
        // The header shows the storage used in hours with one decimal place.
        assertEquals("4.3 hrs", ((TextView) activity.findViewById(R.id.storageUsed)).getText().toString());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Row 1 is the second newest recording. Its play URL is the DVR base URL followed by the
        // recordings path for id r4.
        grid.getChildAt(1).performClick();
        PlayerModel played = shadowOf(activity).getNextStartedActivity().getParcelableExtra("player_model");
        assertTrue(played.getMedia_url(), played.getMedia_url().startsWith(StandIns.dvrUrl + "recordings/r4/stream"));
    }

    @Test
    public void recordingsOpenedAgainListEachCloudRecordingOnce() throws Exception {
        StandIns.start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(RecordingFragment.PERMISSIONS);
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUid(1);
        RecordingFragment first = fragment(open(connection));
        first.dvrViewModel.login("demo@example.com", "demo1234");
        StandIns.waitFor(() -> !first.dvrViewModel.getConnectionId().isEmpty());
        first.resetAndReload();
        // Logged in by this first opening, the second opening below loads the cloud list without
        // logging in again.
        StandIns.waitFor(() -> first.recordingAdapter != null && first.recordingAdapter.getItemCount() == 5);

        // Opened again: the screen's scan of the local files is still going when the cloud list
        // comes in, as the two threads may run.
        RecordingFragment second = fragment(open(connection));
        StandIns.waitFor(() -> second.recordingAdapter != null && !second.isLoadingCloud);
        // Splits a local scan in two: runInBackground does the work, and applyLocalResults
        // delivers it. Calling the halves apart lets the cloud reload finish between them.
        RecordingFragment.LocalRecordingsLoader scan = second.new LocalRecordingsLoader();
        scan.runInBackground();
        second.resetAndReload();
        StandIns.waitFor(() -> !second.isLoadingCloud);
        // When the held-back scan is applied after the cloud list arrives, the local list stays
        // empty and the adapter keeps each of the five cloud recordings once.
        scan.applyLocalResults(null);
        assertEquals(0, second.localRecordings.size());
        assertEquals(5, second.recordingAdapter.getItemCount());
    }
}
