package com.dorvobex.iptv.player.libvlc;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dorvobex.iptv.player.libvlc.common.TrackSelectionDialog;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.util.VLCVideoLayout;

import java.util.ArrayList;
import java.util.List;

import dialog.DialogItem;

/**
 * The built-in player's video view: libVLC playing into a VLCVideoLayout. Where libVLC's native
 * libraries can't be loaded (as under Robolectric, on this project's host), initPlayer leaves no
 * player and each playMedia reports an error through the error callback.
 */
public class VLCPlayer extends FrameLayout {
    /** True from libVLC's Playing event until the media is stopped or the player released. */
    public boolean isPrepared;
    /** Whether startAutoPlay starts the loaded media. */
    public boolean autoPlay;

    private final VLCVideoLayout videoLayout;
    private LibVLC libVLC;
    private MediaPlayer mMediaPlayer;
    private boolean liveContent;
    private int scaleIndex;
    private Runnable onPlayingCallback;
    private Runnable onErrorCallback;

    public VLCPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoLayout = new VLCVideoLayout(context);
        addView(videoLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void initPlayer() {
        if (mMediaPlayer != null) return;
        if (!loadNativeLibraries()) return;
        libVLC = new LibVLC(getContext());
        mMediaPlayer = new MediaPlayer(libVLC);
        mMediaPlayer.attachViews(videoLayout, null, false, false);
        mMediaPlayer.setEventListener(this::onEvent);
    }

    /**
     * libVLC ends the whole process when its native libraries are missing, so they are loaded here
     * first, in libVLC's order.
     */
    private static boolean loadNativeLibraries() {
        try {
            System.loadLibrary("c++_shared");
            System.loadLibrary("vlc");
            System.loadLibrary("vlcjni");
            return true;
        } catch (UnsatisfiedLinkError e) {
            return false;
        }
    }

    private void onEvent(MediaPlayer.Event event) {
        if (event.type == MediaPlayer.Event.Playing) {
            isPrepared = true;
            if (onPlayingCallback != null) onPlayingCallback.run();
        } else if (event.type == MediaPlayer.Event.EncounteredError) {
            isPrepared = false;
            if (onErrorCallback != null) onErrorCallback.run();
        }
    }

    /** Live streams get a shorter network cache. */
    public void setLiveContent(boolean live) {
        liveContent = live;
    }

    /**
     * Plays the stream, with a subtitle file when subtitlePath is given, at the display size when
     * both sides are known.
     */
    public void playMedia(Uri uri, String subtitlePath, int width, int height) {
        isPrepared = false;
        if (mMediaPlayer == null) {
            if (onErrorCallback != null) onErrorCallback.run();
            return;
        }
        Media media = new Media(libVLC, uri);
        media.setHWDecoderEnabled(true, false);
        media.addOption(liveContent ? ":network-caching=1500" : ":network-caching=3000");
        mMediaPlayer.setMedia(media);
        media.release();
        if (subtitlePath != null) mMediaPlayer.addSlave(IMedia.Slave.Type.Subtitle, subtitlePath, true);
        if (width > 0 && height > 0) setDisplaySize(width, height);
        mMediaPlayer.play();
    }

    public void recreatePlayer() {
        releasePlayer();
        initPlayer();
    }

    public void releasePlayer() {
        isPrepared = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.detachViews();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        if (libVLC != null) {
            libVLC.release();
            libVLC = null;
        }
    }

    public void stop() {
        isPrepared = false;
        if (mMediaPlayer != null) mMediaPlayer.stop();
    }

    public void pause() {
        if (mMediaPlayer != null) mMediaPlayer.pause();
    }

    public void resume() {
        if (mMediaPlayer != null) mMediaPlayer.play();
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void startAutoPlay() {
        if (autoPlay && mMediaPlayer != null && mMediaPlayer.hasMedia() && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.play();
        }
    }

    public MediaPlayer getmMediaPlayer() {
        return mMediaPlayer;
    }

    /** The playback time in milliseconds; 0 without a player. */
    public long getVlcTime() {
        return mMediaPlayer != null ? mMediaPlayer.getTime() : 0;
    }

    public int getTrackWidth() {
        IMedia.VideoTrack track = mMediaPlayer != null ? mMediaPlayer.getCurrentVideoTrack() : null;
        return track != null ? track.width : 0;
    }

    public int getTrackHeight() {
        IMedia.VideoTrack track = mMediaPlayer != null ? mMediaPlayer.getCurrentVideoTrack() : null;
        return track != null ? track.height : 0;
    }

    public void setDisplaySize(int width, int height) {
        if (mMediaPlayer != null) mMediaPlayer.getVLCVout().setWindowSize(width, height);
    }

    public void applyConfiguration(Configuration configuration) {
        if (mMediaPlayer != null) mMediaPlayer.updateVideoSurfaces();
    }

    /** Steps through libVLC's main scale types, from best fit on. */
    public void cycleAspectRatio() {
        if (mMediaPlayer == null) return;
        MediaPlayer.ScaleType[] types = MediaPlayer.ScaleType.getMainScaleTypes();
        scaleIndex = (scaleIndex + 1) % types.length;
        mMediaPlayer.setVideoScale(types[scaleIndex]);
    }

    /** Offers the "audio" or "subtitle" tracks of the playing media; the chosen one plays. */
    public void showTrackDialog(String type) {
        if (mMediaPlayer == null || !(getContext() instanceof Activity)) return;
        boolean subtitle = "subtitle".equals(type);
        MediaPlayer.TrackDescription[] tracks = subtitle ? mMediaPlayer.getSpuTracks() : mMediaPlayer.getAudioTracks();
        if (tracks == null) return;
        int current = subtitle ? mMediaPlayer.getSpuTrack() : mMediaPlayer.getAudioTrack();
        List<DialogItem> items = new ArrayList<>();
        for (MediaPlayer.TrackDescription track : tracks) {
            DialogItem item = new DialogItem();
            item.setIndex(track.id);
            item.setTitle(track.name);
            item.setSelected(track.id == current);
            items.add(item);
        }
        TrackSelectionDialog.show((Activity) getContext(), type, items, item -> {
            if (subtitle) mMediaPlayer.setSpuTrack(item.getIndex());
            else mMediaPlayer.setAudioTrack(item.getIndex());
        });
    }

    public void setOnPlayingCallback(Runnable callback) {
        onPlayingCallback = callback;
    }

    public void setOnErrorCallback(Runnable callback) {
        onErrorCallback = callback;
    }
}
