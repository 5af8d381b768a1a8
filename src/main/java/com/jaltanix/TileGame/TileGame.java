package com.jaltanix.TileGame;

import com.jaltanix.TileGame.framework.GameState;
import com.jaltanix.TileGame.impl.GameActivity;

public class TileGame extends GameActivity {
    
    /**
     * Creates a new initial screen, in our case a loading screen.
     */
    @Override
    public GameState createStartScreen() {
	// Initialize game session here
	Sessionwala.context = getApplicationContext();
	// Sessionwala's statics are set before LoadingScreen is built, since its constructor already
	// calls Sessionwala.init.
	Sessionwala.game = this;
	
        return new LoadingScreen(this);
    }
}
