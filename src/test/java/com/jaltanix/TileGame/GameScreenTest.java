/*
 * Drives the menu end to end through real touches on the game's view, using GameTestSupport's
 * helpers. Each test waits past the slide-in, taps at frame coordinates and checks the current
 * screen, the Sessionwala fields or the activity.
 */
package com.jaltanix.TileGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class GameScreenTest extends GameTestSupport {
    /**
     * Points inside the four main buttons, which GameScreen draws at y 450, 600, 750 and 900.
     */
    static final int LEVELS_Y = 500, TIME_TRIAL_Y = 650, HOW_TO_PLAY_Y = 800, EXIT_Y = 950;

    // The grid buttons are 200 px apart from y 250; level cells 150 px apart from x 80, 160 from y 250
    void tapGrid(int kind) {
        // Example: kind 1 taps y 525, inside the 3x3 button that starts at y 450.
        tap(360, 325 + kind * 200);
    }

    void tapLevelCell(int i) {
        // The 60 px offsets hit a cell's centre: level cell 5 is tapped at (290, 470).
        tap(140 + (i % 4) * 150, 310 + (i / 4) * 160);
    }

    @Test
    public void levelsThen3x3ThenLevel1StartsALevelModeRound() {
        toMenu();
        tap(360, LEVELS_Y);
        tapGrid(1);
        tapLevelCell(0);
        assertTrue(game.getCurrentScreen() instanceof PuzzleScreen);
        assertEquals(PuzzleScreen.MODE_LEVELS, Sessionwala.mode);
        assertEquals(1, Sessionwala.gridKind);
        assertEquals(1, Sessionwala.levelNumber);
        assertEquals(5, Config.boardSize);
    }

    @Test
    public void aLockedLevelAndALockedTimeTrialGridDoNotAnswer() {
        toMenu();
        tap(360, LEVELS_Y);
        tapGrid(0);
        // Level 2 is locked on a fresh save, so the tap leaves the menu screen current.
        tapLevelCell(1);
        assertTrue(game.getCurrentScreen() instanceof GameScreen);
        // Two backs: from the level page to the grid page, then from the grid page to the main
        // page.
        tap(105, 1205);
        tap(105, 1205);
        tap(360, TIME_TRIAL_Y);
        // Stage 1 of the 3x3 grid is shut by default, so the page stays on the grid choice.
        tapGrid(1);
        assertEquals(GameScreen.PAGE_GRIDS, ((GameScreen) game.getCurrentScreen()).page);
    }

    @Test
    public void timeTrial2x2Stage1StartsATimedRoundWithItsTime() {
        toMenu();
        tap(360, TIME_TRIAL_Y);
        tapGrid(0);
        tap(360, 310);
        PuzzleScreen puzzle = (PuzzleScreen) game.getCurrentScreen();
        assertEquals(PuzzleScreen.MODE_TIMED, Sessionwala.mode);
        assertEquals(1, Sessionwala.stage);
        assertEquals(Sessionwala.stageTimes[0][0], puzzle.timeLeft, 0);
    }

    @Test
    public void theSoundButtonFlipsTheSettingAndSavesIt() {
        toMenu();
        tap(655, 1215);
        assertFalse(Sessionwala.soundOn);
        Sessionwala.soundOn = true;
        // init reloads the saved setting, so the false written by the tap replaces the true set
        // just before.
        Sessionwala.init();
        assertFalse(Sessionwala.soundOn);
    }

    @Test
    public void exitAsksFirstNoStaysAndYesFinishes() {
        toMenu();
        tap(360, EXIT_Y);
        assertFalse(game.isFinishing());
        // No, at x 390; the yes tap after it must not answer, as the question is gone.
        tap(470, 1095);
        tap(250, 1095);
        assertFalse(game.isFinishing());
        tap(360, EXIT_Y);
        tap(250, 1095);
        assertTrue(game.isFinishing());
    }

    @Test
    public void howToPlayStartsTheVideoPlayer() {
        toMenu();
        tap(360, HOW_TO_PLAY_Y);
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void menuAfterASolvedLevelReturnsToTheMenuHalfASecondLaterWithTheNextLevelOpen() {
        PuzzleScreen puzzle = play(PuzzleScreen.MODE_LEVELS, PuzzleScreen.GRID_2X2, 1);
        solve(puzzle);
        tap(100, 1225);
        idle(300);
        // Still the puzzle 350 ms after the finger lifts, since tap idles 50 ms after the up; the
        // menu is current 300 ms later.
        assertSame(puzzle, game.getCurrentScreen());
        idle(300);
        assertTrue(game.getCurrentScreen() instanceof GameScreen);
        // Reloaded from what was saved, level 2 of the 2x2 grid is open.
        Sessionwala.init();
        assertEquals(1, Sessionwala.levelStates[0][1]);
    }
}
