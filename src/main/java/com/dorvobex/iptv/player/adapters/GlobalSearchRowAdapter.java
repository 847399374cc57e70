/*
 * Binds search results of three kinds (live channels with EPG, VOD titles and series) into rows
 * that show a title, an icon loaded through Glide and a favourite badge. setItems replaces the
 * backing list and redraws every row. bindItem picks the title, logo, scaling and placeholder from
 * the item's runtime type. A tap passes the item to the click listener. A long press passes it
 * along with a Runnable that re-reads the favourite flag and refreshes only that row's badge, so
 * the badge changes only when the listener runs it.
 */
package com.dorvobex.iptv.player.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import java.util.ArrayList;
import java.util.List;

import com.bumptech.glide.request.RequestOptions;

/**
 * Extends the raw Adapter type, so onBindViewHolder receives the base ViewHolder and casts it to
 * RowViewHolder.
 */
public class GlobalSearchRowAdapter extends RecyclerView.Adapter {

    public interface OnItemClickListener {
        void onItemClick(BaseModel item);
    }

    public interface OnItemLongClickListener {
        /**
         * onFavouriteChanged refreshes the badge of the long-pressed row; the receiver decides
         * when, or whether, to run it.
         */
        void onItemLongClick(BaseModel item, Runnable onFavouriteChanged);
    }

    public static class RowViewHolder extends RecyclerView.ViewHolder {
        public final LinearLayout container;
        public final ImageView icon;
        public final TextView titleText;
        public final TextView favouriteBadge;

        public RowViewHolder(@NonNull View itemView) {
            super(itemView);
            // Looks up the row's views once, by resource id, so binding does no further view
            // searches.
            container = itemView.findViewById(2131428062);
            icon = itemView.findViewById(2131427903);
            titleText = itemView.findViewById(2131428641);
            favouriteBadge = itemView.findViewById(2131428637);
        }
    }

    /**
     * setItems copies elements into this list, so later changes to the caller's list are not shown
     * until setItems is called again.
     */
    public final List<BaseModel> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public final OnItemClickListener clickListener;
    /**
     * The long-press lambda reads this field at press time, so a listener set after rows are bound
     * still takes effect.
     */
    public OnItemLongClickListener longClickListener;

    public GlobalSearchRowAdapter(Context context, OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        clickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Null clears the list. notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(@Nullable List<BaseModel> data) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RowViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131624115, parent, false);
        return new RowViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates RowViewHolder instances.
        bindItem((RowViewHolder) holder, position);
    }

    public void bindItem(@NonNull RowViewHolder holder, int position) {
        BaseModel item = items.get(position);

        // These defaults stay in place for a type that matches no branch, and for a live wrapper
        // whose inner model is null: empty title, no logo, center crop and the default
        // placeholder.
        String title = "";
        String logo = null;
        boolean useFitCenter = false;
        int placeholderDrawable = 2131230955;

        if (item instanceof LiveChannelWithEpgModel) {
            LiveChannelWithEpgModel liveAndEpg = (LiveChannelWithEpgModel) item;
            LiveChannelModel liveChannelModel = liveAndEpg.getLiveTVModel();
            if (liveChannelModel != null) {
                title = liveChannelModel.getName();
                logo = liveChannelModel.getStream_icon();
                useFitCenter = true;
                // Live channels use a different placeholder drawable
                placeholderDrawable = 2131231303;
            }
        } else if (item instanceof VodModel) {
            VodModel vod = (VodModel) item;
            title = vod.getName();
            logo = vod.getStream_icon();
        } else if (item instanceof SeriesModel) {
            SeriesModel series = (SeriesModel) item;
            title = series.getName();
            logo = series.getStream_icon();
        }

        // The badge is recomputed on every bind because a recycled holder may still show the
        // previous item's state.
        boolean isFav = isFavourite(item);
        holder.favouriteBadge.setVisibility(isFav ? View.VISIBLE : View.GONE);

        // A model may return a null name, which is shown as empty text.
        holder.titleText.setText(title != null ? title : "");

        holder.icon.setScaleType(useFitCenter
                ? ImageView.ScaleType.FIT_CENTER
                : ImageView.ScaleType.CENTER_CROP);

        RequestOptions options = new RequestOptions()
                .placeholder(placeholderDrawable)
                .error(placeholderDrawable);

        // The Glide transformation matches the ImageView scale type chosen above, so the loaded
        // bitmap and the view crop the same way.
        options = useFitCenter ? options.fitCenter() : options.centerCrop();

        // A null or empty logo loads the placeholder resource itself, so the request still
        // replaces whatever image a recycled holder showed.
        Object loadTarget = TextUtils.isEmpty(logo) ? placeholderDrawable : logo;
        Glide.with(holder.icon.getContext())
                .load(loadTarget)
                .apply(options)
                .into(holder.icon);

        // Listeners are set again on each bind because the holder may now show a different item.
        holder.container.setOnClickListener(v -> onItemClick(item, v));
        holder.container.setOnLongClickListener(v -> onItemLongClick(item, holder, v));
    }

    public final void onItemClick(BaseModel item, View v) {
        if (clickListener != null) {
            clickListener.onItemClick(item);
        }
    }

    /**
     * Returning true consumes the long press. With no listener it returns false, leaving the
     * view's default handling.
     */
    public final boolean onItemLongClick(BaseModel item, RowViewHolder holder, View v) {
        if (longClickListener != null) {
            longClickListener.onItemLongClick(item, () -> updateFavouriteBadge(item, holder));
            return true;
        }
        return false;
    }

    public static void updateFavouriteBadge(BaseModel item, RowViewHolder holder) {
        boolean isFav = isFavourite(item);
        holder.favouriteBadge.setVisibility(isFav ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false for unknown types and for a live wrapper without a channel model.
     */
    public static boolean isFavourite(BaseModel item) {
        if (item instanceof LiveChannelWithEpgModel) {
            LiveChannelModel live = ((LiveChannelWithEpgModel) item).getLiveTVModel();
            return live != null && live.isFavourite();
        } else if (item instanceof VodModel) {
            return ((VodModel) item).isFavourite();
        } else if (item instanceof SeriesModel) {
            return ((SeriesModel) item).isFavourite();
        }
        return false;
    }
}
