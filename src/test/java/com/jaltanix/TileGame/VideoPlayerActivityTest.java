/*
 * Runs the video activity under Robolectric and checks it through the shadow video view. It must
 * load the howtoplay resource and start playing, and replay must bring a paused, seeked video back
 * to position 0 and the started state. Close must finish the activity.
 */
package com.jaltanix.TileGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerActivityTest {
    @Test
    public void playsTheVideoReplaysItFromTheStartAndCloses() {
        VideoPlayerActivity activity = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        ShadowVideoView video = shadowOf(activity.videoView);
        // Ties the fixed id in the URI check below to the howtoplay entry, so a shifted resource
        // id fails here first.
        assertEquals("howtoplay", activity.getResources().getResourceEntryName(2131099649));
        assertEquals("android.resource://com.jaltanix.tilegame/2131099649", video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Pausing and seeking away first means position 0 and START can only come from the replay
        // click.
        activity.videoView.pause();
        activity.videoView.seekTo(1500);
        activity.replayButton.performClick();
        assertEquals(0, activity.videoView.getCurrentPosition());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        activity.closeButton.performClick();
        assertTrue(activity.isFinishing());
    }
}
