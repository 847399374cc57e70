/*
 * Shows a channel's archived programmes as tabs, one tab per formatted date, each page listing
 * that date's shows. onCreate caches the hosting CatchupActivity. onCreateView binds the views
 * and, when the activity holds connection info, a subtitle and a channel, fills the header and
 * posts a form request to the server's player_api.php. The callback fills programsByDate from the
 * response body and, on success, builds one CatchupShowsFragment page per date key and labels the
 * matching tab. The fetch is cancelled when the view is destroyed.
 */
package com.dorvobex.iptv.player.fragments;

import adapters.ViewPagerAdapter;

import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.CatchupActivity;
import com.dorvobex.iptv.player.common.CustomApiCallerAsyncTask;
import com.dorvobex.iptv.player.models.CatchupShowModel;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.views.PageHeaderView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CatchupFragment2#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CatchupFragment2 extends Fragment {

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate and not read anywhere else in this class.
     */
    public String firstArg;
    public String secondArg;

    /**
     * Set in onCreate; readActivityState and every callback dereference it without a null check.
     */
    public CatchupActivity activity;

    /**
     * Copied from the activity each time the view is created; nothing in this class branches on
     * them.
     */
    public boolean isCatchupEnabled, isArchiveEnabled;

    public PageHeaderView headerView;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ProgressBar progressBar;
    public LinearLayout contentLayout;
    public TextView errorView;

    /**
     * Raw map from a formatted date string to the ArrayList<CatchupShowModel> of archived shows
     * starting on that date. It is replaced on every response and is null until the first one;
     * while it is null, setupAdapter and populateTabs do nothing.
     */
    public HashMap programsByDate;

    // The fetch that onCreateView starts; cancelled with the view, so no result reaches a detached
    // fragment.
    public CustomApiCallerAsyncTask asyncTask;

    public CatchupFragment2() {
        // Required empty public constructor
    }

    /**
     * Runs from onCreateView after bindViews, because bindHeader and the request callbacks write
     * to the views that bindViews looks up. If connection info, subtitle or channel is missing, no
     * request is made and the content and spinner stay hidden.
     */
    private void readActivityState() {
        isArchiveEnabled = activity.isArchiveEnabled;
        isCatchupEnabled = activity.isCatchupEnabled;
        if (activity.connectionInfoModel != null && activity.headerSubTitle != null && activity.liveChannelWithEpgModel != null){
            bindHeader();
            fetchEpgData();
        }
    }

    private void bindViews(View rootView) {
        headerView  = rootView.findViewById(R.id.header);
        tabLayout   = rootView.findViewById(R.id.content_type_tab_layout);
        viewPager   = rootView.findViewById(R.id.content_type_view_pager);
        progressBar = rootView.findViewById(R.id.progress_bar);
        contentLayout = rootView.findViewById(R.id.content_layout);
        errorView   = rootView.findViewById(R.id.error_view);

        // Both start hidden so nothing shows before the request begins; the callbacks switch them
        // on.
        contentLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
    }

    private void fetchEpgData() {
        // The endpoint is the connection's domain plus /player_api.php. The credentials and the
        // action travel in the form body built by getRequestBody, not in the URL.
        String ApiURL = activity.connectionInfoModel.getDomain_url()+"/player_api.php";
        // Kept in asyncTask so onDestroyView can cancel it; 11111 is handed to the task unchanged.
        asyncTask = new CustomApiCallerAsyncTask(activity, 11111, ApiURL, asyncCallback);
        asyncTask.execute(new Void[0]);
    }

    /**
     * Handles each stage of the request for this fragment. Every method touches the views or the
     * activity, so it relies on the view still being bound.
     */
    public CustomApiCallerAsyncTask.AsyncInterface asyncCallback =
            new CustomApiCallerAsyncTask.AsyncInterface() {
                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.requestFocus();
                }

                @Override
                public RequestBody getRequestBody() {
                    // Multipart form carrying the username, the password, the
                    // get_simple_data_table action and the current channel's stream id, all read
                    // from the activity when the body is built.
                    return new MultipartBody.Builder()
                            .setType(MultipartBody.FORM)
                            .addFormDataPart("username",
                                    activity.connectionInfoModel.getUsername())
                            .addFormDataPart("password",
                                    activity.connectionInfoModel.getPassword())
                            .addFormDataPart("action",
                                    "get_simple_data_table")
                            .addFormDataPart("stream_id",
                                    activity.liveChannelWithEpgModel.getLiveTVModel()
                                            .getStream_id())
                            .build();
                }

                @Override
                public HashMap getHeaders() {
                    return null;
                }

                @Override
                public void onSuccess() {
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    // setupAdapter must run before setupWithViewPager so the tab layout creates
                    // one tab per page. populateTabs must run last because it looks those tabs up
                    // by index.
                    setupAdapter(viewPager);
                    tabLayout.setupWithViewPager(viewPager);
                    populateTabs();
                }

                @Override
                public void onResponseBody(String body) {
                    // dateStrings mirrors the map's keys and tells a new date from a repeat one.
                    // The map is replaced before parsing, so a parse that fails partway leaves
                    // only the shows read so far.
                    ArrayList<String> dateStrings = new ArrayList<>();
                    programsByDate = Maps.newHashMap();
                    try {
                        JSONObject jsonObject = new JSONObject(body);
                        if (jsonObject.has("epg_listings")){
                            JSONArray listingsArray =
                                    jsonObject.getJSONArray("epg_listings");
                            for (int i = 0; i < listingsArray.length(); i++){
                                JSONObject epgShowJosonObject =
                                        listingsArray.getJSONObject(i);
                                // Only listings whose has_archive is a JSON integer equal to 1 are
                                // kept. A value of another type, such as the string "1", or any
                                // other number skips the listing.
                                if (epgShowJosonObject.has("has_archive") &&
                                        epgShowJosonObject.get("has_archive") instanceof Integer){
                                    if (epgShowJosonObject.getInt("has_archive") == 1){
                                        CatchupShowModel catchupShowModel = new CatchupShowModel();
                                        catchupShowModel.setStream_id(
                                                activity.liveChannelWithEpgModel.getLiveTVModel()
                                                        .getStream_id());
                                        if (epgShowJosonObject.has("id")){
                                            catchupShowModel.setId(epgShowJosonObject.getString("id"));
                                        }
                                        if (epgShowJosonObject.has("epg_id")){
                                            catchupShowModel.setEpg_id(epgShowJosonObject.getString("epg_id"));
                                        }
                                        if (epgShowJosonObject.has("title")){
                                            // Title and description arrive Base64-encoded; flag 0
                                            // is Base64.DEFAULT, and the decoded bytes are read as
                                            // UTF-8.
                                            byte []value = Base64.decode(epgShowJosonObject.getString("title"), 0);
                                            catchupShowModel.setProgramTitle(new String(value, "UTF-8"));
                                        }
                                        if (epgShowJosonObject.has("lang")){
                                            catchupShowModel.setLang(epgShowJosonObject.getString("lang"));
                                        }
                                        if (epgShowJosonObject.has("description")){
                                            byte []value = Base64.decode(epgShowJosonObject.getString("description"), 0);
                                            catchupShowModel.setDescription(new String(value, "UTF-8"));
                                        }
                                        if (epgShowJosonObject.has("channel_id")){
                                            catchupShowModel.setChannel_id(epgShowJosonObject.getString("channel_id"));
                                        }
                                        if (epgShowJosonObject.has("now_playing")){
                                            catchupShowModel.setNow_playing(epgShowJosonObject.getInt("now_playing"));
                                        }
                                        if (epgShowJosonObject.has("has_archive")){
                                            catchupShowModel.setHas_archive(epgShowJosonObject.getInt("has_archive"));
                                        }
                                        if (epgShowJosonObject.has("end")){
                                            catchupShowModel.setEnd(epgShowJosonObject.getString("end"));
                                        }
                                        if (epgShowJosonObject.has("start")){
                                            catchupShowModel.setStart(epgShowJosonObject.getString("start"));
                                        }
                                        if (epgShowJosonObject.has("stop_timestamp")){
                                            catchupShowModel.setStop_timestamp(epgShowJosonObject.getString("stop_timestamp"));
                                        }
                                        // A listing without start_timestamp is still built but
                                        // never stored, since only this branch files a show under
                                        // a date.
                                        if (epgShowJosonObject.has("start_timestamp")){
                                            String startTimestamp = epgShowJosonObject.getString("start_timestamp");
                                            catchupShowModel.setStart_timestamp(startTimestamp);
                                            // The timestamp is in seconds and formatDate takes
                                            // milliseconds, so "3600" becomes 3600000.
                                            String dateString =
                                                    DebugLog.formatDate(Long.parseLong(startTimestamp) * 1000L);
                                            DebugLog.log("catch121_date_string",
                                                    String.valueOf(dateString));
                                            // A null date string drops the show. Otherwise the
                                            // first show of a date creates its list and later
                                            // shows append to it, so shows keep their response
                                            // order within each date.
                                            if (dateString != null) {
                                                if (dateStrings.contains(dateString)){
                                                    ArrayList<CatchupShowModel> programs =
                                                            (ArrayList<CatchupShowModel>)
                                                                    programsByDate.get(dateString);
                                                    if (programs != null){
                                                        programs.add(catchupShowModel);
                                                    }
                                                } else {
                                                    dateStrings.add(dateString);
                                                    ArrayList<CatchupShowModel> programs = new ArrayList<>();
                                                    programs.add(catchupShowModel);
                                                    programsByDate.put(dateString, programs);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException | UnsupportedEncodingException e) {
                        // A JSON or decoding error stops the loop at that listing. Shows parsed
                        // earlier stay in programsByDate and are still displayed if onSuccess
                        // follows.
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String errorText) {
                    // On failure only the error view is left visible.
                    progressBar.setVisibility(View.GONE);
                    errorView.setVisibility(View.VISIBLE);
                    contentLayout.setVisibility(View.GONE);
                }
            };

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CatchupFragment2.
     */
    public static CatchupFragment2 newInstance(String param1, String param2) {
        // The two strings go into the argument bundle, so they survive fragment recreation and are
        // read back in onCreate.
        CatchupFragment2 fragment = new CatchupFragment2();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    private void bindHeader() {
        // The title is the channel name and the subtitle comes from the activity; the header's
        // icon and shadow areas are hidden on this screen.
        headerView.titleTextView
                .setText(activity.liveChannelWithEpgModel.getLiveTVModel().getName());
        headerView.subTitleTextView
                .setText(activity.headerSubTitle);
        headerView.iconFrameLayout
                .setVisibility(View.GONE);
        headerView.shadowLayout
                .setVisibility(View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_catchup_2, container, false);
        bindViews(rootView);
        readActivityState();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // cancel(true) also asks AsyncTask to interrupt the worker thread if it is already
        // running.
        if (asyncTask != null) asyncTask.cancel(true);
    }

    /**
     * Gives each tab a custom view showing its date. It walks the keySet in the same order
     * setupAdapter used, so tab i labels page i; that order comes from HashMap iteration, not from
     * the dates themselves. requireNonNull throws if the layout has fewer tabs than there are
     * dates, which happens when setupWithViewPager has not run after setupAdapter.
     */
    public final void populateTabs() {
        if (programsByDate != null) {
            List<String> dates = Lists.newArrayList(programsByDate.keySet());
            for (int i = 0; i < dates.size(); i++){
                // Inflated with a null parent; setCustomView then attaches the view to the tab.
                View view = LayoutInflater.from(activity).inflate(R.layout.item_layout_content_type_tab, null);
                TextView tvName = view.findViewById(R.id.content_type_name_text_view);
                tvName.setText(dates.get(i));
                Objects.requireNonNull(tabLayout.getTabAt(i)).setCustomView(view);
            }
        }
    }

    /**
     * Builds one CatchupShowsFragment page per date key, titled with that date, on the child
     * fragment manager so the pages belong to this fragment. With three dates in the map the pager
     * gets three pages; an empty map gives an adapter with no pages.
     */
    public final void setupAdapter(ViewPager pager) {
        if (programsByDate != null) {
            ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
            List<String> dates = Lists.newArrayList(programsByDate.keySet());
            for (int i = 0; i < dates.size(); i++){
                adapter.addFragment(CatchupShowsFragment.newInstance("",
                        (ArrayList<CatchupShowModel>) programsByDate.get(dates.get(i))), dates.get(i));
            }
            pager.setAdapter(adapter);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if the host is any other activity. The reference is
        // kept for the fetch and the callbacks.
        activity = (CatchupActivity) getActivity();
        if (getArguments() != null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
        }
    }
}
