/*
 * Drives PlaybackLauncher.playMedia from a plain Activity, answers its resume dialog, and builds
 * whichever player activity it started from the captured Intent. setUp builds one connection and
 * one movie with a 2,000 ms resume time. Every test expects the movie URL assembled from the
 * domain, username, password, stream id and extension. tearDown clears the connected CastDevice
 * and closes the database, so a receiver connected in the casting test cannot carry over into
 * another test.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import app.playback.PlaybackLauncher;
import cast.CastDevice;

/** The native (VideoView) and built-in (libVLC) players and the cast controls, as PlaybackLauncher starts them. */
@RunWith(RobolectricTestRunner.class)
public class PlayerScreensTest {
    /**
     * This is the movie URL PlaybackLauncher builds from setUp's fields: the domain, "movie", the
     * username, the password and the stream id with the container extension.
     */
    private static final String URL = "http://portal.test/movie/demo/demo/201.mp4";
    private Activity screen;
    private ConnectionInfoModel connection;
    private VodModel movie;

    @Before
    public void setUp() {
        screen = Robolectric.buildActivity(Activity.class).setup().get();
        connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setDomain_url("http://portal.test");
        connection.setUsername("demo");
        connection.setPassword("demo");
        movie = new VodModel();
        movie.setStream_id("201");
        movie.setName("Sample Movie");
        movie.setContainer_extension("mp4");
        // The resume dialog that start() answers offers this time, and the native player test
        // expects playback to sit at it once prepared.
        movie.setResume_time(2_000);
    }

    @After
    public void tearDown() {
        // Clears the receiver that connectedReceiverGetsThePlaybackAndTheControls connects, so it
        // does not linger past that test.
        CastDevice.connect(null);
        StandIns.closeDatabase();
    }

    /**
     * Launches playback with the given player name and accepts the resume offer. It then runs the
     * main looper's pending tasks before reading the started Intent, and checks that the Intent
     * targets type. Finally it builds that activity from the same Intent, so the activity sees the
     * extras the launcher put in.
     */
    private <T extends Activity> T start(Class<T> type, String player) {
        PlaybackLauncher.playMedia(screen, connection, movie, player);
        // The model's resume time is offered first; "resume" goes on from it.
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    @Test
    public void nativePlayerPlaysTheUrlFromTheResumeTime() {
        NativePlayerActivity player = start(NativePlayerActivity.class, PlayerStrings.nativePlayerName);
        ShadowVideoView video = shadowOf(player.videoView);
        assertEquals(URL, video.getVideoURIString());
        assertEquals("Sample Movie", ((TextView) player.findViewById(R.id.channelName)).getText().toString());

        // The shadow VideoView never prepares by itself, so the prepared callback is fired by
        // hand. The player's listener must then seek to the 2,000 ms resume time and start.
        video.getOnPreparedListener().onPrepared(null);
        assertEquals(2_000, player.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }

    @Test
    public void builtInPlayerClosesWhereLibVlcCannotLoad() {
        VideoPlayerActivity player = start(VideoPlayerActivity.class, PlayerStrings.builtInPlayerName);
        // libVLC cannot load here, so the built-in player reports the failure with a toast and
        // finishes itself.
        assertEquals("Can't play this media.", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
    }

    @Test
    public void connectedReceiverGetsThePlaybackAndTheControls() {
        CastDevice receiver = new CastDevice("Living room TV");
        CastDevice.connect(receiver);
        // With a receiver connected, the ExoPlayer choice opens the casting controls instead of a
        // player, and the movie URL is handed to the receiver already playing.
        CastingControlsActivity controls = start(CastingControlsActivity.class, PlayerStrings.exoPlayerName);
        assertEquals(URL, receiver.getMediaUrl());
        assertTrue(receiver.isPlaying());
        assertEquals(controls.getString(R.string.casting_to, "Living room TV"),
                ((TextView) controls.findViewById(R.id.cast_device_name)).getText().toString());

        // Play/pause moves the receiver from playing to paused. Stop clears its media URL and
        // closes the controls.
        controls.findViewById(R.id.cast_play_pause).performClick();
        assertFalse(receiver.isPlaying());
        controls.findViewById(R.id.cast_stop).performClick();
        assertNull(receiver.getMediaUrl());
        assertTrue(controls.isFinishing());
    }
}
