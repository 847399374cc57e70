/*
 * Binds LiveChannelWithEpgModel entries to channel rows and routes clicks, long clicks and keys to
 * a listener whose methods all have defaults, so each screen overrides only the names it uses. A
 * long click goes to the listener first. Only if the listener returns false does the adapter open
 * its own side-panel menu (with rowMenu) or ask the screen for its options. The menu loads the
 * external players on a background task. Its favourite and removal actions write to
 * ContentRepository first, then update the held list and model on the main thread, and then notify
 * the listener. menuDialog keeps the open panel so that handleBackPressed can close it.
 */
package com.dorvobex.iptv.player.adapters;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.models.ExternalPlayerModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.utils.FocusHelper;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import java.util.ArrayList;
import java.util.List;

import app.dao.ContentRepository;

/**
 * The channels of a group: number, name, a star on favourites, with the logo in the "logo" view
 * mode; the playing channel's row is marked. A long click that the screen leaves unhandled opens
 * the row's menu (play in a player, favourites, removal from the recently watched list, search)
 * where the screen asks for it, and the screen's options otherwise.
 */
public class ClassicChannelAdapter extends RecyclerView.Adapter<ClassicChannelAdapter.ChannelViewHolder> {

    /**
     * Live TV, its full-screen overlay and the picture-in-picture list each implement their own
     * set of these names; every name the adapter calls passes on to the next one of its kind.
     */
    public interface adapterInterface {
        /**
         * Plain clicks run onItemClick, then the three-argument onChannelClicked, then
         * onChannelSelected. Player choices run onPlayerSelected, then onPlayWithPlayer, then the
         * four-argument onChannelClicked, which is a separate overload.
         */
        default void onItemClick(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position) {
            onChannelClicked(holder, channel, position);
        }

        default void onChannelClicked(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position) {
            onChannelSelected(holder, channel, position);
        }

        default void onChannelSelected(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position) {
        }

        default void onPlayerSelected(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position, String player) {
            onPlayWithPlayer(holder, channel, position, player);
        }

        default void onPlayWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position, String player) {
            onChannelClicked(holder, channel, position, player);
        }

        default void onChannelClicked(RecyclerView.ViewHolder holder, LiveChannelModel channel, int position, String player) {
        }

        /**
         * Returning true tells the adapter the screen handled the long click, so the adapter shows
         * nothing.
         */
        default boolean onItemLongClick(RecyclerView.ViewHolder holder, int position) {
            return onChannelLongClicked(holder, position);
        }

        default boolean onChannelLongClicked(RecyclerView.ViewHolder holder, int position) {
            return false;
        }

        default void onMenuRequested() {
            onShowOptions();
        }

        default void onShowOptions() {
        }

        default void onSearchRequested() {
        }

        /**
         * True consumes the right key; false leaves it to the default focus movement.
         */
        default boolean onPreviewFocusRequested(RecyclerView.ViewHolder holder, int position) {
            return false;
        }

        default void onChannelsChanged() {
        }
    }

    public final Context context;
    /**
     * Untyped list; every bind and every lookup casts its items to LiveChannelWithEpgModel.
     */
    public final List channels;
    /**
     * Matched by stream id against each row to colour the playing channel.
     */
    public LiveChannelWithEpgModel selectedChannel;
    public final boolean showNumbers;
    public final boolean rowMenu;
    public final String category;
    public final adapterInterface listener;
    /**
     * Only the value "logo" makes rows show logos.
     */
    public final String viewMode;
    /**
     * Passed back into FocusHelper.showSidePanel each time the menu opens, and replaced by what
     * that call returns.
     */
    public Dialog menuDialog;

    public ClassicChannelAdapter(Context context, List channels, LiveChannelWithEpgModel selectedChannel, boolean showNumbers,
                                 boolean rowMenu, String category, adapterInterface listener, String viewMode) {
        this.context = context;
        this.channels = channels;
        this.selectedChannel = selectedChannel;
        this.showNumbers = showNumbers;
        this.rowMenu = rowMenu;
        this.category = category;
        this.listener = listener;
        this.viewMode = viewMode;
    }

    public void setSelectedChannel(LiveChannelWithEpgModel channel) {
        selectedChannel = channel;
        // The whole list is redrawn because the position of the previously playing row is not
        // tracked.
        notifyDataSetChanged();
    }

    /** Closes the row's menu when it is open; true when it was. */
    public boolean handleBackPressed() {
        if (menuDialog != null && menuDialog.isShowing()) {
            menuDialog.dismiss();
            return true;
        }
        return false;
    }

    @NonNull
    @Override
    public ChannelViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_classic_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelViewHolder holder, int position) {
        LiveChannelModel channel = ((LiveChannelWithEpgModel) channels.get(position)).getLiveTVModel();
        // The number text is filled in even when it is hidden.
        holder.numberText.setVisibility(showNumbers ? View.VISIBLE : View.GONE);
        holder.numberText.setText(String.valueOf(channel.getNum()));
        holder.nameText.setText(channel.getName());
        holder.favouriteIcon.setVisibility(channel.isFavourite() ? View.VISIBLE : View.GONE);
        // viewMode is fixed for each adapter, so rows never switch modes; outside "logo" mode the
        // logo view keeps its layout visibility.
        if ("logo".equals(viewMode)) {
            holder.logoImage.setVisibility(View.VISIBLE);
            Glide.with(context).load(channel.getStream_icon()).placeholder(R.drawable.placeholder_channel)
                    .error(R.drawable.placeholder_channel).into(holder.logoImage);
        }
        // Stream ids are compared with equals, so a different model object for the same stream
        // still counts as playing.
        boolean playing = selectedChannel != null && selectedChannel.getLiveTVModel() != null
                && channel.getStream_id().equals(selectedChannel.getLiveTVModel().getStream_id());
        // Set on every bind because rows are recycled: the playing row takes the focused colour
        // and all other rows white.
        holder.nameText.setTextColor(context.getColor(playing ? R.color.widget_focused : android.R.color.white));
        // The position is read at click time.
        holder.rootLayout.setOnClickListener(v -> listener.onItemClick(holder, channel, holder.getBindingAdapterPosition()));
        holder.rootLayout.setOnLongClickListener(v -> onLongClick(holder, channel));
        holder.rootLayout.setOnKeyListener((v, keyCode, event) -> onKey(holder, keyCode, event));
    }

    public final boolean onLongClick(ChannelViewHolder holder, LiveChannelModel channel) {
        // The listener sees the long click first and can claim it.
        if (listener.onItemLongClick(holder, holder.getBindingAdapterPosition())) return true;
        if (rowMenu) {
            showRowMenu(holder, channel);
        } else {
            listener.onMenuRequested();
        }
        // Always true, so a long press never also fires a click.
        return true;
    }

    public final boolean onKey(ChannelViewHolder holder, int keyCode, KeyEvent event) {
        // Only key-down events are handled; key-up returns false so other handlers still see it.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        // The screen's answer decides whether the right key is consumed.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            return listener.onPreviewFocusRequested(holder, holder.getBindingAdapterPosition());
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            listener.onMenuRequested();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            listener.onSearchRequested();
            return true;
        }
        return false;
    }

    /** Lists the players (the built-in one and the external players stored) and the row's actions. */
    public final void showRowMenu(ChannelViewHolder holder, LiveChannelModel channel) {
        // The repository is read off the main thread, and the menu is built in onPostExecute on
        // the main thread.
        new AsyncTask<Void, Void, List>() {
            @Override
            protected List doInBackground(Void... voids) {
                return ContentRepository.initialize(context).getExternalPlayers();
            }

            @Override
            protected void onPostExecute(List players) {
                List<String> items = new ArrayList<>();
                // The built-in player is always first, so index 0 always selects it.
                items.add(PlayerStrings.builtInPlayerName);
                for (Object player : players) {
                    items.add(((ExternalPlayerModel) player).getPlayer_package_name());
                }
                // Example: with two external players stored, items 0–2 are players and 3 is the
                // favourite toggle; "remove from list" follows only in Recently Watched, and
                // search comes last.
                int playerCount = items.size();
                String favourite = context.getString(channel.isFavourite() ? R.string.remove_from_favourites : R.string.add_to_favourites);
                items.add(favourite);
                // The category name is compared without regard to case.
                if ("Recently Watched".equalsIgnoreCase(category)) {
                    items.add(context.getString(R.string.remove_from_list));
                }
                items.add(context.getString(R.string.search));
                View panel = LayoutInflater.from(context).inflate(R.layout.popup_category_layout, null);
                RecyclerView list = panel.findViewById(R.id.popup_category_list);
                list.setLayoutManager(new LinearLayoutManager(context));
                list.setAdapter(new PopupAdapter(context, items, (row, index) -> {
                    // menuDialog is already assigned at this point, because it is set later in
                    // this same onPostExecute, before any item can be clicked.
                    menuDialog.dismiss();
                    String item = items.get(index);
                    // Read when the item is chosen, so a row that moved after the long press
                    // reports its new place.
                    int position = holder.getBindingAdapterPosition();
                    // An index below playerCount is a player row; the remaining rows are matched
                    // by their label text.
                    if (index < playerCount) {
                        listener.onPlayerSelected(holder, channel, position, item);
                    } else if (item.equals(favourite)) {
                        updateChannel(channel, position, false);
                    } else if (item.equals(context.getString(R.string.remove_from_list))) {
                        updateChannel(channel, position, true);
                    } else {
                        // Any other item is the search entry.
                        listener.onSearchRequested();
                    }
                }));
                // The previous dialog is passed in, and the returned dialog is kept for
                // handleBackPressed.
                menuDialog = FocusHelper.showSidePanel(context, panel, list, menuDialog);
            }
        }.execute();
    }

    /** Turns the channel's favourite mark over, or takes it off the recently watched list. */
    public final void updateChannel(LiveChannelModel channel, int position, boolean removeFromHistory) {
        // The repository write runs off the main thread; the list and model are updated in
        // onPostExecute.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                ContentRepository repository = ContentRepository.initialize(context);
                if (removeFromHistory) {
                    repository.deleteHistoryItem(channel.getConnection_id(), channel.getStream_id(), "live");
                } else {
                    // The new value is taken from the model before the model is changed; the model
                    // itself flips only after the write, in onPostExecute.
                    repository.setLiveFavorite(channel.getConnection_id(), channel.getStream_id(), !channel.isFavourite());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // Looked up again by identity instead of trusting the position from when the menu
                // opened, since the list may have changed while the task ran.
                int index = indexOfChannel(channel);
                if (removeFromHistory) {
                    if (index >= 0) {
                        // Removes from the held list itself, which is the same list object the
                        // caller passed in.
                        channels.remove(index);
                        notifyItemRemoved(index);
                    }
                } else {
                    // The local flip mirrors the stored value; the row redraws only if it is still
                    // in the list.
                    channel.setFavourite(!channel.isFavourite());
                    if (index >= 0) notifyItemChanged(index);
                }
                // Called even when the channel is no longer in the list.
                listener.onChannelsChanged();
            }
        }.execute();
    }

    /**
     * Compares by identity, so a different object for the same stream is not found.
     */
    private int indexOfChannel(LiveChannelModel channel) {
        if (channels == null) return -1;
        for (int i = 0; i < channels.size(); i++) {
            if (((LiveChannelWithEpgModel) channels.get(i)).getLiveTVModel() == channel) return i;
        }
        return -1;
    }

    @Override
    public int getItemCount() {
        return channels == null ? 0 : channels.size();
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        public final View rootLayout;
        public final View itemLayout;
        public final TextView numberText;
        public final ImageView logoImage;
        public final TextView nameText;
        public final ImageView favouriteIcon;

        public ChannelViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView;
            itemLayout = itemView.findViewById(R.id.channel_row);
            numberText = itemView.findViewById(R.id.channel_row_number);
            logoImage = itemView.findViewById(R.id.channel_row_logo);
            nameText = itemView.findViewById(R.id.channel_row_name);
            favouriteIcon = itemView.findViewById(R.id.channel_row_favourite);
        }
    }
}
