/*
 * Wraps the inflated activity_settings_fragment layout and looks up its action, scan, back and
 * title views once, so callers use fields instead of repeated lookups; inflate is the only way to
 * build one, and getRoot gives the layout to set as content.
 */
package com.dorvobex.iptv.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvobex.iptv.player.R;

/** The views of activity_settings_fragment that SettingsFragmentActivity's pages use, in view binding's form. */
public final class ActivitySettingsFragmentBinding {
    public final LinearLayout root;
    public final TextView actionButton;
    public final TextView scanButton;
    public final TextView backButton;
    public final TextView titleText;

    private ActivitySettingsFragmentBinding(LinearLayout root) {
        this.root = root;
        actionButton = root.findViewById(R.id.actionButton);
        scanButton = root.findViewById(R.id.scanButton);
        backButton = root.findViewById(R.id.backButton);
        titleText = root.findViewById(R.id.titleText);
    }

    public View getRoot() {
        return root;
    }

    public static ActivitySettingsFragmentBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller decides where the root
        // goes; the cast requires the layout's root element to be a LinearLayout.
        return new ActivitySettingsFragmentBinding((LinearLayout) inflater.inflate(R.layout.activity_settings_fragment, null, false));
    }
}
