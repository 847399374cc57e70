/*
 * Plays one live channel inside one cell of a multi-screen layout, using a MediaPlayer that draws
 * onto a TextureView. newInstance stores the cell's container id and the channel, and onCreateView
 * builds the player and shows either the video view or a placeholder. Playback starts only when
 * the texture's surface becomes available. At that point the surface is handed to the player, the
 * stream URL and User-Agent header are worked out, and the player prepares asynchronously. Once it
 * is prepared, only the cell matching the activity's selected container plays with sound, and
 * video size changes resize the view to fit the viewport.
 */
package com.dorvobex.iptv.player.fragments;

import app.playback.PlaybackLauncher;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorvobex.iptv.player.MyApplication;
import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.activities.MultiScreenActivity;
import com.dorvobex.iptv.player.models.LiveChannelModel;
import com.dorvobex.iptv.player.models.LiveChannelWithEpgModel;
import com.dorvobex.iptv.player.models.RemoteConfigModel;
import com.dorvobex.iptv.player.utils.DebugLog;

import java.util.HashMap;
import java.util.Map;

public class MultiScreenPlayerFragment extends Fragment implements View.OnClickListener,
        TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnVideoSizeChangedListener,
        MediaPlayer.OnInfoListener{

    private static final String CONTAINER_ID = "container_id";
    private static final String LIVE_CHANNEL = "liveChannelWithEpgModel";

    public int containerId;
    /**
     * The size the video is fitted into. It stays 0 until setViewportSize or restorePlayback sets
     * it; while it is 0, onVideoSizeChanged uses the video view's own size.
     */
    public int viewportWidth = 0, viewportHeight = 0;

    public MultiScreenActivity activity;
    /**
     * Null for an empty cell: the placeholder is shown and no stream is started.
     */
    public LiveChannelWithEpgModel channel;

    public TextureView videoView;
    public FrameLayout placeholderLayout;
    public TextView messageView;
    public ProgressBar loadingView;

    public MediaPlayer mediaPlayer;
    /**
     * Wraps the TextureView's SurfaceTexture. It is created when the texture becomes available and
     * released and cleared when the texture is destroyed.
     */
    public Surface videoSurface;

    public MultiScreenPlayerFragment() {
        // Required empty public constructor
    }

    public static MultiScreenPlayerFragment newInstance(int containerId,
                                                 LiveChannelWithEpgModel liveChannelWithEpgModel){
        MultiScreenPlayerFragment fragment = new MultiScreenPlayerFragment();
        Bundle args = new Bundle();
        args.putInt(CONTAINER_ID, containerId);
        args.putParcelable(LIVE_CHANNEL, liveChannelWithEpgModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (MultiScreenActivity) getActivity();
        if (getArguments() != null) {
            containerId = getArguments().getInt(CONTAINER_ID);
            channel = getArguments().getParcelable(LIVE_CHANNEL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        DebugLog.log("multi1234_", "onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_multi_screen_player, container, false);
        bindViews(rootView);
        updateVisibility();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped and released only when the fragment itself is destroyed; this
        // class does nothing when only the view is torn down.
        if (mediaPlayer != null){
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    private void updateVisibility(){
        if (channel != null){
            placeholderLayout.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
        } else {
            placeholderLayout.setVisibility(View.VISIBLE);
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Refreshes the viewport to the full window size, turns sound on and reattaches this fragment
     * as the texture listener. It does nothing before the player exists.
     */
    public void restorePlayback(){
        if (mediaPlayer != null) {
            viewportWidth = activity.getWindow().getDecorView().getWidth();
            viewportHeight = activity.getWindow().getDecorView().getHeight();
            mediaPlayer.setVolume(1, 1);
            videoView.setSurfaceTextureListener(this);
        }
    }

    public void startPlayback() {
        if (channel != null) {
            LiveChannelModel liveChannelModel = channel.getLiveTVModel();
            String uri = null;
            // A stream id containing "http" anywhere is used as the complete URL. Otherwise the
            // URL is built from the connection info for a live stream in the stored stream format.
            if (liveChannelModel.getStream_id().contains("http")){
                uri = liveChannelModel.getStream_id();
            } else {
                uri = PlaybackLauncher.buildStreamUrl(activity, activity.connectionInfoModel, "live",
                        liveChannelModel.getStream_id(),
                        MyApplication.getInstance().getPrefManager().getStreamFormat());
            }
            RemoteConfigModel remoteConfigModel =
                    MyApplication.getInstance().getPrefManager().getRemoteConfig();
            Map<String, String> headers= new HashMap<>();
            // The channel's own User-Agent, trimmed, takes priority. The remote config value is
            // used only when the channel has none, and with neither available no header is sent.
            if (!TextUtils.isEmpty(liveChannelModel.getUser_agent())){
                headers.put("User-Agent", liveChannelModel.getUser_agent().trim());
            } else if (remoteConfigModel != null && remoteConfigModel.getOnlineHeaderValue() != null){
                headers.put("User-Agent", remoteConfigModel.getOnlineHeaderValue());
            }
            if (uri != null && mediaPlayer != null) {
                try {
                    // reset returns the player to its idle state so a new data source can be set
                    // even if a stream was already loaded; prepareAsync then finishes in
                    // onPrepared. If any step throws, the exception is printed and the loading
                    // view is not shown.
                    mediaPlayer.reset();
                    mediaPlayer.setDataSource(activity, Uri.parse(uri), headers);
                    mediaPlayer.prepareAsync();
                    loadingView.setVisibility(View.VISIBLE);
                    messageView.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void bindViews(View rootView) {
        videoView = rootView.findViewById(R.id.video_view);
        placeholderLayout = rootView.findViewById(R.id.placeholder_layout);
        messageView = rootView.findViewById(R.id.message_view);
        loadingView = rootView.findViewById(R.id.loading_view);
        // The player is created here, so each newly created view gets a new MediaPlayer with this
        // fragment registered as every listener.
        initPlayer();
    }

    private void initPlayer(){
        mediaPlayer = new MediaPlayer();
        videoView.setSurfaceTextureListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
    }

    /**
     * Lets the host set the fit size before the video reports its dimensions.
     */
    public void setViewportSize(int width, int height){
        viewportWidth = width;
        viewportHeight = height;
    }

    @Override
    public void onClick(View view) {

    }

    public void mute(){
        // Mute and unmute act only while the player is playing; a player that is still preparing
        // gets its volume from onPrepared instead.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(0, 0);
        }
    }

    public void unmute(){
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.setVolume(1, 1);
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // Buffering start shows the spinner and buffering end hides it. Returning true marks every
        // info event as handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                loadingView.setVisibility(View.VISIBLE);
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                loadingView.setVisibility(View.GONE);
                break;
        }
        return true;
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning false reports the error as unhandled, which makes MediaPlayer call its
        // completion listener; no completion listener is set here.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.setSurface(videoSurface);
        loadingView.setVisibility(View.GONE);
        messageView.setVisibility(View.GONE);
        mediaPlayer.start();
        // These two log lines record which container prepared and which view the activity last
        // selected; playback does not depend on them.
        DebugLog.log("media123_container_id", String.valueOf(containerId));
        DebugLog.log("media123_lastSelectedViewId",
                String.valueOf(MultiScreenActivity.lastSelectedViewId));
        // only the selected container plays with sound
        if (containerId == MultiScreenActivity.selectedContainerId){
            mediaPlayer.setVolume(1,1);
        } else {
            mediaPlayer.setVolume(0,0);
        }
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        // Playback waits for this callback because the player needs a surface to draw on. An empty
        // cell still receives the surface but starts no stream.
        videoSurface = new Surface(surfaceTexture);
        mediaPlayer.setSurface(videoSurface);
        if (channel != null){
            startPlayback();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        DebugLog.log("media123_surfaceCreated", "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        DebugLog.log("media123_surfaceCreated", "onSurfaceTextureDestroyed");
        // Returning true tells the TextureView it may release the SurfaceTexture now. The wrapping
        // Surface is released first and cleared, so later calls see null.
        if (videoSurface != null){
            videoSurface.release();
            videoSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        DebugLog.log("media123_surfaceCreated", "onSurfaceTextureUpdated");
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != null){
            int mediaPlayerWidth = mp.getVideoWidth();
            int mediaPlayerHeight = mp.getVideoHeight();
            // no video track (or size not known yet): nothing to scale
            if (mediaPlayerWidth == 0 || mediaPlayerHeight == 0){
                return;
            }
            // When no viewport size has been given, the view's current size is used. Both
            // dimensions are taken together, based on the width check alone.
            if (viewportWidth == 0){
                viewportWidth = videoView.getWidth();
                viewportHeight = videoView.getHeight();
            }
            int newTextureWidth;
            int newTextureHight;
            // Fits the limiting video side to the viewport and scales the other side to keep the
            // aspect ratio. Multiplying before dividing keeps integer precision. For example,
            // 1920x1080 in a 1280-wide viewport gives 1280x720, and 720x1280 in a 1000-high
            // viewport gives 562x1000 (562.5 truncated).
            if (mediaPlayerWidth * viewportHeight > mediaPlayerHeight * viewportWidth){
                newTextureWidth = viewportWidth;
                newTextureHight = (mediaPlayerHeight * newTextureWidth / mediaPlayerWidth);
            } else {
                newTextureHight = viewportHeight;
                newTextureWidth = (mediaPlayerWidth * newTextureHight / mediaPlayerHeight);
            }
            FrameLayout.LayoutParams layoutParam = new FrameLayout.LayoutParams(newTextureWidth, newTextureHight);
            layoutParam.gravity = Gravity.CENTER;
            videoView.setLayoutParams(layoutParam);
        }
    }
}
