package com.dorvobex.iptv.player.activities;

import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Live TV, opened from the dashboards. Its screens (LiveTvFragment, LiveTvFragment2, LiveEPGFragment)
 * join with the live TV part; until then it is the target that the dashboards start.
 */
public class LiveTVActivity extends LiveTVActivityBase {
    @Override
    public GeneratedComponentManager<?> componentManager() {
        return getComponentManager();
    }
}
