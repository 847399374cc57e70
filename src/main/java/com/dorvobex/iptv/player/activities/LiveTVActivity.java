/*
 * Hosts the live TV screens over one shared player. onCreate attaches LivePlayerController to
 * player_container, bindData reads the extras, and loadGroups fills categoryList, currentCategory
 * and currentChannel on a background thread before setPlayerMode swaps in a screen. The fragments
 * read those public fields and call back to place the player, play a channel or switch screens;
 * categoryChannelsMap caches each group's channels until onChannelsChanged clears it. Key presses
 * go first to the fragment shown, and the static playingStreamUrl is set on each play and cleared
 * whenever playback stops here.
 */
package com.dorvobex.iptv.player.activities;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.adapters.PopupAdapter;
import com.dorvobex.iptv.player.fragments.LiveEPGFragment;
import com.dorvobex.iptv.player.fragments.LiveTvFragment;
import com.dorvobex.iptv.player.fragments.LiveTvFragment2;
import com.dorvobex.iptv.player.live.LivePlayerController;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.EPGModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.RecordingScheduleModel;
import com.dorvobex.iptv.player.utils.FocusHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.dao.ContentRepository;
import app.playback.PlaybackLauncher;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Live TV, opened from the dashboards: media_type "live" starts in LiveTvFragment (groups, channels
 * and the preview), "epg" in LiveEPGFragment (the guide); full screen is LiveTvFragment2 over the
 * player. It loads the groups and the starting group and channel, holds the state the screens share,
 * plays the channel in the preview or full screen and hands keys and Back to the screen shown.
 */
public class LiveTVActivity extends LiveTVActivityBase {
    /**
     * Static; each setPlayerMode call overwrites it with its openCatchup argument, and openCatchup
     * passes true.
     */
    public static boolean openCatchupOnStart;
    /**
     * Static; set by playChannel, cleared by onCurrentChannelMenuAction and onDestroy.
     */
    public static String playingStreamUrl;

    public ConnectionInfoModel connectionInfoModel;
    public String mediaType;
    public boolean parentControl;
    public boolean usingParentControl;
    public List<LiveChannelModel> categoryList;
    public String currentCategory;
    public LiveChannelWithEpgModel currentChannel;
    /**
     * Channel lists keyed by group name; onChannelsChanged empties it outside sports mode so they
     * are read again.
     */
    public HashMap<String, List> categoryChannelsMap = new HashMap<>();
    public HashMap<String, List> epgCache = new HashMap<>();
    public Parcelable groupListState;
    public int selectedGroupPosition = -1;
    public boolean firstLoad = true;
    public boolean skipGroupFocus;
    public boolean searchOpened;
    public boolean groupsShown;
    /**
     * 1 while the full-screen fragment is shown, 0 for the start screen; the picture-in-picture
     * path leaves it unchanged.
     */
    public int screenMode;
    public View playerContainer;
    public LivePlayerController playerController;
    public Dialog optionsDialog;
    // Live sports (LiveSportsActivity) fills the groups from the provider's list, not the database.
    public boolean isSportsMode;
    public boolean autoPlay = true;
    public String sourceInfo;
    public RecyclerView groupRecyclerView;
    /**
     * Set when the start screen could not be committed because the fragment state was saved;
     * onPostResume shows it then.
     */
    private boolean pendingStartScreen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        playerContainer = findViewById(R.id.player_container);
        playerController = new LivePlayerController(this, null);
        playerController.attachViews(playerContainer, findViewById(R.id.vlc_player), findViewById(R.id.player_view),
                findViewById(R.id.player_progress));
        // Runs after the player views are attached, because the loading it starts ends in
        // setPlayerMode, which may place the player container.
        bindData();
    }

    /** Reads the extras and loads the groups; LiveSportsActivity loads its own. */
    public void bindData() {
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        // media_type epg opens the guide; any other value, or none, opens the channel screen. A
        // missing group or channel stays null for loadGroups to fill.
        mediaType = getIntent().getStringExtra("media_type");
        currentCategory = getIntent().getStringExtra("currentlySelectedGroupName");
        currentChannel = getIntent().getParcelableExtra("currentPlayingChannel");
        usingParentControl = getIntent().getBooleanExtra("USING_PARENT_CONTROL_KEY", false);
        parentControl = getIntent().getBooleanExtra("PARENT_CONTROL_KEY", false);
        loadGroups();
    }

    /**
     * Loads the groups, and without a group or channel given, the provider's first unlocked group
     * with channels and its first channel; then shows the start screen.
     */
    public void loadGroups() {
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Without a connection nothing is loaded and categoryList stays null, yet
                // onPostExecute still shows the start screen.
                if (connectionInfoModel == null) return null;
                ContentRepository repository = ContentRepository.initialize(LiveTVActivity.this);
                long uid = connectionInfoModel.getUid();
                // The guide reads guide groups, the channel screen live groups.
                categoryList = isEpgEnabled()
                        ? repository.getEpgGroups(uid, "live", parentControl, usingParentControl)
                        : repository.getLiveChannelsWithGroups(uid, true, "live", parentControl, usingParentControl);
                // The loop ends at the first group that has channels, is unlocked and is not a
                // name ContentRepository.isCategoryName accepts: for groups A with 0 channels, B
                // locked and C with 5, C is chosen. A group given by the caller skips the loop.
                for (int i = 0; currentCategory == null && i < categoryList.size(); i++) {
                    LiveChannelModel group = categoryList.get(i);
                    if (group.getChannel_count_per_group() > 0 && !group.isParental_control()
                            && !ContentRepository.isCategoryName(group.getCategory_name())) {
                        currentCategory = group.getCategory_name();
                    }
                }
                // A given group without a channel gets its first channel; a given channel is kept
                // as is.
                if (currentChannel == null && currentCategory != null) {
                    List channels = isEpgEnabled()
                            ? repository.getEpgChannelsByGroup(uid, currentCategory, parentControl, usingParentControl)
                            : repository.getLiveChannelsByCategory(uid, currentCategory, parentControl, usingParentControl);
                    if (!channels.isEmpty()) currentChannel = (LiveChannelWithEpgModel) channels.get(0);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // A finishing activity gets no fragment transaction.
                if (isFinishing()) return;
                // commitNow throws once the state is saved, so the start screen waits for
                // onPostResume.
                if (getSupportFragmentManager().isStateSaved()) pendingStartScreen = true;
                else setPlayerMode(0, false);
            }
        }.execute();
    }

    /** The screen's title: where its channels come from. */
    public String createSourceInfo() {
        return getString(isSportsMode ? R.string.txt_live_sports : R.string.live_tv);
    }

    /** The engine of the live player setting; a loaded stream plays again in a new engine when autoPlay. */
    public void setupPlayerSetting(String playerSetting) {
        playerController.refreshEngine(isPlayerStarted(), autoPlay, playerController::reloadStream);
    }

    /** Shows the start screen on the groups handed in; an empty list says so. */
    public void setupGroupList(RecyclerView groupList, boolean focus) {
        setTitle(sourceInfo);
        if (getSupportFragmentManager().isStateSaved()) pendingStartScreen = true;
        else setPlayerMode(0, false);
        // Only a loaded but empty list is reported; a null list, not yet loaded, shows nothing.
        if (categoryList != null && categoryList.isEmpty()) {
            Toast.makeText(this, R.string.message_no_data_found, Toast.LENGTH_SHORT).show();
        }
    }

    public boolean isEpgEnabled() {
        return "epg".equals(mediaType);
    }

    public Fragment currentScreen() {
        return getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Mode 1 is full screen (LiveTvFragment2, or PipPlayer1Activity where the device has
     * picture-in-picture, opening the catch-up list with openCatchup); 0 the start screen.
     */
    public void setPlayerMode(int mode, boolean openCatchup) {
        openCatchupOnStart = openCatchup;
        // The new activity gets this screen's extras with the current group and channel replacing
        // the starting ones, and this screen's playback is stopped; no fragment is swapped and
        // screenMode keeps its value.
        if (mode == 1 && PlaybackLauncher.supportsPictureInPicture(this)) {
            // With picture-in-picture, full screen is PipPlayer1Activity (its Back shrinks it over this screen).
            startActivity(new Intent(this, PipPlayer1Activity.class).putExtras(getIntent())
                    .putExtra("currentlySelectedGroupName", currentCategory).putExtra("currentPlayingChannel", currentChannel));
            onCurrentChannelMenuAction();
            return;
        }
        screenMode = mode;
        // Any mode other than 1 shows the start screen, the guide or the channel screen by
        // media_type.
        Fragment screen = mode == 1 ? LiveTvFragment2.newInstance()
                : isEpgEnabled() ? LiveEPGFragment.newInstance(null, null) : LiveTvFragment.newInstance(null, null);
        // commitNow applies the change at once, so currentScreen() and placePlayer see the new
        // fragment right after.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, screen).commitNow();
        // Only full screen places the player here; the start screens place it through
        // setPreviewExpanded or setPreviewSize.
        if (mode == 1) placePlayer(null);
    }

    /** Puts the player over the anchor's place on the screen, or over the whole screen. */
    public void placePlayer(View anchor) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) playerContainer.getLayoutParams();
        if (screenMode == 1 || anchor == null) {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.leftMargin = 0;
            params.topMargin = 0;
        } else {
            int[] root = new int[2];
            int[] place = new int[2];
            findViewById(R.id.live_root).getLocationInWindow(root);
            anchor.getLocationInWindow(place);
            params.width = anchor.getWidth();
            params.height = anchor.getHeight();
            // Margins are the anchor's window position minus live_root's: root at (0, 40) and
            // anchor at (600, 160) give leftMargin 600 and topMargin 120.
            params.leftMargin = place[0] - root[0];
            params.topMargin = place[1] - root[1];
        }
        playerContainer.setLayoutParams(params);
    }

    public void setPreviewExpanded(boolean expanded) {
        View preview = findViewById(R.id.preview_layout);
        // Posting waits for layout, so the preview has its final size and place; without a preview
        // nothing moves.
        if (preview != null) preview.post(() -> placePlayer(preview));
    }

    public void setPreviewSize(int width, int height) {
        // Without an epg_container the anchor is null and the player fills the screen.
        placePlayer(findViewById(R.id.epg_container));
    }

    public void setGroupsShown(boolean shown) {
        groupsShown = shown;
    }

    public void playChannel(LiveChannelModel channel) {
        // A stream id containing http is played as is; any other, such as a numeric id, becomes a
        // URL built from the connection and the preferred stream format.
        playingStreamUrl = channel.getStream_id().contains("http") ? channel.getStream_id()
                : PlaybackLauncher.buildStreamUrl(this, connectionInfoModel, "live", channel.getStream_id(),
                MyApplication.getInstance().getPrefManager().getStreamFormat());
        // History is recorded before playback starts, whether or not the stream then plays.
        PlaybackLauncher.recordHistory(this, connectionInfoModel, channel);
        playerController.playUrl(playingStreamUrl, false);
    }

    public void playChannelWithEpg(LiveChannelWithEpgModel channel) {
        // Keeps currentChannel in step so findCurrentChannelPosition and full screen follow the
        // new channel.
        currentChannel = channel;
        playChannel(channel.getLiveTVModel());
    }

    public boolean isPlayerStarted() {
        return playerController.isLoaded();
    }

    /** The guide's action on the playing channel: stop it. */
    public void onCurrentChannelMenuAction() {
        playerController.stopPlayback();
        playingStreamUrl = null;
    }

    public int findCurrentChannelPosition(List channels) {
        // Channels match by stream id, not by object, so a copy from another list is found; each
        // item must be a LiveChannelWithEpgModel. For the current stream 42 in [7, 42, 9] the
        // result is 1; no current channel or no list gives -1.
        if (currentChannel == null || currentChannel.getLiveTVModel() == null || channels == null) return -1;
        for (int i = 0; i < channels.size(); i++) {
            LiveChannelModel channel = ((LiveChannelWithEpgModel) channels.get(i)).getLiveTVModel();
            if (channel != null && channel.getStream_id().equals(currentChannel.getLiveTVModel().getStream_id())) return i;
        }
        return -1;
    }

    public int findCurrentCategoryPosition() {
        // Gives -1 when the list is not loaded or no group has the current name.
        for (int i = 0; categoryList != null && i < categoryList.size(); i++) {
            if (categoryList.get(i).getCategory_name().equals(currentCategory)) return i;
        }
        return -1;
    }

    /** Live TV's channel rows show logos; the full-screen list does not. */
    public String getChannelViewMode() {
        return "logo";
    }

    /** Favourites or the recently watched list changed: the groups' channels are read again. */
    public void onChannelsChanged() {
        // Live sports' channels are not in the database to be read again.
        if (!isSportsMode) categoryChannelsMap.clear();
    }

    /** Called before live TV switches to another group; the lists stay cached per group. */
    public void onGroupChanging() {
    }

    public void openMenu() {
        Intent intent = new Intent(this, SettingListActivity.class);
        intent.putExtra("connectionInfoModel", connectionInfoModel);
        startActivity(intent);
    }

    public void openCatchup() {
        // On picture-in-picture devices this opens PipPlayer1Activity instead, with
        // openCatchupOnStart set true.
        setPlayerMode(1, true);
    }

    /** The full-screen options of the playing channel: catch-up, settings, aspect ratio and subtitles. */
    public void showChannelOptions() {
        List<String> items = new ArrayList<>();
        items.add(getString(R.string.catch_up));
        items.add(getString(R.string.settings));
        items.add(getString(R.string.player_aspect));
        items.add(getString(R.string.player_subtitle));
        View panel = LayoutInflater.from(this).inflate(R.layout.popup_category_layout, null);
        RecyclerView list = panel.findViewById(R.id.popup_category_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new PopupAdapter(this, items, (holder, position) -> {
            // The panel closes before the chosen action runs; positions follow the order of items:
            // 0 catch-up, 1 settings, 2 aspect ratio, any other subtitles.
            optionsDialog.dismiss();
            if (position == 0) openCatchup();
            else if (position == 1) openMenu();
            else if (position == 2) playerController.cycleAspectRatio();
            else playerController.toggleSubtitles();
        }));
        // The previous dialog is handed in and the returned one kept, so the click handler and the
        // next call reach the current panel.
        optionsDialog = FocusHelper.showSidePanel(this, panel, list, optionsDialog);
    }

    /** Stores the programme's recording and arms its alarm (PlaybackLauncher.scheduleRecording). */
    public void scheduleRecording(EPGModel program, LiveChannelModel channel, String url) {
        RecordingScheduleModel schedule = new RecordingScheduleModel();
        // The recording belongs to the channel's connection.
        schedule.setConnection_id(channel.getConnection_id());
        schedule.setChannelName(channel.getName());
        schedule.setShowName(program.getProgramme_title());
        schedule.setUrl(url);
        // A programme already running records from now: one that began 10 minutes ago starts now
        // and still ends at its own end time.
        schedule.setStartTime(Math.max(program.getStart_time(), System.currentTimeMillis()));
        schedule.setEndTime(program.getEnd_time());
        schedule.setStatus("scheduled");
        PlaybackLauncher.scheduleRecording(this, schedule);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Fragment screen = currentScreen();
        boolean handled = false;
        // Key-down goes to whichever fragment is shown, each through its own handler; key-up goes
        // only to the guide.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (screen instanceof LiveTvFragment) {
                handled = ((LiveTvFragment) screen).handleKeyDown(event.getKeyCode(), event);
            } else if (screen instanceof LiveTvFragment2) {
                handled = ((LiveTvFragment2) screen).onKeyDown(event.getKeyCode(), event);
            } else if (screen instanceof LiveEPGFragment) {
                handled = ((LiveEPGFragment) screen).onKeyDownEvent(event.getKeyCode(), event);
            }
        } else if (screen instanceof LiveEPGFragment) {
            handled = ((LiveEPGFragment) screen).onKeyUpEvent(event.getKeyCode(), event);
        }
        // Whatever the fragment does not handle still takes the default dispatch.
        return handled || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        Fragment screen = currentScreen();
        if (screen instanceof LiveTvFragment2) {
            // In full screen the fragment gets Back first; if it does not use it, the start screen
            // returns instead of the activity closing.
            if (!((LiveTvFragment2) screen).onBackPressed()) setPlayerMode(0, false);
        } else if (!(screen instanceof LiveTvFragment && ((LiveTvFragment) screen).handleBackPress())
                && !(screen instanceof LiveEPGFragment && ((LiveEPGFragment) screen).handleBackPressed())) {
            // Reached only when neither the live nor the guide fragment uses Back, so the default
            // Back ends the activity.
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (pendingStartScreen) {
            // Cleared first so the deferred screen is shown once.
            pendingStartScreen = false;
            setPlayerMode(0, false);
        }
    }

    @Override
    protected void onDestroy() {
        // Playback stops and the static URL is cleared so it does not outlive the activity.
        playerController.stopPlayback();
        playingStreamUrl = null;
        super.onDestroy();
    }

    @Override
    public GeneratedComponentManager<?> componentManager() {
        return getComponentManager();
    }
}
