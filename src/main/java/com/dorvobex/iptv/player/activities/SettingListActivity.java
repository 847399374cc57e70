package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * The settings menu (SettingsMenuFragment). Joins with the settings part; until then it is the target that live TV starts.
 */
public class SettingListActivity extends BaseActivity {
}
