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

import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.activities.DashBoardActivity;
import com.dorvobex.iptv.player.activities.FetchDataActivity;
import com.dorvobex.iptv.player.activities.ParentOnlyActivity;
import com.dorvobex.iptv.player.activities.PlaylistLoginActivity;
import com.dorvobex.iptv.player.activities.SettingListActivity;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.fragments.CategoryListFragment;
import com.dorvobex.iptv.player.fragments.PlayerSettingsFragment;
import com.dorvobex.iptv.player.fragments.StreamFormatFragment;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import app.dao.ContentRepository;
import app.playback.PlaybackLauncher;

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
        runSettings(dashBoard, connection, pin);
    }

    // From the home to the settings: the stream format and the movie player, a live TV refresh from
    // the sync menu, and a live category locked behind the parent PIN.
    private void runSettings(DashBoardActivity dashBoard, ConnectionInfoModel connection, String pin) throws Exception {
        java.util.function.Consumer<View> click = view -> {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        };
        java.util.function.BiConsumer<RecyclerView, Integer> clickRow = (list, position) -> {
            if (list.findViewHolderForAdapterPosition(position) == null) {
                list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                list.layout(0, 0, 600, list.getMeasuredHeight());
            }
            click.accept(list.findViewHolderForAdapterPosition(position).itemView);
        };
        dashBoard.findViewById(R.id.home_settings).performClick();
        SettingListActivity menu = Robolectric.buildActivity(SettingListActivity.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        show("settings", menu);
        ContentRepository repository = ContentRepository.initialize(menu);
        LiveChannelModel channel = (LiveChannelModel) repository.getLiveChannelsWithGroups(connection.getUid(), false, "live", false, false).get(0);

        click.accept(menu.findViewById(R.id.settingsLayoutE));
        SettingsFragmentActivity formats = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        StreamFormatFragment formatPage = (StreamFormatFragment) formats.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        clickRow.accept(formatPage.formatList, formatPage.formats.indexOf("HLS"));
        click.accept(formats.findViewById(R.id.tvClose));
        show("stream format HLS saved", formats);
        System.out.println("stream format: " + MyApplication.getInstance().getPrefManager().getStreamFormat() + ", "
                + channel.getName() + " plays from " + PlaybackLauncher.buildStreamUrl(formats, connection, "live", channel.getStream_id(), "ts"));

        click.accept(menu.findViewById(R.id.settingsLayoutC));
        SettingsFragmentActivity players = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        PlayerSettingsFragment playerPage = (PlayerSettingsFragment) players.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        click.accept(playerPage.tv_playerFour);
        clickRow.accept(playerPage.popupWindow.getContentView().findViewById(R.id.playerList), 1);
        show("players, movies in " + playerPage.tv_playerFour.getText(), players);
        System.out.println("movie player: " + MyApplication.getInstance().getPrefManager().getMoviePlayer());

        click.accept(menu.findViewById(R.id.settingsLayoutR));
        SettingsFragmentActivity sync = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        show("sync menu", sync);
        click.accept(sync.findViewById(R.id.tv_live));
        FetchDataActivity refresh = Robolectric.buildActivity(FetchDataActivity.class, shadowOf(sync).getNextStartedActivity()).setup().get();
        show("download screen, " + refresh.mediaType, refresh);
        StandIns.waitFor(refresh::isFinishing);
        show("download finished", refresh);

        click.accept(menu.findViewById(R.id.settingsLayoutD));
        SettingsFragmentActivity parental = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        show("parental control asks for the PIN", parental);
        ((EditText) parental.findViewById(R.id.verify_pin_input)).setText(pin);
        click.accept(parental.findViewById(R.id.ok_button));
        StandIns.waitFor(() -> parental.getSupportFragmentManager().getFragments().get(1) instanceof CategoryListFragment
                && ((CategoryListFragment) parental.getSupportFragmentManager().getFragments().get(1)).adapter != null);
        CategoryListFragment liveCategories = (CategoryListFragment) parental.getSupportFragmentManager().getFragments().get(1);
        System.out.println("tab of the categories: " + liveCategories.requestTag);
        clickRow.accept(liveCategories.recyclerView, 0);
        StandIns.waitFor(() -> ((LiveChannelModel) repository.getLiveChannelsWithGroups(connection.getUid(), false, "live", false, false).get(0)).isParental_control());
        StandIns.waitFor(() -> liveCategories.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_lock).getVisibility() == View.VISIBLE);
        show("parental control, first live category locked", parental);
        LiveChannelModel locked = (LiveChannelModel) repository.getLiveChannelsWithGroups(connection.getUid(), false, "live", false, false).get(0);
        System.out.println("stored lock: " + locked.getCategory_name() + " parental_control=" + locked.isParental_control());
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
