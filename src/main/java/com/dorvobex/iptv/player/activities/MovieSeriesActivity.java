package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * Movies and series, opened from the dashboards. Its screen (VodSeriesBrowseFragment) joins with the
 * movies and series part; until then it is the target that the dashboards start.
 */
public class MovieSeriesActivity extends BaseActivity {
}
