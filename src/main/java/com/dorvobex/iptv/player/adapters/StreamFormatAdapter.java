/*
 * Lists stream format entries as radio rows using the popup row layout, keeping the chosen index
 * in selectedPosition. A click updates selectedPosition, rebinds the old and new rows so the marks
 * move, and then tells the listener. Focus changes also go to the listener. resetSelection clears
 * the choice and rebinds every row.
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

import java.util.ArrayList;

/** The stream formats to choose from, one row each; the tapped row shows as checked. */
public class StreamFormatAdapter extends RecyclerView.Adapter<StreamFormatAdapter.StreamFormatViewHolder> {

    public interface ItemClickInterface {
        void onItemClick(StreamFormatViewHolder holder, int position);

        void onFocusChanged(StreamFormatViewHolder holder, int position, boolean hasFocus);
    }

    public final Context context;
    /**
     * Entries are shown through String.valueOf, so any element type can be listed.
     */
    public final ArrayList formats;
    public final ItemClickInterface listener;
    /**
     * NO_POSITION matches no row, so nothing is checked until a row is tapped.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;

    public StreamFormatAdapter(Context context, ArrayList formats, ItemClickInterface listener) {
        this.context = context;
        this.formats = formats;
        this.listener = listener;
    }

    public void resetSelection() {
        selectedPosition = RecyclerView.NO_POSITION;
        // selectedPosition has already been overwritten here, so the old checked row can only be
        // cleared by rebinding everything.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public StreamFormatViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StreamFormatViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_popup_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StreamFormatViewHolder holder, int position) {
        holder.textView.setText(String.valueOf(formats.get(position)));
        holder.textView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, position == selectedPosition
                ? android.R.drawable.radiobutton_on_background : android.R.drawable.radiobutton_off_background, 0);
        holder.itemView.setOnClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            // Clicks that land while the holder has no adapter position, such as during a pending
            // list update, are dropped.
            if (clicked == RecyclerView.NO_POSITION) return;
            int previous = selectedPosition;
            selectedPosition = clicked;
            // The marks are updated before the listener runs, so the listener already sees the new
            // selectedPosition.
            if (previous != RecyclerView.NO_POSITION) notifyItemChanged(previous);
            notifyItemChanged(clicked);
            listener.onItemClick(holder, clicked);
        });
        // Focus events report the holder's current position, which may be NO_POSITION while an
        // update is pending.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> listener.onFocusChanged(holder, holder.getBindingAdapterPosition(), hasFocus));
    }

    @Override
    public int getItemCount() {
        return formats == null ? 0 : formats.size();
    }

    public static class StreamFormatViewHolder extends RecyclerView.ViewHolder {
        public final TextView textView;

        public StreamFormatViewHolder(@NonNull View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.popup_item_text);
        }
    }
}
