package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PictureInPictureParams;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.media3.ui.AspectRatioFrameLayout;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.dao.ContentRepository;
import app.playback.PlaybackLauncher;
import timeformat.TimeFormatter;

/** The Media3 player on the portal stand-in's stream (a few seconds of silence). */
@RunWith(RobolectricTestRunner.class)
public class ExoPlayerActivityTest {
    private ConnectionInfoModel connection;
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setDomain_url(StandIns.portalUrl);
        connection.setUsername("demo");
        connection.setPassword("demo");
        // A bare activity serves as the launching context, so shadowOf(screen) can hand back the
        // intents the launcher starts.
        screen = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        StandIns.closeDatabase();
    }

    /**
     * Lets the clock run while waiting: Media3 schedules its work on the clock that Robolectric
     * only moves when told.
     */
    private static void playUntil(BooleanSupplier condition) throws InterruptedException {
        // Capped at 30 s of real time; each turn moves the looper clock 10 ms and sleeps 10 ms so
        // the player's other threads get on as well.
        long end = System.currentTimeMillis() + 30000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
    }

    private ActivityController<ExoPlayerActivity> startPlayer(String servedPath) throws Exception {
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        ActivityController<ExoPlayerActivity> controller = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup();
        playUntil(() -> StandIns.output.contains("SERVED " + servedPath) && controller.get().playbackReady);
        return controller;
    }

    @Test
    public void moviePlaysFromThePortalAndIsOfferedToResumeAfterLeaving() throws Exception {
        VodModel movie = new VodModel();
        movie.setStream_id("201");
        movie.setName("Sample Movie");
        movie.setContainer_extension("mp4");
        // Recently watched movies on, as the settings screen stores it.
        MyApplication.getInstance().getPrefManager().setStringPref("movies_stream_recently_watch", "true");

        PlaybackLauncher.playMedia(screen, connection, movie, PlayerStrings.exoPlayerName);
        ActivityController<ExoPlayerActivity> player = startPlayer("/movie/demo/demo/201.mp4");
        // Playing at least a second gives a resume point above zero to save on leaving.
        playUntil(() -> player.get().exoPlayer.getCurrentPosition() >= 1000);
        assertEquals("Sample Movie", ((TextView) player.get().findViewById(R.id.title_view)).getText().toString());
        player.pause().stop().destroy();

        ContentRepository repository = ContentRepository.initialize(screen);
        // The history row is written after the screen is destroyed and may land later, so the test
        // waits for it.
        StandIns.waitFor(() -> {
            HistoryModel history = repository.getHistory(1, "201", "movie");
            return history != null && history.getResume_time() > 0;
        });
        long saved = repository.getHistory(1, "201", "movie").getResume_time();

        // With a saved point the launch shows a dialog instead of starting the player, so the
        // dialog is read before any intent.
        PlaybackLauncher.playMedia(screen, connection, movie, PlayerStrings.exoPlayerName);
        AlertDialog offer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View resume = offer.getButton(DialogInterface.BUTTON_POSITIVE);
        // The button label is the resume_from string filled in with the saved time as formatted by
        // TimeFormatter.
        assertEquals(screen.getString(R.string.resume_from, TimeFormatter.format(saved)), ((Button) resume).getText().toString());
        resume.performClick();
        // Runs the click's work so the player intent has been started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        PlayerModel resumed = shadowOf(screen).getNextStartedActivity().getParcelableExtra("player_model");
        assertEquals(saved, resumed.getResume_time());
    }

    @Test
    public void episodeEndsIntoTheNextEpisodeOfItsSeason() throws Exception {
        List<BaseModel> season = new ArrayList<>();
        // substring(3) takes the digits after "301": "3011" gives episode number "1" and title
        // "Episode 1".
        for (String id : new String[]{"3011", "3012"}) {
            SeriesInfoModel.Episodes episode = new SeriesInfoModel.Episodes();
            episode.setId(id);
            episode.setSeries_id("301");
            episode.setSeason("1");
            episode.setEpisode_num(id.substring(3));
            episode.setTitle("Episode " + id.substring(3));
            episode.setContainer_extension("mp4");
            season.add(episode);
        }
        // Episode 2 was watched before, so the next episode starts where it was left.
        HistoryModel watched = new HistoryModel();
        watched.setConnection_id(1);
        watched.setStream_id("301");
        watched.setStream_type("series");
        // The history row is keyed by the series id 301 with the episode id 3012, which is where
        // the 2000 ms resume point comes from.
        watched.setEpisode_id("3012");
        watched.setResume_time(2000);
        ContentRepository.initialize(screen).saveHistory(1, watched);

        // The whole season goes along, so the player knows which episode follows the first.
        PlaybackLauncher.startPlayback(screen, connection, season.get(0), PlayerStrings.exoPlayerName, season);
        ActivityController<ExoPlayerActivity> controller = startPlayer("/series/demo/demo/3011.mp4");
        ExoPlayerActivity player = controller.get();
        // The stream lasts only a few seconds, so the overlay naming the next episode comes up as
        // the first one ends.
        playUntil(() -> player.episodeOverlay.getVisibility() == View.VISIBLE);
        assertEquals("Episode 2", player.episodeTitleView.getText().toString());

        // Five more seconds on the looper clock let the overlay go on and start the next episode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(player).getNextStartedActivity();
        PlayerModel model = next.getParcelableExtra("player_model");
        assertTrue(model.getMedia_url(), model.getMedia_url().endsWith("/series/demo/demo/3012.mp4"));
        assertEquals(2000, model.getResume_time());
        assertEquals("3012", ((SeriesInfoModel.Episodes) next.getParcelableExtra("current_episode")).getId());

        // Brought back from picture-in-picture, the player keeps its connection and its season.
        player.enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        player.relaunchAfterPip();
        // The intent from relaunchAfterPip is handed back through onNewIntent, as it would reach
        // the running activity.
        player.onNewIntent(shadowOf(player).getNextStartedActivity());
        assertEquals(1, player.connectionInfo.getUid());
        assertEquals(2, player.mediaList.size());
        controller.pause().stop().destroy();
    }

    @Test
    public void aspectAndTrackButtonsActOnThePlayer() throws Exception {
        VodModel movie = new VodModel();
        movie.setStream_id("203");
        movie.setName("Funny Movie");
        movie.setContainer_extension("mp4");
        PlaybackLauncher.playMedia(screen, connection, movie, PlayerStrings.exoPlayerName);
        ExoPlayerActivity player = startPlayer("/movie/demo/demo/203.mp4").get();

        // One click moves to fill mode and reports it in a toast.
        player.findViewById(R.id.aspect_ratio_button).performClick();
        assertEquals(player.getString(R.string.resize_mode_fill), ShadowToast.getTextOfLatestToast());
        assertEquals(AspectRatioFrameLayout.RESIZE_MODE_FILL, player.playerView.getResizeMode());

        // The stream has one audio track and no subtitles.
        player.findViewById(R.id.audio_button).performClick();
        androidx.appcompat.app.AlertDialog tracks = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog lists one entry for the single audio track.
        assertEquals(1, tracks.getListView().getAdapter().getCount());
        player.findViewById(R.id.subtitle_button).performClick();
        assertEquals("Subtitle not found.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void timeshiftLengthComesFromThePathOrTheDurationParameter() {
        // The minutes come from the path or from the duration parameter: 60 gives 3,600,000 ms and
        // duration=90 on timeshift.php gives 5,400,000 ms, while a movie path gives 0 even with a
        // duration parameter.
        assertEquals(3_600_000, ExoPlayerActivity.parseDurationFromUrl("http://h/timeshift/u/p/60/2024-01-01:10-00/101.ts"));
        assertEquals(5_400_000, ExoPlayerActivity.parseDurationFromUrl("http://h/streaming/timeshift.php?stream=101&duration=90"));
        assertEquals(0, ExoPlayerActivity.parseDurationFromUrl("http://h/movie/u/p/201.mp4?duration=90"));
    }
}
