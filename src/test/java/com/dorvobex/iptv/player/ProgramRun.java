package com.dorvobex.iptv.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.media3.common.Player;

import com.dorvobex.iptv.player.activities.DashBoardActivity;
import com.dorvobex.iptv.player.activities.FetchDataActivity;
import com.dorvobex.iptv.player.activities.ParentOnlyActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesDetailActivity;
import com.dorvobex.iptv.player.activities.TrailerActivity;
import com.dorvobex.iptv.player.activities.PlaylistLoginActivity;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.PlayerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.time.Duration;

import app.dao.ContentRepository;

/**
 * Runs the program from the manifest's launcher on the stand-ins (README: "Run the program"):
 * logs in with -Dlogin.username / -Dlogin.password and prints each screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProgramRun {

    @Test
    public void run() throws Exception {
        StandIns.start();
        PlaylistLoginActivity login = Robolectric.buildActivity(PlaylistLoginActivity.class).setup().get();
        View message = login.findViewById(R.id.message_view_1);
        StandIns.waitFor(() -> message.getVisibility() == View.VISIBLE);
        show("login screen", login);
        ((EditText) login.findViewById(R.id.inputUsername)).setText(System.getProperty("login.username", "demo"));
        ((EditText) login.findViewById(R.id.inputPassword)).setText(System.getProperty("login.password", "demo"));
        show("credentials entered", login);
        login.findViewById(R.id.loginBtn).performClick();
        StandIns.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null);
        if (!login.isFinishing()) {
            show("login failed: " + ShadowToast.getTextOfLatestToast(), login);
            return;
        }
        Intent next = shadowOf(login).getNextStartedActivity();
        FetchDataActivity fetch = Robolectric.buildActivity(FetchDataActivity.class, next).setup().get();
        show("download screen", fetch);
        StandIns.waitFor(fetch::isFinishing);
        show("download finished", fetch);
        Intent home = shadowOf(fetch).getNextStartedActivity();
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class, home).setup().get();
        show("home", dashBoard);
        // Parent only: the first visit sets the PIN, the next one asks for it and shows the dashboard.
        String pin = System.getProperty("parent.pin", "1234");
        dashBoard.findViewById(R.id.home_parent_only).performClick();
        Intent parentOnly = shadowOf(dashBoard).getNextStartedActivity();
        ParentOnlyActivity setPin = Robolectric.buildActivity(ParentOnlyActivity.class, parentOnly).setup().get();
        ((EditText) setPin.findViewById(R.id.pin_input)).setText(pin);
        ((EditText) setPin.findViewById(R.id.pin_confirm_input)).setText(pin);
        setPin.findViewById(R.id.ok_button).performClick();
        show("parent only, PIN set: " + ShadowToast.getTextOfLatestToast(), setPin);
        ParentOnlyActivity unlock = Robolectric.buildActivity(ParentOnlyActivity.class, parentOnly).setup().get();
        ((EditText) unlock.findViewById(R.id.old_pin_input)).setText(pin);
        unlock.findViewById(R.id.change_ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView expiry = unlock.findViewById(R.id.tvExDate);
        StandIns.waitFor(() -> expiry.getText().length() > 0);
        show("parent-only dashboard", unlock);
        ContentRepository repository = ContentRepository.initialize(fetch);
        ConnectionInfoModel connection = repository.getActiveConnection();
        System.out.println("stored: " + repository.countLiveChannels(connection.getUid()) + " live channels, "
                + repository.countVods(connection.getUid()) + " movies, "
                + repository.countSeries(connection.getUid()) + " series");
        runDetail(dashBoard);
    }

    /**
     * Movies and series from the home: a movie's detail, play and its trailer (when it has one), and
     * the series list. Prints each screen and the player screen that play starts.
     */
    private void runDetail(DashBoardActivity dashBoard) throws Exception {
        dashBoard.findViewById(R.id.home_movies).performClick();
        MovieSeriesActivity movies = Robolectric.buildActivity(MovieSeriesActivity.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> movies.findViewById(R.id.vod_item_layout) != null);
        show("movies", movies);
        movies.findViewById(R.id.vod_item_layout).performClick();
        MovieSeriesDetailActivity movie = Robolectric.buildActivity(MovieSeriesDetailActivity.class, shadowOf(movies).getNextStartedActivity()).setup().get();
        TextView name = movie.findViewById(R.id.nameText);
        StandIns.waitFor(() -> name.getText().length() > 0);
        show("movie detail", movie);
        movie.findViewById(R.id.playButton).performClick();
        Intent player = shadowOf(movie).getNextStartedActivity();
        PlayerModel playing = player.getParcelableExtra("player_model");
        System.out.println("== play starts " + player.getComponent().getShortClassName() + ": " + playing.getMedia_name() + " at " + playing.getMedia_url());
        if (movie.findViewById(R.id.trailerButton).getVisibility() == View.VISIBLE) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            movie.findViewById(R.id.trailerButton).performClick();
            TrailerActivity trailer = Robolectric.buildActivity(TrailerActivity.class, shadowOf(movie).getNextStartedActivity()).setup().get();
            StandIns.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return trailer.player.getPlaybackState() == Player.STATE_ENDED || trailer.errorText.getVisibility() == View.VISIBLE;
            });
            show(trailer.player.getCurrentMediaItem() == null ? "trailer" : "trailer played to " + trailer.player.getCurrentPosition()
                    + " ms: " + trailer.player.getCurrentMediaItem().localConfiguration.uri, trailer);
        }

        dashBoard.findViewById(R.id.home_series).performClick();
        MovieSeriesActivity seriesList = Robolectric.buildActivity(MovieSeriesActivity.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> seriesList.findViewById(R.id.vod_item_layout) != null);
        show("series", seriesList);
    }

    private static int shots;

    private static void show(String step, Activity activity) {
        System.out.println("== " + step + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        try {
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            String file = "target/screen-" + (++shots) + ".png";
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("   screenshot: " + file);
        } catch (Exception | LinkageError e) {
            System.out.println("   no screenshot: " + e);
        }
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = view instanceof EditText && text.getText().length() == 0 ? "[" + text.getHint() + "]" : String.valueOf(text.getText());
            if (view instanceof EditText && text.getText().length() > 0 && (text.getInputType() & (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) != 0) {
                shown = shown.replaceAll(".", "*");
            }
            if (!shown.isEmpty()) System.out.println("   " + shown);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
