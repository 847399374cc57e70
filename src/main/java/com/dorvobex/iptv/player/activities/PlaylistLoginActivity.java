/*
 * Hosts LoginPortalFragment on a fresh start, and the fragment reports back through navigateTo. On
 * success, this activity marks the newest saved connection as the only active one, starts
 * FetchDataActivity with media_type media_all, and finishes so that back does not return to the
 * login.
 */
package com.dorvobex.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.LoginPortalFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;

import java.util.List;

import app.dao.ContentRepository;
import base.BaseActivity;

/** The launcher: hosts the portal login and, after it, starts the download. */
public class PlaylistLoginActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, LoginPortalFragment.newInstance())
                    .commit();
        }
    }

    // 2: the login succeeded; the connection it saved last becomes the active one and its lists
    // are downloaded next.
    public void navigateTo(int destination) {
        // Any other destination value is ignored.
        if (destination == 2) {
            ContentRepository repository = ContentRepository.initialize(this);
            List connections = repository.getConnections();
            // Needs at least one saved connection, since an empty list would make get(-1) throw.
            ConnectionInfoModel connection = (ConnectionInfoModel) connections.get(connections.size() - 1);
            for (Object saved : connections) {
                long uid = ((ConnectionInfoModel) saved).getUid();
                // Only the chosen uid gets status 1 and every other gets 0; for example, uids 3, 7
                // and 9 with 9 last become 0, 0, 1.
                repository.setConnectionStatus(uid, uid == connection.getUid() ? 1 : 0);
            }
            Intent intent = new Intent(this, FetchDataActivity.class);
            intent.putExtra("connectionInfoModel", connection);
            intent.putExtra("media_type", "media_all");
            startActivity(intent);
            // Finishing here removes the login from the back stack.
            finish();
        }
    }
}
