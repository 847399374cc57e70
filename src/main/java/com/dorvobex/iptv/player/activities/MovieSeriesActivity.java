/*
 * Copies the browsing context from the launching intent into public fields, then hosts one
 * VodSeriesBrowseFragment created with null arguments, so the fragment takes all of its state from
 * the activity. The series itself is not passed in the intent: only its id is, and the model is
 * looked up in SeriesInfoCache.
 */
package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.VodSeriesBrowseFragment;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.utils.SeriesInfoCache;

import base.BaseActivity;

/**
 * Movies and series by category (media_type movie or series), or a series' seasons and episodes
 * (seasons, episodes), in VodSeriesBrowseFragment, which reads the fields below.
 */
public class MovieSeriesActivity extends BaseActivity {
    public ConnectionInfoModel connectionInfoModel;
    public BaseModel selectedModel;
    public String mediaType;
    public boolean parentControlEnabled;
    public boolean usingParentControl;
    public SeriesInfoModel seriesInfoModel;
    public String seasonName;
    public String seasonNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        mediaType = getIntent().getStringExtra("media_type");
        selectedModel = getIntent().getParcelableExtra("currentlySelectedGroupModel");
        // Both parent-control flags default to false when the extra is absent.
        usingParentControl = getIntent().getBooleanExtra("USING_PARENT_CONTROL_KEY", false);
        parentControlEnabled = getIntent().getBooleanExtra("PARENT_CONTROL_KEY", false);
        seasonName = getIntent().getStringExtra("header_name");
        seasonNumber = getIntent().getStringExtra("season_number");
        String seriesId = getIntent().getStringExtra("series_id");
        // Without a series_id extra, as for the movie or series category lists, seriesInfoModel
        // stays null.
        if (seriesId != null) {
            seriesInfoModel = SeriesInfoCache.get(seriesId);
        }
        // Only on a fresh start, because after recreation the fragment manager restores the
        // existing fragment, and replacing it would discard that fragment's state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, VodSeriesBrowseFragment.newInstance(null, null))
                    .commit();
        }
    }
}
