package com.jaltanix.TileGame;

import com.jaltanix.TileGame.framework.GameState;

// Switches the game to the given screen when run
class ScreenChangeTask implements Runnable
{
	final PuzzleScreen puzzleScreen;
	final GameState screen ;

	ScreenChangeTask (PuzzleScreen puzzleScreen, GameState screen) {
		this.puzzleScreen = puzzleScreen;
		this.screen = screen;
		
	}

      @Override
      public void run()
      {
    	  // The switch goes through the puzzle screen's own game reference, on whatever thread
    	  // runs this task.
    	  this.puzzleScreen.game.setScreen(screen);
    	  
      }
}
