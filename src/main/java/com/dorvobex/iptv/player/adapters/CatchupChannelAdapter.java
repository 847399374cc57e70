/*
 * Binds LiveChannelWithEpgModel entries to cards and sizes each card from values the screen sets
 * through the setters. The setters only store numbers, which take effect the next time a row is
 * bound. Callers therefore set them before the list is shown, or must refresh the rows afterwards.
 * Clicks and long clicks go to the listener with the holder's position at the time of the event.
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
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;

import java.util.List;

import app.playback.FocusScaleListener;

/**
 * The channels of a catch-up group: number and name of each. In the grid of CatchupActivity the
 * cards share the grid's width four to a row; the setters size them for TV screens.
 */
public class CatchupChannelAdapter extends RecyclerView.Adapter<CatchupChannelAdapter.ChannelViewHolder> {

    /**
     * Both methods have to be implemented; there are no defaults.
     */
    public interface adapterInterface {
        void onItemClicked(ChannelViewHolder holder, int position);

        void onItemLongClicked(ChannelViewHolder holder, int position);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.channel_name);
        }
    }

    /**
     * Number of cards per row assumed when containerWidth is divided.
     */
    public static final int COLUMNS = 4;

    public final Context context;
    public final List<LiveChannelWithEpgModel> channels;
    public final boolean isGrid;
    public final adapterInterface listener;
    /**
     * Passed to a FocusScaleListener on every bind; 1 is the default.
     */
    public float itemScale = 1f;
    /**
     * Zero, the default, leaves the layout's own height.
     */
    public int itemSize;
    public int horizontalMargin;
    public int verticalMargin;
    /**
     * Zero, the default, leaves the layout's width untouched even in grid mode.
     */
    public int containerWidth;

    public CatchupChannelAdapter(Context context, List<LiveChannelWithEpgModel> channels, boolean isGrid, adapterInterface listener) {
        this.context = context;
        this.channels = channels;
        this.isGrid = isGrid;
        this.listener = listener;
    }

    /** The scale of the focused card. */
    public void setItemScale(float scale) {
        itemScale = scale;
    }

    /** The height of a card, in dp. */
    public void setItemSize(int sizeDp) {
        itemSize = sizeDp;
    }

    /** The margins around a card, in dp. */
    public void setItemMargins(int horizontalDp, int verticalDp) {
        horizontalMargin = horizontalDp;
        verticalMargin = verticalDp;
    }

    /** The width of the grid in pixels, which the cards of a row share. */
    public void setContainerWidth(int width) {
        containerWidth = width;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_catchup_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        LiveChannelWithEpgModel channel = channels.get(position);
        holder.nameText.setText(channel.getLiveTVModel().getNum() + "  " + channel.getLiveTVModel().getName());
        // Margins and height are stored in dp and converted to pixels here with the screen
        // density.
        float density = context.getResources().getDisplayMetrics().density;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();
        // The same margin is applied on the left and on the right, and likewise on top and bottom.
        params.setMargins((int) (horizontalMargin * density), (int) (verticalMargin * density),
                (int) (horizontalMargin * density), (int) (verticalMargin * density));
        if (isGrid && containerWidth > 0) {
            // Example: a container of 1600 px and a horizontal margin of 8 dp at density 2 give 16
            // px per side, so the width is 1600/4 − 16 − 16 = 368 px.
            params.width = containerWidth / COLUMNS - params.leftMargin - params.rightMargin;
        }
        if (itemSize > 0) {
            params.height = (int) (itemSize * density);
        }
        holder.itemView.setLayoutParams(params);
        // A new listener on each bind replaces the one left on a recycled view.
        holder.itemView.setOnFocusChangeListener(new FocusScaleListener(holder.itemView, itemScale));
        // The position is read at click time rather than at bind time, so it follows rows that
        // have moved since they were bound.
        holder.itemView.setOnClickListener(v -> listener.onItemClicked(holder, holder.getBindingAdapterPosition()));
        holder.itemView.setOnLongClickListener(v -> {
            listener.onItemLongClicked(holder, holder.getBindingAdapterPosition());
            // Returning true consumes the long press so no plain click follows.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return channels.size();
    }
}
