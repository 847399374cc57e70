package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * Several live channels at once (MultiScreenPlayerFragment per screen). Joins with the multi-screen part.
 */
public class MultiScreenActivity extends BaseActivity {
}
