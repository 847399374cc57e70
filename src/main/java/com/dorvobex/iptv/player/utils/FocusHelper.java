/*
 * Puts focus on the first row of a RecyclerView and shows a side panel dialog that holds such a
 * list. showSidePanel dismisses any old dialog that is still showing and builds a new full-height
 * one at the end edge, 30% of the screen wide. It then posts requestFocusWithRetry, which focuses
 * row 0, or scrolls to it and calls focusFirstItem after 50 ms.
 */
package com.dorvobex.iptv.player.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

public abstract class FocusHelper {

    public static void focusFirstItem(RecyclerView recyclerView) {
        // Returns null when row 0 has no laid-out view, such as before the first layout pass or
        // after it scrolls off; then nothing is focused.
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
        }
    }

    public static void requestFocusWithRetry(RecyclerView recyclerView) {
        recyclerView.requestFocus();

        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(0);
        if (viewHolder != null) {
            viewHolder.itemView.requestFocus();
        } else {
            recyclerView.scrollToPosition(0);
            // Only one retry: if row 0 is still missing 50 ms later, focus stays on the list
            // itself.
            recyclerView.postDelayed(() -> {
                focusFirstItem(recyclerView);
            }, 50);
        }
    }

    public static Dialog showSidePanel(
            Context mContext,
            View rootView,
            RecyclerView recyclerView,
            Dialog existingDialog
    ) {
        // Callers should keep the returned dialog and pass it back next time, or earlier panels
        // stay open.
        if (existingDialog != null && existingDialog.isShowing()) {
            existingDialog.dismiss();
        }
        Dialog newDialog;
        float percent = 0.3f;

        // 1. Calculate Width
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        // E.g. a 1920-pixel-wide screen gives a 576-pixel panel.
        int width = Math.round(dm.widthPixels * percent);

        // 2. Create Dialog
        newDialog = new Dialog(mContext, android.R.style.Theme_Translucent_NoTitleBar);
        newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        newDialog.setContentView(rootView);

        // 3. Window Styling
        Window window = newDialog.getWindow();
        if (window != null) {
            window.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            window.setGravity(Gravity.END);
            window.setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT));
        }

        newDialog.show();

        // 4. Focus Setup
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();

        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);
        // Posted so focus is requested after the shown dialog's views have been attached and laid
        // out.
        recyclerView.post(() -> requestFocusWithRetry(recyclerView));

        return newDialog; // Return the NEW dialog instance
    }
}
