package com.dorvobex.iptv.player.common;

/**
 * Callback taking a channel URL, a channel ID, a start string and an int duration.
 */
public interface CustomInterface$onCloudRecordingListener {

    void onCloudRecordingSelected (String channelUrl, String channelID, String start, int duration);
}
