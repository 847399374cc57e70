/*
 * Runs the live TV browsing screen inside LiveTVActivity: a category column, a channel column, a
 * preview or casting panel, and an upcoming-programme list below it. Most shared state lives on
 * the host activity (currentChannel, currentCategory, categoryList, categoryChannelsMap, saved
 * group scroll state), and this fragment reads and writes it as the user moves. The main path is
 * loadCategory: it loads a category's channels in the background, caches them on the activity and
 * rebuilds the channel adapter in bindChannelList, which calls showChannelDetails to fill the
 * programme list. Selection changes go through showPreview, which hands playback to the activity.
 * The live-preview preference chooses between two ConstraintSets and also changes focus links,
 * D-pad handling and back handling, while handleKeyDown and handleBackPress are public entry
 * points for key and back events.
 */
package com.dorvobex.iptv.player.fragments;

import adapter.SearchResultsAdapter;

import app.playback.DialogUtils;
import app.playback.PlaybackLauncher;

import app.dao.ContentRepository;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.CatchupActivity;
import com.dorvobex.iptv.player.activities.DashBoardActivity;
import com.dorvobex.iptv.player.activities.GlobalSearchActivity;
import com.dorvobex.iptv.player.activities.LiveTVActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesDetailActivity;
import com.dorvobex.iptv.player.activities.PipPlayer1Activity;
import com.dorvobex.iptv.player.activities.SettingListActivity;
import com.dorvobex.iptv.player.adapters.CategoryAdapter;
import com.dorvobex.iptv.player.adapters.ClassicChannelAdapter;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.casting.CastManager;
import com.dorvobex.iptv.player.common.CustomInterface$SortByListener;
import com.dorvobex.iptv.player.common.CustomInterface$deleteAlertInterface;
import com.dorvobex.iptv.player.common.CustomInterface$onParentalListener;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.FocusHelper;
import com.dorvobex.iptv.player.utils.OverlayHelper;
import com.dorvobex.iptv.player.utils.PlayerStrings;
import com.dorvobex.iptv.player.views.LiveVerticalGridView;
import com.dorvobex.iptv.player.views.SearchEditTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LiveTvFragment extends Fragment implements View.OnClickListener {
    /**
     * Bundle keys that newInstance uses to store its two strings; onCreate reads them back into
     * firstArgument and secondArgument.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Pending background EPG lookup started by showChannelDetails. It is cancelled and replaced
     * each time details for a channel are shown, so a slow lookup for an earlier channel cannot
     * fill the panel after a newer selection.
     */
    public AsyncTask epgLoadTask;
    public ImageView previousChannelButton;
    public LinearLayout previewLayout;
    public LinearLayout castingLayout;
    /**
     * Root ConstraintLayout; setupConstraints clones both constraint sets from it and
     * updatePreviewLayout applies one of them back to it.
     */
    public ConstraintLayout rootLayout;
    /**
     * Snapshot of the layout as inflated, applied whenever the enlarged preview is not in use.
     */
    public ConstraintSet normalConstraintSet;
    /**
     * Variant of the layout with the preview and casting panels enlarged beside the group panel
     * and the bottom panel placed under them.
     */
    public ConstraintSet expandedConstraintSet;
    public RecyclerView searchResultsList;
    public FrameLayout overlayContainer;
    public ImageView backButton;
    public ImageView homeButton;
    public ImageView searchButton;
    public ImageView sortButton;
    public RelativeLayout searchResultsContainer;
    public ImageView searchCloseButton;
    public SearchEditTextView searchEditText;
    public ImageView searchOpenButton;
    public ImageButton menuButton;
    /**
     * Draws the help text over the fragment's root. It is only created when the inflated root is a
     * ViewGroup, so every use checks it for null.
     */
    public OverlayHelper overlayHelper;
    public RelativeLayout mainContainer;
    public ImageView nextChannelButton;
    public LiveVerticalGridView categoryGrid;
    public LiveVerticalGridView channelGrid;
    public TextView groupTitleText;
    public ProgressBar loadingProgressBar;
    public TextView emptyChannelsText;
    public TextView channelNameText;
    public LinearLayout programPanel;
    public TextView epgTitleText;
    public TextView epgTimeText;
    public TextView epgDescriptionText;
    public TextView nextProgramTitleText;
    public TextView nextProgramTimeText;
    public TextView nextProgramDescText;
    public TextView epgStartTimeText;
    public TextView epgEmptyText;
    public RelativeLayout groupPanel;
    public RelativeLayout bottomPanel;
    public TextView castingTitleText;
    public TextView castingNameText;
    public ProgressBar epgProgressBar;
    public View fullscreenToggleView;
    public SimpleDateFormat timeFormat;
    /**
     * Host activity, cast in onCreate; it holds the current channel, category, category list,
     * channel cache and parental settings this fragment works on.
     */
    public LiveTVActivity liveTvActivity;
    public ClassicChannelAdapter channelAdapter;
    public CategoryAdapter categoryAdapter;
    /**
     * Channels of the current category as set by loadCategoryChannels. The same list object is
     * stored in the activity's categoryChannelsMap, so changing it in place also changes the
     * cached entry.
     */
    public List allChannels;
    /**
     * Copy of the category list passed to showCategories; findCategoryIndex and the
     * CategoryAdapter positions refer to this copy.
     */
    public List currentChannels;
    public ConnectionInfoModel connectionInfo;
    /**
     * Time of the last accepted click or selection, shared by every debounced handler, so two
     * events less than 100 ms apart are dropped even when they come from different views.
     */
    public long lastClickTime = 0;
    /**
     * Whether the category column and group panel are shown; it also decides the bottom panel
     * state, which layout is applied and what left and right keys do.
     */
    public boolean channelsVisible = true;
    /**
     * True while the upcoming-programme list is bound and shown; updateBottomPanel uses it to make
     * the bottom panel visible and focusable.
     */
    public boolean searchResultsVisible = false;
    public String firstArgument;
    public String secondArgument;
    /**
     * True while a non-blank local search query is in effect; bindChannelList then labels the list
     * "All" and channel clicks or selections play through playChannelFromList.
     */
    public boolean searchActive = false;
    /**
     * Set just before a programmatic change of the search text so onSearchTextChanged ignores that
     * one change.
     */
    public boolean suppressSearchCallback = false;
    public ChannelSearchTask searchTask;
    /**
     * Last position reported by the channel grid's selection listener; handleKeyDown treats 0 as
     * the top row when the up key is pressed.
     */
    public int selectedChannelPosition;
    /**
     * One-shot request for the next bindChannelList to scroll to the current channel; it is
     * cleared as soon as the scroll is posted.
     */
    public boolean pendingScrollToChannel = false;
    /**
     * True while a posted category scroll restore is pending; selectCategory and onResume then
     * leave the category grid's position alone.
     */
    public boolean suppressCategoryScroll = false;
    /**
     * Whether the search and sort buttons are currently shown; long presses toggle it.
     */
    public boolean overlayButtonsVisible = false;
    /**
     * Both the sort dropdown and the options side panel are dismissed and dropped in
     * onDestroyView.
     */
    public PopupWindow optionsPopup;
    public Dialog popupDialog;

    /**
     * Factory storing the two strings as fragment arguments, which the framework keeps across
     * fragment recreation.
     */
    public static LiveTvFragment newInstance(String param1, String param2) {
        LiveTvFragment fragment = new LiveTvFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reacts to every edit of the search box. A non-blank query cancels any running search and
     * starts a new ChannelSearchTask, so only the latest query's results are bound. A blank query
     * ends the search and rebinds the current category's channels. Example: typing "ne" and then
     * "new" cancels the "ne" task before its results are applied.
     */
    private void onSearchTextChanged(String text) {
        // A programmatic setSearchText sets this flag; consuming it here makes exactly one change
        // be ignored.
        if (suppressSearchCallback) {
            suppressSearchCallback = false;
            return;
        }
        // A null text counts as empty and whitespace is trimmed, so a query of only spaces also
        // ends the search.
        String query = text == null ? "" : text.trim();
        if (TextUtils.isEmpty(query)) {
            searchActive = false;
            if (searchTask != null) searchTask.cancel(true);
            if (loadingProgressBar != null)
                loadingProgressBar.setVisibility(View.GONE);
            bindChannelList(allChannels);
            // bindChannelList moves focus to the channel grid, so focus is handed back to the
            // search box while the search container is open.
            if (searchResultsContainer != null && searchResultsContainer.getVisibility() == View.VISIBLE) {
                searchEditText.requestFocus();
            }
            return;
        }
        searchActive = true;
        if (searchTask != null) searchTask.cancel(true);
        searchTask = new ChannelSearchTask(query);
        searchTask.execute(new Void[0]);
    }

    /**
     * Opens the global search screen over this one, scoped to live content and asked to return the
     * picked item. The result arrives in onActivityResult under request code 4101, so that code
     * and the extra keys must stay in step with it. The parental-control values are passed through
     * from the activity as they are.
     */
    private void launchGlobalSearch() {
        setOverlayButtonsVisible(false);
        if (liveTvActivity == null || connectionInfo == null) return;
        liveTvActivity.searchOpened = true;
        Intent globalSearch = new Intent(liveTvActivity, GlobalSearchActivity.class);
        globalSearch.putExtra("connectionInfoModel", connectionInfo);
        globalSearch.putExtra("extra_search_scope", "live");
        globalSearch.putExtra("extra_search_return_result", true);
        globalSearch.putExtra("extra_search_transparent", true);
        globalSearch.putExtra("USING_PARENT_CONTROL_KEY", liveTvActivity.usingParentControl);
        globalSearch.putExtra("PARENT_CONTROL_KEY", liveTvActivity.parentControl);
        startActivityForResult(globalSearch, 4101);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before loadInitialData, because loading binds adapters to the grids
        // it finds.
        View view = inflater.inflate(R.layout.fragment_live_tv, container, false);
        bindViews(view);
        loadInitialData();
        return view;
    }

    /**
     * Looks up every view, wires click and long-click handling, sets focus rules, builds the
     * constraint sets and shows the help overlay. Order matters: setupConstraints must clone the
     * layout before updatePreviewLayout applies either set, and setupOptionsMenu needs
     * overlayHelper created first.
     */
    private void bindViews(View view) {
        rootLayout = view.findViewById(R.id.root);
        castingTitleText = view.findViewById(R.id.cast_title);
        castingNameText = view.findViewById(R.id.cast_name);
        castingLayout = view.findViewById(R.id.casting_layout);
        groupPanel = view.findViewById(R.id.group_panel);
        bottomPanel = view.findViewById(R.id.bottom_panel);
        mainContainer = view.findViewById(R.id.container);
        groupTitleText = view.findViewById(R.id.group_title);
        previousChannelButton = view.findViewById(R.id.btn_prev);
        nextChannelButton = view.findViewById(R.id.btn_next);
        categoryGrid = view.findViewById(R.id.group_list);
        channelGrid = view.findViewById(R.id.channel_list);
        loadingProgressBar = view.findViewById(R.id.loadingProgress);
        emptyChannelsText = view.findViewById(R.id.empty_text);
        channelNameText = view.findViewById(R.id.channel_name);
        programPanel = view.findViewById(R.id.program_info);
        epgTitleText = view.findViewById(R.id.epg_title);
        epgTimeText = view.findViewById(R.id.epg_time);
        epgDescriptionText = view.findViewById(R.id.epg_description);
        epgProgressBar = view.findViewById(R.id.epg_progress);
        fullscreenToggleView = view.findViewById(R.id.fullscreen_toggle);
        previewLayout = view.findViewById(R.id.preview_layout);
        // Outside TV mode the preview and casting panels drop their backgrounds; in TV mode
        // setChannelsVisible later swaps them to preview_selector or clears them.
        if (liveTvActivity != null && !PlaybackLauncher.detectTvMode(liveTvActivity)) {
            previewLayout.setBackground(null);
            castingLayout.setBackground(null);
        }
        updateFocusability();
        nextProgramTitleText = view.findViewById(R.id.next_epg_title);
        nextProgramTimeText = view.findViewById(R.id.next_epg_time);
        nextProgramDescText = view.findViewById(R.id.next_epg_description);
        epgStartTimeText = view.findViewById(R.id.epg_startTime);
        epgEmptyText = view.findViewById(R.id.epg_text);
        searchResultsList = view.findViewById(R.id.search_list);
        overlayContainer = view.findViewById(R.id.menu_container);
        backButton = view.findViewById(R.id.back_xml);
        homeButton = view.findViewById(R.id.home_img_xml);
        searchButton = view.findViewById(R.id.search_icon);
        sortButton = view.findViewById(R.id.sort_icon);
        searchResultsContainer = view.findViewById(R.id.searchResultsContainer);
        searchCloseButton = view.findViewById(R.id.closeSearch);
        searchEditText = view.findViewById(R.id.searchEditText);
        searchOpenButton = view.findViewById(R.id.search_imgView);
        menuButton = view.findViewById(R.id.menu_btn);
        if (view instanceof ViewGroup) {
            overlayHelper = new OverlayHelper((ViewGroup) view);
        }
        menuButton.setOnClickListener(this);
        previousChannelButton.setOnClickListener(this);
        nextChannelButton.setOnClickListener(this);
        searchButton.setOnClickListener(this);
        sortButton.setOnClickListener(this);
        searchCloseButton.setOnClickListener(this);
        searchOpenButton.setOnClickListener(this);
        fullscreenToggleView.setOnClickListener(this);
        previewLayout.setOnClickListener(this);
        // Removes long-click handling from the preview, toggle and casting panels; only the main
        // container gets the overlay long press, and in TV mode a held OK on the panels is handled
        // in handleKeyDown instead.
        fullscreenToggleView.setOnLongClickListener(null);
        previewLayout.setOnLongClickListener(null);
        castingLayout.setOnLongClickListener(null);
        setLongClickListeners(mainContainer);
        // Search and sort buttons start hidden until a long press reveals them.
        setOverlayButtonsVisible(false);
        searchEditText.setSearchListener(new SearchEditTextView.SearchEditTextListener() {
            @Override
            public void onTextChanged(CharSequence text) {
                onSearchTextChanged(text.toString());
            }
        });
        setupConstraints();
        // Applies the normal or enlarged layout for the starting value of channelsVisible.
        updatePreviewLayout(channelsVisible);
        onViewsReady();
        setupOptionsMenu();
    }

    public void onViewsReady() {
    }

    /**
     * Rebuilds the channel adapter for the given list and reattaches its listeners; it runs for
     * category loads, search results, clearing search and clearing history. A null or empty list
     * hides the grid and focuses the empty text so the D-pad still has a target. A non-empty list
     * ends with focus on the channel grid.
     */
    private void bindChannelList(final List channels) {
        // One-element array so the anonymous selection listener can remember the previously
        // selected item view and unselect it on the next selection.
        final View[] selectedViews = new View[]{null};
        if (channels != null && channels.size() > 0) {
            channelGrid.setVisibility(View.VISIBLE);
            emptyChannelsText.setVisibility(View.GONE);
            // Search results span categories, so the adapter is given "All" instead of the current
            // category.
            String groupCategory = liveTvActivity.currentCategory;
            if (searchActive) {
                groupCategory = "All";
            }
            channelAdapter = new ClassicChannelAdapter(liveTvActivity, channels, liveTvActivity.currentChannel, true, true, groupCategory, new ClassicChannelAdapter.adapterInterface() {
                @Override
                public void onChannelClicked(RecyclerView.ViewHolder u, LiveChannelModel model, int position, String category) {
                    // While the picture-in-picture player is active, clicking another channel only
                    // makes it current and previews it; the category follows the channel unless
                    // FAVOURITES is being browsed, so favourites stay the current group.
                    if (PipPlayer1Activity.isActive()) {
                        if (!model.getStream_id().equals(liveTvActivity.currentChannel.getLiveTVModel().getStream_id())) {
                            liveTvActivity.currentChannel = (LiveChannelWithEpgModel) channels.get(position);
                            if (!liveTvActivity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                                liveTvActivity.currentCategory = model.getCategory_name();
                            }
                            showPreview(model);
                        }
                        showChannelDetails(liveTvActivity.currentChannel);
                    } else {
                        // In search mode the click plays through playChannelFromList, which closes
                        // search and loads the channel's category; the comparison below then sees
                        // that channel as already current.
                        if (searchActive) {
                            playChannelFromList((LiveChannelWithEpgModel) channels.get(position));
                        }
                        if (!model.getStream_id().equals(liveTvActivity.currentChannel.getLiveTVModel().getStream_id())) {
                            liveTvActivity.currentChannel = (LiveChannelWithEpgModel) channels.get(position);
                            showPreview(model);
                            showChannelDetails((LiveChannelWithEpgModel) channels.get(position));
                        }
                        // handleChannelClick decides between going full screen, opening an
                        // external player and plain preview, based on whether the channel is
                        // current and on the player preference.
                        handleChannelClick(channels, model, position, category);
                    }
                }

                @Override
                public void onChannelSelected(RecyclerView.ViewHolder u, LiveChannelModel model, int position) {
                    // Shared 100 ms debounce through lastClickTime.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Three cases: in search mode the channel plays from the list; the
                    // already-current channel either switches the picture-in-picture player or
                    // goes full screen; any other channel becomes current, is previewed and has
                    // its programmes shown.
                    if (searchActive) {
                        playChannelFromList((LiveChannelWithEpgModel) channels.get(position));
                    } else if (isCurrentChannel(model)) {
                        if (PipPlayer1Activity.isActive()) {
                            PipPlayer1Activity.instance.switchChannel((LiveChannelWithEpgModel) channels.get(position), liveTvActivity.currentCategory);
                        } else {
                            enterFullscreenMode();
                        }
                    } else {
                        liveTvActivity.currentChannel = (LiveChannelWithEpgModel) channels.get(position);
                        showPreview(model);
                        showChannelDetails((LiveChannelWithEpgModel) channels.get(position));
                    }
                }

                @Override
                public void onSearchRequested() {
                    launchGlobalSearch();
                }

                @Override
                public boolean onPreviewFocusRequested(RecyclerView.ViewHolder u, int position) {
                    // Focus may only move into the preview when the live-preview preference is on
                    // and the lists are shown; false reports that focus did not move.
                    if (hasFullAccess() && channelsVisible) {
                        return focusPreviewPanel();
                    }
                    return false;
                }

                @Override
                public void onChannelsChanged() {
                    liveTvActivity.onChannelsChanged();
                }
            }, liveTvActivity.getChannelViewMode());
            // TV mode uses the grid's own single-column setup without wrap-around; touch mode uses
            // a one-span GridLayoutManager instead.
            if (PlaybackLauncher.detectTvMode(liveTvActivity)) {
                channelGrid.setNumColumns(1);
                channelGrid.setLoop(false);
            } else {
                channelGrid.setLayoutManager(new GridLayoutManager(liveTvActivity, 1));
            }
            channelGrid.setPreserveFocusAfterLayout(true);
            channelGrid.setAdapter(channelAdapter);
            // -1 when the current channel is not in this list; selection then stays at its default
            // and currentChannel is left unchanged.
            final int selectedIndex = liveTvActivity.findCurrentChannelPosition(channels);
            if (selectedIndex != -1) {
                liveTvActivity.currentChannel = (LiveChannelWithEpgModel) channels.get(selectedIndex);
                channelGrid.setSelectedPosition(selectedIndex);
            }
            // The scroll is posted so it runs after the new adapter has laid out; the flag is
            // cleared at once so only this bind scrolls, and scrollChannelGrid ignores an index of
            // -1.
            if (pendingScrollToChannel) {
                channelGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        scrollChannelGrid(selectedIndex);
                    }
                });
                pendingScrollToChannel = false;
            }
            channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder viewHolder, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, viewHolder, position, subposition);
                    if (selectedViews[0] != null) {
                        selectedViews[0].setSelected(false);
                    }
                    selectedViews[0] = ((ClassicChannelAdapter.ChannelViewHolder) viewHolder).itemLayout;
                    selectedViews[0].setSelected(true);
                    showChannelDetails((LiveChannelWithEpgModel) channels.get(position));
                    selectedChannelPosition = position;
                }
            });
            channelGrid.requestFocus();
            // Shows details for the activity's current channel, which may not be a row of this
            // list when selectedIndex is -1.
            showChannelDetails(liveTvActivity.currentChannel);
        } else {
            channelGrid.setVisibility(View.GONE);
            emptyChannelsText.setVisibility(View.VISIBLE);
            emptyChannelsText.requestFocus();
        }
    }

    /**
     * Uses categories already held by the activity, or hides the category column when there are
     * none, then loads channels for the activity's current category.
     */
    private void loadInitialData() {
        if (liveTvActivity.categoryList != null) {
            showCategories(liveTvActivity.categoryList);
        } else if (categoryGrid != null) {
            categoryGrid.setVisibility(View.GONE);
        }
        if (liveTvActivity.currentChannel != null) {
            showChannelDetails(liveTvActivity.currentChannel);
        }
        loadCategory(liveTvActivity.currentCategory);
    }

    /**
     * Matches by stream id with every link of the chain null-checked; TextUtils.equals treats two
     * null ids as equal.
     */
    public final boolean isCurrentChannel(LiveChannelModel model) {
        return model != null && liveTvActivity != null && liveTvActivity.currentChannel != null && liveTvActivity.currentChannel.getLiveTVModel() != null && TextUtils.equals(model.getStream_id(), liveTvActivity.currentChannel.getLiveTVModel().getStream_id());
    }

    /**
     * Makes a channel picked from search current: closes search without rebinding, previews it,
     * shows its programmes, then switches to the channel's own category so the list shows its
     * neighbours. pendingScrollToChannel makes that category's bind scroll to it. A channel
     * without a category name leaves the list as it is.
     */
    public final void playChannelFromList(LiveChannelWithEpgModel channelWithEpg) {
        if (channelWithEpg == null || channelWithEpg.getLiveTVModel() == null)
            return;
        closeSearch(false);
        LiveChannelModel liveChannel = channelWithEpg.getLiveTVModel();
        liveTvActivity.currentChannel = channelWithEpg;
        showPreview(liveChannel);
        showChannelDetails(channelWithEpg);
        String category = liveChannel.getCategory_name();
        if (!TextUtils.isEmpty(category)) {
            liveTvActivity.currentCategory = category;
            pendingScrollToChannel = true;
            highlightCategory(category);
            loadCategory(category);
        }
    }

    /**
     * Returning true consumes the long press, so no click follows it.
     */
    public final boolean onOverlayLongPress(View view) {
        toggleOverlayButtons();
        return true;
    }

    public final void toggleOverlayButtons() {
        setOverlayButtonsVisible(!overlayButtonsVisible);
    }

    /**
     * GONE rather than INVISIBLE, so hidden buttons take no space in the layout.
     */
    public final void setOverlayButtonsVisible(boolean visible) {
        overlayButtonsVisible = visible;
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (searchButton != null) searchButton.setVisibility(visibility);
        if (sortButton != null) sortButton.setVisibility(visibility);
    }

    /**
     * Shows the help overlay at the bottom-end corner when the help preference is on, otherwise
     * hides it; a click on the overlay turns the preference off through onOverlayMenuClick.
     */
    public final void setupOptionsMenu() {
        if (overlayHelper == null || liveTvActivity == null) {
            return;
        }
        if (!MyApplication.getInstance().getPrefManager().isHelpOverlayEnabled()) {
            overlayHelper.hide();
        } else {
            int padding = liveTvActivity.getResources().getDimensionPixelSize(R.dimen.margin_10);
            overlayHelper.show(buildHelpText(), Gravity.BOTTOM | Gravity.END, padding, padding, padding * 2);
            overlayHelper.setClickListener(view -> onOverlayMenuClick(view));
        }
    }

    /**
     * Builds the hint lines according to TV mode and the live-preview preference. Example with
     * both on: "Long OK: show menu" then "OK on preview: full screen", each label in bold.
     */
    public final CharSequence buildHelpText() {
        SpannableStringBuilder help = new SpannableStringBuilder();
        if (liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity)) {
            appendBoldLabel(help, "Long OK", "show menu");
        } else {
            appendBoldLabel(help, "Long Press", "show menu");
        }
        if (hasFullAccess()) {
            help.append("\n");
            if (liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity)) {
                appendBoldLabel(help, "OK on preview", "full screen");
            } else {
                appendBoldLabel(help, "Tap preview", "full screen");
            }
        } else {
            help.append("\n");
            appendBoldLabel(help, "Left", "show groups");
            help.append("\n");
            appendBoldLabel(help, "Right", "show channels");
        }
        return help;
    }

    /**
     * The span covers only the label, from the length before appending to the length after it;
     * EXCLUSIVE_EXCLUSIVE keeps the ": value" appended next from being bold. Example: on an empty
     * builder "Left" gets span 0 to 4 and the text becomes "Left: show groups".
     */
    public final void appendBoldLabel(SpannableStringBuilder builder, String label, String value) {
        int start = builder.length();
        builder.append(label);
        builder.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.append(": ");
        builder.append(value);
    }

    /**
     * A click on the overlay switches the help preference off and hides the overlay.
     */
    public final void onOverlayMenuClick(View view) {
        disableAdultContent();
        hideOptionsMenu();
    }

    /**
     * Turns off the help-overlay preference, so setupOptionsMenu hides the overlay on later views
     * as well.
     */
    public final void disableAdultContent() {
        MyApplication.getInstance().getPrefManager().setHelpOverlayEnabled(false);
    }

    public final void hideOptionsMenu() {
        if (overlayHelper != null) {
            overlayHelper.hide();
        }
    }

    /**
     * Opens the local search box from a clean state: cancels any search, clears the text without
     * triggering the callback, rebinds the category's full list, brings the container to the front
     * and focuses the box after the rebind took focus.
     */
    public final void openSearch() {
        searchActive = false;
        if (searchTask != null) searchTask.cancel(true);
        setSearchText("");
        if (loadingProgressBar != null)
            loadingProgressBar.setVisibility(View.GONE);
        bindChannelList(allChannels);
        if (searchResultsContainer != null) {
            searchResultsContainer.setVisibility(View.VISIBLE);
            searchResultsContainer.bringToFront();
        }
        if (searchEditText != null) {
            searchEditText.requestFocus();
        }
    }

    /**
     * The flag is set before setText so onSearchTextChanged ignores the change; the posted reset
     * clears it on a later pass in case setText raised no callback, so the next real edit is not
     * swallowed.
     */
    public final void setSearchText(String text) {
        if (searchEditText == null) return;
        suppressSearchCallback = true;
        searchEditText.setText(text);
        searchEditText.post(new Runnable() {
            @Override
            public void run() {
                clearSearchSuppression();
            }
        });
    }

    public final void clearSearchSuppression() {
        suppressSearchCallback = false;
    }

    /**
     * Ends local search: cancels the task, hides the search container, shows the main container,
     * clears the text silently and hides the spinner. playChannelFromList passes false because it
     * previews and loads the channel's category itself.
     */
    public final void closeSearch(boolean reloadChannels) {
        searchActive = false;
        if (searchTask != null) searchTask.cancel(true);
        if (searchResultsContainer != null)
            searchResultsContainer.setVisibility(View.GONE);
        if (mainContainer != null)
            mainContainer.setVisibility(View.VISIBLE);
        setSearchText("");
        if (loadingProgressBar != null)
            loadingProgressBar.setVisibility(View.GONE);
        if (reloadChannels) {
            bindChannelList(allChannels);
        }
        setOverlayButtonsVisible(false);
    }

    /**
     * Returns true only when the overlay was showing, letting a back press be consumed by hiding
     * it; the help preference is also turned off.
     */
    public final boolean closeMenuIfShown() {
        if (overlayHelper != null && overlayHelper.isShowing()) {
            disableAdultContent();
            hideOptionsMenu();
            return true;
        }
        return false;
    }

    /**
     * True when focus sits on the preview panel, fullscreen toggle or casting panel; handleKeyDown
     * uses it to detect a held OK there.
     */
    public final boolean isPanelFocused() {
        if (liveTvActivity != null && liveTvActivity.getCurrentFocus() != null) {
            int focusId = liveTvActivity.getCurrentFocus().getId();
            return focusId == R.id.preview_layout || focusId == R.id.fullscreen_toggle || focusId == R.id.casting_layout;
        }
        return false;
    }

    /**
     * A null array or null entries are skipped.
     */
    public final void setLongClickListeners(View... views) {
        View.OnLongClickListener listener = this::onOverlayLongPress;
        if (views == null) return;
        for (View v : views) {
            if (v != null) {
                v.setOnLongClickListener(listener);
            }
        }
    }

    /**
     * A stream id containing "http" is used as the full URL; otherwise the URL is built from the
     * connection, the "live" type and the preferred stream format. A null URL opens nothing, and
     * the player string is passed as given to openExternalPlayer.
     */
    public final void playStream(LiveChannelModel liveChannel, String category) {
        String streamUrl;
        if (liveChannel.getStream_id().contains("http")) {
            streamUrl = liveChannel.getStream_id();
        } else {
            streamUrl = PlaybackLauncher.buildStreamUrl(liveTvActivity, connectionInfo, "live", liveChannel.getStream_id(), MyApplication.getInstance().getPrefManager().getStreamFormat());
        }
        if (streamUrl != null) {
            PlaybackLauncher.openExternalPlayer(liveTvActivity, category, streamUrl);
        }
    }

    /**
     * Clicking the current channel opens it with the preferred first player: the built-in player
     * goes full screen, starting the preview first if the player has not started, and any other
     * player receives the stream through playStream. For another channel the category argument is
     * compared with the built-in player name: on a match the channel becomes current and is
     * previewed, otherwise that string is passed to playStream as the player.
     */
    public final void handleChannelClick(List channels, LiveChannelModel liveChannel, int position, String category) {
        if (liveChannel == null) return;
        if (liveTvActivity.currentChannel != null && liveChannel.getStream_id().equals(liveTvActivity.currentChannel.getLiveTVModel().getStream_id())) {
            String player = MyApplication.getInstance().getPrefManager().getPlayerOne();
            if (player.equals(PlayerStrings.builtInPlayerName)) {
                if (!liveTvActivity.isPlayerStarted()) {
                    showPreview(liveChannel);
                }
                liveTvActivity.setPlayerMode(1, false);
            } else {
                playStream(liveChannel, player);
            }
        } else if (category.equals(PlayerStrings.builtInPlayerName)) {
            liveTvActivity.currentChannel = (LiveChannelWithEpgModel) channels.get(position);
            if (!liveTvActivity.currentCategory.equalsIgnoreCase("FAVOURITES")) {
                liveTvActivity.currentCategory = liveChannel.getCategory_name();
            }
            showPreview(liveTvActivity.currentChannel.getLiveTVModel());
        } else {
            playStream(liveChannel, category);
        }
    }

    /**
     * Finishes the live screen and then starts the target from it, so the live screen is not kept
     * beneath it; nothing happens when either is missing.
     */
    public final void finishAndStart(Intent intent) {
        if (liveTvActivity != null && intent != null) {
            liveTvActivity.finish();
            liveTvActivity.startActivity(intent);
        }
    }

    public final void onBackButtonClicked() {
    }

    /**
     * Re-syncs the adapter highlight and programme list with the activity's current channel,
     * reselects its category unless a scroll restore is pending, and reapplies the layout for the
     * current preference.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshChannelState();
        if (!suppressCategoryScroll) {
            selectCategory(liveTvActivity.currentCategory);
        }
        updatePreviewLayout(channelsVisible);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the category grid's scroll state on the activity so a later showCategories can
        // restore it.
        saveScrollState();
    }

    /**
     * Anchors the bottom panel's top under whichever of the casting and preview panels is visible,
     * with a margin_27 gap; it must run before the enlarged set is applied because the casting
     * panel's visibility can change between calls.
     */
    public final void applyExpandedConstraints() {
        if (expandedConstraintSet == null) return;
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen.margin_27);
        int previewTopAnchor = (castingLayout != null && castingLayout.getVisibility() == View.VISIBLE)
                ? R.id.casting_layout
                : R.id.preview_layout;
        // 3 and 4 are ConstraintSet.TOP and ConstraintSet.BOTTOM.
        expandedConstraintSet.clear(R.id.bottom_panel, 3);
        expandedConstraintSet.connect(R.id.bottom_panel, 3, previewTopAnchor, 4, bottomMargin);
    }

    private void showPreview(LiveChannelModel liveChannel) {
        if (CastManager.getInstance().isCasting()) {
            castingLayout.setVisibility(View.VISIBLE);
            previewLayout.setVisibility(View.GONE);
            castingNameText.setText(liveChannel.getName());
            StringBuilder sb = new StringBuilder();
            sb.append("Casting to ");
            CastManager.getInstance().getCastSession();
            throw null;
        } else {
            // Not casting: the preview panel replaces the casting panel, the layout is reapplied
            // for the changed visibility, and the activity starts playing the channel in the
            // preview.
            castingLayout.setVisibility(View.GONE);
            previewLayout.setVisibility(View.VISIBLE);
            updatePreviewLayout(channelsVisible);
            liveTvActivity.playChannel(liveChannel);
        }
    }

    /**
     * Uses the enlarged layout only when the live-preview preference is on and the lists are
     * shown, otherwise the normal one. It then tells the activity which mode is active, relinks
     * D-pad focus and updates the bottom panel. Before setupConstraints has run it does nothing.
     */
    public final void updatePreviewLayout(boolean showBottomPanel) {
        if (rootLayout == null || normalConstraintSet == null) return;
        boolean fullPreview = hasFullAccess() && showBottomPanel;
        if (fullPreview && expandedConstraintSet != null) {
            applyExpandedConstraints();
            expandedConstraintSet.applyTo(rootLayout);
        } else {
            normalConstraintSet.applyTo(rootLayout);
        }
        if (liveTvActivity != null) {
            liveTvActivity.setPreviewExpanded(fullPreview);
        }
        updateFocusLinks(fullPreview);
        updateBottomPanel();
    }

    /**
     * In the enlarged layout, right from the channel list goes to the preview, left from the
     * preview or casting panel returns to the list, and down goes to the bottom panel. Otherwise
     * every link is reset to NO_ID so default focus search applies.
     */
    public final void updateFocusLinks(boolean isFullHd) {
        if (channelGrid == null) return;
        if (isFullHd) {
            channelGrid.setNextFocusRightId(R.id.preview_layout);
            if (previewLayout != null) {
                previewLayout.setNextFocusLeftId(R.id.channel_list);
            }
            if (castingLayout != null) {
                castingLayout.setNextFocusLeftId(R.id.channel_list);
            }
            if (bottomPanel != null) {
                if (previewLayout != null) previewLayout.setNextFocusDownId(R.id.bottom_panel);
                if (castingLayout != null) castingLayout.setNextFocusDownId(R.id.bottom_panel);

                // Set the return focus to whichever panel is visible
                int returnId = (castingLayout != null && castingLayout.getVisibility() == View.VISIBLE)
                        ? R.id.casting_layout : R.id.preview_layout;
                bottomPanel.setNextFocusUpId(returnId);
            }
        } else {
            channelGrid.setNextFocusRightId(View.NO_ID);
            if (previewLayout != null) {
                previewLayout.setNextFocusLeftId(View.NO_ID);
                previewLayout.setNextFocusDownId(View.NO_ID);
            }
            if (castingLayout != null) {
                castingLayout.setNextFocusLeftId(View.NO_ID);
                castingLayout.setNextFocusDownId(View.NO_ID);
            }
            if (bottomPanel != null) bottomPanel.setNextFocusUpId(View.NO_ID);
        }
    }

    /**
     * Clones the inflated layout into both sets and then edits only the enlarged one. Sides 3, 4,
     * 6 and 7 are ConstraintSet TOP, BOTTOM, START and END, and 0 is PARENT_ID. Each top panel
     * starts after the group panel and ends at the parent's end with margin_40, sits at the
     * parent's top with margin_27, and is sized by constraints at 36% of the parent's width. The
     * bottom panel spans from below the preview to the parent's bottom.
     */
    public final void setupConstraints() {
        if (rootLayout == null) return;
        normalConstraintSet = new ConstraintSet();
        normalConstraintSet.clone(rootLayout);
        expandedConstraintSet = new ConstraintSet();
        expandedConstraintSet.clone(rootLayout);

        int spaceSmall = getResources().getDimensionPixelSize(R.dimen.margin_27);
        int spaceLarge = getResources().getDimensionPixelSize(R.dimen.margin_40);
        int[] topLayouts = {R.id.preview_layout, R.id.casting_layout};
        for (int topId : topLayouts) {
            expandedConstraintSet.clear(topId, 3);
            expandedConstraintSet.clear(topId, 4);
            expandedConstraintSet.clear(topId, 6);
            expandedConstraintSet.clear(topId, 7);
            expandedConstraintSet.connect(topId, 6, R.id.group_panel, 7, spaceLarge);
            expandedConstraintSet.connect(topId, 7, 0, 7, spaceLarge);
            expandedConstraintSet.connect(topId, 3, 0, 3, spaceSmall);
            // A size of 0 means match constraints, which the percent width below needs in order to
            // take effect.
            expandedConstraintSet.constrainWidth(topId, 0);
            expandedConstraintSet.constrainHeight(topId, 0);
            expandedConstraintSet.constrainPercentWidth(topId, 0.36f);
        }
        expandedConstraintSet.clear(R.id.bottom_panel, 3);
        expandedConstraintSet.clear(R.id.bottom_panel, 4);
        expandedConstraintSet.connect(R.id.bottom_panel, 3, R.id.preview_layout, 4, spaceSmall);
        expandedConstraintSet.connect(R.id.bottom_panel, 4, 0, 4);
    }

    /**
     * Shows the channel's name and upcoming programmes. EPG already stored on the model is reused;
     * otherwise it is loaded by EPG channel id in the background and stored on the model for the
     * next call. An id that is null, empty or the literal text "null" means no EPG, and the panel
     * is cleared.
     */
    private void showChannelDetails(LiveChannelWithEpgModel liveChannelWithEpg) {
        if (liveChannelWithEpg == null) return;
        LiveChannelModel liveChannel = liveChannelWithEpg.getLiveTVModel();
        channelNameText.setText(liveChannel.getName());
        // Cancelling first keeps a result for an earlier channel from landing after this one.
        if (epgLoadTask != null) {
            epgLoadTask.cancel(true);
            epgLoadTask = null;
        }
        if (liveChannelWithEpg.getEpg_list() != null && !liveChannelWithEpg.getEpg_list().isEmpty()) {
            showUpcomingEpg(liveChannelWithEpg.getEpg_list());
        } else {
            String epgChannelId = liveChannel.getEpg_channel_id();
            if (epgChannelId != null && !epgChannelId.isEmpty() && !"null".equals(epgChannelId)) {
                // Clears the previous channel's programmes while the lookup runs.
                hideChannelLists();
                epgLoadTask = new AsyncTask<Void, Void, List>() {
                    @Override
                    protected List doInBackground(Void... voids) {
                        ContentRepository repository = ContentRepository.initialize(liveTvActivity);
                        return repository.getEpgSchedules(epgChannelId);
                    }

                    @Override
                    protected void onPostExecute(List epgList) {
                        // A cancelled lookup or a missing activity drops the result; an empty
                        // result is stored, but being empty it causes a fresh lookup next time.
                        if (isCancelled() || liveTvActivity == null) {
                            return;
                        }
                        liveChannelWithEpg.setEpg_list(epgList);
                        showUpcomingEpg(epgList);
                    }
                }.execute();
            } else {
                hideChannelLists();
            }
        }
    }

    /**
     * Keeps, in list order, entries whose end time is later than now, up to five; end times are
     * compared with System.currentTimeMillis, so they must be epoch milliseconds. Example: eight
     * entries whose first two have ended give entries three to seven. If all have ended the list
     * is empty and showSearchResults clears the panel.
     */
    public final void showUpcomingEpg(List epgList) {
        if (epgList != null && !epgList.isEmpty()) {
            // The single-programme views are hidden because the list replaces them.
            epgEmptyText.setVisibility(View.GONE);
            programPanel.setVisibility(View.GONE);
            ArrayList<EPGModel> upcomingEpg = new ArrayList<>();
            for (int i = 0; i < epgList.size(); ++i) {
                EPGModel epg = (EPGModel) epgList.get(i);
                if (epg.getEnd_time() > System.currentTimeMillis() && upcomingEpg.size() < 5) {
                    upcomingEpg.add(epg);
                }
            }
            showSearchResults(upcomingEpg);
        } else {
            hideChannelLists();
        }
    }

    /**
     * Binds the programmes to searchResultsList with a new adapter and layout manager on each
     * call, marks the list visible and updates the bottom panel; a null or empty list clears the
     * panel instead.
     */
    public final void showSearchResults(ArrayList episodes) {
        if (episodes != null && episodes.size() > 0) {
            searchResultsVisible = true;
            searchResultsList.setVisibility(View.VISIBLE);
            SearchResultsAdapter searchResultsAdapter = new SearchResultsAdapter(liveTvActivity, episodes);
            searchResultsList.setLayoutManager(new LinearLayoutManager(liveTvActivity));
            searchResultsList.setAdapter(searchResultsAdapter);
            updateBottomPanel();
        } else {
            hideChannelLists();
        }
    }

    /**
     * Dismisses the dialog and popup before the view goes so their windows do not outlive it, and
     * drops both references.
     */
    @Override
    public void onDestroyView() {
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
        }
        popupDialog = null;
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }
        optionsPopup = null;
        super.onDestroyView();
    }

    /**
     * Only while attached: updates the adapter highlight, then either clears the programme panel
     * when there is no current channel, reloads the current category when the current channel is
     * missing from the loaded list, or refreshes the details.
     */
    public void refreshChannelState() {
        if (isAdded() && liveTvActivity != null) {
            if (channelAdapter != null && liveTvActivity.currentChannel != null) {
                channelAdapter.setSelectedChannel(liveTvActivity.currentChannel);
            }
            if (liveTvActivity.currentChannel == null || liveTvActivity.currentChannel.getLiveTVModel() == null) {
                hideChannelLists();
            } else if (!TextUtils.isEmpty(liveTvActivity.currentCategory) && allChannels != null && !allChannels.isEmpty() && !isChannelInList(liveTvActivity.currentChannel)) {
                loadCategory(liveTvActivity.currentCategory);
            } else {
                showChannelDetails(liveTvActivity.currentChannel);
            }
        }
    }

    /**
     * INVISIBLE keeps the views' space, so the layout does not jump; with searchResultsVisible
     * false, updateBottomPanel then makes the panel invisible but still sized.
     */
    public final void hideChannelLists() {
        searchResultsVisible = false;
        if (searchResultsList != null)
            searchResultsList.setVisibility(View.INVISIBLE);
        if (programPanel != null)
            programPanel.setVisibility(View.INVISIBLE);
        if (epgEmptyText != null)
            epgEmptyText.setVisibility(View.INVISIBLE);
        updateBottomPanel();
    }

    /**
     * Saves the layout manager state and the selected index; when the grid has no selection (-1)
     * the current category's index is used instead, which may itself be -1.
     */
    public final void saveScrollState() {
        if (liveTvActivity == null || categoryGrid == null) {
            return;
        }
        RecyclerView.LayoutManager lm = categoryGrid.getLayoutManager();
        if (lm != null) {
            liveTvActivity.groupListState = lm.onSaveInstanceState();
        } else {
            liveTvActivity.groupListState = null;
        }
        int visibleIndex = categoryGrid.getSelectedPosition();
        if (visibleIndex == -1) {
            visibleIndex = findCategoryIndex(liveTvActivity.currentCategory);
        }
        liveTvActivity.selectedGroupPosition = visibleIndex;
    }

    /**
     * Restores only when state was saved and the current category's index equals the saved
     * selectedGroupPosition. Example: saved 3 and the category still at 3 gives a posted restore
     * and true; the category now at 5 gives false and the caller selects normally.
     * suppressCategoryScroll stays set until the posted restore runs, so selectCategory does not
     * move the grid meanwhile.
     */
    public final boolean restoreScrollPosition() {
        if (liveTvActivity == null || categoryGrid == null || currentChannels == null) {
            return false;
        }
        Parcelable scroll = liveTvActivity.groupListState;
        if (scroll == null) {
            return false;
        }
        int index = findCategoryIndex(liveTvActivity.currentCategory);
        if (index != -1 && index == liveTvActivity.selectedGroupPosition) {
            suppressCategoryScroll = true;
            categoryGrid.post(new Runnable() {
                @Override
                public void run() {
                    restoreListState(scroll, index);
                }
            });
            return true;
        }
        return false;
    }

    /**
     * Copies the category list, builds its adapter and sets up the grid. A click switches category
     * through the parental check, and a long click opens the options side panel; both share the
     * 100 ms debounce.
     */
    private void showCategories(List list) {
        if (categoryGrid == null) return;
        if (list == null || list.isEmpty()) {
            categoryGrid.setVisibility(View.GONE);
            return;
        }
        categoryGrid.setVisibility(View.VISIBLE);
        currentChannels = new ArrayList();
        currentChannels.addAll(list);
        categoryAdapter = new CategoryAdapter(liveTvActivity, currentChannels, false, new CategoryAdapter.adapterInterface() {
            @Override
            public void onCategoryClicked(CategoryAdapter.CategoryViewHolder holder, int position) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();
                // Entries are treated as BaseModel, and only LiveChannelModel entries switch the
                // category.
                BaseModel item = (BaseModel) currentChannels.get(position);
                if (item instanceof LiveChannelModel) {
                    selectChannelWithParentalCheck((LiveChannelModel) item, null);
                }
            }

            @Override
            public void onCategoryLongClicked(CategoryAdapter.CategoryViewHolder holder, int position) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();
                showOptionsPopup();
            }
        });

        categoryAdapter.setSelectorResource(R.drawable.channel_selector);

        // Same single-column setup as the channel grid.
        if (PlaybackLauncher.detectTvMode(liveTvActivity)) {
            categoryGrid.setNumColumns(1);
            categoryGrid.setLoop(false);
        } else {
            categoryGrid.setLayoutManager(new GridLayoutManager(liveTvActivity, 1));
        }
        categoryGrid.setPreserveFocusAfterLayout(true);
        categoryGrid.setAdapter(categoryAdapter);

        // In TV mode focus starts on the category column after layout, unless the lists are hidden
        // or the activity's skipGroupFocus is set.
        if (PlaybackLauncher.detectTvMode(liveTvActivity)) {
            if (channelsVisible && (liveTvActivity == null || !liveTvActivity.skipGroupFocus)) {
                categoryGrid.post(new Runnable() {
                    @Override
                    public void run() {
                        focusCategoryGrid();
                    }
                });
            }
        }
        // A saved scroll state takes priority; otherwise the current category is simply selected.
        if (!restoreScrollPosition()) {
            selectCategory(liveTvActivity.currentCategory);
        }
    }

    /**
     * Shows a side panel with Search and Settings. The clicked row is identified by comparing its
     * label with the string resources, so the two labels must differ. The panel is dismissed after
     * either action, and the dialog returned by FocusHelper replaces the stored one.
     */
    public final void showOptionsPopup() {
        if (liveTvActivity == null) {
            return;
        }
        View popupView = LayoutInflater.from(liveTvActivity).inflate(R.layout.bluetooth_device_layout, null);
        RecyclerView recyclerView = popupView.findViewById(R.id.device_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(liveTvActivity));
        List<String> options = new ArrayList<>();
        options.add(liveTvActivity.getString(R.string.search));
        options.add(liveTvActivity.getString(R.string.settings));
        // TV mode uses its own row layout.
        int layoutId = PlaybackLauncher.detectTvMode(liveTvActivity)
                ? R.layout.adapter_popuplist_tv
                : R.layout.adapter_popuplist;
        recyclerView.setAdapter(new PopupAdapter(liveTvActivity, options, new PopupAdapter.ItemClickInterface() {
            @Override
            public void onItemClick(PopupAdapter.PopupViewHolder holder, int position) {
                if (options.get(position).equals(liveTvActivity.getString(R.string.search))) {
                    launchGlobalSearch();
                } else if (options.get(position).equals(liveTvActivity.getString(R.string.settings))) {
                    Intent settingIntent = new Intent(liveTvActivity, SettingListActivity.class);
                    settingIntent.putExtra("connectionInfoModel", connectionInfo);
                    liveTvActivity.startActivity(settingIntent);
                }
                if (popupDialog != null && popupDialog.isShowing()) {
                    popupDialog.dismiss();
                }
            }
        }, layoutId));
        popupDialog = FocusHelper.showSidePanel(liveTvActivity, popupView, recyclerView, popupDialog);
    }

    /**
     * Linear search for the first entry whose category_name equals the name exactly, case
     * included; -1 for a null list, a null name or no match.
     */
    private int findCategoryIndex(String categoryName) {
        if (currentChannels == null || categoryName == null) {
            return -1;
        }
        for (int i = 0; i < currentChannels.size(); i++) {
            BaseModel item = (BaseModel) currentChannels.get(i);
            if (item instanceof LiveChannelModel) {
                LiveChannelModel model = (LiveChannelModel) item;
                if (categoryName.equals(model.getCategory_name())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Linear scan of allChannels comparing stream ids; false when either side is missing.
     */
    public final boolean isChannelInList(LiveChannelWithEpgModel channelWithEpg) {
        if (allChannels != null && channelWithEpg != null && channelWithEpg.getLiveTVModel() != null) {
            String streamId = channelWithEpg.getLiveTVModel().getStream_id();
            for (LiveChannelWithEpgModel item : (List<LiveChannelWithEpgModel>) allChannels) {
                if (item != null && item.getLiveTVModel() != null && TextUtils.equals(streamId, item.getLiveTVModel().getStream_id())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Marks the category in the adapter and records its index on the activity even while scrolling
     * is suppressed; only the grid's own selection waits for the restore. Unknown names are
     * ignored.
     */
    public final void selectCategory(String categoryName) {
        if (categoryGrid == null || currentChannels == null || categoryName == null) {
            return;
        }
        int index = findCategoryIndex(categoryName);
        if (index == -1) {
            return;
        }
        if (categoryAdapter != null) {
            categoryAdapter.setSelectedPosition(index);
        }
        liveTvActivity.selectedGroupPosition = index;
        if (suppressCategoryScroll) {
            return;
        }
        // Moves the grid only when its selection differs, avoiding a redundant scroll.
        if (categoryGrid.getSelectedPosition() != index) {
            categoryGrid.setSelectedPosition(index);
        }
    }

    /**
     * Returns true when the key was consumed; false leaves it to default handling.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        // Only key-down events are handled.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // Up on the top channel row or on the empty text leaves the list: to the
                    // search box when it is open, else to the previous button.
                    if (liveTvActivity.getCurrentFocus() != null && selectedChannelPosition == 0
                            && (liveTvActivity.getCurrentFocus().getId() == R.id.channel_item || liveTvActivity.getCurrentFocus().getId() == R.id.empty_text)) {
                        if (searchResultsContainer.getVisibility() == View.VISIBLE) {
                            searchEditText.requestFocus();
                        } else {
                            previousChannelButton.requestFocus();
                        }
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // With the lists hidden, left reveals them and focuses the lists.
                    if (!channelsVisible) {
                        setChannelsVisible(true, true);
                        return true;
                    }
                    // Left from the channel list goes to the category column when it is shown;
                    // otherwise it switches through playPreviousChannel.
                    if (liveTvActivity.getCurrentFocus() != null && (liveTvActivity.getCurrentFocus().getId() == R.id.channel_item || liveTvActivity.getCurrentFocus().getId() == R.id.empty_text)) {
                        if (categoryGrid != null && categoryGrid.getVisibility() == View.VISIBLE) {
                            categoryGrid.requestFocus();
                            return true;
                        }
                        playPreviousChannel();
                        return true;
                    }
                    // an unhandled left key is left to the default handling
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // Right with the lists hidden reveals them without moving focus, then focuses
                    // the channel grid directly.
                    if (!channelsVisible) {
                        setChannelsVisible(true, false);
                        if (channelGrid != null && channelGrid.getVisibility() == View.VISIBLE) {
                            channelGrid.requestFocus();
                        }
                        return true;
                    }
                    // Right from a category item enters the channel list, or the empty text when
                    // the list is hidden.
                    if (categoryGrid != null && categoryGrid.getVisibility() == View.VISIBLE && liveTvActivity.getCurrentFocus() != null && liveTvActivity.getCurrentFocus().getId() == R.id.category_item_layout) {
                        if (channelGrid.getVisibility() == View.VISIBLE) {
                            channelGrid.requestFocus();
                        } else {
                            emptyChannelsText.requestFocus();
                        }
                        return true;
                    }
                    // Otherwise right from inside the channel list or the empty text moves to the
                    // preview only in live-preview mode; the && chain short-circuits, so
                    // focusPreviewPanel runs only when the rest holds.
                    return hasFullAccess() && channelsVisible && (isViewFocused(channelGrid)
                            || (liveTvActivity.getCurrentFocus() != null
                            && liveTvActivity.getCurrentFocus().getId() == R.id.empty_text)) && focusPreviewPanel();
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // A repeat count of 1 is the first auto-repeat of a held key, so holding OK on
                    // a preview panel toggles the buttons once per hold; later repeats fall
                    // through.
                    if (event.getRepeatCount() == 1 && isPanelFocused()) {
                        toggleOverlayButtons();
                        return true;
                    }
                    break;
                // Keys with no case return false directly, while handled cases that do not consume
                // break out to the same result.
                default:
                    return false;
            }
        }
        return false;
    }

    /**
     * Prefers the casting panel when it is visible. It fails when neither panel is visible or the
     * target is not focusable, which updateFocusability decides.
     */
    public final boolean focusPreviewPanel() {
        View target = null;
        if (castingLayout != null && castingLayout.getVisibility() == View.VISIBLE) {
            target = castingLayout;
        } else if (previewLayout != null && previewLayout.getVisibility() == View.VISIBLE) {
            target = previewLayout;
        }
        if (target != null && target.isFocusable()) {
            target.requestFocus();
            return true;
        }
        return false;
    }

    /**
     * Back steps in priority order, and the first that applies consumes the press: close local
     * search with a reload, hide the help overlay in TV mode, let the channel adapter handle it,
     * dismiss the options panel, finish the activity in live-preview mode, or hide the lists. It
     * returns false only when the lists are already hidden outside live-preview mode.
     */
    public boolean handleBackPress() {
        if (searchResultsContainer != null && searchResultsContainer.getVisibility() == View.VISIBLE) {
            closeSearch(true);
            return true;
        }
        if (liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity) && closeMenuIfShown()) {
            return true;
        }
        if (channelAdapter != null && channelAdapter.handleBackPressed()) {
            return true;
        }
        if (popupDialog != null && popupDialog.isShowing()) {
            popupDialog.dismiss();
            return true;
        }
        if (hasFullAccess()) {
            if (liveTvActivity != null) {
                liveTvActivity.finish();
            }
            return true;
        }
        if (channelsVisible) {
            setChannelsVisible(false, false);
            return true;
        }
        return false;
    }

    /**
     * A parental-controlled channel needs the dialog confirmed before its category is applied. On
     * cancel, the direction decides: "left" and "right" from the previous and next buttons call
     * playPreviousChannel or playNextChannel again, while a cancelled click reselects the category
     * that was current before the dialog.
     */
    public final void selectChannelWithParentalCheck(LiveChannelModel channel, final String direction) {
        if (channel == null) return;
        final String previousCategory = liveTvActivity.currentCategory;
        if (channel.isParental_control()) {
            DialogUtils.showParentalDialog(liveTvActivity, new CustomInterface$onParentalListener() {
                @Override
                public void onParentalConfirmed(Dialog dialog) {
                    applyChannelCategory(channel);
                }

                @Override
                public void onParentalCancelled(Dialog dialog) {
                    if ("left".equals(direction)) {
                        playPreviousChannel();
                    } else if ("right".equals(direction)) {
                        playNextChannel();
                    } else {
                        selectCategory(previousCategory);
                    }
                }
            });
            return;
        }
        applyChannelCategory(channel);
    }

    /**
     * Notifies the activity before changing the category, then loads the new one.
     */
    public final void applyChannelCategory(LiveChannelModel channel) {
        if (channel == null) return;
        liveTvActivity.onGroupChanging();
        liveTvActivity.currentCategory = channel.getCategory_name();
        loadCategory(liveTvActivity.currentCategory);
    }

    /**
     * Moves to the entry after the current category in the activity's categoryList, wrapping from
     * last to first. Example: with five groups and the current one at index 4 the next is index 0.
     * Nothing happens when the list is empty or the current category is not found.
     */
    public final void playNextChannel() {
        DebugLog.log("right123_", "onRightClick");
        DebugLog.log("right123_", String.valueOf(liveTvActivity.categoryList));
        if (liveTvActivity.categoryList == null || liveTvActivity.categoryList.isEmpty())
            return;
        if (liveTvActivity.findCurrentCategoryPosition() == -1) {
            return;
        }
        int groupIndex = liveTvActivity.findCurrentCategoryPosition();
        LiveChannelModel nextChannel = (groupIndex == liveTvActivity.categoryList.size() - 1)
                ? (LiveChannelModel) liveTvActivity.categoryList.get(0)
                : (LiveChannelModel) liveTvActivity.categoryList.get(groupIndex + 1);
        selectChannelWithParentalCheck(nextChannel, "right");
    }

    /**
     * Moves to the entry before the current category, wrapping from first to last. Example: with
     * five groups and the current one at index 0 the previous is index 4.
     */
    public final void playPreviousChannel() {
        if (liveTvActivity.categoryList == null || liveTvActivity.categoryList.isEmpty())
            return;
        if (liveTvActivity.findCurrentCategoryPosition() == -1) {
            return;
        }
        int groupIndex = liveTvActivity.findCurrentCategoryPosition();
        LiveChannelModel prevChannel = (groupIndex == 0)
                ? (LiveChannelModel) liveTvActivity.categoryList.get(liveTvActivity.categoryList.size() - 1)
                : (LiveChannelModel) liveTvActivity.categoryList.get(groupIndex - 1);
        selectChannelWithParentalCheck(prevChannel, "left");
    }

    @Override
    public void onClick(View v) {
        // Shared 100 ms debounce through lastClickTime.
        if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
        lastClickTime = SystemClock.elapsedRealtime();
        switch (v.getId()) {
            case R.id.search_icon:
                launchGlobalSearch();
                break;
            case R.id.search_imgView:
                openSearch();
                break;
            case R.id.closeSearch:
                closeSearch(true);
                break;
            case R.id.btn_next:
                playNextChannel();
                break;
            case R.id.btn_prev:
                playPreviousChannel();
                break;
            case R.id.preview_layout:
            case R.id.fullscreen_toggle:
                toggleChannelPanel();
                break;
            case R.id.menu_btn:
                liveTvActivity.openMenu();
                break;
            case R.id.sort_icon:
                // Hides the overlay buttons before opening the dropdown anchored at the sort icon.
                setOverlayButtonsVisible(false);
                showSortMenu(v, new CustomInterface$SortByListener() {
                    @Override
                    public void onSortSelected(Dialog dialog, int id) {
                    }
                });
                break;
            case R.id.back_xml:
                onBackButtonClicked();
                break;
        }

    }

    /**
     * In live-preview mode this goes full screen. Otherwise shouldExitOnBack decides: false,
     * meaning the lists are fully shown, hides them; true shows them and focuses the lists only in
     * TV mode.
     */
    public final void toggleChannelPanel() {
        if (hasFullAccess()) {
            enterFullscreenMode();
        } else if (!shouldExitOnBack()) {
            setChannelsVisible(false, false);
        } else {
            setChannelsVisible(true, liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity));
        }
    }

    public final void enterFullscreenMode() {
        if (liveTvActivity == null) {
            return;
        }
        liveTvActivity.setPlayerMode(1, false);
    }

    /**
     * Reads the live-preview preference; every "full access" check in this screen is this single
     * preference.
     */
    private boolean hasFullAccess() {
        return MyApplication.getInstance().getPrefManager().isLivePreviewEnabled();
    }

    /**
     * Shows or hides the category column and group panel, then recomputes the bottom panel, the
     * layout, the TV-mode selector backgrounds and focusability. When showing, it can focus the
     * channel grid or else the categories, and clears focus from the panels; when hiding in TV
     * mode, it focuses the preview so the D-pad keeps a target.
     */
    public final void setChannelsVisible(boolean visible, boolean focusLists) {
        channelsVisible = visible;
        int visibility = visible ? View.VISIBLE : View.GONE;
        if (categoryGrid != null) categoryGrid.setVisibility(visibility);
        if (groupPanel != null) groupPanel.setVisibility(visibility);
        updateBottomPanel();
        updatePreviewLayout(visible);

        if (liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity)) {
            if (previewLayout != null) {
                // A resource id of 0 removes the background.
                previewLayout.setBackgroundResource(visible ? R.drawable.preview_selector : 0);
            }
            if (castingLayout != null) {
                castingLayout.setBackgroundResource(visible ? R.drawable.preview_selector : 0);
            }
        }
        updateFocusability();

        if (visible) {
            if (focusLists) {
                if (channelGrid != null && channelGrid.getVisibility() == View.VISIBLE) {
                    channelGrid.requestFocus();
                } else if (categoryGrid != null && categoryGrid.getVisibility() == View.VISIBLE) {
                    categoryGrid.requestFocus();
                }
            }
            if (previewLayout != null) previewLayout.clearFocus();
            if (castingLayout != null) castingLayout.clearFocus();
            if (fullscreenToggleView != null) fullscreenToggleView.clearFocus();
        } else {
            if (previewLayout != null && liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity)) {
                previewLayout.requestFocus();
            }
        }
    }

    /**
     * The panels take focus only in TV mode when the lists are hidden or live preview is on.
     * Example: TV mode, lists shown, preview off gives not focusable, so right stays inside the
     * lists.
     */
    public final void updateFocusability() {
        boolean focusable = liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity) && (!channelsVisible || hasFullAccess());
        if (previewLayout != null) {
            previewLayout.setFocusable(focusable);
            previewLayout.setFocusableInTouchMode(focusable);
        }
        if (castingLayout != null) {
            castingLayout.setFocusable(focusable);
            castingLayout.setFocusableInTouchMode(focusable);
        }
        if (fullscreenToggleView != null) {
            fullscreenToggleView.setFocusable(focusable);
            fullscreenToggleView.setFocusableInTouchMode(focusable);
        }
    }

    /**
     * Three states: GONE when the lists are hidden, VISIBLE while programmes are shown, and
     * INVISIBLE otherwise so its space is kept. It is clickable and focusable only in the visible
     * state.
     */
    public final void updateBottomPanel() {
        if (bottomPanel == null) return;
        if (!channelsVisible) {
            bottomPanel.setVisibility(View.GONE);
        } else if (searchResultsVisible) {
            bottomPanel.setVisibility(View.VISIBLE);
        } else {
            bottomPanel.setVisibility(View.INVISIBLE);
        }
        boolean clickable = channelsVisible && searchResultsVisible;
        bottomPanel.setClickable(clickable);
        bottomPanel.setFocusable(clickable);
        bottomPanel.setFocusableInTouchMode(clickable);
    }

    /**
     * Walks from the focused view up through its parents, so focus on a row inside the channel
     * grid counts as the grid being focused.
     */
    public final boolean isViewFocused(View view) {
        if (view == null || liveTvActivity == null) return false;
        View currentFocus = liveTvActivity.getCurrentFocus();
        while (currentFocus != null) {
            if (currentFocus == view) return true;
            if (!(currentFocus.getParent() instanceof View)) return false;
            currentFocus = (View) currentFocus.getParent();
        }
        return false;
    }

    /**
     * Returns false only when the lists, the category grid and the group panel are all shown and
     * the bottom panel is not hidden while programmes are active; toggleChannelPanel uses it to
     * choose hide or show.
     */
    public final boolean shouldExitOnBack() {
        if (!channelsVisible) {
            return true;
        }
        boolean bottomPanelHidden = searchResultsVisible && (bottomPanel == null || bottomPanel.getVisibility() != View.VISIBLE);
        if (categoryGrid != null && categoryGrid.getVisibility() == View.VISIBLE && groupPanel != null && groupPanel.getVisibility() == View.VISIBLE && !bottomPanelHidden) {
            return false;
        }
        return true;
    }

    /**
     * Handles only the global search result: request 4101, RESULT_OK and data present. A live
     * channel opens catchup when flagged, otherwise shows the lists and plays it; a movie or
     * series opens its detail screen, and any other item is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 4101 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Parcelable item = data.getParcelableExtra("extra_search_result_item");
        if (item == null) {
            return;
        }
        boolean isCatchup = data.getBooleanExtra("extra_search_result_is_catchup", false);
        if (item instanceof LiveChannelWithEpgModel) {
            LiveChannelWithEpgModel channel = (LiveChannelWithEpgModel) item;
            if (isCatchup) {
                openCatchup(channel);
            } else {
                setChannelsVisible(true, liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity));
                playChannelFromList(channel);
            }
            return;
        }
        if (item instanceof VodModel || item instanceof SeriesModel) {
            openVodDetail(item);
        }
    }

    /**
     * Opens the detail screen for the picked movie or series, replacing the live screen.
     */
    public final void openVodDetail(Parcelable media) {
        if (liveTvActivity == null || connectionInfo == null || media == null) {
            return;
        }
        Intent intent = new Intent(liveTvActivity, MovieSeriesDetailActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("media_model", media);
        finishAndStart(intent);
    }

    /**
     * Opens catchup for the channel with its category and the parental settings, replacing the
     * live screen; a channel without a live model is ignored.
     */
    public final void openCatchup(LiveChannelWithEpgModel channel) {
        if (liveTvActivity == null || connectionInfo == null || channel == null) {
            return;
        }
        LiveChannelModel liveChannel = channel.getLiveTVModel();
        if (liveChannel == null) {
            return;
        }
        Intent intent = new Intent(liveTvActivity, CatchupActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("currentlySelectedGroupName", liveChannel.getCategory_name());
        intent.putExtra("liveChannelWithEpgModel", channel);
        intent.putExtra("USING_PARENT_CONTROL_KEY", liveTvActivity.usingParentControl);
        intent.putExtra("PARENT_CONTROL_KEY", liveTvActivity.parentControl);
        finishAndStart(intent);
    }

    /**
     * Sets the title and category highlight at once, while the channel list fills in later when
     * the background load finishes.
     */
    public final void loadCategory(String categoryName) {
        if (categoryName == null) {
            return;
        }
        groupTitleText.setText(categoryName);
        loadCategoryChannels(categoryName);
        selectCategory(categoryName);
    }

    /**
     * Loads the group's channels on a background thread, from the activity's per-category cache
     * when present, else from the repository, caching the result. Without connection info
     * allChannels keeps its previous value. After loading, the first channel becomes current when
     * none is, the first load of the screen scrolls to the current channel and category, the list
     * is rebound, and the first preview is shown once.
     */
    public final void loadCategoryChannels(String groupName) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                loadingProgressBar.setVisibility(View.VISIBLE);
                emptyChannelsText.setVisibility(View.GONE);
            }

            @Override
            protected Void doInBackground(Void... params) {
                if (connectionInfo != null) {
                    if (liveTvActivity.categoryChannelsMap != null && liveTvActivity.categoryChannelsMap.containsKey(groupName)) {
                        allChannels = (List) liveTvActivity.categoryChannelsMap.get(groupName);
                    } else {
                        ContentRepository repository = ContentRepository.initialize(liveTvActivity);
                        allChannels = repository.getLiveChannelsByCategory(connectionInfo.getUid(),
                                groupName, liveTvActivity.parentControl, liveTvActivity.usingParentControl);
                        // Cached under the group name so later visits skip the repository.
                        liveTvActivity.categoryChannelsMap.put(groupName, allChannels);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                loadingProgressBar.setVisibility(View.GONE);
                if (allChannels != null && allChannels.size() > 0 && liveTvActivity.currentChannel == null) {
                    liveTvActivity.currentChannel = (LiveChannelWithEpgModel) allChannels.get(0);
                    // The preview does not start while the picture-in-picture player is active.
                    if (!PipPlayer1Activity.isActive()) {
                        showPreview(liveTvActivity.currentChannel.getLiveTVModel());
                    }
                }
                if (liveTvActivity.firstLoad) {
                    pendingScrollToChannel = true;
                    highlightCategory(liveTvActivity.currentCategory);
                }
                bindChannelList(allChannels);
                // firstLoad is cleared only here, so while picture-in-picture is active it stays
                // set and later loads keep scrolling to the current channel.
                if (liveTvActivity.currentChannel != null && liveTvActivity.firstLoad && !PipPlayer1Activity.isActive()) {
                    showPreview(liveTvActivity.currentChannel.getLiveTVModel());
                    showChannelDetails(liveTvActivity.currentChannel);
                    liveTvActivity.firstLoad = false;
                }
            }
        }.execute();
    }

    /**
     * Marks the category in the adapter at once and scrolls after a post so the grid has laid out;
     * unknown names are ignored.
     */
    public final void highlightCategory(String categoryName) {
        if (categoryGrid == null || categoryName == null) {
            return;
        }
        int position = findCategoryIndex(categoryName);
        if (position == -1) {
            return;
        }
        if (categoryAdapter != null) {
            categoryAdapter.setSelectedPosition(position);
        }
        categoryGrid.post(new Runnable() {
            @Override
            public void run() {
                scrollCategoryGrid(position);
            }
        });
    }

    public final void scrollCategoryGrid(int position) {
        categoryGrid.setSelectedPosition(position);
        categoryGrid.smoothScrollToPosition(position);
    }

    /**
     * Runs from the post in restoreScrollPosition; clearing suppressCategoryScroll here lets later
     * selections move the grid again.
     */
    public final void restoreListState(Parcelable scrollState, int position) {
        RecyclerView.LayoutManager layoutManager = categoryGrid.getLayoutManager();
        if (layoutManager != null) {
            layoutManager.onRestoreInstanceState(scrollState);
        }
        if (categoryAdapter != null) {
            categoryAdapter.setSelectedPosition(position);
        }
        suppressCategoryScroll = false;
    }

    public final void focusCategoryGrid() {
        categoryGrid.requestFocus();
    }

    /**
     * -1 comes from a channel not found in the list and leaves the grid unmoved.
     */
    public final void scrollChannelGrid(int position) {
        if (position != -1) {
            channelGrid.setSelectedPosition(position);
            channelGrid.smoothScrollToPosition(position);
        }
    }

    /**
     * Shows a dropdown anchored at the view, replacing any open one. Dashboard and settings open
     * with the connection, and cancel only dismisses. The clear row appears only in the "Recently
     * Watched" category, matched ignoring case, and the sort row is always hidden. All rows except
     * clear share the 100 ms debounce; clear asks for confirmation first.
     */
    public final void showSortMenu(View anchorView, final CustomInterface$SortByListener listener) {
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }
        LayoutInflater inflater = (LayoutInflater) liveTvActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.menu, null);
        LinearLayout dashboard = popupView.findViewById(R.id.dashboard_view);
        LinearLayout sort = popupView.findViewById(R.id.sort_view);
        LinearLayout blueLine = popupView.findViewById(R.id.blue_line);
        LinearLayout grayLine = popupView.findViewById(R.id.gray_line);
        LinearLayout settings = popupView.findViewById(R.id.setting_view);
        LinearLayout dividerLine = popupView.findViewById(R.id.divider_line);
        LinearLayout cancel = popupView.findViewById(R.id.cancel_layout);
        LinearLayout clear = popupView.findViewById(R.id.clear_view);

        if (liveTvActivity.currentCategory.equalsIgnoreCase("Recently Watched")) {
            clear.setVisibility(View.VISIBLE);
        }
        sort.setVisibility(View.GONE);

        // Width comes from the sort_menu_width dimension and height wraps the content; the true
        // flag makes the popup focusable so it takes key input.
        optionsPopup = new PopupWindow(popupView, (int) liveTvActivity.getResources().getDimension(R.dimen.sort_menu_width), ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // The connection is captured when the menu is built and used by the dashboard and settings
        // rows.
        final ConnectionInfoModel connection = connectionInfo;

        dashboard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }
                if (connection != null) {
                    Intent dashboardIntent = new Intent(liveTvActivity, DashBoardActivity.class);
                    dashboardIntent.putExtra("connectionInfoModel", connection);
                    liveTvActivity.startActivity(dashboardIntent);
                }
            }
        });

        sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }
                if (listener != null) {
                    DialogUtils.showSortDialog(liveTvActivity, listener);
                }
            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }
                Intent settingIntent = new Intent(liveTvActivity, SettingListActivity.class);
                settingIntent.putExtra("connectionInfoModel", connection);
                liveTvActivity.startActivity(settingIntent);
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();
                if (optionsPopup != null) {
                    optionsPopup.dismiss();
                }
            }
        });

        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.showDeleteDialog(liveTvActivity, "Recently Watched List", new CustomInterface$deleteAlertInterface() {
                    @Override
                    public void onDeleteConfirmed(Dialog dialog) {
                        // Deletes this connection's "live" history, clears allChannels in place,
                        // which also empties the cached category entry, and rebinds so the empty
                        // text shows.
                        ContentRepository repository = ContentRepository.initialize(liveTvActivity);
                        repository.deleteHistory(connectionInfo.getUid(), "live");
                        allChannels.clear();
                        bindChannelList(allChannels);
                        if (optionsPopup != null) {
                            optionsPopup.dismiss();
                        }
                    }
                });
            }
        });

        if (optionsPopup != null && anchorView != null) {
            optionsPopup.showAsDropDown(anchorView, 0, 0);
        }
    }

    /**
     * The host must be a LiveTVActivity because of the cast. The connection and time format are
     * taken before any view exists, since onCreateView and loading rely on liveTvActivity being
     * set here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        liveTvActivity = (LiveTVActivity) getActivity();
        connectionInfo = liveTvActivity.connectionInfoModel;
        timeFormat = PlaybackLauncher.createTimeFormat(liveTvActivity);
        if (getArguments() != null) {
            firstArgument = getArguments().getString(ARG_PARAM1);
            secondArgument = getArguments().getString(ARG_PARAM2);
        }
    }

    // Drops channels whose parental-control flag does not match the active parental setting
    public final List filterVisibleChannels(List channels) {
        // A null input gives an empty list; null entries or entries without a live model are
        // skipped, and with parental control off every other entry is kept.
        List visibleChannels = new ArrayList<>();
        if (channels == null) {
            return visibleChannels;
        }
        for (LiveChannelWithEpgModel model : (List<LiveChannelWithEpgModel>) channels) {
            if (model != null && model.getLiveTVModel() != null) {
                LiveChannelModel liveChannel = model.getLiveTVModel();
                if (liveTvActivity != null && liveTvActivity.usingParentControl && liveChannel.isParental_control() != liveTvActivity.parentControl) {
                    continue;
                }
                visibleChannels.add(model);
            }
        }
        return visibleChannels;
    }

    /**
     * Searches by title on a background thread and binds the filtered results: doInBackground
     * delegates to loadSearchResults and onPostExecute to applySearchResults.
     */
    public class ChannelSearchTask extends AsyncTask {
        public final String query;

        public ChannelSearchTask(String query) {
            this.query = query;
        }

        /**
         * Without a connection or activity the search yields an empty list.
         */
        public List loadSearchResults(Void... params) {
            if (connectionInfo != null && liveTvActivity != null) {
                ContentRepository repository = ContentRepository.initialize(liveTvActivity);
                List result = repository.searchByTitle(connectionInfo.getUid(), query);
                return filterVisibleChannels(result);
            }
            return new ArrayList();
        }

        public void applySearchResults(List result) {
            super.onPostExecute(result);
            // Results from a cancelled task are dropped, so a superseded query cannot replace the
            // list.
            if (isCancelled()) {
                return;
            }
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.GONE);
            }
            // The spinner is hidden first, then results are dropped if search ended while the task
            // ran.
            if (!searchActive) {
                return;
            }
            bindChannelList(result);
            // bindChannelList moved focus to the grid; it goes back to the search box so typing
            // can continue.
            if (searchResultsContainer != null && searchResultsContainer.getVisibility() == View.VISIBLE) {
                searchEditText.requestFocus();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            if (loadingProgressBar != null) {
                loadingProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public Object doInBackground(Object[] objects) {
            return loadSearchResults((Void[]) objects);
        }

        @Override
        public void onPostExecute(Object list) {
            applySearchResults((List) list);
        }
    }
}
