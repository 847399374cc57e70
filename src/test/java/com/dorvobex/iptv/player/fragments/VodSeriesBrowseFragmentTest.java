/*
 * Robolectric tests cover MovieSeriesActivity's browse fragment. Before each test,
 * FetchDataActivity runs once for movies and once for series against the portal at
 * StandIns.portalUrl, which fills the database the screen reads; after each test the database is
 * closed. The helpers read the screen only through visible text: texts collects it depth-first,
 * items reads the item grid after draining the main looper, pickCategory clicks a category row and
 * waits for the grid to change, and sortBy picks an entry in the sort dialog. The tests cover a
 * category with search, each sort order, clearing the recently watched list, a season without an
 * episode count and an empty category.
 */
package com.dorvobex.iptv.player.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.activities.FetchDataActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesActivity;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.SeriesInfoCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dao.ContentRepository;

/** The movies and series browse screen on the stand-in portal's lists. */
@RunWith(RobolectricTestRunner.class)
public class VodSeriesBrowseFragmentTest {
    /**
     * Built in download and shared by the helpers and tests; its uid of 1 is also the connection
     * id the history row is saved under.
     */
    private ConnectionInfoModel connection;

    @Before
    public void download() throws Exception {
        StandIns.start();
        connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setType("portal");
        connection.setDomain_url(StandIns.portalUrl);
        connection.setUsername("demo");
        connection.setPassword("demo");
        for (String type : new String[]{"movie", "series"}) {
            Intent intent = new Intent().putExtra("connectionInfoModel", connection).putExtra("media_type", type)
                    .putExtra("fromMain", true);
            FetchDataActivity fetch = Robolectric.buildActivity(FetchDataActivity.class, intent).setup().get();
            // isFinishing is taken as the sign that a fetch is done. Running the two types one
            // after the other makes sure both lists are stored before any test opens the browse
            // screen.
            StandIns.waitFor(fetch::isFinishing);
        }
    }

    @After
    public void closeDatabase() {
        StandIns.closeDatabase();
    }

    private MovieSeriesActivity open(String type) throws Exception {
        Intent intent = new Intent().putExtra("connectionInfoModel", connection).putExtra("media_type", type);
        MovieSeriesActivity activity = Robolectric.buildActivity(MovieSeriesActivity.class, intent).setup().get();
        // Returns only once the item grid shows some text, so every test starts from loaded items.
        StandIns.waitFor(() -> !items(activity).isEmpty());
        return activity;
    }

    private static List<String> texts(View view, List<String> out) {
        // Only visible TextViews are collected, so hidden labels never enter a comparison. A
        // parent comes before its children, so a row with a title above a subtitle gives [title,
        // subtitle].
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> items(MovieSeriesActivity activity) {
        // Runs queued main-thread work first so the grid reflects posted updates. A hidden grid
        // yields an empty list instead of its stale text.
        shadowOf(Looper.getMainLooper()).idle();
        View grid = activity.findViewById(R.id.item_grid_view);
        return grid.getVisibility() == View.VISIBLE ? texts(grid, new ArrayList<>()) : new ArrayList<>();
    }

    /** Clicks the category row with that name and waits until the grid shows something else. */
    private static void pickCategory(MovieSeriesActivity activity, String name) throws Exception {
        // The snapshot is taken before the click. If the new category's items equal the current
        // ones, the wait ends only when the empty text shows, or it times out.
        List<String> before = items(activity);
        RecyclerView categories = activity.findViewById(R.id.category_grid_view);
        for (int i = 0; i < categories.getChildCount(); i++) {
            View row = categories.getChildAt(i);
            if (texts(row, new ArrayList<>()).contains(name)) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                row.performClick();
                StandIns.waitFor(() -> !items(activity).equals(before)
                        || activity.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
                return;
            }
        }
        // Only laid-out category rows are searched, so a category scrolled out of view also ends
        // up here.
        throw new AssertionError("no category " + name);
    }

    private static void sortBy(MovieSeriesActivity activity, int label) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.findViewById(R.id.header_sort_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The choices are the dialog's list items matched against the label's string.
        // performItemClick, with the position doubling as the id, acts as a tap on that entry.
        ListView list = ((AlertDialog) dialog).getListView();
        for (int i = 0; i < list.getCount(); i++) {
            if (activity.getString(label).equals(list.getItemAtPosition(i))) {
                list.performItemClick(list.getChildAt(i), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no sort choice " + activity.getString(label));
    }

    @Test
    public void aCategoryListsItsMoviesAndSearchNarrowsThem() throws Exception {
        MovieSeriesActivity activity = open("movie");
        pickCategory(activity, "Comedy Movies");
        // The grid keeps the order in which the category's items are listed, not the alphabetical
        // one.
        assertEquals(Arrays.asList("Second Comedy", "Funny Movie"), items(activity));

        // A click while the search runs opens the item that the grid shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((TextView) activity.findViewById(R.id.header_search)).setText("Funny");
        // searchTask.get() blocks until the search's work is done, but its result has not reached
        // the grid yet, so child 0 still holds the earlier first item, as the Second Comedy
        // assertion shows.
        VodSeriesBrowseFragment browse = (VodSeriesBrowseFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container);
        browse.searchTask.get();
        ((RecyclerView) activity.findViewById(R.id.item_grid_view)).getChildAt(0).findViewById(R.id.vod_item_layout).performClick();
        assertEquals("Second Comedy", ((VodModel) shadowOf(activity).getNextStartedActivity()
                .getParcelableExtra("media_model")).getName());
        // Once the main looper runs, the search result reaches the grid and narrows it to the
        // single match.
        StandIns.waitFor(() -> items(activity).equals(Arrays.asList("Funny Movie")));
    }

    @Test
    public void eachSortOrdersTheGrid() throws Exception {
        MovieSeriesActivity activity = open("movie");
        sortBy(activity, R.string.sort_by_alphabetical_asc);
        // Each wait compares the full order of all four movies; the two last-added orders are
        // exact reverses of each other, as are the two alphabetical ones.
        StandIns.waitFor(() -> items(activity).equals(Arrays.asList("Another Movie", "Funny Movie", "Sample Movie", "Second Comedy")));
        sortBy(activity, R.string.sort_by_alphabetical_desc);
        StandIns.waitFor(() -> items(activity).equals(Arrays.asList("Second Comedy", "Sample Movie", "Funny Movie", "Another Movie")));
        sortBy(activity, R.string.sort_by_last_added_asc);
        StandIns.waitFor(() -> items(activity).equals(Arrays.asList("Sample Movie", "Another Movie", "Funny Movie", "Second Comedy")));
        sortBy(activity, R.string.sort_by_last_added_desc);
        StandIns.waitFor(() -> items(activity).equals(Arrays.asList("Second Comedy", "Funny Movie", "Another Movie", "Sample Movie")));
    }

    @Test
    public void recentlyWatchedListsWhatWasWatchedUntilItIsDeleted() throws Exception {
        // The movies_stream_recently_watch preference is set to the app's s_true string before the
        // screen opens; the test relies on this for the Recently Watched row it picks below.
        MyApplication.getInstance().getPrefManager().setStringPref("movies_stream_recently_watch",
                MyApplication.getAppContext().getString(R.string.s_true));
        HistoryModel watched = new HistoryModel();
        watched.setConnection_id(connection.getUid());
        // Stream 203 is the movie the grid then shows as Funny Movie.
        watched.setStream_id("203");
        watched.setStream_type("movie");
        ContentRepository.initialize(MyApplication.getAppContext()).saveHistory(connection.getUid(), watched);

        MovieSeriesActivity activity = open("movie");
        pickCategory(activity, "Recently Watched");
        assertEquals(Arrays.asList("Funny Movie"), items(activity));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.findViewById(R.id.header_sort_button).performClick();
        ListView choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // With Recently Watched chosen, the delete entry is expected as the last choice in the
        // sort dialog.
        int delete = choices.getCount() - 1;
        assertEquals(activity.getString(R.string.delete_watched_list), choices.getItemAtPosition(delete));
        choices.performItemClick(choices.getChildAt(delete), delete, delete);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(items(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
        assertTrue(ContentRepository.initialize(activity).getHistoryItems(connection.getUid(), "movie", false).isEmpty());
    }

    @Test
    public void aSeasonWithoutAnEpisodeCountIsStillListed() throws Exception {
        SeriesInfoModel series = new SeriesInfoModel();
        series.setSeries_id("301");
        ArrayList<SeriesInfoModel.Seasons> seasons = new ArrayList<>();
        // The first season gets an empty episode count and the second gets 2. Numbers and names
        // come from the list size plus one, so they read 1 and 2.
        for (String count : new String[]{"", "2"}) {
            SeriesInfoModel.Seasons season = new SeriesInfoModel.Seasons();
            season.setSeason_number(String.valueOf(seasons.size() + 1));
            season.setName("Season " + (seasons.size() + 1));
            season.setEpisode_count(count);
            seasons.add(season);
        }
        series.setSeasonList(seasons);
        SeriesInfoCache.put(series);
        Intent intent = new Intent().putExtra("connectionInfoModel", connection).putExtra("media_type", "seasons")
                .putExtra("series_id", "301");
        MovieSeriesActivity activity = Robolectric.buildActivity(MovieSeriesActivity.class, intent).setup().get();
        RecyclerView categories = activity.findViewById(R.id.category_grid_view);
        StandIns.waitFor(() -> categories.getChildCount() > 0);
        List<String> rows = texts(categories, new ArrayList<>());
        assertTrue(rows.toString(), rows.contains("Season 1") && rows.contains("Season 2"));
    }

    @Test
    public void anEmptyCategoryShowsItsEmptyText() throws Exception {
        MovieSeriesActivity activity = open("series");
        // The freshly fetched series data is expected to hold no favorites, so pickCategory
        // returns once the empty text becomes visible.
        pickCategory(activity, "Favorites");
        assertTrue(items(activity).isEmpty());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_text).getVisibility());
    }
}
