package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * Remote controls while a stream plays on a cast device. Joins with the players part.
 */
public class CastingControlsActivity extends BaseActivity {
}
