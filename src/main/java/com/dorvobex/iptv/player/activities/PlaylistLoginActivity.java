package com.dorvobex.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.LoginPortalFragment;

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

    // 2: the login succeeded, so the saved connection's lists are downloaded next.
    public void navigateTo(int destination) {
        if (destination == 2) {
            Intent intent = new Intent(this, FetchDataActivity.class);
            intent.putExtra("connectionInfoModel", ContentRepository.initialize(this).getActiveConnection());
            intent.putExtra("media_type", "media_all");
            startActivity(intent);
            finish();
        }
    }
}
