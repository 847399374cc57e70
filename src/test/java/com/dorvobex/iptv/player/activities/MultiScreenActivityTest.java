/*
 * Drives multi-screen from the home: three live channels are stored for connection 1, the home's
 * multi-screen tile starts MultiScreenActivity, and for two screens a group and then a channel are
 * picked in the picker. Each screen's MultiScreenPlayerFragment is then given a surface and must
 * play the URL PlaybackLauncher.buildStreamUrl gives for its channel. Screen 1, chosen last, plays
 * with left volume 1 and screen 2 with 0. ShadowMediaPlayer's info provider lets every stream
 * prepare at once, so playing only waits on the surface.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.fragments.MultiScreenPlayerFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;

import app.dao.ContentRepository;
import app.playback.PlaybackLauncher;

/** Multi-screen from the home: each screen plays the live channel chosen for it, the chosen screen with sound. */
@RunWith(RobolectricTestRunner.class)
public class MultiScreenActivityTest {
    private ConnectionInfoModel connection;

    @Before
    public void storeChannels() throws Exception {
        StandIns.start();
        connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setDomain_url(StandIns.portalUrl);
        connection.setUsername("demo");
        connection.setPassword("demo");
        // Category id and name are both the group's name, the labels the picker's group list
        // shows.
        ContentRepository.initialize(RuntimeEnvironment.getApplication()).saveLiveChannels(Arrays.asList(
                channel("101", "News One", "News"), channel("102", "News Two", "News"), channel("103", "Sports One", "Sports")));
        // The device's media player: any stream prepares at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void closeDatabase() {
        StandIns.closeDatabase();
    }

    private static LiveChannelModel channel(String streamId, String name, String group) {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(1);
        channel.setStream_id(streamId);
        channel.setName(name);
        channel.setStream_type("live");
        channel.setCategory_id(group);
        channel.setCategory_name(group);
        return channel;
    }

    /** A screen chosen, then in the picker a group and a channel. */
    static void choose(MultiScreenActivity multi, int screen, String group, String channel) throws Exception {
        // Clicking a screen opens the picker for that screen.
        multi.findViewById(screen).performClick();
        click(multi, R.id.grid_view, R.id.category_name, group);
        click(multi, R.id.recycler_channel, R.id.channel_name, channel);
    }

    private static void click(MultiScreenActivity multi, int list, int label, String name) throws Exception {
        RecyclerView rows = multi.findViewById(list);
        // The rows are bound after the list fills, so the test waits for them, then runs the main
        // looper a further 200 ms of its clock before reading them.
        StandIns.waitFor(() -> rows.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        for (int i = 0; i < rows.getChildCount(); i++) {
            // Only rows now laid out are searched; a label ending in the name matches, so text
            // before the name is allowed, and the first match is clicked.
            if (((TextView) rows.getChildAt(i).findViewById(label)).getText().toString().endsWith(name)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void eachScreenPlaysTheChannelChosenForIt() throws Exception {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra("connectionInfoModel", connection)).setup().get();
        home.findViewById(R.id.home_multi_screen).performClick();
        MultiScreenActivity multi = Robolectric.buildActivity(MultiScreenActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        choose(multi, R.id.multi_screen_2, "Sports", "Sports One");
        choose(multi, R.id.multi_screen_1, "News", "News Two");
        // Stream id and left volume per screen: screen 1 plays 102 (News Two) with sound, screen 2
        // plays 103 (Sports One) muted.
        String[][] expected = {{"102", "1.0"}, {"103", "0.0"}};
        for (int i = 0; i < 2; i++) {
            MultiScreenPlayerFragment screen = (MultiScreenPlayerFragment) multi.getSupportFragmentManager()
                    .findFragmentById(i == 0 ? R.id.multi_screen_1 : R.id.multi_screen_2);
            // Robolectric draws no hardware layers, so no TextureView gets its surface: it is handed over as the display does.
            screen.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
            // The player only really plays once it has both a prepared source and the surface
            // handed over just above.
            StandIns.waitFor(() -> shadowOf(screen.mediaPlayer).isReallyPlaying());
            String url = PlaybackLauncher.buildStreamUrl(multi, connection, "live", expected[i][0], "Default");
            // The shadow keeps the source as a DataSource, so the expected URL is converted the
            // same way before comparing.
            assertEquals(DataSource.toDataSource(url), shadowOf(screen.mediaPlayer).getDataSource());
            assertEquals(Float.parseFloat(expected[i][1]), shadowOf(screen.mediaPlayer).getLeftVolume(), 0f);
        }
    }
}
