/*
 * Shows the settings menu and turns a tap on one of its rows into a SettingsFragmentActivity
 * launch. bindViews hides the brand-dependent row, makes the rows non-focusable outside TV mode,
 * and points every row at this fragment's onClick. onClick picks a PlayerStrings tag for the row
 * and passes it to openSettingsSection. The host SettingListActivity supplies the connection info
 * forwarded with each launch.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.PlaybackLauncher;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SettingListActivity;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.PlayerStrings;

public class SettingsMenuFragment extends Fragment implements View.OnClickListener {
    public SettingListActivity activity;

    public SettingsMenuFragment() {
    }

    private void bindViews(View view) {
        LinearLayout layoutD = view.findViewById(R.id.settingsLayoutD);
        LinearLayout layoutE = view.findViewById(R.id.settingsLayoutE);
        LinearLayout layoutC = view.findViewById(R.id.settingsLayoutC);
        LinearLayout layoutB = view.findViewById(R.id.settingsLayoutB);
        LinearLayout layoutA = view.findViewById(R.id.settingsLayoutA);
        LinearLayout layoutR = view.findViewById(R.id.settingsLayoutR);
        LinearLayout layoutI = view.findViewById(R.id.settingsLayoutI);
        LinearLayout layoutU = view.findViewById(R.id.settingsLayoutU);

        // Some brand builds hide this entry together with its divider
        AppBrandConfig cfg = AppBrandConfig.INSTANCE;
        // Any one of these five brand checks being true is enough to hide the row.
        if (cfg.isBrandBlue() || cfg.isBrandGreen() || cfg.isBrandRed() || cfg.isBrandWhite() || cfg.isBrandGold()) {
            layoutU.setVisibility(View.GONE);
            View divider = view.findViewById(R.id.faqDivider);
            if (divider != null) divider.setVisibility(View.GONE);
        }

        LinearLayout layoutDUpper = view.findViewById(R.id.settingsLayoutDUpper);
        LinearLayout layoutEUpper = view.findViewById(R.id.settingsLayoutEUpper);
        LinearLayout layoutX = view.findViewById(R.id.settingsLayoutX);
        LinearLayout layoutG = view.findViewById(R.id.settingsLayoutG);

        // On touch devices the rows lose both focus modes, so a tap fires the click at once
        // instead of first taking focus; on TV they stay focusable for D-pad navigation.
        if (!PlaybackLauncher.detectTvMode(activity)) {
            LinearLayout[] layouts = {layoutD, layoutE, layoutC, layoutB, layoutA, layoutR, layoutI, layoutU,
                    layoutDUpper, layoutEUpper, layoutX, layoutG};
            for (LinearLayout layout : layouts) {
                if (layout != null) {
                    layout.setFocusable(false);
                    layout.setFocusableInTouchMode(false);
                }
            }
        }

        // Listeners are set on every row, including layoutU when it has been hidden; a view marked
        // GONE receives no taps.
        layoutD.setOnClickListener(this);
        layoutE.setOnClickListener(this);
        layoutC.setOnClickListener(this);
        layoutB.setOnClickListener(this);
        layoutA.setOnClickListener(this);
        layoutR.setOnClickListener(this);
        layoutI.setOnClickListener(this);
        layoutU.setOnClickListener(this);
        layoutDUpper.setOnClickListener(this);
        layoutEUpper.setOnClickListener(this);
        layoutX.setOnClickListener(this);
        layoutG.setOnClickListener(this);
    }

    /**
     * No arguments are stored; the bundle is attached empty.
     */
    public static SettingsMenuFragment newInstance() {
        SettingsMenuFragment fragment = new SettingsMenuFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(2131624093, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Each launch carries the row's tag under "req_tag" and the host's connectionInfoModel under
     * the key of the same name; every accepted tap starts a new activity.
     */
    public final void openSettingsSection(String tag) {
        Intent intent = new Intent(activity, SettingsFragmentActivity.class);
        intent.putExtra("req_tag", tag);
        intent.putExtra("connectionInfoModel", activity.connectionInfoModel);
        startActivity(intent);
    }

    /**
     * Shared by all rows, so a tap on any row blocks taps on every row for 100 ms.
     */
    public long lastClickTime = 0;

    @Override
    public void onClick(View view) {
        // Ignore repeated clicks within 100 ms
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) return;
        lastClickTime = SystemClock.elapsedRealtime();
        // Each row maps to exactly one PlayerStrings label. settingsLayoutI sends cloudStorageTag. An
        // id not listed does nothing.
        switch (view.getId()) {
            case R.id.settingsLayoutD:
                openSettingsSection(PlayerStrings.parentalControlTag);
                break;
            case R.id.settingsLayoutE:
                openSettingsSection(PlayerStrings.streamFormatTag);
                break;
            case R.id.settingsLayoutC:
                openSettingsSection(PlayerStrings.playerSettingsTag);
                break;
            case R.id.settingsLayoutB:
                openSettingsSection(PlayerStrings.recentWatchTag);
                break;
            case R.id.settingsLayoutA:
                openSettingsSection(PlayerStrings.externalPlayersTag);
                break;
            case R.id.settingsLayoutR:
                openSettingsSection(PlayerStrings.syncMenuTag);
                break;
            case R.id.settingsLayoutI:
                openSettingsSection(PlayerStrings.cloudStorageTag);
                break;
            case R.id.settingsLayoutU:
                openSettingsSection(PlayerStrings.labelU);
                break;
            case R.id.settingsLayoutDUpper:
                openSettingsSection(PlayerStrings.supportMenuTag);
                break;
            case R.id.settingsLayoutEUpper:
                openSettingsSection(PlayerStrings.changePinTag);
                break;
            case R.id.settingsLayoutX:
                openSettingsSection(PlayerStrings.labelX);
                break;
            case R.id.settingsLayoutG:
                openSettingsSection(PlayerStrings.labelG);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SettingListActivity, or this cast throws. openSettingsSection reads
        // connectionInfoModel from it, and bindViews uses it for the TV-mode check.
        activity = (SettingListActivity) getActivity();
    }
}
