/*
 * Covers the live TV and guide screens against a database seeded before each test and a running
 * portal that logs served streams. The seed holds three channels: News One and News Two in News,
 * and Sports One in Sports. Programmes are timed around the current time: 101 has one past, one
 * current and one next, and 102 has one current. Every screen is opened through `open`, which
 * records its controller so that `closeDatabase` can pause, stop and destroy it before the
 * database is closed. The helpers read adapter contents, click past the screens' 100 ms click
 * filter and pick out the portal requests made after a given log index.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.adapters.ClassicChannelAdapter;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.fragments.LiveEPGFragment;
import com.dorvobex.iptv.player.fragments.LiveTvFragment;
import com.dorvobex.iptv.player.fragments.home.HomeAction;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.dao.ContentRepository;

@RunWith(RobolectricTestRunner.class)
public class LiveTVActivityTest {
    /**
     * One minute in milliseconds, used to place programmes relative to the time the test is
     * seeded.
     */
    private static final long MINUTE = 60 * 1000L;
    private ContentRepository repository;
    /**
     * Every controller created by `open`, kept so that teardown can destroy each screen.
     */
    private final List<ActivityController<LiveTVActivity>> opened = new ArrayList<>();
    private ConnectionInfoModel connection;

    @Before
    public void storeChannels() throws Exception {
        StandIns.start();
        MyApplication.getInstance().getPrefManager().setStringPref("player_preference", PlayerStrings.exoPlayerName);
        repository = ContentRepository.initialize(RuntimeEnvironment.getApplication());
        connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setDomain_url(StandIns.portalUrl);
        connection.setUsername("demo");
        connection.setPassword("demo");
        // Channel numbers 1 to 3 are what the typed-number test jumps to: typing 3 selects stream
        // 103.
        repository.saveLiveChannels(Arrays.asList(channel("101", 1, "News One", "News"),
                channel("102", 2, "News Two", "News"), channel("103", 3, "Sports One", "Sports")));
        long now = System.currentTimeMillis();
        // For 101, "World Report" runs from 10 minutes ago to 50 minutes ahead and is on now;
        // "Business Today" starts 50 minutes from now, which is still in the future when
        // scheduled.
        repository.saveEpgSchedules(Arrays.asList(programme("101", "Morning News", now - 70 * MINUTE, now - 10 * MINUTE),
                programme("101", "World Report", now - 10 * MINUTE, now + 50 * MINUTE),
                programme("101", "Business Today", now + 50 * MINUTE, now + 140 * MINUTE),
                programme("102", "Weather", now - 20 * MINUTE, now + 40 * MINUTE)));
    }

    @After
    public void closeDatabase() {
        // A live screen left open would go on writing into the next test's database.
        for (ActivityController<LiveTVActivity> screen : opened) screen.pause().stop().destroy();
        StandIns.closeDatabase();
    }

    private static LiveChannelModel channel(String streamId, long num, String name, String group) {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(1);
        channel.setStream_id(streamId);
        channel.setNum(num);
        channel.setName(name);
        channel.setStream_type("live");
        channel.setCategory_id(group);
        channel.setCategory_name(group);
        // The "epg." + stream id value is what links a channel to the programmes that `programme`
        // builds for the same stream.
        channel.setEpg_channel_id("epg." + streamId);
        return channel;
    }

    private static EPGModel programme(String streamId, String title, long start, long end) {
        EPGModel programme = new EPGModel();
        programme.setConnection_id(1);
        programme.setEpg_channel_id("epg." + streamId);
        programme.setProgramme_title(title);
        programme.setStart_time(start);
        programme.setEnd_time(end);
        return programme;
    }

    private LiveTVActivity open(Intent intent) throws Exception {
        opened.add(Robolectric.buildActivity(LiveTVActivity.class, intent).setup());
        LiveTVActivity activity = opened.get(opened.size() - 1).get();
        // The screen picks its fragment asynchronously, so the test waits until one is current
        // before returning.
        StandIns.waitFor(() -> activity.currentScreen() != null);
        return activity;
    }

    private LiveTVActivity openLive() throws Exception {
        LiveTVActivity activity = open(new Intent().putExtra("connectionInfoModel", connection).putExtra("media_type", "live"));
        // Also waits for the channel grid to be filled, so the tests can click rows at once.
        StandIns.waitFor(() -> names(live(activity).channelGrid).size() > 0);
        return activity;
    }

    private static LiveTvFragment live(LiveTVActivity activity) {
        return (LiveTvFragment) activity.currentScreen();
    }

    /**
     * Reads names from the adapter's data rather than the views, so rows not laid out are counted
     * too. With no adapter the list is empty.
     */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            ClassicChannelAdapter adapter = (ClassicChannelAdapter) list.getAdapter();
            names.add(((LiveChannelWithEpgModel) adapter.channels.get(i)).getLiveTVModel().getName());
        }
        return names;
    }

    // The screens drop a click within 100 ms of the one before.
    private static void click(View view) {
        // Idling 200 ms first puts this click past the 100 ms window, so it is not dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the group's position in the category list; if a name appeared twice, the last match
     * would win. The list is scrolled and the looper idled so the view holder at that position
     * exists before the click.
     */
    private static void clickGroup(LiveTVActivity activity, String group) {
        LiveTvFragment screen = live(activity);
        int position = -1;
        for (int i = 0; i < screen.currentChannels.size(); i++) {
            if (group.equals(((LiveChannelModel) screen.currentChannels.get(i)).getCategory_name())) position = i;
        }
        screen.categoryGrid.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        click(screen.categoryGrid.findViewHolderForAdapterPosition(position).itemView);
    }

    private static List<String> servedSince(int index) {
        // The portal appends to this list from its own threads, so the copy is taken while holding
        // the list's lock.
        synchronized (StandIns.output) {
            return new ArrayList<>(StandIns.output.subList(index, StandIns.output.size()));
        }
    }

    /**
     * Only works for positions that are laid out; the callers use early rows or scroll to the row
     * first.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void theHomeOpensLiveTvWhereAGroupListsItsChannels() throws Exception {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra("connectionInfoModel", connection)).setup().get();
        home.findViewById(R.id.home_epg).performClick();
        // The guide button is expected to start the same activity with media type "epg"; the live
        // button's intent is opened next.
        assertEquals("epg", shadowOf(home).getNextStartedActivity().getStringExtra("media_type"));
        home.findViewById(R.id.home_live).performClick();
        LiveTVActivity activity = open(shadowOf(home).getNextStartedActivity());
        StandIns.waitFor(() -> names(live(activity).channelGrid).size() > 0);
        // The first group, News, is shown at start, so only its two channels are listed.
        assertEquals(Arrays.asList("News One", "News Two"), names(live(activity).channelGrid));

        clickGroup(activity, "Sports");
        StandIns.waitFor(() -> names(live(activity).channelGrid).equals(Arrays.asList("Sports One")));
        assertEquals("Sports", ((TextView) activity.findViewById(R.id.group_title)).getText().toString());
    }

    @Test
    public void aChannelOpenedFromTheHomePlaysInThePreviewAndAnotherChosenReplacesIt() throws Exception {
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class,
                new Intent().putExtra("connectionInfoModel", connection)).setup().get();
        LiveChannelWithEpgModel newsTwo = new LiveChannelWithEpgModel();
        newsTwo.setLiveTVModel(channel("102", 2, "News Two", "News"));
        // The log index marks where to start looking for the request for stream 102.
        int served = StandIns.output.size();
        // The home action for a single channel should start live TV with News Two playing in the
        // preview.
        home.handleAction(new HomeAction.OpenLiveChannel(connection, newsTwo));
        LiveTVActivity activity = open(shadowOf(home).getNextStartedActivity());
        StandIns.waitFor(() -> names(live(activity).channelGrid).size() > 0);
        StandIns.waitFor(() -> servedSince(served).contains("SERVED /live/demo/demo/102.ts"));
        StandIns.waitFor(() -> ((TextView) activity.findViewById(R.id.channel_name)).getText().toString().equals("News Two")
                && live(activity).searchResultsList.getAdapter() != null);
        // The search results list shows the one chosen channel.
        assertEquals(1, live(activity).searchResultsList.getAdapter().getItemCount());

        int servedBefore = StandIns.output.size();
        // Row 0 of the News grid is News One; clicking it should switch the preview to stream 101.
        click(row(live(activity).channelGrid, 0));
        StandIns.waitFor(() -> servedSince(servedBefore).contains("SERVED /live/demo/demo/101.ts"));
        assertEquals("101", activity.currentChannel.getLiveTVModel().getStream_id());
    }

    @Test
    public void aTypedNumberJumpsToThatChannelOrShowsNotFound() throws Exception {
        LiveTVActivity activity = openLive();
        // Sets the player mode before keys are sent; number keys are then shown in the number
        // input.
        activity.setPlayerMode(1, false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_3));
        assertEquals("3", ((TextView) activity.findViewById(R.id.number_input)).getText().toString());
        // Advances the looper three seconds so the typed number is applied; channel 3 is Sports
        // One, so the current group changes to Sports.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIns.waitFor(() -> "103".equals(activity.currentChannel.getLiveTVModel().getStream_id()));
        assertEquals("Sports", activity.currentCategory);
        assertEquals("Sports One", ((TextView) activity.findViewById(R.id.channel_name)).getText().toString());

        // No channel has number 9, so the not-found text appears and the current channel stays
        // 103.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_9));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View notFound = activity.findViewById(R.id.not_found_text);
        StandIns.waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals("103", activity.currentChannel.getLiveTVModel().getStream_id());
    }

    @Test
    public void theGuideShowsTheProgrammeAiringNow() throws Exception {
        LiveTVActivity activity = open(new Intent().putExtra("connectionInfoModel", connection).putExtra("media_type", "epg"));
        TextView title = activity.findViewById(R.id.program_title);
        // "World Report" is on now for News One, so the guide's programme title shows it, together
        // with the time remaining.
        StandIns.waitFor(() -> title.getText().toString().equals("World Report"));
        LiveEPGFragment guide = (LiveEPGFragment) activity.currentScreen();
        // The guide lists two channels for the starting view.
        assertEquals(2, guide.epgChannels.size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.time_remaining).getVisibility());
    }

    @Test
    public void aChannelReturnedByGlobalSearchPlays() throws Exception {
        LiveTVActivity activity = openLive();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.findViewById(R.id.search_icon).performClick();
        // The search is started for a result with the "live" scope. Feeding back RESULT_OK with
        // stream 103 should make that channel play.
        Intent search = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals("live", search.getStringExtra("extra_search_scope"));
        LiveChannelWithEpgModel chosen = repository.getLiveChannelByStreamId(1, "103");
        shadowOf(activity).receiveResult(search, Activity.RESULT_OK, new Intent().putExtra("extra_search_result_item", chosen));
        StandIns.waitFor(() -> "103".equals(activity.currentChannel.getLiveTVModel().getStream_id()));
    }

    @Test
    public void aRecordingScheduledFromTheGuideIsStoredAndItsAlarmArmed() throws Exception {
        LiveTVActivity activity = open(new Intent().putExtra("connectionInfoModel", connection).putExtra("media_type", "epg"));
        StandIns.waitFor(() -> ((LiveEPGFragment) activity.currentScreen()).epgChannels != null);
        LiveEPGFragment guide = (LiveEPGFragment) activity.currentScreen();
        EPGModel next = null;
        // Picks "Business Today" from the first guide channel's programmes, which is News One's
        // list.
        for (EPGModel programme : ((LiveChannelWithEpgModel) guide.epgChannels.get(0)).getEpg_list()) {
            if (programme.getProgramme_title().equals("Business Today")) next = programme;
        }
        guide.epgEventListener.onProgramLongClick(0, next);
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.popup_category_list);
        List<String> items = ((PopupAdapter) menu.getAdapter()).items;
        // The menu row is found by its label, so a change in the order of menu items does not
        // break the click.
        click(row(menu, items.indexOf(activity.getString(R.string.schedule_recording))));
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        StandIns.waitFor(() -> shadowOf(alarms).peekNextScheduledAlarm() != null);
        assertEquals("Business Today", ((RecordingScheduleModel) repository.getRecordings(1).get(0)).getShowName());
        // The alarm fires at the programme's start time, and the stored recording carries the
        // show's name.
        assertEquals(next.getStart_time(), shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);
    }

    @Test
    public void groupsLoadedWhileTheScreenIsStoppedShowTheStartScreenOnReturn() throws Exception {
        LiveTVActivity activity = openLive();
        Fragment before = activity.currentScreen();
        // Pausing and stopping the screen, then clearing the current channel and reloading groups,
        // makes the load finish while the screen is stopped.
        opened.get(0).pause().stop();
        activity.currentChannel = null;
        activity.loadGroups();
        StandIns.waitFor(() -> activity.currentChannel != null);
        // Sleeps and idles ten times so the work posted by the background load runs while the
        // screen is stopped.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        opened.get(0).start().resume();
        // On resume a new live TV fragment must replace the one shown before the stop.
        assertTrue(activity.currentScreen() instanceof LiveTvFragment && activity.currentScreen() != before);
    }

    @Test
    public void aChannelAddedToFavouritesIsListedThere() throws Exception {
        LiveTVActivity activity = openLive();
        // Row 1 is News Two; a long click opens its menu with the favourite action.
        row(live(activity).channelGrid, 1).performLongClick();
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView menu = ShadowDialog.getLatestDialog().findViewById(R.id.popup_category_list);
        List<String> items = ((PopupAdapter) menu.getAdapter()).items;
        click(row(menu, items.indexOf(activity.getString(R.string.add_to_favourites))));
        // The News grid still lists two channels, and the second is now marked as a favourite.
        StandIns.waitFor(() -> live(activity).channelAdapter.getItemCount() == 2
                && ((LiveChannelWithEpgModel) live(activity).channelAdapter.channels.get(1)).getLiveTVModel().isFavourite());

        // The favourites group lists only News Two.
        clickGroup(activity, "Favorite");
        StandIns.waitFor(() -> names(live(activity).channelGrid).equals(Arrays.asList("News Two")));
    }

    @Test
    public void aLockedGroupAsksForThePinAndAWrongPinKeepsItShut() throws Exception {
        // Hiding Sports and setting PIN 1234 means opening that group shows a PIN dialog.
        repository.setLiveHidden(1, "Sports", true);
        MyApplication.getInstance().getPrefManager().setParentalControlPin("1234");
        LiveTVActivity activity = openLive();
        clickGroup(activity, "Sports");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.pin_input)).setText("0000");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.old_pin_code_doesnt_match), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertEquals("News", activity.currentCategory);

        ((EditText) dialog.findViewById(R.id.pin_input)).setText("1234");
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        StandIns.waitFor(() -> names(live(activity).channelGrid).equals(Arrays.asList("Sports One")));
    }
}
