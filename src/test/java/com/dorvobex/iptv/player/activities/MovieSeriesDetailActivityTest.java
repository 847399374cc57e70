/*
 * Checks MovieSeriesDetailActivity opened the way the home opens it: each test builds a
 * DashBoardActivity, hands it an OpenMovieSeriesDetail action and starts the detail from the
 * intent the home recorded. The movie screen is read through its views, while the series screen is
 * drawn with Compose and read through ComposeNodes. The info comes from the portal process
 * StandIns starts, so setUp starts it first, and tearDown drops the database so favourites saved
 * by one test never reach the next. Every connection and model here carries CONN, and the
 * connection's user and password are both "demo", which is why the expected URLs contain
 * "/demo/demo/".
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dorvobex.iptv.player.ComposeNodes;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.fragments.home.HomeAction;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import app.dao.ContentRepository;

@RunWith(RobolectricTestRunner.class)
public class MovieSeriesDetailActivityTest {
    /**
     * The uid of every connection and the connection_id of every movie and series built here; the
     * favourites query below asks by it, so the two must match.
     */
    private static final long CONN = 3;

    @Before
    public void setUp() throws Exception {
        // Returns at once after the first call in the JVM, so each test can call it.
        StandIns.start();
        // A phone's touch screen with the device's animations off: the series screen's spinner and
        // play buttons would otherwise animate without end.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Settings.Global.putFloat(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
    }

    @After
    public void tearDown() {
        StandIns.closeDatabase();
    }

    @Test
    public void movieDetailShowsThePortalsInfoAndPlaysTheMovie() throws Exception {
        MovieSeriesDetailActivity detail = openFromHome(connection(StandIns.portalUrl), movie());
        TextView name = detail.findViewById(R.id.nameText);
        // The name is filled once the portal's info arrives on a background request; waiting on
        // its text keeps the asserts off the still empty layout.
        StandIns.waitFor(() -> name.getText().length() > 0);

        assertEquals(View.VISIBLE, detail.findViewById(R.id.contentLayout).getVisibility());
        assertEquals("Sample Movie", name.getText().toString());
        assertEquals("Director A", text(detail, R.id.directorText));
        assertEquals("Actor A, Actor B", text(detail, R.id.castText));
        assertEquals("A sample drama about a quiet town.", text(detail, R.id.extraPlotText));
        // A float rating, so it is compared with a tolerance of 0.01.
        assertEquals(3.75f, ((RatingBar) detail.findViewById(R.id.ratingBar)).getRating(), 0.01f);

        detail.findViewById(R.id.playButton).performClick();
        // getNextStartedActivity takes the intent off the recorded list, so the trailer check
        // below reads the trailer's intent and not the player's.
        PlayerModel playing = shadowOf(detail).getNextStartedActivity().getParcelableExtra("player_model");
        assertEquals("Sample Movie", playing.getMedia_name());
        // Domain, user, password, stream id and container extension from connection() and movie():
        // portalUrl + "/movie/demo/demo/201.mp4".
        assertEquals(StandIns.portalUrl + "/movie/demo/demo/201.mp4", playing.getMedia_url());

        // Moves the device clock a second on, so the trailer click comes one second after the play
        // click in the app's time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        detail.findViewById(R.id.trailerButton).performClick();
        Intent trailer = shadowOf(detail).getNextStartedActivity();
        assertEquals(TrailerActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("smplTrailer", trailer.getStringExtra("youtube_id"));
    }

    @Test
    public void seriesDetailShowsTheSeasonsAndPlaysAnEpisodeOfTheChosenSeason() throws Exception {
        MovieSeriesDetailActivity detail = openFromHome(connection(StandIns.portalUrl), series());
        // "Season 2" only shows once the series info has loaded; ComposeNodes.waitFor runs frames
        // so the lazy list composes its rows.
        ComposeNodes.waitFor(detail, () -> ComposeNodes.shows(detail, "Season 2"));
        List<String> shown = ComposeNodes.texts(detail);
        assertTrue(shown.toString(), shown.containsAll(List.of("Sample Series", "A sample drama series.", "Season 1")));
        // Episode rows read "S01E01 - <title>" plus other text, so they are matched with contains;
        // season 1's episodes show before any season is chosen.
        assertTrue(shown.toString(), shown.stream().anyMatch(text -> text.contains("S01E01 - Sample Series S01E01")));

        ComposeNodes.click(detail, "Season 2");
        ComposeNodes.waitFor(detail, () -> ComposeNodes.texts(detail).stream().anyMatch(text -> text.contains("S02E02")));
        // ComposeNodes.click needs the node's whole text, so the row's full text is looked up
        // first by its episode code.
        ComposeNodes.click(detail, ComposeNodes.texts(detail).stream().filter(text -> text.contains("S02E02")).findFirst().get());
        PlayerModel playing = shadowOf(detail).getNextStartedActivity().getParcelableExtra("player_model");
        assertEquals("Sample Series S02E02", playing.getMedia_name());
        // The path uses /series/ and the episode's id from the portal's season list (3014), not
        // the series id 301.
        assertEquals(StandIns.portalUrl + "/series/demo/demo/3014.mp4", playing.getMedia_url());
    }

    @Test
    public void bothDetailsShowTheirErrorWhenTheInfoRequestFails() throws Exception {
        ConnectionInfoModel unreachable;
        // A socket bound to port 0 gets a free port; closing it at the end of the try leaves a
        // port nothing listens on, so every request to it is refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            unreachable = connection("http://127.0.0.1:" + closed.getLocalPort());
        }
        MovieSeriesDetailActivity seriesDetail = openFromHome(unreachable, series());
        String networkError = RuntimeEnvironment.getApplication().getString(R.string.network_error);
        // The series screen shows network_error, while the movie screen below shows
        // some_error_occurred in errorText.
        ComposeNodes.waitFor(seriesDetail, () -> ComposeNodes.shows(seriesDetail, networkError));

        MovieSeriesDetailActivity movieDetail = openFromHome(unreachable, movie());
        TextView errorText = movieDetail.findViewById(R.id.errorText);
        StandIns.waitFor(() -> errorText.getVisibility() == View.VISIBLE);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.some_error_occurred), errorText.getText().toString());
        assertEquals(View.GONE, movieDetail.findViewById(R.id.contentLayout).getVisibility());
    }

    @Test
    public void favouriteAddedAndRemovedPersists() throws Exception {
        ContentRepository repository = ContentRepository.initialize(RuntimeEnvironment.getApplication());
        // The movie is stored first, so getVodByGroup has a stored row to return once it is marked
        // a favourite.
        repository.saveVods(Collections.singletonList(movie()));
        MovieSeriesDetailActivity detail = openFromHome(connection(StandIns.portalUrl), movie());
        View add = detail.findViewById(R.id.addFavoriteButton);
        View remove = detail.findViewById(R.id.removeFavoriteButton);
        // Waits until the add button shows before clicking it.
        StandIns.waitFor(() -> add.getVisibility() == View.VISIBLE);

        add.performClick();
        StandIns.waitFor(() -> remove.getVisibility() == View.VISIBLE);
        List<VodModel> favourites = repository.getVodByGroup(CONN, "Favorites", false, false);
        assertEquals(1, favourites.size());
        assertEquals("201", favourites.get(0).getStream_id());

        // Spaces the remove click one second of device time after the add click, as before the
        // trailer click.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        remove.performClick();
        StandIns.waitFor(() -> add.getVisibility() == View.VISIBLE);
        assertTrue(repository.getVodByGroup(CONN, "Favorites", false, false).isEmpty());
    }

    /** The home opens the detail as the browse screens do. */
    private static MovieSeriesDetailActivity openFromHome(ConnectionInfoModel connection, BaseModel model) {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class).setup().get();
        // The home records the detail's intent instead of launching it, so the test builds the
        // activity from that intent.
        home.handleAction(new HomeAction.OpenMovieSeriesDetail(connection, model));
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(MovieSeriesDetailActivity.class, intent).setup().get();
    }

    private static ConnectionInfoModel connection(String domain) {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUid(CONN);
        connection.setDomain_url(domain);
        connection.setUsername("demo");
        connection.setPassword("demo");
        return connection;
    }

    private static VodModel movie() {
        VodModel movie = new VodModel();
        movie.setConnection_id(CONN);
        movie.setStream_id("201");
        movie.setName("Sample Movie");
        movie.setCategory_id("10");
        movie.setContainer_extension("mp4");
        return movie;
    }

    private static SeriesModel series() {
        SeriesModel series = new SeriesModel();
        series.setConnection_id(CONN);
        series.setSeries_id("301");
        series.setName("Sample Series");
        return series;
    }

    private static String text(MovieSeriesDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
