/*
 * Binds a list of EPGModel programmes to RecyclerView rows, one row per list entry, each showing a
 * time span and a title. The constructor builds the time format once from the context, and every
 * bound row reuses it. The adapter keeps the caller's list by reference rather than copying it, so
 * the caller must notify the adapter after changing that list.
 */
package adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.models.EPGModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import app.playback.PlaybackLauncher;

/**
 * The programmes of a channel that have not ended yet, as live TV lists them below the preview:
 * start and end time and title, the one airing now first.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ProgrammeViewHolder> {
    public final Context context;
    /**
     * A raw list: every element must be an EPGModel, because onBindViewHolder casts each one and a
     * different type would throw ClassCastException.
     */
    public final ArrayList programmes;
    public final SimpleDateFormat timeFormat;

    public SearchResultsAdapter(Context context, ArrayList programmes) {
        this.context = context;
        this.programmes = programmes;
        this.timeFormat = PlaybackLauncher.createTimeFormat(context);
    }

    @NonNull
    @Override
    public ProgrammeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ProgrammeViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_search_result, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ProgrammeViewHolder holder, int position) {
        EPGModel programme = (EPGModel) programmes.get(position);
        // The start and end times pass through the same shared format and are joined with " - "
        // into a single string.
        holder.timeText.setText(timeFormat.format(programme.getStart_time()) + " - " + timeFormat.format(programme.getEnd_time()));
        holder.titleText.setText(programme.getProgramme_title());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView can ask for the count before any
        // programmes have been supplied.
        return programmes == null ? 0 : programmes.size();
    }

    public static class ProgrammeViewHolder extends RecyclerView.ViewHolder {
        public final TextView timeText;
        public final TextView titleText;

        public ProgrammeViewHolder(@NonNull View itemView) {
            super(itemView);
            // Both IDs must exist in adapter_search_result; if one is missing, its field stays
            // null and binding throws.
            timeText = itemView.findViewById(R.id.epg_row_time);
            titleText = itemView.findViewById(R.id.epg_row_title);
        }
    }
}
