/*
 * Guards the storage radio group so cloud mode can be kept only while the fragment reports a
 * login; otherwise it warns, checks local and saves mode 0. Every other choice is saved straight
 * through saveRecordingPreference.
 */
package com.dorvobex.iptv.player.fragments;

import android.widget.RadioGroup;
import android.widget.Toast;

import com.dorvobex.iptv.player.R;

public class StorageModeListener implements RadioGroup.OnCheckedChangeListener {
    public final CloudStorageFragment fragment;

    public StorageModeListener(CloudStorageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.cloudRadio) {
            if (!fragment.isLoggedIn()) {
                Toast.makeText(fragment.activity, "Please login first to enable cloud storage", Toast.LENGTH_LONG).show();
                // Detaching first stops the programmatic check of the local radio from calling
                // this listener again; the listener is reattached right after.
                fragment.storageRadioGroup.setOnCheckedChangeListener(null);
                fragment.localRadio.setChecked(true);
                fragment.storageRadioGroup.setOnCheckedChangeListener(this);
                fragment.saveRecordingPreference(R.id.localRadio);
            } else {
                fragment.saveRecordingPreference(checkedId);
            }
        } else {
            fragment.saveRecordingPreference(checkedId);
        }
    }
}
