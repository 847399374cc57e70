/*
 * Exercises the login screen against the services that StandIns.start() brings up once for the
 * whole class. Each test builds a fresh PlaylistLoginActivity, types the credentials and clicks
 * login. A successful login is followed through FetchDataActivity to the dashboard. The saved
 * connection, its account status and the downloaded counts are then read back through
 * ContentRepository. The database is closed after every test.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.view.View;

import androidx.appcompat.app.AlertDialog;


import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dao.ContentRepository;

@RunWith(RobolectricTestRunner.class)
public class PlaylistLoginActivityTest {

    @BeforeClass
    public static void startStandIns() throws Exception {
        StandIns.start();
    }

    @After
    public void closeDatabase() {
        StandIns.closeDatabase();
    }

    /**
     * Typing and the click wait until message_view_1 is visible. Login then runs in the
     * background, so each caller waits for the outcome it checks.
     */
    private PlaylistLoginActivity login(String username, String password) throws Exception {
        ActivityController<PlaylistLoginActivity> controller = Robolectric.buildActivity(PlaylistLoginActivity.class).setup();
        PlaylistLoginActivity activity = controller.get();
        TextView message = activity.findViewById(R.id.message_view_1);
        StandIns.waitFor(() -> message.getVisibility() == View.VISIBLE);
        ((EditText) activity.findViewById(R.id.inputUsername)).setText(username);
        ((EditText) activity.findViewById(R.id.inputPassword)).setText(password);
        activity.findViewById(R.id.loginBtn).performClick();
        return activity;
    }

    @Test
    public void goodCredentialsSaveTheConnectionAndDownloadTheLists() throws Exception {
        PlaylistLoginActivity activity = login("demo", "demo");
        // Login finishes this screen and hands over to FetchDataActivity, which does the
        // downloads.
        StandIns.waitFor(activity::isFinishing);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(FetchDataActivity.class.getName(), next.getComponent().getClassName());
        ContentRepository repository = ContentRepository.initialize(activity);
        ConnectionInfoModel connection = repository.getActiveConnection();
        assertEquals("demo", connection.getUsername());
        assertEquals("Active", repository.getUserInfo(connection.getUid()).getAccount_status());

        // Built from the same Intent, FetchDataActivity downloads for the connection just saved,
        // then finishes and starts the dashboard.
        FetchDataActivity fetch = Robolectric.buildActivity(FetchDataActivity.class, next).setup().get();
        StandIns.waitFor(fetch::isFinishing);
        assertEquals(DashBoardActivity.class.getName(), shadowOf(fetch).getNextStartedActivity().getComponent().getClassName());
        long id = connection.getUid();
        // These counts are the lists the server returns for this account, stored under the
        // connection's uid.
        assertEquals(6, repository.countLiveChannels(id));
        assertEquals(4, repository.countVods(id));
        assertEquals(2, repository.countSeries(id));
        // news.one has four programmes; the guide lists the three that have not ended.
        assertEquals(3, repository.getEpgSchedules("news.one").size());
    }

    @Test
    public void emptyUsernameShowsTheFieldError() throws Exception {
        // Two spaces count as an empty username: the field shows its error and the screen stays
        // open.
        PlaylistLoginActivity activity = login("  ", "demo");
        EditText username = activity.findViewById(R.id.inputUsername);
        assertEquals(activity.getString(2131886466), String.valueOf(username.getError()));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void wrongCredentialsShowTheFailureAndSaveNothing() throws Exception {
        PlaylistLoginActivity activity = login("demo", "wrong");
        // The refusal arrives as a toast once the background login returns, so the test waits for
        // the toast before reading it.
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(2131886806), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused login saves no connection.
        assertTrue(ContentRepository.initialize(activity).getConnections().isEmpty());
    }

    @Test
    public void theLanguagePickerStoresTheChosenLanguage() {
        PlaylistLoginActivity activity = Robolectric.buildActivity(PlaylistLoginActivity.class).setup().get();
        activity.findViewById(R.id.btn_language_picker).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Clicks the list's second row. The stored language becomes "es", and the click also
        // dismisses the dialog.
        dialog.getListView().performItemClick(null, 1, 1);
        assertEquals("es", MyApplication.getInstance().getPrefManager().getLanguage());
        assertFalse(dialog.isShowing());
    }
}
