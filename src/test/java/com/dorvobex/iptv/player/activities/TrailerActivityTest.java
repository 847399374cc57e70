/*
 * Robolectric tests start TrailerActivity with a youtube_id extra. They check that it plays the
 * stream URL the video site at StandIns.videositeUrl lists for that id, or shows an error text and
 * loads nothing when the site has no stream for it. The first test reads the expected URL from the
 * site's streams endpoint itself, so the comparison does not rest on a fixed value.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.media3.common.Player;

import com.dorvobex.iptv.player.StandIns;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TrailerActivityTest {

    @Before
    public void setUp() throws Exception {
        StandIns.start();
    }

    @Test
    public void trailerPlaysTheStreamThatTheVideoSiteNames() throws Exception {
        String named;
        // The URL the activity should pick is taken as the url of the first entry in the
        // response's streams array.
        try (InputStream in = new URL(StandIns.videositeUrl + "/streams?v=smplTrailer").openStream()) {
            named = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONArray("streams").getJSONObject(0).getString("url");
        }
        TrailerActivity trailer = Robolectric.buildActivity(TrailerActivity.class,
                new Intent().putExtra("youtube_id", "smplTrailer")).setup().get();

        // The player's clock is the test's: each wait advances it, so the short stream plays through.
        StandIns.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            return trailer.player.getPlaybackState() == Player.STATE_ENDED;
        });
        assertEquals(named, trailer.player.getCurrentMediaItem().localConfiguration.uri.toString());
        // At STATE_ENDED the position equals the stream's full length, so 3000 ms shows that the
        // whole stream played under the advanced clock.
        assertEquals(3000, trailer.player.getCurrentPosition());
        assertEquals(View.GONE, trailer.errorText.getVisibility());
    }

    @Test
    public void videoWithoutStreamsShowsTheFetchersMessage() throws Exception {
        TrailerActivity trailer = Robolectric.buildActivity(TrailerActivity.class,
                new Intent().putExtra("youtube_id", "noStreams01")).setup().get();

        StandIns.waitFor(() -> trailer.errorText.getVisibility() == View.VISIBLE);
        assertEquals("Can't play this trailer.", trailer.errorText.getText().toString());
        // A null current media item shows that nothing was ever handed to the player.
        assertNull(trailer.player.getCurrentMediaItem());
    }
}
