/*
 * Menu of sync actions that each start FetchDataActivity for one kind of media. Every option
 * passes the host activity's connectionInfoModel and a media_type of "live", "epg", "movie",
 * "series" or "media_all". All of them except the all option also send fromSetting set to true.
 * The host activity is captured in onCreate, before any click can arrive.
 */
package com.dorvobex.iptv.player.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.FetchDataActivity;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;

public class SyncMenuFragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the "req_tag" argument in onCreate.
     */
    public String requestTag;
    public TextView tv_live, tv_epg, tv_all, tv_movies, tv_series;
    public SettingsFragmentActivity settingsActivity;
    /**
     * Time of the last accepted click; clicks within 100 ms of it are dropped.
     */
    public long lastClickTime = 0;

    public SyncMenuFragment() {

    }

    private void bindViews(View view) {
        tv_live = view.findViewById(R.id.tv_live);
        tv_epg = view.findViewById(R.id.tv_epg);
        tv_movies = view.findViewById(R.id.tv_movies);
        tv_series = view.findViewById(R.id.tv_series);
        tv_all = view.findViewById(R.id.tv_all);
        tv_live.setOnClickListener(this);
        tv_epg.setOnClickListener(this);
        tv_movies.setOnClickListener(this);
        tv_series.setOnClickListener(this);
        tv_all.setOnClickListener(this);
    }

    public static SyncMenuFragment newInstance(String param1) {
        SyncMenuFragment fragment = new SyncMenuFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sync_menu, container, false);

        bindViews(view);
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
            case R.id.tv_live:
                Intent intentLive = new Intent(settingsActivity, FetchDataActivity.class);
                // connectionInfoModel comes from the host activity, so this fragment depends on
                // SettingsFragmentActivity having set it.
                intentLive.putExtra("connectionInfoModel", settingsActivity.connectionInfoModel);
                intentLive.putExtra("media_type", "live");
                intentLive.putExtra("fromSetting", true);
                settingsActivity.startActivity(intentLive);
                break;
            case R.id.tv_epg:
                Intent intentEpg = new Intent(settingsActivity, FetchDataActivity.class);
                intentEpg.putExtra("connectionInfoModel", settingsActivity.connectionInfoModel);
                intentEpg.putExtra("media_type", "epg");
                intentEpg.putExtra("fromSetting", true);
                settingsActivity.startActivity(intentEpg);
                break;
            case R.id.tv_movies:
                Intent intentMovie = new Intent(settingsActivity, FetchDataActivity.class);
                intentMovie.putExtra("connectionInfoModel", settingsActivity.connectionInfoModel);
                intentMovie.putExtra("media_type", "movie");
                intentMovie.putExtra("fromSetting", true);
                settingsActivity.startActivity(intentMovie);
                break;
            case R.id.tv_series:
                Intent intent = new Intent(settingsActivity, FetchDataActivity.class);
                intent.putExtra("connectionInfoModel", settingsActivity.connectionInfoModel);
                intent.putExtra("media_type", "series");
                intent.putExtra("fromSetting", true);
                settingsActivity.startActivity(intent);
                break;
            // Unlike the other options, this intent carries no fromSetting extra, so
            // FetchDataActivity gets only the connection and "media_all".
            case R.id.tv_all:
                Intent intentAll = new Intent(settingsActivity, FetchDataActivity.class);
                intentAll.putExtra("connectionInfoModel", settingsActivity.connectionInfoModel);
                intentAll.putExtra("media_type", "media_all");
                settingsActivity.startActivity(intentAll);
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the fragment is always hosted by SettingsFragmentActivity; another host
        // would throw a ClassCastException here.
        settingsActivity = (SettingsFragmentActivity) getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString("req_tag");
        }
    }
}
