/*
 * Shows the categories of one connection and media kind (live channels, EPG, catch-up,
 * multi-screen, movies, series, or one series' seasons) in a two-column grid, and sends a chosen
 * category to the matching screen. onCreate reads the connection and media type from the
 * arguments. onCreateView binds the views and calls loadData, which starts one AsyncTask; that
 * task fills mediaList off the main thread and passes it to showCategories when it finishes.
 * Searching swaps in a six-column grid of movie or series results, and sorting reorders mediaList
 * in place. A long press opens a playlist-only menu whose actions write through ContentRepository
 * and then drop the row; the parental flags and the multi-select listener are static, so every
 * instance shares them.
 */
package com.dorvobex.iptv.player.fragments;

import app.dao.ContentRepository;

import app.playback.PlaybackLauncher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.CatchupActivity;
import com.dorvobex.iptv.player.activities.CategoryListActivity;
import com.dorvobex.iptv.player.activities.GlobalSearchActivity;
import com.dorvobex.iptv.player.activities.LiveTVActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesDetailActivity;
import com.dorvobex.iptv.player.activities.VideoPlayerActivity;
import com.dorvobex.iptv.player.adapters.CategoryAdapter;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.adapters.VodSeriesListAdapter;
import com.dorvobex.iptv.player.common.CustomInterface;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.SeriesInfoModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.PlayerStrings;
import com.dorvobex.iptv.player.utils.SeriesInfoCache;
import com.dorvobex.iptv.player.views.LiveVerticalGridView;
import com.dorvobex.iptv.player.views.PageHeaderView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fields are public and are written both by background tasks and on the UI thread. mediaList, for
 * example, is replaced in doInBackground and read in onPostExecute, which AsyncTask runs on the
 * main thread after the background step has finished.
 */
public class MediaCategoryFragment extends Fragment implements View.OnClickListener {
    /**
     * Chooses the loader and the header title. loadData accepts "live", "series", "movie", "epg",
     * "catch_up" and "multi_screen", setupHeader also handles "seasons", and refresh switches the
     * value to "Unknown".
     */
    public String mediaType;

    /**
     * Rows loaded by the most recent load task; sortList reorders this list and filterCategories
     * reads it. It stays null until a load task gets a non-null list from ContentRepository, and
     * the seasons flow never sets it.
     */
    public List mediaList;
    public Activity activity;
    public TextView retryButton, emptyText;
    public ProgressBar progressBar;
    public CategoryAdapter categoryAdapter;
    public LinearLayout playlistContainer;
    public VodSeriesListAdapter vodSeriesAdapter;
    public ConnectionInfoModel connectionInfoModel;
    public VerticalGridView vodGridView;
    /**
     * Clicks from the retry button, category rows, popup rows and search results all share this
     * timestamp, so any two accepted taps anywhere in the fragment are at least 100 ms apart.
     */
    public long lastClickTime = 0L;
    public PageHeaderView pageHeader;
    public View overlayView;
    public View overlayRightView;
    public View overlayLeftView;

    /**
     * Static, so a newInstance call replaces the listener that every instance sees. When it is
     * set, launchItem hands live categories to it instead of opening a new screen.
     */
    public static CustomInterface.onMultiListener multiListener;
    /**
     * Listener captured in onCreate, so onDestroy can tell whether the static listener still
     * belongs to this instance.
     */
    private CustomInterface.onMultiListener ownListener;
    /**
     * Most recent search result list, passed to showVodItems.
     */
    public List tempList;
    public LiveVerticalGridView liveGridView;
    /**
     * Follows mediaType along the load path ("All" after refresh) and decides which long-press
     * menu entries and repository writes apply.
     */
    public String mediaFilter = null;
    /**
     * Only ever set to "multi_screen"; in that case showCategories forces focus onto the first
     * grid item when it is selected.
     */
    public String selectedType = "";
    /**
     * Adapter position of the last selected row, from whichever grid reported it. handleKeyEvent
     * reads it to decide whether D-pad up leaves the grid.
     */
    public int selectedPosition;
    /**
     * Static parental-control flags set by newInstance and passed on to every repository query and
     * every screen this fragment opens.
     */
    public static boolean usingParentControl;
    public static boolean parentControlKey;
    /**
     * Set by launchItem just before it opens LiveTVActivity. onPause reads them to choose which
     * overlay view to show, and onResume clears both.
     */
    public boolean returnedFromPlayer = false;
    public boolean returnedFromLiveTv = false;
    /**
     * Only one options popup is kept at a time; showOptionsPopup dismisses the previous one before
     * building the next.
     */
    public PopupWindow popupWindow;

    /**
     * The connection and media type go into the arguments, which survive recreation. The parental
     * flags and the listener go into static fields, so they take effect at once for all instances,
     * including ones already on screen.
     */
    public static MediaCategoryFragment newInstance(ConnectionInfoModel connectionInfoModel, String mediaType, boolean usingParentControl, boolean parentControlKey, CustomInterface.onMultiListener mInterface) {
        MediaCategoryFragment mediaCategoryFragment = new MediaCategoryFragment();
        Bundle args = new Bundle();
        // The keys "connectionInfoModel" and "media_type" must match the ones read back in onCreate.
        args.putParcelable("connectionInfoModel", connectionInfoModel);
        args.putString("media_type", mediaType);
        MediaCategoryFragment.usingParentControl = usingParentControl;
        MediaCategoryFragment.parentControlKey = parentControlKey;
        mediaCategoryFragment.setArguments(args);
        multiListener = mInterface;
        return mediaCategoryFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The activity is cached for the fragment's lifetime and used later for strings, inflation
        // and intents.
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // Snapshot of the static listener at creation time, compared against it in onDestroy.
        ownListener = multiListener;
        // Without arguments both fields stay null, loadData then does nothing, and the layout
        // stays empty.
        if (getArguments() != null) {
            connectionInfoModel = getArguments().getParcelable("connectionInfoModel");
            mediaType = getArguments().getString("media_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views must be bound before loadData runs, because execute calls the load task's
        // onPreExecute synchronously and that touches progressBar, playlistContainer and emptyText
        // right away.
        View view = inflater.inflate(R.layout.fragmment_media_category, container, false);
        findIds(view);
        loadData();
        return view;
    }

    /**
     * Binds every view the fragment uses: liveGridView is the category grid and vodGridView is the
     * search-result grid. The retry button is the only view whose clicks go to onClick.
     */
    private void findIds(View view) {
        liveGridView = view.findViewById(R.id.grid_view);
        progressBar = view.findViewById(R.id.progress_bar);
        playlistContainer = view.findViewById(R.id.playlistContainer);
        retryButton = view.findViewById(R.id.retryButton);
        pageHeader = view.findViewById(R.id.pageHeader);
        emptyText = view.findViewById(R.id.emptyText);
        overlayView = view.findViewById(R.id.overlayView);
        overlayLeftView = view.findViewById(R.id.overlayLeftView);
        overlayRightView = view.findViewById(R.id.overlayRightView);
        vodGridView = view.findViewById(R.id.vod_grid_view);
        retryButton.setOnClickListener(this);
    }

    /**
     * Configures the header only when the host is CategoryListActivity; any other host hides it.
     * The subtitle and the extra buttons start hidden, and the subtitle comes back only for
     * seasons with known series info.
     */
    private void setupHeader() {
        if (activity instanceof CategoryListActivity) {
            pageHeader.subtitleText.setVisibility(View.GONE);
            pageHeader.subtitleDivider.setVisibility(View.GONE);
            pageHeader.extraButton.setVisibility(View.GONE);
            pageHeader.secondaryButton.setVisibility(View.GONE);

            // mediaType is non-null here because loadData checks it before calling this method.
            // "multi_screen" and "Unknown" match no case and keep the layout's default title.
            switch (mediaType) {
                case "epg":
                    pageHeader.titleText.setText(activity.getString(R.string.tv_guide));
                    break;
                case "catch_up":
                    pageHeader.titleText.setText(activity.getString(R.string.catch_up));
                    break;
                case "live":
                    pageHeader.titleText.setText(activity.getString(R.string.live_tv));
                    break;
                case "movie":
                    pageHeader.titleText.setText(activity.getString(R.string.movies));
                    break;
                case "series":
                    pageHeader.titleText.setText(activity.getString(R.string.series));
                    break;
                // loadData does not load seasons; this branch starts loadSeasons after the
                // subtitle shows the series name. Without series info the grid stays empty.
                case "seasons":
                    pageHeader.titleText.setText(activity.getString(R.string.categories));
                    if (
                            activity instanceof CategoryListActivity &&
                                    ((CategoryListActivity) activity).seriesInfo != null
                    ) {
                        pageHeader.subtitleText.setVisibility(View.VISIBLE);
                        pageHeader.subtitleDivider.setVisibility(View.VISIBLE);
                        pageHeader.subtitleText.setText(((CategoryListActivity) activity).seriesInfo.getName());
                        loadSeasons();
                    }
                    break;
            }

            // The listeners are attached on every call and replace any earlier ones.
            pageHeader.searchView.setSearchListener(s -> onSearchTextChanged(s));
            pageHeader.searchButton.setOnClickListener(this::onSearchClick);
            pageHeader.sortButton.setOnClickListener(this::onSortClick);

        } else {
            pageHeader.setVisibility(View.GONE);
        }
    }

    /**
     * Starts the background load that matches mediaType, then sets up the header. Each branch
     * records mediaFilter first. "epg", "catch_up" and "multi_screen" reuse LiveLoadTask, and
     * "multi_screen" loads as "live". Types that match no branch start no task but still get a
     * header.
     */
    private void loadData() {
        if (connectionInfoModel != null && mediaType != null) {
            if (mediaType.equals("live")) {
                mediaFilter = "live";
                LiveLoadTask liveLoadTask = new LiveLoadTask("live");
                liveLoadTask.execute();
            } else if (mediaType.equals("series")) {
                mediaFilter = "series";
                SeriesLoadTask seriesLoadTask = new SeriesLoadTask();
                seriesLoadTask.execute();
            } else if (mediaType.equals("movie")) {
                mediaFilter = "movie";
                MovieLoadTask movieLoadTask = new MovieLoadTask();
                movieLoadTask.execute();
            } else if (mediaType.equals("epg")) {
                mediaFilter = "epg";
                LiveLoadTask liveLoadTask = new LiveLoadTask("epg");
                liveLoadTask.execute();
            } else if (mediaType.equals("catch_up")) {
                mediaFilter = "catch_up";
                LiveLoadTask liveLoadTask = new LiveLoadTask("catch_up");
                liveLoadTask.execute();
            } else if (mediaType.equals("multi_screen")) {
                selectedType = "multi_screen";
                mediaFilter = "multi_screen";
                LiveLoadTask liveLoadTask = new LiveLoadTask("live");
                liveLoadTask.execute();
            }
            // setupHeader runs right after the task starts and before its result arrives, so the
            // header is ready while the progress bar shows. For "seasons" this call is what starts
            // loadSeasons.
            setupHeader();
        }
    }

    public final void onSearchClick(View view) {
        openGlobalSearch();
    }

    /**
     * Non-empty text runs a search. Cleared text calls filterCategories with "", and since every
     * string contains "", all rows that have a category name come back.
     */
    public final void onSearchTextChanged(CharSequence s) {
        if (!TextUtils.isEmpty(s)) {
            filterSearch(s.toString());
        } else {
            filterCategories(s.toString());
        }
        // Showing a new grid can take focus, so while the search box is visible focus goes back to
        // it and typing can continue.
        if (pageHeader.searchView.getVisibility() == View.VISIBLE)
            pageHeader.searchView.requestFocus();
    }

    /**
     * Opens the header's sort menu; the chosen item id goes to sortList, and dismissing the menu
     * calls an empty hook.
     */
    public final void onSortClick(View view) {
        pageHeader.showSortMenu(
                pageHeader.sortButton,
                (dialog, itemId) -> onSortChosen(dialog, itemId),
                () -> onSortDismissed()
        );
    }

    public final void onSortChosen(Dialog dialog, int itemId) {
        sortList(itemId);
    }

    public final void onSortDismissed() {
        onSortDialogClosed();
    }

    public final void onSortDialogClosed() { }

    /**
     * Movies and series search item titles through a background CategorySearchTask and switch to
     * the result grid. Other types only filter the visible categories by name on the main thread.
     * For movies or series nothing happens until mediaList has loaded.
     */
    public final void filterSearch(String newText) {
        if (mediaType.equalsIgnoreCase("movie") || mediaType.equalsIgnoreCase("series")) {
            if (mediaList != null) {
                CategorySearchTask categorySearchTask = new CategorySearchTask(mediaType,newText);
                categorySearchTask.execute();
            }
        } else {
            filterCategories(newText);
        }
    }

    /**
     * Keeps rows whose category name contains the text, ignoring case; "spo" keeps "Sports HD" and
     * drops "News". Rows of other model types or with a null name are dropped, and an empty result
     * takes showCategories' empty path. Does nothing while mediaList is null.
     */
    private void filterCategories(String newText) {
        if (mediaList != null) {
            List filterCategoryList = new ArrayList();
            for (int i = 0; i < mediaList.size(); i++) {
                String categoryNames = null;
                BaseModel baseModel = (BaseModel) mediaList.get(i);
                if (mediaList.get(i) instanceof LiveChannelModel) {
                    categoryNames = ((LiveChannelModel) baseModel).getCategory_name();
                } else if (mediaList.get(i) instanceof VodModel) {
                    categoryNames = ((VodModel) baseModel).getCategory_name();
                } else if (mediaList.get(i) instanceof SeriesModel) {
                    categoryNames = ((SeriesModel) baseModel).getCategory_name();
                }
                if (categoryNames != null) {
                    if (categoryNames.toLowerCase().contains(newText.toLowerCase())) {
                        filterCategoryList.add(baseModel);
                    }
                }
            }

            // showCategories builds a new adapter over this filtered copy, so mediaList stays
            // whole for the next filter.
            showCategories(filterCategoryList);
        }
    }

    // 1: default category order, 4: category name ascending, 5: category name descending
    private void sortList(int sortType) {
        // Sorts mediaList in place, and only once a category adapter exists. An adapter built from
        // a filtered list keeps that list's order. Pairs of different model types, and sort types
        // other than 1, 4 and 5, compare as 0; Collections.sort is stable, so those items keep
        // their relative order. Any exception thrown while comparing, such as from a null category
        // name, is ignored and categoryAdapter.notifyDataSetChanged() still runs.
        if (categoryAdapter != null) {
            try {
                Collections.sort(mediaList, new Comparator() {
                    @Override
                    public int compare(Object o1, Object o2) {
                        BaseModel baseModel1 = (BaseModel) o1;
                        BaseModel baseModel2 = (BaseModel) o2;
                        switch (sortType) {
                            case 1:
                                if (baseModel1 instanceof LiveChannelModel && baseModel2 instanceof LiveChannelModel) {
                                    // Subtraction gives ascending default order: indexes 3 and 7
                                    // give -4, so the first item sorts first.
                                    return ((LiveChannelModel) baseModel1).getDefault_category_index() - ((LiveChannelModel) baseModel2).getDefault_category_index();
                                }
                                if (baseModel1 instanceof VodModel && baseModel2 instanceof VodModel) {
                                    return ((VodModel) baseModel1).getDefault_category_index() - ((VodModel) baseModel2).getDefault_category_index();
                                }
                                if (baseModel1 instanceof SeriesModel && baseModel2 instanceof SeriesModel) {
                                    return ((SeriesModel) baseModel1).getDefault_category_index() - ((SeriesModel) baseModel2).getDefault_category_index();
                                }
                                break;
                            case 4:
                                if (baseModel1 instanceof LiveChannelModel && baseModel2 instanceof LiveChannelModel) {
                                    return ((LiveChannelModel) baseModel1).getCategory_name().compareToIgnoreCase(((LiveChannelModel) baseModel2).getCategory_name());
                                }
                                if (baseModel1 instanceof VodModel && baseModel2 instanceof VodModel) {
                                    return ((VodModel) baseModel1).getCategory_name().compareToIgnoreCase(((VodModel) baseModel2).getCategory_name());
                                }
                                if (baseModel1 instanceof SeriesModel && baseModel2 instanceof SeriesModel) {
                                    return ((SeriesModel) baseModel1).getCategory_name().compareToIgnoreCase(((SeriesModel) baseModel2).getCategory_name());
                                }
                                break;
                            case 5:
                                if (baseModel1 instanceof LiveChannelModel && baseModel2 instanceof LiveChannelModel) {
                                    // The arguments are swapped to reverse the order. For "Action"
                                    // and "Drama" this returns a positive value, so "Drama" sorts
                                    // first.
                                    return ((LiveChannelModel) baseModel2).getCategory_name().compareToIgnoreCase(((LiveChannelModel) baseModel1).getCategory_name());
                                }
                                if (baseModel1 instanceof VodModel && baseModel2 instanceof VodModel) {
                                    return ((VodModel) baseModel2).getCategory_name().compareToIgnoreCase(((VodModel) baseModel1).getCategory_name());
                                }
                                if (baseModel1 instanceof SeriesModel && baseModel2 instanceof SeriesModel) {
                                    return ((SeriesModel) baseModel2).getCategory_name().compareToIgnoreCase(((SeriesModel) baseModel1).getCategory_name());
                                }
                                break;
                        }
                        return 0;
                    }
                });
            } catch (Exception e) {
            }
            // Runs even when the comparator threw, refreshing whatever list the adapter holds.
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Ignores a tap that comes within 100 ms of the last accepted one; taps at 5000 ms and 5060 ms
     * of elapsed time keep only the first. Only the retry button is wired to this handler.
     */
    @Override
    public void onClick(View v) {
        if (SystemClock.elapsedRealtime() - lastClickTime < 100)
            return;
        lastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == R.id.retryButton) {
            refresh();
        }
    }

    /**
     * Reloads through the live loader with type "Unknown", which falls through to
     * getLiveChannelsWithGroups, and marks the fragment as showing all channels. Later long
     * presses then get the "All" menu and take the live-channel branch of handleCategoryLongClick.
     */
    public final void refresh() {
        LiveLoadTask liveLoadTask = new LiveLoadTask("Unknown");
        liveLoadTask.execute();
        pageHeader.titleText.setText(activity.getString(R.string.all_channels));
        mediaFilter = "All";
        // From here on getSearchScope returns "all", and setupHeader would match no title.
        mediaType = "Unknown";
    }

    /**
     * Lets the host route key events here; true means handled. Only D-pad up with a category row
     * focused is handled. Positions 0 and 1 are the top row of the two-column grid, so from there
     * focus moves to the search box if it is shown, otherwise to the back button. Position 1 jumps
     * to the header, while position 2 returns false and the grid moves up.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (activity.getCurrentFocus() != null) {
                        if (activity.getCurrentFocus().getId() == R.id.category_item_layout) {
                            if (selectedPosition < 2) {
                                if (pageHeader.searchLayout.getVisibility() == View.VISIBLE) {
                                    pageHeader.searchView.requestFocus();
                                } else {
                                    pageHeader.backButton.requestFocus();
                                }
                                return true;
                            }else {
                                return false;
                            }
                        }else {
                            return false;
                        }
                    }else {
                        return false;
                    }
                default:
                    return false;
            }
        }

        return false;
    }

    /**
     * Fills the category grid or shows an empty state. A non-empty list gets a new CategoryAdapter
     * bound to that exact list, which is the list the long-press actions later remove rows from.
     * An empty or null list shows the retry container for playlist connections and the empty text
     * for any other connection.
     */
    private void showCategories(List categoryList) {
        if (categoryList != null && categoryList.size() > 0) {
            pageHeader.searchButton.setVisibility(View.VISIBLE);
            pageHeader.sortButton.setVisibility(View.VISIBLE);
            liveGridView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            playlistContainer.setVisibility(View.GONE);
            vodGridView.setVisibility(View.GONE);
            // Clicks are debounced the same way as onClick and open the row's model through
            // openItem; long presses go to handleCategoryLongClick.
            categoryAdapter = new CategoryAdapter(activity, categoryList, false, new CategoryAdapter.adapterInterface() {
                @Override
                public void onItemClick(CategoryAdapter.CategoryViewHolder categoryViewHolder, int i) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 100)
                        return;
                    lastClickTime = SystemClock.elapsedRealtime();
                    openItem((BaseModel) categoryList.get(i));
                }

                @Override
                public void onItemLongClick(CategoryAdapter.CategoryViewHolder categoryViewHolder, int i) {
                    handleCategoryLongClick(categoryList, i, categoryViewHolder);
                }

            });
            // On TV the leanback grid sets its own column count and stops looping; elsewhere a
            // two-span GridLayoutManager gives the same two columns.
            if (PlaybackLauncher.detectTvMode(activity)) {
                liveGridView.setNumColumns(2);
                liveGridView.setLoop(false);
            } else {
                liveGridView.setLayoutManager(new GridLayoutManager(activity, 2));
            }
            liveGridView.setAdapter(categoryAdapter);
            // Selection starts at the first row each time the grid is rebuilt.
            liveGridView.setSelectedPosition(0);
            liveGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    DebugLog.log("adaad123_" + "position", String.valueOf(position));
                    DebugLog.log("adaad123_" + "media_type", String.valueOf(mediaFilter));
                    // In multi-screen mode the first row is given focus explicitly when it is
                    // selected, with the holder cast to CategoryViewHolder.
                    if(selectedType.equals("multi_screen")){
                        if (position == 0) {
                            DebugLog.log("adaad123_" + "position", "iffff");
                            ((CategoryAdapter.CategoryViewHolder) child).itemView.requestFocus();
                        }
                    }
                    selectedPosition = position;
                }
            });

        } else if (connectionInfoModel.getType().equals("playlist")) {
            pageHeader.searchButton.setVisibility(View.GONE);
            pageHeader.sortButton.setVisibility(View.GONE);
            liveGridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            playlistContainer.setVisibility(View.VISIBLE);
            retryButton.requestFocus();
        } else {
            liveGridView.setVisibility(View.GONE);
            pageHeader.searchButton.setVisibility(View.GONE);
            pageHeader.sortButton.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens the options menu with the row's category id. The first test is true when the row is a
     * live channel shown as "live", or whenever mediaType is "Unknown", as after refresh.
     * Otherwise movie and series rows are matched by type, and other rows, such as seasons, get no
     * menu.
     */
    public final void handleCategoryLongClick(List categoryList, int i, CategoryAdapter.CategoryViewHolder categoryViewHolder) {
        BaseModel baseModel = (BaseModel) categoryList.get(i);
        if ((baseModel instanceof LiveChannelModel && (mediaType.equals("live")) || mediaType.equals("Unknown"))) {
            LiveChannelModel liveChannelModel = (LiveChannelModel) categoryList.get(i);
            showOptionsPopup(categoryViewHolder.itemView, liveChannelModel.getCategory_id(), categoryList, i);
        } else if (baseModel instanceof VodModel) {
            VodModel vodModel = (VodModel) categoryList.get(i);
            showOptionsPopup(categoryViewHolder.itemView, vodModel.getCategory_id(), categoryList, i);
        } else if (baseModel instanceof SeriesModel) {
            SeriesModel seriesModel = (SeriesModel) categoryList.get(i);
            showOptionsPopup(categoryViewHolder.itemView, seriesModel.getCategory_id(), categoryList, i);
        }

    }

    /**
     * Builds and shows the long-press menu for one category. Entries exist only for playlist
     * connections and depend on mediaFilter; "movie", for example, gives show, move and hide.
     * Other filters give no entries, and then no popup appears. Cancel is added only after at
     * least one real entry.
     */
    public final void showOptionsPopup(View view, String categoryId, List categoryList, int position) {
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View showPopup = layoutInflater.inflate(R.layout.fragment_popup, null);
        RecyclerView recyclerView = showPopup.findViewById(R.id.popupRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The final true makes the popup focusable, so D-pad keys reach its list; its width comes
        // from the dp200 dimension.
        popupWindow = new PopupWindow(showPopup, (int) activity.getResources().getDimension(R.dimen.dp200), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        List list = new ArrayList();
        if (connectionInfoModel.getType().equals("playlist")) {
            if (mediaFilter != null) {
                if (mediaFilter.equalsIgnoreCase("All")) {
                    list.add(activity.getString(R.string.show_category));
                    list.add(activity.getString(R.string.remove_category));
                    list.add(activity.getString(R.string.move_to_category));
                } else if (mediaFilter.equalsIgnoreCase("live")) {
                    list.add(activity.getString(R.string.remove_category));
                    list.add(activity.getString(R.string.move_to_category));
                    list.add(activity.getString(R.string.hide_category));
                } else if (mediaFilter.equalsIgnoreCase("movie")) {
                    list.add(activity.getString(R.string.show_category));
                    list.add(activity.getString(R.string.move_to_category));
                    list.add(activity.getString(R.string.hide_category));
                } else if (mediaFilter.equalsIgnoreCase("series")) {
                    list.add(activity.getString(R.string.show_category));
                    list.add(activity.getString(R.string.remove_category));
                    list.add(activity.getString(R.string.hide_category));
                }
            }
        }
        if (list.size() > 0) {
            list.add(activity.getString(R.string.cancel));
            // Entries are matched by their displayed string: hide goes to hideCategory, show to
            // unhideCategory, remove to lockCategory and move to unlockCategory, while cancel only
            // dismisses. Every accepted tap dismisses the popup.
            recyclerView.setAdapter(new PopupAdapter(activity, list, new PopupAdapter.ItemClickInterface() {
                @Override
                public void onItemClick(PopupAdapter.PopupViewHolder popupViewHolder, int i) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 100)
                        return;
                    lastClickTime = SystemClock.elapsedRealtime();
                    String item = (String) list.get(i);
                    if (item.equals(activity.getString(R.string.hide_category))) {
                        hideCategory(categoryId, categoryList, position);
                    } else if (item.equals(activity.getString(R.string.show_category))) {
                        unhideCategory(categoryId, categoryList, position);
                    } else if (item.equals(activity.getString(R.string.remove_category))) {
                        lockCategory(categoryId, categoryList, position);
                    } else if (item.equals(activity.getString(R.string.move_to_category))) {
                        unlockCategory(categoryId, categoryList, position);
                    } else if (item.equals(activity.getString(R.string.cancel))) {

                    }
                    popupWindow.dismiss();
                }
            }));
            if (popupWindow != null && view != null) {
                // The popup is built but not shown for category ids listed in
                // ContentRepository.liveGroupNames, or on the EPG screen.
                if (!Arrays.asList(ContentRepository.liveGroupNames).contains(categoryId) && !mediaType.equals("epg")) {
                    popupWindow.showAsDropDown(view, 0, 0);
                }
            }
        }
    }

    /**
     * Writes the hide change for the category in the background, then removes the row at position
     * from categoryList and refreshes the adapter. Which repository call runs depends on
     * mediaFilter; with "All" none runs, but the row is still removed. position is the index
     * captured at long-press time.
     */
    public final void hideCategory(String categoryId, List categoryList, int position) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                if (mediaFilter != null) {
                    if (mediaFilter.equalsIgnoreCase("All")) {
                    } else if (mediaFilter.equalsIgnoreCase("live")) {
                        // Live, movie and series each pass the parent_category string and the
                        // category id to a different repository call.
                        ContentRepository.initialize(activity).renameLiveChannel(connectionInfoModel.getUid(), activity.getString(R.string.parent_category), categoryId);
                    } else if (mediaFilter.equalsIgnoreCase("movie")) {
                        ContentRepository.initialize(activity).copyVodToLive(connectionInfoModel.getUid(), activity.getString(R.string.parent_category), categoryId);
                    } else if (mediaFilter.equalsIgnoreCase("series")) {
                        ContentRepository.initialize(activity).copySeriesToLive(connectionInfoModel.getUid(), activity.getString(R.string.parent_category), categoryId);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void data) {
                super.onPostExecute(data);
                progressBar.setVisibility(View.GONE);
                // The adapter built by showCategories holds this same list object, so the removal
                // shows up after notifyDataSetChanged.
                categoryList.remove(position);
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        };
        asyncTask.execute();

    }

    /**
     * Runs for the menu's remove entry. It calls copyLiveToVod for "All" and "live" and
     * copySeriesToVod for "series"; "movie" makes no call. In every case the row at position is
     * then removed from categoryList on the main thread.
     */
    public final void lockCategory(String categoryId, List categoryList, int position) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                if (mediaFilter != null) {
                    if (mediaFilter.equalsIgnoreCase("All")) {
                        ContentRepository.initialize(activity).copyLiveToVod(connectionInfoModel.getUid(), categoryId);
                    } else if (mediaFilter.equalsIgnoreCase("live")) {
                        ContentRepository.initialize(activity).copyLiveToVod(connectionInfoModel.getUid(), categoryId);
                    } else if (mediaFilter.equalsIgnoreCase("series")) {
                        ContentRepository.initialize(activity).copySeriesToVod(connectionInfoModel.getUid(), categoryId);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void data) {
                super.onPostExecute(data);
                progressBar.setVisibility(View.GONE);
                categoryList.remove(position);
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        };
        asyncTask.execute();

    }

    /**
     * Runs for the menu's move entry. It calls copyLiveToSeries for "All" and "live" and
     * copyVodToSeries for "movie"; "series" makes no call. The row is then removed from
     * categoryList.
     */
    public final void unlockCategory(String categoryId, List categoryList, int position) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                if (mediaFilter != null) {
                    if (mediaFilter.equalsIgnoreCase("All")) {
                        ContentRepository.initialize(activity).copyLiveToSeries(connectionInfoModel.getUid(), categoryId);
                    } else if (mediaFilter.equalsIgnoreCase("live")) {
                        ContentRepository.initialize(activity).copyLiveToSeries(connectionInfoModel.getUid(), categoryId);
                    } else if (mediaFilter.equalsIgnoreCase("movie")) {
                        ContentRepository.initialize(activity).copyVodToSeries(connectionInfoModel.getUid(), categoryId);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void data) {
                super.onPostExecute(data);
                progressBar.setVisibility(View.GONE);
                categoryList.remove(position);
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        };
        asyncTask.execute();

    }

    /**
     * Runs for the menu's show entry and passes "live" where hideCategory passes the
     * parent_category string. It calls renameLiveChannel for "All", copyVodToLive for "movie" and
     * copySeriesToLive for "series", with no call for "live"; the row is then removed from
     * categoryList.
     */
    public final void unhideCategory(String categoryId, List categoryList, int position) {
        AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            protected Void doInBackground(Void... voids) {

                if (mediaFilter != null) {
                    if (mediaFilter.equalsIgnoreCase("All")) {
                        ContentRepository.initialize(activity).renameLiveChannel(connectionInfoModel.getUid(), "live", categoryId);
                    } else if (mediaFilter.equalsIgnoreCase("live")) {
                    } else if (mediaFilter.equalsIgnoreCase("movie")) {
                        ContentRepository.initialize(activity).copyVodToLive(connectionInfoModel.getUid(), "live", categoryId);
                    } else if (mediaFilter.equalsIgnoreCase("series")) {
                        ContentRepository.initialize(activity).copySeriesToLive(connectionInfoModel.getUid(), "live", categoryId);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void data) {
                super.onPostExecute(data);
                progressBar.setVisibility(View.GONE);
                categoryList.remove(position);
                if (categoryAdapter != null) {
                    categoryAdapter.notifyDataSetChanged();
                }
            }
        };
        asyncTask.execute();

    }


    /**
     * Episodes play at once with the given player. Any other item opens the detail screen when the
     * connection has both a username and a password. Without them the item plays directly, using
     * the movie or series player from preferences, or the built-in player for any other type.
     * playerType is used only on the episode path.
     */
    public void openDetail(Context context, ConnectionInfoModel connectionInfoModel, List baseModelList, int position, String playerType) {
        if (baseModelList.get(position) instanceof SeriesInfoModel.Episodes) {
            PlaybackLauncher.playMedia(context, connectionInfoModel, (BaseModel) baseModelList.get(position), playerType);
        } else {
            if (connectionInfoModel != null && !TextUtils.isEmpty(connectionInfoModel.getUsername()) && !TextUtils.isEmpty(connectionInfoModel.getPassword())) {
                DebugLog.log("pac123_", String.valueOf(context));
                DebugLog.log("pac123_" + "connectionInfoModel", String.valueOf(connectionInfoModel));
                Intent intent = new Intent(context, MovieSeriesDetailActivity.class);
                intent.putExtra("connectionInfoModel", connectionInfoModel);
                intent.putExtra("media_model", (Parcelable) baseModelList.get(position));
                context.startActivity(intent);
            } else {
                String playerName = PlayerStrings.builtInPlayerName;
                if (baseModelList.get(position) instanceof VodModel) {
                    playerName = MyApplication.getInstance().getPrefManager().getMoviePlayer();
                } else if (baseModelList.get(position) instanceof SeriesModel) {
                    playerName = MyApplication.getInstance().getPrefManager().getSeriesPlayer();
                }
                PlaybackLauncher.playMedia(context, connectionInfoModel, (BaseModel) baseModelList.get(position), playerName);
            }
        }
    }

    /**
     * Opens global search with the connection, a scope from getSearchScope and both parental
     * flags. Does nothing until both the activity and the connection are known.
     */
    private void openGlobalSearch() {
        if (activity == null || connectionInfoModel == null) {
            return;
        }

        Intent intent = new Intent(activity, GlobalSearchActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        intent.putExtra("extra_search_scope", getSearchScope());
        intent.putExtra("USING_PARENT_CONTROL_KEY", usingParentControl);
        intent.putExtra("PARENT_CONTROL_KEY", parentControlKey);
        activity.startActivity(intent);
    }

    /**
     * Live, epg and catch_up pass through unchanged, movie and series map to themselves,
     * multi_screen searches live, and anything else, such as "seasons" or "Unknown", becomes
     * "all". Calling equals on the literal first lets a null mediaType reach "all" without a
     * NullPointerException.
     */
    private String getSearchScope() {
        if ("live".equals(mediaType) || "epg".equals(mediaType) || "catch_up".equals(mediaType)) {
            return mediaType;
        }
        if ("movie".equals(mediaType)) {
            return "movie";
        }
        if ("series".equals(mediaType)) {
            return "series";
        }
        if ("multi_screen".equals(mediaType)) {
            return "live";
        }
        return "all";
    }

    /**
     * When the pause follows a launch from launchItem, the overlay is shown with only its right
     * view for live TV, or only its left view otherwise. Any other pause leaves it hidden.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (returnedFromPlayer || returnedFromLiveTv) {
            overlayView.setVisibility(View.VISIBLE);
            if (returnedFromLiveTv) {
                overlayLeftView.setVisibility(View.GONE);
                overlayRightView.setVisibility(View.VISIBLE);
            } else {
                overlayLeftView.setVisibility(View.VISIBLE);
                overlayRightView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returning clears both flags and hides the overlay, so it shows only during the pause that
     * follows launchItem.
     */
    @Override
    public void onResume() {
        super.onResume();
        returnedFromPlayer = false;
        returnedFromLiveTv = false;
        overlayView.setVisibility(View.GONE);
    }

    /**
     * Clears the shared listener only if no newer instance has replaced it and the host activity
     * is finishing. A configuration change does not finish the activity, so the listener is kept
     * for the recreated fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (multiListener == ownListener && activity != null && activity.isFinishing()) {
            multiListener = null;
        }
    }

    /**
     * Loads live categories for the given type. Its own mediaType field hides the fragment's, so
     * refresh can load as "Unknown" and multi-screen as "live" whatever the fragment's type. "epg"
     * and "catch_up" use group queries; any other value uses the channels-with-groups query.
     */
    public class LiveLoadTask extends AsyncTask<Void, Void, Void> {
        public String mediaType;

        public LiveLoadTask(String mediaType) {
            this.mediaType = mediaType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            playlistContainer.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List liveCategoryList;
            if (mediaType.equals("epg")) {
                liveCategoryList = ContentRepository.initialize(activity).getEpgGroups(connectionInfoModel.getUid(),mediaType, parentControlKey, usingParentControl);
            } else if (mediaType.equals("catch_up")) {
                liveCategoryList = ContentRepository.initialize(activity).getLiveGroups(connectionInfoModel.getUid(),mediaType, parentControlKey, usingParentControl);
            } else {
                // The second argument is the inverse of parentControlKey; the three parental
                // values are then passed as they are.
                liveCategoryList = ContentRepository.initialize(activity).getLiveChannelsWithGroups(connectionInfoModel.getUid(), !parentControlKey, mediaType, parentControlKey, usingParentControl);
            }
            DebugLog.log("live123_" + "", String.valueOf(liveCategoryList));
            // A null result leaves mediaList unchanged, so onPostExecute shows the earlier list,
            // or the empty state if there is none.
            if (liveCategoryList != null) {
                DebugLog.log("live123_" + "", String.valueOf(liveCategoryList.size()));
                // A new list is made on each load, so lists handed to earlier adapters are not
                // changed by this load.
                mediaList = new ArrayList();
                mediaList.addAll(liveCategoryList);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            progressBar.setVisibility(View.GONE);
            // Runs on the main thread after doInBackground, so mediaList is read only once it is
            // complete.
            showCategories(mediaList);
        }
    }

    /**
     * Loads series categories, with the same handling of a null result as LiveLoadTask.
     */
    public class SeriesLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            playlistContainer.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List list;
            list = ContentRepository.initialize(activity).getSeriesWithGroups(connectionInfoModel.getUid(), !parentControlKey, parentControlKey, usingParentControl);
            if (list != null) {
                mediaList = new ArrayList();
                mediaList.addAll(list);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            progressBar.setVisibility(View.GONE);
            showCategories(mediaList);
        }
    }

    /**
     * Searches movie or series titles in the background and shows the results in the result grid.
     * The second constructor argument, the search text from filterSearch, is stored in categoryId
     * and used as the query.
     */
    public class CategorySearchTask extends AsyncTask<Void, Void, Void> {
        public String mediaType;
        public String categoryId;
        private List results;

        public CategorySearchTask(String mediaType, String categoryId) {
            this.mediaType = mediaType;
            this.categoryId = categoryId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List list;
            // Each search fills its own list, so results never mix with an earlier query's.
            results = new ArrayList();
            if (mediaType.equalsIgnoreCase("movie")) {
                list = ContentRepository.initialize(activity).searchVods(connectionInfoModel.getUid(), categoryId, parentControlKey, usingParentControl);
                results.addAll(list);
            } else if (mediaType.equalsIgnoreCase("series")) {
                list = ContentRepository.initialize(activity).searchSeries(connectionInfoModel.getUid(), categoryId, parentControlKey, usingParentControl);
                results.addAll(list);
            } else if (mediaType.equalsIgnoreCase("seasons")) {
            }
            // Any other type, including "seasons", leaves results empty, so showVodItems shows the
            // empty text.
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            progressBar.setVisibility(View.GONE);
            // The category grid is hidden here and shown again only by showCategories, for example
            // after the search text is cleared.
            liveGridView.setVisibility(View.GONE);
            vodGridView.setVisibility(View.VISIBLE);
            tempList = results;
            showVodItems(tempList);
        }
    }

    /**
     * Shows search results in a six-column grid, or shows and focuses the empty text when there
     * are none. Clicking a result opens it through openDetail, with the movie or episode player
     * from preferences.
     */
    public final void showVodItems(List mediaModelList) {
        // A one-element array lets the selection listener replace the remembered view. Only one
        // content view stays selected, because the old one is deselected before the new one is
        // marked.
        View[] vod_lastFocusedView = {null};
        if (mediaModelList != null && mediaModelList.size() > 0) {
            vodGridView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            // The header's current title text is passed to the adapter as it is.
            vodSeriesAdapter = new VodSeriesListAdapter(activity, mediaModelList, pageHeader.titleText.getText().toString(), new VodSeriesListAdapter.adapterInterface() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder viewHolder, BaseModel baseModel, int i) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 100)
                        return;
                    lastClickTime = SystemClock.elapsedRealtime();
                    String contentType = "";
                    if (baseModel instanceof VodModel) {
                        contentType = MyApplication.getInstance().getPrefManager().getMoviePlayer();
                    } else if (baseModel instanceof SeriesInfoModel.Episodes) {
                        contentType = MyApplication.getInstance().getPrefManager().getSeriesPlayer();
                    }
                    openDetail(activity, connectionInfoModel, mediaModelList, i, contentType);
                }

                @Override
                public void onItemSelected(int i) {
                }
            });
            // Six columns in both modes; on TV the leanback grid sets its own column count.
            if (PlaybackLauncher.detectTvMode(activity)) {
                vodGridView.setNumColumns(6);
            } else {
                vodGridView.setLayoutManager(new GridLayoutManager(activity, 6));
            }
            vodGridView.setVerticalSpacing(10);
            vodGridView.setHorizontalSpacing(10);
            // Keeps focus on the same item when the grid lays itself out again.
            vodGridView.setPreserveFocusAfterLayout(true);
            vodGridView.setAdapter(vodSeriesAdapter);
            vodGridView.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    if (vod_lastFocusedView[0] != null) {
                        vod_lastFocusedView[0].setSelected(false);
                    }
                    vod_lastFocusedView[0] = ((VodSeriesListAdapter.ItemViewHolder) child).contentView;
                    vod_lastFocusedView[0].setSelected(true);
                    selectedPosition = position;
                }
            });
        } else {
            vodGridView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.requestFocus();
        }
        // Sort type 2 matches no case in sortList, so every pair compares equal and mediaList
        // keeps its order. The call only refreshes the category adapter, and only if one exists.
        sortList(2);
    }

    /**
     * Loads movie categories, with the same handling of a null result as LiveLoadTask.
     */
    public class MovieLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
            playlistContainer.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            List list;
            list = ContentRepository.initialize(activity).getVodWithGroups(connectionInfoModel.getUid(), !parentControlKey, parentControlKey, usingParentControl);
            if (list != null) {
                mediaList = new ArrayList();
                mediaList.addAll(list);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void data) {
            super.onPostExecute(data);
            progressBar.setVisibility(View.GONE);
            showCategories(mediaList);
        }
    }

    /**
     * Builds the season list of the series held by CategoryListActivity, with two added entries in
     * front, and shows it in the category grid. Does nothing when the host has no series info.
     */
    public final void loadSeasons() {
        if (activity instanceof CategoryListActivity && ((CategoryListActivity) activity).seriesInfo != null) {
            AsyncTask<Void, Void, Void> asyncTask = new AsyncTask<Void, Void, Void>() {
                private List seasonList = new ArrayList();
                private int episodeCount = 0;

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    progressBar.setVisibility(View.VISIBLE);
                    playlistContainer.setVisibility(View.GONE);
                    emptyText.setVisibility(View.GONE);
                }

                @Override
                protected Void doInBackground(Void... voids) {
                    List mediaModels = ((CategoryListActivity) activity).seriesInfo.getSeasonList();
                    if (mediaModels != null) {
                        for (int i = 0; i < mediaModels.size(); i++) {
                            SeriesInfoModel.Seasons seasons = (SeriesInfoModel.Seasons) mediaModels.get(i);
                            // Only non-empty, digits-only counts are added: seasons with "10", ""
                            // and "8" give 18. Every season is still listed, whatever its count.
                            if (TextUtils.isEmpty(seasons.getEpisode_count()) || !TextUtils.isDigitsOnly(seasons.getEpisode_count())) {
                            } else {
                                episodeCount = episodeCount + Integer.parseInt(seasons.getEpisode_count());
                            }
                            seasonList.add((BaseModel) mediaModels.get(i));
                        }
                        // With no seasons, neither added entry is created and showCategories shows
                        // the empty state.
                        if (seasonList.size() > 0) {
                            // Prepend an "all episodes" entry and a "recently watched" entry
                            SeriesInfoModel.Seasons seasons = new SeriesInfoModel.Seasons();
                            seasons.setName(activity.getString(R.string.all));
                            // This entry carries the total summed above.
                            seasons.setEpisode_count(String.valueOf(episodeCount));
                            seasonList.add(0, seasons);

                            DebugLog.log("series_episode123_" + "series_id", String.valueOf(((CategoryListActivity) activity).seriesInfo.getSeries_id()));
                            // Watch history for this series id; its size becomes the count of the
                            // recently watched entry.
                            List historyList = ContentRepository.initialize(activity).getHistoryByType(connectionInfoModel.getUid(), ((CategoryListActivity) activity).seriesInfo.getSeries_id());
                            DebugLog.log("series_episode123_" + "historyList", String.valueOf(historyList));
                            DebugLog.log("series_episode123_" + "historyList_size", String.valueOf(historyList.size()));
                            SeriesInfoModel.Seasons recentWatched = new SeriesInfoModel.Seasons();
                            recentWatched.setName(activity.getString(R.string.recent_watched));
                            recentWatched.setEpisode_count(String.valueOf(historyList.size()));
                            // "All" goes to index 0 first and this entry to index 1, so the list
                            // reads All, recently watched, then the seasons in source order.
                            seasonList.add(1, recentWatched);
                        }
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void data) {
                    super.onPostExecute(data);
                    progressBar.setVisibility(View.GONE);
                    // seasonList is not stored in mediaList, so filterCategories leaves this grid
                    // alone.
                    showCategories(seasonList);

                }
            };
            asyncTask.execute();
        }
    }

    /**
     * Opens the screen a chosen category leads to. Live categories go to catch-up, to the
     * multi-select listener or to live TV. Movie and series categories open their item list, and
     * season entries open their episodes. Live rows without a category name do nothing.
     */
    public final void launchItem(BaseModel baseModel) {
        if (baseModel instanceof LiveChannelModel) {
            LiveChannelModel liveChannelItemModel = (LiveChannelModel) baseModel;
            if (liveChannelItemModel.getCategory_name() != null) {
                if (mediaType.equals("catch_up")) {
                    Intent intent = new Intent(activity, CatchupActivity.class);
                    intent.putExtra("media_type", mediaType);
                    intent.putExtra("connectionInfoModel", connectionInfoModel);
                    intent.putExtra("currentlySelectedGroupName", liveChannelItemModel.getCategory_name());
                    intent.putExtra("USING_PARENT_CONTROL_KEY", usingParentControl);
                    intent.putExtra("PARENT_CONTROL_KEY", parentControlKey);
                    startActivity(intent);
                } else {
                    // When a listener is set, the category name is only handed back and no screen
                    // opens.
                    if (multiListener != null){
                        multiListener.onMultiSelected(liveChannelItemModel.getCategory_name());
                    }else {
                        // These flags choose which overlay onPause shows.
                        if (mediaType.equalsIgnoreCase("live")) {
                            returnedFromLiveTv = true;
                            returnedFromPlayer = false;
                        } else {
                            returnedFromLiveTv = false;
                            returnedFromPlayer = true;
                        }
                        // Any open player instance is closed before live TV starts.
                        if (VideoPlayerActivity.instance != null) {
                            VideoPlayerActivity.instance.closePlayer();
                        }
                        Intent intent1 = new Intent(activity, LiveTVActivity.class);
                        intent1.putExtra("media_type", mediaType);
                        intent1.putExtra("connectionInfoModel", connectionInfoModel);
                        intent1.putExtra("currentlySelectedGroupName", liveChannelItemModel.getCategory_name());
                        intent1.putExtra("USING_PARENT_CONTROL_KEY", usingParentControl);
                        intent1.putExtra("PARENT_CONTROL_KEY", parentControlKey);
                        startActivity(intent1);
                    }
                }
            }

        } else if (baseModel instanceof VodModel || baseModel instanceof SeriesModel) {
            Intent intent = new Intent(activity, MovieSeriesActivity.class);
            intent.putExtra("media_type", mediaType);
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("currentlySelectedGroupModel", (Parcelable) baseModel);
            intent.putExtra("USING_PARENT_CONTROL_KEY", usingParentControl);
            intent.putExtra("PARENT_CONTROL_KEY", parentControlKey);
            startActivity(intent);

        } else if (baseModel instanceof SeriesInfoModel.Seasons) {
            SeriesInfoModel.Seasons seasons = (SeriesInfoModel.Seasons) baseModel;
            Intent intent = new Intent(activity, MovieSeriesActivity.class);
            // The two added entries are recognised by name, using the same strings loadSeasons
            // set, and ask for "episodes". Real seasons pass the fragment's mediaType.
            if (seasons.getName().equals(activity.getString(R.string.all)) || seasons.getName().equals(activity.getString(R.string.recent_watched))) {
                intent.putExtra("media_type", "episodes");
            } else {
                intent.putExtra("media_type", mediaType);
            }
            intent.putExtra("connectionInfoModel", connectionInfoModel);
            intent.putExtra("header_name", seasons.getName());
            // The instanceof test also gives null when seriesInfo is null, and then neither the
            // cache entry nor the series_id extra is set.
            SeriesInfoModel seriesInfoModel = ((CategoryListActivity) activity).seriesInfo instanceof SeriesInfoModel ? ((CategoryListActivity) activity).seriesInfo : null;
            if (seriesInfoModel != null){
                // The full series info goes into SeriesInfoCache rather than into the intent; the
                // intent carries only the series id.
                SeriesInfoCache.put(seriesInfoModel);
            }
            if (seriesInfoModel != null) {
                intent.putExtra("series_id", seriesInfoModel.getSeries_id());
            }
            // For the two added entries, season_number is whatever a new Seasons holds, since
            // loadSeasons sets only their name and count.
            intent.putExtra("season_number", seasons.getSeason_number());
            intent.putExtra("USING_PARENT_CONTROL_KEY", usingParentControl);
            intent.putExtra("PARENT_CONTROL_KEY", parentControlKey);
            startActivity(intent);
        }
    }

    /**
     * Entry point for category clicks from the grid adapter; it only forwards to launchItem.
     */
    public final void openItem(BaseModel baseModel) {
        launchItem(baseModel);
    }
}
