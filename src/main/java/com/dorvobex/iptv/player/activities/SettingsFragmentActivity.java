package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.CloudStorageFragment;
import com.dorvobex.iptv.player.fragments.WebPageFragment;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import dagger.hilt.internal.GeneratedComponentManager;

/** Hosts one settings page, chosen by the "req_tag" extra. */
public class SettingsFragmentActivity extends SettingsActivityBase {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        String requestTag = getIntent().getStringExtra("req_tag");
        if (savedInstanceState == null && requestTag != null) {
            if (requestTag.equals(PlayerStrings.supportTag) || requestTag.equals(PlayerStrings.privacyPolicyTag)
                    || requestTag.equals(PlayerStrings.vpnTag)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, WebPageFragment.newInstance(requestTag))
                        .commit();
            } else if (requestTag.equals(PlayerStrings.labelIUpper)) {
                getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fragment_container, CloudStorageFragment.newInstance(requestTag))
                        .commit();
            }
        }
    }

    @Override
    public GeneratedComponentManager<?> componentManager() {
        return getComponentManager();
    }
}
