/*
 * Overlays the picture-in-picture player with a channel list for the current category, an info
 * panel for one channel with up to three unfinished EPG entries, a digit-entry panel for jumping
 * to a channel, and the current channel's catch-up shows fetched from the server. Most state lives
 * on the host PipPlayer1Activity (current channel and category, category list, cached channel map,
 * connection), which this fragment reads and writes directly. Channels load on an AsyncTask into
 * channelList, and showChannels then renders them. Panels auto-hide through handler timers that
 * restart on activity, and handleKeyDown, handleBackPressed and restoreSelection are the public
 * entry points.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.DialogUtils;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.LiveTVActivity;
import com.dorvobex.iptv.player.activities.PipPlayer1Activity;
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
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.PlayerStrings;
import com.dorvobex.iptv.player.views.LiveVerticalGridView;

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

/**
 * Fragment showing the channel list, channel info and catch-up shows over the picture-in-picture player.
 * Hosted inside {@link PipPlayer1Activity}.
 */
public class PipChannelFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreate by casting getActivity(), so the fragment only works when hosted by
     * PipPlayer1Activity; any other host throws ClassCastException there.
     */
    public PipPlayer1Activity activity;
    /**
     * The activity's connection, captured once in onCreate; its uid keys every repository query,
     * and it supplies the base for external-player stream URLs.
     */
    public ConnectionInfoModel connectionInfo;

    // View references
    public RelativeLayout channelPanel;
    /**
     * Shown only while the activity is not in picture-in-picture mode; see
     * updatePipOverlayVisibility.
     */
    public View pipOverlay;
    public TextView titleText;
    public LiveVerticalGridView channelGrid;
    public ProgressBar channelsProgress;
    public TextView noChannelsText;
    public RelativeLayout infoPanel;
    public TextView channelNameText;
    public TextView channelNumberText;
    public ImageView channelLogo;
    public LinearLayout epgLayout;
    /**
     * Row 1 of the info panel holds the first programme that has not yet ended, with epgProgress
     * showing how far it has run; rows 2 and 3 hold the next two.
     */
    public TextView epgTime1Text, epgTitle1Text, epgDesc1Text;
    public ProgressBar epgProgress;
    public TextView epgTime2Text, epgTitle2Text;
    public TextView epgTime3Text, epgTitle3Text;
    public TextView noEpgText;
    /**
     * Mirrors numberBuffer while digits are typed; the delayed commit in handleDigitKey parses
     * this view's text rather than the buffer.
     */
    public TextView numberEntryText;
    public RelativeLayout numberEntryPanel;
    public View emptyView;
    public TextView emptyMessageText;
    public ImageButton backButton;
    public ImageButton menuButton;
    
    // Catchup panel references
    public RelativeLayout showsPanel;
    public TextView showsChannelNameText;
    public LiveVerticalGridView showsGrid;
    public ProgressBar showsProgress;
    public TextView noShowsText;

    /**
     * Shared debounce timestamp for onClick, channel-item clicks and catch-up clicks: a second
     * click within 100 ms of the previous one is ignored.
     */
    public long lastClickTime = 0;
    /**
     * Holds LiveChannelWithEpgModel items for the current category; it stays null until the first
     * load, and it is assigned on the AsyncTask background thread in loadChannelsForCategory.
     */
    public java.util.List channelList;
    /**
     * Index into channelList of the channel shown in the info panel; up/down keys move it with
     * wrap-around, and showChannels and hideInfoPanel reset it to the activity's playing channel.
     */
    public int selectedIndex = 0;
    /**
     * Formats EPG start and end times for the three info rows.
     */
    public SimpleDateFormat timeFormat;
    /**
     * Carries only the delayed number-entry commit, so onDestroyView can drop it with
     * removeCallbacksAndMessages(null).
     */
    public Handler numberHandler = new Handler();
    /**
     * Digits typed so far; an empty buffer marks that no entry is in progress, so the next digit
     * starts a new entry and a new commit timer.
     */
    public String numberBuffer = "";
    /**
     * The panel that hideInfoRunnable hides when the timer fires; it is reassigned whenever a
     * different panel takes over, and it is null when no panel should auto-hide.
     */
    public android.view.View focusedView = null;
    public Handler hideInfoHandler = new Handler();
    public Handler hideNumberHandler = new Handler();
    private static final long INFO_HIDE_DELAY = 5000;
    /**
     * While the grid is being dragged, both hide timers restart so panels do not vanish
     * mid-scroll; returning false lets the grid still process the touch.
     */
    public final View.OnTouchListener gridTouchListener = (view, motionEvent) -> {
        if (motionEvent.getAction() == android.view.MotionEvent.ACTION_MOVE) {
            scheduleHideNumber();
            scheduleHideInfo();
        }
        return false;
    };

    /**
     * Hides whatever focusedView refers to when the timer runs, so one timer serves the info,
     * channel and shows panels.
     */
    public Runnable hideInfoRunnable = this::hideFocusedView;
    /**
     * Despite the field name, this runnable hides infoPanel.
     */
    public Runnable hideNumberRunnable = this::hideInfoPanelView;

    /**
     * The null check covers the timer firing after every panel has been released, as hideInfoPanel
     * and hideCategoryPanel set focusedView to null.
     */
    private void hideFocusedView() {
        if (focusedView != null) {
            focusedView.setVisibility(View.GONE);
        }
    }
    private void hideInfoPanelView() {
        if (infoPanel != null) {
            infoPanel.setVisibility(View.GONE);
        }
    }
    /**
     * Uses an empty argument bundle; all inputs come from the host activity instead.
     */
    public static PipChannelFragment newInstance() {
        PipChannelFragment fragment = new PipChannelFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is non-null here because onCreate runs after attachment; the connection
        // and time format depend on it.
        activity = (PipPlayer1Activity) getActivity();
        connectionInfo = activity.connectionInfoModel;
        timeFormat = PlaybackLauncher.createTimeFormat(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before restoreState, because restoreState immediately sets text,
        // visibility and adapters on the bound views.
        View view = inflater.inflate(2131624083, container, false);
        bindViews(view);
        restoreState();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Cancelling the pending commit stops it from parsing numberEntryText and starting a
        // lookup after the views are gone; clearing the buffer makes the next digit open a fresh
        // entry.
        numberHandler.removeCallbacksAndMessages(null);
        numberBuffer = "";
        super.onDestroyView();
    }

    public boolean handleBackPressed() {
        // Any pending auto-hide is cancelled first, so a panel closed here is not re-hidden later
        // by a stale timer.
        hideInfoHandler.removeCallbacks(hideInfoRunnable);
        // Closes only the topmost visible panel, checked in the order channel list, shows, info,
        // number entry; false means nothing was open and the caller should handle back itself.
        if (channelPanel.getVisibility() == View.VISIBLE) {
            channelPanel.setVisibility(View.GONE);
            return true;
        } else if (showsPanel.getVisibility() == View.VISIBLE) {
            showsPanel.setVisibility(View.GONE);
            return true;
        } else if (infoPanel.getVisibility() == View.VISIBLE) {
            hideInfoPanel();
            return true;
        } else if (numberEntryPanel.getVisibility() == View.VISIBLE) {
            numberEntryPanel.setVisibility(View.GONE);
            return true;
        }
        return false;
    }

    /**
     * Finds the selected channel in channelList by stream_id and moves the selection there;
     * otherwise it starts a reload of the given category, then fills the info panel and, when
     * showInfo is true, makes the info panel the only visible one.
     */
    public void restoreSelection(LiveChannelWithEpgModel selectedChannel, String category, boolean showInfo) {
        // Returning early when the fragment is not attached avoids touching views that do not
        // exist yet.
        if (selectedChannel == null || !isAdded()) {
            return;
        }

        updatePipOverlayVisibility();

        if (!TextUtils.isEmpty(category)) {
            titleText.setText(category);
        }

        boolean found = false;
        // channelList is filled asynchronously, so it can be null or belong to another category
        // here; in that case found stays false and the category load below runs.
        if (channelList != null && !channelList.isEmpty()) {
            for (int i = 0; i < channelList.size(); i++) {
                LiveChannelWithEpgModel item = (LiveChannelWithEpgModel) channelList.get(i);
                // Entries lacking a channel model are skipped rather than compared, so a null
                // stream model never reaches equals.
                if (item == null || item.getLiveTVModel() == null || selectedChannel.getLiveTVModel() == null) {
                    continue;
                }
                // Both IDs are strings and equals compares their text; the first match wins, so if
                // a stream_id repeats, the lower index is chosen.
                if (item.getLiveTVModel().getStream_id().equals(selectedChannel.getLiveTVModel().getStream_id())) {
                    selectedIndex = i;
                    found = true;
                    if (channelGrid != null) {
                        channelGrid.setSelectedPosition(i);
                    }
                    break;
                }
            }
        }

        // The reload is skipped when no category is given, leaving the title and list as they are.
        if (!found && !TextUtils.isEmpty(category)) {
            setCategory(category);
        }

        showChannelInfo(selectedChannel);

        if (showInfo && infoPanel != null) {
            channelPanel.setVisibility(View.GONE);
            showsPanel.setVisibility(View.GONE);
            numberEntryPanel.setVisibility(View.GONE);
            infoPanel.setVisibility(View.VISIBLE);
            focusedView = infoPanel;
            scheduleHideInfo();
        }
    }
    // ==================== D-Pad / Key Handling ====================

    public boolean handleKeyDown(int keyCode, android.view.KeyEvent event) {
        // Key-up and repeat-style events that are not ACTION_DOWN are reported as unhandled.
        if (event.getAction() != android.view.KeyEvent.ACTION_DOWN) return false;

        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_DPAD_UP:
                return moveUpChannel();

            case android.view.KeyEvent.KEYCODE_DPAD_DOWN:
                return moveDownChannel();

            case android.view.KeyEvent.KEYCODE_DPAD_LEFT:
                return handleLeftFocus();

            case android.view.KeyEvent.KEYCODE_DPAD_RIGHT:
                return handleRightFocus();

            case android.view.KeyEvent.KEYCODE_DPAD_CENTER:
            case android.view.KeyEvent.KEYCODE_ENTER:
                // Both centre and Enter toggle between the info panel and the channel list.
                return toggleInfoPanel();

            // 0-9 keys
            case android.view.KeyEvent.KEYCODE_0:
            case android.view.KeyEvent.KEYCODE_1:
            case android.view.KeyEvent.KEYCODE_2:
            case android.view.KeyEvent.KEYCODE_3:
            case android.view.KeyEvent.KEYCODE_4:
            case android.view.KeyEvent.KEYCODE_5:
            case android.view.KeyEvent.KEYCODE_6:
            case android.view.KeyEvent.KEYCODE_7:
            case android.view.KeyEvent.KEYCODE_8:
            case android.view.KeyEvent.KEYCODE_9:
                // All ten digit keys share one handler that maps the key code to its digit.
                return handleDigitKey(keyCode);

            default:
                break;
        }
        return false;
    }

    /**
     * With no panel open, opens info for selectedIndex and reports the key as handled; with info
     * open, swaps to the rebuilt channel list and returns false, so that key is reported as
     * unconsumed; in any other state it does nothing.
     */
    private boolean toggleInfoPanel() {
        if (channelPanel.getVisibility() == View.GONE && infoPanel.getVisibility() == View.GONE && showsPanel.getVisibility() == View.GONE) {
            // Show info panel for currently selected channel
            infoPanel.setVisibility(View.VISIBLE);
            focusedView = infoPanel;
            scheduleHideInfo();
            if (channelList != null && selectedIndex < channelList.size()) {
                // Skipped when selectedIndex lies outside channelList.
                showChannelInfo((LiveChannelWithEpgModel) channelList.get(selectedIndex));
            }
            return true;
        } else if (infoPanel.getVisibility() == View.VISIBLE) {
            // Go back to channel panel
            infoPanel.setVisibility(View.GONE);
            if (channelList != null) {
                // showChannels rebuilds the adapter and resets selectedIndex to the playing
                // channel, discarding any up/down browsing done in the info panel.
                showChannels(channelList);
            }
            channelPanel.setVisibility(View.VISIBLE);
            focusedView = channelPanel;
            scheduleHideInfo();
            return false;
        }
        return false;
    }

    /**
     * Acts only when the channel list and shows panel are both hidden, leaving those panels' own
     * navigation to the grids.
     */
    private boolean moveUpChannel() {
        if (channelPanel.getVisibility() != View.GONE || showsPanel.getVisibility() != View.GONE) return false;

        if (infoPanel.getVisibility() == View.VISIBLE) {
            if (channelList != null && !channelList.isEmpty()) {
                // Wraps from the first channel to the last: with 5 channels, index 0 becomes 4.
                if (selectedIndex == 0) {
                    showChannelInfo((LiveChannelWithEpgModel) channelList.get(channelList.size() - 1));
                    selectedIndex = channelList.size() - 1;
                } else {
                    selectedIndex--;
                    showChannelInfo((LiveChannelWithEpgModel) channelList.get(selectedIndex));
                }
            }
        } else if (infoPanel.getVisibility() == View.GONE) {
            infoPanel.setVisibility(View.VISIBLE);
            focusedView = infoPanel;
            scheduleHideInfo();
            if (channelList != null && selectedIndex < channelList.size()) {
                showChannelInfo((LiveChannelWithEpgModel) channelList.get(selectedIndex));
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Mirror of moveUpChannel, except that an empty list with the info panel open reports the key
     * as unhandled.
     */
    private boolean moveDownChannel() {
        if (channelPanel.getVisibility() != View.GONE || showsPanel.getVisibility() != View.GONE) return false;

        if (infoPanel.getVisibility() == View.VISIBLE) {
            if (channelList != null && !channelList.isEmpty()) {
                // Wraps from the last channel to the first: with 5 channels, index 4 becomes 0.
                if (selectedIndex == channelList.size() - 1) {
                    showChannelInfo((LiveChannelWithEpgModel) channelList.get(0));
                    selectedIndex = 0;
                } else {
                    selectedIndex++;
                    showChannelInfo((LiveChannelWithEpgModel) channelList.get(selectedIndex));
                }
            } else {
                return false;
            }
        } else if (infoPanel.getVisibility() == View.GONE) {
            infoPanel.setVisibility(View.VISIBLE);
            focusedView = infoPanel;
            scheduleHideInfo();
            if (channelList != null && selectedIndex < channelList.size()) {
                showChannelInfo((LiveChannelWithEpgModel) channelList.get(selectedIndex));
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Left switches category only when focus is on the category switcher or on the no-channels
     * text, so an empty category can still be left; elsewhere the key is not consumed.
     */
    private boolean handleLeftFocus() {
        boolean handle = false;
        if (activity.getCurrentFocus() != null &&
                (activity.getCurrentFocus().getId() == R.id.categorySwitcher ||
                 activity.getCurrentFocus().getId() == R.id.noChannelsText)) {
            selectPreviousCategory();
            handle = true;
        }
        return handle;
    }

    /**
     * Same focus rule as handleLeftFocus, moving to the next category instead.
     */
    private boolean handleRightFocus() {
        boolean handle = false;
        if (activity.getCurrentFocus() != null &&
                (activity.getCurrentFocus().getId() == R.id.categorySwitcher ||
                 activity.getCurrentFocus().getId() == R.id.noChannelsText)) {
            selectNextCategory();
            handle = true;
        }
        return handle;
    }

    /**
     * The first digit hides the other panels, opens the entry panel and starts one 3-second commit
     * timer; later digits only append, because that branch needs an empty buffer or a hidden
     * panel. Typing 1 then 2 within 3 seconds of the first press commits "12".
     */
    private boolean handleDigitKey(int keyCode) {
        if (numberEntryPanel.getVisibility() == View.GONE || TextUtils.isEmpty(numberBuffer)) {
            hideInfoPanel();
            hideCategoryPanel();
            showsPanel.setVisibility(View.GONE);
            numberEntryPanel.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            emptyMessageText.setVisibility(View.GONE);
            // Posted on numberHandler so the pending commit is cancelled when the view is
            // destroyed.
            numberHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    DebugLog.log("channel_no123_mHandler", String.valueOf(numberHandler));
                    // The parsed number is passed to loadEpgForChannel, which uses it as the key
                    // for getLiveChannel; the buffer is cleared afterwards so the next digit
                    // starts a new entry.
                    long channelNumber = Long.parseLong(numberEntryText.getText().toString());
                    loadEpgForChannel(channelNumber);
                    numberBuffer = "";
                }
            }, 3000);
        }

        // number stays -1 for a key code outside the digit cases, and then nothing is appended.
        int number = -1;
        switch (keyCode) {
            case android.view.KeyEvent.KEYCODE_0: number = 0; break;
            case android.view.KeyEvent.KEYCODE_1: number = 1; break;
            case android.view.KeyEvent.KEYCODE_2: number = 2; break;
            case android.view.KeyEvent.KEYCODE_3: number = 3; break;
            case android.view.KeyEvent.KEYCODE_4: number = 4; break;
            case android.view.KeyEvent.KEYCODE_5: number = 5; break;
            case android.view.KeyEvent.KEYCODE_6: number = 6; break;
            case android.view.KeyEvent.KEYCODE_7: number = 7; break;
            case android.view.KeyEvent.KEYCODE_8: number = 8; break;
            case android.view.KeyEvent.KEYCODE_9: number = 9; break;
        }
        DebugLog.log("channel_no123_number", String.valueOf(number));
        DebugLog.log("channel_no123_number_text", String.valueOf(numberBuffer));

        if (number != -1) {
            numberBuffer = numberBuffer + String.valueOf(number);
            DebugLog.log("channel_no123_number_text_1111", String.valueOf(numberBuffer));
            numberEntryText.setText(numberBuffer);
        }
        return true;
    }

    // ==================== Category Navigation ====================

    private void selectPreviousCategory() {
        // Nothing happens without a category list or when the activity cannot locate its current
        // category (index -1).
        if (activity.categoryList == null || activity.getCurrentCategoryIndex() == -1) return;
        LiveChannelModel channelModel;
        int index = activity.getCurrentCategoryIndex();
        // Wraps backwards: with 4 categories, index 0 moves to the category at index 3.
        if (index == 0) {
            channelModel = (LiveChannelModel) activity.categoryList.get(activity.categoryList.size() - 1);
            // activity.currentCategory changes before the parental check, so it already names the
            // new category while the PIN dialog is open.
            activity.currentCategory = channelModel.getCategory_name();
        } else {
            channelModel = (LiveChannelModel) activity.categoryList.get(index - 1);
            activity.currentCategory = channelModel.getCategory_name();
        }
        // A parental-controlled category is loaded only after the dialog is confirmed, through
        // handleParentalCategory.
        if (channelModel.isParental_control()) {
            handleParentalCategory("right", channelModel);
        }else{
            setCategory(channelModel.getCategory_name());
        }
    }

    private void selectNextCategory() {
        if (activity.categoryList == null || activity.getCurrentCategoryIndex() == -1) return;
        LiveChannelModel channelModel;
        int index = activity.getCurrentCategoryIndex();
        // Wraps forwards: with 4 categories, index 3 moves to index 0.
        if (index == activity.categoryList.size() - 1) {
            channelModel = (LiveChannelModel) activity.categoryList.get(0);
            activity.currentCategory = channelModel.getCategory_name();
        } else {
            channelModel = (LiveChannelModel) activity.categoryList.get(index + 1);
            activity.currentCategory = channelModel.getCategory_name();
        }
        if (channelModel.isParental_control()) {
            handleParentalCategory("right", channelModel);
        }else{
            setCategory(channelModel.getCategory_name());
        }
    }

    /**
     * A null name is ignored; otherwise the title updates at once and the channels load
     * asynchronously.
     */
    private void setCategory(String categoryName) {
        if (categoryName != null) {
            titleText.setText(categoryName);
            loadChannelsForCategory(categoryName);
        }
    }

    // ==================== Schedule helpers ====================

    private void scheduleHideInfo() {
        // Removing before posting keeps a single pending hide, so each call restarts the
        // five-second countdown instead of stacking timers.
        hideInfoHandler.removeCallbacks(hideInfoRunnable);
        hideInfoHandler.postDelayed(hideInfoRunnable, INFO_HIDE_DELAY);
    }

    private void scheduleHideNumber() {
        hideNumberHandler.removeCallbacks(hideNumberRunnable);
        hideNumberHandler.postDelayed(hideNumberRunnable, INFO_HIDE_DELAY);
    }

    // ==================== Private Methods ====================

    private void restoreState() {
        // Starts the category load first, then restores the activity's channel without forcing the
        // info panel open.
        setCategory(activity.currentCategory);
        restoreSelection(activity.currentChannel, activity.currentCategory, false);
        // A static flag set outside this fragment requests that catch-up opens as soon as the view
        // is ready; openCatchup clears it so it fires once.
        if (LiveTVActivity.openCatchupOnStart) {
            openCatchup();
        }
        // Both timers start even if nothing is visible yet, so any panel shown during restore
        // hides after five seconds.
        scheduleHideInfo();
        scheduleHideNumber();
    }

    private void bindViews(View view) {
        channelPanel = view.findViewById(R.id.channelPanel);
        infoPanel = view.findViewById(R.id.infoPanel);
        // The info panel starts hidden; it is shown only through keys, clicks, number entry or
        // restoreSelection with showInfo.
        infoPanel.setVisibility(View.GONE);
        pipOverlay = view.findViewById(R.id.pipOverlay);
        titleText = view.findViewById(R.id.titleText);
        ImageView leftArrow = view.findViewById(R.id.leftArrow);
        ImageView rightArrow = view.findViewById(R.id.rightArrow);
        channelGrid = view.findViewById(R.id.channelGrid);
        channelsProgress = view.findViewById(R.id.channelsProgress);
        noChannelsText = view.findViewById(R.id.noChannelsText);
        channelNameText = view.findViewById(R.id.channelNameText);
        channelNumberText = view.findViewById(R.id.channelNumberText);
        channelLogo = view.findViewById(R.id.channelLogo);
        epgLayout = view.findViewById(R.id.epgLayout);
        epgTime1Text = view.findViewById(R.id.epgTime1);
        epgTitle1Text = view.findViewById(R.id.epgTitle1);
        epgDesc1Text = view.findViewById(R.id.epgDesc1);
        epgProgress = view.findViewById(R.id.epgProgress);
        View toggleInfoBtn = view.findViewById(R.id.toggleInfoBtn);
        epgTime2Text = view.findViewById(R.id.epgTime2);
        epgTitle2Text = view.findViewById(R.id.epgTitle2);
        epgTime3Text = view.findViewById(R.id.epgTime3);
        epgTitle3Text = view.findViewById(R.id.epgTitle3);
        noEpgText = view.findViewById(R.id.noEpgText);
        ImageView backArrowIcon = view.findViewById(R.id.backArrowIcon);
        numberEntryPanel = view.findViewById(R.id.numberEntryPanel);
        numberEntryText = view.findViewById(R.id.numberEntryText);
        emptyView = view.findViewById(R.id.emptyView);
        emptyMessageText = view.findViewById(R.id.emptyMessageText);
        menuButton = view.findViewById(R.id.menuButton);
        
        // Catchup panel references
        showsPanel = view.findViewById(R.id.showsPanel);
        showsChannelNameText = view.findViewById(R.id.showsChannelNameText);
        showsGrid = view.findViewById(R.id.showsGrid);
        showsProgress = view.findViewById(R.id.showsProgress);
        noShowsText = view.findViewById(R.id.noShowsText);

        // Touch handling is attached to the channel grid only, not to the shows grid.
        channelGrid.setOnTouchListener(gridTouchListener);

        backButton = view.findViewById(R.id.backButton);
        backButton.setOnClickListener(this);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        toggleInfoBtn.setOnClickListener(this);
        backArrowIcon.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        // A long press on the info toggle opens the activity's options menu and reports the long
        // click as not consumed.
        toggleInfoBtn.setOnLongClickListener(v -> {
            showOptionsMenu(v);
            return false;
        });

        // On TV-style devices the on-screen back button is hidden, as navigation comes from the
        // remote.
        boolean tvModePip = PlaybackLauncher.detectTvMode(activity);
        if (tvModePip) {
            backButton.setVisibility(View.GONE);
        }
    }
    @Override
    public void onClick(View v) {
        // Debounce: a click arriving less than 100 ms after the previous accepted one, for example
        // 60 ms later, is dropped.
        if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
        lastClickTime = SystemClock.elapsedRealtime();

        if (v.getId() == R.id.backButton) {
            // The info panel is hidden before the activity handles back, so it does not stay over
            // the next screen.
            infoPanel.setVisibility(View.GONE);
            activity.onBackButtonClick();
        } else if (v.getId() == R.id.leftArrow) {
            selectPreviousCategory();
            scheduleHideInfo();
        } else if (v.getId() == R.id.rightArrow) {
            selectNextCategory();
            scheduleHideInfo();
        } else if (v.getId() == R.id.toggleInfoBtn) {
            // The toggle does nothing while the channel list is open.
            if (channelPanel.getVisibility() == View.GONE) {
                if (infoPanel.getVisibility() == View.GONE) {
                    infoPanel.setVisibility(View.VISIBLE);
                    focusedView = infoPanel;
                    scheduleHideInfo();
                    if (channelList != null && activity.getCurrentChannelIndex(channelList) != -1) {
                        // Shows the activity's current channel, not selectedIndex, when
                        // getCurrentChannelIndex finds it in channelList.
                        showChannelInfo((LiveChannelWithEpgModel) channelList.get(activity.getCurrentChannelIndex(channelList)));
                    }
                } else {
                    infoPanel.setVisibility(View.GONE);
                }
            }
        } else if (v.getId() == R.id.backArrowIcon) {
            infoPanel.setVisibility(View.GONE);
            if (channelList != null) {
                showChannels(channelList);
            }
            channelPanel.setVisibility(View.VISIBLE);
            focusedView = channelPanel;
            scheduleHideInfo();
        } else if (v.getId() == R.id.menuButton) {
            activity.onMenuButtonClick();
        }
    }

    /**
     * The returned value is not used by the long-click listener that calls it.
     */
    private boolean showOptionsMenu(View anchor) {
        activity.openOptionsMenu();
        return false;
    }

    // ==================== Channel Loading ====================

    public void showChannelInfo(LiveChannelWithEpgModel livem) {
        if (livem != null) {

            LiveChannelModel channelModel = livem.getLiveTVModel();
            channelNameText.setText(channelModel.getName());
            // The channel number is cast to int before display, so any fractional part is dropped.
            channelNumberText.setText(String.valueOf((int) channelModel.getNum()));

            // The same drawable is used while the logo loads and when it fails, so the logo view
            // is never left showing the previous channel's image.
            BaseRequestOptions options = new RequestOptions()
                    .placeholder(2131231303)
                    .error(2131231303);
            Glide.with(activity).load(channelModel.getStream_icon()).apply(options).into(channelLogo);

            if (livem.getEpg_list() != null && livem.getEpg_list().size() > 0) {
                noEpgText.setVisibility(View.GONE);
                epgLayout.setVisibility(View.VISIBLE);
                // All rows are cleared first so a channel with fewer than three remaining
                // programmes shows no text left over from the previous channel; if every entry has
                // ended, the layout stays visible with these empty rows.
                epgTitle1Text.setText("");
                epgDesc1Text.setText("");
                epgTime1Text.setText("");
                epgProgress.setProgress(0);
                epgTitle2Text.setText("");
                epgTime2Text.setText("");
                epgTitle3Text.setText("");
                epgTime3Text.setText("");
                int count = 0;
                for (int i = 0; i < livem.getEpg_list().size(); i++) {
                    EPGModel epg = (EPGModel) livem.getEpg_list().get(i);
                    // Times are compared in milliseconds against System.currentTimeMillis, re-read
                    // for each entry.
                    long currentTime = System.currentTimeMillis();
                    if (epg.getEnd_time() <= currentTime) continue;

                    if (count == 0) {
                        count++;
                        epgTitle1Text.setText(epg.getProgramme_title());
                        epgDesc1Text.setText(epg.getProgramme_desc());
                        epgTime1Text.setText(String.format("%s - %s", timeFormat.format(Long.valueOf(epg.getStart_time())), timeFormat.format(Long.valueOf(epg.getEnd_time()))));
                        long startTime = epg.getStart_time();
                        long endTime = epg.getEnd_time();
                        // Progress is elapsed over total time: a programme running 10:00 to 11:00,
                        // viewed at 10:15, gets max 3,600,000 and progress 900,000.
                        long duration = endTime - startTime;
                        long elapsed = currentTime - startTime;
                        epgProgress.setMax((int) duration);
                        epgProgress.setProgress((int) elapsed);
                    } else if (count == 1) {
                        count++;
                        epgTitle2Text.setText(epg.getProgramme_title());
                        epgTime2Text.setText(String.format("%s - %s", timeFormat.format(Long.valueOf(epg.getStart_time())), timeFormat.format(Long.valueOf(epg.getEnd_time()))));
                    } else if (count == 2) {
                        epgTitle3Text.setText(epg.getProgramme_title());
                        epgTime3Text.setText(String.format("%s - %s", timeFormat.format(Long.valueOf(epg.getStart_time())), timeFormat.format(Long.valueOf(epg.getEnd_time()))));
                        // Stops after the third row, so only the first three programmes that have
                        // not ended are shown.
                        break;
                    }
                }
            } else {
                noEpgText.setVisibility(View.VISIBLE);
                epgLayout.setVisibility(View.GONE);
            }
        }
    }

    public final void updatePipOverlayVisibility() {
        if (pipOverlay == null) {
            return;
        }
        // The overlay is hidden in picture-in-picture mode and shown otherwise, including when
        // activity is null.
        pipOverlay.setVisibility(activity != null && activity.isInPictureInPictureMode() ? View.GONE : View.VISIBLE);
    }

    /**
     * Closing the info panel drops any up/down browsing: selectedIndex returns to the playing
     * channel when it is found in channelList.
     */
    private void hideInfoPanel() {
        infoPanel.setVisibility(View.GONE);
        focusedView = null;
        if (channelList != null) {
            int poss = activity.getCurrentChannelIndex(channelList);
            if (poss != -1) {
                selectedIndex = poss;
            }
        }
    }

    private void hideCategoryPanel() {
        focusedView = null;
        channelPanel.setVisibility(View.GONE);
        // Cancelling the hide timer here stops it from later hiding a panel that was opened
        // instead.
        hideInfoHandler.removeCallbacks(hideInfoRunnable);
    }

    /**
     * Builds a new adapter on every call, marking the activity's current channel and category,
     * then selects and focuses that channel; an empty or null list shows the no-channels message.
     */
    private void showChannels(final java.util.List arrayList) {

        // A one-element array lets the anonymous selection listener replace the highlighted row
        // between callbacks.
        final android.view.View[] focusedItem = {null};
        if (arrayList != null && arrayList.size() > 0) {
            channelGrid.setVisibility(View.VISIBLE);
            noChannelsText.setVisibility(View.GONE);
            titleText.setText(activity.currentCategory);

            ClassicChannelAdapter adapter = new ClassicChannelAdapter(activity, arrayList, activity.currentChannel, true, false, activity.currentCategory, new ClassicChannelAdapter.adapterInterface() {
                @Override
                public void onItemClick(RecyclerView.ViewHolder holder, LiveChannelModel livem, int position) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                    lastClickTime = SystemClock.elapsedRealtime();
                    // A tap plays with the built-in player; onPlayerSelected passes a player
                    // chosen elsewhere in the adapter.
                    playChannel(arrayList, livem, position, PlayerStrings.builtInPlayerName);
                }

                @Override
                public void onSearchRequested() { }

                @Override
                public void onPlayerSelected(RecyclerView.ViewHolder holder, LiveChannelModel livem, int position, String player) {
                    playChannel(arrayList, livem, position, player);
                }

                @Override
                public boolean onItemLongClick(RecyclerView.ViewHolder holder, int position) { return false; }

                @Override
                public void onMenuRequested() {
                    activity.openOptionsMenu();
                }
            }, null);

            // TV mode uses the leanback grid with one column and no wrap-around; otherwise a
            // one-column GridLayoutManager replaces its layout.
            boolean tvMode = PlaybackLauncher.detectTvMode(activity);
            if (tvMode) {
                channelGrid.setNumColumns(1);
                channelGrid.setLoop(false);
            } else {
                androidx.recyclerview.widget.GridLayoutManager gridLayoutManager = new androidx.recyclerview.widget.GridLayoutManager(activity, 1);
                channelGrid.setLayoutManager(gridLayoutManager);
            }
            // Keeping focus after layout stops focus from leaving the grid when a new adapter is
            // set.
            channelGrid.setPreserveFocusAfterLayout(true);
            channelGrid.setAdapter(adapter);

            // When the playing channel is not in this list (index -1), the selection and
            // selectedIndex stay where they were.
            int pos = activity.getCurrentChannelIndex(arrayList);
            if (pos != -1) {
                channelGrid.setSelectedPosition(pos);
                selectedIndex = pos;
            }

            channelGrid.setOnChildViewHolderSelectedListener(new androidx.leanback.widget.OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                    // Only one row carries the selected state: the previous row is cleared before
                    // the new one is marked, and the info panel follows the selection with a
                    // restarted hide timer.
                    if (focusedItem[0] != null) focusedItem[0].setSelected(false);
                    focusedItem[0] = ((ClassicChannelAdapter.ChannelViewHolder) child).itemLayout;
                    focusedItem[0].setSelected(true);
                    showChannelInfo((LiveChannelWithEpgModel) arrayList.get(position));
                    scheduleHideInfo();
                }
            });

            channelGrid.requestFocus();
            // Shows the playing channel's info after the list is set up, even if the grid
            // selection is elsewhere.
            showChannelInfo(activity.currentChannel);
        } else {
            channelGrid.setVisibility(View.GONE);
            noChannelsText.setVisibility(View.VISIBLE);
            // Focusing the no-channels text keeps left/right category switching working, since
            // handleLeftFocus and handleRightFocus accept that view.
            noChannelsText.requestFocus();
        }
    }

    /**
     * Built-in playback updates the activity's current channel and category and lets the activity
     * play; any other player name opens an external player on a stream URL.
     */
    private void playChannel(java.util.List arrayList, LiveChannelModel livem, int position, String player) {
        selectedIndex = position;
        if (livem != null) {
            if (player.equals(PlayerStrings.builtInPlayerName)) {
                activity.currentChannel = (LiveChannelWithEpgModel) arrayList.get(position);
                activity.currentCategory = livem.getCategory_name();
                activity.playChannel(activity.currentChannel.getLiveTVModel());
            } else {
                String streamUrl;
                // A stream_id containing "http" is treated as a full URL; otherwise a live URL is
                // built from the connection and the stored stream format.
                if (livem.getStream_id().contains("http")) {
                    streamUrl = livem.getStream_id();
                } else {
                    String type = "live";
                    streamUrl = PlaybackLauncher.buildStreamUrl(activity, connectionInfo, type, livem.getStream_id(), MyApplication.getInstance().getPrefManager().getStreamFormat());
                }
                // When no URL can be built, no player is started.
                if (streamUrl != null) {
                    PlaybackLauncher.openExternalPlayer(activity, player, streamUrl);
                }
            }
        }
    }
      
    /**
     * Uses the activity's cached category map when it has the category, and otherwise queries the
     * repository with the activity's sort order and filter; channelList is written in the
     * background and read only after onPostExecute runs.
     */
    private void loadChannelsForCategory(String categoryName) {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                channelsProgress.setVisibility(View.VISIBLE);
                noChannelsText.setVisibility(View.GONE);
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // Without a connection, channelList keeps its previous value, so the last list is
                // shown again.
                if (connectionInfo != null) {
                    if (activity.categoryChannelsMap != null && activity.categoryChannelsMap.containsKey(categoryName)) {
                        channelList = (List) activity.categoryChannelsMap.get(categoryName);
                    } else {
                        channelList = ContentRepository.initialize(activity).getLiveChannelsByCategory(connectionInfo.getUid(), categoryName, activity.channelSortOrder, activity.channelFilter);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                channelsProgress.setVisibility(View.GONE);
                // When nothing is playing yet, the first channel of the loaded list becomes
                // current and starts, which is how playback begins on first load.
                if (channelList != null && channelList.size() > 0 && activity.currentChannel == null) {
                    activity.currentChannel = (LiveChannelWithEpgModel) channelList.get(0);
                    activity.playChannel(activity.currentChannel.getLiveTVModel());
                }
                showChannels(channelList);
            }
        }.execute();
    }

    // ==================== Number Entry Helpers ====================
 
    private void loadEpgForChannel(final long streamId) {
        new AsyncTask<Void, Void, Void>() {
            LiveChannelWithEpgModel channelWithEpgModel;
            @Override
            protected Void doInBackground(Void... voids) {
                ContentRepository contentRepository = ContentRepository.initialize(activity);
                channelWithEpgModel = contentRepository.getLiveChannel(connectionInfo.getUid(), streamId);
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);
                DebugLog.log("channel_no123_", String.valueOf(channelWithEpgModel));
                if (channelWithEpgModel != null) {
                    numberEntryPanel.setVisibility(View.GONE);
                    activity.currentChannel = channelWithEpgModel;
                    showChannelInfo(activity.currentChannel);
                    infoPanel.setVisibility(View.VISIBLE);
                    focusedView = infoPanel;
                    scheduleHideInfo();
                    // Sync category
                    activity.currentCategory = channelWithEpgModel.getLiveTVModel().getCategory_name();
                    loadChannelsForCategory(activity.currentCategory);
                } else {
                    // emptyView and its message stay visible after the panel closes until the next
                    // digit entry hides them.
                    emptyView.setVisibility(View.VISIBLE);
                    emptyMessageText.setVisibility(View.VISIBLE);
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            DebugLog.log("channel_no123_", String.valueOf(channelWithEpgModel));
                            numberEntryPanel.setVisibility(View.GONE);
                        }
                    }, 2000);
                }
            }
        }.execute();
    }

    // ==================== Categories ====================

    private void handleParentalCategory(final String leftRight, final LiveChannelModel model) {
        if (model != null && model.isParental_control()) {
            DialogUtils.showParentalDialog(activity, new CustomInterface.onParentalListener() {
                @Override
                public void onParentalConfirmed(Dialog dialog) {
                    setCategory(model.getCategory_name());
                }

                @Override
                public void onParentalCancelled(Dialog dialog) {
                    if (leftRight.equals("left")) {
                        handleLeftFocus();
                    } else if (leftRight.equals("right")) {
                        handleRightFocus();
                    }
                }
            });
        } else {
            if (leftRight.equals("left")) {
                handleLeftFocus();
            } else if (leftRight.equals("right")) {
                handleRightFocus();
            }
        }
    }
    // ==================== Catchup Logic ====================

    private void openCatchup() {
        // The flag is cleared before the null check, so a missing current channel also cancels the
        // pending request.
        LiveTVActivity.openCatchupOnStart = false;
        if (activity.currentChannel != null) {
            // The channel list and info panel are hidden so the shows panel is the only one
            // visible while the request runs.
            activity.startCatchup(activity.currentChannel);
            showsPanel.setVisibility(View.VISIBLE);
            channelPanel.setVisibility(View.GONE);
            infoPanel.setVisibility(View.GONE);
            showsChannelNameText.setText(activity.currentChannel.getLiveTVModel().getName());
            
            String url = activity.connectionInfoModel.getDomain_url() + "/player_api.php";
            DebugLog.log("catch121_url", url);
            // The callback builds the request body and parses the reply; the request posts to the
            // server's player_api.php.
            CustomApiCallerAsyncTask task = new CustomApiCallerAsyncTask(activity, 11111, url, epgCallback);
            task.execute();
        }
    }

    /**
     * Holds the parsed shows between onResponseBody and onSuccess through its arrayList field,
     * which each response replaces.
     */
    public CustomApiCallerAsyncTask.AsyncInterface epgCallback = new CustomApiCallerAsyncTask.AsyncInterface() {
        ArrayList<CatchupShowModel> arrayList;
        @Override
        public void onStart() {
            showsProgress.setVisibility(View.VISIBLE);
        }

        @Override
        public RequestBody getRequestBody() {
            // Sends a multipart form with the account credentials, the action name and the current
            // channel's stream_id.
            return new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("username", activity.connectionInfoModel.getUsername())
                    .addFormDataPart("password", activity.connectionInfoModel.getPassword())
                    .addFormDataPart("action", "get_simple_data_table")
                    .addFormDataPart("stream_id", activity.currentChannel.getLiveTVModel().getStream_id())
                    .build();
        }

        @Override
        public HashMap<String, String> getHeaders() {
            return null;
        }

        @Override
        public void onResponseBody(String responseBody) {
            // The list is created before parsing, so a JSON or encoding error leaves the entries
            // added before the failure and onSuccess still receives a non-null list.
            arrayList = new ArrayList<>();
            try {
                JSONObject jSONObject = new JSONObject(responseBody);
                if (jSONObject.has("epg_listings")) {
                    JSONArray jSONArray = jSONObject.getJSONArray("epg_listings");
                    for (int i = 0; i < jSONArray.length(); i++) {
                        JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                        if (jSONObject2.has("has_archive")) {
                            Object obj = jSONObject2.get("has_archive");
                            // Only entries whose has_archive is a JSON integer equal to 1 are
                            // kept; a string "1" fails the instanceof check and is skipped.
                            if (obj instanceof Integer && jSONObject2.getInt("has_archive") == 1) {
                                CatchupShowModel catchModel = new CatchupShowModel();
                                catchModel.setStream_id(activity.currentChannel.getLiveTVModel().getStream_id());
                                if (jSONObject2.has("id")) {
                                    catchModel.setId(jSONObject2.getString("id"));
                                }
                                if (jSONObject2.has("epg_id")) {
                                    catchModel.setEpg_id(jSONObject2.getString("epg_id"));
                                }
                                if (jSONObject2.has("title")) {
                                    String eventName = jSONObject2.getString("title");
                                    // title and description are Base64 text, decoded and read as
                                    // UTF-8.
                                    byte[] data = Base64.decode(eventName, Base64.DEFAULT);
                                    String eventNameEncode = new String(data, "UTF-8");
                                    catchModel.setProgramTitle(eventNameEncode);
                                }
                                if (jSONObject2.has("lang")) {
                                    catchModel.setLang(jSONObject2.getString("lang"));
                                }
                                if (jSONObject2.has("description")) {
                                    String eventName = jSONObject2.getString("description");
                                    byte[] data = Base64.decode(eventName, Base64.DEFAULT);
                                    String descriptionEncode = new String(data, "UTF-8");
                                    catchModel.setDescription(descriptionEncode);
                                }
                                if (jSONObject2.has("channel_id")) {
                                    catchModel.setChannel_id(jSONObject2.getString("channel_id"));
                                }
                                if (jSONObject2.has("now_playing")) {
                                    catchModel.setNow_playing(jSONObject2.getInt("now_playing"));
                                }
                                if (jSONObject2.has("has_archive")) {
                                    catchModel.setHas_archive(jSONObject2.getInt("has_archive"));
                                }
                                if (jSONObject2.has("end")) {
                                    catchModel.setEnd(jSONObject2.getString("end"));
                                }
                                if (jSONObject2.has("start")) {
                                    catchModel.setStart(jSONObject2.getString("start"));
                                }
                                if (jSONObject2.has("stop_timestamp")) {
                                    catchModel.setStop_timestamp(jSONObject2.getString("stop_timestamp"));
                                }
                                // An entry without start_timestamp is never added, because the add
                                // happens only inside this branch.
                                if (jSONObject2.has("start_timestamp")) {
                                    String strLong = jSONObject2.getString("start_timestamp");
                                    catchModel.setStart_timestamp(strLong);

                                    // start_timestamp is in seconds and is multiplied by 1000; a
                                    // value of 3600 becomes 3,600,000 ms. The entry is kept only
                                    // when DebugLog.formatDate returns the same string for it as
                                    // for the current time.
                                    String date_string = DebugLog.formatDate(Long.parseLong(strLong) * 1000);
                                    DebugLog.log("catch121_date_string", String.valueOf(date_string));
                                    String date_string2 = DebugLog.formatDate(System.currentTimeMillis());
                                    if (date_string != null && date_string.equals(date_string2)) {
                                        arrayList.add(catchModel);
                                    }
                                }
                            }
                        }
                    }
                    // The kept shows are reversed from the server's order; this happens only when
                    // epg_listings was present and parsing completed.
                    Collections.reverse(arrayList);
                }
            } catch (JSONException e2) {
                e2.printStackTrace();
            } catch (UnsupportedEncodingException e3) {
                e3.printStackTrace();
            }
        }

        @Override
        public void onSuccess() {
            showsProgress.setVisibility(View.GONE);
            noShowsText.setVisibility(View.GONE);
            showCatchupShows(arrayList);
        }

        @Override
        public void onError(String error) {
            showsProgress.setVisibility(View.GONE);
            noShowsText.setVisibility(View.VISIBLE);
            // On failure the shows panel gets the auto-hide timer, so the no-shows message
            // disappears after five seconds.
            focusedView = showsPanel;
            scheduleHideInfo();
        }
    };

    /**
     * A null or empty list shows "No Shows Found." with focus on it; otherwise the grid gets a new
     * adapter and selects the first show.
     */
    private void showCatchupShows(final ArrayList<CatchupShowModel> arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            showsGrid.setVisibility(View.VISIBLE);
            noShowsText.setVisibility(View.GONE);
            
            CatchupShowAdapter adapter = new CatchupShowAdapter(activity, arrayList, true, new CatchupShowAdapter.adpterInterface() {
                @Override
                public void onItemClick(CatchupShowAdapter.ShowViewHolder viewHolder, int position) {
                    // Same 100 ms debounce and shared lastClickTime as the channel clicks.
                    if (SystemClock.elapsedRealtime() - lastClickTime < 100) return;
                    lastClickTime = SystemClock.elapsedRealtime();
                    
                    CatchupShowModel model = arrayList.get(position);
                    playCatchup(model);
                }

                @Override
                public void onItemSelected(CatchupShowAdapter.ShowViewHolder viewHolder, int position) {}
            });
            
            showsGrid.setOnChildViewHolderSelectedListener(new androidx.leanback.widget.OnChildViewHolderSelectedListener() {
                @Override
                public void onChildViewHolderSelected(RecyclerView parent, RecyclerView.ViewHolder child, int position, int subposition) {
                    super.onChildViewHolderSelected(parent, child, position, subposition);
                }
            });

            // TV mode uses the leanback grid with one column; otherwise a LinearLayoutManager is
            // set.
            boolean tvMode = PlaybackLauncher.detectTvMode(activity);
            if (tvMode) {
                showsGrid.setNumColumns(1);
            } else {
                showsGrid.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(activity));
            }
            showsGrid.setAdapter(adapter);
            showsGrid.setSelectedPosition(0);
        } else {
            showsGrid.setVisibility(View.GONE);
            noShowsText.setVisibility(View.VISIBLE);
            noShowsText.setText("No Shows Found.");
            noShowsText.requestFocus();
        }
    }

    /**
     * Builds a timeshift URL from the show's start and length and opens it in VideoPlayerActivity;
     * a null model, or a timestamp of -1, starts nothing.
     */
    private void playCatchup(CatchupShowModel model) {
        if (model != null) {
            long startTimestamp = Long.parseLong(model.getStart_timestamp());
            long stopTimestamp = Long.parseLong(model.getStop_timestamp());
            
            if (startTimestamp != -1L && stopTimestamp != -1L) {
                // Timestamps are in seconds and the duration is sent in minutes: start 1000 and
                // stop 4600 give 3600 seconds, so a duration of 60.
                long duration = (stopTimestamp - startTimestamp) / 60L;
                // The start text is converted from "yyyy-MM-dd HH:mm:ss" to the "yyyy-MM-dd:HH-mm"
                // form placed in the start parameter.
                String startTime = DebugLog.convertDateFormat(model.getStart(), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd:HH-mm");
                
                DebugLog.log("catchplay12_duration", String.valueOf(duration));
                DebugLog.log("catchplay12_startTime", String.valueOf(startTime));
                
                if (activity.connectionInfoModel != null) {
                    // Only the password is URI-encoded; the username and stream id are appended as
                    // they are.
                    String url = activity.connectionInfoModel.getDomain_url() + "/streaming/timeshift.php?username=" + activity.connectionInfoModel.getUsername() + "&password=" + Uri.encode(activity.connectionInfoModel.getPassword()) + "&stream=" + model.getStream_id() + "&start=" + startTime + "&duration=" + duration;
                    // The player starts only when the assembled URL contains "http", which depends
                    // on the connection's domain URL.
                    if (url.contains("http") || url.contains("https")) {
                        PlayerModel playerModel = new PlayerModel();
                        playerModel.setMedia_name(model.getProgramTitle());
                        playerModel.setMedia_url(url);
                        Intent intent = new Intent(activity, VideoPlayerActivity.class);
                        intent.putExtra("player_model", playerModel);
                        activity.startActivity(intent);
                    }
                }
            }
        }
    }
}
