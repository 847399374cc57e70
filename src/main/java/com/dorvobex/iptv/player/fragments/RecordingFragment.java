/*
 * Shows one newest-first list of recordings that merges local video files with cloud DVR
 * recordings. Local files come from a background scan, which also prunes past schedules. Cloud
 * recordings are fetched page by page through DvrViewModel, whose LiveData results reach observers
 * registered in onCreate. Each source fills its own list, and refreshList merges and sorts them
 * into displayList and renders it on the UI thread. More cloud pages are requested near the end of
 * the scroll view or, on TV, near the last grid row; both paths share isLoadingCloud, hasMoreCloud
 * and nextPage with the result handler. Clicks play recordings, long clicks open a per-type
 * play/stop/delete menu, and cloud stops and deletes reload the list from page 1.
 */
package com.dorvobex.iptv.player.fragments;

import app.dao.ContentRepository;
import playback.ApiResult;
import app.playback.DialogUtils;
import app.playback.PlaybackLauncher;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.ExoPlayerActivity;
import com.dorvobex.iptv.player.activities.RecordingActivity;
import com.dorvobex.iptv.player.activities.VideoPlayerActivity;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.adapters.RecordingAdapter;
import com.dorvobex.iptv.player.common.CustomInterface;
import com.dorvobex.iptv.player.common.RuntimePermissionClass;
import com.dorvobex.iptv.player.data.model.PaginatedResponse;
import com.dorvobex.iptv.player.data.model.RecordingItem;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.CloudRecordingModel;
import com.dorvobex.iptv.player.models.HistoryModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.models.RecordingModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.services.RecordingService;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.PlayerStrings;
import com.dorvobex.iptv.player.utils.ValidationHelper;
import com.dorvobex.iptv.player.viewmodels.DvrViewModel;
import com.dorvobex.iptv.player.views.PageHeaderView;


import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

/**
 * Recordings Fragment
 * Uses PaginatedResponse API with pagination support
 * 
 * Features:
 * - Load recordings with pagination
 * - Delete recordings
 * - Stop active recordings
 */
public class RecordingFragment extends HiltRecordingFragmentBase implements View.OnClickListener {

    // ViewModel
    public DvrViewModel dvrViewModel;

    /**
     * Host activity, cast in onCreate. Its connectionInfo decides whether local recordings are
     * scanned, whether a resume position is looked up, and it is forwarded to the player screen.
     */
    public RecordingActivity activity;
    /**
     * Copied from the "param1" argument in onCreate; nothing else in this class reads it.
     */
    public String param1Value;
    public String param2Value;

    /**
     * Chosen once, when the class loads, from the device SDK level. API 33 (TIRAMISU) and later
     * get the per-media read permissions; older releases get the legacy external-storage pair.
     * checkPermissionsAndLoad gates the local file scan on this array.
     */
    public static String[] PERMISSIONS = buildPermissionList();

    public PageHeaderView pageHeader;
    public VerticalGridView recordingGrid;
    public TextView headerText, emptyText;
    public ProgressBar loadingBar;
    public RecordingAdapter recordingAdapter;
    /**
     * Adapter position last selected in the grid, written by the selection listener that
     * renderList installs.
     */
    public int selectedPosition;
    /**
     * Raw lists of BaseModel subtypes. localRecordings receives non-schedule items from the local
     * scan and cloudRecordings receives CloudRecordingModel items from API pages; displayList is
     * the last merged list built by refreshList and is what onListReady renders.
     */
    public ArrayList localRecordings, cloudRecordings, displayList;
    /**
     * At most one options popup is tracked. showOptionsMenu dismisses the previous one before
     * building a new one, and a menu choice dismisses it.
     */
    public PopupWindow optionsPopup;
    /**
     * Shared debounce timestamp for onClick, grid item clicks and popup menu clicks. A click
     * arriving less than 100 ms after any accepted click is dropped, whichever of the three paths
     * took the earlier click.
     */
    public long lastClickTime = 0l;
    /**
     * Set true once a cloud request has ended in any way (page received, error, or no DVR
     * connection), so refreshList can render even if the local scan has not produced anything.
     */
    public boolean cloudLoaded = false;

    // Pagination variables
    public NestedScrollView scrollView;
    /**
     * Page number that the next load-more request asks for. onCloudListResult advances it only
     * when a full page arrives, and resetAndReload puts it back to 1.
     */
    public int nextPage = 1;
    /**
     * Also the threshold for hasMoreCloud: a page with at least this many items is taken to mean
     * another page may exist.
     */
    public int pageSize = 20; // Items per page
    /**
     * True from the moment a cloud request is issued until its success or error result is handled.
     * While true, append loads and both scroll triggers are skipped, so one page is requested at a
     * time.
     */
    public boolean isLoadingCloud = false;
    public boolean hasMoreCloud = true;
    /**
     * Page of the request in flight. The result handler reads this, not anything in the result, to
     * decide whether to clear cloudRecordings and what nextPage becomes.
     */
    public int currentPage = 1;

    // Storage Stats UI
    public android.view.View storageStatsView;
    /**
     * Storage summary widgets. They may be absent from the layout, so showStorageStats checks each
     * one for null.
     */
    public TextView storageUsedText, storageTotalText, storagePercentText;
    public ProgressBar storageProgress;

    /**
     * Returns the permission set for the running SDK level; it runs once, in the static
     * initializer of PERMISSIONS.
     */
    private static String[] buildPermissionList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return new String[] {
                    "android.permission.READ_MEDIA_VIDEO",
                    "android.permission.READ_MEDIA_AUDIO"
            };
        } else {
            return new String[] {
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.READ_EXTERNAL_STORAGE"
            };
        }
    }

    // ====================================================================
    // Fragment Lifecycle
    // ====================================================================

    public static RecordingFragment newInstance(String param1, String param2) {
        // Arguments go into a Bundle under "param1"/"param2" so the system can rebuild the
        // fragment with them; onCreate reads them back under the same keys.
        RecordingFragment fragment = new RecordingFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireActivity throws if the fragment is not attached, and the cast fails unless the
        // host is a RecordingActivity.
        activity = (RecordingActivity) requireActivity();

        // Initialize ViewModel
        dvrViewModel = new ViewModelProvider(this).get(DvrViewModel.class);

        // Both source lists are created before any load starts. refreshList, the result handler
        // and the local loader add to or clear them without creating them again.
        localRecordings = new ArrayList();
        cloudRecordings = new ArrayList();

        // Arguments are optional; without them both parameter fields stay null.
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }

        // Setup observers
        observeViewModel();
    }

    /**
     * Reset the page header: set the title and hide the unused header views.
     */
    public final void resetHeader() {
        // Only the title is used on this screen. The two action views, badge and status view are
        // set to GONE each time the view is built.
        pageHeader.titleView.setText(activity.getString(R.string.recordings));

        pageHeader.primaryAction.setVisibility(View.GONE);
        pageHeader.secondaryAction.setVisibility(View.GONE);
        pageHeader.badgeView.setVisibility(View.GONE);
        pageHeader.statusView.setVisibility(View.GONE);
    }

    /**
     * Observe ViewModel LiveData for API results
     */
    private void observeViewModel() {
        // Observers use the fragment itself as lifecycle owner, so LiveData delivers results only
        // while the fragment is at least started. By then onCreateView has bound the views that
        // the handlers touch. Each handler ignores null results.
        dvrViewModel.cloudListResult.observe(this, result -> onCloudListResult(result));

        dvrViewModel.deleteCloudResult.observe(this, result -> onDeleteCloudResult(result));

        dvrViewModel.stopCloudResult.observe(this, result -> onStopCloudResult(result));

        dvrViewModel.mapResult.observe(this, result -> showMapResult(result));
    }

    /**
     * The result argument is used only for the logged count. The rendered list is the displayList
     * field, which refreshList sets before posting this call. Afterwards the storage summary is
     * recomputed from cloudRecordings.
     */
    public final void onListReady(ArrayList result) {
        // Render the list
        renderList(displayList);

        // Log and update stats
        int localCount = localRecordings != null ? localRecordings.size() : 0;
        int cloudCount = cloudRecordings != null ? cloudRecordings.size() : 0;
        DebugLog.log("RecordingFragment", "Combined data: " + localCount
                + " local + " + cloudCount + " cloud recordings, displaying " + result.size());

        // Update storage statistics
        updateStorageStats();
    }

    // ====================================================================
    // Fragment Initialization
    // ====================================================================

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The adapter is cleared on every view creation, so after the view is recreated renderList
        // builds a fresh adapter for the new grid instead of updating one bound to the old grid.
        View view = inflater.inflate(R.layout.recording_fragment, container, false);
        recordingAdapter = null;
        bindViews(view);

        initContent();

        return view;
    }

    /**
     * Looks up every view this fragment touches. It must run before initContent, which calls
     * resetHeader and can trigger renders.
     */
    public final void bindViews(View view) {
        pageHeader = view.findViewById(R.id.pageHeader);
        recordingGrid = view.findViewById(R.id.recordingGrid);
        headerText = view.findViewById(R.id.headerText);
        emptyText = view.findViewById(R.id.emptyText);
        loadingBar = view.findViewById(R.id.loadingBar);

        // Pagination: Get NestedScrollView reference
        scrollView = view.findViewById(R.id.scrollView);
        // With nested scrolling off, the grid lets the outer NestedScrollView do the scrolling, so
        // that view's scroll events can drive pagination in attachScrollListener.
        if (recordingGrid != null) {
            recordingGrid.setNestedScrollingEnabled(false);
        }

        // Storage Stats UI
        storageStatsView = view.findViewById(R.id.storageStatsLayout);
        storageUsedText = view.findViewById(R.id.storageUsed);
        storageTotalText = view.findViewById(R.id.storageTotal);
        storagePercentText = view.findViewById(R.id.storagePercent);
        storageProgress = view.findViewById(R.id.storageProgress);
    }

    /**
     * The local scan runs only when the host has connection info. The first cloud page is
     * requested in every case; loadCloudRecordings itself handles a missing DVR connection.
     */
    private void initContent() {
        resetHeader();

        // Check permissions and load local recordings
        if (activity.connectionInfo != null) {
            checkPermissionsAndLoad();
        }

        // Load cloud recordings using ViewModel
        loadCloudPage();
    }

    /**
     * When checkPermissions returns false nothing is loaded here. onRequestPermissionsResult
     * starts the scan once a grant is reported.
     */
    public final void checkPermissionsAndLoad() {
        RuntimePermissionClass runtimePermissionClass = RuntimePermissionClass.createInstance(activity);
        if (runtimePermissionClass.checkPermissions(PERMISSIONS)) {
            startLocalLoad();
        }
    }

    /**
     * Connected means the view model reports a non-empty connection id. Any exception while asking
     * is logged and treated as not connected, so callers fall back to showing local recordings
     * only.
     */
    private boolean isDvrConnected() {
        try {
            return dvrViewModel != null && !android.text.TextUtils.isEmpty(dvrViewModel.getConnectionId());
        } catch (Exception e) {
            DebugLog.log("RecordingFragment", "Error checking DVR connection: " + e.getMessage());
            return false;
        }
    }

    /**
     * Reset and reload recordings (used after delete/stop operations)
     */
    public void resetAndReload() {
        // Puts all paging state back to its start and empties the cloud list, then asks for page
        // 1. The append flag is false, so the request is not skipped even if another load is
        // marked in flight.
        nextPage = 1;
        currentPage = 1;
        hasMoreCloud = true;
        isLoadingCloud = false;
        cloudRecordings.clear();
        loadCloudRecordings(1, false);
    }

    /**
     * Used for the first load; nextPage is 1 at that point unless earlier pages have advanced it.
     */
    public final void loadCloudPage() {
        loadCloudRecordings(nextPage, false);
    }

    /**
     * Normalize player type
     */
    public final String normalizePlayerType(String playerType) {
        // Maps a stored player setting to one this screen can launch. Empty input or an
        // unrecognized name becomes the ExoPlayer name, and a built-in or ExoPlayer name is
        // returned with its original case. Example: an empty string gives exoPlayerName.
        if (android.text.TextUtils.isEmpty(playerType)) {
            return PlayerStrings.exoPlayerName;
        }
        if (playerType.equalsIgnoreCase(PlayerStrings.builtInPlayerName)
                || playerType.equalsIgnoreCase(PlayerStrings.exoPlayerName)) {
            return playerType;
        }
        return PlayerStrings.exoPlayerName;
    }

    /**
     * Check if player type is known
     */
    public final boolean isPlayerTypeKnown(String playerType) {
        // Case-insensitive test for the two in-app players. It dereferences its argument, so
        // callers must pass a non-null value; playRecording does, because empty settings are
        // normalized first.
        return playerType.equalsIgnoreCase(PlayerStrings.builtInPlayerName)
                || playerType.equalsIgnoreCase(PlayerStrings.exoPlayerName);
    }

    // ====================================================================
    // Activity Callbacks
    // ====================================================================

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The permission helper reports back only through onPermissionGranted here, so a denial
        // leaves the local list unloaded.
        RuntimePermissionClass runtimePermissionClass = RuntimePermissionClass.createInstance(activity);
        runtimePermissionClass.onRequestPermissionsResult(requestCode, permissions, grantResults,
                new RuntimePermissionClass.onPermissionResult() {
                    @Override
                    public void onPermissionGranted() {
                        startLocalLoad();
                    }
                });
    }

    /**
     * Reports every key as unhandled, so key handling is left to the host.
     */
    public boolean onKeyEvent(int keyCode, @NonNull KeyEvent in) {
        in.getAction();
        return false;
    }

    @Override
    public void onClick(View v) {

        // Debounce only: an accepted click just records its time, so no view click does anything
        // else here.
        if(SystemClock.elapsedRealtime()-lastClickTime<100)
            return;

        lastClickTime=SystemClock.elapsedRealtime();
    }

    // ====================================================================
    // Local Recordings Loading
    // ====================================================================

    /**
     * Start loading local recordings
     */
    public final void startLocalLoad() {
        // AsyncTask.execute runs tasks one after another on a shared serial executor, so repeated
        // calls queue whole rescans rather than overlapping them.
        new LocalRecordingsLoader().execute(new Void[0]);
    }

    // ====================================================================
    // API Integration using ViewModel
    // ====================================================================

    /**
     * Load cloud recordings using ViewModel with pagination support
     * @param page Page number (1-indexed)
     * @param append Whether this call loads a further page (skipped when nothing more to load)
     */
    public final void loadCloudRecordings(int page, boolean append) {
        // Only append requests are filtered by the paging flags. A non-append call (first load or
        // reset) always proceeds to the connection check. Example: hasMoreCloud false and append
        // true returns at once.
        if (append && (!hasMoreCloud || isLoadingCloud)) {
            DebugLog.log("RecordingFragment", "Skipping load - hasMore: " + hasMoreCloud
                + ", isLoading: " + isLoadingCloud);
            return;
        }

        // Without a DVR connection the cloud side counts as loaded and finished. This lets
        // refreshList show local recordings alone and stops further page triggers through
        // hasMoreCloud.
        if (!isDvrConnected()) {
            DebugLog.log("RecordingFragment", "DVR not connected, skipping cloud recordings API call");
            cloudLoaded = true;
            isLoadingCloud = false;
            hasMoreCloud = false;
            refreshList();
            return;
        }

        // The in-flight flag and currentPage are set before the request, because the view model
        // may publish a loading or final result before this method returns.
        isLoadingCloud = true;
        currentPage = page;

        DebugLog.log("RecordingFragment", "Loading recordings - page: " + page + ", pageSize: " + pageSize);

        // Use new API with pagination parameters
        dvrViewModel.loadRecordings(page, pageSize, null, null);
    }

    /**
     * Handle cloud list API result
     * Response data is a PaginatedResponse
     */
    private void onCloudListResult(ApiResult result) {
        // LiveData delivers on the main thread, so the runOnUiThread calls below run their work at
        // once rather than queueing it.
        if (result == null)
            return;

        if (result.isLoading()) {
            // Show loading indicator
            requireActivity().runOnUiThread(() -> showLoading());
            DebugLog.log("RecordingFragment", "API Loading...");

        } else if (result.isSuccess()) {
            // Hide loading
            requireActivity().runOnUiThread(() -> hideLoading());

            if (result.getData() != null) {
                // The success payload is cast to a paginated response of RecordingItem; the item
                // list is taken from its data field.
                PaginatedResponse<RecordingItem> response = (PaginatedResponse<RecordingItem>) result.getData();
                List<RecordingItem> recordings = response.getData();
                DebugLog.log("RecordingFragment", "API Success: Got " + recordings.size() + " cloud recordings for page " + currentPage);

                // Clear list if first page
                if (currentPage == 1) {
                    // Page 1 replaces the cloud list, and later pages append to it. This is why
                    // resetAndReload can also clear cloudRecordings without losing anything that
                    // page 1 would not bring back.
                    cloudRecordings.clear();
                }

                // Convert RecordingItem to CloudRecordingModel
                for (RecordingItem item : recordings) {
                    CloudRecordingModel cloudModel = new CloudRecordingModel(item);
                    cloudRecordings.add(cloudModel);
                }

                // Check if more data available
                hasMoreCloud = recordings.size() >= pageSize;
                if (hasMoreCloud) {
                    nextPage = currentPage + 1;
                }

                DebugLog.log("RecordingFragment", "Cloud recordings total: " + cloudRecordings.size()
                        + ", hasMoreData: " + hasMoreCloud + ", nextPage: " + nextPage);

                // Flags are updated before refreshList so any page trigger fired by the new render
                // sees that this request has finished.
                cloudLoaded = true;
                isLoadingCloud = false;
                refreshList();
            }

        } else if (result.isError()) {
            // Hide loading
            requireActivity().runOnUiThread(() -> hideLoadingAfterError());

            // Log failure when API error
            String errorMsg = result.getError() != null ? result.getError() : "Unknown error";

            DebugLog.log("RecordingFragment", "API Error: "
                    + errorMsg);

            // Show error
            if (currentPage == 1) {
                // Only a failed first page empties the cloud list and shows a toast. A failure on
                // a later page keeps the items already loaded, and hasMoreCloud below stops
                // further paging.
                cloudRecordings.clear();
                if (getActivity() != null) {
                    getActivity().runOnUiThread(() -> showLoadError(result));
                }
            }

            // After an error, paging stays off until resetAndReload sets hasMoreCloud back to
            // true.
            cloudLoaded = true;
            isLoadingCloud = false;
            hasMoreCloud = false;

            DebugLog.log("RecordingFragment", "Cloud recordings cleared due to error");

            // On error, still refresh to show any local recordings
            refreshList();
        }
    }

    /**
     * Visibility changes on the shared progress bar; callers reach these methods through
     * runOnUiThread.
     */
    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {
        loadingBar.setVisibility(View.GONE);
    }

    public final void hideLoadingAfterError() {
        loadingBar.setVisibility(View.GONE);
    }

    /**
     * The toast text joins a fixed prefix with the error string from the result.
     */
    private void showLoadError(ApiResult result) {
        Toast.makeText(activity, "Failed to load recordings: " + result.getError(), Toast.LENGTH_LONG).show();
    }

    /**
     * Update cloud storage statistics based on actual cloud recordings
     */
    public final void updateStorageStats() {
        // Only update if we have recordings to analyze
        if (cloudRecordings == null || cloudRecordings.isEmpty()) {
            if (storageStatsView != null) {
                storageStatsView.setVisibility(View.GONE);
            }
            return;
        }

        // Sum the durations of all cloud recordings
        int totalDuration = 0;
        
        // Adds record_duration over every cloud item that has a RecordingItem with a non-null
        // duration. Other entries are skipped, so a list with no durations gives zero.
        for (BaseModel item : (ArrayList<BaseModel>) cloudRecordings) {
            if (item instanceof CloudRecordingModel) {
                CloudRecordingModel cloudItem = (CloudRecordingModel) item;
                if (cloudItem.getRecordingItem() != null) {
                    if (cloudItem.getRecordingItem().getRecord_duration() != null)
                        totalDuration += cloudItem.getRecordingItem().getRecord_duration();
                }
            }
        }

        // Calculate duration in hours
        String formattedDuration = String.format("%.1f hrs", totalDuration / 3600.0);

        // Calculate storage (assuming ~1.5 GB per hour)
        double storageUsedGB = (totalDuration / 3600.0) * 1.5;
        // The summary is an estimate, not a server figure. Durations are treated as seconds,
        // turned into hours, multiplied by 1.5 GB per hour, and measured against a fixed 100 GB.
        // Example: 7200 s gives "2.0 hrs", 3.0 GB and 3 percent.
        double storageTotalGB = 100.0; // Assume 100 GB total
        // The percentage is capped at 100 and truncated by the int cast. Example: 3.9 GB used
        // gives 3.9 percent, shown as 3.
        int storagePercent = (int) Math.min(100.0, (storageUsedGB / storageTotalGB) * 100.0);

        // Update UI on main thread
        if (getActivity() != null) {
            // The widgets are updated through runOnUiThread; when the fragment is detached
            // getActivity is null and the update is dropped.
            getActivity().runOnUiThread(() -> {
                showStorageStats(formattedDuration, storageUsedGB, storageTotalGB, storagePercent);
            });
        }
    }

    /**
     * Handle map result for validation errors (422)
     * Shows validation errors via Toast popup
     */
    public final void showMapResult(ApiResult result) {
        // Only a successful result carrying a non-empty map of field errors produces output; the
        // map is handed to ValidationHelper to display on the UI thread.
        if (result == null)
            return;

        if (result.isSuccess()) {
            Map<String, String> errors = (Map<String, String>) result.getData();
            if (errors != null && !errors.isEmpty()) {
                ValidationHelper.showValidationErrorsOnUiThread(getActivity(), errors, "RecordingFragment");
            }
        }
    }

    /**
     * Handle delete recording result
     */
    public final void onDeleteCloudResult(ApiResult result) {
        // Delete outcome handler. Success shows a toast and restarts paging from page 1, so the
        // deleted item disappears with the refreshed server list. Errors show the server message
        // or a fallback text and leave the list as it is.
        if (result == null)
            return;

        if (result.isLoading()) {
            DebugLog.log("RecordingFragment", "Deleting cloud recording...");

        } else if (result.isSuccess()) {
            DebugLog.log("RecordingFragment", "Cloud recording deleted successfully");

            // Show confirmation
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    showDeleteSuccess();
                });
            }
            // Reload recordings after delete
            resetAndReload();

        } else if (result.isError()) {
            DebugLog.log("RecordingFragment", "Delete cloud recording error: " + result.getError());

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    showDeleteError(result);
                });
            }
        }
    }

    public final void showDeleteSuccess() {
        Toast.makeText(activity, "Recording deleted successfully", Toast.LENGTH_SHORT).show();
    }

    public final void showDeleteError(ApiResult result) {
        String message = result.getError() != null ? result.getError() : "Failed to delete recording";
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Handle stop recording result
     */
    public final void onStopCloudResult(ApiResult result) {
        // Same flow as the delete handler: a successful stop reloads from page 1 so the item's new
        // state comes from the server, and an error only shows a toast.
        if (result == null)
            return;

        if (result.isLoading()) {
            DebugLog.log("RecordingFragment", "Stopping cloud recording...");

        } else if (result.isSuccess()) {
            DebugLog.log("RecordingFragment", "Cloud recording stopped successfully");

            // Show confirmation
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    showStopped();
                });
            }
            // Reload recordings after stop
            resetAndReload();

        } else if (result.isError()) {
            DebugLog.log("RecordingFragment", "Stop cloud recording error: " + result.getError());

            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    showStopError(result);
                });
            }
        }
    }

    public final void showStopped() {
        Toast.makeText(activity, "Recording stopped", Toast.LENGTH_SHORT).show();
    }

    public final void showStopError(ApiResult result) {
        String message = result.getError() != null ? result.getError() : "Failed to stop recording";
        Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
    }

    // ====================================================================
    // Recording Display
    // ====================================================================

    /**
     * Refresh combined list (local + cloud)
     * Sorted by time: newest recording first (most recent at top)
     */
    public final void refreshList() {
        // Show combined list even if cloud hasn't loaded yet
        if (localRecordings == null && !cloudLoaded) {
            // localRecordings is created in onCreate, so this guard only stops rendering when that
            // list has not been created and the cloud side has not finished.
            return;
        }

        // A new list is built on each call, so the list handed to the adapter is replaced rather
        // than changed in place by later merges.
        ArrayList combined = new ArrayList();

        // Combine local and cloud recordings
        if (localRecordings != null && localRecordings.size() > 0) {
            combined.addAll(localRecordings);
        }
        if (cloudRecordings != null && cloudRecordings.size() > 0) {
            combined.addAll(cloudRecordings);
        }

        // Sort by time: newest first (descending)
        // Using lastModified for both local and cloud recordings
        sortList(combined);

        // Update on UI thread
        // displayList is what onListReady renders, and it is read when the posted task runs, not
        // when it is queued.
        displayList = combined;
        // Detached fragments skip the render; the merged list is still kept in displayList.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> onListReady(combined));
        }
    }

    /**
     * Render the list
     * Creates adapter once, reuses for subsequent updates via updateList()
     */
    public final void renderList(ArrayList list) {
        // Shows the grid for a non-empty list. An empty or null list hides the grid and shows the
        // empty text.
        if (list != null && list.size() > 0) {
            recordingGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);

            // Create adapter once, reuse for subsequent renders
            if (recordingAdapter == null) {
                // The adapter receives this merged list as its item list; clicks and long clicks
                // read back from recordingAdapter.getList, so positions always refer to the
                // adapter's current list.
                recordingAdapter = new RecordingAdapter(activity, list, new RecordingAdapter.adapterInterface() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                        // Uses the same 100 ms debounce window as onClick and the popup menu.
                        if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
                            return;
                        }
                        lastClickTime = SystemClock.elapsedRealtime();

                        // Handle item click (play recording, show options)
                        handleItemClick(viewHolder, position);
                    }

                    @Override
                    public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {
                        // Safety check for adapter
                        if (recordingAdapter == null || position < 0 || position >= recordingAdapter.getItemCount()) {
                            return;
                        }

                        // The long-click anchor is the row's item view, cast to the view holder
                        // type that matches the model; items of other types open no menu.
                        ArrayList recordings = recordingAdapter.getList();
                        BaseModel baseModel = (BaseModel) recordings.get(position);

                        View anchorView = null;
                        if (baseModel instanceof RecordingScheduleModel) {
                            anchorView = ((RecordingAdapter.ScheduleViewHolder) viewHolder).itemView;
                        } else if (baseModel instanceof RecordingModel) {
                            anchorView = ((RecordingAdapter.RecordingViewHolder) viewHolder).itemView;
                        } else if (baseModel instanceof CloudRecordingModel) {
                            anchorView = ((RecordingAdapter.CloudViewHolder) viewHolder).itemView;
                        }

                        if (anchorView != null) {
                            showOptionsMenu(anchorView, recordings, position);
                        }
                    }
                });

                // Setup selection changed listener for pagination
                recordingGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                    @Override
                    public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                        super.onChildViewHolderSelected(parent, child, position, subposition);
                        // Selection-based paging only runs in TV mode, where D-pad focus moves the
                        // selection instead of scrolling by touch. The item count includes local
                        // entries too.
                        selectedPosition = position;

                        // Load next page when approaching end of visible data
                        if (PlaybackLauncher.detectTvMode(activity)) {
                            int itemCount = recordingAdapter != null ? recordingAdapter.getItemCount() : 0;
                            // Triggers when the selected row is one of the last three. Example:
                            // with 20 items, selecting position 17, 18 or 19 loads the next page
                            // if none is in flight and more exist.
                            if (position >= itemCount - 3 && !isLoadingCloud && hasMoreCloud) {
                                if (isDvrConnected()) {
                                    DebugLog.log("RecordingFragment", "TV: Near end, loading more data at position "
                                            + position + "/" + itemCount);
                                    loadNextPage();
                                }
                            }
                        }
                    }
                });

                // TV mode lays the VerticalGridView out as a single column; other devices replace
                // its layout manager with a plain vertical LinearLayoutManager.
                if (PlaybackLauncher.detectTvMode(activity)) {
                    recordingGrid.setNumColumns(1);
                } else {
                    recordingGrid.setLayoutManager(new LinearLayoutManager(activity));
                }

                // The scroll listener is attached only on this first render, so each view creation
                // installs it once.
                recordingGrid.setAdapter(recordingAdapter);

                // Attach scroll listener when adapter is created
                attachScrollListener();
            } else {
                // Use updateList() for existing adapter
                if (recordingAdapter != null && getActivity() != null && !getActivity().isFinishing()) {
                    // Check if grid is computing layout before updating
                    if (recordingGrid.isComputingLayout()) {
                        // Defer update until layout completes
                        // The adapter's data is not changed while RecyclerView is computing
                        // layout. The update is posted so it runs after layout has finished.
                        recordingGrid.post(() -> updateAdapterList(list));
                    } else {
                        recordingAdapter.updateList(list);
                    }
                }
            }
        } else {
            // Focus moves to the empty text so a D-pad user still has a focused view on an empty
            // screen.
            recordingGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText(activity.getString(R.string.no_recording_found));
            emptyText.requestFocus();
        }
    }

    /**
     * Safely update the adapter list
     * This method is called when the grid is not computing layout
     */
    public final void updateAdapterList(ArrayList list) {
        // Re-checks the adapter and the host activity because it may run from a posted task after
        // the activity has started finishing.
        if (recordingAdapter != null && getActivity() != null && !getActivity().isFinishing()) {
            recordingAdapter.updateList(list);
        }
    }

    /**
     * Attach scroll listener for pagination
     * Uses NestedScrollView's onScrollChangeListener
     */
    public final void attachScrollListener() {
        // Without the outer scroll view only the TV selection trigger can load more pages.
        if (scrollView == null) {
            DebugLog.log("RecordingFragment", "NestedScrollView not found, pagination disabled");
            return;
        }

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // Only process scroll down events (when scrolling forward)
            if (scrollY <= oldScrollY) {
                return;
            }

            // Get the total height of content
            View child = v.getChildAt(v.getChildCount() - 1);
            // The last child's bottom edge is the total content height inside the scroll view.
            int contentHeight = child.getBottom();
            int visibleHeight = v.getHeight();
            int scrollPosition = scrollY + visibleHeight;
            // Pixels of content still below the visible area. Example: content bottom 3000, view
            // height 1000 and scrollY 1600 give diff 400, which is under 500, so the next page is
            // requested.
            int diff = contentHeight - scrollPosition;

            // Load next page when within 500 pixels of bottom
            if (diff < 500 && !isLoadingCloud && hasMoreCloud) {
                DebugLog.log("RecordingFragment", "Near bottom of scroll, loading more data... (diff: " + diff + "px)");
                loadNextPage();
            }
        });

        DebugLog.log("RecordingFragment", "NestedScrollView pagination listener attached");
    }

    /**
     * Handle item click from adapter
     */
    public final void handleItemClick(RecyclerView.ViewHolder viewHolder, int position) {
        // Safety check
        if (recordingAdapter == null || position < 0 || position >= recordingAdapter.getItemCount()) {
            // Guards against stale positions, such as a click arriving after the list shrank,
            // before indexing into the adapter's list.
            return;
        }

        ArrayList recordings = recordingAdapter.getList();
        BaseModel baseModel = (BaseModel) recordings.get(position);

        // Handle click based on recording type
        if (baseModel instanceof RecordingModel) {
            // Play local recording
            playRecording((RecordingModel) baseModel);
        } else if (baseModel instanceof CloudRecordingModel) {
            // Play completed cloud recording
            CloudRecordingModel cloudRecordingModel = (CloudRecordingModel) baseModel;
            // Only completed cloud recordings are played on click; clicking one that is still
            // recording does nothing here, and stopping it is offered through the long-click menu.
            if (cloudRecordingModel.getRecordingItem().is_completed()) {
                RecordingModel localModel = new RecordingModel();
                localModel.setFileName(cloudRecordingModel.getFileName());
                localModel.setFilePath(cloudRecordingModel.getFilePath());
                localModel.setStatus(cloudRecordingModel.getRecordingStatus());
                localModel.setFileSize(cloudRecordingModel.getFileSize());
                // The cloud last-modified string is shown as the download date, and the numeric
                // last-modified is 0 because this temporary model is only used for playback.
                localModel.setFileDownloadDate(cloudRecordingModel.getLastModified());
                localModel.setLastModified(0l);
                // Cloud items without a file path cannot be played, so the user gets a toast
                // instead.
                if (localModel.getFilePath() != null && !localModel.getFilePath().isEmpty()) {
                    playRecording(localModel);
                } else {
                    Toast.makeText(activity, "No url found. Cannot play recording.", Toast.LENGTH_LONG).show();
                }
            }
        } else if (baseModel instanceof RecordingScheduleModel) {
            // Show options for scheduled recording
            showOptionsMenu(((RecordingAdapter.ScheduleViewHolder) viewHolder).itemView, recordings, position);
        }
    }

    /**
     * Play local recording
     */
    public final void playRecording(RecordingModel model) {
        // The file path is the media URL and also the stream id, and that id is the key used to
        // store and look up the resume position.
        if (model == null || TextUtils.isEmpty(model.getFilePath())) {
            Toast.makeText(activity, "No url found. Cannot play recording.", Toast.LENGTH_LONG).show();
            return;
        }

        PlayerModel playerModel = new PlayerModel();
        playerModel.setMedia_name(model.getFileName());
        playerModel.setMedia_url(model.getFilePath());
        playerModel.setStream_id(model.getFilePath());
        playerModel.setMedia_type("recording");

        // Normalize and validate player type
        String rawPlayerType = MyApplication.getInstance().getPrefManager().getPlayerType();
        // Empty settings and those PlaybackLauncher reports as playable are normalized to a
        // built-in or ExoPlayer name; any other value is kept as is and handled as an external
        // player below.
        String playerType = TextUtils.isEmpty(rawPlayerType) || PlaybackLauncher.isPlayableType(rawPlayerType)
                ? normalizePlayerType(rawPlayerType) : rawPlayerType;
        
        // Check if player type is valid (built-in or ExoPlayer)
        if (!isPlayerTypeKnown(playerType)) {
            // External player - launch directly
            PlaybackLauncher.openExternalPlayer(activity, playerType, model.getFilePath());
            return;
        }

        // For known players, load resume time from database
        if (activity.connectionInfo != null && !TextUtils.isEmpty(playerModel.getStream_id())) {
            // With connection info the resume position is read from the database off the main
            // thread, and ResumeTimeTask then either asks the user or launches. Returning here
            // keeps the launch below from also running.
            new ResumeTimeTask(playerModel, playerType).execute(new Void[0]);
            return;
        }

        // Without connection info there is no history key, so playback starts from the beginning.
        playerModel.setResume_time(0);
        launchPlayer(playerModel, playerType);
    }

    /**
     * Loads the saved resume time in the background, then asks whether to resume
     * (when more than 5 seconds were watched) or starts playback from the beginning.
     */
    public class ResumeTimeTask extends AsyncTask {
        /**
         * Captured so the background result can be combined with the media being played; the task
         * itself holds no other state.
         */
        public final PlayerModel playerModel;
        public final String playerType;

        public ResumeTimeTask(PlayerModel playerModel, String playerType) {
            this.playerModel = playerModel;
            this.playerType = playerType;
        }

        /**
         * Runs on the AsyncTask worker thread, because loadResumeTime reads and may write the
         * database. It needs activity.connectionInfo to be non-null, which playRecording checks
         * before starting the task.
         */
        public Long loadInBackground(Void... args) {
            return loadResumeTime(activity.connectionInfo.getUid(), playerModel.getStream_id());
        }

        public void applyResumeTime(Long resumeTime) {
            super.onPostExecute(resumeTime);
            long position;
            // A missing or negative stored time becomes 0. Above 5000 ms the user chooses via a
            // dialog; otherwise playback starts from 0. Example: 12000 ms opens the dialog, and
            // 3000 ms starts from the beginning.
            if (resumeTime == null) {
                position = 0L;
            } else {
                position = Math.max(0L, resumeTime.longValue());
            }
            if (position > 5000L) {
                // Show resume dialog
                DialogUtils.showResumeDialog(activity, position, new ResumeDialogListener(playerModel, playerType));
                return;
            }
            playerModel.setResume_time(0L);
            launchPlayer(playerModel, playerType);
        }

        /**
         * The raw AsyncTask methods pass through to the typed helpers; onPostExecute runs on the
         * main thread, so the dialog and the activity launch happen there.
         */
        @Override
        public Object doInBackground(Object[] params) {
            return loadInBackground((Void[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            applyResumeTime((Long) result);
        }
    }

    /**
     * Resume dialog listener - starts playback from the beginning or from the saved position
     */
    public class ResumeDialogListener implements CustomInterface.onResumeDialogListener {
        /**
         * Holds the media and player type until the user answers; either choice sets the resume
         * time and launches the same player.
         */
        private final PlayerModel playerModel;
        private final String playerType;

        ResumeDialogListener(PlayerModel playerModel, String playerType) {
            this.playerModel = playerModel;
            this.playerType = playerType;
        }

        @Override
        public void onResumeFromStart(Dialog dialog, long position) {
            playerModel.setResume_time(0);
            launchPlayer(playerModel, playerType);
        }

        @Override
        public void onResumeFromPosition(Dialog dialog, long position) {
            // The position comes back from the dialog, which received the stored resume time from
            // applyResumeTime.
            playerModel.setResume_time(position);
            launchPlayer(playerModel, playerType);
        }
    }

    /**
     * Launch the player activity
     */
    public final void launchPlayer(PlayerModel playerModel, String playerType) {
        // Only the built-in and ExoPlayer names map to an activity; any other type returns without
        // launching, since playRecording sends those to an external player first.
        Intent intent = null;

        // Create intent based on player type
        if (playerType.equalsIgnoreCase(PlayerStrings.builtInPlayerName)) {
            intent = new Intent(activity, VideoPlayerActivity.class);
        } else if (playerType.equalsIgnoreCase(PlayerStrings.exoPlayerName)) {
            intent = new Intent(activity, ExoPlayerActivity.class);
        }

        if (intent == null) {
            return;
        }

        // Pass player model and connection info
        intent.putExtra("player_model", playerModel);

        // Connection info is attached only when present, so the player screen receives it
        // optionally.
        if (activity.connectionInfo != null) {
            intent.putExtra("connectionInfoModel", activity.connectionInfo);
        }

        activity.startActivity(intent);
    }

    public final void showOptionsMenu(View anchor, ArrayList recordings, int position) {
        // Dismissing first keeps a single popup on screen when menus are opened one after another.
        if (optionsPopup != null) {
            optionsPopup.dismiss();
        }

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.popup_menu, null);

        RecyclerView popupRecycler = (RecyclerView) popupView.findViewById(R.id.menuRecycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        popupRecycler.setLayoutManager(linearLayoutManager);

        // Popup width comes from a dimension resource and its height wraps the actions. The last
        // constructor argument makes it focusable, so D-pad focus moves into the menu.
        optionsPopup = new PopupWindow(popupView,
                (int) (activity.getResources().getDimension(R.dimen._160sdp)),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        BaseModel item = (BaseModel) recordings.get(position);
        String title = "";
        ArrayList actions = new ArrayList();

        // Actions depend on type: schedules offer delete; local files offer trim/play and delete,
        // plus stop while their status is "Recording..."; cloud items offer trim/play when
        // completed or stop otherwise, then delete. Cancel is appended last.
        if (item instanceof RecordingScheduleModel) {
            actions.add(activity.getString(R.string.delete));
            RecordingScheduleModel schedule = (RecordingScheduleModel) item;
            title = schedule.getShowName();
        } else if (item instanceof RecordingModel) {
            actions.add(activity.getString(R.string.trim_play));
            actions.add(activity.getString(R.string.delete));
            RecordingModel localRec = (RecordingModel) item;
            title = localRec.getFileName();
            // "Recording..." is the status the local scanner sets for files named in the saved
            // recording-name set, which is how an active local recording gets a Stop entry.
            if (localRec.getStatus() != null && localRec.getStatus().equals("Recording...")) {
                actions.add(activity.getString(R.string.stop));
            }
        } else if (item instanceof CloudRecordingModel) {
            CloudRecordingModel cloudRec = (CloudRecordingModel) item;
            if (cloudRec.getRecordingItem().is_completed()) {
                actions.add(activity.getString(R.string.trim_play));
            } else {
                actions.add(activity.getString(R.string.stop));
            }
            actions.add(activity.getString(R.string.delete));
            title = cloudRec.getFileName();
        }
        actions.add(activity.getString(R.string.cancel));

        // Handle the selected popup action
        String finalTitle = title;
        // Actions are identified by comparing their localized label, so labels must stay distinct.
        // Cancel matches no branch and only dismisses the popup.
        popupRecycler.setAdapter(new PopupAdapter(activity, actions, new PopupAdapter.ItemClickInterface() {
            @Override
            public void onItemClick(PopupAdapter.PopupViewHolder viewHolder, int actionIndex) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // The label is looked up in the same list the adapter shows, so the action index
                // maps directly to the chosen entry.
                String selectedAction = (String) actions.get(actionIndex);
                if (selectedAction.equals(activity.getString(R.string.trim_play))) {
                    // Handle play/trim
                    if (item instanceof RecordingModel) {
                        playRecording((RecordingModel) item);
                    } else if (item instanceof CloudRecordingModel) {
                        // Play the cloud recording through a local model
                        CloudRecordingModel cloudRecordingModel = (CloudRecordingModel) item;
                        RecordingModel localModel = new RecordingModel();
                        localModel.setFileName(cloudRecordingModel.getFileName());
                        localModel.setFilePath(cloudRecordingModel.getFilePath());
                        localModel.setStatus(cloudRecordingModel.getRecordingStatus());
                        localModel.setFileSize(cloudRecordingModel.getFileSize());
                        localModel.setFileDownloadDate(cloudRecordingModel.getLastModified());
                        localModel.setLastModified(0l);
                        playRecording(localModel);
                    }

                } else if (selectedAction.equals(activity.getString(R.string.delete))) {
                    confirmDelete(finalTitle, recordings, position);
                } else if (selectedAction.equals(activity.getString(R.string.stop))) {
                    // Stopping a local recording removes its name from the saved set, clears the
                    // service's active flag and rescans, so the file is then listed as completed.
                    if (item instanceof RecordingModel) {
                        Set<String> currentList = MyApplication.getInstance().getPrefManager().getRecordingNames();
                        currentList.remove(((RecordingModel) item).getFileName());
                        MyApplication.getInstance().getPrefManager().saveRecordingNames(currentList);
                        Toast.makeText(activity, "Recording has stopped.", Toast.LENGTH_LONG).show();
                        RecordingService.recordingActive = false;
                        startLocalLoad();
                    } else if (item instanceof CloudRecordingModel) {
                        // Cloud stops go to the view model; the list refreshes when
                        // onStopCloudResult reports success.
                        dvrViewModel.stopRecording(((CloudRecordingModel) item).getRecordingItem().getId());
                    }
                }
                optionsPopup.dismiss();
            }
        }));


        // The popup drops down from the anchor, shifted right by half its width and up by its
        // height. Example: a 400 by 120 px row gives offsets of 200 and -120, so the popup opens
        // level with the row's top edge.
        if (optionsPopup != null && anchor != null) {
            optionsPopup.showAsDropDown(anchor, anchor.getWidth() / 2, -anchor.getHeight());
        }
    }

    /**
     * Removals below change the list passed in, which is the adapter's list for menu calls, and
     * then notify the adapter directly instead of rebuilding through refreshList.
     */
    public final void confirmDelete(String title, ArrayList recordings, int position) {
        DialogUtils.showDeleteDialog(activity, title, new CustomInterface.deleteAlertInterface() {
            @Override
            public void onDeleteConfirmed(@NonNull Dialog dialog) {
                BaseModel item = (BaseModel) recordings.get(position);
                
                // A schedule row is removed from the list at once; the database row and its alarm
                // are removed in the background by cancelSchedule.
                if (item instanceof RecordingScheduleModel) {
                    if (recordingAdapter != null) {
                        recordings.remove(position);
                        recordingAdapter.notifyDataSetChanged();
                    }
                    cancelSchedule((RecordingScheduleModel) item);
                } else if (item instanceof RecordingModel) {
                    // A local entry is removed from both the cached local list and the shown list
                    // only if the file was actually deleted; otherwise a toast reports the failure
                    // and both lists stay unchanged.
                    boolean deleted = deleteLocalFile((RecordingModel) item);
                    if (recordingAdapter != null && deleted) {
                        localRecordings.remove(item);
                        recordings.remove(position);
                        recordingAdapter.notifyDataSetChanged();
                    } else {
                        Toast.makeText(activity, "Can't delete this file...", Toast.LENGTH_LONG).show();
                    }
                } else if (item instanceof CloudRecordingModel) {
                    // Cloud deletes are asynchronous: the row stays until onDeleteCloudResult
                    // reports success and the list reloads.
                    deleteCloudRecording((CloudRecordingModel) item, recordings, position);
                }

                // The empty-state check uses the list size after any immediate removal, matching
                // what renderList shows for an empty list.
                if (recordings.size() > 0) {
                    recordingGrid.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);
                } else {
                    recordingGrid.setVisibility(View.GONE);
                    emptyText.setVisibility(View.VISIBLE);
                    emptyText.setText(activity.getString(R.string.no_recording_found));
                    emptyText.requestFocus();
                }
            }
        });
    }

    /**
     * Returns true only when a path is set, the file exists and File.delete succeeds; a missing
     * file counts as not deleted.
     */
    public final boolean deleteLocalFile(RecordingModel recordingModel) {
        if (recordingModel != null && recordingModel.getFilePath() != null) {
            File root = new File(recordingModel.getFilePath());
            if (root.exists()) {
                return root.delete();
            }
        }
        return false;
    }

    public final void deleteCloudRecording(CloudRecordingModel recordingModel, ArrayList recordings, int position) {
        // Safety check for recordingModel and recordingItem
        if (recordingModel == null || recordingModel.getRecordingItem() == null) {
            // Both a missing model and a missing RecordingItem end here with a toast, before any
            // id is read.
            Toast.makeText(activity, "Unable to delete: Recording data not found", Toast.LENGTH_LONG).show();
            return;
        }

        // Get recording ID safely
        String recordingId = recordingModel.getRecordingItem().getId();
        // A null or empty id would not identify a server recording, so no request is sent.
        if (recordingId == null || recordingId.isEmpty()) {
            Toast.makeText(activity, "Unable to delete: Recording ID not found", Toast.LENGTH_LONG).show();
            return;
        }

        // Perform deletion
        dvrViewModel.deleteRecording(recordingId);
    }

    /**
     * Runs the schedule delete on a worker thread with no completion callback; the local loader
     * uses it to drop schedules whose start time has passed.
     */
    public final void deleteScheduleById(long uid) {
        new AsyncTask() {
            public Void runInBackground(Void... voids) {
                ContentRepository.initialize(activity).deleteRecordings(uid);
                return null;
            }

            @Override
            public Object doInBackground(Object[] params) {
                return runInBackground((Void[]) params);
            }
        }.execute(new Void[0]);
    }

    /**
     * Deletes the schedule row off the main thread, then cancels its alarm in onPostExecute on the
     * main thread.
     */
    public final void cancelSchedule(RecordingScheduleModel model) {
        if (model != null) {
            new AsyncTask() {
                public Void runInBackground(Void... arg0) {
                    ContentRepository.initialize(activity).deleteRecordings(model.getUid());
                    return null;
                }

                public void cancelAlarm(Void result) {
                    super.onPostExecute(result);
                    AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                    Intent notificationIntent = new Intent(activity, RecordingService.class);
                    // The cancel only matches a pending alarm that was created with the same
                    // request code (the schedule uid cast to int) and an equal intent for
                    // RecordingService.
                    PendingIntent broadcast = PendingIntent.getService(activity, (int) model.getUid(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                    alarmManager.cancel(broadcast);
                }

                @Override
                public Object doInBackground(Object[] params) {
                    return runInBackground((Void[]) params);
                }

                @Override
                public void onPostExecute(Object result) {
                    cancelAlarm((Void) result);
                }
            }.execute(new Void[0]);
        }
    }

    /**
     * Runs on the worker thread from ResumeTimeTask. An existing history row gives its resume
     * time, never less than 0; without one, a new "recording" history row is saved for this stream
     * and 0 is returned.
     */
    public final long loadResumeTime(long connId, String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return 0L;
        }

        // History is keyed by connection id, stream id (the file path for recordings) and the
        // "recording" type.
        HistoryModel historyModel = ContentRepository.initialize(activity).getHistory(connId, streamId, "recording");
        if (historyModel != null) {
            return Math.max(0L, historyModel.getResume_time());
        }

        HistoryModel latest = new HistoryModel();
        latest.setConnection_id(connId);
        latest.setStream_id(streamId);
        latest.setStream_type("recording");
        latest.setEpisode_id("");
        ContentRepository.initialize(activity).saveHistory(connId, latest);
        return 0l;
    }

    /**
     * Local items sort by their file modification time in milliseconds. Cloud items sort by their
     * last-modified text parsed as UTC in the form yyyy-MM-dd'T'HH:mm:ss'Z'. Every other type,
     * including schedules, gets 0.
     */
    public final long getSortTime(BaseModel item) {
        if (item instanceof RecordingModel) {
            return ((RecordingModel) item).getLastModified();
        }
        if (item instanceof CloudRecordingModel) {
            String dateStr = ((CloudRecordingModel) item).getLastModified();
            try {
                // A new formatter is created on each call; SimpleDateFormat instances are not
                // thread-safe, so none is shared.
                DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                return sdf.parse(dateStr).getTime();
            } catch (Exception e) {
                Log.w("RecordingFragment", "Failed to parse cloud recording date: " + dateStr);
                // An unparseable or null date counts as 0, which puts that item after all dated
                // items in the newest-first order.
                return 0L;
            }
        }
        return 0;
    }

    /**
     * Sort recordings by time in descending order (newest first)
     * Compares both RecordingModel and CloudRecordingModel
     */
    public final void sortList(ArrayList list) {
        // Lists with zero or one item are already in order and are left as they are.
        if (list == null || list.size() <= 1) {
            return;
        }
        list.sort((Comparator<BaseModel>) this::compareRecords);
    }

    /**
     * Arguments are swapped in Long.compare to give descending order. Example: times 5000 and 9000
     * make the 9000 item sort first. An exception while reading a time makes the pair compare as
     * equal.
     */
    public final int compareRecords(BaseModel one, BaseModel two) {
        try {
            long time1 = getSortTime(one);
            long time2 = getSortTime(two);
            return Long.compare(time2, time1);
        } catch (Exception e) {
            Log.e("RecordingFragment", "Error sorting recordings: " + e.getMessage());
            return 0;
        }
    }

    /**
     * Shared entry for both page triggers. It repeats the flag check so a trigger arriving while a
     * page is in flight does nothing.
     */
    public final void loadNextPage() {
        if (!hasMoreCloud || isLoadingCloud) {
            return;
        }

        DebugLog.log("RecordingFragment", "Loading page: " + nextPage);
        loadCloudRecordings(nextPage, true);
    }

    // ====================================================================
    // Cloud Storage Statistics
    // ====================================================================

    /**
     * Display cloud storage statistics
     * @param duration Formatted duration in hours
     * @param storageUsedGB Storage used in GB
     * @param storageTotalGB Total storage in GB
     * @param percentage Storage percentage used
     */
    public final void showStorageStats(String duration, double storageUsedGB, double storageTotalGB, int percentage) {
        // Every widget is optional, so a layout missing any of them still shows the rest.
        if (storageStatsView != null) {
            storageStatsView.setVisibility(android.view.View.VISIBLE);
        }

        if (storageUsedText != null) {
            storageUsedText.setText(duration);
        }

        if (storageTotalText != null) {
            // Used size gets one decimal and the total none. Example: 3.0 and 100.0 display as
            // "3.0 GB / 100 GB".
            storageTotalText.setText(String.format("%.1f GB / %.0f GB", storageUsedGB, storageTotalGB));
        }

        if (storagePercentText != null) {
            storagePercentText.setText(percentage + "%");
        }

        if (storageProgress != null) {
            storageProgress.setProgress(percentage);
        }

        DebugLog.log("RecordingFragment", String.format("Cloud Storage Stats - Duration: %s, Storage: %.1fGB/%.0fGB (%d%%)",
                duration, storageUsedGB, storageTotalGB, percentage));
    }

    // ====================================================================
    // Async Tasks
    // ====================================================================

    /**
     * AsyncTask to load scheduled and local recordings
     */
    public class LocalRecordingsLoader extends AsyncTask {
        // The loader fills a list of its own. A cloud page that comes in during the scan points the
        // fragment's displayList at the combined list, which the scan would take for local files.
        private ArrayList displayList;

        /**
         * Nothing is prepared before the background work beyond the base call.
         */
        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the worker thread: schedules are collected first, then local files, into this
         * task's own list.
         */
        public Void runInBackground(Void... args) {
            // The loader's own displayList is replaced on the background thread.
            displayList = new ArrayList<>();
            loadScheduledRecordings();
            scanLocalFiles();
            return null;
        }

        /**
         * Needs activity.connectionInfo, which startLocalLoad's callers provide only after the
         * non-null check in initContent. Schedules whose start time has passed are deleted through
         * a separate task and skipped; future ones are added to the loader's list.
         */
        public final void loadScheduledRecordings() {
            List<RecordingScheduleModel> schedules = ContentRepository.initialize(activity).getRecordings(activity.connectionInfo.getUid());
            for (int i = 0; i < schedules.size(); i++) {
                RecordingScheduleModel model = schedules.get(i);
                if (model.getStartTime() < System.currentTimeMillis()) {
                    //if schedule time has gone... delete it
                    deleteScheduleById(model.getUid());
                } else {
                    displayList.add(model);
                }
            }
        }

        /**
         * Lists the folder from the saved recording path. If that folder cannot be listed,
         * listFiles returns null and no files are added.
         */
        public final void scanLocalFiles() {
            String recorderPath = MyApplication.getInstance().getPrefManager().getRecordingPath();
            DebugLog.log("Files123_", "Path: " + recorderPath);
            File root = new File(recorderPath);
            File[] list = root.listFiles();
            if (list != null) {
                // Sort files in descending order of file last modified date
                Arrays.sort(list, new Comparator<File>() {
                    @Override
                    public int compare(File file, File file2) {
                        if (file.lastModified() > file2.lastModified()) {
                            return -1;
                        } else if (file.lastModified() < file2.lastModified()) {
                            return 1;
                        }
                        return 0;
                    }
                });
                // Files are ordered newest first by modification time before models are built from
                // them.
                DebugLog.log("Files1234_", "Size: " + list.length);
                Set<String> currentlyRecordingList = MyApplication.getInstance().getPrefManager().getRecordingNames();
                DebugLog.log("currently_recording_list_", String.valueOf(Arrays.toString(new Set[]{currentlyRecordingList})));
                for (int x1 = 0; x1 < list.length; x1++) {
                    // A file is taken when its path contains ".ts" or ".mp4" anywhere, which is a
                    // substring test rather than a test of the file's extension.
                    if (list[x1].getPath().contains(".ts") || list[x1].getPath().contains(".mp4")) {
                        RecordingModel f = new RecordingModel();

                        // A name still present in the saved recording-name set marks the file as
                        // being recorded, which enables the Stop action in the options menu.
                        if (currentlyRecordingList.contains(list[x1].getName())) {
                            // Show stop
                            f.setStatus("Recording...");
                        } else {
                            f.setStatus("completed");
                        }
                        f.setLastModified(list[x1].lastModified());
                        f.setFileName(list[x1].getName());
                        f.setFilePath(list[x1].getPath());
                        // Date and size are formatted here on the worker thread, so the adapter
                        // only displays text.
                        f.setFileDownloadDate(DebugLog.formatDate(list[x1].lastModified(), "HH:mm  dd-MMM-yyyy"));
                        f.setFileSize(DebugLog.formatFileSize(list[x1].length()));
                        displayList.add(f);
                    }
                }
            }
            try {
                // Orders the loader's list newest first by last-modified; any exception from the
                // sort is swallowed, so the loader still returns normally.
                Collections.sort(displayList, new Comparator<BaseModel>() {
                    public int compareByLastModified(BaseModel o1, BaseModel o2) {
                        return (int) (((RecordingModel) o2).getLastModified() - ((RecordingModel) o1).getLastModified());
                    }

                    @Override
                    public int compare(BaseModel o1, BaseModel o2) {
                        return compareByLastModified(o1, o2);
                    }
                });
            } catch (Exception e) {
            }
        }

        /**
         * Runs on the main thread. The local cache is replaced, not appended to, so a rescan never
         * duplicates entries.
         */
        public void applyLocalResults(Void aVoid) {
            super.onPostExecute(aVoid);
            // Update local recordings cache
            localRecordings.clear();
            // Schedule entries are left out, so localRecordings, which refreshList merges with
            // cloud items, holds only recording files.
            for (BaseModel item : (ArrayList<BaseModel>) displayList) {
                if (!(item instanceof RecordingScheduleModel)) {
                    localRecordings.add(item);
                }
            }
            DebugLog.log("RecordingFragment", "Local recordings loaded: " + localRecordings.size());
            // Show combined list
            refreshList();
        }

        /**
         * These overrides bridge the raw AsyncTask callbacks to the typed helpers: the scan on the
         * worker thread, the list update on the main thread.
         */
        @Override
        public Object doInBackground(Object[] params) {
            return runInBackground((Void[]) params);
        }

        @Override
        public void onPostExecute(Object result) {
            applyLocalResults((Void) result);
        }
    }
}
