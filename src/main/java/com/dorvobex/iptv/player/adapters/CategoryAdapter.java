/*
 * Shows a list whose items may be live channels, VOD, series or seasons, and reads each row's name
 * and lock flag by runtime type. The screen marks one row through setSelectedPosition, which
 * redraws only the old and the new row. The background setters redraw the whole list. Clicks and
 * long clicks go to the listener through its chain of defaults, and they are dropped when the row
 * has no position or there is no listener.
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

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;

import java.util.List;

/**
 * Category rows (live groups, movie and series categories): the category name, the selected row
 * marked, and with showLockState a lock on the categories under parental control.
 */
public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Callers implement one pair of these names; each name the adapter calls passes on to the
     * next, so any pair receives the clicks and long clicks.
     */
    public interface adapterInterface {
        /**
         * Overriding only onMenuClick is enough to receive long clicks; if nothing is overridden,
         * both kinds of click are ignored.
         */
        default void onItemClick(CategoryViewHolder holder, int position) {
            onItemClicked(holder, position);
        }

        default void onItemClicked(CategoryViewHolder holder, int position) {
            onCategoryClicked(holder, position);
        }

        default void onCategoryClicked(CategoryViewHolder holder, int position) {
        }

        default void onItemLongClick(CategoryViewHolder holder, int position) {
            onItemLongClicked(holder, position);
        }

        default void onItemLongClicked(CategoryViewHolder holder, int position) {
            onCategoryLongClicked(holder, position);
        }

        default void onCategoryLongClicked(CategoryViewHolder holder, int position) {
            onMenuClick(holder, position);
        }

        default void onMenuClick(CategoryViewHolder holder, int position) {
        }
    }

    public final Context context;
    /**
     * Untyped list; an item of any other type binds with a null name and no lock.
     */
    public final List list;
    public final boolean showLockState;
    public final adapterInterface listener;
    /**
     * NO_POSITION means no row is marked.
     */
    public int selectedPosition = RecyclerView.NO_POSITION;
    public int itemBackground;

    public CategoryAdapter(Context context, List list, boolean showLockState, adapterInterface listener) {
        this.context = context;
        this.list = list;
        this.showLockState = showLockState;
        this.listener = listener;
    }

    /**
     * Example: with the selection at 2, setting 5 redraws rows 2 and 5; starting from NO_POSITION,
     * only the new row is redrawn.
     */
    public void setSelectedPosition(int position) {
        int previous = selectedPosition;
        selectedPosition = position;
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
    }

    /**
     * Same as setSelectedPosition under another name.
     */
    public void setSelectedItem(int position) {
        setSelectedPosition(position);
    }

    /** Background drawable of every row, in place of the row layout's own. */
    public void setItemBackground(int drawableRes) {
        // Zero, the default, leaves each row's background as the view already has it.
        itemBackground = drawableRes;
        notifyDataSetChanged();
    }

    /**
     * Both this and setSelectorResource are other names for setItemBackground.
     */
    public void setItemDrawable(int drawableRes) {
        setItemBackground(drawableRes);
    }

    public void setSelectorResource(int drawableRes) {
        setItemBackground(drawableRes);
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CategoryViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder holder, int position) {
        Object item = list.get(position);
        String name = null;
        boolean locked = false;
        if (item instanceof LiveChannelModel) {
            name = ((LiveChannelModel) item).getCategory_name();
            locked = ((LiveChannelModel) item).isParental_control();
        } else if (item instanceof VodModel) {
            name = ((VodModel) item).getCategory_name();
            locked = ((VodModel) item).isParental_control();
        } else if (item instanceof SeriesModel) {
            name = ((SeriesModel) item).getCategory_name();
            locked = ((SeriesModel) item).isParental_control();
        } else if (item instanceof SeriesInfoModel.Seasons) {
            // Seasons carry no lock flag, so they never show the lock.
            name = ((SeriesInfoModel.Seasons) item).getName();
        }
        holder.nameText.setText(name);
        // The lock shows only when the adapter was built with showLockState and the item is
        // locked.
        holder.lockIcon.setVisibility(showLockState && locked ? View.VISIBLE : View.GONE);
        if (itemBackground != 0) {
            holder.itemView.setBackgroundResource(itemBackground);
        }
        // Set again on every bind, so a recycled row does not keep the mark of the row it showed
        // before.
        holder.itemView.setSelected(position == selectedPosition);
        holder.itemView.setOnClickListener(v -> {
            // Read at click time; NO_POSITION means the row is no longer bound to an item, and the
            // click is then dropped.
            int clicked = holder.getBindingAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemClick(holder, clicked);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int clicked = holder.getBindingAdapterPosition();
            if (clicked != RecyclerView.NO_POSITION && listener != null) {
                listener.onItemLongClick(holder, clicked);
            }
            // True even without a listener, so the long press is always consumed.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameText;
        public final ImageView lockIcon;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.category_name);
            lockIcon = itemView.findViewById(R.id.category_lock);
        }
    }
}
