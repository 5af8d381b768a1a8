/*
 * Checks PuzzleScreen rounds through GameTestSupport: the saved-state round trip, the board a
 * level lays out, sliding and locks, what a win unlocks, and time running out. phase is read as 1
 * for playing, 2 for solved and 3 for time over. The tests set the board, markers and empty cell
 * directly to get exact positions.
 */
package com.jaltanix.TileGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.jaltanix.TileGame.framework.Image;

import org.junit.Test;

public class PuzzleScreenTest extends GameTestSupport {
    @Test
    public void savedStatesComeBackThroughInitAndNothingSavedGivesTheDefaults() {
        // With nothing saved, level 1 of 5x5 and stage 1 of 2x2 are open, level 2 of 2x2 and stage
        // 1 of 3x3 are locked, and sound is on.
        assertEquals(1, Sessionwala.levelStates[3][0]);
        assertEquals(0, Sessionwala.levelStates[0][1]);
        assertEquals(1, Sessionwala.stageStates[0][0]);
        assertEquals(0, Sessionwala.stageStates[1][0]);
        assertTrue(Sessionwala.soundOn);
        Sessionwala.levelStates[2][59] = 2;
        Sessionwala.stageStates[3][4] = 1;
        Sessionwala.soundOn = false;
        Sessionwala.tileStyle = 2;
        Sessionwala.save();
        Sessionwala.levelStates[2][59] = 0;
        Sessionwala.stageStates[3][4] = 0;
        Sessionwala.soundOn = true;
        Sessionwala.tileStyle = 0;
        Sessionwala.init();
        assertEquals(2, Sessionwala.levelStates[2][59]);
        assertEquals(1, Sessionwala.stageStates[3][4]);
        assertFalse(Sessionwala.soundOn);
        assertEquals(2, Sessionwala.tileStyle);
    }

    @Test
    public void everyGridKindLaysOneEmptyCellAndEveryColourMaxPerColorTimesUnderTheLevelsGoalWithEachLockOnItsGoalColour() {
        int[][][] layouts = {Sessionwala.layouts2x2, Sessionwala.layouts3x3, Sessionwala.layouts4x4, Sessionwala.layouts5x5};
        for (int kind = 0; kind < 4; kind++) {
            Config.setGridKind(kind);
            Sessionwala.mode = PuzzleScreen.MODE_LEVELS;
            Sessionwala.gridKind = kind;
            // The last level has the most locks; the layout is random, so it is laid many times.
            Sessionwala.levelNumber = (kind + 1) * 20;
            for (int round = 0; round < 100; round++) {
                PuzzleScreen puzzle = new PuzzleScreen(game);
                // Slots 0 to 7 count colours by their index in tileTypes, and slot 8 counts the
                // empty cell.
                int[] counts = new int[9];
                for (int r = 0; r < Config.boardSize; r++) {
                    for (int c = 0; c < Config.boardSize; c++) {
                        Image tile = puzzle.boardGrid[r][c];
                        counts[tile == GameAssets.emptyTile ? 8 : java.util.Arrays.asList(puzzle.tileTypes).indexOf(tile)]++;
                    }
                }
                assertSame(GameAssets.emptyTile, puzzle.boardGrid[puzzle.emptyY][puzzle.emptyX]);
                assertEquals(1, counts[8]);
                // Example: a 2x2 goal has a 4x4 board of 16 cells, colours 0 to 4 three times
                // each, 15, plus the empty one; 5x5 has 8 colours six times on 49 cells.
                for (int colour = 0; colour <= Config.maxColorIndex; colour++) {
                    assertEquals(Config.maxPerColor, counts[colour]);
                }
                for (int cell = 0; cell < Config.goalSize * Config.goalSize; cell++) {
                    // Goal cell n of a layout row sits row-major at (n / goalSize, n % goalSize)
                    // and holds that colour index of tileTypes.
                    assertSame(puzzle.tileTypes[layouts[kind][Sessionwala.levelNumber - 1][cell]], puzzle.goalGrid[cell / Config.goalSize][cell % Config.goalSize]);
                }
                for (int i = 0; i < puzzle.markerCount; i++) {
                    // A lock on goal cell (r, c) sits on board cell (r + 1, c + 1), since the goal
                    // matches the board's inner cells.
                    assertSame(puzzle.goalGrid[puzzle.markerRows[i]][puzzle.markerCols[i]], puzzle.boardGrid[puzzle.markerRows[i] + 1][puzzle.markerCols[i] + 1]);
                }
            }
        }
    }

    @Test
    public void aDragSlidesTheRunTowardTheEmptyCellButNotOntoOrAcrossALock() {
        PuzzleScreen puzzle = play(PuzzleScreen.MODE_LEVELS, PuzzleScreen.GRID_3X3, 6);
        assertEquals(1, puzzle.phase);
        // The lock on goal cell (0, 0) is board cell (1, 1); the empty cell goes to (1, 3).
        puzzle.markerRows[0] = 0;
        puzzle.markerCols[0] = 0;
        // The tile from (1, 3) goes to where the empty cell was, so the colour counts stay as
        // laid.
        puzzle.boardGrid[puzzle.emptyY][puzzle.emptyX] = puzzle.boardGrid[1][3];
        puzzle.boardGrid[1][3] = GameAssets.emptyTile;
        puzzle.emptyX = 3;
        puzzle.emptyY = 1;
        Image[][] before = new Image[5][];
        for (int r = 0; r < 5; r++) {
            before[r] = puzzle.boardGrid[r].clone();
        }
        // A drag on the locked tile itself moves nothing.
        dragCell(1, 1, 60, 0);
        // From (1, 0), the run toward the empty cell at (1, 3) would cross the lock at (1, 1), so
        // nothing slides.
        dragCell(1, 0, 60, 0);
        assertEquals(3, puzzle.emptyX);
        assertSame(before[1][1], puzzle.boardGrid[1][1]);
        assertSame(before[1][0], puzzle.boardGrid[1][0]);

        // Dragging up from (4, 3) slides the tiles at rows 2 to 4 one row up toward the empty
        // cell, which ends at (4, 3).
        dragCell(4, 3, 0, -60);
        assertEquals(4, puzzle.emptyY);
        assertSame(before[2][3], puzzle.boardGrid[1][3]);
        assertSame(before[3][3], puzzle.boardGrid[2][3]);
        assertSame(before[4][3], puzzle.boardGrid[3][3]);
        assertSame(GameAssets.emptyTile, puzzle.boardGrid[4][3]);
    }

    @Test
    public void solvingALevelMarksItFinishedAndNextOpensTheNextLevel() {
        PuzzleScreen puzzle = play(PuzzleScreen.MODE_LEVELS, PuzzleScreen.GRID_2X2, 1);
        solve(puzzle);
        assertEquals(2, puzzle.phase);
        // The button tapped after the win opens the next level in a new PuzzleScreen.
        tap(485, 1225);
        assertEquals(2, Sessionwala.levelStates[0][0]);
        assertEquals(1, Sessionwala.levelStates[0][1]);
        assertEquals(2, Sessionwala.levelNumber);
        assertNotSame(puzzle, game.getCurrentScreen());
        assertTrue(game.getCurrentScreen() instanceof PuzzleScreen);
    }

    @Test
    public void solvingTimeTrialStageThreeOpensTheNextGridsFirstStage() {
        PuzzleScreen puzzle = play(PuzzleScreen.MODE_TIMED, PuzzleScreen.GRID_2X2, 3);
        solve(puzzle);
        tap(485, 1225);
        // Winning stage 3 finishes it, opens stage 4 and also opens stage 1 of the 3x3 grid; the
        // next round starts with stage 4's time.
        assertEquals(2, Sessionwala.stageStates[0][2]);
        assertEquals(1, Sessionwala.stageStates[0][3]);
        assertEquals(1, Sessionwala.stageStates[1][0]);
        assertEquals(4, Sessionwala.stage);
        assertEquals(Sessionwala.stageTimes[0][3], Sessionwala.timeRemaining, 0);
    }

    @Test
    public void theClockRunningOutEndsTheRoundAsTimeOver() {
        // stageTimes is static and shared with later tests. The short time only needs to be in
        // place when play makes the round, so it is set back right after.
        Sessionwala.stageTimes[0][0] = 0.02f;
        PuzzleScreen puzzle = play(PuzzleScreen.MODE_TIMED, PuzzleScreen.GRID_2X2, 1);
        Sessionwala.stageTimes[0][0] = 0.60f;
        assertEquals(1, puzzle.phase);
        idle(5000);
        assertEquals(3, puzzle.phase);
        assertEquals(1, PuzzleScreen.barState);
        // A finger lifted after time over no longer slides or wins the round.
        solve(puzzle);
        assertEquals(3, puzzle.phase);
    }
}
