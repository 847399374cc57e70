package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * Catch-up, opened from the dashboards. Its screens (CatchupFragment, CatchupFragment2, CatchupShowsFragment)
 * join with the catch-up part; until then it is the target that the dashboards start.
 */
public class CatchupActivity extends BaseActivity {
}
