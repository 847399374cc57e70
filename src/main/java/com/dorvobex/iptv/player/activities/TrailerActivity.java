package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * Plays a movie's trailer (extra youtube_id). Joins with the detail part.
 */
public class TrailerActivity extends BaseActivity {
}
