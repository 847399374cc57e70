/*
 * Drives the whole app end to end under Robolectric with native graphics: it logs in, downloads
 * the playlist, then walks the home screen's features one after another. Each screen is built from
 * the intent the previous one started, taken with shadowOf(...).getNextStartedActivity, so a step
 * only works if the one before it started the right activity. The run* methods share the
 * dashboard, the stored connection and the app's preferences (stream format, players, parent PIN),
 * which earlier steps change, so their order in run matters. Progress comes from StandIns.waitFor
 * conditions and from advancing the main looper, and show prints each screen's visible text and
 * writes a numbered PNG.
 */
package com.dorvobex.iptv.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.AsyncTask;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.Player;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dorvobex.iptv.player.activities.AiAssistantActivity;
import com.dorvobex.iptv.player.activities.CatchupActivity;
import com.dorvobex.iptv.player.activities.DashBoardActivity;
import com.dorvobex.iptv.player.activities.LiveSportsActivity;
import com.dorvobex.iptv.player.activities.LiveTVActivity;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.activities.ExoPlayerActivity;
import com.dorvobex.iptv.player.activities.FetchDataActivity;
import com.dorvobex.iptv.player.activities.GlobalSearchActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesDetailActivity;
import com.dorvobex.iptv.player.activities.MultiScreenActivity;
import com.dorvobex.iptv.player.activities.ParentOnlyActivity;
import com.dorvobex.iptv.player.activities.PipPlayer1Activity;
import com.dorvobex.iptv.player.activities.PlaylistLoginActivity;
import com.dorvobex.iptv.player.activities.RecordingActivity;
import com.dorvobex.iptv.player.activities.SettingListActivity;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.activities.SetupVpnActivity;
import com.dorvobex.iptv.player.activities.TrailerActivity;
import com.dorvobex.iptv.player.fvpn.FVpnService;
import com.dorvobex.iptv.player.assistant.AssistantAction;
import com.dorvobex.iptv.player.assistant.AssistantResult;
import com.dorvobex.iptv.player.assistant.ChatMessage;
import com.dorvobex.iptv.player.fragments.CategoryListFragment;
import com.dorvobex.iptv.player.fragments.PlayerSettingsFragment;
import com.dorvobex.iptv.player.fragments.RecordingFragment;
import com.dorvobex.iptv.player.fragments.StreamFormatFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.fragments.LiveEPGFragment;
import com.dorvobex.iptv.player.fragments.LiveTvFragment;
import com.dorvobex.iptv.player.fragments.MultiScreenPlayerFragment;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.services.RecordingService;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.List;

import adapter.SearchResultsAdapter;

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
        // The login screen is printed only once message_view_1 turns visible, so the first
        // printout is of a loaded screen.
        StandIns.waitFor(() -> message.getVisibility() == View.VISIBLE);
        show("login screen", login);
        ((EditText) login.findViewById(R.id.inputUsername)).setText(System.getProperty("login.username", "demo"));
        ((EditText) login.findViewById(R.id.inputPassword)).setText(System.getProperty("login.password", "demo"));
        show("credentials entered", login);
        login.findViewById(R.id.loginBtn).performClick();
        EditText username = login.findViewById(R.id.inputUsername);
        EditText password = login.findViewById(R.id.inputPassword);
        // An empty field is refused on the screen itself (the field shows its error), with no message.
        StandIns.waitFor(() -> login.isFinishing() || ShadowToast.getLatestToast() != null
                || username.getError() != null || password.getError() != null);
        // A screen that is not finishing means the login was refused. The toast text, if any, goes
        // into the step's title, and the run stops here, so no later step runs.
        if (!login.isFinishing()) {
            show("login refused" + (ShadowToast.getLatestToast() != null ? ": " + ShadowToast.getTextOfLatestToast() : ""), login);
            return;
        }
        // The intent that the login started carries what the download screen is built with; every
        // later screen is reached the same way, from the intent its caller started.
        Intent next = shadowOf(login).getNextStartedActivity();
        FetchDataActivity fetch = Robolectric.buildActivity(FetchDataActivity.class, next).setup().get();
        show("download screen", fetch);
        // The download screen finishes itself once the download is done, and the intent it started
        // then is the one that opens the home screen.
        StandIns.waitFor(fetch::isFinishing);
        show("download finished", fetch);
        Intent home = shadowOf(fetch).getNextStartedActivity();
        DashBoardActivity dashBoard = Robolectric.buildActivity(DashBoardActivity.class, home).setup().get();
        show("home", dashBoard);
        // Parent only: the first visit sets the PIN, the next one asks for it and shows the dashboard.
        String pin = System.getProperty("parent.pin", "1234");
        dashBoard.findViewById(R.id.home_parent_only).performClick();
        Intent parentOnly = shadowOf(dashBoard).getNextStartedActivity();
        // The same parentOnly intent builds both visits: the first screen has the PIN and confirm
        // fields, and the second, built after the PIN is stored, has the old PIN field.
        ParentOnlyActivity setPin = Robolectric.buildActivity(ParentOnlyActivity.class, parentOnly).setup().get();
        ((EditText) setPin.findViewById(R.id.pin_input)).setText(pin);
        ((EditText) setPin.findViewById(R.id.pin_confirm_input)).setText(pin);
        setPin.findViewById(R.id.ok_button).performClick();
        show("parent only, PIN set: " + ShadowToast.getTextOfLatestToast(), setPin);
        ParentOnlyActivity unlock = Robolectric.buildActivity(ParentOnlyActivity.class, parentOnly).setup().get();
        ((EditText) unlock.findViewById(R.id.old_pin_input)).setText(pin);
        unlock.findViewById(R.id.change_ok_button).performClick();
        // Idling runs the work the unlock click posted; the expiry date text filling in is what
        // marks the parent-only dashboard as loaded.
        shadowOf(Looper.getMainLooper()).idle();
        TextView expiry = unlock.findViewById(R.id.tvExDate);
        StandIns.waitFor(() -> expiry.getText().length() > 0);
        show("parent-only dashboard", unlock);
        // The repository is read directly for counts of the active connection; its uid is the key
        // that later lookups in runSettings and runRecording also use.
        ContentRepository repository = ContentRepository.initialize(fetch);
        ConnectionInfoModel connection = repository.getActiveConnection();
        System.out.println("stored: " + repository.countLiveChannels(connection.getUid()) + " live channels, "
                + repository.countVods(connection.getUid()) + " movies, "
                + repository.countSeries(connection.getUid()) + " series");
        // Order matters here. runSettings switches the stream format and the movie player,
        // runCatchup sets the catch-up player, runLiveTv and runLiveSports set the live engine and
        // format that runMultiScreen then relies on, and runDetail checks playback only if the
        // movie player chosen earlier is ExoPlayerActivity.
        runBrowse(dashBoard, R.id.home_movies, "Comedy Movies", "Funny");
        runBrowse(dashBoard, R.id.home_series, "Drama Series", "Sample");
        runSearch(dashBoard);
        // runVpn only needs an activity to build its explicit intent from, and the unlocked
        // parent-only screen serves.
        runVpn(unlock);
        runSettings(dashBoard, connection, pin);
        runCatchup(dashBoard);
        runDetail(dashBoard);
        runLiveTv(dashBoard);
        runRecording(dashBoard, connection);
        runLiveSports(dashBoard);
        runMultiScreen(dashBoard);
        runAssistant(connection);
    }

    // From a home tile to the movies or series: the grid of a category, a word searched and each
    // sort of the header's sort menu.
    private void runBrowse(DashBoardActivity dashBoard, int tile, String category, String word) throws Exception {
        // The same steps serve movies and series; browse.mediaType labels every printout, so the
        // output shows which list is on screen.
        dashBoard.findViewById(tile).performClick();
        MovieSeriesActivity browse = Robolectric.buildActivity(MovieSeriesActivity.class,
                shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        RecyclerView items = browse.findViewById(R.id.item_grid_view);
        StandIns.waitFor(() -> items.getChildCount() > 0);
        show(browse.mediaType + " browse", browse);
        RecyclerView categories = browse.findViewById(R.id.category_grid_view);
        // Only the category rows that are laid out as children now are checked, so the wanted
        // category has to be among them for the wait on header_subtitle below to end.
        for (int i = 0; i < categories.getChildCount(); i++) {
            View row = categories.getChildAt(i);
            if (category.equals(((TextView) row.findViewById(R.id.category_name)).getText().toString())) {
                // Main-looper time is advanced before the click so that work posted during the
                // last layout has run first.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                row.performClick();
            }
        }
        // The header subtitle showing the category's name is what marks the category as applied.
        StandIns.waitFor(() -> category.contentEquals(browse.<TextView>findViewById(R.id.header_subtitle).getText()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show(browse.mediaType + " in " + category, browse);
        ((EditText) browse.findViewById(R.id.header_search)).setText(word);
        // Advancing 500 ms lets the delayed work that the text change posted run before the
        // filtered grid is printed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        show(browse.mediaType + " searched for " + word, browse);
        ((EditText) browse.findViewById(R.id.header_search)).setText("");
        // choices is null on the first pass, so the loop always runs once, opening the sort menu
        // and learning how many sorts it has. After that it runs until choice reaches that count,
        // opening the menu again on each pass. With three sorts, choice takes 0, 1 and 2 and the
        // loop stops at 3.
        ListView choices = null;
        for (int choice = 0; choices == null || choice < choices.getCount(); choice++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            browse.findViewById(R.id.header_sort_button).performClick();
            choices = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
            // The label is read from the list's item at that position, before the click, so the
            // printout names the sort that was chosen.
            String label = String.valueOf(choices.getItemAtPosition(choice));
            // performItemClick takes the row's view, its position and, as the id, the same
            // position.
            choices.performItemClick(choices.getChildAt(choice), choice, choice);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            show(browse.mediaType + " sorted: " + label, browse);
        }
    }

    // From the home's search tile: a word that names channels and a movie, the sections found, and
    // the screen that the first result opens.
    private void runSearch(DashBoardActivity dashBoard) throws Exception {
        dashBoard.findViewById(R.id.home_search).performClick();
        GlobalSearchActivity search = Robolectric.buildActivity(GlobalSearchActivity.class,
                shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        ((EditText) search.findViewById(R.id.search_input)).setText("on");
        // The typed word starts a search held in searchTask, an AsyncTask; the screen is printed
        // only once that task reaches FINISHED.
        StandIns.waitFor(() -> search.searchTask.getStatus() == AsyncTask.Status.FINISHED);
        show("search", search);
        RecyclerView sections = search.findViewById(R.id.search_sections);
        // The first section's inner row list holds the first result. Its click is checked only by
        // the intent it starts: the class name and the extras' keys are printed, and the screen is
        // not opened.
        RecyclerView firstRow = sections.getChildAt(0).findViewById(R.id.search_section_rows);
        firstRow.getChildAt(0).performClick();
        // getExtras is read without a null check, so the result's intent is expected to carry
        // extras.
        Intent opened = shadowOf(search).getNextStartedActivity();
        System.out.println("== search result opens " + opened.getComponent().getShortClassName() + " with " + String.join(", ", opened.getExtras().keySet()));
    }

    // The VPN screen, opened as the assistant's VPN action opens it: log in to the stand-in (-Dvpn.username,
    // -Dvpn.password), the account and the servers, connect to the best server, log out.
    private void runVpn(Activity from) throws Exception {
        // The screen is built from a plain explicit intent with no extras, the same as any
        // activity starting it by class.
        SetupVpnActivity vpn = Robolectric.buildActivity(SetupVpnActivity.class, new Intent(from, SetupVpnActivity.class)).setup().get();
        show("VPN screen", vpn);
        ((EditText) vpn.findViewById(R.id.usernameInput)).setText(System.getProperty("vpn.username", "vpndemo"));
        ((EditText) vpn.findViewById(R.id.passwordInput)).setText(System.getProperty("vpn.password", "vpndemo"));
        vpn.findViewById(R.id.loginButton).performClick();
        View loginError = vpn.findViewById(R.id.loginErrorText);
        ViewGroup serverList = vpn.findViewById(R.id.serverList);
        View reping = vpn.findViewById(R.id.repingButton);
        // Either outcome ends the wait: the login error turning visible, or the server list having
        // more than one child with the reping button enabled.
        StandIns.waitFor(() -> loginError.getVisibility() == View.VISIBLE || (serverList.getChildCount() > 1 && reping.isEnabled()));
        // After a failed VPN login, the account, server and connect steps are all skipped.
        if (loginError.getVisibility() == View.VISIBLE) {
            show("VPN login failed", vpn);
            return;
        }
        // Each country's header opens its servers.
        for (int i = 0; i < serverList.getChildCount(); i += 2) serverList.getChildAt(i).performClick();
        // The loop above steps by 2 and so clicks every other child, starting at 0. Idling lets
        // the expanded server rows lay out before the printout.
        shadowOf(Looper.getMainLooper()).idle();
        show("VPN account and servers", vpn);
        vpn.findViewById(R.id.connectBestButton).performClick();
        // The system asks for the VPN permission (earlier screens' plain starts, code -1, are passed
        // over); the user gives it, and the system starts the service.
        ShadowActivity.IntentForResult[] consent = new ShadowActivity.IntentForResult[1];
        // The one-element array lets the lambda keep the intent it took. Each call removes one
        // started activity, and plain starts carry request code -1, so polling goes past them
        // until one started for a result, the system's consent screen, turns up.
        StandIns.waitFor(() -> (consent[0] = shadowOf(vpn).getNextStartedActivityForResult()) != null && consent[0].requestCode >= 0);
        // Answering the consent request with RESULT_OK stands for the user allowing it; after this
        // the screen is expected to start the tunnel service.
        shadowOf(vpn).receiveResult(consent[0].intent, Activity.RESULT_OK, null);
        Intent[] tunnel = new Intent[1];
        StandIns.waitFor(() -> (tunnel[0] = shadowOf(vpn).getNextStartedService()) != null);
        // Robolectric does not run started services by itself, so FVpnService is built from the
        // captured intent and given one start command with flags 0 and start id 1.
        Robolectric.buildService(FVpnService.class, tunnel[0]).create().startCommand(0, 1);
        TextView status = vpn.findViewById(R.id.statusText);
        // The status text leaving "Starting VPN tunnel" marks the end of the connect attempt,
        // whether it worked or failed; the printout shows which.
        StandIns.waitFor(() -> !status.getText().toString().startsWith("Starting VPN tunnel"));
        show("VPN connect to the best server", vpn);
        // Logging out ends the VPN step so that later steps see no logged-in account.
        vpn.findViewById(R.id.logoutButton).performClick();
        show("VPN logged out", vpn);
    }

    /**
     * The assistant: nothing in the app opens it, so it starts as the system starts it, with a
     * question. It answers from the stand-ins, opens a result in live TV, switches the stream format
     * once confirmed, and sends nothing for an empty message.
     */
    private void runAssistant(ConnectionInfoModel connection) throws Exception {
        // The connection and assistant_initial_query extras are what the screen starts with; the
        // query becomes the first question it answers.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AiAssistantActivity.class)
                .putExtra("connectionInfoModel", connection)
                .putExtra("assistant_initial_query", "Is News One on my list?");
        AiAssistantActivity assistant = Robolectric.buildActivity(AiAssistantActivity.class, intent).setup().get();
        // The activity's message list is live, so the waits below see messages as they arrive.
        // Index 2 is read as the answer to the starting question and index 4 as the answer to the
        // message typed next.
        List<ChatMessage> messages = assistant.getMessages$player();
        // The wait ends only when the answer exists and its text is also on screen, so the
        // printout shows the rendered answer and not just the stored one.
        ComposeNodes.waitFor(assistant, () -> messages.size() > 2 && ComposeNodes.shows(assistant, messages.get(2).getText()));
        show("assistant answers the question it was started with", assistant);
        ComposeNodes.texts(assistant).forEach(text -> System.out.println("   " + text));
        for (AssistantResult result : messages.get(2).getResults()) {
            System.out.println("   result: " + result.getTitle() + " (" + result.getSubtitle() + ")");
        }
        AssistantResult first = messages.get(2).getResults().get(0);
        // The clicked text is the result's title plus, when it has one, a space and its subtitle,
        // the way ComposeNodes joins a node's texts.
        ComposeNodes.click(assistant, first.getTitle() + (first.getSubtitle() == null ? "" : " " + first.getSubtitle()));
        // Clicking a result starts live TV; its extras give the channel to play, the group name
        // and whether to play at once, defaulting to false.
        Intent live = shadowOf(assistant).getNextStartedActivity();
        System.out.println("== result opened: " + live.getComponent().getShortClassName() + " playing "
                + ((LiveChannelWithEpgModel) live.getParcelableExtra("currentPlayingChannel")).getLiveTVModel().getName()
                + " in " + live.getStringExtra("currentlySelectedGroupName") + ", auto play " + live.getBooleanExtra("extra_auto_play", false));

        // type replaces the text field's content, and Send posts it as the next question.
        ComposeNodes.type(assistant, "News One keeps buffering");
        ComposeNodes.click(assistant, "Send");
        ComposeNodes.waitFor(assistant, () -> messages.size() > 4 && ComposeNodes.shows(assistant, messages.get(4).getText()));
        AssistantAction action = messages.get(4).getAction();
        System.out.println("== assistant: " + messages.get(4).getText() + " [" + action.getLabel() + "]");
        // The answer carries an action whose label is also the text of its button; clicking it
        // makes the screen ask for confirmation, recognised by the words "Do you want to".
        ComposeNodes.click(assistant, action.getLabel());
        ComposeNodes.waitFor(assistant, () -> ComposeNodes.shows(assistant, "Do you want to"));
        show("assistant asks to confirm", assistant);
        ComposeNodes.texts(assistant).forEach(text -> System.out.println("   " + text));
        // Yes applies the action. The wait ends when the question is gone, then the toast and the
        // stream format preference are printed to show what changed.
        ComposeNodes.click(assistant, "Yes");
        ComposeNodes.waitFor(assistant, () -> !ComposeNodes.shows(assistant, "Do you want to"));
        System.out.println("== confirmed: " + ShadowToast.getTextOfLatestToast() + "; stream format setting: "
                + MyApplication.getInstance().getPrefManager().getStreamFormat());

        // The list size before the send of a message made only of spaces is compared with the size
        // after it to tell whether anything was sent.
        int sent = messages.size();
        ComposeNodes.type(assistant, "   ");
        ComposeNodes.click(assistant, "Send");
        // Idling runs any work the Send click posted before the size is compared.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("== empty message: " + (messages.size() == sent ? "nothing sent" : "sent"));
    }

    /**
     * Recording, from the home: a programme of the guide scheduled as the guide's record action
     * schedules it, the recorder that its alarm starts saving it from the portal, the file in the
     * Recordings screen played and deleted; then the cloud DVR logged in on its settings page
     * (-Ddvr.email, -Ddvr.password) and its recordings listed.
     */
    private void runRecording(DashBoardActivity dashBoard, ConnectionInfoModel connection) throws Exception {
        // The repository is used afterwards to print the stored recording schedule for the
        // connection's uid.
        ContentRepository repository = ContentRepository.initialize(dashBoard);
        // The guide's menu on the first programme that still has some minutes to record.
        dashBoard.findViewById(R.id.home_epg).performClick();
        LiveTVActivity guideScreen = Robolectric.buildActivity(LiveTVActivity.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        // epgChannels stays null until the guide fragment has loaded its channels, so it is read
        // only after the wait.
        StandIns.waitFor(() -> ((LiveEPGFragment) guideScreen.currentScreen()).epgChannels != null);
        LiveEPGFragment guide = (LiveEPGFragment) guideScreen.currentScreen();
        EPGModel programme = null;
        // Takes the first programme on the first channel whose end is more than 120000 ms (two
        // minutes) after the current wall-clock time; later matches are ignored because programme
        // is only set while still null.
        for (EPGModel item : ((LiveChannelWithEpgModel) guide.epgChannels.get(0)).getEpg_list()) {
            if (programme == null && item.getEnd_time() > System.currentTimeMillis() + 120000) {
                programme = item;
            }
        }
        // Calls the listener that a long press on the guide would call, with channel index 0 and
        // the chosen programme.
        guide.epgEventListener.onProgramLongClick(0, programme);
        StandIns.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        RecyclerView menuList = ShadowDialog.getLatestDialog().findViewById(R.id.popup_category_list);
        List<?> entries = ((PopupAdapter) menuList.getAdapter()).items;
        // The menu holds whichever of the two record strings fits the programme, and indexOf gives
        // -1 for a string that is not there, so max picks the one present: with record_now absent
        // and schedule_recording at 1, max(-1, 1) is 1.
        int record = Math.max(entries.indexOf(guideScreen.getString(R.string.record_now)), entries.indexOf(guideScreen.getString(R.string.schedule_recording)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        System.out.println("== guide menu on " + programme.getProgramme_title() + ": " + entries + ", chosen: " + entries.get(record));
        // The row is clicked through its view holder at the adapter position found above.
        menuList.findViewHolderForAdapterPosition(record).itemView.performClick();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) dashBoard.getSystemService(Context.ALARM_SERVICE));
        // A scheduled alarm turning up in the shadow AlarmManager is what confirms the recording
        // was scheduled; idling then lets the toast and the stored row settle before they are
        // printed.
        StandIns.waitFor(() -> alarms.peekNextScheduledAlarm() != null);
        shadowOf(Looper.getMainLooper()).idle();
        for (Object stored : repository.getRecordings(connection.getUid())) {
            RecordingScheduleModel row = (RecordingScheduleModel) stored;
            System.out.println("== scheduled (" + ShadowToast.getTextOfLatestToast() + "): " + row.getShowName() + " on "
                    + row.getChannelName() + ", " + new Date(row.getStartTime()) + " to " + new Date(row.getEndTime()));
        }
        // The alarm goes off and the system starts the recorder with the alarm's intent.
        Intent recorder = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
        // The alarm's intent names the recorder's component and carries the download address and
        // the length in minutes, with 0 printed if no minute extra is set.
        System.out.println("== alarm starts " + recorder.getComponent().getShortClassName() + ": "
                + recorder.getStringExtra("downloadUrl") + " for " + recorder.getIntExtra("minute", 0) + " minutes");
        // As with the VPN service, the recorder is built from the captured intent and given one
        // start command, since Robolectric does not fire alarms or start services by itself.
        Robolectric.buildService(RecordingService.class, recorder).create().startCommand(0, 1);
        // The static recordingActive flag on RecordingService going false is what marks the
        // recording as done.
        StandIns.waitFor(() -> !RecordingService.recordingActive);

        // The Recordings screen is opened through openRecordings, which also answers its
        // permission request.
        dashBoard.findViewById(R.id.home_recording).performClick();
        RecordingActivity recordings = openRecordings(dashBoard);
        RecyclerView grid = recordings.findViewById(R.id.recordingGrid);
        StandIns.waitFor(() -> grid.getChildCount() > 0);
        show("recordings", recordings);
        RecordingFragment list = (RecordingFragment) recordings.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A plain click on the first recording starts a player. peekNextStartedActivity waits
        // without removing the intent, so getNextStartedActivity can then take it.
        grid.getChildAt(0).performClick();
        StandIns.waitFor(() -> shadowOf(recordings).peekNextStartedActivity() != null);
        Intent player = shadowOf(recordings).getNextStartedActivity();
        System.out.println("== plays in " + player.getComponent().getShortClassName() + ": "
                + ((PlayerModel) player.getParcelableExtra("player_model")).getMedia_url());
        // A long click opens the fragment's optionsPopup; the menu row whose text equals the
        // delete string is clicked, and the confirm dialog's positive button then deletes the
        // file.
        grid.getChildAt(0).performLongClick();
        // optionsPopup is read from the fragment right after the long click, so the popup is
        // expected to exist by then.
        RecyclerView menu = list.optionsPopup.getContentView().findViewById(R.id.menuRecycler);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Only menu rows that are laid out are checked, which is why 200 ms of looper time passes
        // first.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (recordings.getString(R.string.delete).contentEquals(((TextView) menu.getChildAt(i)).getText())) {
                menu.getChildAt(i).performClick();
            }
        }
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the delete finish before the screen is printed without the recording.
        shadowOf(Looper.getMainLooper()).idle();
        show("recording deleted", recordings);

        // The settings menu's cloud storage row opens the cloud DVR's page.
        dashBoard.findViewById(R.id.home_settings).performClick();
        // This settings menu is built again from the dashboard's new intent; settingsLayoutI opens
        // the page with the cloud login form.
        SettingListActivity settingsMenu = Robolectric.buildActivity(SettingListActivity.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        settingsMenu.findViewById(R.id.settingsLayoutI).performClick();
        SettingsFragmentActivity settings = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(settingsMenu).getNextStartedActivity()).setup().get();
        show("cloud DVR settings", settings);
        ((EditText) settings.findViewById(R.id.emailInput)).setText(System.getProperty("dvr.email", "demo@example.com"));
        ((EditText) settings.findViewById(R.id.passwordInput)).setText(System.getProperty("dvr.password", "demo1234"));
        // Toasts are cleared so that an older toast cannot end the wait below.
        ShadowToast.reset();
        settings.findViewById(R.id.loginButton).performClick();
        TextView credits = settings.findViewById(R.id.creditsText);
        // A success toast is not enough to end the wait: only the credits text filling in, or a
        // toast other than "Login successful!", ends it.
        StandIns.waitFor(() -> credits.getText().length() > 0 || (ShadowToast.getLatestToast() != null
                && !"Login successful!".equals(ShadowToast.getTextOfLatestToast())));
        // Empty credits means the wait ended on another toast, so the login counts as refused and
        // the cloud listing is skipped.
        if (credits.getText().length() == 0) {
            show("cloud DVR login refused: " + ShadowToast.getTextOfLatestToast(), settings);
            return;
        }
        show("cloud DVR connected", settings);
        // Opening Recordings again after the cloud login lists the cloud's recordings in the same
        // grid.
        dashBoard.findViewById(R.id.home_recording).performClick();
        RecordingActivity cloudList = openRecordings(dashBoard);
        RecyclerView cloudGrid = cloudList.findViewById(R.id.recordingGrid);
        StandIns.waitFor(() -> cloudGrid.getChildCount() > 0);
        show("cloud recordings", cloudList);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The second item of the cloud grid is clicked, so at least two items must be on screen.
        cloudGrid.getChildAt(1).performClick();
        StandIns.waitFor(() -> shadowOf(cloudList).peekNextStartedActivity() != null);
        Intent cloudPlayer = shadowOf(cloudList).getNextStartedActivity();
        System.out.println("== cloud recording plays in " + cloudPlayer.getComponent().getShortClassName() + ": "
                + ((PlayerModel) cloudPlayer.getParcelableExtra("player_model")).getMedia_url());
    }

    // The Recordings screen asks for the media permissions, and the user gives them.
    private RecordingActivity openRecordings(DashBoardActivity dashBoard) {
        RecordingActivity recordings = Robolectric.buildActivity(RecordingActivity.class,
                shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        // getLastRequestedPermission is null when the screen asked for nothing; then no
        // permissions are granted and no result is delivered.
        ShadowActivity.PermissionsRequest request = shadowOf(recordings).getLastRequestedPermission();
        if (request != null) {
            // The permissions are granted in the shadow application first, so checks the screen
            // makes after the result find them held.
            shadowOf(recordings.getApplication()).grantPermissions(request.requestedPermissions);
            // A new int array is filled with zeros, and 0 is PackageManager.PERMISSION_GRANTED, so
            // every requested permission is reported as granted.
            int[] granted = new int[request.requestedPermissions.length];
            // The result is delivered by hand, since no system permission screen answers under
            // Robolectric.
            recordings.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
            // The request started the system's permission screen.
            while (shadowOf(recordings).getNextStartedActivity() != null) {
            }
        }
        return recordings;
    }

    // From the home to the settings: the stream format and the movie player, a live TV refresh from
    // the sync menu, and a live category locked behind the parent PIN.
    private void runSettings(DashBoardActivity dashBoard, ConnectionInfoModel connection, String pin) throws Exception {
        // click advances 200 ms of looper time before the click and idles after it, so pending
        // layout work has run first and the click's posted work has finished when the next line
        // runs.
        java.util.function.Consumer<View> click = view -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            view.performClick();
            shadowOf(Looper.getMainLooper()).idle();
        };
        // clickRow clicks the row at an adapter position even when that row is off screen.
        java.util.function.BiConsumer<RecyclerView, Integer> clickRow = (list, position) -> {
            // An off-screen row has no view holder. The list is then measured 600 px wide with no
            // height limit and laid out at the measured height, so rows past the visible ones get
            // holders and the lookup after succeeds.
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
        // The first live channel stored for the connection; its name and stream id are used to
        // print the address the new format gives.
        LiveChannelModel channel = (LiveChannelModel) repository.getLiveChannelsWithGroups(connection.getUid(), false, "live", false, false).get(0);

        // settingsLayoutE opens the stream-format page, whose fragment holds formatList and the
        // formats labels.
        click.accept(menu.findViewById(R.id.settingsLayoutE));
        SettingsFragmentActivity formats = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        StreamFormatFragment formatPage = (StreamFormatFragment) formats.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // The other format than the one set now (an earlier step may have chosen HLS).
        String before = MyApplication.getInstance().getPrefManager().getStreamFormat();
        // The choice flips the current setting: a stored m3u8 leads to choosing MPEGTS, anything
        // else to HLS. The row's index comes from the page's formats list.
        String choice = "m3u8".equals(before) ? "MPEGTS" : "HLS";
        clickRow.accept(formatPage.formatList, formatPage.formats.indexOf(choice));
        click.accept(formats.findViewById(R.id.tvClose));
        show("stream format " + choice + " saved", formats);
        // The printed address comes from PlaybackLauncher.buildStreamUrl with the preference just
        // saved, so it shows the live path that the chosen format gives.
        System.out.println("stream format: " + before + " -> " + MyApplication.getInstance().getPrefManager().getStreamFormat() + ", "
                + channel.getName() + " plays from " + PlaybackLauncher.buildStreamUrl(formats, connection, "live", channel.getStream_id(), "ts"));

        // settingsLayoutC opens the players page.
        click.accept(menu.findViewById(R.id.settingsLayoutC));
        SettingsFragmentActivity players = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        PlayerSettingsFragment playerPage = (PlayerSettingsFragment) players.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // tv_playerFour opens a popup with a list of players; row 1 of it is chosen, and
        // getMoviePlayer, printed below, shows the value stored for movies.
        click.accept(playerPage.tv_playerFour);
        clickRow.accept(playerPage.popupWindow.getContentView().findViewById(R.id.playerList), 1);
        show("players, movies in " + playerPage.tv_playerFour.getText(), players);
        System.out.println("movie player: " + MyApplication.getInstance().getPrefManager().getMoviePlayer());

        // settingsLayoutR opens the sync menu, whose tv_live entry starts a fresh download of live
        // TV.
        click.accept(menu.findViewById(R.id.settingsLayoutR));
        SettingsFragmentActivity sync = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        show("sync menu", sync);
        click.accept(sync.findViewById(R.id.tv_live));
        // The refresh is the same download screen as after login, built from the sync page's
        // intent; mediaType names what it downloads.
        FetchDataActivity refresh = Robolectric.buildActivity(FetchDataActivity.class, shadowOf(sync).getNextStartedActivity()).setup().get();
        show("download screen, " + refresh.mediaType, refresh);
        StandIns.waitFor(refresh::isFinishing);
        show("download finished", refresh);

        click.accept(menu.findViewById(R.id.settingsLayoutD));
        SettingsFragmentActivity parental = Robolectric.buildActivity(SettingsFragmentActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        show("parental control asks for the PIN", parental);
        ((EditText) parental.findViewById(R.id.verify_pin_input)).setText(pin);
        click.accept(parental.findViewById(R.id.ok_button));
        // The wait looks into the first fragment's child fragment manager until its first child is
        // a CategoryListFragment whose adapter is set, meaning the live categories are listed.
        StandIns.waitFor(() -> parental.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0) instanceof CategoryListFragment
                && ((CategoryListFragment) parental.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0)).adapter != null);
        CategoryListFragment liveCategories = (CategoryListFragment) parental.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().get(0);
        System.out.println("tab of the categories: " + liveCategories.requestTag);
        // Clicking the first live category locks it after the PIN was accepted.
        clickRow.accept(liveCategories.recyclerView, 0);
        // The stored flag is polled in the repository first, then the lock icon on the same row,
        // so both the store and the screen show the lock.
        StandIns.waitFor(() -> ((LiveChannelModel) repository.getLiveChannelsWithGroups(connection.getUid(), false, "live", false, false).get(0)).isParental_control());
        StandIns.waitFor(() -> liveCategories.recyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.category_lock).getVisibility() == View.VISIBLE);
        show("parental control, first live category locked", parental);
        LiveChannelModel locked = (LiveChannelModel) repository.getLiveChannelsWithGroups(connection.getUid(), false, "live", false, false).get(0);
        System.out.println("stored lock: " + locked.getCategory_name() + " parental_control=" + locked.isParental_control());
    }

    /** Catch-up from the home: the channels that have an archive, the past shows of the first, one played. */
    private void runCatchup(DashBoardActivity dashBoard) throws Exception {
        // The catch-up tile opens CatchupActivity with the channels that have an archive.
        dashBoard.findViewById(R.id.home_catchup).performClick();
        CatchupActivity channels = Robolectric.buildActivity(CatchupActivity.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        RecyclerView channelGrid = channels.findViewById(R.id.recycler_channel);
        StandIns.waitFor(() -> channelGrid.getChildCount() > 0);
        show("catch-up: channels with an archive", channels);
        // The first channel's click starts CatchupActivity again, this time for that channel's
        // days and past shows.
        channelGrid.getChildAt(0).performClick();
        CatchupActivity days = Robolectric.buildActivity(CatchupActivity.class, shadowOf(channels).getNextStartedActivity()).setup().get();
        // The shows grid may not be in the layout yet, so the wait checks for it before reading
        // its children.
        StandIns.waitFor(() -> days.findViewById(R.id.sc_catchup_shows_vgv) != null
                && ((RecyclerView) days.findViewById(R.id.sc_catchup_shows_vgv)).getChildCount() > 0);
        show("catch-up: past shows of " + days.liveChannelWithEpgModel.getLiveTVModel().getName(), days);
        // The catch-up player (the sixth of the player settings) set to Media3: libVLC does not load here.
        MyApplication.getInstance().getPrefManager().setPlayerSix(PlayerStrings.exoPlayerName);
        // The 200 ms advance runs pending layout work so the first past show can be clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((RecyclerView) days.findViewById(R.id.sc_catchup_shows_vgv)).getChildAt(0).performClick();
        Intent play = shadowOf(days).getNextStartedActivity();
        System.out.println("== catch-up: plays in " + play.getComponent().getShortClassName() + " "
                + ((PlayerModel) play.getParcelableExtra("player_model")).getMedia_url());
        // The player is set up from the intent the show's click started.
        ActivityController<ExoPlayerActivity> player = Robolectric.buildActivity(ExoPlayerActivity.class, play).setup();
        long end = System.currentTimeMillis() + 30000;
        // The loop waits, with a 30 s wall-clock limit, for StandIns.output to hold a SERVED line
        // for a timeshift path; each pass advances the looper 10 ms and sleeps 10 ms so both
        // posted work and the player's background threads move on.
        while (StandIns.output.stream().noneMatch(line -> line.startsWith("SERVED /timeshift/"))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        System.out.println("== catch-up: the portal " + StandIns.output.stream().filter(line -> line.startsWith("SERVED /timeshift/")).findFirst().get());
        // The player is paused, stopped and destroyed so it stops fetching before the next step.
        player.pause().stop().destroy();
    }

    /**
     * Movies and series from the home: a movie's detail, play (the player, and the resume offer on
     * the next play) and its trailer when it has one; a series' detail, a season and one of its
     * episodes. Prints each screen and the player screen that play starts.
     */
    private void runDetail(DashBoardActivity dashBoard) throws Exception {
        // Movies are opened from the home tile again, apart from runBrowse's screen.
        dashBoard.findViewById(R.id.home_movies).performClick();
        MovieSeriesActivity movies = Robolectric.buildActivity(MovieSeriesActivity.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        // vod_item_layout is found only once a movie item has been laid out; the first one found
        // is clicked.
        StandIns.waitFor(() -> movies.findViewById(R.id.vod_item_layout) != null);
        show("movies", movies);
        movies.findViewById(R.id.vod_item_layout).performClick();
        MovieSeriesDetailActivity movie = Robolectric.buildActivity(MovieSeriesDetailActivity.class, shadowOf(movies).getNextStartedActivity()).setup().get();
        TextView name = movie.findViewById(R.id.nameText);
        StandIns.waitFor(() -> name.getText().length() > 0);
        show("movie detail", movie);
        // Recently watched movies on, as the settings screen stores it, so that the position is kept.
        MyApplication.getInstance().getPrefManager().setStringPref("movies_stream_recently_watch", "true");
        // Play starts whatever player the movie player setting picks; the player_model extra holds
        // the name and address printed.
        movie.findViewById(R.id.playButton).performClick();
        Intent player = shadowOf(movie).getNextStartedActivity();
        PlayerModel playing = player.getParcelableExtra("player_model");
        System.out.println("== play starts " + player.getComponent().getShortClassName() + ": " + playing.getMedia_name() + " at " + playing.getMedia_url());
        // Playback and the resume offer are checked only when play started ExoPlayerActivity,
        // which depends on the movie player setting chosen in runSettings.
        if (ExoPlayerActivity.class.getName().equals(player.getComponent().getClassName())) {
            ActivityController<ExoPlayerActivity> exo = Robolectric.buildActivity(ExoPlayerActivity.class, player).setup();
            // Cutting the portal prefix off by its length leaves the path that a SERVED line
            // should name.
            String path = playing.getMedia_url().substring(StandIns.portalUrl.length());
            // The wait ends only after the portal served that path and the player's position
            // reached 1000 ms; the looper advances inside the condition so playback moves on
            // between checks.
            StandIns.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
                return StandIns.output.contains("SERVED " + path) && exo.get().exoPlayer.getCurrentPosition() >= 1000;
            });
            show("player, the portal served " + path + ", position " + exo.get().exoPlayer.getCurrentPosition() + " ms", exo.get());
            // Once the player is taken down, the wait below expects a history entry for this
            // stream with a resume time above 0.
            exo.pause().stop().destroy();
            ContentRepository repository = ContentRepository.initialize(movie);
            long uid = movie.connectionInfoModel.getUid();
            StandIns.waitFor(() -> repository.getHistory(uid, playing.getStream_id(), "movie") != null
                    && repository.getHistory(uid, playing.getStream_id(), "movie").getResume_time() > 0);
            // The system clock advances a second before the second click on play.
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            movie.findViewById(R.id.playButton).performClick();
            // With a resume time stored, play shows a framework AlertDialog, not the appcompat
            // one, and its two button labels are printed before it is dismissed without a choice.
            android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("== next play offers: " + offer.getButton(android.app.AlertDialog.BUTTON_POSITIVE).getText() + " / "
                    + offer.getButton(android.app.AlertDialog.BUTTON_NEGATIVE).getText());
            offer.dismiss();
        }
        // The trailer step runs only when the detail screen shows the trailer button.
        if (movie.findViewById(R.id.trailerButton).getVisibility() == View.VISIBLE) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            movie.findViewById(R.id.trailerButton).performClick();
            TrailerActivity trailer = Robolectric.buildActivity(TrailerActivity.class, shadowOf(movie).getNextStartedActivity()).setup().get();
            // The wait ends when the trailer's player reaches STATE_ENDED or its error text shows,
            // advancing the looper 50 ms per check.
            StandIns.waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                return trailer.player.getPlaybackState() == Player.STATE_ENDED || trailer.errorText.getVisibility() == View.VISIBLE;
            });
            // A null current item leaves only "trailer" as the title, since there is no address or
            // position to print.
            show(trailer.player.getCurrentMediaItem() == null ? "trailer" : "trailer played to " + trailer.player.getCurrentPosition()
                    + " ms: " + trailer.player.getCurrentMediaItem().localConfiguration.uri, trailer);
        }

        // The series list is reached the same way as movies, through its home tile.
        dashBoard.findViewById(R.id.home_series).performClick();
        MovieSeriesActivity seriesList = Robolectric.buildActivity(MovieSeriesActivity.class, shadowOf(dashBoard).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> seriesList.findViewById(R.id.vod_item_layout) != null);
        show("series", seriesList);
        // A phone's touch screen with the device's animations off: the series screen's spinner and
        // play buttons would otherwise animate without end.
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
        Settings.Global.putFloat(seriesList.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 0f);
        seriesList.findViewById(R.id.vod_item_layout).performClick();
        MovieSeriesDetailActivity series = Robolectric.buildActivity(MovieSeriesDetailActivity.class, shadowOf(seriesList).getNextStartedActivity()).setup().get();
        // The series detail is a Compose screen, so it is read and clicked through ComposeNodes
        // rather than by view id.
        ComposeNodes.waitFor(series, () -> ComposeNodes.shows(series, "Season 2"));
        show("series detail: " + ComposeNodes.texts(series), series);
        ComposeNodes.click(series, "Season 2");
        // The wait ends once some text on screen contains S02E01, meaning the second season's
        // episodes are shown.
        ComposeNodes.waitFor(series, () -> ComposeNodes.texts(series).stream().anyMatch(text -> text.contains("S02E01")));
        show("season 2: " + ComposeNodes.texts(series), series);
        // The whole text that contains S02E01 is clicked, since ComposeNodes.click needs a node's
        // full text and an episode's text holds more than the code.
        ComposeNodes.click(series, ComposeNodes.texts(series).stream().filter(text -> text.contains("S02E01")).findFirst().get());
        // The episode's click starts a player, printed the same way as the movie's.
        player = shadowOf(series).getNextStartedActivity();
        PlayerModel episode = player.getParcelableExtra("player_model");
        System.out.println("== play starts " + player.getComponent().getShortClassName() + ": " + episode.getMedia_name() + " at " + episode.getMedia_url());
    }

    /**
     * From the home: live TV, a group and a channel with its now and next programme and the
     * stream the preview plays, zapping by typing a channel number, then the guide's rows.
     */
    private void runLiveTv(DashBoardActivity home) throws Exception {
        // The live player's engine is Media3 here: libVLC's native libraries do not load under Robolectric.
        MyApplication.getInstance().getPrefManager().setStringPref("player_preference", PlayerStrings.exoPlayerName);
        // Earlier steps switched the stream format to HLS, which needs Media3's HLS module, not served
        // by the registry here: live TV plays the portal's own format.
        MyApplication.getInstance().getPrefManager().setStreamFormat(PlayerStrings.defaultStreamFormat);
        // Live TV is opened with the engine and format set just above.
        home.findViewById(R.id.home_live).performClick();
        LiveTVActivity live = Robolectric.buildActivity(LiveTVActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // The wait ends when the current screen is the live fragment and its channel adapter is
        // set, so its lists can be read.
        StandIns.waitFor(() -> live.currentScreen() instanceof LiveTvFragment && ((LiveTvFragment) live.currentScreen()).channelAdapter != null);
        LiveTvFragment screen = (LiveTvFragment) live.currentScreen();
        show("live TV", live);
        // The last entry of currentChannels gives the group; its category name is what the first
        // channel must carry once the group is shown.
        int group = screen.currentChannels.size() - 1;
        String groupName = ((LiveChannelModel) screen.currentChannels.get(group)).getCategory_name();
        // Scrolling first lets the group's row get a view holder before it is looked up.
        screen.categoryGrid.scrollToPosition(group);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        screen.categoryGrid.findViewHolderForAdapterPosition(group).itemView.performClick();
        // The first channel of the adapter taking the group's name marks the group as shown.
        StandIns.waitFor(() -> groupName.equals(((LiveChannelWithEpgModel) screen.channelAdapter.channels.get(0)).getLiveTVModel().getCategory_name()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        screen.channelGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Clicking a channel fills searchResultsList with its programmes and makes it visible.
        StandIns.waitFor(() -> screen.searchResultsList.getAdapter() != null && screen.searchResultsList.getVisibility() == View.VISIBLE);
        show("group " + groupName + ", channel " + live.currentChannel.getLiveTVModel().getName(), live);
        // programmes gives now at index 0 and next at index 1, and fewer lines are printed when
        // the list is shorter.
        List programmes = ((SearchResultsAdapter) screen.searchResultsList.getAdapter()).programmes;
        for (int i = 0; i < Math.min(2, programmes.size()); i++) {
            System.out.println((i == 0 ? "   now: " : "   next: ") + ((EPGModel) programmes.get(i)).getProgramme_title());
        }
        // playingStreamUrl is a static field on LiveTVActivity; its path must appear in a SERVED
        // line for the preview to count as playing.
        String path = Uri.parse(LiveTVActivity.playingStreamUrl).getPath();
        StandIns.waitFor(() -> StandIns.output.contains("SERVED " + path));
        System.out.println("   the preview requested " + path + " from the portal");
        // Full screen, then a channel number typed on the remote.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Full screen is turned on first, then a key for the digit 1 is sent as a remote would
        // send it.
        screen.fullscreenToggleView.performClick();
        live.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_1));
        // Three seconds of looper time pass after the digit, then the wait expects channel number
        // 1 to be the current channel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        StandIns.waitFor(() -> live.currentChannel.getLiveTVModel().getNum() == 1);
        show("typed 1: " + live.currentChannel.getLiveTVModel().getName(), live);

        home.findViewById(R.id.home_epg).performClick();
        LiveTVActivity guide = Robolectric.buildActivity(LiveTVActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        TextView title = guide.findViewById(R.id.program_title);
        StandIns.waitFor(() -> title != null && title.getText().length() > 0);
        show("TV guide", guide);
        // HH:mm formats each start time in the default time zone.
        SimpleDateFormat time = new SimpleDateFormat("HH:mm");
        // One line per guide channel: its name, then the start time and title of each of its
        // programmes.
        for (Object row : ((LiveEPGFragment) guide.currentScreen()).epgChannels) {
            StringBuilder line = new StringBuilder("   " + ((LiveChannelWithEpgModel) row).getLiveTVModel().getName() + ":");
            for (EPGModel programme : ((LiveChannelWithEpgModel) row).getEpg_list()) {
                line.append("  ").append(time.format(programme.getStart_time())).append(" ").append(programme.getProgramme_title());
            }
            System.out.println(line);
        }
    }

    /**
     * Multi-screen from the home's tile, a channel chosen for each of two screens; then live TV's full
     * screen on a device with picture-in-picture: the channel in picture-in-picture, the next channel
     * chosen on live TV, which it follows, and the window closed.
     */
    private void runMultiScreen(DashBoardActivity home) throws Exception {
        // Multi-screen plays through the device's MediaPlayer: here Robolectric's, which prepares any stream at once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // The tile starts MultiScreenActivity with its two screens.
        home.findViewById(R.id.home_multi_screen).performClick();
        MultiScreenActivity multi = Robolectric.buildActivity(MultiScreenActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Each pair is a category and a channel name, for screens 1 and 2; rows are matched with
        // endsWith, so a label with text before the name still matches.
        String[][] choices = {{"Sports", "Sports Two"}, {"Kids", "Kids One"}};
        // The screen ids are also the ids of the fragments that play in them, read back below.
        int[] screens = {R.id.multi_screen_1, R.id.multi_screen_2};
        for (int i = 0; i < 2; i++) {
            multi.findViewById(screens[i]).performClick();
            // Two lists per screen: the category grid, then the channel list, each paired with the
            // id of the text view its rows are matched on.
            for (int[] list : new int[][]{{R.id.grid_view, R.id.category_name}, {R.id.recycler_channel, R.id.channel_name}}) {
                RecyclerView rows = multi.findViewById(list[0]);
                StandIns.waitFor(() -> rows.getChildCount() > 0);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                if (i == 0) show("multi-screen, choosing screen 1's channel", multi);
                // The category grid uses the pair's first name and the channel list its second.
                String name = choices[i][list[0] == R.id.grid_view ? 0 : 1];
                for (int row = 0; row < rows.getChildCount(); row++) {
                    if (((TextView) rows.getChildAt(row).findViewById(list[1])).getText().toString().endsWith(name)) rows.getChildAt(row).performClick();
                }
            }
            // The fragment in the screen's container holds the chosen channel and its MediaPlayer.
            MultiScreenPlayerFragment screen = (MultiScreenPlayerFragment) multi.getSupportFragmentManager().findFragmentById(screens[i]);
            // Robolectric draws no hardware layers, so no TextureView gets its surface: it is handed over as the display does.
            screen.videoView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 360);
            // The wait ends when the shadow MediaPlayer reports real playback.
            StandIns.waitFor(() -> shadowOf(screen.mediaPlayer).isReallyPlaying());
        }
        show("multi-screen", multi);
        for (int i = 0; i < 2; i++) {
            MultiScreenPlayerFragment screen = (MultiScreenPlayerFragment) multi.getSupportFragmentManager().findFragmentById(screens[i]);
            // The address each screen should play is built for its channel with the default stream
            // format, the format the screen's data source is compared to.
            String url = PlaybackLauncher.buildStreamUrl(multi, multi.connectionInfoModel, "live",
                    screen.channel.getLiveTVModel().getStream_id(), PlayerStrings.defaultStreamFormat);
            // A screen whose data source differs from that address fails the run with the screen's
            // number.
            if (!DataSource.toDataSource(url).equals(shadowOf(screen.mediaPlayer).getDataSource())) throw new AssertionError("screen " + (i + 1));
            System.out.println("   screen " + (i + 1) + ": " + screen.channel.getLiveTVModel().getName() + " plays " + Uri.parse(url).getPath()
                    + (shadowOf(screen.mediaPlayer).getLeftVolume() > 0 ? ", with sound" : ", muted"));
        }

        // Picture-in-picture (live TV keeps Exo Player and the portal's own format, as the live TV step set them).
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        // With picture-in-picture on as a system feature, a channel click on live TV starts
        // PipPlayer1Activity.
        home.findViewById(R.id.home_live).performClick();
        LiveTVActivity live = Robolectric.buildActivity(LiveTVActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> live.currentScreen() instanceof LiveTvFragment && ((LiveTvFragment) live.currentScreen()).channelAdapter != null);
        RecyclerView channels = ((LiveTvFragment) live.currentScreen()).channelGrid;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        channels.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The picture-in-picture player is built from the intent live TV started.
        ActivityController<PipPlayer1Activity> pip = Robolectric.buildActivity(PipPlayer1Activity.class, shadowOf(live).getNextStartedActivity()).setup();
        PlayerView player = pip.get().findViewById(R.id.player_view);
        // The wait ends when the channel screen exists and its player has a media item, whose path
        // is printed.
        StandIns.waitFor(() -> pip.get().channelScreen() != null && player.getPlayer() != null && player.getPlayer().getCurrentMediaItem() != null);
        show("live TV full screen: " + pip.get().currentChannel.getLiveTVModel().getName() + " at "
                + player.getPlayer().getCurrentMediaItem().localConfiguration.uri.getPath(), pip.get());
        // Back leaves full screen; isActive reports whether the activity is now in
        // picture-in-picture.
        pip.get().onBackPressed();
        System.out.println("== Back: in picture-in-picture " + PipPlayer1Activity.isActive());
        // Channel position 1 is clicked twice on live TV, with 200 ms of looper time before each
        // click.
        for (int i = 0; i < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            channels.findViewHolderForAdapterPosition(1).itemView.performClick();
        }
        // The expected path comes from live.currentChannel, so it follows whichever channel live
        // TV has after those clicks.
        String path = Uri.parse(PlaybackLauncher.buildStreamUrl(live, live.connectionInfoModel, "live",
                live.currentChannel.getLiveTVModel().getStream_id(), PlayerStrings.defaultStreamFormat)).getPath();
        // Both must hold: the picture-in-picture player's item has that path, and the portal has
        // served it.
        StandIns.waitFor(() -> player.getPlayer().getCurrentMediaItem() != null
                && path.equals(player.getPlayer().getCurrentMediaItem().localConfiguration.uri.getPath())
                && StandIns.output.contains("SERVED " + path));
        show("live TV's next channel chosen: picture-in-picture plays " + pip.get().currentChannel.getLiveTVModel().getName() + " at " + path, pip.get());
        // closePip closes the window, then the lifecycle is run down; isRunning is printed to show
        // whether the activity still counts as running.
        pip.get().closePip();
        pip.pause().stop().destroy();
        System.out.println("== picture-in-picture closed, running: " + PipPlayer1Activity.isRunning());
        // The feature is switched off again so that later steps see a device with no
        // picture-in-picture.
        shadowOf(home.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, false);
    }

    // From the home's Live Sports tile: the provider's events by group, then the first event of the
    // second group plays in the preview.
    private void runLiveSports(DashBoardActivity home) throws Exception {
        // Same setup as runLiveTv: the Media3 engine and the portal's own stream format.
        MyApplication.getInstance().getPrefManager().setStringPref("player_preference", PlayerStrings.exoPlayerName);
        MyApplication.getInstance().getPrefManager().setStreamFormat(PlayerStrings.defaultStreamFormat);
        home.findViewById(R.id.home_live_sports).performClick();
        LiveSportsActivity sports = Robolectric.buildActivity(LiveSportsActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIns.waitFor(() -> sports.currentScreen() instanceof LiveTvFragment && ((LiveTvFragment) sports.currentScreen()).channelAdapter != null);
        show("live sports", sports);
        // categoryList holds the groups, and categoryChannelsMap maps each group's name to its
        // events; each event's name is printed with getAdded.
        for (LiveChannelModel group : sports.categoryList) {
            System.out.println("   " + group.getCategory_name() + ":");
            for (Object channel : sports.categoryChannelsMap.get(group.getCategory_name())) {
                LiveChannelModel event = ((LiveChannelWithEpgModel) channel).getLiveTVModel();
                System.out.println("      " + event.getName() + ", " + event.getAdded());
            }
        }
        LiveTvFragment screen = (LiveTvFragment) sports.currentScreen();
        // The second group is taken, so the provider must list at least two.
        String groupName = sports.categoryList.get(1).getCategory_name();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The group's row is clicked through its view holder at position 1 after the looper
        // advances.
        screen.categoryGrid.findViewHolderForAdapterPosition(1).itemView.performClick();
        StandIns.waitFor(() -> groupName.equals(((LiveChannelWithEpgModel) screen.channelAdapter.channels.get(0)).getLiveTVModel().getCategory_name()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        screen.channelGrid.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The current channel carrying the group's name confirms the first event of that group was
        // chosen before the served path is checked.
        StandIns.waitFor(() -> groupName.equals(sports.currentChannel.getLiveTVModel().getCategory_name()));
        String path = Uri.parse(LiveTVActivity.playingStreamUrl).getPath();
        StandIns.waitFor(() -> StandIns.output.contains("SERVED " + path));
        show("group " + groupName + ", event " + sports.currentChannel.getLiveTVModel().getName(), sports);
        System.out.println("   the preview requested " + path + " from the portal");
    }

    /**
     * Counts screenshots over the whole run, so file names never repeat: the first is
     * screen-1.png, the next screen-2.png.
     */
    private static int shots;

    /**
     * Prints the step and the activity's class, then the visible texts, then tries to write a
     * screenshot.
     */
    private static void show(String step, Activity activity) {
        System.out.println("== " + step + " (" + activity.getClass().getSimpleName() + ")");
        print(activity.getWindow().getDecorView());
        View root = activity.getWindow().getDecorView();
        try {
            // Width and height are at least 1, since createBitmap throws for a zero size, which a
            // root that was never laid out would give.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // The number is raised before use, so files start at 1 and every show attempt takes a
            // new one even if writing fails.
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
        // A view that is not VISIBLE returns before its children, so a hidden subtree prints
        // nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty edit field prints its hint in square brackets so the field still shows up.
            String shown = view instanceof EditText && text.getText().length() == 0 ? "[" + text.getHint() + "]" : String.valueOf(text.getText());
            // Text in a field whose input type has a text or number password variation bit set is
            // masked character for character: a four-digit PIN prints as four stars.
            if (view instanceof EditText && text.getText().length() > 0 && (text.getInputType() & (InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_NUMBER_VARIATION_PASSWORD)) != 0) {
                shown = shown.replaceAll(".", "*");
            }
            if (!shown.isEmpty()) System.out.println("   " + shown);
            // A field's error prints on its own line marked with "!".
            if (text.getError() != null) System.out.println("   ! " + text.getError());
        }
        // Children are visited in order, so texts print in the order of the view tree, top to
        // bottom.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
