/*
 * Binds a list of BaseModel items into poster cells. onBindViewHolder picks the title and image by
 * the item's class, applies the sizing and padding values the caller set through the setters,
 * loads the poster with Glide, and wires click and focus handling. These values are read at bind
 * time, so a setter affects only rows bound after it is called. A click reports the item at the
 * holder's current position, and gaining focus reports that position as well.
 */
package com.dorvobex.iptv.player.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The poster grid of movies, series, seasons and episodes. Each cell is sized from the grid width
 * and the column count, and grows by the scale factor while it has focus.
 */
public class VodSeriesListAdapter extends RecyclerView.Adapter<VodSeriesListAdapter.ItemViewHolder> {

    /**
     * Only onItemClick must be implemented; the other two methods have empty defaults and may be
     * left out.
     */
    public interface adapterInterface {
        void onItemClick(RecyclerView.ViewHolder holder, BaseModel model, int position);

        /** Called when a cell gains focus. */
        default void onItemSelected(int position) {
        }

        default void onSortSelected(int position) {
        }
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public final View container;
        public final View contentView;
        public final ImageView posterImage;
        public final TextView titleText;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView;
            contentView = itemView.findViewById(R.id.vod_item_layout);
            posterImage = itemView.findViewById(R.id.poster_image);
            titleText = itemView.findViewById(R.id.title_text);
        }
    }

    public final Context context;
    public List items;
    public final adapterInterface listener;
    /**
     * By default the grid has six columns and a cell grows by 10% while focused.
     */
    public int columnCount = 6;
    public float scaleFactor = 1.1f;
    /**
     * Pixel values for cell margins and title padding. They stay zero until set.
     */
    public int itemMargin;
    public int textPaddingHorizontal;
    public int textPaddingVertical;
    /**
     * Zero leaves each cell at its layout size. Any positive width turns on the computed sizing in
     * onBindViewHolder.
     */
    public int gridWidth;

    public VodSeriesListAdapter(Context context, List items, String title, adapterInterface listener) {
        this(context, items, title, false, listener);
    }

    public VodSeriesListAdapter(Context context, List items, String title, boolean browseMode, adapterInterface listener) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount and get never see null.
        this.items = items != null ? items : new ArrayList();
        this.listener = listener;
    }

    public void setColumnCount(int columnCount) {
        // The count is clamped to at least 1 so the width division in onBindViewHolder never
        // divides by zero.
        this.columnCount = Math.max(1, columnCount);
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
    }

    public void setTextPadding(int horizontal, int vertical) {
        textPaddingHorizontal = horizontal;
        textPaddingVertical = vertical;
    }

    public void setGridWidth(int gridWidth) {
        this.gridWidth = gridWidth;
    }

    /**
     * This only swaps the list; rows redraw once the caller notifies the adapter.
     */
    public void setItems(List items) {
        this.items = items != null ? items : new ArrayList();
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_vod_series_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
        // Every element must be a BaseModel, or this cast fails.
        BaseModel model = (BaseModel) items.get(position);
        // Both stay null for other BaseModel types. Seasons set only a name, so their image stays
        // null.
        String name = null;
        String image = null;
        if (model instanceof VodModel) {
            name = ((VodModel) model).getName();
            image = ((VodModel) model).getStream_icon();
        } else if (model instanceof SeriesModel) {
            name = ((SeriesModel) model).getName();
            image = ((SeriesModel) model).getStream_icon();
        } else if (model instanceof SeriesInfoModel.Episodes) {
            name = ((SeriesInfoModel.Episodes) model).getTitle();
            image = ((SeriesInfoModel.Episodes) model).getMovie_image();
        } else if (model instanceof SeriesInfoModel.Seasons) {
            name = ((SeriesInfoModel.Seasons) model).getName();
        }
        holder.titleText.setText(name);
        holder.titleText.setPadding(textPaddingHorizontal, textPaddingVertical, textPaddingHorizontal, textPaddingVertical);
        if (gridWidth > 0) {
            // Example: gridWidth 1200, six columns and itemMargin 10 give 1200/6 - 20 = 180 px
            // wide and 180*3/2 = 270 px tall, a 2:3 poster. The division is integer division.
            int width = gridWidth / columnCount - 2 * itemMargin;
            ViewGroup.LayoutParams params = holder.contentView.getLayoutParams();
            params.width = width;
            params.height = width * 3 / 2;
            holder.contentView.setLayoutParams(params);
        }
        // The poster loads on every bind, so a recycled cell replaces the previous row's poster,
        // with the placeholder shown meanwhile.
        Glide.with(context).load(image).placeholder(R.drawable.place_holder_small).into(holder.posterImage);
        // Click and focus are attached to the inner content view, the same view that is sized and
        // scaled.
        holder.contentView.setOnClickListener(v -> {
            int current = holder.getBindingAdapterPosition();
            if (current != RecyclerView.NO_POSITION) {
                // The item is fetched by the current position, so the click matches the row shown
                // now rather than the one first bound.
                listener.onItemClick(holder, (BaseModel) items.get(current), current);
            }
        });
        holder.contentView.setOnFocusChangeListener((v, hasFocus) -> {
            float scale = hasFocus ? scaleFactor : 1f;
            // Gaining focus scales the view to scaleFactor and losing it returns to 1, both over
            // 150 ms. The target is absolute, so repeated focus changes never stack the scaling.
            v.animate().scaleX(scale).scaleY(scale).setDuration(150).start();
            if (hasFocus) {
                // Only focus gain is reported. The position may be NO_POSITION while an update is
                // pending.
                listener.onItemSelected(holder.getBindingAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
