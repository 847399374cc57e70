package com.dorvobex.iptv.player.libvlc.common;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogItem;

/** The track picker under the names live TV's player calls: it hands on to TrackDialog. */
public abstract class TrackSelectionDialog {

    public interface OnItemSelected {
        void onItemSelected(DialogItem item);
    }

    public static void show(Activity activity, String title, List<DialogItem> items, OnItemSelected listener) {
        TrackDialog.show(activity, title, new ArrayList<>(items), item -> listener.onItemSelected((DialogItem) item));
    }
}
