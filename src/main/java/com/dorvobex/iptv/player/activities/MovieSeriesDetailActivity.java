package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * A movie's or series' detail. Its screen (MovieSeriesDetailFragment) joins with the detail part; until then it is the target that the browse screens start.
 */
public class MovieSeriesDetailActivity extends BaseActivity {
}
