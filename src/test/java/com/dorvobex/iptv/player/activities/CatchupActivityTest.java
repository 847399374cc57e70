package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.adapters.CatchupChannelAdapter;
import com.dorvobex.iptv.player.fragments.CatchupFragment2;
import com.dorvobex.iptv.player.fragments.CatchupShowsFragment;
import com.dorvobex.iptv.player.models.CatchupShowModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.PlayerModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.TimeZone;

import app.dao.ContentRepository;

@RunWith(RobolectricTestRunner.class)
public class CatchupActivityTest {

    @After
    public void closeDatabase() {
        StandIns.closeDatabase();
    }

    /**
     * The category string serves as both category id and name; archive is the raw tv_archive flag,
     * "1" or "0" in these tests.
     */
    private static LiveChannelModel channel(String streamId, String name, String category, String archive) {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(1);
        channel.setStream_id(streamId);
        channel.setName(name);
        channel.setCategory_id(category);
        channel.setCategory_name(category);
        channel.setTv_archive(archive);
        return channel;
    }

    /**
     * The demo/demo credentials show up again in the timeshift path checked in
     * aPastShowPlaysAtItsTimeshiftUrlWithItsStartAndDuration.
     */
    private static ConnectionInfoModel connection() {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setDomain_url(StandIns.portalUrl);
        connection.setUsername("demo");
        connection.setPassword("demo");
        return connection;
    }

    @Test
    public void theHomeListsOnlyChannelsWithAnArchiveAndAChannelOpensItsShows() throws Exception {
        // Of the three channels only 101 has archive "1", so Sports ends up with no catch-up
        // channel.
        ContentRepository.initialize(RuntimeEnvironment.getApplication()).saveLiveChannels(Arrays.asList(
                channel("101", "News One", "News", "1"), channel("102", "News Two", "News", "0"),
                channel("104", "Sports Two", "Sports", "0")));
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra("connectionInfoModel", connection())).setup().get();
        home.findViewById(R.id.home_catchup).performClick();
        // The home button only starts CatchupActivity; the test builds it from this intent by
        // hand.
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(CatchupActivity.class.getName(), open.getComponent().getClassName());

        CatchupActivity catchup = Robolectric.buildActivity(CatchupActivity.class, open).setup().get();
        RecyclerView categories = catchup.findViewById(R.id.recycler_category);
        RecyclerView channels = catchup.findViewById(R.id.recycler_channel);
        // The channel list fills in asynchronously, so the test waits until the list has a child
        // view.
        StandIns.waitFor(() -> channels.getChildCount() > 0);
        assertEquals(3, categories.getAdapter().getItemCount()); // Favorite, Recent Search, News
        // One channel, because 102 and 104 both have archive "0".
        assertEquals(1, channels.getAdapter().getItemCount());
        assertEquals("News One", ((CatchupChannelAdapter) channels.getAdapter()).channels.get(0).getLiveTVModel().getName());

        // Moves the looper clock 200 ms on and runs whatever falls due before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        channels.getChildAt(0).performClick();
        // A channel opens another CatchupActivity carrying the channel and its group, not the
        // player.
        Intent shows = shadowOf(catchup).getNextStartedActivity();
        assertEquals(CatchupActivity.class.getName(), shows.getComponent().getClassName());
        assertEquals("101", ((LiveChannelWithEpgModel) shows.getParcelableExtra("liveChannelWithEpgModel")).getLiveTVModel().getStream_id());
        assertEquals("News", shows.getStringExtra("currentlySelectedGroupName"));
    }

    @Test
    public void aPastShowPlaysAtItsTimeshiftUrlWithItsStartAndDuration() throws Exception {
        StandIns.start();
        LiveChannelWithEpgModel channel = new LiveChannelWithEpgModel();
        channel.setLiveTVModel(channel("101", "News One", "News", "1"));
        Intent open = new Intent().putExtra("connectionInfoModel", connection())
                .putExtra("currentlySelectedGroupName", "News").putExtra("liveChannelWithEpgModel", channel);
        CatchupActivity catchup = Robolectric.buildActivity(CatchupActivity.class, open).setup().get();
        // The day pages of CatchupFragment2 are its child fragments; shownShows looks for the
        // first one with a view.
        CatchupFragment2 days = (CatchupFragment2) catchup.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Both the page and its grid appear asynchronously, so the condition checks for a page
        // with a view and a grid with children.
        StandIns.waitFor(() -> shownShows(days) != null && shownShows(days).showsGrid.getChildCount() > 0);
        CatchupShowsFragment shows = shownShows(days);
        assertEquals(1, shows.showList.size());
        CatchupShowModel show = shows.showList.get(0);
        assertEquals("Morning News", show.getProgramTitle());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        shows.showsGrid.getChildAt(0).performClick();
        Intent player = shadowOf(catchup).getNextStartedActivity();
        assertNotNull(player);
        // The path date is in UTC as yyyy-MM-dd:HH-mm; the start timestamp is in seconds, so
        // 1704103200 becomes 2024-01-01:10-00.
        SimpleDateFormat start = new SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US);
        start.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The "60" segment is the length in minutes, which ExoPlayerActivity.parseDurationFromUrl
        // reads as 3,600,000 ms.
        String expected = StandIns.portalUrl + "/timeshift/demo/demo/60/"
                + start.format(new Date(Long.parseLong(show.getStart_timestamp()) * 1000)) + "/101.ts";
        assertEquals(expected, ((PlayerModel) player.getParcelableExtra("player_model")).getMedia_url());
    }

    @Test
    public void leavingBeforeTheShowsArriveIsSafe() throws Exception {
        StandIns.start();
        LiveChannelWithEpgModel channel = new LiveChannelWithEpgModel();
        channel.setLiveTVModel(channel("101", "News One", "News", "1"));
        Intent open = new Intent().putExtra("connectionInfoModel", connection())
                .putExtra("currentlySelectedGroupName", "News").putExtra("liveChannelWithEpgModel", channel);
        // The screen is destroyed right after setup(), while the fetch that setup() started is
        // still running.
        Robolectric.buildActivity(CatchupActivity.class, open).setup().pause().stop().destroy();
        // The fetch runs on AsyncTask's serial executor, so this runs once it is over.
        CountDownLatch fetched = new CountDownLatch(1);
        // This task runs only after the tasks queued before it, so counting down marks the fetch
        // as done.
        AsyncTask.SERIAL_EXECUTOR.execute(fetched::countDown);
        fetched.await();
        // Runs whatever the finished fetch posted to the main thread, against the destroyed
        // screen; the test passes if nothing throws.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns null while no shows page exists or none has created its view yet.
     */
    private static CatchupShowsFragment shownShows(CatchupFragment2 days) {
        for (Fragment page : days.getChildFragmentManager().getFragments()) {
            if (page instanceof CatchupShowsFragment && page.getView() != null) return (CatchupShowsFragment) page;
        }
        return null;
    }

    @Test
    public void aChannelWithoutPastShowsShowsItsEmptyText() {
        // An empty intent carries no connection or channel, so the screen opens without data.
        CatchupActivity catchup = Robolectric.buildActivity(CatchupActivity.class, new Intent()).setup().get();
        // commitNow applies the page synchronously, so its views exist for the lookups below; the
        // title and the show list are both empty.
        catchup.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, CatchupShowsFragment.newInstance("", new ArrayList<>())).commitNow();
        TextView empty = catchup.findViewById(R.id.sc_catchup_shows_tv);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("No Shows Found.", empty.getText().toString());
        // The grid is hidden while the empty text shows.
        assertEquals(View.GONE, catchup.findViewById(R.id.sc_catchup_shows_vgv).getVisibility());
    }
}
