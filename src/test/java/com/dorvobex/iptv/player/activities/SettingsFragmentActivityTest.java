/*
 * Tests the settings screens that SettingsFragmentActivity hosts. Each screen is chosen by the
 * "req_tag" extra and receives a connection under "connectionInfoModel". The tests check that each
 * setting reaches the code that reads it: PlaybackLauncher's URLs and player choice,
 * ContentRepository's group lists and saved players, and the parental PIN in PreferenceStore.
 * Views are clicked through click() and clickRow(), which move the main looper's clock and run its
 * tasks so every click gets through the screens' debounce. Download tests call StandIns.start()
 * first, and the database is closed after every test.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.common.CustomInterface$onParentalListener;
import com.dorvobex.iptv.player.fragments.CategoryListFragment;
import com.dorvobex.iptv.player.fragments.ChangePinFragment;
import com.dorvobex.iptv.player.fragments.ExternalPlayerFragment;
import com.dorvobex.iptv.player.fragments.ParentalControlFragment;
import com.dorvobex.iptv.player.fragments.PlayerSettingsFragment;
import com.dorvobex.iptv.player.fragments.RecentWatchSettingsFragment;
import com.dorvobex.iptv.player.fragments.StreamFormatFragment;
import com.dorvobex.iptv.player.fragments.SupportFragment;
import com.dorvobex.iptv.player.fragments.SyncMenuFragment;
import com.dorvobex.iptv.player.fragments.WebPageFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.ExternalPlayerModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.AppConstants;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import app.dao.ContentRepository;
import app.playback.DialogUtils;
import app.playback.PlaybackLauncher;
import app.playback.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentActivityTest {

    @After
    public void closeDatabase() {
        StandIns.closeDatabase();
    }

    /**
     * This is connection 1 of type portal. The stream URLs asserted below are built from its
     * domain, username and password as domain/type/username/password/id.extension.
     */
    private static ConnectionInfoModel connection() {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setType("portal");
        connection.setDomain_url("http://portal.test");
        connection.setUsername("demo");
        connection.setPassword("secret");
        return connection;
    }

    /**
     * req_tag selects the fragment placed in fragment_container, and the menu test shows it also
     * becomes the title text.
     */
    private static SettingsFragmentActivity open(String tag, ConnectionInfoModel connection) {
        Intent start = new Intent().putExtra("req_tag", tag).putExtra("connectionInfoModel", connection);
        return Robolectric.buildActivity(SettingsFragmentActivity.class, start).setup().get();
    }

    private static Fragment page(SettingsFragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static PreferenceStore preferences() {
        return MyApplication.getInstance().getPrefManager();
    }

    // The screens drop a click that comes within 100 ms of the one before.
    private static void click(View view) {
        // Moving the clock 200 ms ahead clears that window whenever the last click was. The idle
        // afterwards runs what the click posted before any assertion reads the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks the row at an adapter position, laying the list out first if that row has no view
     * holder yet.
     */
    private static void clickRow(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // A list that was never laid out has no holders. Measuring it 600 px wide with
            // unlimited height and laying it out at that size gives the rows views to click.
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            list.layout(0, 0, 600, list.getMeasuredHeight());
        }
        click(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * Stream 42 with extension mp4 produces the movie URL that the external player test expects.
     */
    private static VodModel movie() {
        VodModel movie = new VodModel();
        movie.setName("Movie");
        movie.setStream_id("42");
        movie.setContainer_extension("mp4");
        return movie;
    }

    // One live channel of connection 1, in the category News.
    private static ContentRepository newsChannel() {
        // Saved through ContentRepository and returned, so tests read the groups back through the
        // same repository.
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(1);
        channel.setStream_id("7");
        channel.setStream_type("live");
        channel.setCategory_id("3");
        channel.setCategory_name("News");
        ContentRepository repository = ContentRepository.initialize(RuntimeEnvironment.getApplication());
        repository.saveLiveChannels(Arrays.asList(channel));
        return repository;
    }

    @Test
    public void theHomeOpensTheMenuAndEachRowItsScreen() {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra("connectionInfoModel", connection())).setup().get();
        home.findViewById(R.id.home_settings).performClick();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingListActivity.class.getName(), settings.getComponent().getClassName());
        SettingListActivity menu = Robolectric.buildActivity(SettingListActivity.class, settings).setup().get();

        // Each menu row id is paired with the fragment its screen must show; two rows both open a
        // WebPageFragment.
        Object[][] rows = {
                {R.id.settingsLayoutD, ParentalControlFragment.class}, {R.id.settingsLayoutE, StreamFormatFragment.class},
                {R.id.settingsLayoutC, PlayerSettingsFragment.class}, {R.id.settingsLayoutB, RecentWatchSettingsFragment.class},
                {R.id.settingsLayoutA, ExternalPlayerFragment.class}, {R.id.settingsLayoutR, SyncMenuFragment.class},
                {R.id.settingsLayoutDUpper, SupportFragment.class}, {R.id.settingsLayoutEUpper, ChangePinFragment.class},
                {R.id.settingsLayoutX, WebPageFragment.class}, {R.id.settingsLayoutG, WebPageFragment.class}};
        for (Object[] row : rows) {
            click(menu.findViewById((Integer) row[0]));
            // Every row starts SettingsFragmentActivity with the connection and a req_tag.
            // Building that activity from the same Intent shows the fragment the tag selects, and
            // shows that the tag becomes the title.
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals("demo", ((ConnectionInfoModel) next.getParcelableExtra("connectionInfoModel")).getUsername());
            SettingsFragmentActivity screen = Robolectric.buildActivity(SettingsFragmentActivity.class, next).setup().get();
            assertEquals(row[1], page(screen).getClass());
            assertEquals(next.getStringExtra("req_tag"), screen.binding.titleText.getText().toString());
        }
        // The assistant's settings tag opens the same menu.
        SettingsFragmentActivity assistant = open(AppConstants.REQ_TAG_SETTINGS, connection());
        assertEquals(SettingListActivity.class.getName(), shadowOf(assistant).getNextStartedActivity().getComponent().getClassName());
        // This build's brand hides the FAQ row.
        assertEquals(View.GONE, menu.findViewById(R.id.settingsLayoutU).getVisibility());
    }

    @Test
    public void theChosenStreamFormatShapesThePlaybackUrls() {
        // HLS is found by its index in the fragment's own formats list, so the test does not rely
        // on the row order.
        SettingsFragmentActivity activity = open(PlayerStrings.streamFormatTag, connection());
        StreamFormatFragment formats = (StreamFormatFragment) page(activity);
        clickRow(formats.formatList, formats.formats.indexOf("HLS"));
        click(activity.findViewById(R.id.tvClose));
        // Close saves the choice: the preference holds "m3u8", and a live URL asked for with "ts"
        // comes out with ".m3u8".
        assertEquals("m3u8", preferences().getStreamFormat());
        assertEquals("http://portal.test/live/demo/secret/7.m3u8", PlaybackLauncher.buildStreamUrl(activity, connection(), "live", "7", "ts"));

        // Reset clears the choice, so the requested "ts" passes through unchanged.
        click(activity.findViewById(R.id.tvReset));
        assertEquals("http://portal.test/live/demo/secret/7.ts", PlaybackLauncher.buildStreamUrl(activity, connection(), "live", "7", "ts"));
    }

    @Test
    public void theMoviePlayerChosenIsTheOneMoviesPlayIn() {
        SettingsFragmentActivity activity = open(PlayerStrings.playerSettingsTag, connection());
        PlayerSettingsFragment players = (PlayerSettingsFragment) page(activity);
        // tv_playerFour opens the movie player popup. Row 1 is ExoPlayer, which becomes the movie
        // player while the series player stays built-in.
        click(players.tv_playerFour);
        RecyclerView choices = players.popupWindow.getContentView().findViewById(R.id.playerList);
        clickRow(choices, 1);
        assertEquals(PlayerStrings.exoPlayerName, preferences().getMoviePlayer());
        assertEquals(PlayerStrings.builtInPlayerName, preferences().getSeriesPlayer());

        // movie() sets no resume time, and ExoPlayerActivity is started without any dialog being
        // answered.
        PlaybackLauncher.playMedia(activity, connection(), movie(), preferences().getMoviePlayer());
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), played.getComponent().getClassName());

        // The second slot offers only the built-in player (and Close).
        click(players.playerTwo);
        assertEquals(2, ((RecyclerView) players.popupWindow.getContentView().findViewById(R.id.playerList)).getAdapter().getItemCount());
    }

    @Test
    public void theRecentlyWatchedSwitchDecidesWhetherLiveTvListsTheGroup() {
        ContentRepository repository = newsChannel();
        SettingsFragmentActivity activity = open(PlayerStrings.recentWatchTag, connection());
        RecentWatchSettingsFragment recent = (RecentWatchSettingsFragment) page(activity);

        // Each switch click changes what getLiveChannelsWithGroups returns on its next call, so
        // the group list follows the switch without reopening any screen.
        click(recent.liveEnabledButton);
        assertTrue(groupNames(repository).contains("Recently Watched"));
        click(recent.liveDisabledButton);
        assertFalse(groupNames(repository).contains("Recently Watched"));
    }

    /**
     * Joins the category names of the groups returned for connection 1, each followed by a
     * semicolon, so contains() can look for a single group name.
     */
    private static String groupNames(ContentRepository repository) {
        StringBuilder names = new StringBuilder();
        for (Object group : repository.getLiveChannelsWithGroups(1, true, "live", false, false)) {
            names.append(((LiveChannelModel) group).getCategory_name()).append(';');
        }
        return names.toString();
    }

    @Test
    public void theSyncMenuDownloadsOnlyTheChosenType() throws Exception {
        // The sync downloads from the server StandIns.start() runs, so the connection is pointed
        // at StandIns.portalUrl with the password that the login test shows it accepts.
        StandIns.start();
        ConnectionInfoModel connection = connection();
        connection.setDomain_url(StandIns.portalUrl);
        connection.setPassword("demo");
        SettingsFragmentActivity activity = open(PlayerStrings.syncMenuTag, connection);
        // The movies row starts FetchDataActivity with media_type "movie". Only VOD is then
        // stored, and the live and series counts stay at zero.
        click(activity.findViewById(R.id.tv_movies));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("movie", next.getStringExtra("media_type"));

        FetchDataActivity fetch = Robolectric.buildActivity(FetchDataActivity.class, next).setup().get();
        StandIns.waitFor(fetch::isFinishing);
        ContentRepository repository = ContentRepository.initialize(fetch);
        assertTrue(repository.countVods(1) > 0);
        assertEquals(0, repository.countLiveChannels(1));
        assertEquals(0, repository.countSeries(1));
        // Back to the settings, not on to the home.
        assertNull(shadowOf(fetch).getNextStartedActivity());
    }

    @Test
    public void aCategoryLockedHereAsksForThePinSetHere() throws Exception {
        ContentRepository repository = newsChannel();

        SettingsFragmentActivity activity = open(PlayerStrings.parentalControlTag, connection());
        // With no PIN stored, parental control opens on the set-PIN form.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_set_pin).getVisibility());
        ((EditText) activity.findViewById(R.id.set_pin_new)).setText("4321");
        ((EditText) activity.findViewById(R.id.set_pin_confirm)).setText("4322");
        // A confirmation that is one digit off saves nothing. The matching confirmation stores the
        // PIN and shows the tabs.
        click(activity.findViewById(R.id.set_pin_save));
        assertNull(preferences().getParentalControlPin());
        ((EditText) activity.findViewById(R.id.set_pin_confirm)).setText("4321");
        click(activity.findViewById(R.id.set_pin_save));
        assertEquals("4321", preferences().getParentalControlPin());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_tabs).getVisibility());

        // The tabs are child fragments of the page, and the one whose requestTag is "live" lists
        // the live categories.
        CategoryListFragment live = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments()) {
            if (fragment instanceof CategoryListFragment && "live".equals(((CategoryListFragment) fragment).requestTag)) {
                live = (CategoryListFragment) fragment;
            }
        }
        // Copied into an effectively final local so the lambdas below can use it.
        CategoryListFragment liveList = live;
        StandIns.waitFor(() -> liveList.adapter != null);
        // Clicking the News row locks that category. The lock is saved in the background, so the
        // test waits until the repository reports the channel as parental-controlled.
        clickRow(liveList.recyclerView, 0);
        StandIns.waitFor(() -> ((LiveChannelModel) repository.getLiveChannelsWithGroups(1, false, "live", false, false).get(0)).isParental_control());

        // The PIN asked for a locked category: a wrong one is refused, the one set here opens it.
        boolean[] confirmed = {false};
        // confirmed is a one-element array so the listener can set it. It stays false after the
        // wrong PIN and turns true with 4321.
        askPin(activity, confirmed, "1234");
        assertFalse(confirmed[0]);
        askPin(activity, confirmed, "4321");
        assertTrue(confirmed[0]);

        // Parental control itself asks for it next time.
        SettingsFragmentActivity again = open(PlayerStrings.parentalControlTag, connection());
        ((EditText) again.findViewById(R.id.verify_pin_input)).setText("1111");
        click(again.findViewById(R.id.ok_button));
        assertEquals(again.getString(R.string.wrong_pin), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.findViewById(R.id.layout_tabs).getVisibility());
    }

    // Live TV asks through DialogUtils.showParentalDialog before it opens a locked category.
    private static void askPin(SettingsFragmentActivity activity, boolean[] confirmed, String pin) {
        // Shows the PIN dialog and types pin into it. Only onParentalConfirmed changes the flag,
        // so a refused PIN leaves it as it was.
        DialogUtils.showParentalDialog(activity, new CustomInterface$onParentalListener() {
            @Override
            public void onParentalConfirmed(Dialog parentalDialog) {
                confirmed[0] = true;
            }

            @Override
            public void onParentalCancelled(Dialog parentalDialog) {
            }
        });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pin_input)).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the positive button posted before the caller reads the flag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void supportOpensTheBrandsContactsAndSharesTheApp() {
        SettingsFragmentActivity activity = open(PlayerStrings.supportMenuTag, connection());
        // The email row starts an Intent that wraps, under EXTRA_INTENT, a mailto Intent for the
        // brand's support address.
        click(activity.findViewById(R.id.emailLayout));
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:" + AppBrandConfig.INSTANCE.getSupportEmail(), mail.getDataString());
        // Clicking the WhatsApp row shows the unavailable_this_time toast.
        click(activity.findViewById(R.id.whatsappLayout));
        assertEquals(activity.getString(R.string.unavailable_this_time), ShadowToast.getTextOfLatestToast());

        // Share goes through a second SettingsFragmentActivity. That activity starts a send Intent
        // whose text is the brand's website URL, then finishes.
        click(activity.findViewById(R.id.shareLayout));
        SettingsFragmentActivity share = Robolectric.buildActivity(SettingsFragmentActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent sent = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals(AppBrandConfig.INSTANCE.getWebsiteUrl(), sent.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(share.isFinishing());
    }

    @Test
    public void changingThePinRefusesAWrongCurrentPinAndADifferentConfirmation() {
        // The stored PIN is 1234, and each refused attempt below leaves it unchanged.
        preferences().setParentalControlPin("1234");
        SettingsFragmentActivity activity = open(PlayerStrings.changePinTag, connection());
        EditText current = activity.findViewById(R.id.current_pin);
        ((EditText) activity.findViewById(R.id.new_pin)).setText("5678");
        ((EditText) activity.findViewById(R.id.confirm_pin)).setText("5678");
        // A wrong current PIN is refused even though the new PIN and its confirmation match.
        current.setText("9999");
        click(activity.findViewById(R.id.save_button));
        assertEquals(activity.getString(R.string.current_pin_is_wrong), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", preferences().getParentalControlPin());

        // The current PIN is now right but the confirmation is one digit off, which is refused
        // with its own toast.
        current.setText("1234");
        ((EditText) activity.findViewById(R.id.confirm_pin)).setText("5679");
        click(activity.findViewById(R.id.save_button));
        assertEquals(activity.getString(R.string.new_pin_not_match_with_confirm_pin), ShadowToast.getTextOfLatestToast());
        assertEquals("1234", preferences().getParentalControlPin());

        ((EditText) activity.findViewById(R.id.confirm_pin)).setText("5678");
        click(activity.findViewById(R.id.save_button));
        assertEquals("5678", preferences().getParentalControlPin());
    }

    @Test
    public void anExternalPlayerOnceAddedIsOfferedByPlaybackLauncher() throws Exception {
        Intent video = new Intent(Intent.ACTION_VIEW);
        video.setDataAndType(Uri.parse("file://"), "video/*");
        ResolveInfo app = new ResolveInfo();
        app.activityInfo = new ActivityInfo();
        app.activityInfo.packageName = "org.example.videoplayer";
        app.activityInfo.name = "org.example.videoplayer.Play";
        app.nonLocalizedLabel = "Example Player";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(video, app);

        SettingsFragmentActivity activity = open(PlayerStrings.externalPlayersTag, connection());
        ExternalPlayerFragment players = (ExternalPlayerFragment) page(activity);
        // The scan button appears once the fragment is ready. The grid then lists what the scan
        // found, and clicking a player saves it and leaves scan mode.
        StandIns.waitFor(() -> players.scanButtonLayout.getVisibility() == View.VISIBLE);
        click(players.scanButtonLayout);
        StandIns.waitFor(() -> players.playerGrid.getVisibility() == View.VISIBLE);
        clickRow(players.playerGrid, 0);
        StandIns.waitFor(() -> !players.isScanMode && players.playerGrid.getVisibility() == View.VISIBLE);
        List saved = ContentRepository.initialize(activity).getExternalPlayers();
        String playerPackage = ((ExternalPlayerModel) saved.get(0)).getPlayer_package_name();
        assertEquals("org.example.videoplayer", playerPackage);

        // The saved package name serves as the player choice: the launch Intent targets that
        // package, with the movie URL as its data.
        PlaybackLauncher.playMedia(activity, connection(), movie(), playerPackage);
        Intent played = shadowOf(activity).getNextStartedActivity();
        assertEquals("org.example.videoplayer", played.getPackage());
        assertEquals("http://portal.test/movie/demo/secret/42.mp4", played.getDataString());

        // A long press on the saved player offers its removal.
        players.playerGrid.findViewHolderForAdapterPosition(0).itemView.performLongClick();
        // Row 0 of the popup removes the player. The removal is saved in the background, so the
        // test waits until the repository list is empty.
        clickRow(players.popupWindow.getContentView().findViewById(R.id.popupRV), 0);
        StandIns.waitFor(() -> ContentRepository.initialize(activity).getExternalPlayers().isEmpty());
    }
}
