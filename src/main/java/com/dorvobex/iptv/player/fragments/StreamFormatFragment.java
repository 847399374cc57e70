/*
 * Lets the user choose a stream format from a two-row list and save it through the preference
 * manager. The rows depend on the brand config: MPEGTS and HLS when it uses HLS formats, otherwise
 * defaultStreamFormat and "ts". Tapping a row only records selectedFormat; the Save button maps
 * that label to a stored value and writes it, while Reset writes the default at once.
 */
package com.dorvobex.iptv.player.fragments;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.adapters.StreamFormatAdapter;
import com.dorvobex.iptv.player.utils.AppBrandConfig;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import java.util.ArrayList;

public class StreamFormatFragment extends Fragment implements View.OnClickListener {
    /**
     * Matched on Save and stored as defaultStreamFormat, the same as MPEGTS.
     */
    public static String cdnLabel = "CDN Streaming (powered by RealPanel.io)";

    public SettingsFragmentActivity settingsActivity;
    public RecyclerView formatList;
    public TextView reset, save;
    /**
     * Raw list of String labels; items are cast back to String when a row is tapped.
     */
    public ArrayList formats;
    public StreamFormatAdapter formatAdapter;
    /**
     * Null until a row is tapped and again after Reset; Save does nothing while it is null.
     */
    public String selectedFormat = null;
    public LinearLayout formatLayout;
    public TextView emptyText;

    public long lastClickTime = 0;

    public StreamFormatFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        settingsActivity = (SettingsFragmentActivity) getActivity();
    }

    private void bindViews(View view) {
        formatList = view.findViewById(R.id.formatList);
        reset = view.findViewById(R.id.tvReset);
        // The view with id tvClose acts as Save here and does not close the screen.
        save = view.findViewById(R.id.tvClose);
        formatLayout = view.findViewById(R.id.formatLayout);
        emptyText = view.findViewById(R.id.emptyText);

        reset.setOnClickListener(this);
        save.setOnClickListener(this);
    }

    private void setupFormats() {
        formats = new ArrayList<>();
        if (AppBrandConfig.INSTANCE.usesHlsFormats()) {
            formats.add("MPEGTS");
            formats.add("HLS");
        } else {
            formats.add(PlayerStrings.defaultStreamFormat);
            formats.add("ts");
        }

        formatLayout.setVisibility(View.VISIBLE);
        // The list always has two rows, so the empty message is hidden unconditionally.
        emptyText.setVisibility(View.GONE);

        formatAdapter = new StreamFormatAdapter(settingsActivity, formats, new StreamFormatAdapter.ItemClickInterface() {
            @Override
            public void onItemClick(StreamFormatAdapter.StreamFormatViewHolder connectionContracts, int position) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
                    return;
                }
                // This debounce timestamp is shared with onClick, so a Save within 100 ms of a row
                // tap is ignored.
                lastClickTime = SystemClock.elapsedRealtime();
                selectedFormat = (String) formats.get(position);
            }

            @Override
            public void onFocusChanged(StreamFormatAdapter.StreamFormatViewHolder connectionContracts, int position, boolean hasFocus) {
            }
        });
        formatList.setLayoutManager(new LinearLayoutManager(settingsActivity));
        formatList.setAdapter(formatAdapter);
    }

    public static StreamFormatFragment newInstance(String param1) {
        StreamFormatFragment fragment = new StreamFormatFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_stream_format, container, false);
        bindViews(view);
        setupFormats();
        return view;
    }

    @Override
    public void onClick(View v) {
        // ignore rapid repeated clicks
        if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
            return;
        }
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.tvClose:
                if (selectedFormat != null) {
                    String chosenFormat;

                    // Example: on an HLS brand, tapping HLS then Save stores "m3u8", and MPEGTS
                    // stores defaultStreamFormat; on other brands, "ts" is stored unchanged.
                    if (selectedFormat.equals(cdnLabel) || selectedFormat.equals("MPEGTS")) // stored as the default format
                    {
                        chosenFormat = PlayerStrings.defaultStreamFormat;
                    } else {
                        if (selectedFormat.equals("HLS"))
                            chosenFormat = "m3u8";
                        else
                            chosenFormat = selectedFormat;
                    }
                    MyApplication.getInstance().getPrefManager().setStreamFormat(chosenFormat);
                    Toast.makeText(settingsActivity, "Saved!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tvReset:
                // Reset writes the default immediately without Save. selectedFormat is cleared,
                // so a later Save does nothing until a row is tapped again.
                MyApplication.getInstance().getPrefManager().setStreamFormat(PlayerStrings.defaultStreamFormat);
                formatAdapter.resetSelection();
                selectedFormat = null;
                break;
        }
    }
}
