/*
 * Loads the connection from the intent and the remote configuration from the app's preference
 * manager into public fields. On a fresh start it then shows the PIN fragment with null arguments,
 * so that fragment reads its context from here.
 */
package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.ParentalPinFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.RemoteConfigModel;

import base.BaseActivity;

/** The parent-only area: ParentalPinFragment asks for the PIN, then hands over to DashboardFragment. */
public class ParentOnlyActivity extends BaseActivity {
    public ConnectionInfoModel connectionInfoModel;
    public RemoteConfigModel remoteConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        // Read once at creation, so a later change to the stored config is not seen until the
        // activity is recreated.
        remoteConfig = MyApplication.getInstance().getPrefManager().getRemoteConfig();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, ParentalPinFragment.newInstance(null, null))
                    .commit();
        }
    }
}
