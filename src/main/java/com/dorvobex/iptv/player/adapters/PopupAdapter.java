/*
 * Feeds a RecyclerView with popup labels. onBindViewHolder reads the shared checkedPosition and
 * lastChoiceIndex to pick each row's end drawable. setCheckedPosition moves checkedPosition and
 * asks RecyclerView to rebind only the old and new rows. Clicks reach the listener with the
 * position the holder has at click time.
 */
package com.dorvobex.iptv.player.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;

import java.util.List;

/**
 * Rows of a popup menu, one label each, inflated from the row layout the caller names. With a
 * last choice index, the rows up to it are single choices and show whether they are the checked
 * one; the rows after it (such as Back and Cancel) are plain actions.
 */
public class PopupAdapter extends RecyclerView.Adapter<PopupAdapter.PopupViewHolder> {

    public interface ItemClickInterface {
        void onItemClick(PopupViewHolder holder, int position);
    }

    public final Context context;
    public final List<String> items;
    public final ItemClickInterface listener;
    public final int rowLayout;
    public final int lastChoiceIndex;
    public int checkedPosition;

    public PopupAdapter(Context context, List<String> items, ItemClickInterface listener) {
        this(context, items, listener, R.layout.adapter_popup_normal);
    }

    public PopupAdapter(Context context, List<String> items, ItemClickInterface listener, int rowLayout) {
        // Passing -1 for both indices means nothing is checked. Since no position is <= -1, no row
        // shows a radio mark at all.
        this(context, items, listener, rowLayout, -1, -1);
    }

    public PopupAdapter(Context context, List<String> items, ItemClickInterface listener, int rowLayout,
                        int checkedPosition, int lastChoiceIndex) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.rowLayout = rowLayout;
        this.checkedPosition = checkedPosition;
        this.lastChoiceIndex = lastChoiceIndex;
    }

    /**
     * The previous row is rebound only when it was a real index (>= 0), so the starting -1 is
     * skipped. The new position is not range-checked, so the caller must pass a valid index.
     */
    public void setCheckedPosition(int position) {
        int previous = checkedPosition;
        checkedPosition = position;
        if (previous >= 0) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    @NonNull
    @Override
    public PopupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PopupViewHolder(LayoutInflater.from(context).inflate(rowLayout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PopupViewHolder holder, int position) {
        holder.textView.setText(items.get(position));
        // 0 clears the end drawable. This matters because recycled holders may still show a mark
        // from an earlier row.
        int mark = 0;
        // Example: with lastChoiceIndex 2 and checkedPosition 1, rows 0 and 2 get the off mark,
        // row 1 gets the on mark and rows 3 onward get none.
        if (position <= lastChoiceIndex) {
            mark = position == checkedPosition
                    ? android.R.drawable.radiobutton_on_background
                    : android.R.drawable.radiobutton_off_background;
        }
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, mark, 0);
        holder.itemView.setOnClickListener(v -> {
            // The position is read when the click happens, so the row reports its current place
            // even after items move. NO_POSITION, seen during a pending update, and a null
            // listener are both ignored.
            int clicked = holder.getBindingAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(holder, clicked);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public static class PopupViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public PopupViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.popup_item_text);
        }
    }
}
