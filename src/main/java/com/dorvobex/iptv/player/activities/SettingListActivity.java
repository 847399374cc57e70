package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.SettingsMenuFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;

import base.BaseActivity;

/**
 * The settings menu (SettingsMenuFragment), opened from the home and from live TV with the
 * "connectionInfoModel" extra, which each settings screen it opens gets.
 */
public class SettingListActivity extends BaseActivity {
    public ConnectionInfoModel connectionInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, SettingsMenuFragment.newInstance())
                    .commit();
        }
    }
}
