/*
 * Hilt entry point, installed in the activity component, through which a RecordingActivity gets
 * its members injected.
 */
package com.dorvobex.iptv.player.activities;

import dagger.hilt.EntryPoint;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityComponent;

@EntryPoint
@InstallIn(ActivityComponent.class)
public interface RecordingActivity_GeneratedInjector {
    void inject(RecordingActivity recordingActivity);
}
