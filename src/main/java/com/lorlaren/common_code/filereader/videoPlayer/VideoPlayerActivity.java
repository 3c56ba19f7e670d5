/*
 * Takes a video address and a title from the intent and plays the video in a VideoView with a
 * MediaController. Playback follows the activity: onPause pauses and onDestroy stops playback. A
 * playback error shows a toast instead of the player's own error handling.
 */
package com.lorlaren.common_code.filereader.videoPlayer;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import com.raltetor.base.common.widget.HeadView;
import com.raltetor.base.common.widget.ToastView;
import com.lorlaren.common_code.R;
import com.lorlaren.common_code.pages.AppBaseActivity;

/** Plays a video from its address, with the system's play / pause / seek controls. */
public class VideoPlayerActivity extends AppBaseActivity {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NAME = "name";

    private VideoView videoView;

    public static void startActivity(Context context, String url, String name) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_NAME, name);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        HeadView headView = findViewById(R.id.head_view);
        headView.setTitle(getIntent().getStringExtra(EXTRA_NAME));
        headView.setLeftBtn(R.mipmap.arrow_left, new HeadView.OnButtonClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        videoView = findViewById(R.id.video_view);
        // Gives the user play, pause and seek controls over the view.
        videoView.setMediaController(new MediaController(this));
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                ToastView.showAutoDismiss(VideoPlayerActivity.this, "视频播放失败");
                // Returning true marks the error as handled. VideoView then shows no error dialog
                // of its own and does not call its completion listener.
                return true;
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra(EXTRA_URL)));
        // start may come before the video is prepared; VideoView then starts playback once
        // preparation finishes.
        videoView.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Nothing resumes playback in onResume, so the video stays paused on return until the user
        // presses play.
        videoView.pause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the media player; the view is not played again after this.
        videoView.stopPlayback();
    }

    @Override
    public String getPageId() {
        return "page_video_player";
    }
}
