/*
 * Holds the game's images and sounds in public static fields, shared by reference through the
 * class name. LoadingScreen's constructor and its loadTileImages method fill them, and each field
 * stays null until that has run, so any code drawing or playing an asset depends on a
 * LoadingScreen having been built first.
 */
package com.jaltanix.TileGame;

import com.jaltanix.TileGame.framework.Image;
import com.jaltanix.TileGame.framework.Sound;

public class GameAssets {	
	// Images
	public static Image retryButton;
	public static Image menuImage;
	public static Image tileLock;
	public static Image numbers1;
	public static Image redTick;
	public static Image greenTick;
	public static Image whiteTick;
	public static Image blueTick;
	public static Image orangeTick;
	public static Image yellowTick;
	public static Image lightBlueTick;
	public static Image khakiTick;
	public static Image yesButton;
	public static Image noButton;
	public static Image exitButton;
	public static Image howToPlayButton;
	public static Image arrowLeft;
	public static Image arrowRight;
	public static Image arrowUp;
	public static Image arrowDown;
	public static Image backButton;
	public static Image levelBackButton;
	public static Image nextButton;
	public static Image levelNextButton;
	public static Image lockIcon;
	public static Image lockIconAlt;
	public static Image logo;
	public static Image timeIconAlt;
	public static Image outIcon;
	public static Image levelIcon;
	public static Image finishedIcon;
	
	//Main menu images
	public static Image title;
	public static Image grid2x2;
	public static Image grid3x3;
	public static Image grid4x4;
	public static Image grid5x5;
	public static Image timeTrialScreen;
	public static Image timeIcon;
	public static Image levelsButton;
	public static Image randomButton;
	public static Image moreGamesButton;
	public static Image soundOnButton;
	public static Image soundOffButton;
	public static Image helpButton;
	public static Image numbers;
	public static Image numberIcon;
	
	/**
	 * The red, green, white, blue, yellow and orange tiles are swapped between two image sets by
	 * loadTileImages according to Sessionwala.tileStyle. Light blue, khaki and empty each use a
	 * single image.
	 */
	public static Image redTile;
	public static Image greenTile;
	public static Image whiteTile;
	public static Image blueTile;
	public static Image lightBlueTile;
	public static Image yellowTile;
	public static Image khakiTile;
	public static Image orangeTile;
	public static Image emptyTile;
	
	// Screens
	public static Image[] levelScreens = new Image[4];
	
	// Sounds
	public static Sound tickSound;
	public static Sound dragSound;
	public static Sound clickSound;
	public static Sound eraseTileSound;
	

}
