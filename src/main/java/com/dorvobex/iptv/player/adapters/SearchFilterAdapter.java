/*
 * Shows named filter options and marks the one whose value equals the current selection. setItems
 * replaces the options and the selection together, while setSelectedValue changes only the
 * selection. Both redraw every row. Each bind compares values with TextUtils.equals, so a null
 * selection matches an item whose value is also null. Taps go to the listener. The adapter never
 * changes the selection itself, so the listener must call setSelectedValue for the highlight to
 * move.
 */
package com.dorvobex.iptv.player.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SearchFilterAdapter extends RecyclerView.Adapter {

    public interface OnFilterClickListener {
        void onFilterClick(FilterItem item);
    }

    /**
     * name is the label the user sees; value is what the selection is compared against.
     */
    public static class FilterItem {
        public final String name;
        public final String value;

        public FilterItem(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    public static class FilterViewHolder extends RecyclerView.ViewHolder {
        public final TextView label;

        public FilterViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(2131428638);
        }
    }

    public final List<FilterItem> items = new ArrayList<>();
    public final LayoutInflater inflater;
    public final OnFilterClickListener clickListener;
    /**
     * Compared with FilterItem.value on every bind. A value that matches no item leaves all rows
     * unselected.
     */
    public String selectedValue;

    public SearchFilterAdapter(Context context, OnFilterClickListener listener) {
        inflater = LayoutInflater.from(context);
        clickListener = listener;
    }

    /**
     * Options and selection are set together, so a single redraw shows the new list with the right
     * row marked.
     */
    public void setItems(@Nullable List<FilterItem> data, String currentValue) {
        items.clear();
        if (data != null) {
            items.addAll(data);
        }
        this.selectedValue = currentValue;
        notifyDataSetChanged();
    }

    public void setSelectedValue(String value) {
        this.selectedValue = value;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FilterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131624116, parent, false);
        return new FilterViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((FilterViewHolder) holder, position);
    }

    public void bindItem(@NonNull FilterViewHolder holder, int position) {
        FilterItem item = items.get(position);
        holder.label.setText(item.name);
        // For example, with selectedValue "b", only the item whose value is "b" gets the selected
        // state, and every other row is cleared, including recycled ones.
        holder.label.setSelected(TextUtils.equals(item.value, selectedValue));
        holder.label.setOnClickListener(v -> onItemClick(item, v));
    }

    /**
     * Does nothing without a listener, so the tap has no visible effect.
     */
    public final void onItemClick(FilterItem item, View v) {
        if (clickListener != null) {
            clickListener.onFilterClick(item);
        }
    }
}
