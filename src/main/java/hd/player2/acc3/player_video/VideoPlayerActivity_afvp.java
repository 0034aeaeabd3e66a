/*
 * Reads the track list and start index from the intent, attaches platform media controls to a
 * VideoView, then plays through play(). mPosition is shared by play, the completion listener and
 * the menu button. Because play updates it first, the next-video step and the menu always use the
 * track now showing. The saved volume is applied in the prepared listener, which runs again for
 * each new path that play loads.
 */
package hd.player2.acc3.player_video;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import hd.player2.acc3.MyApp;
import hd.player2.acc3.R;
import hd.player2.acc3.activity.BaseActivity;
import hd.player2.acc3.activity.MenuActivity_code;
import hd.player2.acc3.model.Track;

import java.util.ArrayList;

/**
 * Built-in player: plays "EXTRA_VIDEOS" from "EXTRA_POSITION" with the platform's media controls.
 * At the end of a video it goes on to the next one when BaseActivity.isSwitchNextVideo, else it
 * closes.
 */
public class VideoPlayerActivity_afvp extends BaseActivity {

    private ArrayList<Track> mVideos;
    private int mPosition;
    private VideoView mVideoView;
    private TextView mTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        Intent intent = getIntent();
        // The caller must supply this list. MyUtils.playVideo sends a one-item list with position
        // 0.
        mVideos = intent.getParcelableArrayListExtra("EXTRA_VIDEOS");
        // This defaults to the first video when the extra is absent.
        mPosition = intent.getIntExtra("EXTRA_POSITION", 0);

        mTitle = (TextView) findViewById(R.id.videoTitle);
        mVideoView = (VideoView) findViewById(R.id.videoView);
        MediaController controller = new MediaController(this);
        // Anchoring places the controls over the video view.
        controller.setAnchorView(mVideoView);
        mVideoView.setMediaController(controller);

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The saved player volume is 0 to 100.
                float volume = MyApp.getInstance().getPlayerVolumVideo() / 100f;
                mp.setVolume(volume, volume);
            }
        });
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // For example, with three videos at position 2 the test 3 < 3 fails, so the last
                // video closes the player even when the switch is on.
                if (BaseActivity.isSwitchNextVideo && mPosition + 1 < mVideos.size()) {
                    play(mPosition + 1);
                } else {
                    finish();
                }
            }
        });

        findViewById(R.id.menuButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu gets the track now playing and a flag saying it was opened from the
                // player.
                startActivity(new Intent(VideoPlayerActivity_afvp.this, MenuActivity_code.class)
                        .putExtra("EXTRA_TRACK", mVideos.get(mPosition))
                        .putExtra("EXTRA_IS_FROM_PLAYER", true));
            }
        });

        play(mPosition);
    }

    private void play(int position) {
        // The index is stored before loading, so the listeners read the index of the video now
        // playing.
        mPosition = position;
        Track track = mVideos.get(position);
        mTitle.setText(track.getName());
        mVideoView.setVideoPath(track.getPath());
        // Calling start before preparing finishes makes VideoView begin once it is ready.
        mVideoView.start();
    }
}
