/*
 * Builds a Media3 player bound to the layout's PlayerView and asks TrailerUrlFetcher for a stream
 * from the YouTube watch address made from the id. On success it loads and plays that stream;
 * otherwise it shows the message in the error view.
 */
package com.dorvobex.iptv.player.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import com.dorvobex.iptv.player.R;
import com.dorvobex.iptv.player.utils.TrailerUrlFetcher;
import com.dorvobex.iptv.player.utils.YouTubeExtractorCallback;

import base.BaseActivity;

/**
 * Plays a movie's trailer (extra youtube_id): TrailerUrlFetcher finds the video's stream, which
 * plays in Media3; when it finds none, its message is shown instead.
 */
public class TrailerActivity extends BaseActivity {
    public ExoPlayer player;
    public TextView errorText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trailer);
        errorText = findViewById(R.id.trailer_error);
        player = new ExoPlayer.Builder(this).build();
        ((PlayerView) findViewById(R.id.trailer_player_view)).setPlayer(player);
        String youtubeId = getIntent().getStringExtra("youtube_id");
        // A missing extra becomes the text "null" in the address.
        TrailerUrlFetcher.fetchTrailerUrl("https://www.youtube.com/watch?v=" + youtubeId, new YouTubeExtractorCallback() {
            @Override
            public void onSuccess(String streamUrl) {
                // onDestroy sets the field to null after releasing the player, so a result that
                // arrives after the screen has closed is ignored.
                if (player == null) return;
                player.setMediaItem(MediaItem.fromUri(streamUrl));
                player.prepare();
                player.play();
            }

            @Override
            public void onError(String message) {
                // This path touches only the text view, not the player.
                errorText.setText(message);
                errorText.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the player's resources once the screen is gone.
        player.release();
        player = null;
    }
}
