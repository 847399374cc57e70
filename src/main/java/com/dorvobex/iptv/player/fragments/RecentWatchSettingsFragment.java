/*
 * Lets the user turn recent-watch tracking on or off separately for live, EPG, movies and series,
 * storing each choice as the s_true or s_false string preference. onCreateView binds the views,
 * then setup checks the radio buttons from the stored values before attaching the listeners, so
 * loading the initial state writes nothing. After that, each group's listener saves its key and
 * shows a toast on every change. The reset button first writes s_true for all four keys, then
 * checks every enable button, with isResetting switching the resulting toasts to a reset message.
 */
package com.dorvobex.iptv.player.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;

public class RecentWatchSettingsFragment extends Fragment implements View.OnClickListener {

    /**
     * Host activity, cast in onCreate and used as the context for every toast.
     */
    public SettingsFragmentActivity activity;
    public LinearLayout settingsContainer;
    public TextView resetButton, closeButton;
    public RadioGroup liveGroup, epgGroup, moviesGroup, seriesGroup;
    public RadioButton liveEnabledButton, liveDisabledButton;
    public RadioButton epgEnabledButton, epgDisabledButton;
    public RadioButton moviesEnabledButton, moviesDisabledButton;
    public RadioButton seriesEnabledButton, seriesDisabledButton;

    /**
     * Elapsed realtime of the last accepted click; clicks less than 100 ms after it are ignored.
     */
    public long lastClickTime = 0;
    public String pendingValue= null;
    /**
     * Set only while resetToDefaults runs, so the toasts fired by its setChecked calls show the
     * reset text.
     */
    public Boolean isResetting=false;


    /**
     * Only the reset and close buttons get click listeners here; the radio groups are wired up in
     * setup.
     */
    private void initView(View view) {
        resetButton = view.findViewById(R.id.reset_button_bt);
        closeButton = view.findViewById(R.id.close_button_bt);
        settingsContainer = view.findViewById(R.id.settingContainer);

        liveGroup = view.findViewById(R.id.rg_live_button_group);
        epgGroup = view.findViewById(R.id.rg_epg_button_group);
        moviesGroup = view.findViewById(R.id.rg_movies_button_group);
        seriesGroup = view.findViewById(R.id.rg_series_button_group);

        liveEnabledButton = view.findViewById(R.id.rb_live_enable_button);
        liveDisabledButton = view.findViewById(R.id.rb_live_disable_button);

        epgEnabledButton = view.findViewById(R.id.rb_epg_enable_button);
        epgDisabledButton = view.findViewById(R.id.rb_epg_disable_button);

        moviesEnabledButton = view.findViewById(R.id.rb_movies_enable_button);
        moviesDisabledButton = view.findViewById(R.id.rb_movies_disable_button);

        seriesEnabledButton = view.findViewById(R.id.rb_series_enable_button);
        seriesDisabledButton = view.findViewById(R.id.rb_series_disable_button);


        resetButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    public static RecentWatchSettingsFragment newInstance(String param1) {
        RecentWatchSettingsFragment fragment = new RecentWatchSettingsFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws ClassCastException if the fragment is hosted by any activity other than
        // SettingsFragmentActivity.
        activity = (SettingsFragmentActivity) getActivity();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_recent_watch_settings, container, false);
        initView(view);


        // setup relies on all views being bound by initView just above.
        setup();
        return view;
    }

    private void setup() {
        settingsContainer.setVisibility(View.VISIBLE);

        // Any stored value that is not s_true, compared ignoring case, selects the disabled
        // button. getSetting must not return null here, because equalsIgnoreCase is called on its
        // result.
        if (getSetting("live_stream_recently_watch").equalsIgnoreCase(MyApplication.getAppContext().getString(R.string.s_true))) {
            liveEnabledButton.setChecked(true);
            liveDisabledButton.setChecked(false);
        } else {
            liveEnabledButton.setChecked(false);
            liveDisabledButton.setChecked(true);
        }

        if (getSetting("epg_stream_recently_watch").equalsIgnoreCase(MyApplication.getAppContext().getString(R.string.s_true))) {
            epgEnabledButton.setChecked(true);
            epgDisabledButton.setChecked(false);
        } else {
            epgEnabledButton.setChecked(false);
            epgDisabledButton.setChecked(true);
        }

        if (getSetting("movies_stream_recently_watch").equalsIgnoreCase(MyApplication.getAppContext().getString(R.string.s_true))) {
            moviesEnabledButton.setChecked(true);
            moviesDisabledButton.setChecked(false);
        } else {
            moviesEnabledButton.setChecked(false);
            moviesDisabledButton.setChecked(true);
        }

        if (getSetting("series_stream_recently_watch").equalsIgnoreCase(MyApplication.getAppContext().getString(R.string.s_true))) {
            seriesEnabledButton.setChecked(true);
            seriesDisabledButton.setChecked(false);
        } else {
            seriesEnabledButton.setChecked(false);
            seriesDisabledButton.setChecked(true);
        }

        //////////////////////////////////////////Listener//////////////////////////////////////////////////////////////

        // Listener for Live stream settings
        liveGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The checked id is read back from the group, and any id other than the enable
                // button saves s_false.
                boolean isEnabled = (group.getCheckedRadioButtonId() == R.id.rb_live_enable_button);
                if (isEnabled) {
                    Log.d("Live", "Enabled");
                    putSetting("live_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_true));
                } else {
                    Log.d("Live", "Disabled");
                    putSetting("live_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_false));
                }
                // The toast appears on every change, including the ones caused by resetToDefaults,
                // where showToast replaces the text.
                showToast("Saved!");

            }
        });

        // Listener for EPG stream settings
        epgGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isEnabled = (group.getCheckedRadioButtonId() == R.id.rb_epg_enable_button);
                if (isEnabled) {
                    Log.d("EPG", "Enabled");
                    putSetting("epg_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_true));
                } else {
                    Log.d("EPG", "Disabled");
                    putSetting("epg_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_false));
                }
                showToast("Saved!");
            }
        });

        // Listener for Movies stream settings
        moviesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Same pattern as the live group: the enable button saves s_true and any other
                // checked id saves s_false.
                boolean isEnabled = (group.getCheckedRadioButtonId() == R.id.rb_movies_enable_button);
                if (isEnabled) {
                    Log.d("Movies", "Enabled");
                    putSetting("movies_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_true));
                } else {
                    Log.d("Movies", "Disabled");
                    putSetting("movies_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_false));
                }
                showToast("Saved!");
            }
        });

        // Listener for Series stream settings
        seriesGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                boolean isEnabled = (group.getCheckedRadioButtonId() == R.id.rb_series_enable_button);
                if (isEnabled) {
                    Log.d("Series", "Enabled");
                    putSetting("series_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_true));
                } else {
                    Log.d("Series", "Disabled");
                    putSetting("series_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_false));
                }
                showToast("Saved!");
            }
        });
    }

    /**
     * Thin read wrapper over the app's preference manager; its counterpart putSetting stores
     * string values under the same keys.
     */
    public final String getSetting(String key) {
        return MyApplication.getInstance().getPrefManager().getPrefValue(key);
    }

    public final void putSetting(String key, String value) {

        MyApplication.getInstance().getPrefManager().setStringPref(key, value);

    }

    /**
     * Checking each enable button fires that group's listener only if the group was on disabled.
     * That listener saves s_true again and toasts the reset message, while groups that were
     * already enabled stay silent.
     */
    public final void resetToDefaults() {
        isResetting=true;
        // Reset Live Stream Group
        liveEnabledButton.setChecked(true);
        liveDisabledButton.setChecked(false);

        // Reset EPG Stream Group
        epgEnabledButton.setChecked(true);
        epgDisabledButton.setChecked(false);

        // Reset Movies Stream Group
        moviesEnabledButton.setChecked(true);
        moviesDisabledButton.setChecked(false);

        // Reset Series Stream Group
        seriesEnabledButton.setChecked(true);
        seriesDisabledButton.setChecked(false);
        // Cleared only after all four groups are checked, because RadioGroup listeners run
        // synchronously inside setChecked.
        isResetting=false;

    }

    /**
     * While isResetting is true the message argument is ignored and a fixed reset text is shown.
     */
    public final void showToast(String message) {

        if(isResetting){
            Toast.makeText(activity, "Reset to Default", Toast.LENGTH_SHORT).show();
        }else {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }


    }

    @Override
    public void onClick(View v) {

        // Clicks that arrive less than 100 ms after the last accepted one are dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();

        int id = v.getId();

        // The close button has a listener but triggers no action here
        if (id == R.id.reset_button_bt) {
            // The preferences are written before the buttons change, so all four keys end at
            // s_true even for groups whose listener does not fire.
            putSetting("live_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_true));
            putSetting("epg_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_true));
            putSetting("movies_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_true));
            putSetting("series_stream_recently_watch",MyApplication.getAppContext().getString(R.string.s_true));
            resetToDefaults();
        }


    }
}
