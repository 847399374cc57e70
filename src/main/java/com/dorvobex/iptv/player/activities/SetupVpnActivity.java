package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.FVpnFragment;

import base.BaseActivity;

/**
 * The VPN client (FVpnFragment). The assistant's VPN action and the VPN service's notification
 * open it.
 */
public class SetupVpnActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, FVpnFragment.newInstance())
                    .commit();
        }
    }
}
