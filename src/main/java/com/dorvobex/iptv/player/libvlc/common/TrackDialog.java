package com.dorvobex.iptv.player.libvlc.common;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import tracks.TrackItem;

/**
 * The audio or subtitle track picker: one row per track, the playing one checked. Choosing a row
 * closes the dialog and hands that row to the listener.
 */
public abstract class TrackDialog {

    public interface OnTrackSelected {
        void onTrackSelected(TrackItem item);
    }

    public static AlertDialog show(Activity activity, String title, List<TrackItem> items, OnTrackSelected listener) {
        String[] labels = new String[items.size()];
        int checked = -1;
        for (int i = 0; i < items.size(); i++) {
            labels[i] = items.get(i).getLabel();
            if (checked == -1 && items.get(i).isAvailable()) checked = i;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onTrackSelected(items.get(which));
                })
                .show();
    }
}
