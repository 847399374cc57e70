/*
 * Confirmation callback for the delete alert: once confirmed, it asks the guide fragment to remove
 * the channel at the index captured when the menu was used.
 */
package com.dorvobex.iptv.player.fragments;

import android.app.Dialog;

import com.dorvobex.iptv.player.common.CustomInterface$deleteAlertInterface;

public class RemoveChannelListener implements CustomInterface$deleteAlertInterface {
    public final LiveEPGFragment fragment;
    public final int index;

    public RemoveChannelListener(LiveEPGFragment f, int index) {
        fragment = f;
        this.index = index;
    }

    @Override
    public void onDeleteConfirmed(Dialog dialog) {
        fragment.removeChannelAt(index);
    }
}
