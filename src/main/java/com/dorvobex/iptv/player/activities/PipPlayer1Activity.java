/*
 * Full-screen live player that can shrink to picture-in-picture. onCreate attaches a
 * LivePlayerController to the layout's player views and starts the channel from the intent at
 * once. It then loads the live groups on a background task before adding PipChannelFragment. The
 * fragment reads the public fields (categoryList, currentChannel, currentCategory) and calls back
 * into playChannel, switchChannel and startCatchup; keys and back go to the fragment first. Static
 * references let other screens reach the running player.
 */
package com.dorvobex.iptv.player.activities;

import android.app.PictureInPictureParams;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.fragments.PipChannelFragment;
import com.dorvobex.iptv.player.live.LivePlayerController;
import com.dorvobex.iptv.player.models.ConnectionInfoModel;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;

import java.util.HashMap;
import java.util.List;

import app.dao.ContentRepository;
import app.playback.PlaybackLauncher;
import base.BaseActivity;

/**
 * Live TV's full screen on a device with picture-in-picture: LiveTVActivity starts it in place of its
 * own full screen, with its extras (connectionInfoModel, currentlySelectedGroupName,
 * currentPlayingChannel, the parent-control keys). It plays the channel through LivePlayerController
 * under PipChannelFragment (channel list, programme panel, zapping by number, catch-up list). Back
 * shrinks it into picture-in-picture over live TV, whose screens and guide then drive it
 * (switchChannel); any other playback closes it (closePip).
 */
public class PipPlayer1Activity extends BaseActivity {
    /**
     * Both statics are set in onCreate and cleared in onDestroy only while they still refer to
     * this activity, so destroying an older instance never wipes a newer one's reference.
     */
    public static PipPlayer1Activity instance;
    public static PipPlayer1Activity currentInstance;

    public ConnectionInfoModel connectionInfoModel;
    public LiveChannelWithEpgModel currentChannel;
    public String currentCategory;
    /**
     * Filled by the background task; it stays null until that task finishes, or for good when
     * there is no connection.
     */
    public List categoryList;
    public HashMap<String, List> categoryChannelsMap = new HashMap<>();
    // The parent-control flags (PARENT_CONTROL_KEY, USING_PARENT_CONTROL_KEY) that the fragment hands to ContentRepository.
    public boolean channelSortOrder;
    public boolean channelFilter;
    public LivePlayerController playerController;
    /**
     * Set when the list finishes loading after the state has been saved, because a commit then
     * would throw; onPostResume adds the fragment instead.
     */
    private boolean pendingChannelScreen;

    public static boolean isRunning() {
        return instance != null;
    }

    public static boolean isActive() {
        // Running but not shrunk counts as inactive: this is true only while the window is in
        // picture-in-picture.
        return instance != null && instance.isInPictureInPictureMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_tv);
        View container = findViewById(R.id.player_container);
        // Forces the player container to fill its parent, whatever size the shared layout gives
        // it.
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        playerController = new LivePlayerController(this, null);
        playerController.attachViews(container, findViewById(R.id.vlc_player), findViewById(R.id.player_view), findViewById(R.id.player_progress));
        connectionInfoModel = getIntent().getParcelableExtra("connectionInfoModel");
        currentCategory = getIntent().getStringExtra("currentlySelectedGroupName");
        currentChannel = getIntent().getParcelableExtra("currentPlayingChannel");
        channelSortOrder = getIntent().getBooleanExtra("PARENT_CONTROL_KEY", false);
        channelFilter = getIntent().getBooleanExtra("USING_PARENT_CONTROL_KEY", false);
        instance = currentInstance = this;
        // Playback starts before the groups load, so the picture does not wait for the database
        // query.
        if (currentChannel != null) playChannel(currentChannel.getLiveTVModel());
        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Without a connection categoryList stays null, but the fragment is still added.
                if (connectionInfoModel != null) {
                    categoryList = ContentRepository.initialize(PipPlayer1Activity.this)
                            .getLiveChannelsWithGroups(connectionInfoModel.getUid(), true, "live", channelSortOrder, channelFilter);
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void unused) {
                // The activity may have closed while the query ran; in that case no fragment is
                // added.
                if (isFinishing()) return;
                if (getSupportFragmentManager().isStateSaved()) pendingChannelScreen = true;
                else getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PipChannelFragment.newInstance()).commitNow();
            }
        }.execute();
    }

    public PipChannelFragment channelScreen() {
        // Returns null until the fragment has been added, which is why every caller checks the
        // result first.
        return (PipChannelFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    public void playChannel(LiveChannelModel channel) {
        // A stream_id containing "http" is already a full address and plays as it is. Any other
        // value, such as "1234", is treated as an id, and PlaybackLauncher builds the live URL
        // from it with the saved stream format. The channel is recorded in history before playback
        // starts.
        String url = channel.getStream_id().contains("http") ? channel.getStream_id()
                : PlaybackLauncher.buildStreamUrl(this, connectionInfoModel, "live", channel.getStream_id(),
                MyApplication.getInstance().getPrefManager().getStreamFormat());
        PlaybackLauncher.recordHistory(this, connectionInfoModel, channel);
        playerController.playUrl(url, false);
    }

    /** The catch-up list opens on the playing channel, which goes on playing meanwhile. */
    public void startCatchup(LiveChannelWithEpgModel channel) {
        // Playback restarts only when the stream id differs, so choosing the channel already
        // playing does not interrupt it; currentChannel is still replaced so that its programme
        // data is current.
        if (currentChannel == null || !currentChannel.getLiveTVModel().getStream_id().equals(channel.getLiveTVModel().getStream_id())) {
            playChannel(channel.getLiveTVModel());
        }
        currentChannel = channel;
    }

    /** A channel chosen on live TV or in the guide while this plays: it plays here, with its programme shown. */
    public void switchChannel(LiveChannelWithEpgModel channel, String category) {
        // Same stream-id check as startCatchup: the channel already playing keeps going without a
        // restart.
        if (currentChannel == null || !currentChannel.getLiveTVModel().getStream_id().equals(channel.getLiveTVModel().getStream_id())) {
            playChannel(channel.getLiveTVModel());
        }
        currentChannel = channel;
        currentCategory = category;
        // If the fragment has been added, it moves its lists to the new group and channel.
        if (channelScreen() != null) channelScreen().restoreSelection(channel, category, true);
    }

    public int getCurrentCategoryIndex() {
        // Returns the position of the first group whose category_name equals currentCategory, or
        // -1 when none matches or the groups have not loaded yet.
        for (int i = 0; categoryList != null && i < categoryList.size(); i++) {
            if (((LiveChannelModel) categoryList.get(i)).getCategory_name().equals(currentCategory)) return i;
        }
        return -1;
    }

    public int getCurrentChannelIndex(List channels) {
        // Matches by stream id and skips entries whose live model is null. Returns -1 when nothing
        // is playing, the list is null, or no entry matches.
        for (int i = 0; currentChannel != null && channels != null && i < channels.size(); i++) {
            LiveChannelModel channel = ((LiveChannelWithEpgModel) channels.get(i)).getLiveTVModel();
            if (channel != null && channel.getStream_id().equals(currentChannel.getLiveTVModel().getStream_id())) return i;
        }
        return -1;
    }

    public void stopPlayback() {
        playerController.stopPlayback();
    }

    public void closePip() {
        finish();
    }

    /** Back: into picture-in-picture where the device has it, else out of the player. */
    public void onBackButtonClick() {
        if (PlaybackLauncher.supportsPictureInPicture(this)) {
            enterPictureInPictureMode(new PictureInPictureParams.Builder().build());
        } else {
            finish();
        }
    }

    public void onMenuButtonClick() {
        startActivity(new Intent(this, SettingListActivity.class).putExtra("connectionInfoModel", connectionInfoModel));
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, android.content.res.Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        // Lets the fragment show or hide its overlay as the window enters or leaves
        // picture-in-picture.
        if (channelScreen() != null) channelScreen().updatePipOverlayVisibility();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The fragment sees each key first; only keys it does not consume reach the default
        // dispatch.
        return (channelScreen() != null && channelScreen().handleKeyDown(event.getKeyCode(), event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Only when the fragment does not consume back does the activity shrink or finish.
        if (channelScreen() == null || !channelScreen().handleBackPressed()) onBackButtonClick();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The flag is cleared before the commit, so the fragment is added only once.
        if (pendingChannelScreen) {
            pendingChannelScreen = false;
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, PipChannelFragment.newInstance()).commitNow();
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped on every destroy, including when closePip finishes the activity.
        playerController.stopPlayback();
        if (instance == this) instance = null;
        if (currentInstance == this) currentInstance = null;
        super.onDestroy();
    }
}
