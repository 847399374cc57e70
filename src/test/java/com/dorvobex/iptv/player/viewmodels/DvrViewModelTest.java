/*
 * Exercises DvrViewModel against the responses set up by StandIns.start(), through a view model
 * taken from a Hilt-built settings activity. Each call reports through a MutableLiveData field.
 * The finished helper polls that field until a result that is not loading appears, then returns
 * it. The tests cover a refused login with per-field errors, paging the cloud list, and the
 * refusal after logout.
 */
package com.dorvobex.iptv.player.viewmodels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProvider;

import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.data.model.PaginatedResponse;
import com.dorvobex.iptv.player.data.model.RecordingItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import playback.ApiResult;

@RunWith(RobolectricTestRunner.class)
public class DvrViewModelTest {

    private DvrViewModel viewModel;

    @Before
    public void setUp() throws Exception {
        StandIns.start();
        // Hilt makes it for the settings screen that hosts the cloud storage page.
        SettingsFragmentActivity settings = Robolectric.buildActivity(SettingsFragmentActivity.class).setup().get();
        // The view model is scoped to the settings activity that setUp builds, so each test starts
        // from a fresh one.
        viewModel = new ViewModelProvider(settings).get(DvrViewModel.class);
    }

    // Waits for the call's result and clears it, so that the next call is waited for as well.
    private static <T> ApiResult<T> finished(MutableLiveData<ApiResult<T>> state) throws InterruptedException {
        StandIns.waitFor(() -> state.getValue() != null && !state.getValue().isLoading());
        ApiResult<T> result = state.getValue();
        state.setValue(null);
        return result;
    }

    @Test
    public void refusedLoginGivesTheServersMessageAndFieldErrors() throws Exception {
        viewModel.login("demo@example.com", "wrong");
        ApiResult<Map<String, String>> wrongPassword = finished(viewModel.loginState);
        assertTrue(wrongPassword.isError());
        assertEquals("Invalid email or password.", wrongPassword.getMessage());
        // A refused login leaves the auth token as an empty string, not null.
        assertEquals("", viewModel.getAuthToken());

        viewModel.login("demo@example.com", "");
        assertTrue(finished(viewModel.loginState).isError());
        // The per-field messages arrive separately in mapState, keyed by field name, while
        // loginState only carries the error.
        assertEquals("The password field is required.", finished(viewModel.mapState).getData().get("password"));
    }

    @Test
    public void cloudListPagesAfterLogin() throws Exception {
        viewModel.login("demo@example.com", "demo1234");
        assertTrue(finished(viewModel.loginState).isSuccess());
        assertEquals("dvr-1001", viewModel.getConnectionId());

        // With two per page and newest first, page 1 holds r5 and r4, and page 3 holds only r1,
        // which implies five recordings in all.
        viewModel.loadRecordings(1, 2, null, null);
        assertEquals(List.of("r5", "r4"), ids(finished(viewModel.cloudListResult)));
        viewModel.loadRecordings(3, 2, null, null);
        assertEquals(List.of("r1"), ids(finished(viewModel.cloudListResult)));

        // After logout the same request is refused with 'Unauthenticated.', so logout must clear
        // what the list call authenticates with.
        viewModel.logout();
        viewModel.loadRecordings(1, 2, null, null);
        assertEquals("Unauthenticated.", finished(viewModel.cloudListResult).getError());
    }

    /**
     * page.getData() is the paginated response and its getData() the items, whose ids are kept in
     * order.
     */
    private static List<String> ids(ApiResult<PaginatedResponse<RecordingItem>> page) {
        List<String> ids = new ArrayList<>();
        for (RecordingItem item : page.getData().getData()) ids.add(item.getId());
        return ids;
    }
}
