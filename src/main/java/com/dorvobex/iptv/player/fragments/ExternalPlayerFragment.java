/*
 * Lets the user choose which installed video app plays streams, hosted inside a
 * SettingsFragmentActivity. When the view is created, it reads the host's connection info. It then
 * either scans the device for apps that open video files or loads the players already stored
 * through ContentRepository, building each list on a background AsyncTask and showing it in
 * playerGrid. Tapping a scanned app saves it as the default, and long-pressing a saved one opens a
 * popup whose first entry passes it to addExternalPlayer. isScanMode and fromSettings together
 * decide whether back returns to the saved list or closes the activity, and a single lastClickTime
 * debounces every click handler.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.PlaybackLauncher;

import app.dao.ContentRepository;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.adapters.ExternalPlayerAdapter;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.ExternalPlayerModel;
import com.dorvobex.iptv.player.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class ExternalPlayerFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled from the arguments bundle in onCreate under the keys "param1" and "param2".
     */
    public String param1Value;
    public String param2Value;
    public SettingsFragmentActivity activity;
    public ConnectionInfoModel connectionInfo;
    public VerticalGridView playerGrid;
    public TextView emptyText;
    public LinearLayout scanButtonLayout;
    public ProgressBar loadingBar;
    public ExternalPlayerAdapter playerAdapter;
    public PopupWindow popupWindow;
    /**
     * Shared by every click handler here, so a click on one control also blocks a click on any
     * other control within the next 100 ms.
     */
    public long lastClickTime = 0;
    /**
     * True while the scanned-apps list is on screen; the back button and handleBackPress use it to
     * return to the saved list instead of finishing.
     */
    public boolean isScanMode = false;
    public boolean fromSettings = false;

    public ExternalPlayerFragment() {
        // Required empty public constructor
    }

    /**
     * With no connection info, neither list is loaded and the views stay as inflated. A host
     * opened from settings goes straight to scanning and never shows the saved list first.
     */
    private void restoreState() {
        connectionInfo = activity.connectionInfoModel;
        fromSettings = activity.fromSettings;
        if (connectionInfo == null) return;
        if (fromSettings) {
            scanInstalledPlayers();
        } else {
            loadSavedPlayers();
        }
    }

    private void bindViews(View view) {
        playerGrid = view.findViewById(R.id.playerGrid);
        emptyText = view.findViewById(R.id.emptyText);
        loadingBar = view.findViewById(R.id.loadingBar);
        scanButtonLayout = view.findViewById(R.id.scanPlayersLayout);
        scanButtonLayout.setOnClickListener(this);
        activity.binding.scanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: a click at 1000 ms followed by one at 1050 ms is dropped (50 < 100),
                // while one at 1100 ms passes because 100 is not less than 100.
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();
                scanInstalledPlayers();
            }
        });
        activity.binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();
                // Back leaves the scan list only when it was reached from the saved list; when
                // opened from settings, or when already on the saved list, it closes the activity.
                if (isScanMode && !fromSettings) {
                    loadSavedPlayers();
                } else {
                    activity.finish();
                }
            }
        });
    }

    public static ExternalPlayerFragment newInstance(String param1, String param2) {
        ExternalPlayerFragment fragment = new ExternalPlayerFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(2131624092, container, false);
        // Views must be bound before restoreState, because both load paths touch loadingBar,
        // playerGrid and scanButtonLayout immediately. activity is already set, because onCreate
        // runs before onCreateView.
        bindViews(view);
        restoreState();
        return view;
    }

    /**
     * The repository write runs off the main thread. Only after it finishes does the screen either
     * close (settings entry) or reload the saved list, so the reload sees the new value.
     */
    public final void setDefaultPlayer(ExternalPlayerModel model) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                ContentRepository repo = ContentRepository.initialize(activity);
                repo.saveExternalPlayer(model);
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                if (fromSettings) {
                    activity.finish();
                } else {
                    loadSavedPlayers();
                }
            }
        }.execute();
    }

    /**
     * Returns to saved-list mode: isScanMode becomes false and the toolbar scan button is visible
     * again, the reverse of scanInstalledPlayers.
     */
    public final void loadSavedPlayers() {
        isScanMode = false;
        activity.binding.scanButton.setVisibility(View.VISIBLE);
        activity.binding.titleText.setText(activity.getString(2131886701));
        new LoadSavedPlayersTask().execute();
    }

    /**
     * savedPlayers is written in doInBackground and read in onPostExecute on the main thread;
     * AsyncTask orders these two steps, so no extra locking is used.
     */
    public class LoadSavedPlayersTask extends AsyncTask<Void, Void, Void> {
        public List<ExternalPlayerModel> savedPlayers;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The grid and scan layout are hidden while loading, so focus is moved to the spinner
            // to keep it on a visible view.
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.requestFocus();
            scanButtonLayout.setVisibility(View.GONE);
            playerGrid.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            ContentRepository repo = ContentRepository.initialize(activity);
            savedPlayers = repo.getExternalPlayers();
            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingBar.setVisibility(View.GONE);
            populateSavedPlayers(savedPlayers);
        }
    }

    /**
     * The entry at position is read from playerList inside the background task, so the list must
     * still hold it when the task runs; afterwards the saved list is reloaded.
     */
    public final void saveListedPlayer(List<ExternalPlayerModel> playerList, int position) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            public Void doInBackground(Void... voids) {
                ContentRepository repo = ContentRepository.initialize(activity);
                repo.addExternalPlayer(playerList.get(position));
                return null;
            }

            @Override
            public void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                loadSavedPlayers();
            }
        }.execute();
    }

    public final void scanInstalledPlayers() {
        isScanMode = true;
        activity.binding.scanButton.setVisibility(View.GONE);
        activity.binding.titleText.setText(activity.getString(2131886361));
        new ScanInstalledPlayersTask().execute();
    }

    @Override
    public void onClick(View view) {
        // Ignore repeated clicks within 100 ms
        if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) return;
        lastClickTime = SystemClock.elapsedRealtime();
        // Only scanPlayersLayout is routed through this listener; any other id falls through and
        // does nothing.
        switch (view.getId()) {
            case R.id.scanPlayersLayout:
                scanInstalledPlayers();
                break;
        }
    }

    /**
     * Called for the system back key. It returns true when it consumed the press by going back to
     * the saved list, and false to let the caller handle it.
     */
    public boolean handleBackPress() {
        if (isScanMode && !fromSettings) {
            loadSavedPlayers();
            return true;
        }
        return false;
    }

    public class ScanInstalledPlayersTask extends AsyncTask<Void, Void, Void> {
        public List<ExternalPlayerModel> installedPlayers;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            scanButtonLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            loadingBar.setVisibility(View.VISIBLE);
            loadingBar.requestFocus();
            playerGrid.setVisibility(View.GONE);
        }

        @Override
        public Void doInBackground(Void... voids) {
            // Any exception is logged and swallowed, so onPostExecute still runs with whatever was
            // collected before the failure.
            try {
                scanInstalledApps();
            } catch (Exception ee) {
                DebugLog.log("field1234_ee", String.valueOf(ee));
            }
            return null;
        }

        // Collects every installed app that can open a video file.
        public final void scanInstalledApps() {
            installedPlayers = new ArrayList<>();
            PackageManager pm = activity.getPackageManager();
            Intent videoIntent = new Intent(Intent.ACTION_VIEW);
            // A bare file URI with a video MIME type matches apps registered to view video files.
            // MATCH_DEFAULT_ONLY keeps only activities that accept implicit intents in the default
            // category.
            videoIntent.setDataAndType(Uri.parse("file://"), "video/*");
            List<ResolveInfo> videoApps = pm.queryIntentActivities(videoIntent,
                    PackageManager.MATCH_DEFAULT_ONLY | PackageManager.GET_RESOLVED_FILTER);
            // One model is built per matching activity, so an app exposing two such activities
            // appears twice; label and package name are the only fields set.
            for (int i = 0; i < videoApps.size(); i++) {
                ResolveInfo ri = videoApps.get(i);
                DebugLog.log("field1234_", String.valueOf(ri.activityInfo.packageName));
                ExternalPlayerModel player = new ExternalPlayerModel();
                player.setPlayer_name(ri.loadLabel(pm).toString());
                player.setPlayer_package_name(ri.activityInfo.packageName);
                installedPlayers.add(player);
            }
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            loadingBar.setVisibility(View.GONE);
            populateInstalledPlayers(installedPlayers);
        }
    }

    public final void buildPopupMenu(View view, List<ExternalPlayerModel> players, int position) {
        // Dismisses any earlier popup so at most one is open at a time; the field then refers to
        // the new one.
        if (popupWindow != null) popupWindow.dismiss();
        LayoutInflater inflater = (LayoutInflater) activity
                .getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupContent = inflater.inflate(2131624126, null);
        final RecyclerView genreRV = popupContent.findViewById(R.id.popupRV);
        genreRV.setLayoutManager(new LinearLayoutManager(activity));
        popupWindow = new PopupWindow(popupContent,
                (int) activity.getResources().getDimension(2131166142),
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        final ArrayList<String> labels = new ArrayList<>();
        labels.add(activity.getString(2131886368));
        labels.add(activity.getString(2131886653));
        PopupAdapter popupAdapter = new PopupAdapter(activity,
                labels, new PopupAdapter.ItemClickInterface() {
            @Override
            public void onItemClick(PopupAdapter.PopupViewHolder holder, int viewId) {
                if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) return;
                lastClickTime = SystemClock.elapsedRealtime();
                // Labels are compared by their resolved text: only the first entry saves the
                // player, and any choice closes the popup.
                if (labels.get(viewId).equals(activity.getString(2131886368))) {
                    saveListedPlayer(players, position);
                }
                popupWindow.dismiss();
            }
        });
        genreRV.setAdapter(popupAdapter);
        if (popupWindow != null && view != null) {
            popupWindow.showAsDropDown(view, 0, 0);
        }
    }

    public final void populateSavedPlayers(List<ExternalPlayerModel> playerList) {
        // A null or empty list shows the scan prompt and focuses it, so a scan can be started from
        // the empty screen.
        if (playerList != null && playerList.size() > 0) {
            playerGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            scanButtonLayout.setVisibility(View.GONE);
            playerAdapter = new ExternalPlayerAdapter(activity, playerList,
                    new ExternalPlayerAdapter.ItemClickInterface() {
                        @Override
                        public void onItemFocusChanged(ExternalPlayerAdapter.PlayerItemHolder holder, int index, boolean focused) {
                        }

                        @Override
                        public void onItemClick(ExternalPlayerAdapter.PlayerItemHolder holder, int index) {

                        }

                        @Override
                        public void onItemLongClick(ExternalPlayerAdapter.PlayerItemHolder holder, int index) {
                            // Long press is the only action on saved entries; a plain click does
                            // nothing.
                            buildPopupMenu(holder.itemLayout, playerList, index);
                        }
                    });
            // In TV mode the leanback grid keeps its own layout with a single column; elsewhere it
            // gets a plain vertical LinearLayoutManager.
            if (PlaybackLauncher.detectTvMode(activity)) {
                playerGrid.setNumColumns(1);
            } else {
                playerGrid.setLayoutManager(new LinearLayoutManager(activity));
            }
            playerGrid.setAdapter(playerAdapter);
        } else {
            scanButtonLayout.setVisibility(View.VISIBLE);
            playerGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            scanButtonLayout.requestFocus();
        }
    }

    public final void populateInstalledPlayers(List<ExternalPlayerModel> playerList) {
        // Unlike the saved list, an empty scan result shows emptyText rather than the scan prompt.
        if (playerList != null && playerList.size() > 0) {
            playerGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            scanButtonLayout.setVisibility(View.GONE);
            ExternalPlayerAdapter adapter = new ExternalPlayerAdapter(activity, playerList,
                    new ExternalPlayerAdapter.ItemClickInterface() {
                        @Override
                        public void onItemFocusChanged(ExternalPlayerAdapter.PlayerItemHolder holder, int index, boolean focused) {
                        }

                        @Override
                        public void onItemClick(ExternalPlayerAdapter.PlayerItemHolder holder, int index) {
                            if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) return;
                            lastClickTime = SystemClock.elapsedRealtime();
                            // Picking a scanned app makes it the default through setDefaultPlayer,
                            // which also decides whether the screen closes.
                            setDefaultPlayer(playerList.get(index));
                        }

                        @Override
                        public void onItemLongClick(ExternalPlayerAdapter.PlayerItemHolder holder, int index) {
                        }
                    });
            if (PlaybackLauncher.detectTvMode(activity)) {
                playerGrid.setNumColumns(1);
            } else {
                playerGrid.setLayoutManager(new LinearLayoutManager(activity));
            }
            playerGrid.setAdapter(adapter);
        } else {
            scanButtonLayout.setVisibility(View.GONE);
            playerGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a SettingsFragmentActivity, or this cast throws; every later method
        // reads the host through this field.
        activity = (SettingsFragmentActivity) getActivity();
        if (getArguments() != null) {
            param1Value = getArguments().getString("param1");
            param2Value = getArguments().getString("param2");
        }
    }
}
