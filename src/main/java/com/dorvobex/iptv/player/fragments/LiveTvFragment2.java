/*
 * Runs the live TV overlays shown over playback in LiveTVActivity: a channel list for the current
 * category, an EPG info panel, a numeric channel-entry panel and a catch-up show list. Channels
 * for a category come from the activity's cached map or from ContentRepository on a background
 * task. They are then bound to a grid, where picking one either makes the activity play it or
 * hands a stream URL to an external player. Keys forwarded to onKeyDown, clicks and drags decide
 * which overlay is visible, and two five-second timers hide the EPG panel and whatever focusedView
 * holds. The fragment shares currentChannel, currentCategory, categoryList and connection info
 * with the activity, and onCreate must run before onCreateView.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.PlaybackLauncher;

import app.dao.ContentRepository;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.leanback.widget.OnChildViewHolderSelectedListener;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.LiveTVActivity;
import com.dorvobex.iptv.player.activities.VideoPlayerActivity;
import com.dorvobex.iptv.player.adapters.CatchupShowAdapter;
import com.dorvobex.iptv.player.adapters.ClassicChannelAdapter;
import com.dorvobex.iptv.player.common.CustomApiCallerAsyncTask;
import com.dorvobex.iptv.player.common.CustomInterface;
import com.dorvobex.iptv.player.models.CatchupShowModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.PlayerModel;
import com.dorvobex.iptv.player.views.LiveVerticalGridView;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.PlayerStrings;

import app.playback.DialogUtils;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.bumptech.glide.request.RequestOptions;

/**
 * Handles its own button clicks via onClick. Key handling has to be driven by the host activity
 * calling onKeyDown and onBackPressed, whose boolean results say whether the fragment used the
 * event.
 */
public class LiveTvFragment2 extends Fragment implements View.OnClickListener {
    /**
     * Set in onCreate by casting getActivity(), so the fragment only works when hosted by
     * LiveTVActivity. Most methods read and write the activity's shared channel and category state
     * through it.
     */
    public LiveTVActivity activity;
    /**
     * Captured once in onCreate and used for the repository queries. The catch-up code instead
     * reads activity.connectionInfoModel at the moment it runs.
     */
    public ConnectionInfoModel connectionInfo;
    /**
     * Formats EPG start and end times in showEpg.
     */
    public SimpleDateFormat dateFormat;

    public ImageButton menuButton;
    public LiveVerticalGridView channelGrid;
    public TextView groupTitle;
    public TextView emptyText;
    public RelativeLayout channelListLayout;
    public RelativeLayout epgPanel;
    public ProgressBar channelProgress;
    public TextView channelName;
    public TextView channelNumber;
    public ImageView channelLogo;
    public LinearLayout epgLayout;
    public TextView epgTime1;
    public TextView epgTitle1;
    public ProgressBar epgProgress;
    public TextView epgDesc1;
    public TextView epgTime2;
    public TextView epgTitle2;
    public TextView epgTime3;
    public TextView epgTitle3;
    public TextView noEpgText;
    public ImageView channelsButton;

    /**
     * Channels of the category on screen, as LiveChannelWithEpgModel items. Every read casts the
     * elements to that type. The list is replaced by loadChannels on a background thread and read
     * on the UI thread after onPostExecute.
     */
    public List channelList;
    public ImageButton catchupButton;
    public RelativeLayout numberPanel;
    public TextView numberInput;
    public View notFoundIcon;
    public RelativeLayout catchupLayout;
    public TextView catchupTitle;
    public LiveVerticalGridView catchupGrid;
    public ProgressBar catchupProgress;
    public TextView catchupEmptyText;

    /**
     * One debounce stamp shared by onClick, channel clicks and catch-up clicks, so a click on any
     * of them blocks the others for 100 ms.
     */
    public long lastClickTime = 0;

    /**
     * Index into channelList of the channel whose EPG is shown. Up and down keys move it with
     * wrap-around while the EPG panel is open. getSelectedChannel clamps it into range.
     */
    public int selectedIndex = 0;

    public Handler numberHandler = new Handler();
    /**
     * Digits typed so far for direct channel entry. It is emptied when the delayed lookup fires,
     * and an empty buffer makes the next digit start a new entry with a new timer.
     */
    public String numberBuffer = "";
    public TextView notFoundText;
    /**
     * The overlay that hideFocusRunnable will hide: epgPanel, channelListLayout or catchupLayout.
     * It is cleared when that overlay is closed, so a timer that is still pending hides nothing.
     */
    public View focusedView = null;
    public Handler focusHideHandler = new Handler();
    public Runnable hideFocusRunnable = this::hideFocusedView;

    /**
     * Dragging the channel grid restarts both five-second timers, so overlays stay up while the
     * user scrolls. Returning false leaves the touch to the grid so scrolling still works.
     */
    public final View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                scheduleEpgHide();
                scheduleFocusHide();
            }
            return false;
        }
    };
    public Handler epgHideHandler = new Handler();
    public Runnable hideEpgRunnable = this::hideEpgPanel;

    /**
     * Loads the category's channels off the UI thread, then binds them with displayChannels. If no
     * channel is playing yet, the first one of the loaded list becomes current and starts playing.
     * For example, on a first launch with an empty currentChannel and a list [A, B], A plays.
     */
    private void loadChannels(final String groupName) {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... voids) {
                // Without connection info the query is skipped and channelList keeps its previous
                // contents, so the previous category's channels are shown again.
                if (connectionInfo != null) {
                    // A category already cached in the activity's map is reused without touching
                    // the database.
                    if (activity.categoryChannelsMap != null && activity.categoryChannelsMap.containsKey(groupName)) {
                        channelList = activity.categoryChannelsMap.get(groupName);
                    } else {
                        // EPG mode loads channels together with their programme lists. Otherwise
                        // plain live channels are loaded. Both queries pass the activity's
                        // parental control settings.
                        if (activity.isEpgEnabled()) {
                            channelList = ContentRepository.initialize(activity)
                                    .getEpgChannelsByGroup(connectionInfo.getUid(), groupName, activity.parentControl, activity.usingParentControl);
                        } else {
                            channelList = ContentRepository.initialize(activity)
                                    .getLiveChannelsByCategory(connectionInfo.getUid(), groupName, activity.parentControl, activity.usingParentControl);
                        }
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                // Runs on the UI thread. The spinner is hidden whether or not any channels came
                // back, and displayChannels shows the empty message when none did.
                channelProgress.setVisibility(View.GONE);
                if (channelList != null && channelList.size() > 0) {
                    if (activity.currentChannel == null) {
                        activity.currentChannel = (LiveChannelWithEpgModel) channelList.get(0);
                        activity.playChannel(activity.currentChannel.getLiveTVModel());
                    }
                }
                displayChannels(channelList);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // The spinner shows and any earlier empty message is hidden before the query
                // starts.
                channelProgress.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);
            }
        }.execute();
    }

    /**
     * Walks up the parent chain from the activity's current focus. It returns true if root is the
     * focused view or one of its ancestors, and stops at the first parent that is not a View,
     * which is the top of the hierarchy.
     */
    private boolean hasFocusWithin(View root) {
        if (root == null || activity == null) {
            return false;
        }

        View focusedView = activity.getCurrentFocus();
        while (focusedView != null) {
            if (focusedView == root) {
                return true;
            }
            if (focusedView.getParent() instanceof View) {
                focusedView = (View) focusedView.getParent();
            } else {
                break;
            }
        }

        return false;
    }


    /**
     * Run five seconds after scheduleFocusHide. It hides whichever overlay focusedView held at
     * that moment.
     */
    private void hideFocusedView() {
        if (focusedView != null) {
            focusedView.setVisibility(View.GONE);
        }
    }
    /**
     * Creates the fragment with an empty arguments bundle, since all of its state comes from the
     * host activity.
     */
    public static LiveTvFragment2 newInstance() {
        LiveTvFragment2 fragment = new LiveTvFragment2();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Acts on a channel picked from the list at the given position. selectedIndex is updated even
     * when channel is null, and then nothing else happens.
     */
    private void onChannelSelected(final List list, LiveChannelModel channel, int position, String playerName) {
        selectedIndex = position;
        if (channel != null) {
            // For the built-in player, the list entry at position becomes the activity's current
            // channel and its category becomes current, so the activity plays it and later lists
            // open on that category.
            if (playerName.equals(PlayerStrings.builtInPlayerName)) {
                activity.currentChannel = (LiveChannelWithEpgModel) list.get(position);
                activity.currentCategory = channel.getCategory_name();
                activity.playChannel(activity.currentChannel.getLiveTVModel());
            } else {
                String url;
                // A stream id that already contains "http" is used as the full URL. Otherwise
                // PlaybackLauncher builds a "live" URL from the connection and the preferred
                // stream format. If it returns null, the external player is not opened.
                if (channel.getStream_id().contains("http")) {
                    url = channel.getStream_id();
                } else {
                    url = PlaybackLauncher.buildStreamUrl(activity, connectionInfo, "live", channel.getStream_id(), MyApplication.getInstance().getPrefManager().getStreamFormat());
                }
                if (url != null) {
                    PlaybackLauncher.openExternalPlayer(activity, playerName, url);
                }
            }
        }
    }

    /**
     * Sets the header title at once and starts the async load. A null name leaves the list
     * untouched.
     */
    private void showCategory(String name) {
        if (name != null) {
            groupTitle.setText(name);
            loadChannels(name);
        }
    }

    /**
     * Plays a catch-up show in VideoPlayerActivity through a timeshift URL built from the show's
     * timestamps. Both timestamps must be numeric strings in seconds, because Long.parseLong would
     * throw otherwise.
     */
    private void playCatchup(CatchupShowModel catchupShowItem) {
        if (catchupShowItem != null) {
            long startTimeDigit = Long.parseLong(catchupShowItem.getStart_timestamp());
            long stopTimeDigit = Long.parseLong(catchupShowItem.getStop_timestamp());

            if (startTimeDigit != -1 && stopTimeDigit != -1) {
                // Duration is sent in whole minutes. For example, start 1000 and stop 4600 give
                // 3600 seconds, which is 60 minutes. Integer division drops any leftover seconds.
                long durationSeconds = stopTimeDigit - startTimeDigit;
                long diffInMinutes = durationSeconds / 60;

                String dt = catchupShowItem.getStart();
                String inputPattern = "yyyy-MM-dd HH:mm:ss";
                // The start is rewritten from "yyyy-MM-dd HH:mm:ss" to "yyyy-MM-dd:HH-mm", so a
                // time of 14:30:00 is sent as 14-30 after the date.
                String outputPattern = "yyyy-MM-dd:HH-mm";
                String timeStart = DebugLog.convertDateFormat(dt, inputPattern, outputPattern);

                DebugLog.log("catchplay12_duration", String.valueOf(diffInMinutes));
                DebugLog.log("catchplay12_startTime", String.valueOf(timeStart));

                if (activity.connectionInfoModel != null) {
                    String userName = activity.connectionInfoModel.getUsername();
                    // The password is URI-encoded so characters such as & or = cannot break the
                    // query string.
                    String password = Uri.encode(activity.connectionInfoModel.getPassword());
                    String domainUrl = activity.connectionInfoModel.getDomain_url();
                    String url =
                            domainUrl + "/streaming/timeshift.php?username=" + userName + "&password=" +
                                    password + "&stream=" + catchupShowItem.getStream_id() + "&start=" + timeStart + "&duration=" + diffInMinutes;

                    // The logged copy swaps the encoded password for asterisks, so the password
                    // does not reach the log.
                    DebugLog.log("catchplay12_url", url.replace("&password=" + password, "&password=***"));

                    // The player only starts when the URL built from the domain contains an http
                    // scheme.
                    if (url.contains("http") || url.contains("https")) {
                        PlayerModel playerModel = new PlayerModel();
                        playerModel.setMedia_name(catchupShowItem.getProgramTitle());
                        playerModel.setMedia_url(url);
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        intent.putExtra("player_model", playerModel);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Binds the channel list to the grid, restores the selection and wires the highlight so moving
     * over a row shows its EPG. An empty or null list shows the focusable empty message instead.
     */
    private void displayChannels(final List channelList) {
        // A one-element array so the selection listener below can replace the last highlighted
        // row. Clearing that row before marking the new one keeps exactly one row drawn as
        // selected.
        final View[] prevSelectedView = {null};
        if (channelList != null && channelList.size() > 0) {
            channelGrid.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.GONE);
            groupTitle.setText(activity.currentCategory);

            // A new adapter is built on each call, so the current channel and category it is given
            // are read fresh every time the list is shown.
            ClassicChannelAdapter adapter = new ClassicChannelAdapter(activity, channelList, activity.currentChannel,
                    true, false, activity.currentCategory, new ClassicChannelAdapter.adapterInterface() {
                @Override
                public boolean onChannelLongClicked(RecyclerView.ViewHolder holder, int index) {
                    return false;
                }

                @Override
                public void onPlayWithPlayer(RecyclerView.ViewHolder holder, LiveChannelModel channel, int i, String playerName) {
                    LiveTvFragment2.this.onChannelSelected(channelList, channel, i, playerName);
                }

                @Override
                public void onShowOptions() {
                    activity.showChannelOptions();
                }

                @Override
                public void onChannelClicked(RecyclerView.ViewHolder holder, LiveChannelModel channel, int index) {
                    long now = SystemClock.elapsedRealtime();
                    // Drops a click that comes within 100 ms of the last accepted one. For
                    // example, clicks at 1000 ms and 1050 ms accept only the first, while a click
                    // at 1100 ms is accepted because 100 is not less than 100.
                    if (now - lastClickTime < 100) return;
                    lastClickTime = SystemClock.elapsedRealtime();

                    LiveTvFragment2.this.onChannelSelected(channelList, channel, index, PlayerStrings.builtInPlayerName);
                }

                @Override
                public void onSearchRequested() {

                }
            }, null);

            // On a TV the leanback grid is set to one column without wrap-around at the ends. In
            // touch mode a one-column GridLayoutManager is used instead.
            if (PlaybackLauncher.detectTvMode(activity)) {
                channelGrid.setNumColumns(1);
                channelGrid.setLoop(false);
            } else {
                channelGrid.setLayoutManager(new GridLayoutManager(activity, 1));
            }
            channelGrid.setPreserveFocusAfterLayout(true);
            channelGrid.setAdapter(adapter);

            // The playing channel's row is preferred. If it isn't in this list, the last
            // selectedIndex is reused after being reset to 0 when it lies outside the list, so
            // setSelectedPosition never gets an invalid row.
            int savedPosition = activity.findCurrentChannelPosition(channelList);
            if (savedPosition != -1) {
                channelGrid.setSelectedPosition(savedPosition);
                selectedIndex = savedPosition;
            } else {
                if (selectedIndex < 0 || selectedIndex >= channelList.size()) {
                    selectedIndex = 0;
                }
                channelGrid.setSelectedPosition(selectedIndex);
            }

            channelGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    // The adapter's holders are assumed to be ChannelViewHolder. The highlight
                    // goes on their rootLayout.
                    ClassicChannelAdapter.ChannelViewHolder selectedView = (ClassicChannelAdapter.ChannelViewHolder) child;
                    if (prevSelectedView[0] != null) {
                        prevSelectedView[0].setSelected(false);
                    }
                    prevSelectedView[0] = selectedView.rootLayout;
                    selectedView.rootLayout.setSelected(true);
                    // Highlighting a row only previews its EPG and restarts the hide timer.
                    // Playback changes only on click.
                    showEpg((LiveChannelWithEpgModel) channelList.get(position));
                    scheduleFocusHide();
                }
            });
            channelGrid.requestFocus();
            // After the grid is bound, the info panel shows the playing channel rather than the
            // highlighted row, until the selection listener fires.
            showEpg(activity.currentChannel);
        } else {
            // Reset so a later list does not start from a stale position.
            selectedIndex = 0;
            channelGrid.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
            // Focus goes to the empty message so D-pad keys still have a target on a TV.
            emptyText.requestFocus();
        }
    }

    /**
     * Fills the info panel for one channel: name, number, logo, and up to three programmes from
     * its EPG list. A null channel leaves the panel unchanged.
     */
    private void showEpg(LiveChannelWithEpgModel channel) {
        if (channel != null) {
            LiveChannelModel liveChannelModel = channel.getLiveTVModel();
            channelName.setText(liveChannelModel.getName());
            // The channel number is cast to int before display, so any fractional part is dropped.
            channelNumber.setText(String.valueOf((int) liveChannelModel.getNum()));

            RequestOptions option = new RequestOptions();

            // The same drawable resource id is used as placeholder and error image, so a missing
            // or failed logo shows that drawable.
            option.placeholder(2131231303);
            option.error(2131231303);
            Glide.with(activity).load(liveChannelModel.getStream_icon()).apply(option).into(channelLogo);

            int start = 0;
            List<EPGModel> epgList = channel.getEpg_list();
            if (epgList != null && channel.getEpg_list().size() > 0) {
                noEpgText.setVisibility(View.GONE);
                epgLayout.setVisibility(View.VISIBLE);
                // All slots are cleared first, so a channel with fewer than three programmes left
                // does not keep text from the previous channel.
                epgTitle1.setText("");
                epgDesc1.setText("");
                epgTime1.setText("");
                epgProgress.setProgress(0);
                epgTitle2.setText("");
                epgTime2.setText("");
                epgTitle3.setText("");
                epgTime3.setText("");
                // Fill the current programme and the next two upcoming ones
                for (int i = 0; i < channel.getEpg_list().size(); i++) {
                    EPGModel epg = channel.getEpg_list().get(i);
                    // Programmes that have already ended are skipped. The first unended entry
                    // fills slot one with a progress bar, and the next two fill slots two and
                    // three. This follows list order, so the slots are in time order only when the
                    // list is sorted by start.
                    if (epg.getEnd_time() > System.currentTimeMillis()) {
                        if (start == 0) {
                            start = start + 1;
                            epgTitle1.setText(epg.getProgramme_title());
                            epgDesc1.setText(epg.getProgramme_desc());
                            epgTime1.setText(String.format(("%s - %s"),
                                    dateFormat.format(epg.getStart_time()),
                                    dateFormat.format(epg.getEnd_time())));

                            long startTime = epg.getStart_time();
                            long endTime = epg.getEnd_time();
                            // Progress is measured in milliseconds. For a programme from 10:00 to
                            // 11:00 viewed at 10:15, the max is 3,600,000 and the progress is
                            // 900,000, a quarter of the bar.
                            long totalDuration = endTime - startTime;
                            long elapsedDuration = System.currentTimeMillis() - startTime;
                            epgProgress.setMax((int) totalDuration);
                            epgProgress.setProgress((int) elapsedDuration);
                        } else if (start == 1) {
                            start = start + 1;
                            epgTitle2.setText(epg.getProgramme_title());
                            epgTime2.setText(String.format(("%s - %s"),
                                    dateFormat.format(epg.getStart_time()),
                                    dateFormat.format(epg.getEnd_time())));
                        } else if (start == 2) {
                            epgTitle3.setText(epg.getProgramme_title());
                            epgTime3.setText(String.format(("%s - %s"),
                                    dateFormat.format(epg.getStart_time()),
                                    dateFormat.format(epg.getEnd_time())));
                            // Stops after the third programme, since only three slots exist.
                            break;
                        }
                    }
                }
            } else {
                // With no EPG entries, only the "no EPG" text is shown.
                noEpgText.setVisibility(View.VISIBLE);
                epgLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Called from onCreateView once the views are bound. It loads the activity's current category
     * and opens the catch-up list when the static flag asks for it.
     */
    private void initDefaultState() {
        showCategory(activity.currentCategory);
        if (LiveTVActivity.openCatchupOnStart) {
            showCatchupList();
        }

        // Starts both hide timers, so overlays shown at start-up close after five seconds without
        // input.
        scheduleFocusHide();
        scheduleEpgHide();
    }

    /**
     * Looks up every view and attaches listeners. The group arrows and the EPG expand button are
     * only needed here for their listeners, so they stay local.
     */
    private void bindViews(View view) {
        channelListLayout = view.findViewById(R.id.channel_list_layout);
        epgPanel = view.findViewById(R.id.epg_panel);
        groupTitle = view.findViewById(R.id.live_group_title);
        ImageView groupUp = view.findViewById(R.id.live_group_up);
        ImageView groupDown = view.findViewById(R.id.live_group_down);
        channelGrid = view.findViewById(R.id.live_channel_grid);
        channelProgress = view.findViewById(R.id.channel_progress);
        emptyText = view.findViewById(R.id.empty_message);
        channelName = view.findViewById(R.id.channel_name);
        channelNumber = view.findViewById(R.id.channel_number);
        channelLogo = view.findViewById(R.id.channel_logo);
        epgLayout = view.findViewById(R.id.epg_layout);
        epgTime1 = view.findViewById(R.id.epg_time_1);
        epgTitle1 = view.findViewById(R.id.epg_title_1);
        epgDesc1 = view.findViewById(R.id.epg_desc_1);
        epgProgress = view.findViewById(R.id.epg_progress);
        View epgExpand = view.findViewById(R.id.btn_epg_expand);
        menuButton = (ImageButton) view.findViewById(R.id.btn_live_menu);
        epgTime2 = view.findViewById(R.id.epg_time_2);
        epgTitle2 = view.findViewById(R.id.epg_title_2);
        epgTime3 = view.findViewById(R.id.epg_time_3);
        epgTitle3 = view.findViewById(R.id.epg_title_3);
        noEpgText = view.findViewById(R.id.no_epg_text);
        channelsButton = (ImageView) view.findViewById(R.id.btn_channels);
        numberPanel = view.findViewById(R.id.number_panel);
        numberInput = view.findViewById(R.id.number_input);
        notFoundIcon = view.findViewById(R.id.not_found_icon);
        notFoundText = view.findViewById(R.id.not_found_text);
        catchupLayout = view.findViewById(R.id.catchup_layout);
        catchupTitle = view.findViewById(R.id.catchup_title);
        catchupGrid = view.findViewById(R.id.catchup_grid);
        catchupProgress = view.findViewById(R.id.catchup_progress);
        catchupEmptyText = view.findViewById(R.id.catchup_empty_text);
        channelGrid.setOnTouchListener(touchListener);
        catchupButton = view.findViewById(R.id.btn_catch_up);
        catchupButton.setOnClickListener(this);
        groupUp.setOnClickListener(this);
        groupDown.setOnClickListener(this);
        epgExpand.setOnClickListener(this);
        channelsButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        epgExpand.setOnLongClickListener(v -> onChannelLongClick(v));
        // On a TV the catch-up and menu buttons are hidden. The empty message is made focusable so
        // handleUpKey and handleDownKey can move focus to it.
        if (PlaybackLauncher.detectTvMode(activity)) {
            catchupButton.setVisibility(View.GONE);
            menuButton.setVisibility(View.GONE);
            emptyText.setFocusable(true);
            emptyText.setFocusableInTouchMode(true);
        }
    }

    /**
     * Decides whether left and right keys switch categories. It is true only when the list layout
     * is visible, the catch-up list is not, and either the empty message is showing or focus is
     * inside the list layout or on the channels button. The catch-up check comes first because
     * catch-up takes priority even when the list layout is still visible.
     */
    public final boolean isChannelListShowing() {
        if (channelListLayout == null || channelListLayout.getVisibility() != View.VISIBLE) {
            return false;
        }

        if (catchupLayout != null && catchupLayout.getVisibility() == View.VISIBLE) {
            return false;
        }

        if (emptyText != null && emptyText.getVisibility() == View.VISIBLE) {
            return true;
        }

        return hasFocusWithin(channelListLayout)
                || (channelsButton != null && channelsButton.isFocused());
    }

    /**
     * Binding comes before initDefaultState because that method touches the views, and both rely
     * on activity having been set in onCreate.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_live_player, container, false);
        bindViews(root);
        initDefaultState();
        return root;
    }

    /**
     * Moves to a locked category only after the parental dialog is confirmed. Callers have already
     * made the locked category current, so cancelling steps one more category in the same
     * direction and skips past it. The previous and next methods only act while the channel list
     * is showing.
     */
    public final void checkParentalAndMove(final String direction, final LiveChannelModel categoryModel) {
        if (categoryModel != null && categoryModel.isParental_control()) {
            DialogUtils.showParentalDialog(activity, new CustomInterface.onParentalListener() {
                @Override
                public void onParentalConfirmed(Dialog dialog) {
                    showCategory(categoryModel.getCategory_name());
                }

                @Override
                public void onParentalCancelled(Dialog dialog) {
                    if (direction.equals("left")) {
                        previousChannel();
                    } else if (direction.equals("right")) {
                        nextChannel();
                    }
                }
            });

        } else {
            if (direction.equals("left")) {
                previousChannel();
            } else if (direction.equals("right")) {
                nextChannel();
            }
        }
    }

    /**
     * Looks up a channel by its number off the UI thread. A hit closes the number panel, shows
     * that channel's info panel, and reloads the list for the channel's category. A miss shows the
     * not-found icon and text for two seconds before the panel closes.
     */
    public final void loadChannelByNumber(final long channelNumber) {
        new AsyncTask<Void, Void, Void>() {
            LiveChannelWithEpgModel channel;

            @Override
            protected Void doInBackground(Void... voids) {
                channel = ContentRepository.initialize(activity).getLiveChannel(connectionInfo.getUid(), channelNumber);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                DebugLog.log("channel_no123_", String.valueOf(channel));
                if (channel != null) {
                    numberPanel.setVisibility(View.GONE);
                    activity.currentChannel = channel;
                    showEpg(activity.currentChannel);
                    epgPanel.setVisibility(View.VISIBLE);
                    focusedView = epgPanel;
                    scheduleFocusHide();

                    // The category is taken from the found channel, so the reloaded list is the
                    // one that contains it.
                    activity.currentCategory = channel.getLiveTVModel().getCategory_name();
                    loadChannels(activity.currentCategory);
                } else {
                    notFoundIcon.setVisibility(View.VISIBLE);
                    notFoundText.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.log("channel_no123_", String.valueOf(channel));
                            numberPanel.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        }.execute();
    }

    /**
     * Handles only ACTION_DOWN events. Its return value tells the activity whether the key was
     * used. Left and right change category, up and down move focus or the EPG preview, centre and
     * enter toggle the panels, and digits go to direct channel entry.
     */
    public boolean onKeyDown(int code, KeyEvent keyEvent) {
        if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            switch (code) {
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    return previousChannel();
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    return nextChannel();
                case KeyEvent.KEYCODE_DPAD_UP:
                    return handleUpKey();
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    return handleDownKey();
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_ENTER:
                    return toggleEpgPanel();
                case KeyEvent.KEYCODE_0:
                case KeyEvent.KEYCODE_1:
                case KeyEvent.KEYCODE_2:
                case KeyEvent.KEYCODE_3:
                case KeyEvent.KEYCODE_4:
                case KeyEvent.KEYCODE_5:
                case KeyEvent.KEYCODE_6:
                case KeyEvent.KEYCODE_7:
                case KeyEvent.KEYCODE_8:
                case KeyEvent.KEYCODE_9:
                    return handleNumberKey(code);
            }
        }
        return false;
    }

    /**
     * Closes the info panel and realigns selectedIndex with the playing channel, so a channel only
     * previewed with up and down is forgotten.
     */
    public final void resetEpgOverlay() {
        epgPanel.setVisibility(View.GONE);
        focusedView = null;
        if (channelList != null) {

            int lastPosition = activity.findCurrentChannelPosition(channelList);
            if (lastPosition != -1) {
                selectedIndex = lastPosition;
            }
        }
    }

    /**
     * The pending focus-hide is cancelled because the overlay it would hide is being closed here.
     */
    public final void hideChannelList() {
        focusedView = null;
        channelListLayout.setVisibility(View.GONE);
        focusHideHandler.removeCallbacks(hideFocusRunnable);
    }

    /**
     * Removing the callback first makes each call restart the five-second countdown instead of
     * queuing another hide.
     */
    public final void scheduleEpgHide() {
        epgHideHandler.removeCallbacks(hideEpgRunnable);
        epgHideHandler.postDelayed(hideEpgRunnable, 5000);
    }

    public final void scheduleFocusHide() {
        focusHideHandler.removeCallbacks(hideFocusRunnable);
        focusHideHandler.postDelayed(hideFocusRunnable, 5000);
    }

    public final boolean onChannelLongClick(View view) {
        activity.showChannelOptions();
        return false;
    }

    public final void hideEpgPanel() {
        if (epgPanel != null) {
            epgPanel.setVisibility(View.GONE);
        }
    }

    /**
     * Back closes the topmost overlay, checked in this order: channel list, catch-up list, info
     * panel, number panel. It returns false when none is open so the activity can handle back
     * itself.
     */
    public boolean onBackPressed() {
        focusHideHandler.removeCallbacks(hideFocusRunnable);
        if (channelListLayout.getVisibility() == View.VISIBLE) {
            channelListLayout.setVisibility(View.GONE);
            return true;
        } else if (catchupLayout.getVisibility() == View.VISIBLE) {
            catchupLayout.setVisibility(View.GONE);
            return true;
        } else {
            if (epgPanel.getVisibility() == View.VISIBLE) {
                resetEpgOverlay();
                return true;
            } else {
                if (numberPanel.getVisibility() == View.VISIBLE) {
                    numberPanel.setVisibility(View.GONE);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Steps to the previous category, not the previous channel, and only while the channel list is
     * showing. Otherwise it returns false so the key goes elsewhere.
     */
    public final boolean previousChannel() {
        if (isChannelListShowing()) {
            previousChannelInGroup();
            return true;
        }
        return false;
    }

    /**
     * With nothing open, this opens the info panel for the selected or playing channel. With the
     * info panel open, it swaps to the channel list and returns false. With the list or catch-up
     * open, it returns false so the focused item gets the press as a normal click.
     */
    public final boolean toggleEpgPanel() {
        if (channelListLayout.getVisibility() == View.GONE && epgPanel.getVisibility() == View.GONE && catchupLayout.getVisibility() == View.GONE) {
            epgPanel.setVisibility(View.VISIBLE);
            focusedView = epgPanel;
            scheduleFocusHide();
            LiveChannelWithEpgModel channel = getCurrentOrActivityChannel();
            if (channel != null) {
                showEpg(channel);
            }
            return true;
        } else if (epgPanel.getVisibility() == View.VISIBLE) {
            epgPanel.setVisibility(View.GONE);
            if (channelList != null) {
                displayChannels(channelList);
            }
            channelListLayout.setVisibility(View.VISIBLE);
            focusedView = channelListLayout;
            scheduleFocusHide();
            return false;
        }

        return false;
    }

    /**
     * Handles the down key in three cases. From the channels button inside the list, focus moves
     * down into the grid or onto the empty message. With no list or catch-up open, the info panel
     * opens. If the panel is already open, the preview moves to the next channel.
     */
    public final boolean handleDownKey() {
        if (channelListLayout != null && channelListLayout.getVisibility() == View.VISIBLE
                && channelsButton != null && channelsButton.isFocused()) {
            if (channelGrid != null && channelGrid.getVisibility() == View.VISIBLE) {
                channelGrid.requestFocus();
                return true;
            } else if (emptyText != null && emptyText.getVisibility() == View.VISIBLE) {
                emptyText.requestFocus();
                return true;
            }
        }
        if (channelListLayout.getVisibility() == View.GONE && catchupLayout.getVisibility() == View.GONE) {
            if (epgPanel.getVisibility() == View.GONE) {
                epgPanel.setVisibility(View.VISIBLE);
                focusedView = epgPanel;
                scheduleFocusHide();
                LiveChannelWithEpgModel channel = getCurrentOrActivityChannel();
                if (channel != null) {
                    showEpg(channel);
                }
                return true;
            } else if (epgPanel.getVisibility() == View.VISIBLE && hasChannels()) {
                // Wraps forward. With 5 channels, index 4 goes back to 0. Only the preview
                // changes, and playback stays on the current channel.
                if (selectedIndex == channelList.size() - 1) {
                    showEpg((LiveChannelWithEpgModel) channelList.get(0));
                    selectedIndex = 0;
                } else {
                    showEpg((LiveChannelWithEpgModel) channelList.get(++selectedIndex));
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Each digit is appended to the number shown in the panel. The first digit of an entry closes
     * the other overlays and starts a three-second timer. For example, 1, 2 and 3 typed within
     * three seconds look up channel 123. When the timer fires the buffer empties, so the next
     * digit starts a new entry. It always returns true.
     */
    public final boolean handleNumberKey(int number) {

        if (numberPanel.getVisibility() == View.GONE || TextUtils.isEmpty(numberBuffer)) {
            resetEpgOverlay();
            hideChannelList();
            catchupLayout.setVisibility(View.GONE);

            numberPanel.setVisibility(View.VISIBLE);
            notFoundIcon.setVisibility(View.GONE);
            notFoundText.setVisibility(View.GONE);
            // Digits typed within three seconds form one channel number
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log("channel_no123_mHandler", String.valueOf(numberHandler));
                    loadChannelByNumber(Long.parseLong(numberInput.getText().toString()));
                    numberBuffer = "";
                }
            }, 3000);
        }

        // Key codes other than 0 to 9 leave num at -1 and add nothing to the buffer.
        int num = -1;
        switch (number) {
            case KeyEvent.KEYCODE_0:
                num = 0;
                break;
            case KeyEvent.KEYCODE_1:
                num = 1;
                break;
            case KeyEvent.KEYCODE_2:
                num = 2;
                break;
            case KeyEvent.KEYCODE_3:
                num = 3;
                break;
            case KeyEvent.KEYCODE_4:
                num = 4;
                break;
            case KeyEvent.KEYCODE_5:
                num = 5;
                break;
            case KeyEvent.KEYCODE_6:
                num = 6;
                break;
            case KeyEvent.KEYCODE_7:
                num = 7;
                break;
            case KeyEvent.KEYCODE_8:
                num = 8;
                break;
            case KeyEvent.KEYCODE_9:
                num = 9;
                break;
        }
        DebugLog.log("channel_no123_number", String.valueOf(num));
        DebugLog.log("channel_no123_number_text", String.valueOf(numberBuffer));
        if (num != -1) {
            numberBuffer += String.valueOf(num);
            DebugLog.log("channel_no123_number_text_1111", String.valueOf(numberBuffer));
            numberInput.setText(numberBuffer);
        }
        return true;
    }

    /**
     * Prefers the selected list entry and falls back to the activity's playing channel when the
     * list is empty.
     */
    public final LiveChannelWithEpgModel getCurrentOrActivityChannel() {
        LiveChannelWithEpgModel selectedChannel = getSelectedChannel();
        if (selectedChannel != null) {
            return selectedChannel;
        }
        return activity != null ? activity.currentChannel : null;
    }

    /**
     * Clamps selectedIndex into the list before reading it. For example, index 7 with 5 channels
     * becomes 4, and -1 becomes 0.
     */
    public final LiveChannelWithEpgModel getSelectedChannel() {
        if (!hasChannels()) {
            return null;
        }
        if (selectedIndex < 0) {
            selectedIndex = 0;
        } else if (selectedIndex >= channelList.size()) {
            selectedIndex = channelList.size() - 1;
        }

        return (LiveChannelWithEpgModel) channelList.get(selectedIndex);
    }

    public final boolean hasChannels() {
        return channelList != null && !channelList.isEmpty();
    }

    public final boolean nextChannel() {
        if (isChannelListShowing()) {
            nextChannelInGroup();
            return true;
        }

        return false;
    }

    /**
     * Inside the list, up at the top row (or on the empty message) moves focus to the channels
     * button. From lower rows it returns false so the grid moves up itself. Outside the list it
     * opens the info panel, or moves the preview back when the panel is already open.
     */
    public final boolean handleUpKey() {
        if (channelListLayout != null && channelListLayout.getVisibility() == View.VISIBLE) {
            if (channelGrid != null && channelGrid.getVisibility() == View.VISIBLE
                    && (channelGrid.hasFocus() || hasFocusWithin(channelGrid))) {
                if (channelGrid.getSelectedPosition() > 0) {
                    return false;
                }
                channelsButton.requestFocus();
                return true;
            } else if (emptyText != null && emptyText.getVisibility() == View.VISIBLE
                    && (emptyText.hasFocus() || hasFocusWithin(emptyText))) {
                channelsButton.requestFocus();
                return true;
            } else {
                return false;
            }
        }

        channelsButton.requestFocus();
        if (channelListLayout.getVisibility() == View.GONE && catchupLayout.getVisibility() == View.GONE) {
            if (epgPanel.getVisibility() == View.GONE) {
                epgPanel.setVisibility(View.VISIBLE);
                focusedView = epgPanel;
                scheduleFocusHide();
                LiveChannelWithEpgModel channel = getCurrentOrActivityChannel();
                if (channel != null) {
                    showEpg(channel);
                }
                return true;
            } else if (epgPanel.getVisibility() == View.VISIBLE && hasChannels()) {
                // Wraps backward. With 5 channels, index 0 goes to 4.
                if (selectedIndex == 0) {
                    showEpg((LiveChannelWithEpgModel) channelList.get(channelList.size() - 1));
                    selectedIndex = channelList.size() - 1;
                } else {
                    showEpg((LiveChannelWithEpgModel) channelList.get(--selectedIndex));
                }
                return true;
            }
        }

        return false;
    }

    /**
     * Opens the catch-up list for the playing channel and requests its archive from the server's
     * player_api.php. The static flag is cleared first, so a start-up request opens the list only
     * once. Nothing happens without a current channel.
     */
    public final void showCatchupList() {
        LiveTVActivity.openCatchupOnStart = false;
        if (activity.currentChannel != null) {
            activity.playChannelWithEpg(activity.currentChannel);
            catchupLayout.setVisibility(View.VISIBLE);
            channelListLayout.setVisibility(View.GONE);
            epgPanel.setVisibility(View.GONE);
            catchupTitle.setText(activity.currentChannel.getLiveTVModel().getName());
            // The form body for this request comes from catchupCallback.getRequestBody, and the
            // reply is parsed in its onResponseBody.
            String apiurl = activity.connectionInfoModel.getDomain_url() + "/player_api.php";
            DebugLog.log("catch121_url", apiurl);
            CustomApiCallerAsyncTask asyncTask = new CustomApiCallerAsyncTask(activity, 11111, apiurl, catchupCallback);
            asyncTask.execute();
        }
    }

    /**
     * Binds catch-up shows to their grid with the first show selected. Clicks share the 100 ms
     * debounce and play the show. A null or empty list shows "No Shows Found." and moves focus
     * there.
     */
    public final void populateCatchupGrid(final ArrayList<CatchupShowModel> shows) {
        if (shows != null && shows.size() > 0) {
            catchupGrid.setVisibility(View.VISIBLE);
            catchupEmptyText.setVisibility(View.GONE);
            CatchupShowAdapter adapter = new CatchupShowAdapter(activity, shows, true, new CatchupShowAdapter.adpterInterface() {
                @Override
                public void onShowSelected(CatchupShowAdapter.ShowViewHolder holder, int position) {

                }

                @Override
                public void onShowClicked(CatchupShowAdapter.ShowViewHolder holder, int position) {
                    long now = SystemClock.elapsedRealtime();
                    if (now - lastClickTime < 100) return;
                    lastClickTime = SystemClock.elapsedRealtime();

                    playCatchup(shows.get(position));
                }
            });

            catchupGrid.setOnChildViewHolderSelectedListener(new OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                }
            });
            // On a TV a one-column leanback grid is used, and in touch mode a vertical
            // LinearLayoutManager.
            if (PlaybackLauncher.detectTvMode(activity)) {
                catchupGrid.setNumColumns(1);
            } else {
                catchupGrid.setLayoutManager(new LinearLayoutManager(activity));
            }
            catchupGrid.setAdapter(adapter);
            catchupGrid.setSelectedPosition(0);
        } else {
            catchupGrid.setVisibility(View.GONE);
            catchupEmptyText.setVisibility(View.VISIBLE);
            catchupEmptyText.setText("No Shows Found.");
            catchupEmptyText.requestFocus();
        }
    }

    /**
     * Handles the catch-up request. onResponseBody parses the reply into shows, then onSuccess
     * binds it. Before the first reply shows is null, which populateCatchupGrid treats as empty.
     */
    public CustomApiCallerAsyncTask.AsyncInterface catchupCallback = new CustomApiCallerAsyncTask.AsyncInterface() {
        private ArrayList<CatchupShowModel> shows;

        @Override
        public void onStart() {
            catchupProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onResponseBody(String result) {
            // A fresh list per reply, so shows from an earlier channel are not mixed in.
            shows = new ArrayList<CatchupShowModel>();
            try {
                JSONObject jsonObject = new JSONObject(result);
                if (jsonObject.has("epg_listings")) {
                    JSONArray array = jsonObject.getJSONArray("epg_listings");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        // Only entries whose has_archive is a JSON integer equal to 1 are kept. A
                        // value sent as the string "1" fails the instanceof check.
                        if (object.has("has_archive") && object.get("has_archive") instanceof Integer) {
                            if (object.getInt("has_archive") == 1) {
                                CatchupShowModel show = new CatchupShowModel();
                                // Every show gets the playing channel's stream id, which
                                // playCatchup later puts in the timeshift URL.
                                show.setStream_id(activity.currentChannel.getLiveTVModel().getStream_id());
                                if (object.has("id")) {
                                    show.setId(object.getString("id"));
                                }
                                if (object.has("epg_id")) {
                                    show.setEpg_id(object.getString("epg_id"));
                                }
                                if (object.has("title")) {
                                    // Titles and descriptions arrive Base64-encoded and are
                                    // decoded as UTF-8 text.
                                    byte[] data = Base64.decode(object.getString("title"), Base64.DEFAULT);
                                    show.setProgramTitle(new String(data, "UTF-8"));
                                }
                                if (object.has("lang")) {
                                    show.setLang(object.getString("lang"));
                                }
                                if (object.has("description")) {
                                    byte[] data = Base64.decode(object.getString("description"), Base64.DEFAULT);
                                    show.setDescription(new String(data, "UTF-8"));
                                }
                                if (object.has("channel_id")) {
                                    show.setChannel_id(object.getString("channel_id"));
                                }
                                if (object.has("now_playing")) {
                                    show.setNow_playing(object.getInt("now_playing"));
                                }
                                if (object.has("has_archive")) {
                                    show.setHas_archive(object.getInt("has_archive"));
                                }
                                if (object.has("end")) {
                                    show.setEnd(object.getString("end"));
                                }
                                if (object.has("start")) {
                                    show.setStart(object.getString("start"));
                                }
                                if (object.has("stop_timestamp")) {
                                    show.setStop_timestamp(object.getString("stop_timestamp"));
                                }
                                if (object.has("start_timestamp")) {

                                    // Only shows that started today are listed
                                    String startDate = object.getString("start_timestamp");
                                    show.setStart_timestamp(startDate);
                                    // The start timestamp is in seconds, so it is scaled to
                                    // milliseconds before formatting. A show is kept only when its
                                    // formatted date equals today's. Entries without
                                    // start_timestamp are never added.
                                    String dateString = DebugLog.formatDate(Long.parseLong(startDate) * 1000L);
                                    DebugLog.log("catch121_date_string", String.valueOf(dateString));
                                    String currentDate = DebugLog.formatDate(System.currentTimeMillis());
                                    if (dateString != null && dateString.equals(currentDate)) {
                                        shows.add(show);
                                    }
                                }
                            }
                        }
                    }
                    // Reverses the kept shows, so the entry listed last by the server comes first.
                    Collections.reverse(shows);
                }
            } catch (JSONException | UnsupportedEncodingException e) {
                // On a parse error, shows keeps the entries added before the failure, without the
                // reversal, and onSuccess binds those.
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess() {
            catchupProgress.setVisibility(View.GONE);
            catchupEmptyText.setVisibility(View.GONE);
            populateCatchupGrid(shows);
        }

        // Hides the spinner, shows the empty text, and sets the catch-up layout to hide after five
        // seconds.
        @Override
        public void onError(String result) {
            catchupProgress.setVisibility(View.GONE);
            catchupEmptyText.setVisibility(View.VISIBLE);
            focusedView = catchupLayout;
            scheduleFocusHide();
        }

        @Override
        public HashMap getHeaders() {
            return null;
        }

        @Override
        public RequestBody getRequestBody() {
            MultipartBody body = null;
            // Sends the credentials, the action get_simple_data_table and the playing channel's
            // stream id as a multipart form.
            body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", activity.connectionInfoModel.getUsername())
                    .addFormDataPart("password", activity.connectionInfoModel.getPassword())
                    .addFormDataPart("action", "get_simple_data_table")
                    .addFormDataPart("stream_id", activity.currentChannel.getLiveTVModel().getStream_id()).build();
            return body;
        }
    };

    /**
     * Moves to the previous category in the activity's list, wrapping from the first to the last.
     * For example, with 4 categories, position 0 goes to 3. The current category is set before the
     * parental check, which checkParentalAndMove relies on. Nothing happens when the list is null
     * or the current category isn't in it.
     */
    public final void previousChannelInGroup() {
        if (activity.categoryList != null && activity.findCurrentCategoryPosition() != -1) {
            int prevPos = activity.findCurrentCategoryPosition();
            LiveChannelModel channel;
            if (prevPos == 0) {
                channel = activity.categoryList.get(activity.categoryList.size() - 1);
                activity.currentCategory = channel.getCategory_name();
            } else {
                channel = activity.categoryList.get(prevPos - 1);
                activity.currentCategory = channel.getCategory_name();
            }
            if (channel.isParental_control()) {
                checkParentalAndMove("left", channel);
            } else {
                showCategory(channel.getCategory_name());
            }
        }
    }

    public final void nextChannelInGroup() {
        if (activity.categoryList != null && activity.findCurrentCategoryPosition() != -1) {
            int prevPos = activity.findCurrentCategoryPosition();
            LiveChannelModel channel;
            // Wraps forward. With 4 categories, position 3 goes to 0.
            if (prevPos == activity.categoryList.size() - 1) {
                channel = activity.categoryList.get(0);
                activity.currentCategory = channel.getCategory_name();
            } else {
                channel = activity.categoryList.get(prevPos + 1);
                activity.currentCategory = channel.getCategory_name();
            }
            if (channel.isParental_control()) {
                checkParentalAndMove("right", channel);
            } else {
                showCategory(channel.getCategory_name());
            }
        }
    }

    /**
     * Button clicks share the 100 ms debounce. The category arrows restart the focus-hide timer.
     * The EPG button toggles the info panel only while the channel list is hidden. The channels
     * button swaps the info panel for a freshly bound list. The catch-up and menu buttons hand off
     * to the activity.
     */
    @Override
    public void onClick(View view) {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < 100) return;
        lastClickTime = SystemClock.elapsedRealtime();
        switch (view.getId()) {
            case R.id.live_group_up: {
                previousChannelInGroup();
                scheduleFocusHide();
            }
            break;
            case R.id.live_group_down: {
                nextChannelInGroup();
                scheduleFocusHide();
            }
            break;
            case R.id.btn_epg_expand: {
                if (channelListLayout.getVisibility() == View.GONE) {
                    if (epgPanel.getVisibility() == View.GONE) {
                        epgPanel.setVisibility(View.VISIBLE);
                        focusedView = epgPanel;
                        scheduleFocusHide();
                        LiveChannelWithEpgModel channel = getCurrentOrActivityChannel();
                        if (channel != null) {
                            showEpg(channel);
                        }
                    } else {
                        epgPanel.setVisibility(View.GONE);
                    }
                }
            }
            break;
            case R.id.btn_channels: {
                epgPanel.setVisibility(View.GONE);
                if (channelList != null) {
                    displayChannels(channelList);
                }
                channelListLayout.setVisibility(View.VISIBLE);
                focusedView = channelListLayout;
                scheduleFocusHide();
            }
            break;
            case R.id.btn_catch_up: {
                epgPanel.setVisibility(View.GONE);
                activity.openCatchup();
            }
            break;
            case R.id.btn_live_menu: {
                activity.openMenu();
            }
            break;
        }
    }

    /**
     * Runs before onCreateView. It captures the host activity, its connection info and the time
     * format that later steps read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (LiveTVActivity) getActivity();
        connectionInfo = activity.connectionInfoModel;
        dateFormat = PlaybackLauncher.createTimeFormat(activity);
    }


}
