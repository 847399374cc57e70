package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.RecordingFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * The recordings (RecordingFragment) of the connection in the "connectionInfoModel" extra: the
 * files recorded on this device and, with the cloud DVR logged in, its recordings.
 */
public class RecordingActivity extends RecordingActivityBase {
    public ConnectionInfoModel connectionInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        connectionInfo = getIntent().getParcelableExtra("connectionInfoModel");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, RecordingFragment.newInstance("", ""))
                    .commit();
        }
    }

    // RuntimePermissionClass asks through the activity; the list of files waits for the answer.
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment recordings = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (recordings != null) {
            recordings.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public GeneratedComponentManager<?> componentManager() {
        return getComponentManager();
    }
}
