/*
 * Lists catch-up shows in a grid and starts playback of the one the user clicks. newInstance packs
 * a category name and the show list into the arguments. onCreate reads them back and takes the
 * hosting CatchupActivity, and onCreateView builds either the grid or an empty message from that
 * list. A click stops any PipPlayer1Activity playback and builds a timeshift URL from the
 * activity's connection info and the show's timestamps. It then hands a PlayerModel to the cast
 * controls, to a player already in picture-in-picture mode, or to a newly started player activity.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.PlaybackLauncher;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.leanback.widget.VerticalGridView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.CastingControlsActivity;
import com.dorvobex.iptv.player.activities.CatchupActivity;
import com.dorvobex.iptv.player.activities.ExoPlayerActivity;
import com.dorvobex.iptv.player.activities.PipPlayer1Activity;
import com.dorvobex.iptv.player.activities.VideoPlayerActivity;
import com.dorvobex.iptv.player.adapters.CatchupShowAdapter;
import com.dorvobex.iptv.player.casting.CastManager;
import com.dorvobex.iptv.player.models.CatchupShowModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import java.util.ArrayList;

public class CatchupShowsFragment extends Fragment {

    /**
     * Host activity, cast in onCreate; its connectionInfoModel supplies the server address and
     * credentials for every playback URL.
     */
    public CatchupActivity catchupActivity;
    /**
     * Read from the arguments in onCreate; stays null when no arguments were set, which showShows
     * treats the same as an empty list.
     */
    public ArrayList<CatchupShowModel> showList;
    public VerticalGridView showsGrid;
    public TextView emptyText;
    public ProgressBar progressBar;
    public String categoryName;
    /**
     * Elapsed realtime of the last accepted click; clicks less than 100 ms after it are dropped.
     */
    public long lastClickTime = 0;
    /**
     * Adapter position of the selected grid row, written by the selection listener and read by
     * handleKeyEvent.
     */
    public int selectedIndex=0;

    /**
     * Must run before showShows, which uses showsGrid and emptyText.
     */
    private void initView(View view) {
        showsGrid = view.findViewById(R.id.sc_catchup_shows_vgv);
        emptyText = view.findViewById(R.id.sc_catchup_shows_tv);
        progressBar = view.findViewById(2131428266);
    }

    /**
     * The keys param1 and dataArray must match the ones onCreate reads back.
     */
    public static CatchupShowsFragment newInstance(String categories, ArrayList<CatchupShowModel> dataArray) {
        CatchupShowsFragment fragment = new CatchupShowsFragment();
        Bundle args = new Bundle();
        args.putString("param1", categories);
        args.putParcelableArrayList("dataArray",dataArray);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // CatchupActivity.
        catchupActivity = (CatchupActivity) getActivity();
        if(getArguments()!=null){
            categoryName = getArguments().getString("param1");
            showList = getArguments().getParcelableArrayList("dataArray");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sc_catchup_shows, container, false);
        initView(view);
        // The grid is rebuilt from the stored list on every view creation, so a recreated view
        // shows the same shows.
        showShows(showList);

        return view;
    }

    /**
     * The parameter shadows the field of the same name; the click handler captures this parameter
     * to look up the clicked show.
     */
    private void showShows(ArrayList<CatchupShowModel> showList) {
        if (showList != null && showList.size() > 0) {
            showsGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            CatchupShowAdapter adapter = new CatchupShowAdapter(catchupActivity, showList, false, new CatchupShowAdapter.adpterInterface() {
                @Override
                public void onItemSelected(CatchupShowAdapter.ShowViewHolder holder, int position) {

                }

                @Override
                public void onItemClick(CatchupShowAdapter.ShowViewHolder holder, int position) {

                    // Example: with clicks at 5000 ms and 5080 ms, the gap is 80 ms, so the second
                    // click returns here and playback starts once.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 100) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    PipPlayer1Activity pipActivity   = PipPlayer1Activity.instance;

                    // Any existing PipPlayer1Activity stops its playback before the new show is
                    // opened.
                    if(pipActivity    !=null){
                        pipActivity.stopPlayback();
                    }
                    playCatchupShow(showList.get(position));
                }
            });

            showsGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    // Because the position is the adapter index, 0 here means the first row is
                    // selected.
                    selectedIndex=position;
                }
            });

            // In TV mode the leanback grid keeps its own layout with one column; otherwise a plain
            // vertical LinearLayoutManager replaces it.
            if (PlaybackLauncher.detectTvMode(catchupActivity)) {
                showsGrid.setNumColumns(1);
                showsGrid.setVerticalSpacing(8);

            }else{
                showsGrid.setLayoutManager(new LinearLayoutManager(catchupActivity));
            }
            showsGrid.setAdapter(adapter);
            // Selection starts on the first row, matching the initial selectedIndex of 0.
            showsGrid.setSelectedPosition(0);

        } else {
            showsGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("No Shows Found.");
            // Focus moves to the message so that key navigation still has a target while the grid
            // is hidden.
            emptyText.requestFocus();
        }
    }

    /**
     * Does nothing for a null show, for either timestamp equal to -1, for a URL without http, or
     * when the host has no connection info.
     */
    public final void playCatchupShow(CatchupShowModel catchupShowModel) {
        if (catchupShowModel != null) {

            DebugLog.log("catchplay12_",String.valueOf(catchupShowModel));
            // Long.parseLong throws NumberFormatException for a null or non-numeric timestamp, and
            // nothing in this method catches it.
            long startTimestamp = Long.parseLong(catchupShowModel.getStart_timestamp());
            long endTimestamp = Long.parseLong(catchupShowModel.getStop_timestamp());
            if (startTimestamp != -1 && endTimestamp != -1) {

                // The timestamps are treated as seconds, and the integer division truncates the
                // result. Example: start 1000 and stop 4630 give 3630 s, which becomes 60 minutes.
                long durationInMinutes = (endTimestamp - startTimestamp) / 60;
                // The start time is reformatted from yyyy-MM-dd HH:mm:ss to yyyy-MM-dd:HH-mm, so
                // seconds are dropped before the value goes into the URL path.
                String startTimeString = DebugLog.convertDateFormat(catchupShowModel.getStart(),"yyyy-MM-dd HH:mm:ss","yyyy-MM-dd:HH-mm");

                DebugLog.log("catchplay12_duration",String.valueOf(durationInMinutes));
                DebugLog.log("catchplay12_startTime",String.valueOf(startTimeString));

                if (catchupActivity.connectionInfoModel != null) {
                    PlaybackLauncher.onMediaOpened(catchupActivity,
                            catchupActivity.connectionInfoModel,
                            null);
                    MyApplication.getInstance().getPrefManager().loadConnectionInfo();
                    // The path joins the domain, timeshift, username, password, duration in
                    // minutes, start time and stream id followed by .ts. Only the password is
                    // passed through Uri.encode.
                    String url = catchupActivity.connectionInfoModel.getDomain_url() + "/timeshift/" + catchupActivity.connectionInfoModel.getUsername() + "/" + Uri.encode(catchupActivity.connectionInfoModel.getPassword()) + "/" + durationInMinutes + "/" + startTimeString + "/" + catchupShowModel.getStream_id() + ".ts";

                    // Playback continues only when the assembled URL contains http somewhere;
                    // otherwise the click has no visible effect.
                    if (url.contains("http") || url.contains("https")) {
                        PlayerModel model = new PlayerModel();
                        model.setMedia_name(catchupShowModel.getProgramTitle());
                        model.setMedia_url(url);
                        model.setStream_id(catchupShowModel.getStream_id());
                        model.setMedia_type("catch_up");
                        // An active cast session takes precedence over the local players, and the
                        // cast screen also receives the connection info.
                        if (CastManager.getInstance().isConnected()) {
                            Intent intent = new Intent(catchupActivity, CastingControlsActivity.class);
                            intent.putExtra("player_model", model);
                            intent.putExtra("connectionInfoModel", catchupActivity.connectionInfoModel);
                            catchupActivity.startActivity(intent);
                        } else {
                            Intent intent;
                            // ExoPlayerActivity is chosen when the stored player name equals
                            // PlayerStrings.exoPlayerName ignoring case; any other value picks
                            // VideoPlayerActivity.
                            String playerName = MyApplication.getInstance().getPrefManager().getPlayerSix();
                            if (PlayerStrings.exoPlayerName.equalsIgnoreCase(playerName)) {
                                // A player already in picture-in-picture mode loads the new media
                                // in place and no activity is started.
                                if (ExoPlayerActivity.currentInstance != null && ExoPlayerActivity.currentInstance.isInPipMode()) {
                                    ExoPlayerActivity.currentInstance.loadMedia(model);
                                    return;
                                } else {
                                    intent = new Intent(catchupActivity, ExoPlayerActivity.class);
                                }
                            } else {
                                if (VideoPlayerActivity.currentInstance != null && VideoPlayerActivity.currentInstance.isInPipMode()) {
                                    VideoPlayerActivity.currentInstance.playNewMedia(model);
                                    return;
                                } else {
                                    intent = new Intent(catchupActivity, VideoPlayerActivity.class);
                                }
                            }
                            intent.putExtra("player_model", model);
                            catchupActivity.startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns true only when it consumes the key, so the host should fall back to its own handling
     * when it returns false.
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        if(event.getAction()==KeyEvent.ACTION_DOWN){
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Pressing up on the first row while the view with this id has focus sends focus
                // to the parent's header. getCurrentFocus is checked for null first because
                // nothing may be focused.
                if (catchupActivity.getCurrentFocus() != null &&
                        catchupActivity.getCurrentFocus().getId() == 2131427789 && selectedIndex==0) {
                    // The key is consumed even when the parent is not a CatchupFragment2, in which
                    // case focus stays where it is.
                    if (getParentFragment() instanceof CatchupFragment2) {
                        ((CatchupFragment2) getParentFragment()).headerView.focusView.requestFocus();
                    }
                    return true;
                }
            }


        }
        return false;
    }
}
