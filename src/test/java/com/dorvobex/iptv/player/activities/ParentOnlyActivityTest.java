/*
 * Tests ParentOnlyActivity, the screen behind the parental PIN. With a PIN stored it shows the
 * change-pin panel asking for the old PIN; a wrong one raises a toast and keeps the dashboard
 * closed, the right one opens a DashboardFragment showing the connection's name, or the guest
 * label when the intent has no connection. Without a stored PIN it shows the set-pin panel, which
 * needs four digits entered twice alike. The dashboard's tiles either open a list or start
 * FetchDataActivity, chosen by the stored content and the stored update time. PINs are set through
 * the app's PreferenceStore, and the database is closed after each test.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.fragments.DashboardFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.XstreamUserInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import app.dao.ContentRepository;
import app.playback.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class ParentOnlyActivityTest {

    @After
    public void closeDatabase() {
        // Drops the database, so each test starts with no stored rows.
        StandIns.closeDatabase();
    }

    private ParentOnlyActivity open() {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUid(1);
        connection.setType("portal");
        connection.setFriendly_name("Home");
        // The connection travels as the "connectionInfoModel" extra; the guest test starts without
        // it.
        Intent start = new Intent().putExtra("connectionInfoModel", connection);
        return Robolectric.buildActivity(ParentOnlyActivity.class, start).setup().get();
    }

    // The fragment drops a click that comes within 100 ms of the one before.
    private void click(ParentOnlyActivity activity, int id) {
        // Running 200 ms of the main looper's clock first puts this click past the 100 ms window;
        // idling afterwards runs the work the click posted, such as the toast or the dashboard's
        // transaction.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DashboardFragment dashboard(ParentOnlyActivity activity) {
        // The dashboard is added under its class name as tag; null means the PIN screen still
        // shows.
        return (DashboardFragment) activity.getSupportFragmentManager().findFragmentByTag(DashboardFragment.class.getName());
    }

    private ParentOnlyActivity unlocked() {
        // Stores a PIN and enters it, so callers start on the unlocked dashboard.
        MyApplication.getInstance().getPrefManager().setParentalControlPin("1234");
        ParentOnlyActivity activity = open();
        ((EditText) activity.findViewById(R.id.old_pin_input)).setText("1234");
        click(activity, R.id.change_ok_button);
        return activity;
    }

    @Test
    public void wrongPinIsRefusedAndTheRightOneShowsTheAccount() throws Exception {
        XstreamUserInfoModel user = new XstreamUserInfoModel();
        user.setConnection_id(1);
        user.setExpiry_date("1893456000");
        ContentRepository.initialize(RuntimeEnvironment.getApplication()).replaceUserInfo(user);
        MyApplication.getInstance().getPrefManager().setParentalControlPin("1234");
        ParentOnlyActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.change_pin_panel).getVisibility());

        ((EditText) activity.findViewById(R.id.old_pin_input)).setText("9999");
        click(activity, R.id.change_ok_button);
        assertEquals(activity.getString(R.string.old_pin_code_doesnt_match), ShadowToast.getTextOfLatestToast());
        // No dashboard after the wrong PIN: the screen stays locked.
        assertNull(dashboard(activity));

        ((EditText) activity.findViewById(R.id.old_pin_input)).setText("1234");
        click(activity, R.id.change_ok_button);
        // The dashboard names the account by the connection's friendly name.
        assertEquals("Home", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
        TextView expiry = activity.findViewById(R.id.tvExDate);
        // The expiry label is filled after the stored user info is read, so the test waits for its
        // text.
        StandIns.waitFor(() -> expiry.getText().length() > 0);
        assertTrue(expiry.getText().toString().contains("2030"));
    }

    @Test
    public void theGuestDashboardOpensWithoutAnAccount() throws Exception {
        // A failure on a worker thread ends the app, so it ends the test too.
        AtomicReference<Throwable> failure = new AtomicReference<>();
        // Catches what a worker thread throws, so it can be checked once the queued tasks have
        // run.
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> failure.set(error));
        MyApplication.getInstance().getPrefManager().setParentalControlPin("1234");
        // No connection extra: the dashboard opens in guest mode.
        ParentOnlyActivity activity = Robolectric.buildActivity(ParentOnlyActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.old_pin_input)).setText("1234");
        click(activity, R.id.change_ok_button);
        assertEquals(activity.getString(R.string.str_guest_mode), ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());

        CountDownLatch done = new CountDownLatch(1);
        // The serial executor runs tasks in order, so once this task has counted down, every task
        // queued before it has finished.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await();
        // Restores the default handler before asserting, so later tests are unaffected.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(failure.get());
    }

    @Test
    public void tilesOpenTheListWhenItIsFreshAndFetchItOtherwise() throws Exception {
        LiveChannelModel channel = new LiveChannelModel();
        channel.setConnection_id(1);
        channel.setStream_id("101");
        channel.setName("News");
        ContentRepository.initialize(RuntimeEnvironment.getApplication()).saveLiveChannels(Collections.singletonList(channel));
        PreferenceStore prefs = MyApplication.getInstance().getPrefManager();
        // An update time of now makes the stored channels count as fresh.
        prefs.setLiveUpdateTime(System.currentTimeMillis());
        ParentOnlyActivity activity = unlocked();

        click(activity, R.id.liveLayout);
        // peek leaves the intent in place for the getNextStartedActivity on the next line.
        StandIns.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(LiveTVActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // No movies and none fetched within the hour: the movies are downloaded first.
        click(activity, R.id.movieLayout);
        StandIns.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent fetch = shadowOf(activity).getNextStartedActivity();
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        assertEquals("movie", fetch.getStringExtra("media_type"));

        // Channels older than a day are downloaded again.
        prefs.setLiveUpdateTime(System.currentTimeMillis() - 2 * 24 * 60 * 60 * 1000L);
        click(activity, R.id.epgLayout);
        StandIns.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        fetch = shadowOf(activity).getNextStartedActivity();
        assertEquals(FetchDataActivity.class.getName(), fetch.getComponent().getClassName());
        // The EPG tile asks FetchDataActivity for "epg" when the channels are stale.
        assertEquals("epg", fetch.getStringExtra("media_type"));

        click(activity, R.id.catchupLayout);
        // The catchup tile starts its activity within the click, so no wait is needed.
        assertEquals(CatchupActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewPinMustBeEnteredTwiceAlike() {
        ParentOnlyActivity activity = open();
        // No PIN stored yet, so the set-pin panel shows instead of the change-pin one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_panel).getVisibility());
        EditText pin = activity.findViewById(R.id.pin_input);
        EditText confirm = activity.findViewById(R.id.pin_confirm_input);

        pin.setText("12");
        click(activity, R.id.ok_button);
        // Fewer than four digits sets an error on the field rather than a toast.
        assertEquals(activity.getString(R.string.enter_four_digit_pin_code), pin.getError().toString());

        pin.setText("4321");
        confirm.setText("4322");
        click(activity, R.id.ok_button);
        assertEquals(activity.getString(R.string.new_pin_code_doesnt_match), ShadowToast.getTextOfLatestToast());
        // A mismatched confirmation stores nothing.
        assertNull(MyApplication.getInstance().getPrefManager().getParentalControlPin());

        confirm.setText("4321");
        click(activity, R.id.ok_button);
        assertEquals("4321", MyApplication.getInstance().getPrefManager().getParentalControlPin());

        click(activity, R.id.cancel_button);
        // Cancel finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
