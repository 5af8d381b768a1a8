package com.jaltanix.TileGame;

import android.view.View;

// Closes the video player, back to the game
class CloseClickListener implements View.OnClickListener {
    final VideoPlayerActivity activity;

    /**
     * Keeps the activity so a click can finish it.
     */
    CloseClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
