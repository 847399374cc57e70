package com.dorvobex.iptv.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvobex.iptv.player.activities.DashBoardActivity;
import com.dorvobex.iptv.player.activities.LiveTVActivity;
import com.dorvobex.iptv.player.activities.FetchDataActivity;
import com.dorvobex.iptv.player.activities.ParentOnlyActivity;
import com.dorvobex.iptv.player.activities.PlaylistLoginActivity;
import com.dorvobex.iptv.player.fragments.LiveEPGFragment;
import com.dorvobex.iptv.player.fragments.LiveTvFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.List;

import adapter.SearchResultsAdapter;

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
        runLiveTv(dashBoard);
    }

    /**
     * From the home: live TV, a group and a channel with its now and next programme and the
     * stream the preview plays, zapping by typing a channel number, then the guide's rows.
     */
    private void runLiveTv(DashBoardActivity home) throws Exception {
        home.findViewById(R.id.home_live).performClick();
        LiveTVActivity live = Robolectric.buildActivity(LiveTVActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> live.currentScreen() instanceof LiveTvFragment && ((LiveTvFragment) live.currentScreen()).channelAdapter != null);
        LiveTvFragment screen = (LiveTvFragment) live.currentScreen();
        show("live TV", live);
        int group = screen.currentChannels.size() - 1;
        String groupName = ((LiveChannelModel) screen.currentChannels.get(group)).getCategory_name();
        screen.categoryGrid.scrollToPosition(group);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        screen.categoryGrid.findViewHolderForAdapterPosition(group).itemView.performClick();
        StandIns.waitFor(() -> groupName.equals(((LiveChannelWithEpgModel) screen.channelAdapter.channels.get(0)).getLiveTVModel().getCategory_name()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        screen.channelGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        StandIns.waitFor(() -> screen.searchResultsList.getAdapter() != null && screen.searchResultsList.getVisibility() == View.VISIBLE);
        show("group " + groupName + ", channel " + live.currentChannel.getLiveTVModel().getName(), live);
        List programmes = ((SearchResultsAdapter) screen.searchResultsList.getAdapter()).programmes;
        for (int i = 0; i < Math.min(2, programmes.size()); i++) {
            System.out.println((i == 0 ? "   now: " : "   next: ") + ((EPGModel) programmes.get(i)).getProgramme_title());
        }
        System.out.println("   preview requested " + Uri.parse(LiveTVActivity.playingStreamUrl).getPath());
        // Full screen, then a channel number typed on the remote.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        screen.fullscreenToggleView.performClick();
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIns.waitFor(() -> live.currentChannel.getLiveTVModel().getNum() == 1);
        show("typed 1: " + live.currentChannel.getLiveTVModel().getName(), live);

        home.findViewById(R.id.home_epg).performClick();
        LiveTVActivity guide = Robolectric.buildActivity(LiveTVActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = guide.findViewById(R.id.program_title);
        StandIns.waitFor(() -> title != null && title.getText().length() > 0);
        show("TV guide", guide);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        for (Object row : ((LiveEPGFragment) guide.currentScreen()).epgChannels) {
            StringBuilder line = new StringBuilder("   " + ((LiveChannelWithEpgModel) row).getLiveTVModel().getName() + ":");
            for (EPGModel programme : ((LiveChannelWithEpgModel) row).getEpg_list()) {
                line.append("  ").append(time.format(programme.getStart_time())).append(" ").append(programme.getProgramme_title());
            }
            System.out.println(line);
        }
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
