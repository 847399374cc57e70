/*
 * A Robolectric test opens the cloud storage settings through SettingsFragmentActivity, selected
 * by the cloudStorageTag req_tag extra, and logs in twice against the server started by
 * StandIns.start(). The wrong password must leave the status at Not Connected and show the
 * server's message as a toast. The right password must fill in the account fields and switch the
 * storage choice to the cloud radio button.
 */
package com.dorvobex.iptv.player.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CloudStorageFragmentTest {

    @Test
    public void aWrongPasswordShowsTheServersErrorAndTheRightOneConnects() throws Exception {
        StandIns.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingsFragmentActivity.class)
                .putExtra("req_tag", PlayerStrings.cloudStorageTag);
        SettingsFragmentActivity settings = Robolectric.buildActivity(SettingsFragmentActivity.class, intent).setup().get();
        TextView status = settings.findViewById(R.id.statusText);
        assertEquals("Not Connected", status.getText().toString());
        ((EditText) settings.findViewById(R.id.emailInput)).setText("demo@example.com");
        ((EditText) settings.findViewById(R.id.passwordInput)).setText("wrong");
        settings.findViewById(R.id.loginButton).performClick();
        // The toast marks that the failed login's response was handled, so the status is checked
        // only after it appears and not before the answer arrives.
        StandIns.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid email or password.", ShadowToast.getTextOfLatestToast());
        assertEquals("Not Connected", status.getText().toString());

        // Moves the main looper's clock on by 200 ms and runs what falls due, so the second click
        // is not handled at the same instant as the first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ((EditText) settings.findViewById(R.id.passwordInput)).setText("demo1234");
        settings.findViewById(R.id.loginButton).performClick();
        TextView credits = settings.findViewById(R.id.creditsText);
        // The credits text is the field awaited; once it reads 12, the remaining connected-state
        // fields are asserted without further waiting.
        StandIns.waitFor(() -> "12".contentEquals(credits.getText()));
        assertEquals("Connected", status.getText().toString());
        assertEquals(View.VISIBLE, settings.findViewById(R.id.connectedLayout).getVisibility());
        assertEquals("4h 20m of 100h", ((TextView) settings.findViewById(R.id.durationText)).getText().toString());
        // A login switches new recordings to the cloud DVR.
        assertEquals(1, MyApplication.getInstance().getPrefManager().getStorageMode());
        assertTrue(((RadioButton) settings.findViewById(R.id.cloudRadio)).isChecked());
    }
}
