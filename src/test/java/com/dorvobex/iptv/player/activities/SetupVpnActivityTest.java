/*
 * Robolectric tests drive the VPN setup screen through its login form against the service that
 * StandIns.start() brings up before each test. logIn fills in and submits the form, and loggedIn
 * also waits until the server list has rows and the re-ping button is enabled again, so that tests
 * reading ping times or clicking rows start from a settled list. serverRows walks the list's
 * layout to collect the per-server rows. Tests read each row's children by position: child 0 is
 * the name, child 1 is the ping text, and child 2 is the view clicked to connect. The connect test
 * follows the started intent into FVpnService and reads the status text the activity shows.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.fvpn.FVpnService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVpnService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SetupVpnActivityTest {

    @Before
    public void startStandIns() throws Exception {
        StandIns.start();
    }

    /**
     * Returns right after the click without waiting, because the login answer arrives
     * asynchronously; each caller waits with StandIns.waitFor for the outcome it checks.
     */
    private SetupVpnActivity logIn(String password) {
        SetupVpnActivity activity = Robolectric.buildActivity(SetupVpnActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.usernameInput)).setText("vpndemo");
        ((EditText) activity.findViewById(R.id.passwordInput)).setText(password);
        activity.findViewById(R.id.loginButton).performClick();
        return activity;
    }

    // Logged in, with the servers listed and their first ping round over.
    private SetupVpnActivity loggedIn() throws Exception {
        SetupVpnActivity activity = logIn("vpndemo");
        LinearLayout serverList = activity.findViewById(R.id.serverList);
        View reping = activity.findViewById(R.id.repingButton);
        // Both conditions are needed: more than one child means at least one country header and
        // its group exist, and the re-ping button is taken as enabled again only once the first
        // ping round is over, so every row's ms text is filled in.
        StandIns.waitFor(() -> serverList.getChildCount() > 1 && reping.isEnabled());
        return activity;
    }

    // The server rows: each country's header is followed by its group, which holds city headers and rows.
    private static List<LinearLayout> serverRows(SetupVpnActivity activity) {
        LinearLayout serverList = activity.findViewById(R.id.serverList);
        List<LinearLayout> rows = new ArrayList<>();
        // Starting at 1 and stepping by 2 visits only the group at each odd index and skips the
        // country headers at even ones; with 4 children, only indices 1 and 3 are read. Inside a
        // group, the instanceof test keeps only LinearLayout children as rows.
        for (int i = 1; i < serverList.getChildCount(); i += 2) {
            LinearLayout group = (LinearLayout) serverList.getChildAt(i);
            for (int j = 0; j < group.getChildCount(); j++) {
                if (group.getChildAt(j) instanceof LinearLayout) rows.add((LinearLayout) group.getChildAt(j));
            }
        }
        return rows;
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void wrongPasswordShowsTheServiceErrorText() throws Exception {
        SetupVpnActivity activity = logIn("wrong");
        TextView error = activity.findViewById(R.id.loginErrorText);
        StandIns.waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Invalid VPN username or password", text(error));
        assertEquals(View.GONE, activity.findViewById(R.id.accountContainer).getVisibility());
    }

    @Test
    public void loginShowsTheAccountAndTheServersWithPings() throws Exception {
        SetupVpnActivity activity = loggedIn();
        assertEquals("Welcome, vpndemo", text(activity.findViewById(R.id.welcomeText)));
        assertEquals("Expires: 2030-12-31\nType: Premium", text(activity.findViewById(R.id.expiryText)));
        List<String> names = new ArrayList<>();
        for (LinearLayout row : serverRows(activity)) {
            names.add(text(row.getChildAt(0)));
            // The ping text is passed as the assertion message, so a failure shows what was
            // displayed instead of a bare false.
            assertTrue(text(row.getChildAt(1)), text(row.getChildAt(1)).matches("\\d+ms"));
        }
        assertEquals(Arrays.asList("Frankfurt #1", "Frankfurt #2", "Amsterdam #1", "New York #1"), names);
    }

    @Test
    public void connectHandsTheChosenServersConfigToTheTunnelManager() throws Exception {
        // A null prepare result makes VpnService.prepare report that no consent screen is needed,
        // so the click starts the service directly instead of asking for permission.
        ShadowVpnService.setPrepareResult(null); // the system's VPN permission was given before
        SetupVpnActivity activity = loggedIn();
        // In row order, index 2 is Amsterdam #1, as the expected name list in the previous test
        // shows; child 2 of that row is the view that connects.
        serverRows(activity).get(2).getChildAt(2).performClick();
        Intent[] started = new Intent[1];
        // getNextStartedService consumes the intent it returns, so the first non-null result must
        // be kept; the one-element array lets the lambda store it, because a lambda can only
        // capture effectively final locals.
        StandIns.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedService()) != null);
        assertEquals(FVpnService.ACTION_CONNECT, started[0].getAction());
        assertEquals("Amsterdam #1", started[0].getStringExtra(FVpnService.EXTRA_SERVER_NAME));
        String config = started[0].getStringExtra(FVpnService.EXTRA_CONFIG);
        assertTrue(config, config.contains("PublicKey = fW5qOI8JTQHMCSspbb0ExwehHldFZy8d98sdbTmCf0w=\nEndpoint = 127.0.0.1:51822"));
        assertTrue(started[0].getStringExtra(FVpnService.EXTRA_CLIENT_VPN_IP).startsWith("10.66.3."));
        // The system starts the service, which hands the config to the tunnel manager. WireGuard's
        // native backend does not load here, so the manager has no backend and reports that.
        Robolectric.buildService(FVpnService.class, started[0]).create().startCommand(0, 1);
        TextView status = activity.findViewById(R.id.statusText);
        StandIns.waitFor(() -> text(status).startsWith("VPN Error"));
        assertEquals("VPN Error: VPN backend not initialized", text(status));
    }

    @Test
    public void logoutReturnsToTheLoginForm() throws Exception {
        SetupVpnActivity activity = loggedIn();
        // Logging out hides the account and server panels but leaves the username field filled in,
        // as the next assertions check.
        activity.findViewById(R.id.logoutButton).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.loginContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.accountContainer).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.serversContainer).getVisibility());
        assertEquals("vpndemo", text(activity.findViewById(R.id.usernameInput)));
        // The saved login is gone, so the screen opens on the login form again.
        SetupVpnActivity reopened = Robolectric.buildActivity(SetupVpnActivity.class).setup().get();
        assertEquals(View.VISIBLE, reopened.findViewById(R.id.loginContainer).getVisibility());
        assertEquals(View.GONE, reopened.findViewById(R.id.accountContainer).getVisibility());
    }
}
