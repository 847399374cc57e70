package com.dorvobex.iptv.player.activities;

import base.BaseActivity;

/**
 * The VPN client (FVpnFragment). Joins with the VPN part.
 */
public class SetupVpnActivity extends BaseActivity {
}
