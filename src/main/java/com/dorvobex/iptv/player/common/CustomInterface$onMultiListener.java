/*
 * Callbacks for picking one live channel model, or for passing a multi-selection message string.
 */
package com.dorvobex.iptv.player.common;

import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;

public interface CustomInterface$onMultiListener {

    void onChannelSelected(LiveChannelWithEpgModel channel);

    void onMultiSelected(String msg);

}
