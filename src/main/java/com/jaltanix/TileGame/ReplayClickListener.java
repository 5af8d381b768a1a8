package com.jaltanix.TileGame;

import android.view.View;

// Plays the how-to-play video again from its start
class ReplayClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    ReplayClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Seeking to 0 first replays from the start, even after the video ended.
        activity.videoView.seekTo(0);
        activity.videoView.start();
    }
}
