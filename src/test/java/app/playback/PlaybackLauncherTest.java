/*
 * Checks PlaybackLauncher under Robolectric in two ways: how buildStreamUrl puts a stream address
 * together from a connection's domain, user name and password, the media type, the stream id and
 * an extension as the stream_format preference changes, and how playMedia picks the activity it
 * starts from the movie player setting. Both tests write to the application's shared preference
 * store, so a value set in one call holds for the calls after it, and tearDown closes the StandIns
 * database after each test.
 */
package app.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.activities.ExoPlayerActivity;
import com.dorvobex.iptv.player.activities.NativePlayerActivity;
import com.dorvobex.iptv.player.activities.VideoPlayerActivity;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlaybackLauncherTest {

    /**
     * Builds a new connection on every call; its uid of 1 and the domain, user and password are
     * the parts each expected address below is made from.
     */
    private static ConnectionInfoModel connection() {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setDomain_url("http://portal.test:8080");
        connection.setUsername("demo");
        connection.setPassword("secret");
        return connection;
    }

    @After
    public void tearDown() {
        StandIns.closeDatabase();
    }

    @Test
    public void streamUrlFollowsTheMediaTypeAndTheStreamFormat() {
        Activity context = Robolectric.buildActivity(Activity.class).get();
        ConnectionInfoModel c = connection();
        // With a null extension, a live stream ends in .ts under the default format. The series id
        // is passed with spaces around it and expected trimmed, as 3011. A null connection yields
        // null instead of an address.
        assertEquals("http://portal.test:8080/live/demo/secret/101.ts", PlaybackLauncher.buildStreamUrl(context, c, "live", "101", null));
        assertEquals("http://portal.test:8080/movie/demo/secret/201.mkv", PlaybackLauncher.buildStreamUrl(context, c, "movie", "201", "mkv"));
        assertEquals("http://portal.test:8080/series/demo/secret/3011.mp4", PlaybackLauncher.buildStreamUrl(context, c, "series", " 3011 ", "mp4"));
        assertNull(PlaybackLauncher.buildStreamUrl(context, null, "live", "101", null));

        PreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        // The same live call changes with the preference: m3u8 gives the .m3u8 suffix, while ts
        // switches live to a ts_cdn path with no suffix and movies to movie_cdn, still ending in
        // the given extension.
        prefs.editor.putString("stream_format", "m3u8").apply();
        assertEquals("http://portal.test:8080/live/demo/secret/101.m3u8", PlaybackLauncher.buildStreamUrl(context, c, "live", "101", null));
        prefs.editor.putString("stream_format", "ts").apply();
        assertEquals("http://portal.test:8080/ts_cdn/demo/secret/101", PlaybackLauncher.buildStreamUrl(context, c, "live", "101", null));
        assertEquals("http://portal.test:8080/movie_cdn/demo/secret/201.mp4", PlaybackLauncher.buildStreamUrl(context, c, "movie", "201", "mp4"));
    }

    @Test
    public void thePlayerSettingPicksThePlayer() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        VodModel movie = new VodModel();
        movie.setStream_id("201");
        movie.setName("Sample Movie");
        movie.setContainer_extension("mp4");
        String url = "http://portal.test:8080/movie/demo/secret/201.mp4";

        // Each pair is a setting value and the activity class it must start; the first element
        // also serves as the assertion message, so a failure names the player.
        String[][] players = {
                {PlayerStrings.builtInPlayerName, VideoPlayerActivity.class.getName()},
                {PlayerStrings.exoPlayerName, ExoPlayerActivity.class.getName()},
                {PlayerStrings.nativePlayerName, NativePlayerActivity.class.getName()},
        };
        for (String[] player : players) {
            prefs.setStringPref("movie_player", player[0]);
            // The setting is read back through getMoviePlayer. getNextStartedActivity removes the
            // intent it returns, so each round sees only the intent started by its own playMedia
            // call.
            PlaybackLauncher.playMedia(screen, connection(), movie, prefs.getMoviePlayer());
            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(player[0], player[1], started.getComponent().getClassName());
            assertEquals(url, ((PlayerModel) started.getParcelableExtra("player_model")).getMedia_url());
        }

        // Any other name is an external player's package.
        prefs.setStringPref("movie_player", "org.example.player");
        // A value that is none of the three player names gives an ACTION_VIEW intent aimed at that
        // package, with the stream address as its data instead of a player_model extra.
        PlaybackLauncher.playMedia(screen, connection(), movie, prefs.getMoviePlayer());
        Intent external = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("org.example.player", external.getPackage());
        assertEquals(url, external.getDataString());
    }
}
