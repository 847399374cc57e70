/*
 * Drives a programme-guide screen inside the live TV activity. It shows a side list of channel
 * categories and a grid of channels with their programmes for the chosen category, and fills the
 * grid from the activity's cache or from a background repository query. A category choice flows
 * from switchCategory through openCategory to selectCategory, which takes a new request id so only
 * the newest load reaches onEpgLoaded. Much state lives on the host activity (current category,
 * current channel, playing URL) and is read and written here. On TV devices Back is split across
 * key-down and key-up with a long-press timer, and a minute-aligned handler refreshes the
 * programme details while the fragment is resumed.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.DialogUtils;
import app.playback.PlaybackLauncher;

import app.dao.ContentRepository;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.FocusFinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.CatchupActivity;
import com.dorvobex.iptv.player.activities.GlobalSearchActivity;
import com.dorvobex.iptv.player.activities.LiveTVActivity;
import com.dorvobex.iptv.player.activities.MovieSeriesDetailActivity;
import com.dorvobex.iptv.player.activities.PipPlayer1Activity;
import com.dorvobex.iptv.player.adapters.CategoryAdapter;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.casting.CastManager;
import com.dorvobex.iptv.player.common.CustomInterface$onParentalListener;
import com.dorvobex.iptv.player.epg.EPGView;
import com.dorvobex.iptv.player.models.BaseModel;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.ExternalPlayerModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.models.SeriesModel;
import com.dorvobex.iptv.player.models.VodModel;
import com.dorvobex.iptv.player.services.RecordingService;
import com.dorvobex.iptv.player.utils.AppReviewManager;
import com.dorvobex.iptv.player.utils.DebugLog;
import com.dorvobex.iptv.player.utils.FocusHelper;
import com.dorvobex.iptv.player.utils.OverlayHelper;
import com.dorvobex.iptv.player.utils.PlayerStrings;
import com.dorvobex.iptv.player.views.LiveVerticalGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements the click listener so one onClick serves the back button, the group title, the menu
 * button, the category overlay and the guide container.
 */
public class LiveEPGFragment extends Fragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Shared through lastClickTime by category clicks, programme selection and onClick, so an
     * accepted click in any of them drops every other click that arrives within the next 100 ms.
     */
    private static final long CLICK_DEBOUNCE_MS = 100;
    public String firstParam;
    public String secondParam;

    /**
     * Set by casting getActivity() in onCreate, so this fragment must be hosted by LiveTVActivity;
     * any other host fails with a ClassCastException.
     */
    public LiveTVActivity liveTvActivity;
    public ConnectionInfoModel connectionInfo;

    // Views
    public TextView titleText;
    public TextView subtitleText;
    public LinearLayout castPanel;
    public RelativeLayout contentLayout;
    public FrameLayout overlayLayout;
    public ImageView backButton;
    public TextView groupTitle;
    public TextView noEpgView;
    public LinearLayout programDetailsPanel;
    public TextView programTime;
    public TextView programTitle;
    public TextView programDescription;
    public TextView categoryLabel;
    public TextView timeRemaining;
    public ProgressBar programProgress;
    public LinearLayout categoryPanel;
    public TextView toolbarTitle;
    public View categoryOverlay;
    public ImageView menuButton;
    public LiveVerticalGridView categoryList;
    public EPGView epgView;
    public ProgressBar loadingBar;
    public View epgContainer;
    public LinearLayout bottomPanel;
    public ProgressBar initialProgress;

    // Category grid
    public CategoryAdapter categoryAdapter;
    /**
     * Replaced with a fresh copy on each showCategoryList; adapter click positions index into it,
     * and an empty list makes hasCategories false, which disables the groups panel.
     */
    public List categoryItems = new ArrayList<>();

    /**
     * SystemClock.elapsedRealtime() of the last accepted click, not wall time, so clock changes do
     * not affect the debounce.
     */
    public long lastClickTime = 0;

    /**
     * At most one category load is tracked; a new load cancels the previous one, and onDestroyView
     * cancels whatever is still running.
     */
    public AsyncTask loadTask;

    /**
     * Raw list of LiveChannelWithEpgModel for the shown category; channel indices from guide
     * callbacks and from the popup menu index into it. It is null before the first load finishes.
     */
    public List epgChannels;
    /**
     * True while the category panel is shown; on TV it also traps vertical focus in the list and
     * blocks focus in the guide.
     */
    public boolean groupsVisible = false;

    /**
     * Handler bound to the thread that creates the fragment; it runs onRefreshTick once a minute
     * while refreshScheduled is true.
     */
    public final Handler refreshHandler = new Handler();
    public Runnable refreshRunnable;
    public boolean refreshScheduled = false;

    // Program state
    public EPGModel currentProgram;
    /**
     * Channel index of currentProgram within epgChannels, or -1 when nothing is selected.
     */
    public int selectedChannelIndex = -1;
    public SimpleDateFormat timeFormat;

    // Request tracking
    public int requestCounter = 0;
    /**
     * Only ever cleared in this class, so the first channel is played automatically at most once
     * per fragment instance.
     */
    public boolean autoTunePending = true;

    // Popup
    public PopupWindow popupWindow;
    public Dialog dialog;

    public OverlayHelper hintOverlay;

    /**
     * Kept in a field so the same listener instance can be removed in onDestroyView.
     */
    public final View.OnLayoutChangeListener layoutChangeListener =
            (v, l, t, r, b, odl, ot, op, ob) -> onLayoutChanged(v, l, t, r, b, odl, ot, op, ob);

    /**
     * Runs onLongPressTimeout on the main thread when Back stays down for the system long-press
     * timeout.
     */
    public final Handler longPressHandler = new Handler(Looper.getMainLooper());
    public Runnable longPressRunnable;
    /**
     * backPending is true between a Back key-down that started the timer and its key-up or
     * cancellation; exitRequested marks that a long press already finished the activity, so the
     * matching key-up is swallowed.
     */
    public boolean backPending = false;
    public boolean exitRequested = false;

    public LiveEPGFragment() {
    }

    /**
     * Stores both strings in the arguments bundle so onCreate can read them back after the
     * fragment is recreated.
     */
    public static LiveEPGFragment newInstance(String param1, String param2) {
        LiveEPGFragment fragment = new LiveEPGFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    // ================================================================
    // LIFECYCLE
    // ================================================================

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The connection, the time format and all later activity fields are read from this cast
        // host; the time format is rebuilt again on every resume.
        liveTvActivity = (LiveTVActivity) getActivity();
        timeFormat = PlaybackLauncher.createTimeFormat(liveTvActivity);

        connectionInfo = liveTvActivity.connectionInfoModel;

        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before applyInitialState, because the latter writes into the views
        // bindViews looks up.
        View view = inflater.inflate(2131624082, container, false);

        bindViews(view);
        applyInitialState();

        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the same listener instance added in bindViews, so a later layout pass does not
        // call updateEpgSize on a destroyed view.
        if (epgContainer != null) {
            epgContainer.removeOnLayoutChangeListener(layoutChangeListener);
        }
        if (loadTask != null) {
            // cancel(true) stops onPostExecute from running, so a late result cannot write into
            // views that no longer exist; onCancelled runs instead.
            loadTask.cancel(true);
            loadTask = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        timeFormat = PlaybackLauncher.createTimeFormat(liveTvActivity);

        // Order on resume: start the minute ticks, report the preview size, then resync with
        // whatever category or channel the activity changed while this fragment was paused.
        scheduleEpgRefresh();
        updateEpgSize();
        refreshFromActivity();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the ticks and resets refreshScheduled, which is what lets scheduleEpgRefresh start
        // them again on the next resume.
        cancelRefresh();
    }
    // ================================================================
    // VIEWS
    // ================================================================

    private void bindViews(View view) {
        titleText = view.findViewById(R.id.textViewTimer);
        subtitleText = view.findViewById(R.id.textViewChannel);
        castPanel = view.findViewById(R.id.layout_panel);
        backButton = view.findViewById(R.id.back_button);
        groupTitle = view.findViewById(R.id.group_title);
        noEpgView = view.findViewById(R.id.no_epg_view);
        programDetailsPanel = view.findViewById(R.id.program_details_panel);
        programTime = view.findViewById(R.id.program_time);
        programTitle = view.findViewById(R.id.program_title);
        programDescription = view.findViewById(R.id.program_description);
        categoryLabel = view.findViewById(R.id.category_label);
        timeRemaining = view.findViewById(R.id.time_remaining);
        programProgress = view.findViewById(R.id.program_progress);
        categoryPanel = view.findViewById(R.id.category_panel);
        toolbarTitle = view.findViewById(R.id.toolbar_title);
        categoryOverlay = view.findViewById(R.id.category_overlay);
        menuButton = view.findViewById(R.id.menu_button);
        categoryList = view.findViewById(R.id.category_list);
        epgView = view.findViewById(R.id.epg_view);
        loadingBar = view.findViewById(R.id.progress_bar);
        epgContainer = view.findViewById(R.id.epg_container);
        bottomPanel = view.findViewById(R.id.bottom_panel);
        initialProgress = view.findViewById(R.id.initial_progress_bar);
        contentLayout = view.findViewById(R.id.content_layout);
        overlayLayout = view.findViewById(R.id.overlay_layout);

        // The hint overlay is only created when the root is a ViewGroup; later hint calls check it
        // for null.
        if (view instanceof ViewGroup) {
            hintOverlay = new OverlayHelper((ViewGroup) view);
        }

        epgContainer.setOnClickListener(this);
        // The container has no size until it is laid out, so the size is also posted once after
        // layout and re-sent on every later layout change.
        epgContainer.addOnLayoutChangeListener(layoutChangeListener);
        epgContainer.post(this::updateEpgSize);

        backButton.setOnClickListener(this);
        groupTitle.setOnClickListener(this);
        if (categoryOverlay != null) categoryOverlay.setOnClickListener(this);
        if (menuButton != null) menuButton.setOnClickListener(this);

        epgView.setOnActionListener(epgEventListener);
        // Starts from groupsVisible, which is still false here, so the guide accepts focus at
        // first.
        epgView.setFocusBlocked(groupsVisible);

        updateHintOverlay();
    }

    private void applyInitialState() {
        // The initial progress bar is swapped for the content only when the activity already has a
        // current channel.
        if (liveTvActivity.currentChannel != null) {
            initialProgress.setVisibility(View.GONE);
            contentLayout.setVisibility(View.VISIBLE);
            overlayLayout.setVisibility(View.VISIBLE);
        }
        // The list and adapter must exist before selectCategory, which highlights the current
        // category in them.
        showCategoryList(liveTvActivity.categoryList);
        selectCategory(liveTvActivity.currentCategory);
    }

    // ================================================================
    // KEY HANDLING
    // ================================================================

    public boolean onKeyDownEvent(int keyCode, KeyEvent event) {
        // Returns true when the key was consumed; only ACTION_DOWN events are handled here.
        if (event.getAction() != KeyEvent.ACTION_DOWN) return false;

        // TV Back checks, in order: an open dialog, then the hint overlay, then long-press timing.
        // It always returns true on TV, so the short-press action happens on key-up in
        // onKeyUpEvent. Example: a first down with repeat 0 starts the timer and sets backPending;
        // a release before the timeout reaches handleBack, while a repeated down event or the
        // timer itself finishes the activity.
        if (PlaybackLauncher.detectTvMode(liveTvActivity) && keyCode == KeyEvent.KEYCODE_BACK) {
            // When the dialog is dismissed here, backPending is not set, so the matching key-up
            // returns false and is not handled by this fragment.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                return true;
            }
            if (hideOverlayIfShown()) {
                return true;
            }
            if (!backPending && event.getRepeatCount() == 0) {
                startLongPressTimer();
            }
            if (isLongPressEvent(event)) {
                cancelLongPress();
                exitRequested = true;
                finishActivity();
            }
            return true;
        }

        if (PlaybackLauncher.detectTvMode(liveTvActivity)) {
            // With groups shown, Left is swallowed if the list has focus, moves within the guide
            // if the guide has focus, and otherwise pulls focus into the list. With groups hidden,
            // both paths move within the guide.
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (groupsVisible) {
                    if (categoryList != null && categoryList.hasFocus()) {
                        return true;
                    }
                    if (epgView != null && epgView.hasFocus()) {
                        return handleDpadLeft(event);
                    }
                    if (categoryList != null) {
                        categoryList.requestFocus();
                        return true;
                    }
                    return false;
                }

                if (!hasCategories()) {
                    return handleDpadLeft(event);
                }
                return handleDpadLeft(event);
            }

            // Right with the groups panel open closes it and moves focus back into the guide,
            // because setGroupsVisible is called with animate true.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (groupsVisible) {
                    setGroupsVisible(false, true);
                    return true;
                }
            }
        }

        switch (keyCode) {
            // Up from the first channel row jumps to the back button; the button is made focusable
            // only for this jump so ordinary focus search never lands on it.
            case KeyEvent.KEYCODE_DPAD_UP:
                if (epgView != null && epgView.hasFocus() &&
                        epgView.focusedChannelPosition == 0 && backButton != null
                        && backButton.getVisibility() == View.VISIBLE) {
                    backButton.setFocusable(true);
                    backButton.requestFocus();
                    return true;
                }
                break;
            // Down from the back button makes it unfocusable again and returns focus to the
            // current programme, or to the guide itself when no programme can be focused.
            case KeyEvent.KEYCODE_DPAD_DOWN:
                if (backButton != null && backButton.isFocused()) {
                    backButton.setFocusable(false);
                    if (epgView != null && !epgView.focusCurrentProgram()) {
                        epgView.requestFocus();
                    }
                    return true;
                }
                break;
            // Left and Right that reach this point, on a phone or on TV with groups hidden, are
            // forwarded to the guide view only while it holds focus.
            case KeyEvent.KEYCODE_DPAD_LEFT:
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if (epgView != null && epgView.hasFocus()) {
                    return epgView.onKeyDown(keyCode, event);
                }
                break;
        }
        return false;
    }

    /**
     * Completes the TV Back sequence begun in onKeyDownEvent; on non-TV devices it never consumes
     * anything.
     */
    public boolean onKeyUpEvent(int keyCode, KeyEvent event) {
        if (!PlaybackLauncher.detectTvMode(liveTvActivity)) return false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A long press already finished the activity, so its key-up only clears the timer and
            // the flag.
            if (exitRequested) {
                cancelLongPress();
                exitRequested = false;
                return true;
            }
            // Without a pending key-down from this fragment (for example, when the down event only
            // closed a dialog) the key-up is left to the caller.
            if (!backPending) return false;
            cancelLongPress();
            exitRequested = false;
            return handleBack();
        }
        return false;
    }

    /**
     * Back path that does not use the long-press timer. On TV it closes a dialog or the hint, and
     * finishes only when groups are shown. On a phone the first Back opens the groups panel, and a
     * second Back returns false so the caller handles it.
     */
    public boolean handleBackPressed() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            return true;
        }

        if (PlaybackLauncher.detectTvMode(liveTvActivity)) {
            if (hideOverlayIfShown()) {
                return true;
            }
            if (groupsVisible && liveTvActivity != null) {
                liveTvActivity.finish();
                return true;
            }
            return false;
        }

        if (!groupsVisible && hasCategories()) {
            setGroupsVisible(true, true);
            return true;
        }
        return false;
    }

    /**
     * Removes any pending callback before posting, so only one timeout is ever queued.
     */
    public final void startLongPressTimer() {
        backPending = true;
        exitRequested = false;
        if (longPressRunnable == null) {
            longPressRunnable = this::onLongPressTimeout;
        }
        longPressHandler.removeCallbacks(longPressRunnable);
        longPressHandler.postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Ignores a timeout that fires after key-up (backPending false) or after the repeat path has
     * already finished the activity.
     */
    public final void onLongPressTimeout() {
        if (!backPending || exitRequested) return;
        exitRequested = true;
        finishActivity();
    }

    public final void cancelLongPress() {
        backPending = false;
        if (longPressRunnable != null) {
            longPressHandler.removeCallbacks(longPressRunnable);
        }
    }

    /**
     * Any of three tests counts: the event's long-press flag, a repeat count above zero, or the
     * down-to-event time reaching the system timeout. Example: with a 500 ms timeout, a key down
     * at 1000 ms and an event at 1600 ms gives 600, which counts as long.
     */
    public final boolean isLongPressEvent(KeyEvent event) {
        if (event == null) return false;
        if (event.isLongPress() || event.getRepeatCount() > 0) return true;
        return (event.getEventTime() - event.getDownTime()) >= ViewConfiguration.getLongPressTimeout();
    }

    /**
     * Short Back on TV: with groups shown it finishes the activity; otherwise it opens groups if
     * there are any, else it finishes. It always reports the key as handled.
     */
    public final boolean handleBack() {
        if (groupsVisible) {
            if (liveTvActivity != null) {
                liveTvActivity.finish();
            }
            return true;
        }
        if (hasCategories()) {
            setGroupsVisible(true, true);
            return true;
        }
        if (liveTvActivity != null) {
            liveTvActivity.finish();
        }
        return true;
    }

    /**
     * First tries a plain focus search inside the guide; if no other view is found, the key goes
     * to the guide's own handler, and focus is then snapped to the current programme when that
     * handler accepted it.
     */
    public final boolean handleDpadLeft(KeyEvent event) {
        if (epgView != null && epgView.hasFocus()) {
            if (moveFocusInEpg(View.FOCUS_LEFT)) {
                return true;
            }
            boolean handled = epgView.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, event);
            if (handled) epgView.focusCurrentProgram();
            return handled;
        }
        return false;
    }

    /**
     * Works only when the focused view lies inside the guide, and returns false when the next view
     * is null or is the same view, which lets the caller fall back.
     */
    public final boolean moveFocusInEpg(int direction) {
        if (epgView == null || liveTvActivity == null) return false;

        View current = liveTvActivity.getCurrentFocus();
        if (current == null) return false;
        if (!isDescendant(epgView, current)) return false;

        View next = FocusFinder.getInstance().findNextFocus(epgView, current, direction);
        if (next == null || next == current) return false;

        return next.requestFocus();
    }

    /**
     * The walk starts at the child's parent, so a view passed as both parent and child yields
     * false; it stops at the first parent that is not a ViewGroup.
     */
    public final boolean isDescendant(ViewGroup parent, View child) {
        if (parent == null || child == null) return false;
        ViewParent cur = child.getParent();
        while (cur instanceof ViewGroup) {
            if (cur == parent) return true;
            cur = cur.getParent();
        }
        return false;
    }

    /**
     * Dismissing the hint also clears the guide-hint preference through disableAutoRefresh, so
     * updateHintOverlay will not show the hint again.
     */
    private boolean hideOverlayIfShown() {
        if (hintOverlay != null && hintOverlay.isShowing()) {
            disableAutoRefresh();
            hideHintOverlay();
            return true;
        }
        return false;
    }

    private void updateHintOverlay() {
        if (hintOverlay == null || liveTvActivity == null) return;
        // The preference is checked on every call, so once it is cleared the overlay is hidden
        // instead of shown.
        if (!MyApplication.getInstance().getPrefManager().isEpgHintEnabled()) {
            hideHintOverlay();
            return;
        }
        CharSequence text = buildHintText();
        // One dimension value supplies all three offsets, and the last one is doubled.
        int margin = liveTvActivity.getResources().getDimensionPixelSize(2131166108);
        hintOverlay.show(text, Gravity.BOTTOM | Gravity.END,
                margin, margin, margin * 2);
        hintOverlay.setClickListener(v -> onHintClicked(v));
    }

    public final void onHintClicked(View v) {
        disableAutoRefresh();
        hideHintOverlay();
    }

    private void hideHintOverlay() {
        if (hintOverlay != null) {
            hintOverlay.hide();
        }
    }

    /**
     * Writes false to the guide-hint preference, which updateHintOverlay checks before it shows
     * the overlay.
     */
    private void disableAutoRefresh() {
        MyApplication.getInstance().getPrefManager().setEpgHintEnabled(false);
    }

    /**
     * Example on TV: "Long OK: open menu", "Back: show groups", "Back again: exit", "Left/Right:
     * navigate programmes", each on its own line with the label part in bold; phones get "Long
     * Press" and no Left/Right line.
     */
    private CharSequence buildHintText() {
        SpannableStringBuilder b = new SpannableStringBuilder();
        if (liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity)) {
            appendBoldLabel(b, "Long OK", "open menu");
        } else {
            appendBoldLabel(b, "Long Press", "open menu");
        }
        b.append("\n");
        appendBoldLabel(b, "Back", "show groups");
        b.append("\n");
        appendBoldLabel(b, "Back again", "exit");
        if (liveTvActivity != null && PlaybackLauncher.detectTvMode(liveTvActivity)) {
            b.append("\n");
            appendBoldLabel(b, "Left/Right", "navigate programs");
        }
        return b;
    }

    private void appendBoldLabel(SpannableStringBuilder b, String label, String value) {
        int start = b.length();
        b.append(label);
        // The span covers only the label, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the ": value"
        // appended after it from taking on the bold style.
        b.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), start, b.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        b.append(": ").append(value);
    }

    public final void finishActivity() {
        if (liveTvActivity != null) liveTvActivity.finish();
    }
    // ================================================================
    // CATEGORIES
    // ================================================================

    public final void showCategoryList(List items) {
        // An empty or null list hides the panel and forces groupsVisible false directly, without
        // notifying the activity as setGroupsVisible would.
        if (categoryPanel == null || categoryList == null) return;
        if (items == null || items.isEmpty()) {
            categoryPanel.setVisibility(View.GONE);
            groupsVisible = false;
            return;
        }

        // Copies the input, so later changes to the activity's list do not move the positions that
        // the adapter callbacks index into.
        categoryItems = new ArrayList<>();
        categoryItems.addAll(items);

        categoryAdapter = new CategoryAdapter(liveTvActivity, categoryItems, false,
                new CategoryAdapter.adapterInterface() {
                    @Override
                    public void onItemClick(CategoryAdapter.CategoryViewHolder holder, int position) {
                        // Same debounce as the other handlers; items that are not LiveChannelModel
                        // are ignored.
                        if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_DEBOUNCE_MS) return;
                        lastClickTime = SystemClock.elapsedRealtime();
                        BaseModel item = (BaseModel) categoryItems.get(position);
                        if (item instanceof LiveChannelModel) {
                            switchCategory((LiveChannelModel) item);
                        }
                    }

                    @Override
                    public void onItemLongClick(CategoryAdapter.CategoryViewHolder holder, int position) {
                        if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_DEBOUNCE_MS) return;
                        lastClickTime = SystemClock.elapsedRealtime();
                        // A long press on any category opens the reduced category menu, which has
                        // no channel-specific entries.
                        showCategoryMenu();
                    }
                });
        categoryAdapter.setItemBackground(2131230826);

        // TV uses the custom grid's single column with no wrap-around, trapping vertical focus
        // only while groups are shown; phones get a one-column GridLayoutManager.
        if (PlaybackLauncher.detectTvMode(liveTvActivity)) {
            // TV: single column vertical list
            categoryList.setNumColumns(1);
            categoryList.setLoop(false);
            categoryList.setTrapVerticalFocus(groupsVisible);
        } else {
            categoryList.setLayoutManager(new GridLayoutManager(liveTvActivity, 1));
        }
        categoryList.setPreserveFocusAfterLayout(true);
        categoryList.setAdapter(categoryAdapter);
        // Re-highlights the activity's current category, because replacing the adapter loses the
        // previous selection.
        selectCategoryInList(liveTvActivity.currentCategory);

        // If the panel is already open on TV, focus is moved into the list after it has been laid
        // out.
        if (PlaybackLauncher.detectTvMode(liveTvActivity) && groupsVisible) {
            categoryList.post(this::focusCategoryListDelayed);
        }
    }

    public final boolean hasCategories() {
        return categoryItems != null && !categoryItems.isEmpty();
    }

    /**
     * Returns the first item whose category name equals the given name exactly (case-sensitive),
     * or -1 for a null name or no match.
     */
    public final int indexOfCategory(String category) {
        if (categoryItems == null || category == null) return -1;
        for (int i = 0; i < categoryItems.size(); i++) {
            BaseModel model = (BaseModel) categoryItems.get(i);
            if (model instanceof LiveChannelModel
                    && category.equals(((LiveChannelModel) model).getCategory_name())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Highlights the item in the adapter and moves the list selection, calling setSelectedPosition
     * only when the position actually changes.
     */
    public final void selectCategoryInList(String category) {
        if (categoryList == null || categoryItems == null || category == null) return;
        int index = indexOfCategory(category);
        if (index != -1) {
            if (categoryAdapter != null) {
                categoryAdapter.setSelectedItem(index);
            }
            if (categoryList.getSelectedPosition() != index) {
                categoryList.setSelectedPosition(index);
            }
        }
    }

    /**
     * Posted so the selection and smooth scroll run after the list has laid out its items.
     */
    public final void scrollToCategory(String category) {
        if (categoryList == null || category == null) return;
        int index = indexOfCategory(category);
        if (index != -1) {
            categoryList.post(() -> selectAndFocusCategory(index));
        }
    }

    public final void selectAndFocusCategory(int index) {
        categoryList.setSelectedPosition(index);
        categoryList.smoothScrollToPosition(index);
    }

    public final void focusCategoryList() {
        categoryList.requestFocus();
    }

    /**
     * Same body as focusCategoryList; any delay comes from callers posting it.
     */
    public final void focusCategoryListDelayed() {
        categoryList.requestFocus();
    }

    /**
     * Each call takes a new request id. Example: a background load for category A holds id 3;
     * picking B takes id 4, so A's result arrives with 3 ≠ 4 and is dropped. isCurrentRequest also
     * compares against the activity's current category, so callers must set that field to the same
     * name first.
     */
    public final void selectCategory(String category) {
        if (category == null) return;
        final int requestId = ++requestCounter;
        groupTitle.setText(category);
        toolbarTitle.setText(category);
        selectCategoryInList(category);
        updateCategoryLabel();
        clearCurrentProgram();

        // A cache hit calls onEpgLoaded synchronously with the new id; otherwise the loading state
        // is shown and a background query starts.
        List cached = (liveTvActivity.epgCache != null && liveTvActivity.epgCache.size() > 0)
                ? (List) liveTvActivity.epgCache.get(category) : null;

        if (cached != null) {
            onEpgLoaded(category, cached, requestId);
        } else {
            showLoading();
            loadEpgForCategory(category, requestId);
        }
    }

    public final void switchCategory(LiveChannelModel category) {
        if (category == null) return;
        // Choosing the category that is already current while the panel is open just closes the
        // panel instead of reloading.
        if (groupsVisible && liveTvActivity != null) {
            String current = liveTvActivity.currentCategory;
            if (current != null && current.equals(category.getCategory_name())) {
                setGroupsVisible(false, true);
                return;
            }
        }
        // Captured before the dialog opens, so cancelling the parental check can restore the list
        // highlight to the category that was shown.
        String previousCategory = liveTvActivity.currentCategory;
        if (category.isParental_control()) {
            DialogUtils.showParentalDialog(liveTvActivity, new CustomInterface$onParentalListener() {
                @Override
                public void onParentalConfirmed(Dialog dialog) {
                    openCategory(category);
                }

                @Override
                public void onParentalCancelled(Dialog dialog) {
                    selectCategoryInList(previousCategory);
                }
            });
        } else {
            openCategory(category);
        }
    }

    /**
     * Writes the activity's current category before loading, because isCurrentRequest rejects
     * results for any other name.
     */
    public final void openCategory(LiveChannelModel category) {
        if (category == null) return;
        liveTvActivity.currentCategory = category.getCategory_name();
        selectCategory(liveTvActivity.currentCategory);
    }

    private void showCategoryMenu() {
        showChannelMenu(-1, null, null, false,
                com.dorvobex.iptv.player.fragments.LiveEPGFragment.PopupMenuSource.CATEGORY_LONG_PRESS);
    }

    /**
     * CATEGORY_LONG_PRESS builds a menu with only the first and last entries; CHANNEL_LONG_PRESS
     * adds the channel and programme entries.
     */
    public enum PopupMenuSource {
        CHANNEL_LONG_PRESS, CATEGORY_LONG_PRESS;
    }

    // ================================================================
    // EPG DATA LOADING
    // ================================================================

    public final void loadEpgForCategory(String category, int requestId) {
        // Cancelling the earlier task with interrupt means its onPostExecute never runs, so only
        // this newest task can deliver a result.
        if (loadTask != null) loadTask.cancel(true);
        loadTask = new AsyncTask<Void, Void, List>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                showLoading();
            }

            @Override
            protected List doInBackground(Void... voids) {
                // A cancelled task or missing activity or connection yields null, which
                // onEpgLoaded treats like an empty category.
                if (isCancelled() || connectionInfo == null || liveTvActivity == null) return null;
                return ContentRepository.initialize(liveTvActivity)
                        .getEpgChannelsByGroup(connectionInfo.getUid(), category,
                                liveTvActivity.parentControl, liveTvActivity.usingParentControl);
            }

            @Override
            protected void onPostExecute(List result) {
                super.onPostExecute(result);
                // Clears the field only if it still points at this task, since a newer load may
                // already have replaced it.
                if (loadTask == this) loadTask = null;
                onEpgLoaded(category, result, requestId);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                if (loadTask == this) loadTask = null;
            }
        };
        loadTask.execute(new Void[0]);
    }

    /**
     * Drops stale results first. An empty result hides the grid and lets refreshEpgView show
     * details or the no-guide message. Otherwise it sets the grid, may auto-play, selects the
     * activity's current channel or the first one, and on TV with groups hidden focuses the
     * current programme after layout.
     */
    public final void onEpgLoaded(String category, List result, int requestId) {
        if (!isCurrentRequest(category, requestId)) return;
        loadingBar.setVisibility(View.GONE);
        epgChannels = result;
        if (result == null || result.isEmpty()) {
            epgView.setVisibility(View.GONE);
            refreshEpgView();
            return;
        }
        epgView.setVisibility(View.VISIBLE);
        epgView.setEpgList(result);
        // Runs before the selection below because it may set the activity's current channel to the
        // first channel.
        autoTuneFirstChannel();
        LiveChannelWithEpgModel target = liveTvActivity.currentChannel != null
                ? liveTvActivity.currentChannel : (LiveChannelWithEpgModel) epgChannels.get(0);
        epgView.selectChannel(target, false);
        refreshEpgView();
        if (PlaybackLauncher.detectTvMode(liveTvActivity) && !groupsVisible) {
            epgView.post(this::scrollEpgToStart);
        }
    }

    /**
     * Clears the pending flag even when nothing is played: when a stream is already playing, when
     * the picture-in-picture player runs or when search is open. Example: on a fresh start with
     * nothing playing and no current channel, the first channel becomes current and is played.
     */
    public final void autoTuneFirstChannel() {
        if (!autoTunePending || liveTvActivity == null) return;
        if (epgChannels == null || epgChannels.isEmpty()) return;
        if (!TextUtils.isEmpty(LiveTVActivity.playingStreamUrl)) {
            autoTunePending = false;
            return;
        }
        autoTunePending = false;
        if (PipPlayer1Activity.isRunning() || liveTvActivity.searchOpened) return;
        LiveChannelWithEpgModel target = liveTvActivity.currentChannel;
        if (target == null) {
            target = (LiveChannelWithEpgModel) epgChannels.get(0);
            liveTvActivity.currentChannel = target;
        }
        if (target != null && target.getLiveTVModel() != null) {
            playChannel(target.getLiveTVModel());
        }
    }

    public final void onLayoutChanged(View v, int l, int t, int r, int b,
                                      int ol, int ot, int oright, int obottom) {
        updateEpgSize();
    }

    /**
     * Reports the guide container's size to the activity as the preview size; zero sizes from
     * before layout are ignored.
     */
    public final void updateEpgSize() {
        if (liveTvActivity == null || epgContainer == null) return;
        int width = epgContainer.getWidth();
        int height = epgContainer.getHeight();
        if (width <= 0 || height <= 0) return;
        liveTvActivity.setPreviewSize(width, height);
    }

    /**
     * Shows only the spinner; the grid and the no-guide message are hidden until onEpgLoaded
     * decides which one to show.
     */
    public final void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        epgView.setVisibility(View.GONE);
        noEpgView.setVisibility(View.GONE);
    }

    // ================================================================
    // EPG ACTION LISTENER
    // ================================================================

    public EPGView.performActionOnEvent epgEventListener = new EPGView.performActionOnEvent() {
        @Override
        public void onProgramClick(int position, EPGModel epgModel) {
            // With picture-in-picture running, every click goes to onProgramSelected. Otherwise a
            // click on the channel that is already playing only switches the activity to player
            // mode 1, and any other channel is selected and played.
            if (PipPlayer1Activity.isRunning()) {
                onProgramSelected(position, epgModel);
                return;
            }

            if (isPlayingChannel(position, epgModel)) {
                liveTvActivity.setPlayerMode(1, false);
            } else {
                onProgramSelected(position, epgModel);
            }
        }

        @Override
        public void onChannelClick(int position, EPGModel epgModel) {
            // State is stored before onProgramSelected, so the minute refresh tracks this channel
            // even if the debounce drops the selection.
            selectedChannelIndex = position;
            currentProgram = epgModel;
            onProgramSelected(position, epgModel);
        }

        @Override
        public void onProgramFocus(int position, EPGModel epgModel) {
            // Null models are ignored, so the details panel keeps the last programme.
            if (epgModel != null) {
                selectedChannelIndex = position;
                currentProgram = epgModel;
                showProgramDetails(epgModel);
            }
        }

        @Override
        public void onProgramLongClick(int channelIndex, EPGModel epgModel) {
            fetchRecordingsThenShowMenu(channelIndex, epgModel);
        }
    };

    /**
     * Debounced and ignores null. With picture-in-picture running, a channel whose stream id
     * matches the one in that player is switched there, and any other channel plays here.
     * Otherwise a channel whose URL equals the playing URL only restarts the player if needed and
     * enters player mode 1, while a different channel becomes current and plays.
     */
    public final void onProgramSelected(int channelIndex, EPGModel epgModel) {
        if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_DEBOUNCE_MS) return;
        lastClickTime = SystemClock.elapsedRealtime();
        if (epgModel == null) return;

        LiveChannelWithEpgModel channel =
                (LiveChannelWithEpgModel) epgChannels.get(channelIndex);

        if (PipPlayer1Activity.isRunning()) {
            PipPlayer1Activity pip = PipPlayer1Activity.instance;
            if (pip != null && pip.currentChannel != null
                    && channel.getLiveTVModel().getStream_id()
                    .equals(pip.currentChannel.getLiveTVModel().getStream_id())) {
                pip.switchChannel(channel, liveTvActivity.currentCategory);
            } else {
                liveTvActivity.currentChannel = channel;
                playChannel(channel.getLiveTVModel());
            }
            showProgramDetails(epgModel);
            return;
        }

        String streamUrl = streamUrlFor(channel.getLiveTVModel());
        String playingUrl = LiveTVActivity.playingStreamUrl;
        if (playingUrl != null && playingUrl.equals(streamUrl)) {
            if (liveTvActivity != null && !liveTvActivity.isPlayerStarted()) {
                playChannel(channel.getLiveTVModel());
            }
            liveTvActivity.setPlayerMode(1, false);
        } else {
            liveTvActivity.currentChannel = channel;
            playChannel(channel.getLiveTVModel());
        }
        showProgramDetails(epgModel);
    }

    /**
     * True when the channel's stream URL, built as in streamUrlFor, equals the URL the activity
     * reports as playing; a null programme gives false.
     */
    public final boolean isPlayingChannel(int channelIndex, EPGModel epgModel) {
        if (epgModel == null) return false;
        String streamUrl = streamUrlFor(
                ((LiveChannelWithEpgModel) epgChannels.get(channelIndex)).getLiveTVModel());
        String playingUrl = LiveTVActivity.playingStreamUrl;
        return playingUrl != null && playingUrl.equals(streamUrl);
    }

    // ================================================================
    // PROGRAM DETAILS
    // ================================================================

    public final void showProgramDetails(EPGModel program) {
        // Switches the panel from the no-guide message to details. The description is trimmed, and
        // null or the literal text "null" in any case becomes empty; for example, " NULL " shows
        // as blank. The description view stays visible even when empty.
        if (program == null) return;
        setDetailVisible(false);
        programTitle.setText(program.getProgramme_title());
        String desc = program.getProgramme_desc();
        if (desc == null) desc = "";
        else {
            desc = desc.trim();
            if ("null".equalsIgnoreCase(desc)) desc = "";
        }
        programDescription.setText(desc);
        programDescription.setVisibility(View.VISIBLE);
        updateProgramInfo(program);
    }

    /**
     * The argument means there is no programme: true shows the no-guide message, false shows the
     * details panel. The two are always toggled opposite each other.
     */
    public final void setDetailVisible(boolean empty) {
        if (noEpgView != null) noEpgView.setVisibility(empty ? View.VISIBLE : View.GONE);
        if (programDetailsPanel != null) programDetailsPanel.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    // ================================================================
    // CHANNEL MENU
    // ================================================================

    public final void fetchRecordingsThenShowMenu(int channelIndex, EPGModel epgModel) {
        new AsyncTask() {
            List players;

            @Override
            protected Object doInBackground(Object[] voids) {
                players = ContentRepository.initialize(liveTvActivity).getExternalPlayers();
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                checkRecordingAndShowMenu(channelIndex, epgModel, players);
            }
        }.execute();
    }

    public final void checkRecordingAndShowMenu(int channelIndex, EPGModel epgModel, List players) {
        new AsyncTask() {
            boolean hasRecording = false;

            @Override
            protected Object doInBackground(Object[] voids) {
                // With no channel list loaded, hasRecording stays false and the menu offers
                // scheduling.
                if (epgChannels != null) {
                    LiveChannelModel lm = ((LiveChannelWithEpgModel) epgChannels.get(channelIndex)).getLiveTVModel();
                    hasRecording = ContentRepository.initialize(liveTvActivity).hasScheduledRecording(
                            lm.getConnection_id(), lm.getName(),
                            epgModel.getProgramme_title(), epgModel.getStart_time());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                showChannelMenu(channelIndex, epgModel, players, hasRecording,
                        PopupMenuSource.CHANNEL_LONG_PRESS);
            }
        }.execute();
    }

    /**
     * Builds the menu as plain strings; performPopupAction later tells entries apart by comparing
     * text with the same resources, so the order here sets only display order. The global-search
     * entry is always first and one fixed entry is always last.
     */
    public final void showChannelMenu(int channelIndex, EPGModel epgModel, List playerPackages,
                                      boolean hasRecording, PopupMenuSource source) {
        // Any earlier popup window is dismissed before the new menu is built.
        if (popupWindow != null) popupWindow.dismiss();

        View popup = ((LayoutInflater) liveTvActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(2131624128, null);
        RecyclerView popupCategoryList = popup.findViewById(R.id.popup_category_list);
        popupCategoryList.setLayoutManager(new LinearLayoutManager(liveTvActivity));

        ArrayList items = new ArrayList<>();
        items.add(liveTvActivity.getString(2131886812));

        boolean favorite = false;
        boolean isPlaying = false;
        int currentIndex = -1;
        EPGModel currentEpg = null;
        LiveChannelWithEpgModel currentChannel = null;

        if (source != PopupMenuSource.CATEGORY_LONG_PRESS) {
            // This entry is added only when no cast session is connected.
            if (!CastManager.getInstance().isConnected())
                items.add(liveTvActivity.getString(2131886469));

            if (hasRecording)
                items.add(liveTvActivity.getString(2131886672));
            else {
                long now = System.currentTimeMillis();
                // A programme airing now (start ≤ now < end) gets one label, and any other gets
                // another; both lead to playChannelAtIndex, which hands the programme to the
                // activity's scheduleRecording.
                if (epgModel.getStart_time() <= now && now < epgModel.getEnd_time())
                    items.add(liveTvActivity.getString(2131886293));
                else
                    items.add(liveTvActivity.getString(2131886667));
            }

            // Read from the in-memory model, which updateFavourite also changes, so the menu
            // offers the opposite action after a toggle.
            favorite = ((LiveChannelWithEpgModel) epgChannels.get(channelIndex))
                    .getLiveTVModel().isFavourite();
            if (favorite) items.add(liveTvActivity.getString(2131886809));
            else items.add(liveTvActivity.getString(2131886730));

            // Each stored external player is listed by its package name, except the one equal to
            // the preferred player setting; performPopupAction recognises these entries by the dot
            // in the name.
            if (playerPackages != null) {
                String builtIn = MyApplication.getInstance().getPrefManager().getPlayerTwo();
                for (int i = 0; i < playerPackages.size(); i++) {
                    ExternalPlayerModel pm = (ExternalPlayerModel) playerPackages.get(i);
                    if (!builtIn.equals(pm.getPlayer_package_name()))
                        items.add(pm.getPlayer_package_name());
                }
            }

            isPlaying = isPlayingChannel(channelIndex, epgModel);
            if (isPlaying) items.add(liveTvActivity.getString(2131886823));

            // The removal entry appears only in the category named "Recently Watched"
            // (case-insensitive); the current category must not be null here.
            if (liveTvActivity.currentCategory.equalsIgnoreCase("Recently Watched"))
                items.add(liveTvActivity.getString(2131886654));

            currentEpg = epgModel;
            currentChannel = (LiveChannelWithEpgModel) epgChannels.get(channelIndex);
            currentIndex = channelIndex;
        }
        items.add(liveTvActivity.getString(2131886653));

        int layout = PlaybackLauncher.detectTvMode(liveTvActivity)
                ? 2131624007 : 2131624008;

        // Final copies for the click listener; in the category menu they stay false, -1 and null.
        final boolean menuPlaying = isPlaying;
        final int menuIndex = currentIndex;
        final EPGModel menuEpg = currentEpg;
        final LiveChannelWithEpgModel menuChannel = currentChannel;

        popupCategoryList.setAdapter(new PopupAdapter(liveTvActivity, items,
                new EpgPopupClickListener(this, items, source, menuPlaying, menuIndex, menuEpg,
                        menuChannel, epgModel, channelIndex),
                layout));

        // The returned dialog is stored so Back and performPopupAction can dismiss it.
        dialog = FocusHelper.showSidePanel(liveTvActivity, popup, popupCategoryList, dialog);
    }

    /**
     * Dispatches on the chosen text. Search is handled first for both menu kinds, the category
     * menu then just closes, and each channel entry is matched in turn. Every path closes the open
     * dialog, or else the popup window.
     */
    public final void performPopupAction(ArrayList items, PopupMenuSource source,
                                         boolean isPlayingChannel, int channelIndex,
                                         EPGModel currentEpgModel,
                                         LiveChannelWithEpgModel currentEpgDataModel,
                                         EPGModel recordProgram, int recordChannelIndex,
                                         PopupAdapter.PopupViewHolder holder, int position) {
        String selected = (String) items.get(position);

        if (selected.equals(liveTvActivity.getString(2131886812))) {
            openGlobalSearch();
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            else if (popupWindow != null) popupWindow.dismiss();
            return;
        }

        if (source == PopupMenuSource.CATEGORY_LONG_PRESS) {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
            else if (popupWindow != null) popupWindow.dismiss();
            return;
        }

        // If the channel is already playing, the programme is selected and, based on the preferred
        // player setting, the details are shown (picture-in-picture), the built-in player opens,
        // or the preferred external player starts; otherwise the channel becomes current and plays
        // here.
        if (selected.equals(liveTvActivity.getString(2131886469))) {
            if (isPlayingChannel) {
                selectProgramInEpg(channelIndex, currentEpgModel);
                String builtinName = MyApplication.getInstance().getPrefManager().getPlayerTwo();
                if (PipPlayer1Activity.isRunning()) {
                    showProgramDetails(currentEpgModel);
                } else if (builtinName.equals(PlayerStrings.builtInPlayerName)) {
                    liveTvActivity.setPlayerMode(1, false);
                } else {
                    launchExternalPlayer(currentEpgModel, channelIndex, builtinName);
                }
            } else {
                liveTvActivity.currentChannel = currentEpgDataModel;
                playChannel(currentEpgDataModel.getLiveTVModel());
                selectProgramInEpg(channelIndex, currentEpgModel);
            }
        } else if (selected.equals(liveTvActivity.getString(2131886667))
                || selected.equals(liveTvActivity.getString(2131886293))) {
            playChannelAtIndex(recordProgram, recordChannelIndex);
        } else if (selected.equals(PlayerStrings.builtInPlayerName) || selected.contains(".")) {
            if (isPlayingChannel) {
                selectProgramInEpg(channelIndex, currentEpgModel);
                if (PipPlayer1Activity.isRunning() && selected.equals(PlayerStrings.builtInPlayerName)) {
                    showProgramDetails(currentEpgModel);
                } else if (selected.equals(PlayerStrings.builtInPlayerName)) {
                    liveTvActivity.setPlayerMode(1, false);
                } else {
                    launchExternalPlayer(currentEpgModel, channelIndex, selected);
                }
            } else {
                liveTvActivity.currentChannel = currentEpgDataModel;
                if (selected.equals(PlayerStrings.builtInPlayerName))
                    playChannel(currentEpgDataModel.getLiveTVModel());
                else
                    launchExternalPlayer(currentEpgModel, channelIndex, selected);
                selectProgramInEpg(channelIndex, currentEpgModel);
            }
        } else if (selected.equals(liveTvActivity.getString(2131886672))) {
            cancelRecording(recordProgram, recordChannelIndex);
        } else if (selected.equals(liveTvActivity.getString(2131886730))) {
            // A review request is made before the favourite is added.
            AppReviewManager.factory.obtain(liveTvActivity).requestReview(liveTvActivity);
            updateFavourite("add", recordChannelIndex);
        } else if (selected.equals(liveTvActivity.getString(2131886809))) {
            updateFavourite("remove", recordChannelIndex);
        } else if (selected.equals(liveTvActivity.getString(2131886823))) {
            liveTvActivity.onCurrentChannelMenuAction();
        } else if (selected.equals(liveTvActivity.getString(2131886654))) {
            // Removal waits for confirmation; RemoveChannelListener then calls removeChannelAt
            // with the same index.
            DialogUtils.showDeleteAlert(liveTvActivity, "",
                    new RemoveChannelListener(this, recordChannelIndex));
        }

        if (dialog != null && dialog.isShowing()) dialog.dismiss();
        else if (popupWindow != null) popupWindow.dismiss();
    }

    // ================================================================
    // EPG HELPERS
    // ================================================================

    public final void scrollEpgToStart() {
        epgView.focusCurrentProgram();
    }

    public final void scrollEpgToStartDelayed() {
        epgView.focusCurrentProgram();
    }

    /**
     * Finds the programme by start, end and title rather than by reference, so an equal object
     * from another list still matches; an index out of range, a missing list or no match does
     * nothing. Selection is applied 50 ms later on a new Handler.
     */
    public final void selectProgramInEpg(int channelIndex, EPGModel targetProgram) {
        if (epgChannels == null || channelIndex < 0 || channelIndex >= epgChannels.size() || targetProgram == null)
            return;

        List programList = ((LiveChannelWithEpgModel) epgChannels.get(channelIndex)).getEpg_list();
        if (programList == null) return;

        int targetProgramPosition = -1;
        for (int i = 0; i < programList.size(); i++) {
            EPGModel p = (EPGModel) programList.get(i);
            if (p.getStart_time() == targetProgram.getStart_time() &&
                    p.getEnd_time() == targetProgram.getEnd_time() &&
                    p.getProgramme_title().equals(targetProgram.getProgramme_title())) {
                targetProgramPosition = i;
                break;
            }
        }
        if (targetProgramPosition == -1) return;

        final int finalProgramPosition = targetProgramPosition;
        int delay = 50;
        new Handler().postDelayed(() -> selectChannelAndProgram(channelIndex, finalProgramPosition, targetProgram), delay);
    }

    /**
     * Sets the selection by reflection on a field of the guide view and on that field's fields, by
     * exact names; getDeclaredField searches only the object's own class, not superclasses. If any
     * step throws, it instead clears and sets the selected flags on that channel's programmes.
     * Either way onProgramFocus then updates the details and the selection state.
     */
    public final void selectChannelAndProgram(int channelPosition, int programPosition, EPGModel targetModel) {
        // Sets the selection directly on the EPG view's private state
        try {
            java.lang.reflect.Field epgField = epgView.getClass().getDeclaredField("mobile_epg");
            epgField.setAccessible(true);
            Object timelineView = epgField.get(epgView);
            if (timelineView != null) {
                java.lang.reflect.Field dataField = timelineView.getClass().getDeclaredField("epgData");
                dataField.setAccessible(true);
                Object epgData = dataField.get(timelineView);
                if (epgData != null) {
                    java.lang.reflect.Method cleanMethod = epgData.getClass().getDeclaredMethod("cleanSelection");
                    cleanMethod.setAccessible(true);
                    cleanMethod.invoke(epgData);
                }

                java.lang.reflect.Field currentChannelField = timelineView.getClass().getDeclaredField("currentChannelPosition");
                currentChannelField.setAccessible(true);
                currentChannelField.set(timelineView, channelPosition);

                java.lang.reflect.Field currentProgramField = timelineView.getClass().getDeclaredField("currentProgramPosition");
                currentProgramField.setAccessible(true);
                currentProgramField.set(timelineView, programPosition);

                java.lang.reflect.Field currentField = timelineView.getClass().getDeclaredField("currentProgram");
                currentField.setAccessible(true);
                currentField.set(timelineView, targetModel);

                targetModel.setSelected(true);

                java.lang.reflect.Field prevProgField = timelineView.getClass().getDeclaredField("previousSelectedProgramPosition");
                prevProgField.setAccessible(true);
                prevProgField.set(timelineView, programPosition);

                java.lang.reflect.Field prevChanField = timelineView.getClass().getDeclaredField("previousSelectedChannelPosition");
                prevChanField.setAccessible(true);
                prevChanField.set(timelineView, channelPosition);

                // getMethod, unlike getDeclaredField, finds the public invalidate inherited from
                // View, which forces a redraw with the new selection.
                java.lang.reflect.Method invalidateMethod = timelineView.getClass().getMethod("invalidate");
                invalidateMethod.invoke(timelineView);
            }
        } catch (Exception e) {
            DebugLog.log("selectChannelAndProgram", "Reflection failed: " + e.getMessage());
            List<EPGModel> programList = ((LiveChannelWithEpgModel) epgChannels.get(channelPosition)).getEpg_list();
            if (programList != null) {
                for (EPGModel p : programList) p.setSelected(false);
            }
            targetModel.setSelected(true);
        }
        if (epgEventListener != null) {
            epgEventListener.onProgramFocus(channelPosition, targetModel);
        }
    }

    public final void clearCurrentProgram() {
        selectedChannelIndex = -1;
        currentProgram = null;
    }

    /**
     * Returns the programme airing now, using an end-exclusive interval, else the first programme
     * even if it is over; null only for a missing channel or empty list. Example: with slots
     * 10:00–11:00 and 11:00–12:00, at 11:00 the second one is returned.
     */
    public final EPGModel findCurrentProgram(LiveChannelWithEpgModel channel) {
        if (channel == null || channel.getEpg_list() == null || channel.getEpg_list().isEmpty())
            return null;
        long now = System.currentTimeMillis();
        List programs = channel.getEpg_list();
        for (int i = 0; i < programs.size(); i++) {
            EPGModel p = (EPGModel) programs.get(i);
            if (now >= p.getStart_time() && now < p.getEnd_time())
                return p;
        }
        return (EPGModel) programs.get(0);
    }
    // ================================================================
    // PROGRAM INFO DISPLAY
    // ================================================================

    public final void updateProgramInfo(EPGModel program) {
        // Example: a programme from 10:00 to 11:00 at 10:15 has dur 3,600,000 ms and elapsed
        // 900,000, so progress is 25 and "45m left" is shown; with 90 minutes left the text is "1h
        // 30m left". Minutes are truncated, so 59,999 ms gives "0m left". Programmes not airing
        // show only their time range.
        if (program == null || programTime == null || timeRemaining == null || programProgress == null)
            return;

        SimpleDateFormat fmt = timeFormat != null ? timeFormat : PlaybackLauncher.createTimeFormat(liveTvActivity);
        programTime.setText(String.format("%s - %s", fmt.format(program.getStart_time()), fmt.format(program.getEnd_time())));

        long now = System.currentTimeMillis();
        boolean isCurrent = now >= program.getStart_time() && now < program.getEnd_time();
        int vis = isCurrent ? View.VISIBLE : View.GONE;
        programProgress.setVisibility(vis);
        timeRemaining.setVisibility(vis);

        if (!isCurrent) return;

        long dur = program.getEnd_time() - program.getStart_time();
        if (dur > 0) {
            // Elapsed is clamped to 0..dur, so the percentage stays within 0..100 and the int cast
            // cannot overflow; a zero-length programme shows 0.
            long elapsed = Math.max(0, Math.min(now - program.getStart_time(), dur));
            programProgress.setProgress((int) (elapsed * 100 / dur));
        } else {
            programProgress.setProgress(0);
        }

        long remaining = TimeUnit.MILLISECONDS.toMinutes(Math.max(program.getEnd_time() - now, 0));
        if (remaining >= 60) {
            long hrs = remaining / 60, mins = remaining % 60;
            timeRemaining.setText(String.format("%dh %dm left", hrs, mins));
        } else {
            timeRemaining.setText(String.format("%dm left", remaining));
        }
    }

    /**
     * Run on each minute tick. If the shown programme has ended, it is replaced by the programme
     * now airing on the same channel; otherwise only its progress and remaining time are redrawn.
     * With nothing tracked, or no replacement found, refreshEpgView picks from the activity's
     * channel instead.
     */
    public final void refreshCurrentProgram() {
        if (currentProgram != null && System.currentTimeMillis() >= currentProgram.getEnd_time()) {
            if (selectedChannelIndex >= 0 && epgChannels != null && selectedChannelIndex < epgChannels.size()) {
                EPGModel newProgram = findCurrentProgram(
                        (LiveChannelWithEpgModel) epgChannels.get(selectedChannelIndex));
                if (newProgram != null) {
                    currentProgram = newProgram;
                    showProgramDetails(currentProgram);
                    return;
                }
            }
            refreshEpgView();
            return;
        }
        if (currentProgram != null) updateProgramInfo(currentProgram);
        else refreshEpgView();
    }

    /**
     * Uses the activity's current channel; when there is none, it takes the channel the activity
     * finds in the list, or index 0 when that search returns -1. The index may stay -1 when a
     * current channel exists but is not found. Without a programme, the no-guide message is shown.
     */
    public final void refreshEpgView() {
        if (liveTvActivity == null) return;
        LiveChannelWithEpgModel channel = liveTvActivity.currentChannel;
        int idx = -1;
        if (channel == null && epgChannels != null && !epgChannels.isEmpty()) {
            int wi = liveTvActivity.findCurrentChannelPosition(epgChannels);
            idx = (wi == -1) ? 0 : wi;
            channel = (LiveChannelWithEpgModel) epgChannels.get(idx);
        } else if (epgChannels != null && !epgChannels.isEmpty()) {
            idx = liveTvActivity.findCurrentChannelPosition(epgChannels);
        }

        EPGModel program = findCurrentProgram(channel);
        if (program != null) {
            selectedChannelIndex = idx;
            currentProgram = program;
            showProgramDetails(program);
        } else setDetailVisible(true);
    }

    /**
     * The label shows the category name only while groups are hidden and the name is non-empty.
     */
    public final void updateCategoryLabel() {
        if (categoryLabel == null || liveTvActivity == null) return;
        String category = liveTvActivity.currentCategory;
        boolean visible = !groupsVisible && category != null && !category.isEmpty();
        categoryLabel.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) categoryLabel.setText(category);
    }

    // ================================================================
    // GROUP VISIBILITY
    // ================================================================

    public final void setGroupsVisible(boolean visible, boolean animate) {
        if (categoryPanel == null) return;
        boolean was = groupsVisible;
        groupsVisible = visible;

        if (liveTvActivity != null) liveTvActivity.setGroupsShown(visible);
        if (categoryList != null && PlaybackLauncher.detectTvMode(liveTvActivity)) {
            categoryList.setTrapVerticalFocus(visible);
        }

        if (epgView != null && PlaybackLauncher.detectTvMode(liveTvActivity)) {
            epgView.setFocusBlocked(visible);
        }

        updateCategoryLabel();

        if (visible) {
            categoryPanel.setVisibility(View.VISIBLE);
            categoryPanel.post(this::animateGroupsIn);
        } else if (was) {
            // Hiding slides the panel left by its width over 200 ms and then sets it GONE; with no
            // measured width it is hidden at once.
            int w = categoryPanel.getWidth();
            if (w > 0)
                categoryPanel.animate().translationX(-w).setDuration(200)
                        .setInterpolator(new AccelerateInterpolator())
                        .withEndAction(this::hideGroupsPanel).start();
            else categoryPanel.setVisibility(View.GONE);
        } else {
            categoryPanel.setVisibility(View.GONE);
        }

        // On show, the list highlights and scrolls to the current category; on TV with animate,
        // focus goes to the list on show and back to the current programme on hide.
        if (visible) {
            selectCategoryInList(liveTvActivity.currentCategory);
            scrollToCategory(liveTvActivity.currentCategory);
            if (animate && PlaybackLauncher.detectTvMode(liveTvActivity) && categoryList != null)
                categoryList.post(this::focusCategoryList);
        } else if (animate && PlaybackLauncher.detectTvMode(liveTvActivity)) {
            if (epgView != null && !epgView.focusCurrentProgram()) epgView.requestFocus();
        }
    }

    /**
     * Posted after the panel becomes visible so its width is known; it starts one width off-screen
     * to the left and slides to 0 over 220 ms. With zero width the translation is just reset.
     */
    public final void animateGroupsIn() {
        int w = categoryPanel.getWidth();
        if (w <= 0) {
            categoryPanel.setTranslationX(0);
            return;
        }
        categoryPanel.setTranslationX(-w);
        categoryPanel.animate().translationX(0).setDuration(220)
                .setInterpolator(new DecelerateInterpolator()).start();
    }

    public final void hideGroupsPanel() {
        categoryPanel.setVisibility(View.GONE);
    }

    /**
     * Does nothing when there are no categories, so the panel can never open empty.
     */
    public final void toggleGroups(boolean animate) {
        if (!hasCategories()) return;
        setGroupsVisible(!groupsVisible, animate);
    }

    /**
     * Plays the chosen channel first, then switches to its category; a channel without a category
     * only plays. If that category still has to load, onEpgLoaded later selects the activity's
     * current channel, which was set here.
     */
    private void onSearchResultChannel(LiveChannelWithEpgModel result) {
        if (result == null || result.getLiveTVModel() == null) return;
        LiveChannelModel channel = result.getLiveTVModel();
        liveTvActivity.currentChannel = result;
        playChannel(channel);
        String category = channel.getCategory_name();
        if (category == null || category.isEmpty()) return;
        liveTvActivity.currentCategory = category;
        selectCategory(category);
        if (epgView != null) {
            epgView.selectChannel(result, true);
            refreshEpgView();
            if (PlaybackLauncher.detectTvMode(liveTvActivity) && !groupsVisible)
                epgView.post(this::scrollEpgToStartDelayed);
        }
    }

    // ================================================================
    // REFRESH
    // ================================================================

    public final void scheduleEpgRefresh() {
        if (refreshScheduled) return;
        refreshScheduled = true;
        if (refreshRunnable == null) refreshRunnable = this::onRefreshTick;
        refreshHandler.removeCallbacks(refreshRunnable);
        scheduleRefresh();
    }

    /**
     * Re-posts itself after each run, so it repeats every minute until cancelRefresh; the flag
     * check stops a tick that was already queued.
     */
    public final void onRefreshTick() {
        if (!refreshScheduled) return;
        refreshCurrentProgram();
        scheduleRefresh();
    }

    /**
     * Aligns ticks to minute boundaries of wall time. Example: at 42,500 ms into a minute the
     * delay is 17,500 ms; exactly on a boundary it waits a full 60,000 ms.
     */
    public final void scheduleRefresh() {
        long millis = System.currentTimeMillis();
        long delay = 60_000 - (millis % 60_000);
        refreshHandler.postDelayed(refreshRunnable, delay);
    }

    /**
     * Clearing the flag also lets scheduleEpgRefresh start again later.
     */
    public final void cancelRefresh() {
        refreshScheduled = false;
        if (refreshRunnable != null) refreshHandler.removeCallbacks(refreshRunnable);
    }

    // ================================================================
    // PLAYBACK
    // ================================================================

    private void playChannel(LiveChannelModel liveChannelModel) {
        // Without a cast session the guide container is shown, the cast panel hidden, and playback
        // is left to the activity.
        if (!CastManager.getInstance().isConnected()) {
            epgContainer.setVisibility(View.VISIBLE);
            castPanel.setVisibility(View.GONE);
            liveTvActivity.playChannel(liveChannelModel);
            return;
        }
        // INVISIBLE rather than GONE keeps the container's space in the layout while the cast
        // panel is shown.
        epgContainer.setVisibility(View.INVISIBLE);
        castPanel.setVisibility(View.VISIBLE);
        new StringBuilder().append(getString(2131886208)).append(" ");
        CastManager.getInstance().getSelectedDevice();
        // the casting path always ends in a NullPointerException
        throw null;
    }

    /**
     * Replaces a placeholder programme with the one airing now or the next real one, builds the
     * stream URL (ids containing "http" are used as-is), and passes both to the activity's
     * scheduleRecording.
     */
    public final void playChannelAtIndex(EPGModel epgModel, int index) {
        EPGModel resolved = resolveProgram(index, epgModel);
        LiveChannelModel liveChannelModel = ((LiveChannelWithEpgModel) epgChannels.get(index)).getLiveTVModel();
        String streamUrl = (liveChannelModel != null && liveChannelModel.getStream_id().contains("http"))
                ? liveChannelModel.getStream_id()
                : PlaybackLauncher.buildStreamUrl(liveTvActivity, connectionInfo, "live",
                liveChannelModel.getStream_id(), MyApplication.getInstance().getPrefManager().getStreamFormat());
        liveTvActivity.scheduleRecording(resolved, liveChannelModel, streamUrl);
    }

    /**
     * Builds the URL as in streamUrlFor and opens the given player package only when a URL was
     * produced.
     */
    public final void launchExternalPlayer(EPGModel program, int channelIndex, String packageName) {
        if (epgChannels == null) return;
        LiveChannelModel channel = ((LiveChannelWithEpgModel) epgChannels.get(channelIndex)).getLiveTVModel();
        String playbackUrl = (channel != null && channel.getStream_id().contains("http"))
                ? channel.getStream_id() :
                PlaybackLauncher.buildStreamUrl(liveTvActivity, connectionInfo, "live",
                        channel.getStream_id(), MyApplication.getInstance().getPrefManager().getStreamFormat());
        if (playbackUrl != null) PlaybackLauncher.openExternalPlayer(liveTvActivity, packageName, playbackUrl);
    }

    /**
     * Looks up the recording by connection id, channel name, title and start time, then deletes it
     * by uid in the background. The success toast is shown even when no recording was found.
     */
    public final void cancelRecording(final EPGModel epgModel, final int channelIndex) {
        new AsyncTask() {
            RecordingScheduleModel recordingModel = null;

            @Override
            protected Object doInBackground(Object[] voids) {
                if (epgChannels != null) {
                    LiveChannelModel liveChannelModel = ((LiveChannelWithEpgModel) epgChannels.get(channelIndex)).getLiveTVModel();
                    recordingModel = ContentRepository.initialize(liveTvActivity).getRecording(liveChannelModel.getConnection_id(),
                            liveChannelModel.getName(), epgModel.getProgramme_title(), epgModel.getStart_time());
                    if (recordingModel != null)
                        ContentRepository.initialize(liveTvActivity).deleteRecordings(recordingModel.getUid());
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (recordingModel != null) {
                    AlarmManager alarmManager =
                            (AlarmManager) liveTvActivity.getSystemService(Context.ALARM_SERVICE);
                    Intent serviceIntent = new Intent(liveTvActivity, RecordingService.class);
                    // AlarmManager.cancel matches only a PendingIntent with the same request code
                    // (the recording uid cast to int) and an equal service intent, so both must
                    // match the ones used when the alarm was set.
                    alarmManager.cancel(PendingIntent.getService(liveTvActivity, (int) recordingModel.getUid(),
                            serviceIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
                }
                Toast.makeText(liveTvActivity, "Removed successfully.", Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /**
     * "add" in any case marks the favourite and any other value removes it; both the stored flag
     * and the in-memory model are updated, so the next menu offers the opposite entry.
     */
    public final void updateFavourite(String action, int channelIndex) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] voids) {
                LiveChannelModel lm = ((LiveChannelWithEpgModel) epgChannels.get(channelIndex)).getLiveTVModel();
                if (action.equalsIgnoreCase("add")) {
                    ContentRepository.initialize(liveTvActivity)
                            .setLiveFavorite(lm.getConnection_id(), lm.getStream_id(), true);
                    lm.setFavourite(true);
                } else {
                    ContentRepository.initialize(liveTvActivity)
                            .setLiveFavorite(lm.getConnection_id(), lm.getStream_id(), false);
                    lm.setFavourite(false);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                if (action.equalsIgnoreCase("add"))
                    Toast.makeText(liveTvActivity, "Added successfully.", Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(liveTvActivity, "Removed successfully.", Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    /**
     * Deletes the history entry in the background, then removes the same index from the list on
     * the main thread, so the index must still refer to that channel. An emptied list hides the
     * grid.
     */
    public final void removeChannelAt(int channelIndex) {
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] voids) {
                if (epgChannels != null) {
                    LiveChannelModel lm = ((LiveChannelWithEpgModel) epgChannels.get(channelIndex)).getLiveTVModel();
                    if (lm != null)
                        ContentRepository.initialize(liveTvActivity)
                                .deleteHistoryItem(lm.getConnection_id(), lm.getStream_id(), "live");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                super.onPostExecute(result);
                epgChannels.remove(channelIndex);
                if (epgChannels.isEmpty()) epgView.setVisibility(View.GONE);
                else epgView.setEpgList(epgChannels);
                refreshEpgView();
                Toast.makeText(liveTvActivity, "Removed successfully.", Toast.LENGTH_LONG).show();
            }
        }.execute();
    }

    // ================================================================
    // SEARCH
    // ================================================================

    private void openCatchup(LiveChannelWithEpgModel channelWithEpg) {
        if (liveTvActivity == null || connectionInfo == null || channelWithEpg == null) return;
        LiveChannelModel channelModel = channelWithEpg.getLiveTVModel();
        if (channelModel == null) return;
        Intent intent = new Intent(liveTvActivity, CatchupActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("currentlySelectedGroupName", channelModel.getCategory_name());
        intent.putExtra("liveChannelWithEpgModel", channelWithEpg);
        intent.putExtra("USING_PARENT_CONTROL_KEY", liveTvActivity.usingParentControl);
        intent.putExtra("PARENT_CONTROL_KEY", liveTvActivity.parentControl);
        finishAndStart(intent);
    }

    // ================================================================
    // HELPERS
    // ================================================================

    public final String streamUrlFor(LiveChannelModel channel) {
        String streamId = channel.getStream_id();
        if (streamId.contains("http")) return streamId;
        return PlaybackLauncher.buildStreamUrl(liveTvActivity, connectionInfo, "live",
                streamId, MyApplication.getInstance().getPrefManager().getStreamFormat());
    }

    /**
     * A real programme is returned unchanged. For a placeholder, it returns the channel's
     * non-placeholder programme airing now, else the earliest one starting at or after now, else
     * the original. Example: at 10:30 with a placeholder, a real 10:00–11:00 slot is returned; if
     * none airs, a 12:00 slot beats a 14:00 slot.
     */
    public final EPGModel resolveProgram(int channelIndex, EPGModel epgModel) {
        if (epgModel == null || !isBlankProgramme(epgModel)) return epgModel;
        if (epgChannels == null || channelIndex < 0 || channelIndex >= epgChannels.size()) return epgModel;
        List programs = ((LiveChannelWithEpgModel) epgChannels.get(channelIndex)).getEpg_list();
        if (programs == null || programs.isEmpty()) return epgModel;
        long now = System.currentTimeMillis();
        EPGModel nextProgram = null;
        for (int i = 0; i < programs.size(); i++) {
            EPGModel p = (EPGModel) programs.get(i);
            if (isBlankProgramme(p)) continue;
            if (now >= p.getStart_time() && now < p.getEnd_time()) return p;
            if (p.getStart_time() >= now && (nextProgram == null || p.getStart_time() < nextProgram.getStart_time()))
                nextProgram = p;
        }
        return nextProgram != null ? nextProgram : epgModel;
    }

    /**
     * Null, blank titles and "No Programme Found" with or without the final period, ignoring case
     * and surrounding spaces, count as placeholders.
     */
    public final boolean isBlankProgramme(EPGModel program) {
        if (program == null) return true;
        String title = program.getProgramme_title();
        if (title == null || title.trim().isEmpty()) return true;
        title = title.trim();
        return title.equalsIgnoreCase("No Programme Found.") ||
                title.equalsIgnoreCase("No Programme Found");
    }

    /**
     * A result counts only while the fragment is added, its id is still the newest, and its
     * category is still the activity's current one.
     */
    public final boolean isCurrentRequest(String category, int requestId) {
        if (!isAdded() || liveTvActivity == null) return false;
        if (requestId != requestCounter) return false;
        return TextUtils.equals(liveTvActivity.currentCategory, category);
    }

    /**
     * Both calls are requests that the framework carries out later, so the new activity still
     * starts after finish.
     */
    private void finishAndStart(Intent intent) {
        if (liveTvActivity == null || intent == null) return;
        liveTvActivity.finish();
        liveTvActivity.startActivity(intent);
    }

    /**
     * When the activity's category differs from the shown title, the whole category is reloaded;
     * otherwise only the activity's current channel is reselected in the loaded grid.
     */
    public void refreshFromActivity() {
        if (!isAdded() || liveTvActivity == null || epgView == null) return;
        if (!TextUtils.isEmpty(liveTvActivity.currentCategory)
                && !TextUtils.equals(groupTitle.getText(), liveTvActivity.currentCategory)) {
            selectCategory(liveTvActivity.currentCategory);
            return;
        }

        if (epgChannels == null || epgChannels.isEmpty()) return;
        LiveChannelWithEpgModel selected = liveTvActivity.currentChannel;
        if (selected == null) return;
        epgView.selectChannel(selected, false);
        refreshEpgView();
    }

    private void openVodDetail(Parcelable item) {
        if (liveTvActivity == null || connectionInfo == null || item == null) return;
        Intent intent = new Intent(liveTvActivity, MovieSeriesDetailActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("media_model", item);
        finishAndStart(intent);
    }

    /**
     * Marks search as open, which makes autoTuneFirstChannel skip playback, and starts search for
     * a result with code 4101 from the fragment, so onActivityResult below receives it.
     */
    private void openGlobalSearch() {
        if (liveTvActivity == null || connectionInfo == null) return;
        liveTvActivity.searchOpened = true;
        Intent intent = new Intent(liveTvActivity, GlobalSearchActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfo);
        intent.putExtra("extra_search_scope", "epg");
        intent.putExtra("extra_search_return_result", true);
        intent.putExtra("extra_search_transparent", true);
        intent.putExtra("USING_PARENT_CONTROL_KEY", liveTvActivity.usingParentControl);
        intent.putExtra("PARENT_CONTROL_KEY", liveTvActivity.parentControl);
        startActivityForResult(intent, 4101);
    }

    @Override
    public void onClick(View view) {
        // Debounced with the shared timestamp; a tap on the guide container enters player mode 1
        // only on non-TV devices without picture-in-picture.
        if (SystemClock.elapsedRealtime() - lastClickTime < CLICK_DEBOUNCE_MS) return;
        lastClickTime = SystemClock.elapsedRealtime();
        int id = view.getId();

        if (id == R.id.back_button) {
            liveTvActivity.finish();
        } else if (id == R.id.group_title
                || id == R.id.menu_button
                || id == R.id.category_overlay) {
            toggleGroups(true);
        } else if (id == R.id.epg_container) {
            if (!PlaybackLauncher.detectTvMode(liveTvActivity) && !PipPlayer1Activity.isRunning())
                liveTvActivity.setPlayerMode(1, false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 4101 || resultCode != Activity.RESULT_OK || data == null)
            return;

        Parcelable selectedItem = data.getParcelableExtra("extra_search_result_item");
        if (selectedItem == null) return;
        boolean isCatchup = data.getBooleanExtra("extra_search_result_is_catchup", false);

        if (selectedItem instanceof LiveChannelWithEpgModel) {
            LiveChannelWithEpgModel selectedChannel = (LiveChannelWithEpgModel) selectedItem;
            if (isCatchup) openCatchup(selectedChannel);
            else onSearchResultChannel(selectedChannel);
        } else if (selectedItem instanceof VodModel || selectedItem instanceof SeriesModel) {
            openVodDetail(selectedItem);
        }
    }
}
