/*
 * Drives the global search screen through its launch extras, typed text and row clicks. Each test
 * starts from a seeded database: three live channels and one movie for connection 1, which is
 * closed after the test. The helpers form a pipeline. `open` builds the launch intent, `type` sets
 * the query and waits for the background search and the layout that follows it, and `shown`
 * flattens the laid-out sections into one string. `choose` clicks a result and returns whatever
 * activity it started. The tests check scope filtering, parental hiding, recent-search trimming,
 * the empty message and returning a chosen channel to live TV.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.database.AppDatabase;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.RecentSearchModel;
import com.dorvobex.iptv.player.models.VodModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import app.dao.ContentRepository;

/**
 * The fixed landscape size gives the screen a stable layout, so the child counts read by `shown`
 * and `choose` stay the same from run to run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp")
public class GlobalSearchActivityTest {
    private final ConnectionInfoModel connection = new ConnectionInfoModel();

    @Before
    public void seed() {
        connection.setUid(1);
        ContentRepository repository = ContentRepository.initialize(RuntimeEnvironment.getApplication());
        // "Sports One" is the only locked channel, and "Kids One" is the only one without an
        // archive; the scope and parental tests rely on these flags.
        repository.saveLiveChannels(Arrays.asList(channel("101", "News One", "1", false),
                channel("102", "Sports One", "1", true), channel("103", "Kids One", "0", false)));
        VodModel movie = new VodModel();
        movie.setConnection_id(1);
        movie.setStream_id("201");
        movie.setName("Second Comedy");
        repository.saveVods(Collections.singletonList(movie));
    }

    @After
    public void closeDatabase() {
        StandIns.closeDatabase();
    }

    /**
     * The group is the first word of the name, so "News One" goes to group "News". The test that
     * opens a live result checks this value as the selected group name.
     */
    private static LiveChannelModel channel(String id, String name, String archive, boolean parental) {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(1);
        channel.setStream_id(id);
        channel.setName(name);
        channel.setCategory_name(name.split(" ")[0]);
        channel.setTv_archive(archive);
        channel.setParental_control(parental);
        return channel;
    }

    /**
     * The return-result flag is also sent as the transparent flag, so result mode and the
     * transparent launch always go together here. The stored PIN flag is always false.
     */
    private GlobalSearchActivity open(String scope, boolean returnResult, boolean usingParentControl) {
        Intent start = new Intent().putExtra("connectionInfoModel", connection).putExtra("extra_search_scope", scope)
                .putExtra("extra_search_return_result", returnResult).putExtra("extra_search_transparent", returnResult)
                .putExtra("USING_PARENT_CONTROL_KEY", usingParentControl).putExtra("PARENT_CONTROL_KEY", false);
        return Robolectric.buildActivity(GlobalSearchActivity.class, start).setup().get();
    }

    /**
     * Setting the text starts the search on an AsyncTask. The test waits for it to finish, then
     * advances the main looper 100 ms so that posted results are bound before anything is read.
     */
    private static void type(GlobalSearchActivity search, String text) throws Exception {
        search.searchInput.setText(text);
        StandIns.waitFor(() -> search.searchTask.getStatus() == AsyncTask.Status.FINISHED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    // The sections as shown: "title: row row | title: row".
    private static String shown(GlobalSearchActivity search) {
        // Only laid-out children are read, so rows scrolled out of view would not appear in the
        // string.
        StringBuilder out = new StringBuilder();
        RecyclerView sections = search.findViewById(R.id.search_sections);
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            out.append(i > 0 ? " | " : "").append(((TextView) section.findViewById(R.id.search_section_title)).getText()).append(":");
            RecyclerView rows = section.findViewById(R.id.search_section_rows);
            for (int j = 0; j < rows.getChildCount(); j++) {
                out.append(" ").append(((TextView) rows.getChildAt(j).findViewById(R.id.search_row_title)).getText());
            }
        }
        return out.toString();
    }

    /**
     * `section` and `row` are child indexes of laid-out views, not adapter positions. In result
     * mode no activity is started, and the returned intent may then be null.
     */
    private static Intent choose(GlobalSearchActivity search, int section, int row) {
        RecyclerView sections = search.findViewById(R.id.search_sections);
        RecyclerView rows = sections.getChildAt(section).findViewById(R.id.search_section_rows);
        rows.getChildAt(row).performClick();
        return shadowOf(search).getNextStartedActivity();
    }

    @Test
    public void theHomeSearchFindsChannelsAndMoviesAndOpensThem() throws Exception {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra("connectionInfoModel", connection)).setup().get();
        // The home screen's search button is expected to start an unscoped ("all") search, which
        // is then opened with that same intent.
        home.findViewById(R.id.home_search).performClick();
        Intent start = shadowOf(home).getNextStartedActivity();
        assertEquals("all", start.getStringExtra("extra_search_scope"));
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class, start).setup().get();

        // Parental control from the home hides the locked Sports One.
        type(search, "on");
        // "on" matches "News One", "Kids One" and the movie "Second Comedy", through "Sec-on-d".
        // Sports One also matches but is dropped because parental control is on.
        assertEquals("Live TV: News One Kids One | Movies: Second Comedy", shown(search));

        // Section 0 row 0 is News One, so the intent should carry stream 101, its group "News" and
        // auto-play.
        Intent live = choose(search, 0, 0);
        assertEquals(LiveTVActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("101", ((LiveChannelWithEpgModel) live.getParcelableExtra("currentPlayingChannel")).getLiveTVModel().getStream_id());
        assertEquals("News", live.getStringExtra("currentlySelectedGroupName"));
        assertTrue(live.getBooleanExtra("extra_auto_play", false));

        // The movie intent must carry the connection as well as the movie, so the detail screen
        // knows which account it belongs to.
        Intent movie = choose(search, 1, 0);
        assertEquals(MovieSeriesDetailActivity.class.getName(), movie.getComponent().getClassName());
        assertEquals("201", ((VodModel) movie.getParcelableExtra("media_model")).getStream_id());
        assertEquals(1, ((ConnectionInfoModel) movie.getParcelableExtra("connectionInfoModel")).getUid());
    }

    @Test
    public void resultsFollowTheScope() throws Exception {
        // With the "movie" scope, the same "on" query shows only the movie section.
        GlobalSearchActivity movies = open("movie", false, true);
        type(movies, "on");
        assertEquals("Movies: Second Comedy", shown(movies));

        // Catch-up keeps the channels with an archive; without parental control the locked one shows.
        GlobalSearchActivity catchup = open("catch_up", false, false);
        // "one" matches all three channel names. Kids One is left out because its archive flag is
        // "0", and Sports One stays because parental control is off.
        type(catchup, "one");
        assertEquals("Catch up: News One Sports One", shown(catchup));
        Intent opened = choose(catchup, 0, 0);
        assertEquals(CatchupActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("101", ((LiveChannelWithEpgModel) opened.getParcelableExtra("liveChannelWithEpgModel")).getLiveTVModel().getStream_id());
    }

    @Test
    public void aChosenResultIsStoredAsTheNewestRecentSearchAndOldOnesAreTrimmed() throws Exception {
        AppDatabase database = AppDatabase.getInstance(RuntimeEnvironment.getApplication());
        // Fills the recent-search table for connection 1 with 50 movie entries, old0 first, so one
        // more entry goes past that count.
        for (int i = 0; i < 50; i++) {
            RecentSearchModel old = new RecentSearchModel();
            old.setConnection_id(1);
            old.setStream_id("old" + i);
            old.setStream_type("movie");
            database.recentSearchDao().insertSearch(old);
        }
        GlobalSearchActivity search = open("all", false, true);
        type(search, "comedy");
        // "comedy" matches only the movie, so section 0 row 0 is Second Comedy; the started intent
        // is not needed here.
        choose(search, 0, 0);

        // The count stays at 50 after the insert, so one old entry was removed. The new entry is
        // the newest, and old0, the first one inserted, is the entry that was dropped.
        assertEquals(50, database.recentSearchDao().countByType(1, "movie"));
        assertEquals("201", ((RecentSearchModel) database.recentSearchDao().getRecent(1, "movie", 1).get(0)).getStream_id());
        assertNull(database.recentSearchDao().findSearch(1, "old0", "movie"));

        // An empty query shows the recent searches.
        GlobalSearchActivity again = open("movie", false, true);
        type(again, "");
        // With no text, the screen shows a single "Recent searches" section whose row reads
        // "Movies: Second Comedy".
        assertEquals("Recent searches: Movies: Second Comedy", shown(again));
    }

    @Test
    public void aWordWithNoMatchShowsTheEmptyText() throws Exception {
        GlobalSearchActivity search = open("all", false, true);
        type(search, "zzz");
        // No section views are laid out when nothing matches, so the flattened string is empty.
        assertEquals("", shown(search));
        TextView empty = search.findViewById(R.id.search_empty_text);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(search.getString(R.string.search_no_results), empty.getText().toString());
    }

    // As live TV starts it (request 4101): the chosen channel comes back in the extras that LiveTvFragment reads.
    @Test
    public void theChosenChannelIsReturnedToLiveTv() throws Exception {
        // Result mode with the "live" scope; choosing a row should finish the screen with
        // RESULT_OK instead of starting another activity.
        GlobalSearchActivity search = open("live", true, true);
        type(search, "news");
        choose(search, 0, 0);
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        Intent result = shadowOf(search).getResultIntent();
        assertEquals("101", ((LiveChannelWithEpgModel) result.getParcelableExtra("extra_search_result_item")).getLiveTVModel().getStream_id());
        // The default passed is true, so this assert only passes if the extra is present and
        // false.
        assertFalse(result.getBooleanExtra("extra_search_result_is_catchup", true));

        // The catch-up filter returns the channel for catch-up.
        GlobalSearchActivity catchup = open("live", true, true);
        ((RecyclerView) catchup.findViewById(R.id.search_filters)).getChildAt(3).performClick();
        type(catchup, "news");
        choose(catchup, 0, 0);
        assertTrue(shadowOf(catchup).getResultIntent().getBooleanExtra("extra_search_result_is_catchup", false));
    }
}
