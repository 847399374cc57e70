/*
 * Shows a mixed list of scheduled, local and cloud recordings. getItemViewType picks a holder kind
 * from each element's class, and onCreateViewHolder inflates the same row layout for every kind.
 * onBindViewHolder checks the class again to fill the title and info text, treating anything that
 * is neither a schedule nor a cloud recording as a RecordingModel. updateList swaps the whole list
 * and redraws every row.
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
import com.dorvobex.iptv.player.models.CloudRecordingModel;
import com.dorvobex.iptv.player.models.RecordingModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.utils.DebugLog;

import java.util.ArrayList;

/**
 * The recording list: scheduled recordings, recording files on the device and cloud DVR
 * recordings, each in its own holder. A click and a long click on a row go to the listener.
 */
public class RecordingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * These view type codes only need to differ from one another, since every type inflates the
     * same layout.
     */
    private static final int TYPE_SCHEDULE = 0;
    private static final int TYPE_RECORDING = 1;
    private static final int TYPE_CLOUD = 2;

    public interface adapterInterface {
        void onItemClick(RecyclerView.ViewHolder viewHolder, int position);

        void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position);
    }

    /**
     * This shared base lets onBindViewHolder cast any of the three holders to one type and reach
     * both text views.
     */
    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public final TextView titleText;
        public final TextView infoText;

        public RowViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.recording_title);
            infoText = itemView.findViewById(R.id.recording_info);
        }
    }

    /**
     * The three subclasses add no fields; they differ only in their class.
     */
    public static class ScheduleViewHolder extends RowViewHolder {
        public ScheduleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class RecordingViewHolder extends RowViewHolder {
        public RecordingViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public static class CloudViewHolder extends RowViewHolder {
        public CloudViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    public final Context context;
    /**
     * A raw list mixing the three model classes. It is read on every bind and must not be null,
     * because getItemCount calls size on it.
     */
    public ArrayList list;
    public final adapterInterface listener;

    public RecordingAdapter(Context context, ArrayList list, adapterInterface listener) {
        this.context = context;
        this.list = list;
        this.listener = listener;
    }

    public ArrayList getList() {
        return list;
    }

    /**
     * notifyDataSetChanged redraws all rows, because the new list may differ from the old one in
     * any way.
     */
    public void updateList(ArrayList list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        Object item = list.get(position);
        if (item instanceof RecordingScheduleModel) return TYPE_SCHEDULE;
        // Anything not matched here falls to TYPE_RECORDING, and onBindViewHolder then casts it to
        // RecordingModel. So only the three model classes may appear in the list.
        return item instanceof CloudRecordingModel ? TYPE_CLOUD : TYPE_RECORDING;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(R.layout.adapter_recording, parent, false);
        if (viewType == TYPE_SCHEDULE) return new ScheduleViewHolder(row);
        return viewType == TYPE_CLOUD ? new CloudViewHolder(row) : new RecordingViewHolder(row);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder from onCreateViewHolder extends RowViewHolder, so this cast holds for every
        // view type.
        RowViewHolder row = (RowViewHolder) holder;
        Object item = list.get(position);
        if (item instanceof RecordingScheduleModel) {
            RecordingScheduleModel schedule = (RecordingScheduleModel) item;
            row.titleText.setText(schedule.getShowName());
            // The info line is the channel name, then the start time formatted with the pattern
            // shown, separated by two spaces.
            row.infoText.setText(schedule.getChannelName() + "  "
                    + DebugLog.formatDate(schedule.getStartTime(), "HH:mm  dd-MMM-yyyy"));
        } else if (item instanceof CloudRecordingModel) {
            CloudRecordingModel cloud = (CloudRecordingModel) item;
            row.titleText.setText(cloud.getFileName());
            row.infoText.setText(cloud.getRecordingStatus() + "  " + cloud.getLastModified() + "  " + cloud.getFileSize());
        } else {
            RecordingModel recording = (RecordingModel) item;
            row.titleText.setText(recording.getFileName());
            row.infoText.setText(recording.getStatus() + "  " + recording.getFileDownloadDate() + "  " + recording.getFileSize());
        }
        // The position is read at click time so it matches the row's current place. The listener
        // must not be null.
        holder.itemView.setOnClickListener(v -> listener.onItemClick(holder, holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder, holder.getBindingAdapterPosition());
            // Returning true consumes the long press, so no plain click follows it.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
