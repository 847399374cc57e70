/*
 * Opens the live sports screen with a connection to the test portal and reads the groups and
 * events it builds. Before each test the portal is started, ExoPlayer is chosen as the player and
 * the default zone is set to UTC, so formatted start times are fixed. The zone is restored and the
 * database closed afterwards. The tests cover opening from the home screen, the per-connection
 * cache with its timestamp in PreferenceStore, refreshing an old cache in the background, an
 * unreachable server and an empty list.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.fragments.LiveTvFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import app.playback.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class LiveSportsActivityTest {
    /**
     * A one-event feed used as cached data. Its start, 12:00 at +01:00, is 11:00 UTC, which the
     * tests expect to see as "11:00 AM".
     */
    private static final String CACHED = "{\"streams\":[{\"id\":\"101\",\"stream_display_name\":\"Cup Final\","
            + "\"category_name\":\"Rugby\",\"start_time\":\"2030-01-05T12:00:00+01:00\"}]}";
    /**
     * Captured when the instance is created, before setUp changes the default, so tearDown can put
     * the original zone back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private ConnectionInfoModel connection;
    private PreferenceStore prefs;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // With UTC as the default zone, "Local Time" in the formatted starts equals UTC, so the
        // expected strings hold on any machine.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        prefs = MyApplication.getInstance().getPrefManager();
        prefs.setStringPref("player_preference", PlayerStrings.exoPlayerName);
        connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setDomain_url(StandIns.portalUrl);
        connection.setUsername("demo");
        connection.setPassword("demo");
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        StandIns.closeDatabase();
    }

    private LiveSportsActivity open() {
        return Robolectric.buildActivity(LiveSportsActivity.class,
                new Intent().putExtra("connectionInfoModel", connection)).setup().get();
    }

    private static LiveSportsActivity shown(LiveSportsActivity activity) throws Exception {
        // The screen loads asynchronously; the test waits until the live TV fragment is current
        // before it reads any lists.
        StandIns.waitFor(() -> activity.currentScreen() instanceof LiveTvFragment);
        return activity;
    }

    // Each group with its events: "group: name at start, ...".
    private static List<String> groups(LiveTVActivity activity) {
        List<String> groups = new ArrayList<>();
        for (LiveChannelModel group : activity.categoryList) {
            StringBuilder line = new StringBuilder(group.getCategory_name() + ":");
            for (Object channel : activity.categoryChannelsMap.get(group.getCategory_name())) {
                LiveChannelModel event = ((LiveChannelWithEpgModel) channel).getLiveTVModel();
                line.append(" ").append(event.getName()).append(" at ").append(event.getAdded());
            }
            groups.add(line.toString());
        }
        return groups;
    }

    @Test
    public void theHomeOpensLiveSportsGroupedByCategoryAndTheFirstEventPlays() throws Exception {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra("connectionInfoModel", connection)).setup().get();
        home.findViewById(R.id.home_live_sports).performClick();
        // Remembers how many portal log lines exist before the screen opens, so only requests made
        // afterwards are searched.
        int served = StandIns.output.size();
        LiveSportsActivity activity = shown(Robolectric.buildActivity(LiveSportsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get());

        // Times without a zone are Eastern (EST); a stream without a category goes to Uncategorized.
        assertEquals(Arrays.asList("Football: City vs United at Start: 01:00 AM (Local Time)",
                "Basketball: Harbor vs Lakers at Start: 06:30 PM (Local Time)",
                "Uncategorized: Sports Desk at Start: 10:00 PM (Local Time)"), groups(activity));
        // The first event, City vs United, plays, which shows up as a request for stream 103.
        StandIns.waitFor(() -> StandIns.output.subList(served, StandIns.output.size()).contains("SERVED /live/demo/demo/103.ts"));
        assertEquals("City vs United", activity.currentChannel.getLiveTVModel().getName());
        // The fetched list is also written to the cache for connection 1.
        assertTrue(prefs.getLiveSportsCache(1).contains("Harbor vs Lakers"));
    }

    @Test
    public void aFreshListIsShownWithoutAskingAndAnOldOneIsRefreshedBehindIt() throws Exception {
        // One minute old counts as fresh, so the cached list should be shown with no request to
        // the portal.
        long fresh = System.currentTimeMillis() - 60_000;
        prefs.setLiveSportsCache(1, CACHED);
        prefs.setLiveSportsCacheTime(1, fresh);
        LiveSportsActivity activity = shown(open());
        assertEquals(Arrays.asList("Rugby: Cup Final at Start: 11:00 AM (Local Time)"), groups(activity));
        // Advances the looper one second and sleeps half a second to give any background refresh
        // time to finish. The unchanged cache time then shows that none ran.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fresh, prefs.getLiveSportsCacheTime(1));

        // Two hours old is stale, so the list is refreshed in the background and the cache time
        // moves past `old`.
        long old = System.currentTimeMillis() - 2 * 3600_000;
        prefs.setLiveSportsCacheTime(1, old);
        LiveSportsActivity again = shown(open());
        StandIns.waitFor(() -> prefs.getLiveSportsCacheTime(1) > old);
        assertTrue(prefs.getLiveSportsCache(1).contains("City vs United"));
        // The list on screen stays the one shown.
        assertEquals(Arrays.asList("Rugby: Cup Final at Start: 11:00 AM (Local Time)"), groups(again));
    }

    @Test
    public void anUnreachableServerOrAnEmptyListShowsItsMessage() throws Exception {
        // Nothing should listen on port 1 of the loopback address, so the request fails and the
        // toast names the host.
        connection.setDomain_url("http://127.0.0.1:1");
        LiveSportsActivity activity = shown(open());
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1"));
        // After the failure no groups are built, so the list stays null rather than empty.
        assertTrue(activity.categoryList == null);

        prefs.setLiveSportsCache(1, "{\"streams\":[]}");
        prefs.setLiveSportsCacheTime(1, System.currentTimeMillis());
        // A fresh cache with an empty "streams" array is used without a request, and it gives the
        // no-data toast with zero groups.
        LiveSportsActivity empty = shown(open());
        assertEquals(empty.getString(R.string.message_no_data_found), ShadowToast.getTextOfLatestToast());
        assertEquals(0, empty.categoryList.size());
    }
}
