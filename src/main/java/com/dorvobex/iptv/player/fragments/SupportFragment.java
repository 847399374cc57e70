/*
 * Shows the support contact options and opens the matching app or page when one is pressed. On
 * create, the remote config is read from the preference manager and its email, Skype, Telegram and
 * web fields are overwritten with brand config values. WhatsApp keeps whatever the remote config
 * held. Each contact click checks rm and a non-empty value, otherwise it shows an "unavailable"
 * toast. Close finishes the host activity, and Share opens the settings activity again.
 */
package com.dorvobex.iptv.player.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.models.RemoteConfigModel;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.PlayerStrings;

public class SupportFragment extends Fragment implements View.OnClickListener {
    public String requestTag;
    public TextView closeButton;
    public SettingsFragmentActivity settingsActivity;
    /**
     * Read in setupSupportInfo and then used by onClick for every contact action.
     */
    public RemoteConfigModel rm;
    public LinearLayout emailLayout, skypeLayout, whatsappLayout, telegramLayout, shareLayout;

    public long lastClickTime = 0;

    public SupportFragment() {
    }

    private void setupSupportInfo() {
        // Focus starts on the email option, so remote or keyboard navigation has a starting point.
        emailLayout.requestFocus();
        rm = MyApplication.getInstance().getPrefManager().getRemoteConfig();
        rm.setSupport_email(AppBrandConfig.INSTANCE.getSupportEmail());
        rm.setSupport_skype("https://join.skype.com/invite/exampleInvite");
        rm.setSupport_telegram(AppBrandConfig.INSTANCE.getTelegramHandle());
        rm.setSupport_web(AppBrandConfig.INSTANCE.getWebsiteUrl());
    }

    private void bindViews(View view) {
        closeButton = view.findViewById(R.id.tvClose);
        emailLayout = view.findViewById(R.id.emailLayout);
        skypeLayout = view.findViewById(R.id.skypeLayout);
        whatsappLayout = view.findViewById(R.id.whatsappLayout);
        telegramLayout = view.findViewById(R.id.telegramLayout);
        shareLayout = view.findViewById(R.id.shareLayout);

        closeButton.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        skypeLayout.setOnClickListener(this);
        whatsappLayout.setOnClickListener(this);
        telegramLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    public static SupportFragment newInstance(String param1) {
        SupportFragment fragment = new SupportFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_support, container, false);

        bindViews(view);
        setupSupportInfo();
        return view;
    }

    public final void finishActivity() {
        settingsActivity.finish();
    }

    public final void showUnavailableToast() {
        Toast.makeText(settingsActivity, settingsActivity.getString(R.string.unavailable_this_time), Toast.LENGTH_LONG).show();
    }

    /**
     * Opens the URI with ACTION_VIEW and request code 101, which onActivityResult only logs; any
     * exception, such as no app handling the URI, shows the failed_to_open_telegram toast, even
     * for Skype or WhatsApp links.
     */
    public final void openLink(String url) {
        try {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(url));
            startActivityForResult(browserIntent, 101);
        } catch (Exception ex) {
            Toast.makeText(settingsActivity, settingsActivity.getString(R.string.failed_to_open_telegram), Toast.LENGTH_LONG).show();
        }
    }

    public void onClick(View v) {
        // ignore rapid repeated clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.tvClose:
                finishActivity();
                break;
            case R.id.skypeLayout:
                if (rm != null && !rm.getSupport_skype().equals("")) {
                    // Builds a skype: URI with a ?chat suffix around the stored Skype value.
                    openLink("skype:" + rm.getSupport_skype() + "?chat");
                } else {
                    showUnavailableToast();
                }
                break;

            case R.id.whatsappLayout:
                if (rm != null && !rm.getSupport_whatsapp().equals("")) {
                    // The stored WhatsApp value is appended as the phone query parameter of a
                    // WhatsApp send link.
                    openLink("https://api.whatsapp.com/send?phone=" + rm.getSupport_whatsapp());
                } else {
                    showUnavailableToast();
                }

                break;
            case R.id.telegramLayout:
                if (rm != null && !rm.getSupport_telegram().equals("")) {
                    openLink(rm.getSupport_telegram());
                } else {
                    showUnavailableToast();
                }

                break;
            case R.id.shareLayout:
                // Opens a new settings activity whose req_tag extra is shareAppTag, the same key
                // these fragments keep in their arguments.
                Intent intentShareApp = new Intent(settingsActivity, SettingsFragmentActivity.class);
                intentShareApp.putExtra("req_tag", PlayerStrings.shareAppTag);
                startActivity(intentShareApp);
                break;
            case R.id.emailLayout:
                if (rm != null && !rm.getSupport_email().equals("")) {
                    // A mailto: URI with ACTION_SENDTO limits the chooser to email apps; unlike
                    // openLink this call has no try/catch.
                    Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + rm.getSupport_email()));
                    startActivity(Intent.createChooser(emailIntent, "Chooser Title"));
                } else {
                    showUnavailableToast();
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Result and request codes are only logged; nothing else reacts to the returned activity.
        DebugLog.log("actresu1234_", String.valueOf(resultCode));
        DebugLog.log("actresu1234_requestCode", String.valueOf(requestCode));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsActivity = (SettingsFragmentActivity) getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString("req_tag");
        }
    }
}
