/*
 * Tests PipPlayer1Activity under Robolectric as live TV's picture-in-picture player. Setup chooses
 * ExoPlayer, reports the picture-in-picture feature and saves two live channels for one
 * connection. Each test opens LiveTVActivity, re-picks the playing channel, builds the player from
 * the intent live TV started, and presses Back so it stays active. The tests then check that the
 * player follows a channel switch on the live screen, or that starting other playback finishes it.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;

import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.fragments.LiveTvFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

import app.dao.ContentRepository;
import app.playback.PlaybackLauncher;

/** Live TV's full screen on a device with picture-in-picture, shrunk over live TV, which drives it. */
@RunWith(RobolectricTestRunner.class)
public class PipPlayer1ActivityTest {
    /**
     * Its uid 1 matches each saved channel's connection_id, so the live screen lists both channels
     * under it.
     */
    private ConnectionInfoModel connection;
    /**
     * Stays null until openPip runs, which is why teardown checks isRunning before touching it.
     */
    private ActivityController<PipPlayer1Activity> pip;
    private ActivityController<LiveTVActivity> live;

    @Before
    public void storeChannels() throws Exception {
        StandIns.start();
        MyApplication.getInstance().getPrefManager().setStringPref("player_preference", PlayerStrings.exoPlayerName);
        // Without this, the shadow package manager reports no picture-in-picture support.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setDomain_url(StandIns.portalUrl);
        connection.setUsername("demo");
        connection.setPassword("demo");
        // Channel 101 is saved first and 102 second; the tests click position 1 and expect 102 to
        // play.
        ContentRepository.initialize(RuntimeEnvironment.getApplication()).saveLiveChannels(Arrays.asList(
                channel("101", 1, "News One"), channel("102", 2, "News Two")));
    }

    @After
    public void closeDatabase() {
        // The players outlive the test: one left running would drive the next tests' live TV.
        if (PipPlayer1Activity.isRunning()) pip.pause().stop().destroy();
        // Every test calls openLive first, so live is always set by the time teardown runs.
        live.pause().stop().destroy();
        StandIns.closeDatabase();
    }

    private static LiveChannelModel channel(String streamId, long num, String name) {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(1);
        channel.setStream_id(streamId);
        channel.setNum(num);
        channel.setName(name);
        channel.setStream_type("live");
        channel.setCategory_id("News");
        channel.setCategory_name("News");
        return channel;
    }

    // The screens drop a click within 100 ms of the one before.
    private static void click(RecyclerView list, int position) {
        // Advancing 200 ms of virtual time first puts each click beyond the 100 ms window of the
        // one before, so back-to-back calls are never dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // Runs the work the click posted, so callers can assert on its effects right away.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Live TV, its playing channel chosen again (full screen: the picture-in-picture player), then Back. */
    private void openPip(LiveTVActivity live) throws Exception {
        // The grid has no view holders until the fragment is shown and its adapter is set, so
        // clicking any earlier would find no item.
        StandIns.waitFor(() -> live.currentScreen() instanceof LiveTvFragment && ((LiveTvFragment) live.currentScreen()).channelAdapter != null);
        click(((LiveTvFragment) live.currentScreen()).channelGrid, 0);
        // Robolectric records started activities instead of launching them, so the test builds the
        // player itself from this intent.
        Intent full = shadowOf(live).getNextStartedActivity();
        assertEquals(PipPlayer1Activity.class.getName(), full.getComponent().getClassName());
        pip = Robolectric.buildActivity(PipPlayer1Activity.class, full).setup();
        StandIns.waitFor(() -> pip.get().channelScreen() != null);
        // Leaving with Back must keep the player active rather than finish it, which the assertion
        // below checks.
        pip.get().onBackPressed();
        assertTrue(PipPlayer1Activity.isActive());
    }

    private LiveTVActivity openLive() {
        live = Robolectric.buildActivity(LiveTVActivity.class, new Intent().putExtra("connectionInfoModel", connection)
                .putExtra("media_type", "live")).setup();
        return live.get();
    }

    @Test
    public void pictureInPictureFollowsAChannelSwitchFromTheLiveScreen() throws Exception {
        LiveTVActivity live = openLive();
        openPip(live);
        RecyclerView channels = ((LiveTvFragment) live.currentScreen()).channelGrid;
        // The two clicks reach the screen 200 ms apart, so neither falls inside the 100 ms window.
        click(channels, 1);
        click(channels, 1);
        assertEquals("102", pip.get().currentChannel.getLiveTVModel().getStream_id());
        PlayerView player = pip.get().findViewById(R.id.player_view);
        // The switch is only complete once the player's current item is the URL built for stream
        // 102 in the default format; the media item arrives asynchronously, hence the wait.
        StandIns.waitFor(() -> player.getPlayer().getCurrentMediaItem() != null && player.getPlayer().getCurrentMediaItem().localConfiguration.uri.toString()
                .equals(PlaybackLauncher.buildStreamUrl(live, connection, "live", "102", PlayerStrings.defaultStreamFormat)));
        assertEquals(View.VISIBLE, pip.get().findViewById(R.id.infoPanel).getVisibility());
    }

    @Test
    public void otherPlaybackClosesPictureInPicture() throws Exception {
        LiveTVActivity live = openLive();
        openPip(live);
        VodModel movie = new VodModel();
        movie.setStream_id("201");
        movie.setName("Movie");
        PlaybackLauncher.playMedia(live, connection, movie, PlayerStrings.exoPlayerName);
        assertTrue(pip.get().isFinishing());
        // The player is only finishing at this point; isRunning turns false once it is destroyed.
        pip.pause().stop().destroy();
        assertFalse(PipPlayer1Activity.isRunning());
    }
}
