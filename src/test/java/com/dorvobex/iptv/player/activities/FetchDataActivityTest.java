/*
 * Starts the fetch screen against a loopback port with no listener and waits for its failure
 * status. It then checks that the screen stays open and that no live channels were stored for that
 * connection. The database is closed after each test.
 */
package com.dorvobex.iptv.player.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.StandIns;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;

import app.dao.ContentRepository;

@RunWith(RobolectricTestRunner.class)
public class FetchDataActivityTest {

    @After
    public void closeDatabase() {
        StandIns.closeDatabase();
    }

    @Test
    public void anUnreachablePortalShowsTheFailureAndStoresNothing() throws Exception {
        int closedPort;
        // Binding port 0 lets the system pick a free port; closing the socket at the end of the
        // block leaves that port with no listener, so the fetch should fail to connect.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ConnectionInfoModel connection = new ConnectionInfoModel();
        connection.setDomain_url("http://127.0.0.1:" + closedPort);
        connection.setUsername("demo");
        connection.setPassword("demo");
        Intent intent = new Intent().putExtra("connectionInfoModel", connection).putExtra("media_type", "live");
        FetchDataActivity fetch = Robolectric.buildActivity(FetchDataActivity.class, intent).setup().get();
        // The fetch runs off the main thread, so the test polls until the status text equals the
        // failure string rather than checking it at once.
        StandIns.waitFor(() -> fetch.getString(R.string.fetch_failed).equals(fetch.status));
        assertFalse(fetch.isFinishing());
        // Counts live channels stored for the connection's uid; zero shows that a failed fetch
        // writes nothing.
        assertEquals(0, ContentRepository.initialize(fetch).countLiveChannels(connection.getUid()));
    }
}
