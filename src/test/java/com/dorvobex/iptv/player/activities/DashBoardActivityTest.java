/*
 * Opens the home screen with a connection that has only a username and clicks four of its buttons
 * in turn, checking the screen each one starts with its extras, the URL the website button caches,
 * and that exit finishes the activity.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.WebPageFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashBoardActivityTest {

    @Test
    public void eachOfferedDestinationStartsItsScreen() {
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setUsername("demo");
        Intent start = new Intent().putExtra("connectionInfoModel", connection);
        DashBoardActivity home = Robolectric.buildActivity(DashBoardActivity.class, start).setup().get();

        home.findViewById(R.id.home_refresh).performClick();
        // getNextStartedActivity removes the intent it returns, so each click's intent is read in
        // its turn.
        Intent refresh = shadowOf(home).getNextStartedActivity();
        assertEquals(FetchDataActivity.class.getName(), refresh.getComponent().getClassName());
        assertEquals("media_all", refresh.getStringExtra("media_type"));
        assertTrue(refresh.getBooleanExtra("fromMain", false));
        // The connection travels as a parcelable, so it is compared by its username.
        assertEquals("demo", ((ConnectionInfoModel) refresh.getParcelableExtra("connectionInfoModel")).getUsername());

        home.findViewById(R.id.home_parent_only).performClick();
        Intent parentOnly = shadowOf(home).getNextStartedActivity();
        assertEquals(ParentOnlyActivity.class.getName(), parentOnly.getComponent().getClassName());
        assertEquals("demo", ((ConnectionInfoModel) parentOnly.getParcelableExtra("connectionInfoModel")).getUsername());

        home.findViewById(R.id.home_website).performClick();
        Intent web = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingsFragmentActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(PlayerStrings.supportTag, web.getStringExtra("req_tag"));
        // The website button opens the support screen and leaves the brand's website URL in
        // WebPageFragment.cachedUrl.
        assertEquals(AppBrandConfig.INSTANCE.getWebsiteUrl(), WebPageFragment.cachedUrl);

        home.findViewById(R.id.home_exit).performClick();
        // Exit finishes the home screen rather than starting another one.
        assertTrue(home.isFinishing());
    }
}
