package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * Global search (live channels, guide, catch-up, movies and series). Its screen joins with the search part; until then it is the target that the screens start.
 */
public class GlobalSearchActivity extends BaseActivity {
}
