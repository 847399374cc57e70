/*
 * Hosts MediaCategoryFragment for the intent's media type and, when a series_id is given, looks
 * the series up in SeriesInfoCache for its seasons.
 */
package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.MediaCategoryFragment;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.utils.SeriesInfoCache;

import base.BaseActivity;

/**
 * The categories and items of a media type in MediaCategoryFragment; for "seasons", the seasons
 * of the series named by the series_id extra (seriesInfo).
 */
public class CategoryListActivity extends BaseActivity {
    public SeriesInfoModel seriesInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        // The connection goes straight to the fragment; this activity does not use it itself.
        ConnectionInfoModel connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        String seriesId = getIntent().getStringExtra("series_id");
        if (seriesId != null) {
            // Without the series_id extra, seriesInfo stays null.
            seriesInfo = SeriesInfoCache.get(seriesId);
        }
        // Runs only on first creation; a recreated activity keeps the restored fragment. Any type
        // that DashBoardActivity does not route elsewhere, such as "seasons", ends up here.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, MediaCategoryFragment.newInstance(connectionInfoModel,
                            getIntent().getStringExtra("media_type"),
                            getIntent().getBooleanExtra("USING_PARENT_CONTROL_KEY", false),
                            getIntent().getBooleanExtra("PARENT_CONTROL_KEY", false), null))
                    .commit();
        }
    }
}
