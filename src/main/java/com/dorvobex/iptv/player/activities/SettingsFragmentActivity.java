/*
 * Builds a binding-based screen with a back button and a title that shows the request tag, then
 * maps that tag through an if-else chain to one settings page in the container. Two tags instead
 * start another activity, the settings menu or a share chooser, and finish this one without adding
 * a page. An unknown or missing tag leaves the container empty, with only the title shown. The
 * connection and the fromSettings flag are public fields that the pages read.
 */
package com.dorvobex.iptv.player.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.databinding.ActivitySettingsFragmentBinding;
import com.dorvobex.iptv.player.fragments.ChangePinFragment;
import com.dorvobex.iptv.player.fragments.CloudStorageFragment;
import com.dorvobex.iptv.player.fragments.ExternalPlayerFragment;
import com.dorvobex.iptv.player.fragments.ParentalControlFragment;
import com.dorvobex.iptv.player.fragments.PlayerSettingsFragment;
import com.dorvobex.iptv.player.fragments.RecentWatchSettingsFragment;
import com.dorvobex.iptv.player.fragments.StreamFormatFragment;
import com.dorvobex.iptv.player.fragments.SupportFragment;
import com.dorvobex.iptv.player.fragments.SyncMenuFragment;
import com.dorvobex.iptv.player.fragments.WebPageFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.AppConstants;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Hosts one settings page, chosen by the "req_tag" extra: the tag of a SettingsMenuFragment row
 * (PlayerStrings labels) or of a web page. Extras "connectionInfoModel" and "fromSettings" are the
 * fields the pages read.
 */
public class SettingsFragmentActivity extends SettingsActivityBase {
    public ActivitySettingsFragmentBinding binding;
    public ConnectionInfoModel connectionInfoModel;
    public boolean fromSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivitySettingsFragmentBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        fromSettings = getIntent().getBooleanExtra("fromSettings", false);
        // The back button closes only this page.
        binding.backButton.setOnClickListener(v -> finish());
        String requestTag = getIntent().getStringExtra("req_tag");
        // The tag text is also the page title, so it shows even when no page matches; a missing
        // extra gives empty text.
        binding.titleText.setText(requestTag);
        // Only on a fresh start: after recreation the restored page stays, and the two redirecting
        // tags do not start their activities a second time.
        if (savedInstanceState == null && requestTag != null) {
            Fragment page = null;
            // Four tags share WebPageFragment, which receives the tag itself.
            if (requestTag.equals(PlayerStrings.supportTag) || requestTag.equals(PlayerStrings.privacyPolicyTag)
                    || requestTag.equals(PlayerStrings.vpnTag) || requestTag.equals(PlayerStrings.labelU)) {
                page = WebPageFragment.newInstance(requestTag);
            } else if (requestTag.equals(PlayerStrings.parentalControlTag)) {
                page = ParentalControlFragment.newInstance(requestTag, "");
            } else if (requestTag.equals(PlayerStrings.streamFormatTag)) {
                page = StreamFormatFragment.newInstance(requestTag);
            } else if (requestTag.equals(PlayerStrings.playerSettingsTag)) {
                page = PlayerSettingsFragment.newInstance(requestTag, "");
            } else if (requestTag.equals(PlayerStrings.recentWatchTag)) {
                page = RecentWatchSettingsFragment.newInstance(requestTag);
            } else if (requestTag.equals(PlayerStrings.externalPlayersTag)) {
                page = ExternalPlayerFragment.newInstance(requestTag, "");
            } else if (requestTag.equals(PlayerStrings.syncMenuTag)) {
                page = SyncMenuFragment.newInstance(requestTag);
            } else if (requestTag.equals(PlayerStrings.supportMenuTag)) {
                page = SupportFragment.newInstance(requestTag);
            } else if (requestTag.equals(PlayerStrings.changePinTag)) {
                page = ChangePinFragment.newInstance(requestTag);
            } else if (requestTag.equals(PlayerStrings.cloudStorageTag)) {
                page = CloudStorageFragment.newInstance(requestTag);
            } else if (requestTag.equals(AppConstants.REQ_TAG_SETTINGS)) {
                // The assistant's "open settings": the settings menu.
                startActivity(new Intent(this, SettingListActivity.class).putExtra("connectionInfoModel", connectionInfoModel));
                // Finishing straight away means back from the settings menu skips this empty page.
                finish();
            } else if (requestTag.equals(PlayerStrings.shareAppTag)) {
                // Support's share row: the system's share sheet with the app's website.
                Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, AppBrandConfig.INSTANCE.getWebsiteUrl());
                // The tag also serves as the chooser's title.
                startActivity(Intent.createChooser(share, requestTag));
                finish();
            }
            // The page is null for the two redirecting tags and for any unmatched tag, so nothing
            // is committed.
            if (page != null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, page).commit();
            }
        }
    }

    /**
     * Hands Hilt the component manager supplied by the base class.
     */
    @Override
    public GeneratedComponentManager<?> componentManager() {
        return getComponentManager();
    }
}
