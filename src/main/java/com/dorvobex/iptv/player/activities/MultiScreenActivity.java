package com.dorvobex.iptv.player.activities;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.common.CustomInterface;
import com.dorvobex.iptv.player.fragments.CatchupFragment;
import com.dorvobex.iptv.player.fragments.MediaCategoryFragment;
import com.dorvobex.iptv.player.fragments.MultiScreenPlayerFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;

import base.BaseActivity;

/**
 * Several live channels at once, from the home's Multi-screen tile (extra connectionInfoModel): four
 * screens, each a MultiScreenPlayerFragment. Choosing a screen gives it the sound and opens the channel
 * picker over the screens: the live groups (MediaCategoryFragment), then the group's channels
 * (CatchupFragment), both handing the choice back through onMultiListener; the chosen channel then
 * plays in that screen. Back closes the picker, then the screen.
 */
public class MultiScreenActivity extends BaseActivity implements CustomInterface.onMultiListener {
    private static final int[] SCREENS = {R.id.multi_screen_1, R.id.multi_screen_2, R.id.multi_screen_3, R.id.multi_screen_4};
    /** The screen that plays with sound, and the one whose channel the picker chooses. */
    public static int selectedContainerId;
    /** The screen that gets the focus back when the picker closes. */
    public static int lastSelectedViewId;

    public ConnectionInfoModel connectionInfoModel;
    public View picker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_screen);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        picker = findViewById(R.id.multi_screen_picker);
        selectedContainerId = lastSelectedViewId = SCREENS[0];
        for (int id : SCREENS) {
            getSupportFragmentManager().beginTransaction().replace(id, MultiScreenPlayerFragment.newInstance(id, null)).commitNow();
            findViewById(id).setOnClickListener(v -> chooseScreen(v.getId()));
        }
        findViewById(selectedContainerId).setSelected(true);
    }

    public void chooseScreen(int id) {
        findViewById(selectedContainerId).setSelected(false);
        selectedContainerId = lastSelectedViewId = id;
        findViewById(id).setSelected(true);
        for (int screen : SCREENS) {
            MultiScreenPlayerFragment player = (MultiScreenPlayerFragment) getSupportFragmentManager().findFragmentById(screen);
            if (screen == id) player.unmute(); else player.mute();
        }
        showPicker(MediaCategoryFragment.newInstance(connectionInfoModel, "live", false, false, this));
    }

    private void showPicker(Fragment fragment) {
        picker.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.multi_screen_picker, fragment).commitNow();
    }

    private void closePicker() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.multi_screen_picker);
        if (fragment != null) getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        picker.setVisibility(View.GONE);
        findViewById(lastSelectedViewId).requestFocus();
    }

    /** A group chosen in the picker: its channels. */
    @Override
    public void onMultiSelected(String group) {
        showPicker(CatchupFragment.newInstance(connectionInfoModel, group, false, false, this));
    }

    /** A channel chosen in the picker: it plays in the chosen screen. */
    @Override
    public void onChannelSelected(LiveChannelWithEpgModel channel) {
        closePicker();
        getSupportFragmentManager().beginTransaction()
                .replace(selectedContainerId, MultiScreenPlayerFragment.newInstance(selectedContainerId, channel)).commitNow();
    }

    @Override
    public void onBackPressed() {
        if (picker.getVisibility() == View.VISIBLE) closePicker();
        else super.onBackPressed();
    }
}
