/*
 * Lays out search results as a vertical list of titled sections, each holding a horizontal strip
 * of result rows. Every section holder owns its own GlobalSearchRowAdapter, created once in the
 * holder's constructor with the adapter's click and long-click listeners. Rebinding a section only
 * swaps that inner adapter's items. Listeners are handed over only when a holder is created, so
 * holders made before setOnItemLongClickListener keep the earlier, possibly null, long-click
 * listener.
 */
package com.dorvobex.iptv.player.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.models.BaseModel;

import java.util.ArrayList;
import java.util.List;

public class SectionAdapter extends RecyclerView.Adapter {

    /**
     * rows is kept by reference; its elements are copied into the inner adapter only when the
     * section is bound.
     */
    public static class SectionItem {
        public final String title;
        public final List<BaseModel> rows;

        public SectionItem(String title, List<BaseModel> rows) {
            this.title = title;
            this.rows = rows;
        }
    }

    public static class SectionViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final RecyclerView rowsView;
        public final GlobalSearchRowAdapter rowAdapter;

        public SectionViewHolder(@NonNull View itemView,
                          GlobalSearchRowAdapter.OnItemClickListener clickListener,
                          GlobalSearchRowAdapter.OnItemLongClickListener longClickListener) {
            super(itemView);
            title = itemView.findViewById(2131428639);
            rowsView = itemView.findViewById(2131428319);
            // A horizontal, non-reversed layout turns each section's results into a side-scrolling
            // strip.
            rowsView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // One inner adapter per holder; it is reused for whichever section the holder shows
            // next.
            rowAdapter = new GlobalSearchRowAdapter(itemView.getContext(), clickListener);
            rowAdapter.setOnItemLongClickListener(longClickListener);
            rowsView.setAdapter(rowAdapter);
        }

        public void bindRows(List<BaseModel> rows) {
            rowAdapter.setItems(rows);
        }
    }

    public final List<SectionItem> sections = new ArrayList<>();
    public final LayoutInflater inflater;
    public final GlobalSearchRowAdapter.OnItemClickListener clickListener;
    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards.
     */
    public GlobalSearchRowAdapter.OnItemLongClickListener longClickListener;

    public SectionAdapter(Context context, GlobalSearchRowAdapter.OnItemClickListener listener) {
        inflater = LayoutInflater.from(context);
        clickListener = listener;
    }

    public void setOnItemLongClickListener(GlobalSearchRowAdapter.OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /**
     * Null clears all sections. Every section is then rebound, which also resets each inner row
     * list.
     */
    public void setSections(@Nullable List<SectionItem> data) {
        sections.clear();
        if (data != null) {
            sections.addAll(data);
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SectionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(2131624117, parent, false);
        // Passes the current listeners into the new holder's inner adapter.
        return new SectionViewHolder(view, clickListener, longClickListener);
    }

    @Override
    public int getItemCount() {
        return sections.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindItem((SectionViewHolder) holder, position);
    }

    /**
     * A recycled holder gets the new section's title and rows, replacing the inner list
     * completely.
     */
    public void bindItem(@NonNull SectionViewHolder holder, int position) {
        SectionItem section = sections.get(position);
        holder.title.setText(section.title);
        holder.bindRows(section.rows);
    }
}
