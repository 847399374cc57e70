/*
 * Shows catch-up TV content as a category column beside a channel grid. Both lists load from
 * ContentRepository on AsyncTasks, and a channel click either plays the channel or, on long click,
 * opens a side popup. Inside CatchupActivity with no listener, LoadCategoriesTask fills the
 * categories, selectFirstMatchingChannel picks one, and selectCategory starts LoadChannelsTask for
 * it. In any other host the category grid is hidden and channels load straight for the category
 * passed in. The listener and parental-control flags are static fields written by newInstance and
 * read in onCreate, so every instance shares them.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.PlaybackLauncher;

import app.dao.ContentRepository;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.CatchupActivity;
import com.dorvobex.iptv.player.activities.GlobalSearchActivity;
import com.dorvobex.iptv.player.adapters.CatchupChannelAdapter;
import com.dorvobex.iptv.player.adapters.CategoryAdapter;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.common.CustomInterface;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.views.LiveVerticalGridView;
import com.dorvobex.iptv.player.views.PageHeaderView;

import java.util.ArrayList;
import java.util.List;

public class CatchupFragment extends Fragment {

    /**
     * Read from the "param1" argument in onCreate, and passed on to repository queries, the player
     * intent and global search.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Starts as the "param2" argument and is replaced by selectCategory whenever a category is
     * chosen. It drives the channel query and the header subtitle.
     */
    public String categoryName;

    public PageHeaderView      header;
    /**
     * Only filled and shown in catch-up mode. In other hosts loadData hides it.
     */
    public LiveVerticalGridView categoryGrid;
    public VerticalGridView     channelGrid;
    public TextView            emptyText;
    public ProgressBar         progressBar;

    public Activity activity;
    public CategoryAdapter categoryAdapter;

    /**
     * Time of the last accepted category click, on the SystemClock.elapsedRealtime scale, used to
     * drop repeated clicks.
     */
    public long lastClickTime = 0;
    /**
     * Raw list holding the loaded category models. The click, lookup and selection code casts its
     * entries to BaseModel and LiveChannelModel.
     */
    public List models = new ArrayList<>();
    /**
     * Static, so it is shared by every instance. The latest newInstance call overwrites it, and it
     * decides both the mode and how playChannel hands a channel on.
     */
    public static CustomInterface.onMultiListener multiListener;
    /**
     * Copy of the static listener taken in onCreate, so onDestroy can tell whether the shared
     * value still belongs to this instance.
     */
    private CustomInterface.onMultiListener ownListener;
    /**
     * Set once in onCreate. Later code uses it to switch between the full catch-up screen and the
     * plain channel list.
     */
    public boolean isCatchupActivity = false;
    /**
     * Static parental-control flags passed to every repository query and to global search.
     */
    public static boolean usingParentControl = false;
    public static boolean parentControlKey = false;
    /**
     * Adapter position of the last selected channel card, kept up to date by the channel grid's
     * selection listener.
     */
    public int selectedChannelIndex;
    /**
     * The options popup currently open, if any. It is replaced on each long click and cleared in
     * onDestroyView.
     */
    public Dialog popupDialog;

    // ── Lifecycle ─────────────────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        if (getArguments() != null) {
            connectionInfo = getArguments().getParcelable("param1");
            categoryName = getArguments().getString("param2");
        }
        // Catch-up mode needs two things: no listener was given through newInstance, and the host
        // is CatchupActivity. A listener always forces the plain channel-list mode, whatever the
        // host is.
        isCatchupActivity = (multiListener == null && activity instanceof CatchupActivity);
        // Remembers which listener this instance was created with, before a later newInstance can
        // overwrite the static field.
        ownListener = multiListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the shared listener only if no later instance has replaced it.
        if (ownListener != null && multiListener == ownListener) {
            multiListener = null;
        }
        ownListener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_catchup, container, false);
        bindViews(view);
        // Views must be bound before loadData, because updateHeader and the tasks write to them
        // straight away.
        loadData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes an open popup so the activity-bound dialog does not stay on screen after the
        // fragment's views are gone.
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = null;
    }

    // ── DPAD navigation ──────────────────────────────────────────────────────

    /**
     * Returns true when the key has been fully handled.
     */
    public boolean handleDpadUp(int keyCode, KeyEvent event) {
        // Only the press half of the key event is acted on. Both the release and every key other
        // than DPAD up fall through as unhandled.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;
        if (keyCode != KeyEvent.KEYCODE_DPAD_UP) return false;

        View focused = activity.getCurrentFocus();
        if (focused == null) return false;

        int id = focused.getId();

        // The header takes focus only from adapter position 0. In the four-column grid, cards at
        // positions 1 to 3 also sit in the top row, but they return false and the default focus
        // search handles them.
        if (id == R.id.card_channel
                && selectedChannelIndex == 0) {
            header.focusView.requestFocus();
            return true;
        }
        // Same rule for the category column: focus moves to the header only when the first
        // category row is the one selected.
        if (id == R.id.category_item_layout
                && categoryGrid != null
                && categoryGrid.getSelectedPosition() == 0) {
            header.focusView.requestFocus();
            return true;
        }

        return false;
    }

    // ── View binding ──────────────────────────────────────────────────────────

    private void bindViews(View view) {
        header = view.findViewById(R.id.page_header);
        categoryGrid = view.findViewById(R.id.recycler_category);
        channelGrid = view.findViewById(R.id.recycler_channel);
        emptyText = view.findViewById(R.id.text_empty_channels);
        progressBar = view.findViewById(R.id.progress_loading);
    }

    // ── Data loading ──────────────────────────────────────────────────────────

    private void loadData() {
        // The header is set up before any data arrives. In catch-up mode the subtitle is refreshed
        // again once selectCategory picks a category.
        updateHeader();
        if (isCatchupActivity) {
            if (connectionInfo != null) {
                // Channels are not loaded here in catch-up mode. They load only after the
                // categories arrive and onPostExecute selects one.
                new LoadCategoriesTask().execute();
            }
        } else {
            if (categoryGrid != null) {
                categoryGrid.setVisibility(View.GONE);
            }
        }
        if (!isCatchupActivity) {
            // In list mode both the connection and a category are needed, because LoadChannelsTask
            // dereferences connectionInfo and queries by categoryName.
            if (connectionInfo != null && categoryName != null) {
                new LoadChannelsTask().execute();
            }
        }
    }

    // ── Async tasks ───────────────────────────────────────────────────────────

    public class LoadCategoriesTask extends AsyncTask<Void, Void, java.util.List<?>> {
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public List<?> doInBackground(Void... voids) {
            if (connectionInfo == null) {
                return new ArrayList<>();
            }
            // Asks for the live groups of this connection's uid under the "catch_up" type,
            // filtered by the static parental-control flags.
            return ContentRepository.initialize(activity)
                    .getLiveGroups(connectionInfo.getUid(), "catch_up", parentControlKey, usingParentControl);
        }

        @Override
        public void onPostExecute(List<?> categories) {
            super.onPostExecute(categories);
            progressBar.setVisibility(View.GONE);
            // The list is replaced rather than cleared in place, so the models list captured by an
            // earlier category adapter keeps its old contents. A null result leaves the list
            // empty.
            models = new ArrayList<>();
            if (categories != null) {
                models.addAll(categories);
            }
            showCategories(models);
            // Must run after showCategories, so that the adapter and grid exist when
            // selectCategory highlights the chosen position.
            selectFirstMatchingChannel();
        }
    }

    public class LoadChannelsTask extends AsyncTask<Void, Void, Void> {
        public List<LiveChannelWithEpgModel> channels;
        @Override
        public void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            // Gives focus to the spinner while loading, so focus does not stay on a channel card
            // that is about to be replaced.
            progressBar.requestFocus();
        }

        @Override
        public Void doInBackground(Void... voids) {
            // With no listener, channels are fetched by group name. With a listener, they are
            // fetched through the category query instead.
            if (multiListener == null) {
                channels = ContentRepository.initialize(activity)
                        .getLiveChannelsByGroup(connectionInfo.getUid(), categoryName, parentControlKey, usingParentControl);
            } else {
                channels = ContentRepository.initialize(activity)
                        .getLiveChannelsByCategory(connectionInfo.getUid(), categoryName, parentControlKey, usingParentControl);
            }
            return null;
        }

        @Override
        public void onPostExecute(Void unused) {
            super.onPostExecute(unused);
            progressBar.setVisibility(View.GONE);
            // Runs on the UI thread. It rebuilds the channel adapter from the fetched list, and a
            // null or empty list shows the empty-state text.
            showChannels(channels);
        }
    }

    // ── Categories ────────────────────────────────────────────────────────────

    private void showCategories(List categories) {
        if (categoryGrid == null) return;

        // With no categories the column is simply hidden. selectFirstMatchingChannel then shows
        // the empty message for the channels.
        if (categories == null || categories.isEmpty()) {
            categoryGrid.setVisibility(View.GONE);
            return;
        }

        categoryGrid.setVisibility(View.VISIBLE);

        (categoryAdapter = new CategoryAdapter(activity, categories, false, new CategoryAdapter.adapterInterface() {
            @Override
            public void onItemClicked(CategoryAdapter.CategoryViewHolder holder, int position) {
                // Ignore clicks repeated within 100 ms
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();

                // The position indexes the categories list captured when this adapter was built,
                // which is the same list the adapter displays.
                BaseModel model = (BaseModel) categories.get(position);
                if (model instanceof LiveChannelModel) {
                    selectCategory((LiveChannelModel) model, position);
                }
            }

            @Override
            public void onItemLongClicked(CategoryAdapter.CategoryViewHolder holder, int position) {
                // Not used
            }
        })).setItemDrawable(2131230827);


        // On TV the leanback grid sets its own single column without wrap-around. On other devices
        // a one-column GridLayoutManager is installed instead.
        if (PlaybackLauncher.detectTvMode(activity)) {
            categoryGrid.setNumColumns(1);
            categoryGrid.setLoop(false);
        } else {

            categoryGrid.setLayoutManager(new GridLayoutManager(activity, 1));
        }
        // Keeps the focused category in place when the grid lays itself out again, for example
        // after setSelectedPosition.
        categoryGrid.setPreserveFocusAfterLayout(true);

        categoryGrid.setAdapter(categoryAdapter);
    }

    /**
     * Makes one category current: it stores its name, tells a CatchupActivity host about it,
     * highlights the row, refreshes the subtitle and reloads the channels. A negative position
     * skips the highlighting but still reloads.
     */
    public final void selectCategory(LiveChannelModel model, int position) {
        if (model == null) return;

        categoryName = model.getCategory_name();

        if (activity instanceof CatchupActivity) {
            ((CatchupActivity) activity).currentlySelectedGroupName = categoryName;
        }

        if (categoryAdapter != null && position >= 0) {
            categoryAdapter.setSelectedPosition(position);
        }

        if (categoryGrid != null && position >= 0) {
            categoryGrid.setSelectedPosition(position);
        }

        updateHeader();
        new LoadChannelsTask().execute();
    }

    private void selectFirstMatchingChannel() {
        // With no categories, nothing can be selected, so the empty channel state is shown
        // directly and no channel task runs.
        if (models == null || models.isEmpty()) {
            channelGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }

        // The fallback order is: an exact match on the current category name, then the first entry
        // for which ContentRepository.isCategoryName is false, then index 0. For example, a null
        // categoryName always misses the first check.
        int selectedIndex = findChannelIndexByCategory(categoryName);

        if (selectedIndex == -1) {
            selectedIndex = findFirstNonEmptyCategoryIndex();
        }

        if (selectedIndex == -1) {
            selectedIndex = 0;
        }

        selectCategory((LiveChannelModel) models.get(selectedIndex), selectedIndex);
    }

    /**
     * Linear scan that returns the first index whose LiveChannelModel category name equals the
     * argument, or -1. Matching is case-sensitive, and entries of other model types are skipped.
     */
    public final int findChannelIndexByCategory(String category) {
        if (models == null || category == null) return -1;

        for (int i = 0; i < models.size(); i++) {
            BaseModel obj = (BaseModel) models.get(i);

            if (obj instanceof LiveChannelModel) {
                if (category.equals(((LiveChannelModel) obj).getCategory_name())) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * Returns the first LiveChannelModel entry whose name ContentRepository.isCategoryName
     * rejects, or -1 when every entry is accepted or the list is empty.
     */
    public final int findFirstNonEmptyCategoryIndex() {
        if (models == null) return -1;

        for (int i = 0; i < models.size(); i++) {
            BaseModel obj = (BaseModel) models.get(i);

            if (obj instanceof LiveChannelModel) {
                if (!ContentRepository.isCategoryName(((LiveChannelModel) obj).getCategory_name())) {
                    return i;
                }
            }
        }

        return -1;
    }

    // ── Channels ──────────────────────────────────────────────────────────────

    public final void showChannels(List<LiveChannelWithEpgModel> channels) {
        // Each call builds a new adapter over the given list. The click callbacks index that same
        // list, so positions and channels stay in step.
        if (channels != null && channels.size() > 0) {
            channelGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            CatchupChannelAdapter adapter = new CatchupChannelAdapter(
                    activity, channels, isCatchupActivity,
                    new CatchupChannelAdapter.adapterInterface() {
                        @Override
                        public void onItemLongClicked(CatchupChannelAdapter.ChannelViewHolder holder, int position) {
                            showChannelOptions(channels.get(position));
                        }
                        @Override
                        public void onItemClicked(CatchupChannelAdapter.ChannelViewHolder holder, int position) {
                            playChannel(channels.get(position));
                        }
                    });

            channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int  position, int subPosition) {
                    super.onChildViewHolderSelected(parent, child, position, subPosition);
                    // Focus is pushed onto the first card explicitly when it becomes selected, for
                    // example after setSelectedPosition(0) below.
                    if (position == 0) {
                        ((CatchupChannelAdapter.ChannelViewHolder)child).itemView.requestFocus();
                    }
                    selectedChannelIndex = position;
                }
            });

            if (PlaybackLauncher.detectTvMode(activity)) {
                // On TV the catch-up screen uses a four-column card grid with scaled, sized and
                // spaced items. The plain list uses one column with the adapter's defaults.
                channelGrid.setNumColumns(isCatchupActivity ? 4 : 1);

                if (isCatchupActivity) {
                    adapter.setItemScale(1.2f);
                    adapter.setItemSize(36);
                    adapter.setItemMargins(8, 6);
                    channelGrid.setVerticalSpacing(6);
                    channelGrid.setHorizontalSpacing(12);
                }
            } else {
                if (isCatchupActivity) {
                    channelGrid.setLayoutManager(new GridLayoutManager(activity, 4));
                    channelGrid.setVerticalSpacing(16);
                    channelGrid.setHorizontalSpacing(32);

                } else {
                    channelGrid.setLayoutManager(new LinearLayoutManager(activity));
                }
            }

            channelGrid.setAdapter(adapter);
            channelGrid.setSelectedPosition(0);
            if (isCatchupActivity) {
                // Posted so that it runs after layout, when channelGrid.getWidth() returns the
                // measured width rather than 0.
                channelGrid.post(() -> adjustAdapterWidth(adapter));
            }
        } else {
            if (isCatchupActivity) {
                // INVISIBLE keeps the grid's space in the catch-up layout, while the plain list
                // collapses it with GONE.
                channelGrid.setVisibility(View.INVISIBLE);
            } else {
                channelGrid.setVisibility(View.GONE);
            }
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(activity.getString(R.string.err_no_channels_found));
            // Focus goes to the empty message so that DPAD navigation still has a target when no
            // cards exist.
            emptyText.requestFocus();
        }
    }

    /**
     * Gives the adapter the grid's current pixel width and rebinds every item, so the cards can
     * size themselves to fit.
     */
    public final void adjustAdapterWidth(CatchupChannelAdapter adapter) {
        int width = channelGrid.getWidth();
        adapter.setContainerWidth(width);
        adapter.notifyDataSetChanged();
    }

    // ── Header ────────────────────────────────────────────────────────────────

    private void updateHeader() {

        // Only a CatchupActivity host shows the header: a fixed title, the category as subtitle
        // (empty when null) and no action views. Any other host hides the whole header.
        if (activity instanceof CatchupActivity) {
            header.titleText.setText(activity.getString(R.string.nav_catchup_tv));
            if (categoryName != null) {
                header.subtitleText.setText(categoryName);
            } else
                header.subtitleText.setText("");
            header.extraActionView.setVisibility(View.GONE);
            header.actionView.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.GONE);
        }
    }

    // ── Channel options popup ─────────────────────────────────────────────────

    public final void showChannelOptions(LiveChannelWithEpgModel channel) {
        // Any popup already open is dismissed first, so at most one options dialog exists at a
        // time.
        if (CatchupFragment.this.activity == null || channel == null) return;

        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }

        LayoutInflater inflater = LayoutInflater.from(activity);
        View popupView = inflater.inflate(R.layout.popup_layout, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        ArrayList<String> items = new ArrayList<>();
        items.add(activity.getString(R.string.global_search));
        items.add(activity.getString(R.string.play_it));
        items.add(activity.getString(2131886653));

        // TV devices get a different row layout for the popup items than touch devices.
        int rowLayout = PlaybackLauncher.detectTvMode(activity)
                ? R.layout.new_popup_items
                : R.layout.popup_items;

        recyclerView.setAdapter(new PopupAdapter(activity, items,
                new PopupAdapter.ItemClickInterface() {
                    @Override
                    public void onItemClick(PopupAdapter.PopupViewHolder holder, int position) {
                        // Rows are told apart by comparing their text with the localized strings,
                        // not by position. Whatever row is chosen, the dialog is then dismissed.
                        String title = items.get(position);
                        if (title.equals(activity.getString(R.string.global_search))) {
                            openGlobalSearch();
                        } else if (title.equals(activity.getString(R.string.play_it))) {
                            playChannel(channel);
                        }
                        if (popupDialog != null && popupDialog.isShowing())
                            popupDialog.dismiss();
                    }
                }, rowLayout));

        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The popup takes 30% of the screen width at full height. For example, a 1920-pixel-wide
        // display gives Math.round(576.0) = 576 pixels.
        int popupWidth = Math.round(metrics.widthPixels * 0.3f);

        popupDialog = new Dialog(activity,
                android.R.style.Theme_Translucent_NoTitleBar);
        popupDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        popupDialog.setContentView(popupView);

        if (popupDialog.getWindow() != null) {
            popupDialog.getWindow().setLayout(popupWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            // Gravity.END together with a transparent background makes the popup look like a panel
            // docked to the trailing edge of the screen.
            popupDialog.getWindow().setGravity(Gravity.END);
            popupDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        popupDialog.show();

        // Focus moves into the popup's root first, so that DPAD input reaches the dialog before
        // the first row has been laid out.
        popupView.setFocusableInTouchMode(true);
        popupView.requestFocus();
        recyclerView.setFocusable(true);
        recyclerView.setFocusableInTouchMode(true);

        // Focus is deferred until after the popup rows are attached. If
        // findViewHolderForAdapterPosition(0) gives no holder yet, requestFocusWhenReady calls
        // scrollToPosition(0) and retries focusFirstItem once after 50 ms.
        recyclerView.post(() -> requestFocusWhenReady(recyclerView));
    }

    /**
     * Second attempt for requestFocusWhenReady. If row 0 is still not bound, it does nothing and
     * focus stays on the RecyclerView.
     */
    public static void focusFirstItem(RecyclerView recyclerView) {
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
        if (vh != null) vh.itemView.requestFocus();
    }

    public static void requestFocusWhenReady(RecyclerView recyclerView) {
        // Puts focus on the list itself first, so that focus lands inside it even when the row is
        // not ready yet.
        recyclerView.requestFocus();
        RecyclerView.ViewHolder vh = recyclerView.findViewHolderForAdapterPosition(0);
        if (vh != null) {
            vh.itemView.requestFocus();
        } else {
            recyclerView.scrollToPosition(0);
            recyclerView.postDelayed(() -> focusFirstItem(recyclerView), 50);
        }
    }

    // ── Navigation ────────────────────────────────────────────────────────────

    public final void playChannel(LiveChannelWithEpgModel model) {
        if (model == null) return;

        // With a listener, the channel is handed back to the host. Otherwise CatchupActivity is
        // opened with the connection, the current category and the channel as extras.
        if (multiListener != null) {
            multiListener.onChannelSelected(model);
        } else {
            Intent intent = new Intent(activity, CatchupActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfo);
            intent.putExtra("currentlySelectedGroupName", categoryName);
            intent.putExtra("liveChannelWithEpgModel", model);
            startActivity(intent);
        }
    }

    public final void openGlobalSearch() {
        if (activity == null || connectionInfo == null) return;
        // Opens search limited to the "catch_up" scope and passes the current parental-control
        // flags along.
        Intent intent = new Intent(activity, GlobalSearchActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("extra_search_scope", "catch_up");
        intent.putExtra("USING_PARENT_CONTROL_KEY", usingParentControl);
        intent.putExtra("PARENT_CONTROL_KEY", parentControlKey);
        startActivity(intent);
    }

    /**
     * Stores the connection and category as fragment arguments, which onCreate reads back. The
     * listener and parental flags go into static fields instead, so the values from the latest
     * call apply to every instance. This must run before the new fragment's onCreate, which reads
     * multiListener to choose its mode.
     */
    public static CatchupFragment newInstance(ConnectionInfoModel connectionInfoModel, String currentlySelectedGroupName,
            boolean usingParentControlKey, boolean parentControl, CustomInterface.onMultiListener listener) {
        CatchupFragment fragment = new CatchupFragment();
        Bundle args = new Bundle();
        args.putParcelable("param1", connectionInfoModel);
        args.putString("param2", currentlySelectedGroupName);
        fragment.setArguments(args);
        multiListener     = listener;
        usingParentControl = usingParentControlKey;
        parentControlKey   = parentControl;
        return fragment;
    }
}
