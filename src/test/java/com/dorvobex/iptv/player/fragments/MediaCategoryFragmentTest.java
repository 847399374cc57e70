/*
 * Robolectric tests cover CategoryListActivity, which lists the categories for the media_type
 * extra. The movie test saves two VodModels through ContentRepository, so the category rows come
 * from the stored data, and a row click opens MovieSeriesActivity with that category. The seasons
 * test puts a SeriesInfoModel into SeriesInfoCache, which the activity finds by the series_id
 * extra. Both tests read row names through rows, and the database is closed after each test.
 */
package com.dorvobex.iptv.player.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.activities.CategoryListActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesActivity;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.SeriesInfoCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dao.ContentRepository;

/** The category list of a media type, and of a series' seasons. */
@RunWith(RobolectricTestRunner.class)
public class MediaCategoryFragmentTest {

    @After
    public void closeDatabase() {
        // Runs after every test, including failed ones, so a database opened by one test is not
        // carried over into the next.
        StandIns.closeDatabase();
    }

    /**
     * Only uid and type are set. uid 1 matches the connection_id given to the saved movies, which
     * ties them to this connection.
     */
    private static ConnectionInfoModel connection() {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setType("portal");
        return connection;
    }

    private static List<String> rows(CategoryListActivity activity) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.grid_view);
        // Reads only the rows the RecyclerView has laid out as children, in display order, after
        // waiting for at least one to appear.
        StandIns.waitFor(() -> grid.getChildCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.category_name)).getText().toString());
        }
        return names;
    }

    @Test
    public void aCategoryOpensItsMovies() throws Exception {
        List<VodModel> movies = new ArrayList<>();
        // Each triple is a stream id, a category id and a category name; two distinct categories
        // should give two rows.
        for (String[] movie : new String[][]{{"201", "10", "Drama Movies"}, {"203", "11", "Comedy Movies"}}) {
            VodModel vod = new VodModel();
            vod.setConnection_id(1);
            vod.setStream_id(movie[0]);
            vod.setName("Movie " + movie[0]);
            vod.setCategory_id(movie[1]);
            vod.setCategory_name(movie[2]);
            movies.add(vod);
        }
        ContentRepository.initialize(RuntimeEnvironment.getApplication()).saveVods(movies);
        Intent intent = new Intent().putExtra("connectionInfoModel", connection()).putExtra("media_type", "movie");
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.movies), ((TextView) activity.findViewById(R.id.header_title)).getText().toString());
        List<String> names = rows(activity);
        // Only the last two names are compared, because other rows can precede the stored
        // categories; the seasons test shows All and Recently Watched listed first.
        assertEquals(Arrays.asList("Drama Movies", "Comedy Movies"), names.subList(names.size() - 2, names.size()));

        RecyclerView grid = activity.findViewById(R.id.grid_view);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The index found in names is also the child index, because names was built from the same
        // children in the same order.
        grid.getChildAt(names.indexOf("Comedy Movies")).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MovieSeriesActivity.class.getName(), opened.getComponent().getClassName());
        // The chosen category travels as a VodModel extra; id 11 is the one saved with Comedy
        // Movies.
        assertEquals("11", ((VodModel) opened.getParcelableExtra("currentlySelectedGroupModel")).getCategory_id());
    }

    @Test
    public void aSeriesListsAllItsSeasons() throws Exception {
        SeriesInfoModel series = new SeriesInfoModel();
        series.setSeries_id("301");
        series.setName("Sample Series");
        ArrayList<SeriesInfoModel.Seasons> seasons = new ArrayList<>();
        for (String number : new String[]{"1", "2"}) {
            SeriesInfoModel.Seasons season = new SeriesInfoModel.Seasons();
            season.setSeason_number(number);
            season.setName("Season " + number);
            season.setEpisode_count("2");
            seasons.add(season);
        }
        series.setSeasonList(seasons);
        SeriesInfoCache.put(series);
        Intent intent = new Intent().putExtra("connectionInfoModel", connection()).putExtra("media_type", "seasons")
                .putExtra("series_id", "301");
        CategoryListActivity activity = Robolectric.buildActivity(CategoryListActivity.class, intent).setup().get();
        assertEquals("Sample Series", ((TextView) activity.findViewById(R.id.header_subtitle)).getText().toString());
        // The two fixed rows come before the seasons, which keep the order of the season list.
        assertEquals(Arrays.asList(activity.getString(R.string.all), activity.getString(R.string.recent_watched),
                "Season 1", "Season 2"), rows(activity));
    }
}
