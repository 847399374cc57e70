/*
 * Picks the detail screen from the runtime type of the media_model extra and hosts it in the
 * single fragment container. The connection is kept in a public field for the fragment to read.
 */
package com.dorvobex.iptv.player.activities;

import android.os.Bundle;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.MovieSeriesDetailFragment;
import com.dorvobex.iptv.player.fragments.SeriesDetailFragment;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.SeriesModel;

import base.BaseActivity;

/**
 * A movie's or series' detail (extras connectionInfoModel and media_model): a series in
 * SeriesDetailFragment, anything else in MovieSeriesDetailFragment. Both read connectionInfoModel.
 */
public class MovieSeriesDetailActivity extends BaseActivity {
    public ConnectionInfoModel connectionInfoModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        // A null or missing extra is not a SeriesModel, so it goes to MovieSeriesDetailFragment.
        BaseModel model = getIntent().getParcelableExtra("media_model");
        // On recreation the restored detail fragment is kept rather than being built again.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, model instanceof SeriesModel
                            ? SeriesDetailFragment.newInstance(model, "")
                            : MovieSeriesDetailFragment.newInstance(model, ""))
                    .commit();
        }
    }
}
