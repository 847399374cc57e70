/*
 * Drives a two-pane browser for movies, series and a series' seasons or episodes: picking an entry
 * in the left category pane fills the item grid on the right, and choosing an item opens a detail
 * screen or starts playback. initFromActivity copies the connection, media type, selection,
 * parental flags and season from the host activity, then starts category loading, season loading
 * or a direct item load. Every list load runs on AsyncTask's thread pool. On return it is checked
 * against shared counters (requestId, requestVersion, loadSequence), so results from a superseded
 * load, page, sort or search are dropped. Sorting follows the global ApiEndpoints.apiVersion value
 * and is done by sortList with cached timestamps. Side popups for options and sort order, paged
 * movie fetches near the end of the grid, and D-pad focus moves between the panes complete the
 * screen.
 */
package com.dorvobex.iptv.player.fragments;

import cast.CastDevice;
import app.dao.ContentRepository;
import app.playback.DialogUtils;
import app.playback.PlaybackLauncher;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.utils.ApiEndpoints;
import com.dorvobex.iptv.player.utils.DateParser;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.activities.GlobalSearchActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesDetailActivity;
import com.dorvobex.iptv.player.adapters.CategoryAdapter;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.adapters.VodSeriesListAdapter;
import com.dorvobex.iptv.player.casting.CastManager;
import com.dorvobex.iptv.player.common.CustomInterface$DeleteWatchedListListener;
import com.dorvobex.iptv.player.common.CustomInterface$SortByListener;
import com.dorvobex.iptv.player.common.CustomInterface$deleteAlertInterface;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.views.LiveVerticalGridView;
import com.dorvobex.iptv.player.views.PageHeaderView;
import com.dorvobex.iptv.player.views.SearchEditTextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * VOD / Series browsing fragment:
 * category list -> item list -> detail/play,
 * plus options/sort/search popups,
 * paged loading and recently-watched handling.
 */
public class VodSeriesBrowseFragment extends Fragment implements CastManager.ConnectSDKCallback {

    public String argument1;
    public String argument2;

    /**
     * Set in onCreate by casting getActivity(), so hosting this fragment in any other activity
     * type throws. Connection info, media type, selected model, season fields and parental flags
     * are read from it and partly written back to it.
     */
    public MovieSeriesActivity activity;

    public ConnectionInfoModel connectionInfo;

    /**
     * Media type copied from the activity ("movie", "series", "seasons", "episodes" or another
     * value). It is compared case-insensitively throughout to choose loaders, header text, sort
     * options and search scope.
     */
    public String categoryType;

    public ProgressBar loadingBar;
    public LiveVerticalGridView categoryGrid;
    public VerticalGridView itemGrid;
    public TextView emptyText;

    public CategoryAdapter categoryAdapter;
    public VodSeriesListAdapter itemAdapter;

    /**
     * Left-pane entries: category models for movies and series, or season models plus synthetic
     * All and Recently Watched entries for seasons. The category and season tasks replace it as a
     * whole.
     */
    public List categoryList;
    /**
     * Items behind the grid. Item loads, sorts and searches replace it, and paged loads append to
     * it. openItem indexes it with the adapter position, so it has to stay in the same order as
     * the adapter's copy.
     */
    public List loadedItems;

    /**
     * Current category or season. Its key from getCategoryKey decides whether a selection needs a
     * new item load and whether a late sort result still applies.
     */
    public BaseModel selectedModel;
    public PageHeaderView headerView;
    public ImageView castIcon;
    public CastManager castManager;

    /**
     * Adapter position last selected in the item grid. D-pad checks fall back to it, and it is the
     * cursor for the load-more threshold.
     */
    public int selectedIndex;

    /**
     * Shared by category clicks, item clicks and the sort button, so a click within 100 ms of the
     * previous accepted click on any of them is ignored.
     */
    public long lastClickTime = 0L;
    /**
     * Grid columns, set by showItems from getColumnCount. getPageSize returns it, so the
     * first-column, first-row and last-in-row checks follow the layout currently built.
     */
    public int columnCount = 4;

    public boolean parentControlEnabled = false;
    public boolean usingParentControl = false;

    /**
     * Only one side popup is tracked; dismissPopupMenu closes it before a new one is created.
     */
    public Dialog popupDialog;
    /**
     * Last search started, kept so startSearch can cancel it when the query changes.
     */
    public AsyncTask searchTask;

    /**
     * Rows per page request in loadNextPage: 100 for the All category, 200 (PAGE_SIZE_MIN) for any
     * other category.
     */
    private static final int PAGE_SIZE_FALLBACK = 100;
    private static final int PAGE_SIZE_MIN = 200;
    /**
     * One entry of the sort popup. sortType holds the display text, and label holds the numeric
     * sort mode passed to sortItemsBy (1 to 6, matching the cases in sortList).
     */
    public static class SortOption {
        public final String sortType;
        public final int label;

        public SortOption(String sortType, int label) {
            this.sortType = sortType;
            this.label = label;
        }
    }
    /**
     * Token bumped by the category, season, item and search loads and by each sort. A sort whose
     * token no longer matches when it finishes throws its result away.
     */
    public int loadSequence = 0;
    /**
     * Set while selectModel clears the search box, so the resulting empty-text callback does not
     * start a second item load. That callback clears it, or clearLoadingTask does after 600 ms.
     */
    public boolean loadingMore = false;
    /**
     * Count of operations currently showing the loading bar; the bar hides only when the count
     * returns to zero.
     */
    public int busyCount = 0;
    /**
     * Size of loadedItems after the last load or page, used as the offset of the next page
     * request.
     */
    public int loadedCount = 0;
    /**
     * True while a page request is outstanding, so neither loadMoreIfNeeded nor loadNextPage
     * starts a second one.
     */
    public boolean pageLoading = false;
    /**
     * Blocks further paging. A search sets it because its results are not paged, and each new item
     * load clears it.
     */
    public boolean endReached = false;
    /**
     * Identity of the current item list, bumped by startItemsLoad and by searches. Item loads,
     * pages, sorts and held results compare their captured copy with it and are dropped on
     * mismatch.
     */
    public int requestId = 0;
    /**
     * Bumped by startItemsLoad and sortItemsBy. sortAndShow checks it so a background sort started
     * before either of these is not applied.
     */
    public int requestVersion = 0;
    /**
     * Category key of the item load in flight. selectModel uses it to avoid restarting a load for
     * the category already being fetched; it is cleared when that load finishes or is cancelled.
     */
    public String lastRequestKey;
    /**
     * Guard for loadCategories. Nothing in this class clears it, so the category task is started
     * once per fragment instance.
     */
    public boolean categoriesLoading = false;
    /**
     * Becomes true once the category list has arrived; applyPendingItems does nothing before then.
     */
    public boolean itemsLoaded = false;
    /**
     * Item results held back until categories arrive, stored with their request id, category id,
     * sort mode and presorted flag. resetPendingState returns all five fields to their empty
     * values.
     */
    public List pendingItems = null;
    public int pendingRequestId = -1;
    public String pendingCategoryId = null;
    public int pendingSortMode = 1;
    public boolean pendingSortFlag = false;
    public boolean pendingRefresh = false;
    /**
     * Posted 600 ms after selectModel clears the search text, so the loadingMore suppression ends
     * even if it is still set by then.
     */
    public final Runnable clearLoadingTask = new Runnable() {
        @Override
        public void run() {
            loadingMore = false;
        }
    };


    /**
     * View that opened the options popup. Focus returns to it when a popup is dismissed with focus
     * restore, and the sort popup's Back entry reopens the options popup on it.
     */
    public View anchorView;


    public VodSeriesBrowseFragment() {
    }

    /**
     * Standard fragment factory: the two strings travel in the arguments bundle, so they survive
     * re-creation and onCreate reads them back.
     */
    public static VodSeriesBrowseFragment newInstance(String param1, String param2) {
        VodSeriesBrowseFragment fragment = new VodSeriesBrowseFragment();

        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast runs before any view exists; every later method reads activity state through
        // this field.
        activity = (MovieSeriesActivity) getActivity();

        if (getArguments() != null) {
            argument1 = getArguments().getString(ARG_PARAM1);
            argument2 = getArguments().getString(ARG_PARAM2);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_vod_series_browse, container, false);

        // Views must be bound before initFromActivity, which may hide the category grid, update
        // the header and start loads that touch these views.
        bindViews(root);
        initFromActivity();
        // The cast icon reflects the connection state only at view creation; the connect and
        // disconnect callbacks below leave it unchanged.
        castManager = CastManager.getInstance();
        castIcon.setImageDrawable(ContextCompat.getDrawable(activity,
                castManager.isConnected() ? R.drawable.ic_cast_connected_white_24dp : R.drawable.ic_cast_white_24dp));

        return root;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Cleared again in onDestroy so the cast manager stops calling this fragment.
        castManager.setCallback(this);
        // Re-applies the highlight for selectedModel in the category adapter and grid when the
        // fragment resumes. It does nothing before the category adapter exists.
        syncSelectionToAdapter();
    }

    /**
     * Starts the category task on the thread pool unless one has already been started.
     * CategoryListLoadTask.onPostExecute receives the results, selects a category and releases any
     * held item result.
     */
    public final void loadCategories() {

        if (categoriesLoading) {
            return;
        }
        categoriesLoading = true;

        new CategoryListLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }



    /**
     * Handles D-pad moves the grids cannot resolve alone: left from the first item column into
     * categories, right from categories into the items or empty text, and right from the last item
     * in a row into the options popup. Up from the top of either pane goes into the header. Only
     * key-down events are consumed; true means focus was moved here, false lets default handling
     * run.
     */
    public boolean handleKeyNavigation(int keyCode, KeyEvent event) {
        if (event.getAction() != KeyEvent.ACTION_DOWN) {
            return false;
        }

        // ================= LEFT =================
        // item -> category
        if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (categoryGrid != null
                    && categoryGrid.getVisibility() == View.VISIBLE
                    && activity.getCurrentFocus() != null
                    && activity.getCurrentFocus().getId() == R.id.vod_item_layout) {

                // getPageSize is the current column count, so pos % columns == 0 means the first
                // column. With 4 columns, positions 0, 4 and 8 qualify and 9 does not.
                int columns = getPageSize();

                int pos = selectedIndex;
                if (itemGrid != null && itemGrid.getVisibility() == View.VISIBLE) {
                    int rvPos = itemGrid.getSelectedPosition();
                    if (rvPos != RecyclerView.NO_POSITION) {
                        pos = rvPos;
                    }
                }

                // 当前在第一列 → 左移焦点到 category
                if (pos != RecyclerView.NO_POSITION && pos % columns == 0) {
                    categoryGrid.requestFocus();
                    return true;
                }
            }
        }

        // ================= RIGHT =================
        // category -> item
        else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (categoryGrid != null
                    && categoryGrid.getVisibility() == View.VISIBLE
                    && activity.getCurrentFocus() != null
                    && activity.getCurrentFocus().getId() == R.id.category_item_layout) {
                // When the item grid is hidden because the list is empty, the empty text is the
                // only target on the right, so focus goes there instead.
                if (itemGrid.getVisibility() == View.VISIBLE) {
                    itemGrid.requestFocus();
                }  else {
                    emptyText.requestFocus();
                }
                return true;
            }
            // Pressing right on the last item of a row, including the last item of a shorter final
            // row, opens the options popup anchored at the focused item.
            if (activity.getCurrentFocus() != null
                    && activity.getCurrentFocus().getId() == R.id.vod_item_layout) {

                int pos = selectedIndex;
                if (itemGrid != null && itemGrid.getVisibility() == View.VISIBLE) {
                    int rvPos = itemGrid.getSelectedPosition();
                    if (rvPos != RecyclerView.NO_POSITION) {
                        pos = rvPos;
                    }
                }

                if (isLastInRow(pos)) {
                    showOptionsPopup(activity.getCurrentFocus());
                    return true;
                }
            }
        }

        // ================= UP =================
        // header / category row -> search
        else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

            if (activity.getCurrentFocus() == null) {
                return false;
            }

            int focusId = activity.getCurrentFocus().getId();

            // ---- category 顶端上移 ----
            if (focusId == R.id.category_item_layout) {
                if (categoryGrid != null
                        && categoryGrid.getSelectedPosition() == 0) {

                    // The search field takes focus when the header's search layout is showing;
                    // otherwise the header's first focusable view does.
                    if (headerView.searchLayout.getVisibility() == View.VISIBLE) {
                            headerView.searchEditText.requestFocus();
                    } else {
                        headerView.firstFocusView.requestFocus();
                    }
                    return true;
                }
            }
            int pos = selectedIndex;
            if (itemGrid != null && itemGrid.getVisibility() == View.VISIBLE) {
                pos = itemGrid.getSelectedPosition();
            }

            // ---- item 第一行上移 ----
            if (focusId == R.id.vod_item_layout
                    && pos < getPageSize()) {

                // Any position below the column count is in the first row; with 6 columns,
                // positions 0 to 5 move focus up into the header.
                if (headerView.searchLayout.getVisibility() == View.VISIBLE) {
                    headerView.searchEditText.requestFocus();
                } else {
                    headerView.firstFocusView.requestFocus();
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Asks for confirmation, then deletes stored watch history for this connection and media type
     * and empties the in-memory list. showItems with an empty list then hides the grid and shows
     * the empty text. The header's sort menu runs the same steps.
     */
    public final void confirmDeleteWatched() {
        DialogUtils.showDeleteAlert(
                activity,
                categoryType.toUpperCase() + " Recently Watched List",
                dialog -> {

                    // DB 删除
                    ContentRepository.initialize(activity)
                            .deleteHistory(
                                    connectionInfo.getUid(),
                                    categoryType
                            );

                    // 内存清空
                    if (loadedItems != null) {
                        loadedItems.clear();
                    }

                    // UI 刷新
                    showItems(loadedItems);
                }
        );
    }


    /**
     * True only for movie and series, which have repository categories; false for seasons,
     * episodes and any other type.
     */
    public final boolean isMovieOrSeries() {
        return ("movie".equalsIgnoreCase(this.categoryType)
                || "series".equalsIgnoreCase(this.categoryType));
    }

    /**
     * Shows item results that were held back while the categories were loading.
     */
    public final void applyPendingItems() {
        // Nothing to do until categories are loaded and some result is held.
        if (!itemsLoaded || (pendingItems == null)) {
            return;
        }
        pendingRefresh = false;

        int pendingId = pendingRequestId;
        // A held result from an older request is discarded rather than shown, since requestId has
        // moved on.
        if (pendingId != requestId) {
            resetPendingState();
            return;
        }
        // The held values are copied to locals first because resetPendingState clears the fields
        // before they are used.
        List items = pendingItems;
        String catId = pendingCategoryId;
        int sortMode = pendingSortMode;
        boolean presorted = pendingSortFlag;
        resetPendingState();
        hideLoading();

        showItems(items);
        if (presorted) {
            sortAndShow(pendingId, catId, sortMode, items);
        }
    }
    /**
     * Movie and series path. The category pane is shown and the selection is reset to a synthetic
     * All model before loading, so the first item load fetches the All category while the real
     * category list loads in parallel. selectCurrentModel later maps the selection onto the
     * matching list entry.
     */
    public final void showMovieOrSeriesContent() {
        if (categoryGrid != null) {
            categoryGrid.setVisibility(View.VISIBLE);
        }
        ensureDefaultModel();

        if (isMovieOrSeries()) {
            loadCategories();
            updateHeader();
            startItemsLoad(true);
        } else {
            loadCategories();
        }
    }
    /**
     * Starts a fresh item list for selectedModel. Bumping requestVersion and requestId invalidates
     * any running item load, page, sort-and-show and held result. loadedCount and the paging flags
     * restart from an empty list, and bumping loadSequence discards a running sortItemsBy.
     */
    public final void startItemsLoad(boolean forceRefresh) {
        requestVersion++;
        resetPendingState();

        loadedCount = 0;
        pageLoading = false;
        endReached = false;
        requestId++;
        loadSequence++;

        new ItemsLoadTask(categoryType, requestId, forceRefresh)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Loads the full item list for one category on the thread pool. The constructor captures the
     * category id, key and sort mode on the UI thread, so later changes to selectedModel or the
     * sort mode do not affect this run. The requestId copy decides on return whether the result is
     * still wanted.
     */
    public class ItemsLoadTask extends AsyncTask<Void, Void, List> {
        public final String categoryType;
        public final int requestId;
        public final boolean forceRefresh;
        public final String categoryKey;
        public final String categoryId;
        public final int apiVersion;
        public final boolean prefetchSort;

        public ItemsLoadTask(String categoryType, int requestId, boolean forceRefresh) {
            this.categoryType = categoryType;
            this.requestId = requestId;
            this.forceRefresh = forceRefresh;
            this.categoryKey = getCategoryKey(selectedModel);
            this.categoryId = getCategoryIdOf(selectedModel);
            this.apiVersion = getSortMode();
            this.prefetchSort = isPrefetchAllowed(forceRefresh, apiVersion);
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Records the in-flight category so selectModel can tell that a repeated selection is
            // already loading.
            lastRequestKey = categoryKey;
            showLoading();
        }

        @Override
        public List doInBackground(Void... params) {
            // Set when the by-category repository call was used, which skips the local sort below
            // and keeps the order the repository returned.
            boolean handled = false;
            List items = new ArrayList();
            if (categoryType.equalsIgnoreCase("movie")) {
                if (!TextUtils.isEmpty(categoryId)) {
                    List vodModels;
                    // supportsPaging is true only for sort modes 0 and 2 on movie or series. For
                    // example, sort mode 4 (name ascending) takes the group query and is then
                    // sorted locally by name.
                    if (supportsPaging(apiVersion)) {
                        vodModels = ContentRepository.initialize(activity).getVodByCategory(
                                connectionInfo.getUid(),
                                categoryId,
                                parentControlEnabled,
                                usingParentControl);
                        handled = true;
                    } else {
                        vodModels = ContentRepository.initialize(activity).getVodByGroup(
                                connectionInfo.getUid(),
                                categoryId,
                                parentControlEnabled,
                                usingParentControl);
                    }
                    if (vodModels != null) {
                        items.addAll(vodModels);
                    }
                }
            } else if (categoryType.equalsIgnoreCase("series")) {
                if (!TextUtils.isEmpty(categoryId)) {
                    List seriesModels;
                    if (supportsPaging(apiVersion)) {
                        seriesModels = ContentRepository.initialize(activity).getSeriesByCategory(
                                connectionInfo.getUid(),
                                categoryId,
                                parentControlEnabled,
                                usingParentControl);
                        handled = true;
                    } else {
                        seriesModels = ContentRepository.initialize(activity).getSeriesByCategory(
                                connectionInfo.getUid(),
                                categoryId,
                                parentControlEnabled,
                                usingParentControl);
                    }
                    if (seriesModels != null) {
                        items.addAll(seriesModels);
                    }
                }
            } else if (categoryType.equalsIgnoreCase("seasons") || categoryType.equalsIgnoreCase("episodes")) {
                // Seasons and episodes are filtered out of the series info the activity already
                // holds, through getEpisodesList.
                items.addAll(getEpisodesList());
            }
            if (!handled && !prefetchSort) {
                sortList(items, apiVersion);
            }
            return items;
        }

        @Override
        public void onPostExecute(List list) {
            super.onPostExecute(list);

            // A newer load, search or selection has replaced this request, so only the loading
            // count is balanced.
            if (this.requestId != VodSeriesBrowseFragment.this.requestId) {
                hideLoading();
                return;
            }
            if (list == null) {
                loadedItems = new ArrayList();
            } else {
                loadedItems = list;
            }
            // The next page request starts after the items just loaded.
            loadedCount = loadedItems.size();
            lastRequestKey = null;
            hideLoading();
            showItems(loadedItems);
            if (prefetchSort) {
                sortAndShow(requestId, categoryKey, apiVersion, loadedItems);
            }
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            // lastRequestKey is cleared only when this task is still the current request, so a
            // cancelled old task cannot erase the key of a newer in-flight load.
            if (requestId == VodSeriesBrowseFragment.this.requestId) {
                lastRequestKey = null;
            }
            hideLoading();
        }
    }

    public final boolean isPrefetchAllowed(boolean forceRefresh, int sortType) {
        return false;
    }

    /**
     * Chooses the left-pane entry to select after categories or seasons arrive. The order of
     * preference is an entry matching selectedModel by key, then (for seasons) the season
     * remembered in the activity, then an entry named or identified as All, then the first entry.
     * An empty list hides the grid and shows the empty text instead.
     */
    public final void selectCurrentModel() {
        if (categoryList == null || categoryList.isEmpty()) {
            itemGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            return;
        }
        int index = findCategoryIndex(selectedModel);
        BaseModel target = selectedModel;
        if (index == -1 && isSeasonsType()) {
            index = findSeasonIndex();
            if (index != -1) {
                target = (BaseModel) categoryList.get(index);
            }
        }
        if (index == -1) {
            int allIndex = findAllCategoryIndex();
            if (allIndex != -1) {
                index = allIndex;
            } else {
                index = 0;
            }
        }
        // Selecting through the list entry makes the selection the list's own object. For example,
        // the synthetic All model from ensureDefaultModel is replaced by the list's All category
        // when one is found.
        if (index >= 0 && index < categoryList.size()) {
            target = (BaseModel) categoryList.get(index);
        }

        // selectModel starts an item load only if the resolved key differs from the current one,
        // or if nothing has loaded and no load for it is in flight.
        selectModel(target, index);
    }


    public final boolean isSortable() {
        return "movie".equalsIgnoreCase(categoryType) || "series".equalsIgnoreCase(categoryType);
    }

    /**
     * Example: sort mode 2 on series gives true, mode 4 on movie gives false, and mode 0 on
     * seasons gives false.
     */
    public final boolean supportsPaging(int sortType) {
        if (sortType != 0 && sortType != 2) {
            return false;
        }
        return ("movie".equalsIgnoreCase(categoryType)
                || "series".equalsIgnoreCase(categoryType));
    }

    /**
     * Called before each new item load and whenever a held result is consumed or dropped, so a
     * held result never outlives its request.
     */
    public final void resetPendingState() {
        this.pendingItems = null;
        this.pendingRequestId = -1;
        this.pendingCategoryId = null;
        this.pendingSortMode = 1;
        this.pendingSortFlag = false;
    }

    /**
     * Fetches the next block of movies for the current category, starting at loadedCount, and
     * appends it to the grid. Values the background step needs are captured first on the UI
     * thread. The captured requestId drops a page that returns after a new load or search.
     */
    public final void loadNextPage() {
        if (pageLoading) {
            return;
        }
        pageLoading = true;

        final int expectedRequestId = requestId;
        final int offset = loadedCount;
        final String categoryId = getCategoryIdOf(selectedModel);
        final boolean paging = supportsPaging(ApiEndpoints.apiVersion);
        final int apiVersion = ApiEndpoints.apiVersion;

        new AsyncTask<Void, Void, List>() {
            @Override
            public List doInBackground(Void... voids) {
                // Example: after 200 items of a normal category are shown, the request asks for
                // 200 more at offset 200; the All category asks for 100.
                int pageSize = PAGE_SIZE_MIN;
                if ("All".equalsIgnoreCase(categoryId)) {
                    pageSize = PAGE_SIZE_FALLBACK;
                }
                List list = ContentRepository.initialize(activity).getPagedVods(
                        connectionInfo.getUid(),
                        categoryId,
                        parentControlEnabled,
                        usingParentControl,
                        paging,
                        pageSize,
                        offset);
                if (list == null || list.isEmpty()) {
                    return null;
                }
                ArrayList<Object> result = new ArrayList<>(list);
                // When paging is off (sort modes other than 0 and 2), the page is sorted locally
                // on its own before being appended.
                if (!paging) {
                    sortList(result, apiVersion);
                }
                return result;
            }

            @Override
            public void onPostExecute(List list) {
                // pageLoading is cleared before the staleness checks, so a dropped or empty page
                // does not block later requests.
                pageLoading = false;
                if (expectedRequestId != requestId) {
                    return;
                }
                if (list == null || list.isEmpty()) {
                    return;
                }
                if (itemAdapter == null || loadedItems == null) {
                    return;
                }
                // The adapter receives a copy of the whole list, but only the inserted range is
                // announced from the old size. For example, 200 existing plus 200 new items
                // notifies 200 insertions starting at position 200.
                int start = loadedItems.size();
                loadedItems.addAll(list);
                loadedCount = loadedItems.size();
                itemAdapter.setItems(new ArrayList(loadedItems));
                itemAdapter.notifyItemRangeInserted(start, list.size());
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Season path: shows the category pane and loads the season list to serve as its entries.
     */
    public final void loadSeasons() {
        if (categoryGrid != null) {
            categoryGrid.setVisibility(View.VISIBLE);
        }

        new SeasonsLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Makes model the current category or season. Models of the wrong kind for categoryType are
     * rejected. Otherwise the model is stored here and on the activity, the left-pane highlight
     * moves, the search box is cleared and hidden, the header updates, and an item load starts if
     * the selection actually changed. A negative position skips the highlight update.
     */
    public final void selectModel(BaseModel model, int position) {
        if (model == null) {
            return;
        }
        // These type checks keep updateHeader's casts valid; a mismatched or null model leaves
        // everything unchanged.
        if (categoryType.equalsIgnoreCase("movie") && !(model instanceof VodModel)) {
            return;
        }
        if (categoryType.equalsIgnoreCase("series") && !(model instanceof SeriesModel)) {
            return;
        }
        if (isSeasonsType() && !(model instanceof SeriesInfoModel.Seasons)) {
            return;
        }
        String currentKey = getCategoryKey(model);

        // Both comparisons run before selectedModel is overwritten. Example: clicking the already
        // selected category with a loaded list gives sameCategory true, so there is no reload.
        boolean sameCategory = TextUtils.equals(currentKey, getCategoryKey(selectedModel));
        boolean sameInFlight = TextUtils.equals(currentKey, lastRequestKey);
        selectedModel = model;
        activity.selectedModel = selectedModel;
        if (model instanceof SeriesInfoModel.Seasons) {
            // The season choice is mirrored into the activity's season number and name, which
            // findSeasonIndex and getEpisodesList fall back on.
            applySeasonSelection((SeriesInfoModel.Seasons) model);
        }
        if (categoryGrid != null && position >= 0) {
            categoryGrid.setSelectedPosition(position);
        }
        if (categoryAdapter != null && position >= 0) {
            categoryAdapter.setSelectedItem(position);
        }

        // clearing the search text must not reload the list
        loadingMore = true;
        // Any earlier pending clear is removed first, so only one 600 ms timer runs at a time.
        headerView.searchEditText.removeCallbacks(clearLoadingTask);
        headerView.searchEditText.setText("");
        headerView.searchEditText.postDelayed(clearLoadingTask, 600L);

        headerView.searchLayout.setVisibility(View.GONE);

        updateHeader();
        // Reload when the category changed, or when nothing has loaded yet and no load for this
        // key is already in flight.
        if (!sameCategory || (loadedItems == null && !sameInFlight)) {
            startItemsLoad(false);
        }
    }

    public final boolean isOtherCategory() {
        return !isMovieOrSeries();
    }
    /**
     * Builds the season list on the thread pool and uses it as the left pane. With seasons, the
     * normal selection path runs; without them, the pane is hidden and the items load directly.
     */
    public class SeasonsLoadTask extends AsyncTask<Void, Void, List> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            loadSequence++;
            showLoading();
        }

        @Override
        public List doInBackground(Void... params) {
            return collectSeasons();
        }

        @Override
        public void onPostExecute(List list) {
            super.onPostExecute(list);

            hideLoading();

            categoryList = list;
            if (categoryList != null && !categoryList.isEmpty()) {
                showCategories(categoryList);
                selectCurrentModel();
            } else {
                if (categoryGrid != null) {
                    categoryGrid.setVisibility(View.GONE);
                }
                updateHeader();
                startItemsLoad(false);
            }
        }
    }

    /**
     * Opens the right-side options popup with Sort always, Search for movie and series, Delete
     * watched list when the header shows a recently watched category, and Cancel. The previous
     * popup is closed without restoring focus, since focus moves into the new one.
     */
    public final void showOptionsPopup(View anchorView) {
        if (activity == null) {
            return;
        }
        dismissPopupMenu(false);
        this.anchorView = anchorView;

        View popupView = LayoutInflater.from(activity)
                .inflate(R.layout.popup_menu_layout, null);

        RecyclerView popupRecyclerView =
                popupView.findViewById(R.id.popup_recyclerView);

        popupRecyclerView.setLayoutManager(
                new LinearLayoutManager(activity));

        List popupData = new ArrayList();

        popupData.add(activity.getString(R.string.sort));

        // search ONLY for movie / series
        if (isSortable()) {
            popupData.add(activity.getString(R.string.search));
        }

        if (headerView != null && headerView.isRecentlyWatched) {
            popupData.add(activity.getString(R.string.delete_watched_list));
        }

        popupData.add(activity.getString(R.string.cancel));


        int lay = PlaybackLauncher.detectTvMode(activity) ? R.layout.adapter_popup_text : R.layout.adapter_popup_normal;
        PopupAdapter popupAdapter = new PopupAdapter(
                activity,
                popupData,
                new PopupAdapter.ItemClickInterface() {
                    @Override
                    public void onItemClick(
                            PopupAdapter.PopupViewHolder holder,
                            int position) {

                        // Entries are matched by their display text, so each label string has to
                        // be distinct.
                        String selected =
                                (String) popupData.get(position);

                        if (selected.equals(
                                activity.getString(R.string.sort))) {
                            // Returns without dismissing, because showSortPopup closes this popup
                            // itself without restoring focus to the anchor.
                            showSortPopup();
                            return;
                        }
                        if (selected.equals(
                                activity.getString(R.string.search))) {
                            openGlobalSearch();

                        } else if (selected.equals(
                                activity.getString(R.string.delete_watched_list))) {
                            confirmDeleteWatched();
                        }

                        // Search, delete and cancel all end by dismissing with focus restored to
                        // the anchor.
                        dismissPopup();
                    }
                },
                lay);

        popupRecyclerView.setAdapter(popupAdapter);

        popupDialog = createPopupDialog(popupView);
        popupDialog.show();
        prepareFocus(popupView, popupRecyclerView, 0);
    }

    /**
     * Lists the sort options for the media type, marks the one matching the current sort mode, and
     * adds Back and Cancel.
     */
    public final void showSortPopup() {
        if (activity == null) {
            return;
        }
        dismissPopupMenu(false);

        View popupView = LayoutInflater.from(activity)
                .inflate(R.layout.popup_menu_layout, null);

        RecyclerView popupRecyclerView =
                popupView.findViewById(R.id.popup_recyclerView);

        popupRecyclerView.setLayoutManager(
                new LinearLayoutManager(activity));

        ArrayList sortOptions = buildSortOptions();
        List popupData = new ArrayList();

        int currentIndex = -1;
        int currentApi = getSortMode();
        // currentIndex stays -1 when no option matches, as for sort mode 0, which has no entry in
        // the list.
        for (int i = 0; i < sortOptions.size(); i++) {
            SortOption option = (SortOption) sortOptions.get(i);
            popupData.add(option.sortType);
            if (option.label == currentApi) {
                currentIndex = i;
            }
        }

        popupData.add(activity.getString(R.string.back));
        popupData.add(activity.getString(R.string.cancel));

        // Back and Cancel follow the options: with the six series options they are positions 6 and
        // 7, with the five movie options 5 and 6.
        final int backIndex = sortOptions.size();
        final int cancelIndex = sortOptions.size() + 1;

        // A one-element array lets the click listener reach the adapter it is passed to, since
        // that adapter does not exist yet when the listener is built.
        final PopupAdapter[] adapterRef = new PopupAdapter[1];

        int lay = PlaybackLauncher.detectTvMode(activity) ? R.layout.adapter_popup_text : R.layout.adapter_popup_normal;
        PopupAdapter adapter = new PopupAdapter(
                activity,
                popupData,
                new PopupAdapter.ItemClickInterface() {
                    @Override
                    public void onItemClick(
                            PopupAdapter.PopupViewHolder holder,
                            int position) {
                        // Choosing an option sorts immediately and moves the check mark, leaving
                        // the popup open.
                        if (position < sortOptions.size()) {
                            sortItemsBy(((SortOption) sortOptions.get(position)).label);
                            if (adapterRef[0] != null) {
                                adapterRef[0].setCheckedPosition(position);
                            }
                        } else if (position == backIndex) {
                            // Back rebuilds the options popup on the same anchor; showOptionsPopup
                            // closes this popup first.
                            showOptionsPopup(anchorView);
                        } else if (position == cancelIndex) {
                            dismissPopup();
                        }
                    }
                },
                lay,
                currentIndex,
                sortOptions.size() - 1);

        adapterRef[0] = adapter;
        popupRecyclerView.setAdapter(adapter);

        popupDialog = createPopupDialog(popupView);
        popupDialog.show();
        prepareFocus(popupView, popupRecyclerView, 0);
    }

    /**
     * Gives the popup root focus at once, then posts the move to the wanted row so it runs after
     * the RecyclerView has laid out its children.
     */
    public final void prepareFocus(View root, RecyclerView rv, int index) {
        root.setFocusableInTouchMode(true);
        root.requestFocus();

        rv.setFocusable(true);
        rv.setFocusableInTouchMode(true);

        rv.post(() -> focusWhenReady(rv, index));
    }

    /**
     * If the row's view holder is not bound yet, scrolls to it and tries once more after 50 ms. If
     * it is still missing then, focus stays on the RecyclerView.
     */
    public static void focusWhenReady(RecyclerView rv, int index) {

        rv.requestFocus();

        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(index);
        if (vh != null) {
            vh.itemView.requestFocus();
            return;
        }
        rv.scrollToPosition(index);
        rv.postDelayed(() -> focusChildAt(rv, index), 50L);
    }

    public static void focusChildAt(RecyclerView rv, int index) {
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(index);
        if (vh != null) {
            vh.itemView.requestFocus();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        castManager.setCallback(null);
    }

    /**
     * Cast connection events are accepted but have no effect in this fragment.
     */
    @Override
    public void onDeviceDisconnected(CastDevice device) {
    }
    @Override
    public void onError(String str) {
    }
    @Override
    public void onConnected(CastDevice device) {
    }

    /**
     * Example with 4 columns and 10 items: index 9 lies in row 8 to 11, which the list size cuts
     * to 9, so it is last in its row. Index 6 lies in row 4 to 7 and is not last. A negative
     * index, an empty list or a non-positive column count gives false.
     */
    public final boolean isLastInRow(int index) {
        if (index < 0 || loadedItems == null || loadedItems.isEmpty()) {
            return false;
        }

        int columns = getPageSize();
        if (columns <= 0) {
            return false;
        }
        int rowStart = (index / columns) * columns;
        int rowEnd = rowStart + columns - 1;
        int lastIndex = Math.min(rowEnd, loadedItems.size() - 1);

        return index == lastIndex;
    }

    /**
     * Opens the item at pos in modelList. Episodes start playback with the whole list. Other items
     * open the detail screen when the connection has both a username and a password. Otherwise the
     * item plays directly with the player preference for movies or series, or the built-in player
     * name for other models. The type argument is used only on the episode path.
     */
    public void openItem(Context context, ConnectionInfoModel connectionInfoModel, List modelList, int pos, String type) {
        BaseModel selectedModel = (BaseModel) modelList.get(pos);
        if (selectedModel instanceof SeriesInfoModel.Episodes) {
            PlaybackLauncher.startPlayback(context, connectionInfoModel, selectedModel, type, modelList);
        } else if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
            DebugLog.log("pac123_", String.valueOf(context));
            DebugLog.log("pac123_connectionInfoModel", String.valueOf(connectionInfoModel));
            Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("media_model", (Parcelable) modelList.get(pos));
            context.startActivity(intent);
        } else {
            String playerName = PlayerStrings.builtInPlayerName;
            if (selectedModel instanceof VodModel) {
                playerName = MyApplication.getInstance().getPrefManager().getMoviePlayer();
            } else if (selectedModel instanceof SeriesModel) {
                playerName = MyApplication.getInstance().getPrefManager().getSeriesPlayer();
            }
            PlaybackLauncher.playMedia(context, connectionInfoModel, selectedModel, playerName);
        }
    }

    /**
     * Ignored until some list has loaded. A running search is cancelled before the new one starts,
     * so a cancelled older query never reaches onPostExecute to replace newer results.
     */
    public final void startSearch(String query) {
        if (loadedItems != null) {
            if (searchTask != null) {
                searchTask.cancel(true);
            }
            searchTask = new SearchTask(categoryType, query).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Copies state from the activity and starts the first load for the media type. Movie and
     * series go through showMovieOrSeriesContent, seasons through loadSeasons, and any other type
     * hides the category pane and loads items at once. Without a connection or media type, nothing
     * is loaded.
     */
    public final void initFromActivity() {
        connectionInfo = activity.connectionInfoModel;
        selectedModel = activity.selectedModel;
        categoryType = activity.mediaType;
        parentControlEnabled = activity.parentControlEnabled;
        usingParentControl = activity.usingParentControl;
        // The sort mode is global in ApiEndpoints. Each view creation resets it to the default 0,
        // under which sortList leaves lists in repository order.
        ApiEndpoints.apiVersion = getDefaultSort();

        if (connectionInfo == null || categoryType == null) {
            return;
        }
        if (!categoryType.equalsIgnoreCase("movie") && !categoryType.equalsIgnoreCase("series")) {
            if (isSeasonsType()) {
                loadSeasons();
            } else {
                if (categoryGrid != null) {
                    categoryGrid.setVisibility(View.GONE);
                }
                updateHeader();
                startItemsLoad(false);
            }
        } else {
            showMovieOrSeriesContent();
        }
    }

    public final void bindViews(View root) {
        loadingBar = root.findViewById(R.id.loading_bar);
        categoryGrid = (LiveVerticalGridView) root.findViewById(R.id.category_grid_view);
        itemGrid = root.findViewById(R.id.item_grid_view);
        emptyText = root.findViewById(R.id.empty_text);

        headerView =  root.findViewById(R.id.headerView);
        castIcon = headerView.findViewById(R.id.iv_mirroring);
    }


    /**
     * Sets the title and category text for the media type and re-registers the search,
     * search-button and sort-button listeners on every call. The movie and series branches cast
     * selectedModel to VodModel or SeriesModel, so it must already have the matching type, as
     * selectModel and ensureDefaultModel ensure.
     */
    public final void updateHeader() {
        headerView.extraIcon.setVisibility(View.GONE);
        headerView.extraView.setVisibility(View.GONE);

        if (categoryType.equalsIgnoreCase("movie")) {
            headerView.titleText.setText(activity.getString(R.string.movies));
            VodModel vodModel = (VodModel) selectedModel;
            headerView.categoryText.setText(vodModel.getCategory_name());
            headerView.updateLayout();

            // Marks the header as showing history when the category name is exactly "Recently
            // Watched"; showOptionsPopup reads this flag to offer deletion.
            headerView.isRecentlyWatched = vodModel.getCategory_name().equals("Recently Watched") ;

        } else if (categoryType.equalsIgnoreCase("series")) {
            headerView.titleText.setText(activity.getString(R.string.series));
            SeriesModel seriesModel = (SeriesModel) selectedModel;
            headerView.categoryText.setText(seriesModel.getCategory_name());
            headerView.moreButton.setVisibility(View.GONE);

            headerView.isRecentlyWatched = seriesModel.getCategory_name().equals("Recently Watched") ;
        } else if (categoryType.equalsIgnoreCase("seasons") || categoryType.equalsIgnoreCase("episodes")) {
            if (activity.seriesInfoModel != null) {
                SeriesInfoModel seriesInfoModel = activity.seriesInfoModel;
                headerView.titleText.setText(seriesInfoModel.getName());
                headerView.categoryText.setText(getSeasonTitle());
                headerView.updateLayout();
            }

        }

        // Empty text right after selectModel cleared the box only ends the suppression. Empty text
        // typed by the user reloads the category list, and any other text runs a search.
        headerView.searchEditText.setSearchListener(new SearchEditTextView.SearchEditTextListener() {
            @Override
            public void onTextChanged(CharSequence charSequence) {
                if (TextUtils.isEmpty(charSequence)) {
                    if (loadingMore) {
                        loadingMore = false;
                        headerView.searchEditText.removeCallbacks(clearLoadingTask);
                    } else {
                        startItemsLoad(false);
                    }
                } else {
                    startSearch(charSequence.toString());
                }
            }
        });

        headerView.searchButton.setOnClickListener(this::onSearchButtonClicked);

        headerView.sortButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // prevent fast double-click problems
                if (SystemClock.elapsedRealtime() - lastClickTime < 100L) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Choices from the header sort menu go through the same sortItemsBy path as the
                // sort popup.
                headerView.showSortMenu(
                        headerView.sortButton,
                        new CustomInterface$SortByListener() {
                            @Override
                            public void onSortSelected(Dialog dialog, int sortType) {
                                sortItemsBy(sortType);
                            }
                        },
                        new CustomInterface$DeleteWatchedListListener() {
                            @Override
                            public void onDeleteWatchedListConfirmed() {
                                DialogUtils.showDeleteAlert(
                                        activity,
                                        categoryType.toUpperCase() + " Recently Watched List",
                                        new CustomInterface$deleteAlertInterface() {
                                            @Override
                                            public void onDeleteConfirmed(Dialog dialog) {
                                                // DB 删除
                                                ContentRepository.initialize(activity)
                                                        .deleteHistory(
                                                                connectionInfo.getUid(),
                                                                categoryType
                                                        );

                                                // 内存 + UI
                                                loadedItems.clear();
                                                showItems(loadedItems);
                                            }
                                        }
                                );
                            }
                        }
                );
            }
        });


    }

    public final void onSearchButtonClicked(View v) {
        openGlobalSearch();
    }
    /**
     * Hands the connection, parental flags and a scope of movie, series or all to the search
     * screen.
     */
    public final void openGlobalSearch() {
        if (activity == null || connectionInfo == null) {
            return;
        }

        Intent intent = new Intent(activity, GlobalSearchActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("extra_search_scope", getSearchScope());
        intent.putExtra("USING_PARENT_CONTROL_KEY", usingParentControl);
        intent.putExtra("PARENT_CONTROL_KEY", parentControlEnabled);
        activity.startActivity(intent);
    }

    public final String getSearchScope() {
        if ("movie".equalsIgnoreCase(categoryType)) {
            return "movie";
        }
        if ("series".equalsIgnoreCase(categoryType)) {
            return "series";
        }
        return "all";
    }
    /**
     * Builds a new category adapter for list. Clicks select the entry after the 100 ms debounce,
     * and the menu action opens the options popup on that row. TV mode uses the leanback
     * single-column grid without looping, and touch mode uses a one-column GridLayoutManager. An
     * empty or null list hides the pane.
     */
    public final void showCategories(List list) {
        if (categoryGrid == null) {
            return;
        }
        if (list != null && !list.isEmpty()) {
            categoryGrid.setVisibility(View.VISIBLE);
            categoryAdapter = new CategoryAdapter(activity, list, false, new CategoryAdapter.adapterInterface() {
                @Override
                public void onItemClick(final CategoryAdapter.CategoryViewHolder holder, final int position) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 100L) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    selectModel((BaseModel) list.get(position), position);
                }

                @Override
                public void onMenuClick(CategoryAdapter.CategoryViewHolder holder, int position) {
                    showOptionsPopup(holder.itemView);
                }
            });

            if(PlaybackLauncher.detectTvMode(activity)){
                categoryGrid.setNumColumns(1);
                categoryGrid.setLoop(false);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 1);
                categoryGrid.setLayoutManager(gridLayoutManager);
            }
            categoryGrid.setPreserveFocusAfterLayout(true);
            categoryGrid.setAdapter(categoryAdapter);
        } else {
            categoryGrid.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the item grid for list: a new adapter over a copy of the list, column count and
     * spacing for TV or touch mode, grid width for tile sizing, selection tracking and load-more
     * triggers. An empty or null list hides the grid and focuses the empty text.
     */
    public final void showItems(List list) {
        // A one-element array lets the anonymous selection listener remember the highlighted item
        // view and unselect it on the next change.
        final View[] selectedView = {null};
        if (list != null && list.size() > 0) {
            itemGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The adapter holds a copy, so later changes to loadedItems reach the screen only
            // through setItems or another showItems call.
            itemAdapter = new VodSeriesListAdapter(activity, new ArrayList(list), headerView.categoryText.getText().toString(), true, new VodSeriesListAdapter.adapterInterface() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, BaseModel model, int position) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 100L) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    // Movies get the movie player preference and episodes the series player
                    // preference; series and other models pass an empty type.
                    String type = "";
                    if (model instanceof VodModel) {
                        type = MyApplication.getInstance().getPrefManager().getMoviePlayer();
                    } else if (model instanceof SeriesInfoModel.Episodes) {
                        type = MyApplication.getInstance().getPrefManager().getSeriesPlayer();
                    }
                    openItem(activity, connectionInfo, loadedItems, position, type);

                }

                @Override
                public void onSortSelected(int position) {
                    sortItemsBy(position);
                }
            });

            // columnCount is set before the grid is configured, so getPageSize, used by key
            // handling and paging, matches the layout just built.
            columnCount = getColumnCount();
            itemAdapter.setColumnCount(columnCount);
            if(PlaybackLauncher.detectTvMode(activity)){
                itemGrid.setNumColumns(columnCount);
                itemAdapter.setScaleFactor(1.5f);
                itemAdapter.setItemMargin(36);
                itemAdapter.setTextPadding(8, 6);
                itemGrid.setVerticalSpacing(6);
                itemGrid.setHorizontalSpacing(12);
            } else {
                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, columnCount);
                itemGrid.setLayoutManager(gridLayoutManager);
                itemGrid.setVerticalSpacing(16);
                itemGrid.setHorizontalSpacing(32);
            }

            itemGrid.setPreserveFocusAfterLayout(true);
            // Before the first layout the width can be 0; in that case applyColumnWidth, posted
            // below, gives the adapter its width after layout.
            int width = itemGrid.getWidth();
            if (width <= 0) {
                width = itemGrid.getMeasuredWidth();
            }
            if (width > 0) {
                itemAdapter.setGridWidth(width);
            }

            itemGrid.setAdapter(itemAdapter);
            if (width <= 0) {
                itemGrid.post(this::applyColumnWidth);
            }

            // Keeps one item view marked selected at a time and records its position for key
            // handling and paging.
            itemGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    if (child == null) return;

// -------- clear old selected --------

                    if (selectedView[0] != null) {
                        selectedView[0].setSelected(false);
                    }

// -------- set new selected --------

                    selectedView[0] =
                            ((VodSeriesListAdapter.ItemViewHolder) child).container;

                    selectedView[0].setSelected(true);
                    // The new position feeds the load-more check, which is posted so it runs after
                    // this callback returns.
                    selectedIndex = position;
                    loadMoreIfNeeded();
                }

                public final void loadMoreIfNeeded() {
                    // Posts the fragment-level check instead of running it inside the selection
                    // callback.
                    itemGrid.post(() ->VodSeriesBrowseFragment.this.loadMoreIfNeeded());
                }
            });

            // Listeners from earlier showItems calls are removed, so each idle scroll state
            // triggers a single check.
            itemGrid.clearOnScrollListeners();

            itemGrid.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        loadMoreIfNeeded();
                    }
                }
            });



        } else {
            itemGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.requestFocus();
        }
    }


    /**
     * Starts the next page when the selection comes within two rows of the end of a movie list.
     * Example: 4 columns give a threshold of 8, so with 200 items, selecting position 192 or later
     * requests more. Nothing is paged for other media types, while a page is loading, or after a
     * search.
     */
    public final void loadMoreIfNeeded() {
        if (pageLoading || endReached || itemAdapter == null) {
            return;
        }
        if (!"movie".equalsIgnoreCase(categoryType)) {
            return;
        }

        int pageSize = getPageSize();
        int itemCount = itemAdapter.getItemCount();
        if (pageSize <= 0 || itemCount <= 0) {
            return;
        }
        int threshold = pageSize * 2;
        if (selectedIndex >= itemCount - threshold) {
            loadNextPage();
        }
    }

    /**
     * Header text for the current season. It is the season's own name, else "Season N" from its
     * number, else the activity's remembered season name or number, else the localized All label,
     * and empty when there is no activity. Example: a season with no name and number 3 gives
     * "Season 3".
     */
    public final String getSeasonTitle() {
        SeriesInfoModel.Seasons season = getSelectedSeason();
        String seasonName = getSeasonName(season);
        if (!TextUtils.isEmpty(seasonName)) {
            return seasonName;
        }

        if (activity != null) {
            if (!TextUtils.isEmpty(activity.seasonName)) {
                return activity.seasonName;
            }
            if (!TextUtils.isEmpty(activity.seasonNumber)) {
                return "Season " + activity.seasonNumber;
            }
            return activity.getString(R.string.all);
        }
        return "";
    }

    /**
     * 4 columns when the category pane is visible, 6 when it is hidden, as for episodes or a
     * series with no seasons.
     */
    public final int getColumnCount() {
        if (categoryGrid != null && categoryGrid.getVisibility() == View.VISIBLE) {
            return 4;
        }
        return 6;
    }

    /**
     * Runs after layout when showItems could not measure the grid; a width that is still zero
     * leaves the adapter unchanged.
     */
    public final void applyColumnWidth() {
        if (itemAdapter == null) {
            return;
        }
        int width = itemGrid.getWidth();

        if (width > 0) {
            itemAdapter.setGridWidth(width);
            itemAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns the grid's column count, falling back to 4 when it is not positive.
     */
    public final int getPageSize() {
        return (columnCount > 0) ? columnCount : 4;
    }

    /**
     * Maps the global value to a sort mode for the current media type: 0 stays 0, mode 6 on
     * anything but series becomes 2 (date added, newest first), and other modes pass through.
     * Example: 6 on movie gives 2, while 6 on series stays 6.
     */
    public final int getSortMode() {
        int api = ApiEndpoints.apiVersion;
        if (api == 0) {
            return 0;
        }
        // sort mode 6 (release date) only exists for series
        return !"series".equalsIgnoreCase(categoryType) && api == 6 ? 2 : api;
    }

    public final int getDefaultSort() {
        return 0;
    }

    /**
     * Re-sorts the shown list under sort mode apiVersion and stores the mode globally, so later
     * loads, pages and searches use it. Nothing happens until an item adapter exists.
     */
    public final void sortItemsBy(final int apiVersion) {
        if (itemAdapter == null) {
            return;
        }

        ApiEndpoints.apiVersion = apiVersion;
        // Invalidates any sortAndShow still running, so it cannot overwrite this sort's result.
        requestVersion++;
        // Token for this sort. CategoryListLoadTask, SeasonsLoadTask, startItemsLoad and SearchTask
        // also bump loadSequence, so starting any of them discards a sort still in progress.
        final int sortToken = ++loadSequence;

        // Sorting a copy leaves loadedItems, which the UI thread may still read or append to,
        // untouched until the result is applied.
        final List snapshot =
                (loadedItems != null)
                        ? new ArrayList(loadedItems)
                        : new ArrayList();

        new AsyncTask<Void, Void, List>() {

            @Override
            public void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            public List doInBackground(Void... voids) {
                sortList(snapshot, apiVersion);
                return snapshot;
            }

            @Override
            public void onPostExecute(List sorted) {
                super.onPostExecute(sorted);

                // A newer sort or load took over, so only the loading count is balanced.
                if (sortToken != loadSequence || itemAdapter == null) {
                    hideLoading();
                    return;
                }

                hideLoading();

                loadedItems = sorted;
                loadedCount = loadedItems.size();
                showItems(loadedItems);
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                if (sortToken == loadSequence) {
                    hideLoading();
                }
            }

        }.executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR
        );
    }

    /**
     * Loads the movie or series category list on the thread pool and installs it as the left pane,
     * then selects a category and releases any held item result. Other media types get an empty
     * list.
     */
    public class CategoryListLoadTask extends AsyncTask<Void, Void, List> {
         public boolean showProgress = false;

        public CategoryListLoadTask() {
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            loadSequence++;
            // The loading bar is shown here only for types other than movie and series; for those
            // two, the parallel item load shows it.
            this.showProgress =isOtherCategory();
            if (showProgress) {
                showLoading();
            }
        }

        @Override
        public List doInBackground(Void... params) {
            List arr = new ArrayList();
            if (categoryType.equalsIgnoreCase("movie")) {
                List list = ContentRepository.initialize(activity).getVodWithGroups(connectionInfo.getUid(), !parentControlEnabled, parentControlEnabled, usingParentControl);
                if (list != null) {
                    arr.addAll(list);
                }
            } else if (categoryType.equalsIgnoreCase("series")) {
                List list = ContentRepository.initialize(activity).getSeriesWithGroups(connectionInfo.getUid(), !parentControlEnabled, parentControlEnabled, usingParentControl);
                if (list != null) {
                    arr.addAll(list);
                }
            }
            return arr;
        }

        @Override
        public void onPostExecute(List list) {
            super.onPostExecute(list);

            if (showProgress) {
                hideLoading();
            }

            categoryList = list;
            // Must be set before applyPendingItems, which does nothing while it is false.
            itemsLoaded = true;
            showCategories(categoryList);
            selectCurrentModel();
            applyPendingItems();
        }
    }
    /**
     * Finds the left-pane entry matching model, by category id (or normalized season number) when
     * the model has one and otherwise by name. Entries of a different model type never match.
     * Returns -1 when nothing matches or either input is null.
     */
    public final int findCategoryIndex(BaseModel model) {
        if (model == null || categoryList == null) {
            return -1;
        }
        String targetId = null;
        String targetName = null;

        if (model instanceof VodModel) {
            VodModel vm = (VodModel) model;
            targetId = vm.getCategory_id();
            targetName = vm.getCategory_name();
        } else if (model instanceof SeriesModel) {
            SeriesModel sm = (SeriesModel) model;
            targetId = sm.getCategory_id();
            targetName = sm.getCategory_name();
        } else if (model instanceof SeriesInfoModel.Seasons) {
            SeriesInfoModel.Seasons s = (SeriesInfoModel.Seasons) model;
            targetName = s.getName();
            // A season number that is empty or the text "null" becomes null, so such seasons are
            // matched by name instead.
            targetId = normalizeSeasonNumber(s.getSeason_number());
        }
        for (int i = 0; i < categoryList.size(); i++) {
            BaseModel item = (BaseModel) categoryList.get(i);
            // ===== Movie =====
            if (item instanceof VodModel && model instanceof VodModel) {
                VodModel vm = (VodModel) item;
                if (targetId != null && targetId.equals(vm.getCategory_id())) {
                    return i;
                }
                if (targetId == null && targetName != null
                        && targetName.equals(vm.getCategory_name())) {
                    return i;
                }
                // ===== Series =====
            } else if (item instanceof SeriesModel && model instanceof SeriesModel) {
                SeriesModel sm = (SeriesModel) item;
                if (targetId != null && targetId.equals(sm.getCategory_id())) {
                    return i;
                }
                if (targetId == null && targetName != null
                        && targetName.equals(sm.getCategory_name())) {
                    return i;
                }
                // ===== Seasons =====
            } else if (item instanceof SeriesInfoModel.Seasons
                    && model instanceof SeriesInfoModel.Seasons) {
                SeriesInfoModel.Seasons s = (SeriesInfoModel.Seasons) item;
                String seasonId = normalizeSeasonNumber(s.getSeason_number());

                if (targetId != null && targetId.equals(seasonId)) {
                    return i;
                }
                if (targetId == null && targetName != null
                        && targetName.equals(s.getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Compares against the localized All label, which collectSeasons gives its synthetic entry.
     */
    public final boolean isAllCategory(String categoryName) {
        return activity != null
                && !TextUtils.isEmpty(categoryName)
                && categoryName.equals(activity.getString(R.string.all));
    }

    /**
     * Compares against the localized label that collectSeasons gives its watch-history entry.
     */
    public final boolean isRecentlyWatchedLabel(String value) {
        return activity != null
                && !TextUtils.isEmpty(value)
                && value.equals(activity.getString(R.string.recently_watched));
    }

    public final boolean isSeasonsType() {
        return "seasons".equalsIgnoreCase(categoryType);
    }

    /**
     * Looks for the movie or series category whose name or id is "All" in any letter case, such as
     * the synthetic model from createDefaultModel; season entries never match.
     */
    public final int findAllCategoryIndex() {
        if (categoryList == null) {
            return -1;
        }
        for (int i = 0; i < categoryList.size(); i++) {
            BaseModel item = (BaseModel) categoryList.get(i);
            String name = null;
            String id = null;
            if (item instanceof VodModel) {
                VodModel vm = (VodModel) item;
                name = vm.getCategory_name();
                id = vm.getCategory_id();
            } else if (item instanceof SeriesModel) {
                SeriesModel sm = (SeriesModel) item;
                name = sm.getCategory_name();
                id = sm.getCategory_id();
            }
            if ("All".equalsIgnoreCase(name) || "All".equalsIgnoreCase(id)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Finds the season remembered in the activity, checking each entry by normalized number first
     * and then by name. For episodes with no remembered name, the localized All entry is the
     * target.
     */
    public final int findSeasonIndex() {
        if (categoryList == null) {
            return -1;
        }
        String seasonName = activity != null ? activity.seasonName : null;
        String seasonNumber = normalizeSeasonNumber(activity != null ? activity.seasonNumber : null);
        if (TextUtils.isEmpty(seasonName) && "episodes".equalsIgnoreCase(categoryType) && activity != null) {
            seasonName = activity.getString(R.string.all);
        }
        for (int i = 0; i < categoryList.size(); i++) {
            BaseModel item = (BaseModel) categoryList.get(i);
            if (item instanceof SeriesInfoModel.Seasons) {
                SeriesInfoModel.Seasons season = (SeriesInfoModel.Seasons) item;
                String num = normalizeSeasonNumber(season.getSeason_number());
                if (!TextUtils.isEmpty(seasonNumber) && seasonNumber.equals(num)) {
                    return i;
                }
                if (!TextUtils.isEmpty(seasonName) && seasonName.equals(season.getName())) {
                    return i;
                }
            }
        }
        return -1;
    }

    public final void syncSelectionToAdapter() {
        if (categoryAdapter == null) {
            return;
        }
        if (categoryList == null || categoryList.isEmpty()) {
            return;
        }
        int index = findCategoryIndex(selectedModel);
        if (index != -1) {
            categoryAdapter.setSelectedItem(index);
            if (categoryGrid != null) {
                categoryGrid.setSelectedPosition(index);
            }
        }
    }

    /**
     * Synthetic category with id and name "All", of the model type updateHeader and selectModel
     * expect. Series get a SeriesModel; movies and every other type get a VodModel.
     */
    public final BaseModel createDefaultModel() {
        if ("series".equalsIgnoreCase(categoryType)) {
            SeriesModel model = new SeriesModel();
            model.setCategory_id("All");
            model.setCategory_name("All");
            return model;
        }
        VodModel model = new VodModel();
        model.setCategory_id("All");
        model.setCategory_name("All");
        return model;
    }

    public final void ensureDefaultModel() {
        if (!isMovieOrSeries()) {
            return;
        }
        selectedModel = createDefaultModel();
        if (activity != null) {
            activity.selectedModel = selectedModel;
        }
    }

    /**
     * Seasons and other models have no category id, so item loads for them pass null.
     */
    public final String getCategoryIdOf(BaseModel model) {
        if (model instanceof VodModel) {
            return ((VodModel) model).getCategory_id();
        }
        if (model instanceof SeriesModel) {
            return ((SeriesModel) model).getCategory_id();
        }
        return null;
    }

    /**
     * Key used to compare selections: the category id if it is non-empty, else the category name.
     * For seasons it is the normalized number, else the name; for example, a season with number
     * "null" and name "Specials" gives "Specials".
     */
    public final String getCategoryKey(BaseModel model) {
        if (model instanceof VodModel) {
            VodModel vm = (VodModel) model;
            if (!TextUtils.isEmpty(vm.getCategory_id())) {
                return vm.getCategory_id();
            }
            return vm.getCategory_name();
        }
        if (model instanceof SeriesModel) {
            SeriesModel sm = (SeriesModel) model;
            if (!TextUtils.isEmpty(sm.getCategory_id())) {
                return sm.getCategory_id();
            }
            return sm.getCategory_name();
        }
        if (model instanceof SeriesInfoModel.Seasons) {
            SeriesInfoModel.Seasons s = (SeriesInfoModel.Seasons) model;
            String seasonNumber = normalizeSeasonNumber(s.getSeason_number());
            return TextUtils.isEmpty(seasonNumber) ? s.getName() : seasonNumber;
        }
        return null;
    }

    /**
     * Example: an item load and a sort both call this, so the count is 2, and the bar stays
     * visible until both have called hideLoading.
     */
    public final void showLoading() {
        busyCount++;
        if (loadingBar != null) {
            loadingBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clamped at zero, so an extra call cannot drive the count negative and leave the bar hidden
     * during a later load.
     */
    public final void hideLoading() {
        busyCount = Math.max(0, busyCount - 1);
        if (loadingBar != null && busyCount == 0) {
            loadingBar.setVisibility(View.GONE);
        }
    }

    public final void dismissPopup() {
        dismissPopupMenu(true);
    }

    /**
     * Creates a full-height dialog on the right edge, 30% of the screen wide, with a transparent
     * background; dismissing it restores focus to the anchor unless the listener is removed.
     * Example: a 1920 px wide display gives 576 px. The content starts 69 px to the right (12% of
     * 576, at least 32) and slides in while fading up over 220 ms.
     */
    public final Dialog createPopupDialog(View view) {
        int popupWidth = Math.round(activity.getResources().getDisplayMetrics().widthPixels * 0.30f);

        Dialog dialog = new Dialog(activity, android.R.style.Theme_Translucent_NoTitleBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setOnDismissListener(this::onPopupDismissed);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(popupWidth, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setGravity(Gravity.END);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Slide + alpha animation
        view.setTranslationX(Math.max(32f, popupWidth * 0.12f));
        view.setAlpha(0f);

        view.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(220L)
                .setInterpolator(new DecelerateInterpolator())
                .start();

        return dialog;
    }

    public final void onPopupDismissed(DialogInterface d) {
        restoreAnchorFocus();
    }
    /**
     * Posted, so focus moves only after the dialog window has gone.
     */
    public final void restoreAnchorFocus() {
        if (anchorView != null) {
            anchorView.post(() -> focusAnchor());
        }
    }
    public final void focusAnchor() {
        anchorView.requestFocus();
    }
    /**
     * With requestFocus true, the dialog closes through its dismiss listener, which restores
     * anchor focus. With false, the listener is detached first, so opening the next popup does not
     * pull focus back. With no popup open, true still restores anchor focus.
     */
    public final void dismissPopupMenu(boolean requestFocus) {
        if (popupDialog != null) {
            if (requestFocus) {
                popupDialog.dismiss();
            } else {
                popupDialog.setOnDismissListener(null);
                popupDialog.dismiss();
            }
            popupDialog = null;
        } else if (requestFocus) {
            restoreAnchorFocus();
        }
    }

    /**
     * Builds the episode list for the selected season from the activity's series info. The
     * recently watched entry gives episodes whose id appears in this series' watch history. The
     * All entry, or a missing season number, gives every episode. A numbered season gives the
     * episodes whose season field equals that number. Missing series info gives an empty list.
     */
    public final List getEpisodesList() {

        List episodeModelArrayList = new ArrayList();

        if (activity != null && activity.seriesInfoModel instanceof SeriesInfoModel) {
            SeriesInfoModel seriesInfoModel = activity.seriesInfoModel;
            SeriesInfoModel.Seasons sm = getSelectedSeason();
            String name = sm != null? sm.getName() : null;
            String seasonNumber = sm != null ? sm.getSeason_number() : null;

            // Values from the selected season come first; the activity's remembered season name
            // and number fill in when the selection lacks them, as when no season model is
            // selected.
            if (TextUtils.isEmpty(name)) {
                name = activity.seasonName;
            }

            String seasonNumberNormalized = normalizeSeasonNumber(seasonNumber);

            if (TextUtils.isEmpty(seasonNumberNormalized)) {
                seasonNumberNormalized = normalizeSeasonNumber(activity.seasonNumber);
            }

            // =========================
            // 历史记录
            // =========================
            if (isRecentlyWatchedLabel(name)) {
                if (connectionInfo != null) {

                    List historyModels =
                            ContentRepository.initialize(activity)
                                    .getHistoryByType(
                                            connectionInfo.getUid(),
                                            seriesInfoModel.getSeries_id()
                                    );

                    ArrayList<SeriesInfoModel.Episodes> episodeList =
                            seriesInfoModel.getEpisodesList();

                    if (historyModels != null && episodeList != null) {

                        for (int i = 0; i < episodeList.size(); i++) {

                            SeriesInfoModel.Episodes episode = episodeList.get(i);

                            for (int j = 0; j < historyModels.size(); j++) {

                                HistoryModel history = (HistoryModel) historyModels.get(j);

                                // Matches are added in series episode order, not history order.
                                if (history.getEpisode_id() != null &&
                                        history.getEpisode_id().equals(episode.getId())) {

                                    episodeModelArrayList.add(episode);
                                }
                            }
                        }
                    }
                }

                return episodeModelArrayList;
            }

            // =========================
            // 普通分类过滤
            // =========================

            boolean isFilter =
                    !TextUtils.isEmpty(seasonNumberNormalized) &&
                            !isAllCategory(name);

            ArrayList<SeriesInfoModel.Episodes> episodeList =
                    seriesInfoModel.getEpisodesList();

            if (episodeList == null) {
                return episodeModelArrayList;
            }

            if (isFilter) {

                for (int i = 0; i < episodeList.size(); i++) {

                    SeriesInfoModel.Episodes ep = episodeList.get(i);

                    // The comparison is exact string equality, so "2" matches episodes whose
                    // season is "2" but not "02".
                    if (seasonNumberNormalized.equals(ep.getSeason())) {
                        episodeModelArrayList.add(ep);
                    }
                }

            } else {

                episodeModelArrayList.addAll(episodeList);
            }
        }
        return episodeModelArrayList;
    }

    /**
     * Season list for the left pane: the series' seasons in order, preceded by a synthetic All
     * entry carrying the summed episode count. When this series has watch history, a Recently
     * Watched entry sits at index 1 with the history size as its count. No seasons gives an empty
     * list and no synthetic entries.
     */
    public final List collectSeasons() {
        List modelList = new ArrayList();
        int totalEpisodes = 0;

        if (activity != null && activity.seriesInfoModel instanceof SeriesInfoModel) {
            SeriesInfoModel seriesInfoModel = activity.seriesInfoModel;
            List seasonList = seriesInfoModel.getSeasonList();
            if (seasonList != null) {
                for (int i = 0; i < seasonList.size(); i++) {
                    SeriesInfoModel.Seasons season = (SeriesInfoModel.Seasons) seasonList.get(i);
                    // Only all-digit counts are summed; for example, "10", "12" and "n/a" total
                    // 22.
                    if (season != null && !TextUtils.isEmpty(season.getEpisode_count())
                            && TextUtils.isDigitsOnly(season.getEpisode_count())) {
                        totalEpisodes = totalEpisodes + Integer.parseInt(season.getEpisode_count());
                    }
                    modelList.add((BaseModel) seasonList.get(i));
                }
            }

            if (!modelList.isEmpty() && activity != null) {
                SeriesInfoModel.Seasons all = new SeriesInfoModel.Seasons();
                all.setName(activity.getString(R.string.all));
                all.setEpisode_count(String.valueOf(totalEpisodes));
                modelList.add(0, all);

                if (connectionInfo != null) {
                    List historyModels = ContentRepository.initialize(activity).getHistoryByType(connectionInfo.getUid(), seriesInfoModel.getSeries_id());
                    if (historyModels != null && !historyModels.isEmpty()) {
                        SeriesInfoModel.Seasons recentlyWatched = new SeriesInfoModel.Seasons();
                        recentlyWatched.setName(activity.getString(R.string.recently_watched));
                        recentlyWatched.setEpisode_count(String.valueOf(historyModels.size()));
                        modelList.add(1, recentlyWatched);
                    }
                }
            }
        }
        return modelList;
    }

    /**
     * Treats an empty value and the literal text "null", in any case, as no season number.
     */
    public final String normalizeSeasonNumber(String seasonNumber) {
        if (TextUtils.isEmpty(seasonNumber) || "null".equalsIgnoreCase(seasonNumber)) {
            return null;
        }
        return seasonNumber;
    }

    /**
     * A season without a usable number clears activity.seasonNumber, so later lookups fall back to
     * the name.
     */
    public final void applySeasonSelection(SeriesInfoModel.Seasons season) {
        if (activity == null) return;

        if (season == null) {
            activity.seasonNumber = null;
            activity.seasonName = null;
            return;
        }

        activity.seasonNumber = normalizeSeasonNumber(season.getSeason_number()); // 可能为 null
        activity.seasonName = getSeasonName(season);
    }

    public final String getSeasonName(SeriesInfoModel.Seasons season) {
        if (season == null) return null;

        if (!TextUtils.isEmpty(season.getName())) {
            return season.getName();
        }

        String num = normalizeSeasonNumber(season.getSeason_number());
        if (!TextUtils.isEmpty(num)) {
            return "Season " + num;
        }

        return null;
    }

    public final SeriesInfoModel.Seasons getSelectedSeason() {
        if (selectedModel instanceof SeriesInfoModel.Seasons) {
            return (SeriesInfoModel.Seasons) selectedModel;
        }
        return null;
    }

    /**
     * Sorts a copy of list in the background and shows it only if the same request, version and
     * category are still current when it finishes; otherwise the result is discarded. Lists of 0
     * or 1 items are left alone.
     */
    public final void sortAndShow(final int expectedRequestId, final String categoryKey, final int sortMode, List list) {
        if (list == null || list.size() <= 1 || itemAdapter == null) return;

        final int version = requestVersion;

        final List snapshot = new ArrayList(list);

        new AsyncTask<Void, Void, List>() {
            @Override
            public List doInBackground(Void... voids) {
                sortList(snapshot, sortMode);
                return snapshot;
            }

            @Override
            public void onPostExecute(List sorted) {
                super.onPostExecute(sorted);

                // 请求或分类已变化，丢弃结果
                if (expectedRequestId != requestId || version != requestVersion || itemAdapter == null) return;
                // The category key is checked as well, so a result never lands under another
                // category's header.
                if (!TextUtils.equals(categoryKey, getCategoryKey(selectedModel))) return;

                loadedItems = sorted;
                itemAdapter.setItems(sorted);
                itemAdapter.notifyDataSetChanged();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Pre-parses the dates each sort mode compares, keyed by object identity. Modes 2 and 3 use
     * movie added dates and series last-modified dates. Mode 6 uses movie added dates, puts series
     * release dates in timestampCache and series last-modified dates in releaseCache. Other modes
     * need no dates.
     */
    public final void fillTimestamps(List list, int apiVersion, Map timestampCache, Map releaseCache) {
        if (apiVersion != 2 && apiVersion != 3 && apiVersion != 6) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            BaseModel model = (BaseModel) list.get(i);
            if (model instanceof VodModel) {
                VodModel vodModel = (VodModel) model;
                timestampCache.put(model, DateParser.parseTimestamp(vodModel.getAdded()));
            } else if (model instanceof SeriesModel) {
                SeriesModel seriesModel = (SeriesModel) model;
                if (apiVersion == 6) {
                    timestampCache.put(model, DateParser.parseTimestamp(seriesModel.getReleaseDate()));
                    releaseCache.put(model, DateParser.parseTimestamp(seriesModel.getLast_modified()));
                } else {
                    timestampCache.put(model, DateParser.parseTimestamp(seriesModel.getLast_modified()));
                }
            }
        }
    }

    /**
     * Sorts list in place by sort mode: 1 by number, 2 and 3 by date added newest or oldest first,
     * 4 and 5 by name ascending or descending ignoring case, and 6 by series release date newest
     * first, with movies falling back to date added. Mode 0, null and one-item lists are left as
     * they are, and pairs of different model types compare equal.
     */
    public final void sortList(final List list, final int apiVersion) {
        if (apiVersion == 0 || list == null || list.size() <= 1) {
            return;
        }

        // IdentityHashMap keys on the object itself, so two models that are equal by equals()
        // still keep separate timestamps.
        final Map timestampCache = new IdentityHashMap();
        final Map releaseDateCache = new IdentityHashMap();
        fillTimestamps(list, apiVersion, timestampCache, releaseDateCache);

        // Any exception from the comparator or Collections.sort ends the sort without reporting,
        // leaving the list in whatever order it had reached.
        try {
            Collections.sort(list, new Comparator() {
                @Override
                public int compare(Object first, Object second) {
                    BaseModel firstModel = (BaseModel) first;
                    BaseModel secondModel = (BaseModel) second;
                    switch (apiVersion) {
                        case 1: // by number
                            if (firstModel instanceof VodModel && secondModel instanceof VodModel) {
                                return Long.compare(((VodModel) firstModel).getNum(), ((VodModel) secondModel).getNum());
                            }
                            if (firstModel instanceof SeriesModel && secondModel instanceof SeriesModel) {
                                return Long.compare(((SeriesModel) firstModel).getNum(), ((SeriesModel) secondModel).getNum());
                            }
                            break;
                        case 2: // date added desc
                            if (firstModel instanceof VodModel && secondModel instanceof VodModel) {
                                return compareVodByAdded((VodModel) firstModel, (VodModel) secondModel, true, timestampCache);
                            }
                            if (firstModel instanceof SeriesModel && secondModel instanceof SeriesModel) {
                                return compareSeriesByLastModified((SeriesModel) firstModel, (SeriesModel) secondModel, true, timestampCache);
                            }
                            break;
                        case 3: // date added asc
                            if (firstModel instanceof VodModel && secondModel instanceof VodModel) {
                                return compareVodByAdded((VodModel) firstModel, (VodModel) secondModel, false, timestampCache);
                            }
                            if (firstModel instanceof SeriesModel && secondModel instanceof SeriesModel) {
                                return compareSeriesByLastModified((SeriesModel) firstModel, (SeriesModel) secondModel, false, timestampCache);
                            }
                            break;
                        case 4: // name asc
                            if (firstModel instanceof VodModel && secondModel instanceof VodModel) {
                                return ((VodModel) firstModel).getName().compareToIgnoreCase(((VodModel) secondModel).getName());
                            }
                            if (firstModel instanceof SeriesModel && secondModel instanceof SeriesModel) {
                                return ((SeriesModel) firstModel).getName().compareToIgnoreCase(((SeriesModel) secondModel).getName());
                            }
                            break;
                        case 5: // name desc
                            if (firstModel instanceof VodModel && secondModel instanceof VodModel) {
                                return ((VodModel) secondModel).getName().compareToIgnoreCase(((VodModel) firstModel).getName());
                            }
                            if (firstModel instanceof SeriesModel && secondModel instanceof SeriesModel) {
                                return ((SeriesModel) secondModel).getName().compareToIgnoreCase(((SeriesModel) firstModel).getName());
                            }
                            break;
                        case 6: // series release date desc
                            if (firstModel instanceof SeriesModel && secondModel instanceof SeriesModel) {
                                return compareSeriesByReleaseDate((SeriesModel) firstModel, (SeriesModel) secondModel, timestampCache, releaseDateCache);
                            }
                            if (firstModel instanceof VodModel && secondModel instanceof VodModel) {
                                return compareVodByAdded((VodModel) firstModel, (VodModel) secondModel, true, timestampCache);
                            }
                            break;
                        default:
                            break;
                    }
                    return 0;
                }
            });
        } catch (Exception ignored) {
        }
    }

    /**
     * Orders by parsed added date, treating Long.MIN_VALUE as a missing date; entries with a date
     * come before entries without one in both directions. Equal dates fall back to num in the same
     * direction. Example, descending: dates 200 and 100 put 200 first, and two missing dates are
     * ordered by num, higher first.
     */
    public final int compareVodByAdded(VodModel first, VodModel second, boolean descending, Map timestampCache) {
        long firstTime = parseTimestamp(timestampCache, first, first.getAdded());
        long secondTime = parseTimestamp(timestampCache, second, second.getAdded());
        boolean firstValid = firstTime != Long.MIN_VALUE;
        boolean secondValid = secondTime != Long.MIN_VALUE;
        if (firstValid != secondValid) {
            return firstValid ? -1 : 1;
        }
        int compare = descending ? Long.compare(secondTime, firstTime) : Long.compare(firstTime, secondTime);
        if (compare != 0) {
            return compare;
        }
        return descending ? Long.compare(second.getNum(), first.getNum()) : Long.compare(first.getNum(), second.getNum());
    }

    /**
     * Same rules as compareVodByAdded, applied to the series last-modified date.
     */
    public final int compareSeriesByLastModified(SeriesModel first, SeriesModel second, boolean descending, Map timestampCache) {
        long firstTime = parseTimestamp(timestampCache, first, first.getLast_modified());
        long secondTime = parseTimestamp(timestampCache, second, second.getLast_modified());
        boolean firstValid = firstTime != Long.MIN_VALUE;
        boolean secondValid = secondTime != Long.MIN_VALUE;
        if (firstValid != secondValid) {
            return firstValid ? -1 : 1;
        }
        int compare = descending ? Long.compare(secondTime, firstTime) : Long.compare(firstTime, secondTime);
        if (compare != 0) {
            return compare;
        }
        return descending ? Long.compare(second.getNum(), first.getNum()) : Long.compare(first.getNum(), second.getNum());
    }

    /**
     * Puts the newest release date first, with no special case for missing dates; an entry whose
     * date is Long.MIN_VALUE, the smallest long, therefore sorts last. Ties fall back to the
     * last-modified date, newest first, cached separately in releaseCache.
     */
    public final int compareSeriesByReleaseDate(SeriesModel first, SeriesModel second, Map timestampCache, Map releaseCache) {
        long firstTime = parseTimestamp(timestampCache, first, first.getReleaseDate());
        long secondTime = parseTimestamp(timestampCache, second, second.getReleaseDate());
        int compare = Long.compare(secondTime, firstTime);
        if (compare != 0) {
            return compare;
        }
        long firstLast = parseTimestamp(releaseCache, first, first.getLast_modified());
        long secondLast = parseTimestamp(releaseCache, second, second.getLast_modified());
        return Long.compare(secondLast, firstLast);
    }

    /**
     * Returns the cached value for model, parsing value and caching the result on a miss. Each map
     * is keyed per model, so the same model can hold different dates in the two caches.
     */
    public final long parseTimestamp(Map timestampCache, BaseModel model, String value) {
        Long cached = (Long) timestampCache.get(model);
        if (cached != null) {
            return cached;
        }
        long parsed = DateParser.parseTimestamp(value);
        timestampCache.put(model, parsed);
        return parsed;
    }

    /**
     * Release date is offered only for series, at the top of the list; the order here is the order
     * shown in the sort popup.
     */
    public final ArrayList buildSortOptions() {
        ArrayList options = new ArrayList();
        if ("series".equalsIgnoreCase(categoryType)) {
            options.add(new SortOption(activity.getString(R.string.sort_by_release_date), 6));
        }
        options.add(new SortOption(activity.getString(R.string.sort_by_last_added_desc), 2));
        options.add(new SortOption(activity.getString(R.string.sort_by_last_added_asc), 3));
        options.add(new SortOption(activity.getString(R.string.sort_by_last_added), 1));
        options.add(new SortOption(activity.getString(R.string.sort_by_alphabetical_asc), 4));
        options.add(new SortOption(activity.getString(R.string.sort_by_alphabetical_desc), 5));
        return options;
    }

    /**
     * Searches movies or series by query on the thread pool and replaces the shown list with the
     * results; seasons and other types return no results.
     */
    public class SearchTask extends AsyncTask<Void, Void, Void> {
        public String type;
        public String query;
        // Filled on the worker thread and handed to loadedItems on the UI thread.
        public final ArrayList results = new ArrayList();

        public SearchTask(String type, String query) {
            this.type = type;
            this.query = query;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Starting a search resets paging and invalidates any item load, page, held result and
            // sort still running, since the search results replace their list.
            loadedCount = 0;
            pageLoading = false;
            // search results are not paged
            endReached = true;
            // Pending item loads, pages and sorts are for the list that the results replace.
            requestId++;
            loadSequence++;
            showLoading();
        }

        @Override
        public Void doInBackground(Void... params) {
            // Cancellation is checked before and after the repository call, so results of a
            // cancelled query are not collected.
            if (isCancelled()) {
                return null;
            }
            if (type.equalsIgnoreCase("movie")) {
                List list = ContentRepository.initialize(activity).searchVods(
                        connectionInfo.getUid(), query, parentControlEnabled, usingParentControl);
                if (!isCancelled()) {
                    results.addAll(list);
                }
            } else if (type.equalsIgnoreCase("series")) {
                List list = ContentRepository.initialize(activity).searchSeries(
                        connectionInfo.getUid(), query, parentControlEnabled, usingParentControl);
                if (!isCancelled()) {
                    results.addAll(list);
                }
            } else if (type.equalsIgnoreCase("seasons")) {
                // seasons are not searched
            }
            // Results follow the current sort mode; mode 0 keeps the repository order.
            sortList(results, getSortMode());
            return null;
        }

        @Override
        public void onPostExecute(Void result) {
            super.onPostExecute(result);
            hideLoading();
            itemGrid.setVisibility(View.VISIBLE);
            // The results become the live list for later sorts and item opens; an empty result
            // makes showItems hide the grid again.
            loadedItems = results;
            showItems(loadedItems);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            hideLoading();
        }
    }

    /**
     * Bundle keys shared by newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
}
