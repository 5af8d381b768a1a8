/*
 * Loads the game's assets and level data once, then shows the logo until a timer moves the game
 * on. The constructor does all loading in a fixed order: it keeps the graphics implementation in a
 * static field, runs Sessionwala.init, loads the tile images chosen by Sessionwala.tileStyle,
 * fills the remaining GameAssets images and sounds, and finally parses Sessionwala.levelStrings
 * into the per-size layout arrays. After that, update adds up deltaTime and replaces this screen
 * with a GameScreen once the total passes 30, while render draws the logo every frame.
 */
package com.jaltanix.TileGame;

import com.jaltanix.TileGame.framework.Game;
import com.jaltanix.TileGame.framework.GameState;
import com.jaltanix.TileGame.framework.Graphics;
import com.jaltanix.TileGame.framework.PixmapFormat;

// Shows the logo while the game's images, sounds and level grids are loaded,
// then switches to the game screen
public class LoadingScreen
extends GameState
{
    /**
     * A pointer to the graphics implementation
     */
    public static Graphics graphics = null;
    /**
     * A variable that keeps track of the time that has elapsed
     */
    public float elapsedTime = 0.0f;
    
    /**
     * Initializes the game session and loads the game's images, sounds
     * and level grids.
     * @param game A reference to the game implementation
     */
    public LoadingScreen(Game game)
    {
        super(game);
        // Must run before loadTileImages, which is static and draws its images through this static
        // field rather than through the instance.
        graphics = game.getGraphics();
        // Runs before the tile images are loaded, since loadTileImages reads
        // Sessionwala.tileStyle, and before parseLevelGrids, which reads Sessionwala.levelStrings
        // and writes the layout arrays.
        Sessionwala.init();
        loadTileImages();
        // The logo is the only image render uses, so it is what the screen shows during the wait.
        GameAssets.logo = graphics.newImage("jaltanix.png", PixmapFormat.ARGB4444);
        GameAssets.title = graphics.newImage("GameTittle.png", PixmapFormat.ARGB4444);
        GameAssets.grid2x2 = graphics.newImage("2x2.png", PixmapFormat.ARGB4444);
        GameAssets.grid3x3 = graphics.newImage("3x3.png", PixmapFormat.ARGB4444);
        GameAssets.grid4x4 = graphics.newImage("4x4.png", PixmapFormat.ARGB4444);
        GameAssets.grid5x5 = graphics.newImage("5x5.png", PixmapFormat.ARGB4444);
        GameAssets.timeIcon = graphics.newImage("time.png", PixmapFormat.ARGB4444);
        GameAssets.levelsButton = graphics.newImage("levels.png", PixmapFormat.ARGB4444);
        GameAssets.randomButton = graphics.newImage("random.png", PixmapFormat.ARGB4444);
        GameAssets.moreGamesButton = graphics.newImage("moregames.png", PixmapFormat.ARGB4444);
        GameAssets.emptyTile = graphics.newImage("empty.png", PixmapFormat.ARGB4444);
        GameAssets.tileLock = graphics.newImage("tilelock.png", PixmapFormat.ARGB4444);
        GameAssets.numbers1 = graphics.newImage("Numbers1.png", PixmapFormat.ARGB4444);
        GameAssets.menuImage = graphics.newImage("menu.png", PixmapFormat.ARGB4444);
        GameAssets.numbers = graphics.newImage("Numbers.png", PixmapFormat.ARGB4444);
        GameAssets.numberIcon = graphics.newImage("number.png", PixmapFormat.ARGB4444);
        GameAssets.retryButton = graphics.newImage("retry.png", PixmapFormat.ARGB4444);
        GameAssets.soundOnButton = graphics.newImage("soundOn.png", PixmapFormat.ARGB4444);
        GameAssets.soundOffButton = graphics.newImage("soundOff.png", PixmapFormat.ARGB4444);
        
        GameAssets.redTick = graphics.newImage("redTick40.png", PixmapFormat.ARGB4444);
        GameAssets.blueTick = graphics.newImage("blueTick40.png", PixmapFormat.ARGB4444);
        GameAssets.greenTick = graphics.newImage("greenTick40.png", PixmapFormat.ARGB4444);
        GameAssets.yellowTick = graphics.newImage("yellowTick40.png", PixmapFormat.ARGB4444);
        GameAssets.orangeTick = graphics.newImage("orangeTick40.png", PixmapFormat.ARGB4444);
        GameAssets.whiteTick = graphics.newImage("whiteTick40.png", PixmapFormat.ARGB4444);
        GameAssets.lightBlueTick = graphics.newImage("lightBlueTick40.png", PixmapFormat.ARGB4444);
        GameAssets.khakiTick = graphics.newImage("khakiTick40.png", PixmapFormat.ARGB4444);
        
        GameAssets.yesButton = graphics.newImage("yes.png", PixmapFormat.ARGB4444);
        GameAssets.noButton = graphics.newImage("no.png", PixmapFormat.ARGB4444);
        GameAssets.helpButton = graphics.newImage("help.png", PixmapFormat.ARGB4444);
        GameAssets.exitButton = graphics.newImage("exit.png", PixmapFormat.ARGB4444);
        GameAssets.howToPlayButton = graphics.newImage("howtoplay.png", PixmapFormat.ARGB4444);
        GameAssets.arrowLeft = graphics.newImage("arrowLeft.png", PixmapFormat.ARGB4444);
        GameAssets.arrowRight = graphics.newImage("arrowRight.png", PixmapFormat.ARGB4444);
        GameAssets.arrowUp = graphics.newImage("arrowUp.png", PixmapFormat.ARGB4444);
        GameAssets.arrowDown = graphics.newImage("arrowDown.png", PixmapFormat.ARGB4444);
        GameAssets.timeTrialScreen = graphics.newImage("timetrialscreen.png", PixmapFormat.ARGB4444);
        // The levelScreens array has four slots, so these four indices fill it completely.
        GameAssets.levelScreens[0] = graphics.newImage("levelScreen1.png", PixmapFormat.ARGB4444);        
        GameAssets.levelScreens[1] = graphics.newImage("levelScreen2.png", PixmapFormat.ARGB4444);
        GameAssets.levelScreens[2] = graphics.newImage("levelScreen3.png", PixmapFormat.ARGB4444);
        GameAssets.levelScreens[3] = graphics.newImage("levelScreen4.png", PixmapFormat.ARGB4444);
        GameAssets.backButton = graphics.newImage("back.png", PixmapFormat.ARGB4444);
        GameAssets.nextButton = graphics.newImage("next.png", PixmapFormat.ARGB4444);
        GameAssets.levelBackButton = graphics.newImage("levelback.png", PixmapFormat.ARGB4444);
        GameAssets.levelNextButton = graphics.newImage("levelnext.png", PixmapFormat.ARGB4444);
        GameAssets.lockIcon  = graphics.newImage("lock.png", PixmapFormat.ARGB4444);
        GameAssets.lockIconAlt  = graphics.newImage("lock_1.png", PixmapFormat.ARGB4444);
        GameAssets.timeIconAlt  = graphics.newImage("time1.png", PixmapFormat.ARGB4444);
        GameAssets.outIcon = graphics.newImage("out.png", PixmapFormat.ARGB4444);
        GameAssets.levelIcon = graphics.newImage("level.png", PixmapFormat.ARGB4444);
        GameAssets.finishedIcon = graphics.newImage("finished.png", PixmapFormat.ARGB4444);
        // Load game sounds
        GameAssets.tickSound = game.getAudio().newSound("tick.ogg");
        GameAssets.dragSound = game.getAudio().newSound("drag.ogg");
        GameAssets.clickSound = game.getAudio().newSound("click.ogg");
        GameAssets.eraseTileSound = game.getAudio().newSound("eraseTile.ogg");

        // Parsing comes last; it throws if any level string is too short or holds a non-digit,
        // which would stop the constructor.
        parseLevelGrids();
    }
    
    /**
     * Being public and static, it can reload just the tile set without building a new screen. It
     * relies on the static graphics field, which is null until a LoadingScreen has been
     * constructed, so calling it before then throws a NullPointerException.
     */
    public static void loadTileImages(){
    	// Styles 0 and 1 select the plain images such as red.png; any other value, for example 2,
    	// selects the images ending in tile, such as redtile.png.
    	if(Sessionwala.tileStyle != 0 && Sessionwala.tileStyle != 1){
	    	GameAssets.redTile = graphics.newImage("redtile.png", PixmapFormat.ARGB4444);
	        GameAssets.blueTile = graphics.newImage("bluetile.png", PixmapFormat.ARGB4444);
	        GameAssets.greenTile = graphics.newImage("greentile.png", PixmapFormat.ARGB4444);
	        GameAssets.yellowTile = graphics.newImage("yellowtile.png", PixmapFormat.ARGB4444);
	        GameAssets.orangeTile = graphics.newImage("orangetile.png", PixmapFormat.ARGB4444);
	        GameAssets.whiteTile = graphics.newImage("whitetile.png", PixmapFormat.ARGB4444);
    	}
        else{
        	GameAssets.redTile = graphics.newImage("red.png", PixmapFormat.ARGB4444);
	    	GameAssets.blueTile = graphics.newImage("blue.png", PixmapFormat.ARGB4444);
	    	GameAssets.greenTile = graphics.newImage("green.png", PixmapFormat.ARGB4444);
	    	GameAssets.yellowTile = graphics.newImage("yellow.png", PixmapFormat.ARGB4444);
	    	GameAssets.orangeTile = graphics.newImage("orange.png", PixmapFormat.ARGB4444);
	    	GameAssets.whiteTile = graphics.newImage("white.png", PixmapFormat.ARGB4444);
        }
        // Light blue and khaki tiles use the same image for every style.
        GameAssets.lightBlueTile = graphics.newImage("lightbluetile.png", PixmapFormat.ARGB4444);
        GameAssets.khakiTile = graphics.newImage("khakitile.png", PixmapFormat.ARGB4444);
    }
    
    /**
     * This method is called for processing an update task. It increments our 
     * elapsedTime variable, and once it exceeds 30, it initiates a switch to 
     * the game screen.
     * @param deltaTime The amount of time that has passed since the last
     * update task
     */
    @Override
    public void update(float deltaTime)
    {
        // Update the time counter and switch to the game screen once it exceeds 30
        elapsedTime += deltaTime;
        // The test is strict, so with steps of 0.5, sixty updates reach exactly 30 and do not
        // switch; the sixty-first makes 30.5 and switches. A new GameScreen is built on each call
        // that passes the test.
        if(elapsedTime > 30)
        	game.setScreen(new GameScreen(game));
    }

    /**
     * Does nothing.
     */
    @Override public void onPause() {}

    /**
     * Does nothing.
     */
    @Override public void onResume() {}
    
    /**
     * Does nothing.
     */
    @Override
    public void onDispose()
    {
    }

	/**
	 * Draws the logo unscaled at the top-left corner on every frame; deltaTime is not used.
	 */
	@Override
	public void render(float deltaTime) {
		graphics.drawImage(GameAssets.logo, 0, 0);
		
	}
	
	// Fills the level grids from the digit strings of each grid size
	public void parseLevelGrids(){
		// Each level string is read as a flat run of single digit characters, one per cell, level
		// after level. The cell for level i and position j sits at index i times cells-per-level
		// plus j, so 2x2 level 1, cell 2 reads character 6.
		int index = 0;
		// The 2x2 string needs at least 20 times 4 = 80 characters. A shorter one throws
		// StringIndexOutOfBoundsException, a non-digit throws NumberFormatException, and
		// characters past 80 are ignored.
		for(int i = 0; i < 20; i++){
			for(int j = 0; j < 4; j++){
				// The char is turned into a one-character String so parseInt can read it, e.g. '7'
				// gives 7.
				Sessionwala.layouts2x2[i][j] = Integer.parseInt(""+Sessionwala.levelStrings[0].charAt(index));
				index++;
			}
		}
		
		// The index restarts at 0 because each grid size has its own string; 3x3 needs 40 times 9
		// = 360 characters.
		index = 0;
		for(int i = 0; i < 40; i++){
			for(int j = 0; j < 9; j++){
				Sessionwala.layouts3x3[i][j] = Integer.parseInt(""+Sessionwala.levelStrings[1].charAt(index));
				index++;
			}
		}
		
		// 4x4 needs 60 times 16 = 960 characters.
		index = 0;
		for(int i = 0; i < 60; i++){
			for(int j = 0; j < 16; j++){
				Sessionwala.layouts4x4[i][j] = Integer.parseInt(""+Sessionwala.levelStrings[2].charAt(index));
				index++;
			}
		}
		
		// 5x5 needs 80 times 25 = 2000 characters.
		index = 0;
		for(int i = 0; i < 80; i++){
			for(int j = 0; j < 25; j++){
				Sessionwala.layouts5x5[i][j] = Integer.parseInt(""+Sessionwala.levelStrings[3].charAt(index));
				index++;
			}
		}
	}
}
