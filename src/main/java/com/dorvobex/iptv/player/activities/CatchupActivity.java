/*
 * Hosts the catch-up fragments in one container, exposing the intent's extras as public fields
 * that the fragments read, and routes D-pad keys to whichever catch-up fragment is showing.
 */
package com.dorvobex.iptv.player.activities;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.CatchupFragment;
import com.dorvobex.iptv.player.fragments.CatchupFragment2;
import com.dorvobex.iptv.player.fragments.CatchupShowsFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;

import app.dao.ContentRepository;
import base.BaseActivity;

/**
 * Catch-up. Without a channel it shows the channels that have an archive, by group
 * (CatchupFragment); with one (liveChannelWithEpgModel) the channel's past shows by day
 * (CatchupFragment2, one CatchupShowsFragment a day), which the fragments read from the fields
 * below.
 */
public class CatchupActivity extends BaseActivity {
    public ConnectionInfoModel connectionInfoModel;
    public String currentlySelectedGroupName;
    public String headerSubTitle;
    public LiveChannelWithEpgModel liveChannelWithEpgModel;
    public boolean isArchiveEnabled;
    public boolean isCatchupEnabled;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        currentlySelectedGroupName = getIntent().getStringExtra("currentlySelectedGroupName");
        liveChannelWithEpgModel = getIntent().getParcelableExtra("liveChannelWithEpgModel");
        // The header subtitle starts as the group name, which is null when the caller sends no
        // group, as DashBoardActivity's catch-up tile does.
        headerSubTitle = currentlySelectedGroupName;
        if (liveChannelWithEpgModel != null) {
            // One repository check sets both flags for the given channel; with no channel both
            // stay false.
            isArchiveEnabled = isCatchupEnabled = ContentRepository.initialize(this)
                    .isCatchUpAvailable(liveChannelWithEpgModel.getLiveTVModel());
        }
        // Runs only on first creation; after recreation the fragment manager restores the fragment
        // already in the container.
        if (savedInstanceState == null) {
            // CatchupFragment2 gets no arguments and takes its channel from
            // liveChannelWithEpgModel above.
            Fragment fragment = liveChannelWithEpgModel != null ? CatchupFragment2.newInstance(null, null)
                    : CatchupFragment.newInstance(connectionInfoModel, currentlySelectedGroupName,
                    getIntent().getBooleanExtra("USING_PARENT_CONTROL_KEY", false),
                    getIntent().getBooleanExtra("PARENT_CONTROL_KEY", false), null);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
        }
    }

    /** D-pad UP from the first row of a list moves to the header (the fragments' key handlers). */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // A true from the handler consumes the key and skips the default dispatch.
        if (fragment instanceof CatchupFragment && ((CatchupFragment) fragment).handleDpadUp(event.getKeyCode(), event)) {
            return true;
        }
        if (fragment instanceof CatchupFragment2) {
            // Inside the day pager only a resumed CatchupShowsFragment is offered the key, and the
            // first one to consume it ends the search.
            for (Fragment page : fragment.getChildFragmentManager().getFragments()) {
                if (page instanceof CatchupShowsFragment && page.isResumed()
                        && ((CatchupShowsFragment) page).handleKeyEvent(event.getKeyCode(), event)) {
                    return true;
                }
            }
        }
        // Keys that no fragment takes go through the normal activity dispatch.
        return super.dispatchKeyEvent(event);
    }
}
