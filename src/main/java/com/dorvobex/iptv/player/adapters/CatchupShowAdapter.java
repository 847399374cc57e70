/*
 * Binds CatchupShowModel entries to rows and reports clicks and focus gains to the listener. Focus
 * stands in for selection, so moving through the list with a remote reports each row it reaches.
 * The list is held as given, so changes to it show only after the caller notifies the adapter.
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
import com.dorvobex.iptv.player.models.CatchupShowModel;

import java.util.ArrayList;

/**
 * The past shows of a channel: start and end time, title and description of each. The row that
 * has focus is the selected one.
 */
public class CatchupShowAdapter extends RecyclerView.Adapter<CatchupShowAdapter.ShowViewHolder> {

    /**
     * Callers implement one pair of these names: onItemClick/onItemSelected or
     * onShowClicked/onShowSelected; the first of each pass on to the second.
     */
    public interface adpterInterface {
        /**
         * If neither pair is overridden, clicks and selections are ignored.
         */
        default void onItemClick(ShowViewHolder holder, int position) {
            onShowClicked(holder, position);
        }

        default void onShowClicked(ShowViewHolder holder, int position) {
        }

        default void onItemSelected(ShowViewHolder holder, int position) {
            onShowSelected(holder, position);
        }

        default void onShowSelected(ShowViewHolder holder, int position) {
        }
    }

    public static class ShowViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeText;
        public final TextView titleText;
        public final TextView descriptionText;

        public ShowViewHolder(@NonNull View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.show_time);
            titleText = itemView.findViewById(R.id.show_title);
            descriptionText = itemView.findViewById(R.id.show_description);
        }
    }

    public final Context context;
    public final ArrayList<CatchupShowModel> shows;
    public final adpterInterface listener;

    public CatchupShowAdapter(Context context, ArrayList<CatchupShowModel> shows, boolean overlay, adpterInterface listener) {
        this.context = context;
        this.shows = shows;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ShowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ShowViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_catchup_show, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ShowViewHolder holder, int position) {
        CatchupShowModel show = shows.get(position);
        // Start and end are shown exactly as the model returns them, joined by " - ".
        holder.timeText.setText(show.getStart() + " - " + show.getEnd());
        holder.titleText.setText(show.getProgramTitle());
        holder.descriptionText.setText(show.getDescription());
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getBindingAdapterPosition()));
        // Only gaining focus is reported; losing it is not.
        holder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // The position is read when focus arrives, not when the row was bound.
                listener.onItemSelected(holder, holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return shows.size();
    }
}
