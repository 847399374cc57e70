/*
 * No-argument callback for when the recording path has changed.
 */
package com.dorvobex.iptv.player.common;

public interface CustomInterface$onRecordingPathChanged {
    void onPathChanged();
}
