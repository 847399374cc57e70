/*
 * Lists one kind of content category (live, movie or series, chosen by the "req_tag" argument) for
 * the connection held by the host settings activity, and lets a tap flip that category's parental
 * lock. onCreate reads the host activity and the tag, and onCreateView binds the views and then
 * starts a background load whose result goes to showList. showList builds the adapter, and
 * updateParentalControl later writes the flipped lock in the background and redraws through that
 * same adapter field. A tap within 100 ms of the last accepted one is dropped.
 */
package com.dorvobex.iptv.player.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dao.ContentRepository;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.SettingsFragmentActivity;
import com.dorvobex.iptv.player.adapters.CategoryAdapter;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.utils.DebugLog;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFragment extends Fragment {
    public SettingsFragmentActivity activity;
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public ConnectionInfoModel connectionInfo;
    public String requestTag;
    public TextView emptyText;
    /**
     * Time of the last accepted tap in milliseconds since boot; because it starts at 0, the first
     * tap always gets through.
     */
    public long lastClickTime = 0;
    /**
     * Set only when showList receives items; after an empty load it stays null, so the redraw
     * after a lock change is skipped.
     */
    public CategoryAdapter adapter;

    public CategoryListFragment() {
        super();
    }


    /**
     * Runs the query for one category type off the main thread; onPostExecute then hands the
     * filled list to showList on the main thread.
     */
    public class CategoryLoadTask extends AsyncTask<Void, Void, Void>{
        public String categoryType;
        public List results;

        public CategoryLoadTask(String categoryType) {
            this.categoryType = categoryType;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {
          // A fresh list on each run; a type other than the three below leaves it empty, which
          // showList shows as the empty text.
          results = new ArrayList();
            if (categoryType.equals("live")) {
                // Each branch passes the uid of the connection set in startLoading, so
                // connectionInfo must be assigned before execute is called.
                List liveCategories = ContentRepository.initialize(activity).getLiveChannelsWithGroups(connectionInfo.getUid(), false, "live", false,false);
                results.addAll(liveCategories);
            } else if (categoryType.equals("movie")) {
                List vodCategories = ContentRepository.initialize(activity).getVodWithGroups(connectionInfo.getUid(), false,false,false);
                results.addAll(vodCategories);
            } else if (categoryType.equals("series")) {
                List seriesCategories = ContentRepository.initialize(activity).getSeriesWithGroups(connectionInfo.getUid(), false,false,false);
                results.addAll(seriesCategories);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressBar.setVisibility(View.GONE);
            // The progress bar is hidden before the result decides between showing the list and
            // showing the empty text.
            showList(results);
        }
    }
    private void bindViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        progressBar = view.findViewById(R.id.progressBar);
        emptyText = view.findViewById(R.id.emptyText);
    }

    /**
     * Called from onCreateView, which runs after onCreate, so activity and requestTag are already
     * read. With no connection or no tag nothing loads, and the list area stays as the layout
     * defines it.
     */
    private void startLoading() {
        connectionInfo = activity.connectionInfoModel;
        if (connectionInfo != null && requestTag!= null) {
           new CategoryLoadTask(requestTag).execute();
        }
    }

    // Factory method with arguments
    public static CategoryListFragment newInstance(String param1) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putString("req_tag", param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_category_list, container, false);
        bindViews(root);
        // Views must be bound before loading, because the task's callbacks use progressBar,
        // recyclerView and emptyText.
        startLoading();
        return root;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the host to be a SettingsFragmentActivity; its connectionInfoModel is
        // read both for loads and for lock writes.
        activity = (SettingsFragmentActivity) getActivity();
        if (getArguments() != null) {
            requestTag = getArguments().getString("req_tag");
        }
    }

    public final void showList(List s) {
        // A null or empty list takes the else branch and shows the empty text.
        if (s != null && s.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            adapter = new CategoryAdapter(activity, s, true, new CategoryAdapter.adapterInterface() {
                @Override
                public void onItemClick(CategoryAdapter.CategoryViewHolder holder, int position) {
                    // With a tap accepted at 5000 ms, a tap at 5050 ms gives 50 < 100 and is
                    // ignored, while one at 5150 ms is handled.
                    if ((SystemClock.elapsedRealtime() - lastClickTime) < 100) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    // The position indexes the same list s the adapter was built from, so the
                    // tapped row and the toggled model match.
                    updateParentalControl((BaseModel) s.get(position));
                }

                @Override
                public void onItemLongClick(CategoryAdapter.CategoryViewHolder holder, int position) {
                }
            });
            // A grid with a span count of 1 lays the categories out in a single column.
            recyclerView.setLayoutManager(new GridLayoutManager(activity, 1));
            recyclerView.setAdapter(adapter);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    // Toggles the parental lock of the category and stores the new state
    public final void updateParentalControl(BaseModel baseModel) {

        // The repository write runs on a background thread, and the in-memory flag is flipped in
        // the same step, so both agree once the task ends.
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Each branch works the same way: a category whose flag is true gets false and is
                // stored as not hidden, and the reverse, keyed by the connection uid and the
                // category id. For example, a live category with the lock on becomes
                // setLiveHidden(uid, id, false). A model of any other type changes nothing but
                // still triggers the redraw.
                if (baseModel instanceof LiveChannelModel) {
                    LiveChannelModel lm = (LiveChannelModel) baseModel;
                    if (lm.isParental_control()) {
                        lm.setParental_control(false);
                        ContentRepository.initialize(activity)
                                .setLiveHidden(activity.connectionInfoModel.getUid(), lm.getCategory_id(), false);
                    } else {
                        lm.setParental_control(true);
                        ContentRepository.initialize(activity)
                                .setLiveHidden(activity.connectionInfoModel.getUid(), lm.getCategory_id(), true);
                    }
                } else if (baseModel instanceof VodModel) {
                    VodModel vm = (VodModel) baseModel;
                    if (vm.isParental_control()) {
                        vm.setParental_control(false);
                        ContentRepository.initialize(activity)
                                .setVodHidden(activity.connectionInfoModel.getUid(), vm.getCategory_id(), false);

                    } else {
                        vm.setParental_control(true);
                        ContentRepository.initialize(activity)
                                .setVodHidden(activity.connectionInfoModel.getUid(), vm.getCategory_id(), true);

                    }
                } else if (baseModel instanceof SeriesModel) {
                    SeriesModel sm = (SeriesModel) baseModel;
                    if (sm.isParental_control()) {
                        sm.setParental_control(false);
                        ContentRepository.initialize(activity)
                                .setSeriesHidden(activity.connectionInfoModel.getUid(), sm.getCategory_id(), false);
                    } else {
                        sm.setParental_control(true);
                        ContentRepository.initialize(activity)
                                .setSeriesHidden(activity.connectionInfoModel.getUid(), sm.getCategory_id(), true);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                super.onPostExecute(unused);
                DebugLog.log("parental123_adapter", String.valueOf(adapter));
                // This is the adapter built by showList; it is null only when no list has been
                // shown.
                if(adapter != null){
                    DebugLog.log("parental123_", "ifff");
                    adapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }


}
