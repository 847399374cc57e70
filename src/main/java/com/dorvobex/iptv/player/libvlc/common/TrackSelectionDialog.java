/*
 * Converts DialogItem rows into TrackItem rows for TrackDialog and maps the chosen row back to its
 * DialogItem.
 */
package com.dorvobex.iptv.player.libvlc.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogItem;
import tracks.TrackItem;

/**
 * The track picker of the live player and of VLCPlayer. It is TrackDialog with DialogItem rows.
 */
public abstract class TrackSelectionDialog {

    public interface OnItemSelected {
        void onItemSelected(DialogItem item);
    }

    public static void show(Activity activity, String title, List<DialogItem> items, OnItemSelected listener) {
        List<TrackItem> rows = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            TrackItem row = new TrackItem();
            // The row's position is its index in items, and that index is how the selection is
            // mapped back below.
            row.setPosition(i);
            row.setLabel(items.get(i).getTitle());
            // TrackDialog checks only the first available row, so if several items are selected,
            // only the first one shows as checked.
            row.setAvailable(items.get(i).isSelected());
            rows.add(row);
        }
        TrackDialog.show(activity, title, rows, row -> listener.onItemSelected(items.get(row.getPosition())));
    }
}
