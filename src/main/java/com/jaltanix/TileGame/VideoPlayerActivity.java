/*
 * Plays the bundled howtoplay raw video in the layout's VideoView as soon as the activity is
 * created, and gives the replay and close buttons listeners that receive this activity.
 */
package com.jaltanix.TileGame;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.VideoView;

import com.jaltanix.tilegame.R;

public class VideoPlayerActivity extends Activity{

	Button replayButton = null;
	Button closeButton = null;
	VideoView videoView = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls, which otherwise return null.
		setContentView(R.layout.activity_video_player);
		
		replayButton = findViewById(R.id.replayButton);
		closeButton = findViewById(R.id.closeButton);
		
		videoView = findViewById(R.id.vplayer);
		// Raw video resource id
		Uri path = Uri.parse("android.resource://" + getPackageName() + "/"+ R.raw.howtoplay);
		videoView.setVideoURI(path);
		videoView.requestFocus();  
		videoView.start();	// Video starts playing.
		
		replayButton.setOnClickListener(new ReplayClickListener(this));
		closeButton.setOnClickListener(new CloseClickListener(this));
	}
}
