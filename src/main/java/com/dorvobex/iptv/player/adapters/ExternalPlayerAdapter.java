/*
 * Binds ExternalPlayerModel entries to rows and forwards click, long click and focus change on
 * each row's itemLayout view to the listener, with the row's position at the time of the event.
 * The list is held as given, and null counts as empty.
 */
package com.dorvobex.iptv.player.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.models.ExternalPlayerModel;

import java.util.List;

/** External player apps, one row each with the app's name and package. */
public class ExternalPlayerAdapter extends RecyclerView.Adapter<ExternalPlayerAdapter.PlayerItemHolder> {

    /**
     * All three methods must be implemented; focus events report both gaining and losing focus.
     */
    public interface ItemClickInterface {
        void onItemFocusChanged(PlayerItemHolder holder, int position, boolean focused);

        void onItemClick(PlayerItemHolder holder, int position);

        void onItemLongClick(PlayerItemHolder holder, int position);
    }

    public final Context context;
    public final List<ExternalPlayerModel> players;
    public final ItemClickInterface listener;

    public ExternalPlayerAdapter(Context context, List<ExternalPlayerModel> players, ItemClickInterface listener) {
        this.context = context;
        this.players = players;
        this.listener = listener;
    }

    @NonNull
    @Override
    public PlayerItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PlayerItemHolder(LayoutInflater.from(context).inflate(R.layout.adapter_external_player, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PlayerItemHolder holder, int position) {
        ExternalPlayerModel player = players.get(position);
        holder.nameText.setText(player.getPlayer_name());
        holder.packageText.setText(player.getPlayer_package_name());
        // The listeners go on itemLayout, the inner view found by id, so that view rather than the
        // row root receives clicks and focus.
        holder.itemLayout.setOnClickListener(v -> listener.onItemClick(holder, holder.getBindingAdapterPosition()));
        holder.itemLayout.setOnLongClickListener(v -> {
            listener.onItemLongClick(holder, holder.getBindingAdapterPosition());
            // Consumes the long press so no click follows.
            return true;
        });
        // Reported both on gaining and on losing focus, with the flag telling which.
        holder.itemLayout.setOnFocusChangeListener((v, focused) -> listener.onItemFocusChanged(holder, holder.getBindingAdapterPosition(), focused));
    }

    @Override
    public int getItemCount() {
        return players == null ? 0 : players.size();
    }

    public static class PlayerItemHolder extends RecyclerView.ViewHolder {
        public final LinearLayout itemLayout;
        public final TextView nameText;
        public final TextView packageText;

        public PlayerItemHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.itemLayout);
            nameText = itemView.findViewById(R.id.player_name);
            packageText = itemView.findViewById(R.id.player_package);
        }
    }
}
