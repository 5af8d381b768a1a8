/*
 * Runs one round of a sliding tile puzzle, in which the player slides tiles on a board with one
 * empty cell until the board's cells one row and one column in match a smaller goal pattern. The
 * constructor sets per-grid start positions and lock counts, builds board and goal in layoutBoard,
 * and checks them once. render moves the round through slide-in, countdown, play, solved and time
 * over. update turns each drag into trySlide followed by checkSolved, and handles the result-bar
 * buttons. Level and stage choice and progress live in shared Sessionwala fields, which the
 * buttons update before switching screens.
 */
package com.jaltanix.TileGame;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jaltanix.TileGame.framework.Game;
import com.jaltanix.TileGame.framework.GameState;
import com.jaltanix.TileGame.framework.Graphics;
import com.jaltanix.TileGame.framework.Image;
import com.jaltanix.TileGame.framework.TouchEvent;

import java.util.List;

public class PuzzleScreen extends GameState {
    /**
     * Mode and grid constants are compared with Sessionwala.mode and Sessionwala.gridKind. They
     * are plain static ints, not final, so assigning to one would change every later comparison.
     */
    public static int MODE_TIMED = 0;
    public static int MODE_LEVELS = 1;
    public static int MODE_UNUSED = 2;
    /**
     * Grid kinds are also used as numbers. (gridKind + 1) * 20 is the last level of a kind, so 2x2
     * ends at level 20, 3x3 at 40, 4x4 at 60 and 5x5 at 80. gridKind + 1 also picks the next kind
     * in markProgress.
     */
    public static int GRID_2X2 = 0;
    public static int GRID_3X3 = 1;
    public static int GRID_4X4 = 2;
    /**
     * Static, so every PuzzleScreen shares it and it outlives a screen switch. 1 means the result
     * bar is raised and its buttons take taps. render sets it to 1 when a round ends, and each
     * button path resets it to 0 before building the next screen.
     */
    public static int barState = 0;
    /**
     * Sums render deltas and serves as the timer for each phase: countdown thresholds, clock steps
     * and the 0.2 pause between cleared cells. It is zeroed when play starts and after each
     * clearing or scroll step.
     */
    public float elapsed = 0;
    public static int GRID_5X5 = 3;
    public int levelIndex = 0;
    /**
     * Number of 10-unit clock steps already charged in timed play, so a step never takes 0.01 off
     * twice.
     */
    public int clockSteps = 0;
    /**
     * The eight tile colours. A colour's index here is the index used by tileUsage, the
     * Sessionwala layout tables and tickTypes. Tiles are compared by reference, so a board cell
     * matches a goal cell only when both hold the same Image object.
     */
    public Image[] tileTypes = new Image[]{GameAssets.redTile, GameAssets.blueTile, GameAssets.greenTile, GameAssets.yellowTile, GameAssets.orangeTile, GameAssets.whiteTile, GameAssets.lightBlueTile, GameAssets.khakiTile};
    /**
     * Tick overlays in the same colour order as tileTypes. render finds a matched goal tile's
     * index in tileTypes and draws the tick at that index.
     */
    public Image[] tickTypes = new Image[]{GameAssets.redTick, GameAssets.blueTick, GameAssets.greenTick, GameAssets.yellowTick, GameAssets.orangeTick, GameAssets.whiteTick, GameAssets.lightBlueTick, GameAssets.khakiTick};
    /**
     * Receives each goal tile that checkSolved finds matched.
     */
    public Image[][] targetGrid = new Image[8][8];
    /**
     * Array bounds are the largest sizes, and only the first Config.goalSize or Config.boardSize
     * rows and columns are used. Goal cell (r, c) pairs with board cell (r + 1, c + 1), so a 5x5
     * goal reaches board index 5 inside the 7x7 array.
     */
    public Image[][] goalGrid = new Image[5][5];
    public Image[][] boardGrid = new Image[7][7];
    /**
     * Indexed by goal coordinates. checkSolved writes 1 where the paired board cell matches and 0
     * elsewhere, and render draws a tick wherever it is non-zero.
     */
    public int matchedGrid[][] = new int[7][7];
    /**
     * Random cell number that decides where layoutBoard puts the empty tile.
     */
    int startIndex = 0;
    /**
     * Column and row of the empty tile on the board. trySlide moves them with each slide, and
     * layoutBoard moves them if a lock swap displaces the empty tile.
     */
    int emptyX = 0;
    int emptyY = 0;
    int spareCounter = 0;
    /**
     * Touch-down point and tile of the current drag. They are kept from the down event so trySlide
     * can compare them with the point where the finger lifts.
     */
    int dragStartX = 0;
    int dragStartY = 0;
    /**
     * Set to 1 once layoutBoard has placed the empty tile, so no second cell takes it.
     */
    int emptyPlaced = 0;
    int dragCol;
    int dragRow;

    /**
     * Bounds are strict on both sides and the far edge is width - 1. A 70-pixel button at x 450
     * therefore takes touches at x 451 to 518 only.
     */
    private boolean hitTest(TouchEvent touch, int x, int y, int width, int height) {
        return touch.x > x && touch.x < x + width - 1 &&
                touch.y > y && touch.y < y + height - 1;
    }
    // -1 slide-in, 0 countdown, 1 playing, 2 solved, 3 time over
    int phase = -1;
    /**
     * Y of the result bar and its buttons. It starts at 1280, and render moves it 10 pixels a
     * frame between 1280 and 1190.
     */
    public int barY = 1280;
    /**
     * Extra downward offset of the goal grid on the solved screen. render grows it by 20 a frame
     * once the border has been cleared.
     */
    int scrollY = 0;
    /**
     * Cells cleared so far in the solved animation. Clearing stops once it exceeds
     * Config.boardSize * 4, and corner cells cleared twice count twice.
     */
    int fillSteps = 0;
    /**
     * Digit shown during the countdown: 3, then 2, then 1. It drops each time elapsed passes
     * nextCountdownAt.
     */
    int countdown = 3;
    /**
     * Position of the clearing walker. fillX is the row and fillY the column of boardGrid. Either
     * may sit one step outside the board, at -1 or Config.boardSize, which tells render which edge
     * it is walking.
     */
    int fillX = 0, fillY = 0;
    float spare = 0;
    /**
     * Next elapsed threshold at which the countdown digit drops. It grows by 10 each time, so the
     * digit changes at 10 and at 20.
     */
    float nextCountdownAt = 10;
    /**
     * Clock text for drawText. It is the remaining time with a leading 0 and two decimals, rebuilt
     * at each clock step.
     */
    String timeText = "";
    String spareText = "";
    String spareText2 = "";
    /**
     * Number of matched goal cells, stored by checkSolved.
     */
    int matchCount = 0;
    /**
     * Counts slides that actually happen. A blocked or ignored drag leaves it unchanged.
     */
    int moveCount = 0;
    /**
     * Positions and directions of 16 floating tile images on the solved screen. A direction of 0
     * or 1 picks which way a bubble moves on each axis, and what 0 means differs between even and
     * odd bubbles.
     */
    int[] bubbleX = new int[16];
    int[] bubbleY = new int[16];
    int[] bubbleDirX = new int[16];
    int[] bubbleDirY = new int[16];
    /**
     * Places every bubble at x 20 to 619 and y 20 to 1119, inside the 0..640 and 0..1200 bounds
     * that render bounces them between. Moving in 1-pixel steps, each bubble reaches a bound
     * exactly and turns there.
     */
    public void randomizeBubbles() {
        for (int i = 0; i < 16; i++) {
            bubbleX[i] = (int) (Math.random() * 600 + 20);
            bubbleY[i] = (int) (Math.random() * 1100 + 20);
        }
    }
    /**
     * Current x of even and odd rows during the slide-in. The constructor puts even rows off the
     * left and odd rows off the right, and render moves both by 20 a frame to Config.goalX and
     * Config.boardX.
     */
    public int goalEvenX = 0;
    public int goalOddX = 0;
    public int boardEvenX = 0;
    public int boardOddX = 0;
    /**
     * Arrow animation after a slide: 1 right, 2 left, 3 down, 4 up, 0 none. trySlide sets it, and
     * render returns it to 0 when the arrow reaches its target.
     */
    public int slideDir;
    /**
     * Arrow start (the dragged tile) and target (the empty cell at touch down), in screen pixels,
     * set on touch down. render steps animX or animY by 15 toward the target.
     */
    public int animX, animY;
    public int animTargetX, animTargetY;
    /**
     * Offsets added to a tile's corner when drawing the arrow and lock icons: 25 on 2x2 and 3x3,
     * 15 on 4x4 and 5x5.
     */
    public int animOffX, animOffY;
    public int solvedFlag;
    public int spareW=0;
    /**
     * Start positions of the end-of-round icons, off the left and right. render slides them in by
     * 20 pixels a frame.
     */
    public int levelIconX=-200, finishedIconX=720;
    public int timeIconX=-175, outIconX=720;
    /**
     * Remaining clock in timed mode, taken from Sessionwala.timeRemaining. render lowers it by
     * 0.01 per clock step and ends play at 0 or below.
     */
    public float timeLeft=0;
    /**
     * Scratch flag for trySlide. It is set when a locked cell lies in the slide's path and reset
     * to false at the end of each direction branch, so the next drag starts clear.
     */
    public boolean blockedByMarker = false;
    /**
     * Lock cells in goal coordinates; the locked board cell is one row and column further in. The
     * four slots match the largest markerCount, which 5x5 reaches past level 60.
     */
    int[] markerRows = new int[4];
    int[] markerCols = new int[4];
    /**
     * Number of locks layoutBoard places once the level is past markersAfterLevel. The constructor
     * raises it by grid kind and level number.
     */
    public int markerCount = 1;
    public int markersAfterLevel = 5;
    public int markerOffX = 0, markerOffY = 0;
    /**
     * Highest goal row or column a lock may take, from 1 for 2x2 up to 4 for 5x5.
     */
    public int maxMarkerIndex;
    /**
     * Order matters here. The per-grid fields, above all markerCount and maxMarkerIndex, must be
     * set before layoutBoard reads them, and checkSolved needs the finished board. A layout that
     * already matches therefore starts straight in phase 2.
     */
    public PuzzleScreen(Game game) {
        super(game);
        if (Sessionwala.mode==MODE_TIMED) {
            // The clock starts from the value Sessionwala holds for the chosen stage. Padding
            // gives two decimals: 1.5 becomes "01.5" and then "01.50".
            timeLeft=Sessionwala.timeRemaining;
            timeText="0" + timeLeft;
            if (timeText.length()<=4) {
                timeText += "0";
            }
        }
        // Each grid kind gets its own slide-in start offsets, icon offsets and lock range. Past
        // level 5, locks increase with the level: up to 2 on 3x3, 3 on 4x4 and 4 on 5x5. At level
        // 5 or below markerCount stays 1, but layoutBoard places no lock.
        if (Sessionwala.gridKind==GRID_2X2) {
            goalEvenX=-240;
            goalOddX=720;
            boardEvenX=-480;
            boardOddX=720;
            animOffX=25;
            animOffY=25;
            markerOffX=25;
            markerOffY=25;
            markerCount=1;
            maxMarkerIndex=1;
        } else if (Sessionwala.gridKind==GRID_3X3) {
            goalEvenX=-360;
            goalOddX=720;
            boardEvenX=-600;
            boardOddX=720;
            animOffX=25;
            animOffY=25;
            markerOffX=25;
            markerOffY=25;
            maxMarkerIndex=2;
            if (Sessionwala.levelNumber > 5 && Sessionwala.levelNumber <= 20) {
                markerCount = 1;
            } else if (Sessionwala.levelNumber > 20) {
                markerCount = 2;
            }
        } else if (Sessionwala.gridKind==GRID_4X4) {
            goalEvenX=-400;
            goalOddX=720;
            boardEvenX=-600;
            boardOddX=720;
            animOffX=15;
            animOffY=15;
            markerOffX=15;
            markerOffY=15;
            maxMarkerIndex=3;
            if (Sessionwala.levelNumber > 5 && Sessionwala.levelNumber <= 20) {
                markerCount = 1;
            } else if (Sessionwala.levelNumber > 20 && Sessionwala.levelNumber <= 40) {
                markerCount = 2;
            } else if (Sessionwala.levelNumber > 40) {
                markerCount = 3;
            }
        } else if (Sessionwala.gridKind==GRID_5X5) {
            goalEvenX=-500;
            goalOddX=720;
            boardEvenX=-700;
            boardOddX=720;
            animOffX=15;
            animOffY=15;
            markerOffX=15;
            markerOffY=15;
            maxMarkerIndex=4;
            if (Sessionwala.levelNumber > 5 && Sessionwala.levelNumber <= 20) {
                markerCount = 1;
            } else if (Sessionwala.levelNumber > 20 && Sessionwala.levelNumber <= 40) {
                markerCount = 2;
            } else if (Sessionwala.levelNumber > 40 && Sessionwala.levelNumber <= 60) {
                markerCount = 3;
            } else if (Sessionwala.levelNumber > 60) {
                markerCount = 4;
            }

        }
        // layoutBoard also sets emptyX and emptyY, which trySlide relies on.
        layoutBoard();
        checkSolved();
        randomizeBubbles();
    }

    /**
     * Handles only the first touch of the batch, and the input queue is cleared either way. Type 0
     * starts a drag or presses a button; type 2 ends a drag.
     */
    @Override
    public void update(float deltaTime) {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        game.getInput().clear();
        if (touchEvents.size() > 0) {
            TouchEvent touch = touchEvents.get(0);
            if (touch.type == 0) {
                // During play, a touch down only records which tile was hit and where. Nothing
                // moves until the finger lifts.
                if (phase == 1) {
                    for (int row = 0; row < Config.boardSize; row++) {
                        for (int col = 0; col < Config.boardSize; col++) {
                            if (hitTest(touch, Config.boardX + col * Config.tileStep, Config.boardY + row * Config.tileStep, Config.tileSize, Config.tileSize)) {
                                dragCol = col;
                                dragRow = row;
                                dragStartX = touch.x;
                                dragStartY = touch.y;
                                // The arrow runs from the touched tile to where the empty cell is
                                // at this moment.
                                animX = Config.boardX + col * Config.tileStep;
                                animY = Config.boardY + row * Config.tileStep;
                                animTargetX = Config.boardX + emptyX * Config.tileStep;
                                animTargetY = Config.boardY + emptyY * Config.tileStep;
                            }
                        }
                    }
                }
                // On a solved round, BACK at x 200 and NEXT at x 450 rebuild this screen for the
                // chosen level. Level 1 has only NEXT. On the last level of a grid kind only the x
                // 200 button responds; it marks that level 2 and reloads it.
                if (phase == 2) {
                    if (Sessionwala.mode == MODE_LEVELS) {
                        if (Sessionwala.levelNumber == 1) {
                            if (hitTest(touch, 450, 1190, 70, 70)) { // NEXT
                                // markProgress runs before levelNumber changes, because it marks
                                // the level just finished.
                                markProgress();
                                if (Sessionwala.levelNumber == 1) {
                                    Sessionwala.levelNumber++;
                                }
                                if (Sessionwala.soundOn) {
                                    GameAssets.clickSound.play(1);
                                }
                                barState = 0;
                                game.setScreen(new PuzzleScreen(game));
                            }
                        } else if (Sessionwala.levelNumber == (Sessionwala.gridKind + 1) * 20) {
                            if (hitTest(touch, 200, 1190, 70, 70)) {
                                Sessionwala.levelStates[Sessionwala.gridKind][Sessionwala.levelNumber - 1] = 2;
                                barState = 0;
                                if (Sessionwala.soundOn) {
                                    GameAssets.clickSound.play(1);
                                }
                                game.setScreen(new PuzzleScreen(game));

                            }
                        } else {
                            if (hitTest(touch, 200, 1190, 70, 70)) { // BACK
                                markProgress();
                                // BACK still marks the finished level and opens the next one
                                // before stepping back.
                                Sessionwala.levelNumber--;
                                barState = 0;
                                if (Sessionwala.soundOn) {
                                    GameAssets.clickSound.play(1);
                                }
                                game.setScreen(new PuzzleScreen(game));
                            }
                            if (hitTest(touch, 450, 1190, 70, 70)) { // NEXT
                                markProgress();
                                if (Sessionwala.mode == MODE_LEVELS && Sessionwala.levelNumber != (Sessionwala.gridKind + 1) * 20) {
                                    Sessionwala.levelNumber++;
                                }
                                barState = 0;
                                if (Sessionwala.soundOn) {
                                    GameAssets.clickSound.play(1);
                                }
                                game.setScreen(new PuzzleScreen(game));
                            }
                        }
                    }
                    // Timed stages run from 1 to 5, while stageTimes is indexed from 0, so
                    // stageTimes[kind][stage] is the next stage's time. From stage 2, NEXT loads
                    // index 2 (stage 3's time) and then sets stage to 3. BACK lowers stage to 1
                    // and loads index 0.
                    if (Sessionwala.mode == MODE_TIMED) {
                        if (Sessionwala.stage == 1) {
                            if (hitTest(touch, 450, 1190, 70, 70)) { // NEXT
                                markProgress();
                                if (Sessionwala.stage == 1) {
                                    Sessionwala.timeRemaining = Sessionwala.stageTimes[Sessionwala.gridKind][Sessionwala.stage];
                                    Sessionwala.stage++;
                                }
                                barState = 0;
                                if (Sessionwala.soundOn) {
                                    GameAssets.clickSound.play(1);
                                }
                                game.setScreen(new PuzzleScreen(game));
                            }
                        } else if (Sessionwala.stage == 5) {
                            if (hitTest(touch, 200, 1190, 70, 70)) {
                                Sessionwala.stageStates[Sessionwala.gridKind][Sessionwala.stage - 1] = 2;
                                barState = 0;
                                if (Sessionwala.soundOn) {
                                    GameAssets.clickSound.play(1);
                                }
                                game.setScreen(new PuzzleScreen(game));
                            }
                        } else {
                            if (hitTest(touch, 200, 1190, 70, 70)) { // BACK
                                markProgress();
                                Sessionwala.stage--;
                                Sessionwala.timeRemaining = Sessionwala.stageTimes[Sessionwala.gridKind][Sessionwala.stage - 1];
                                barState = 0;
                                if (Sessionwala.soundOn) {
                                    GameAssets.clickSound.play(1);
                                }
                                game.setScreen(new PuzzleScreen(game));
                            }
                            if (hitTest(touch, 450, 1190, 70, 70)) { // NEXT
                                markProgress();
                                if (Sessionwala.mode == MODE_TIMED && Sessionwala.stage != 5) {
                                    Sessionwala.timeRemaining = Sessionwala.stageTimes[Sessionwala.gridKind][Sessionwala.stage];
                                    Sessionwala.stage++;
                                }
                                barState = 0;
                                if (Sessionwala.soundOn) {
                                    GameAssets.clickSound.play(1);
                                }
                                game.setScreen(new PuzzleScreen(game));
                            }
                        }
                    }
                }
                // Menu and retry are tested at their raised y of 1190, and only while barState is
                // 1. That means they respond during phase 2 or 3, once the bar has been raised.
                if (barState == 1) {
                    if (hitTest(touch, 25, 1190, GameAssets.menuImage.getWidth(), GameAssets.menuImage.getHeight())) {
                        // Leaving a solved round through the menu counts as finishing it. The
                        // level or stage advances, or the last one is marked 2, so the next visit
                        // starts further on.
                        if (phase == 2) {
                            markProgress();
                            if (Sessionwala.mode == MODE_LEVELS && Sessionwala.levelNumber != (Sessionwala.gridKind + 1) * 20) {
                                Sessionwala.levelNumber++;
                            }else if (Sessionwala.mode == MODE_LEVELS && Sessionwala.levelNumber == (Sessionwala.gridKind + 1) * 20) {
                                Sessionwala.levelStates[Sessionwala.gridKind][Sessionwala.levelNumber - 1] = 2;
                            }
                            if (Sessionwala.mode == MODE_TIMED && Sessionwala.stage != 5) {
                                Sessionwala.timeRemaining = Sessionwala.stageTimes[Sessionwala.gridKind][Sessionwala.stage];
                                Sessionwala.stage++;
                            } else if (Sessionwala.mode == MODE_TIMED && Sessionwala.stage == 5) {
                                Sessionwala.stageStates[Sessionwala.gridKind][Sessionwala.stage - 1] = 2;
                            }
                        }
                        // Resets GameScreen's static menu button positions and introDone before
                        // building that screen.
                        GameScreen.menuButtonX1 = -200;
                        GameScreen.menuButtonX2 = 720;
                        GameScreen.menuButtonX3 = -350;
                        GameScreen.menuButtonX4 = 720;
                        GameScreen.introDone = 0;
                        barState = 0;
                        // Sessionwala.save() runs at once, before the delayed screen switch.
                        Sessionwala.save();
                        if (Sessionwala.soundOn) {
                            GameAssets.clickSound.play(1);
                        }
                        scheduleSwitch(new GameScreen(game));
                    }
                    // Retry keeps the same level or stage. For a solved round it only records
                    // progress and, at the last level or stage, marks that entry 2.
                    if (hitTest(touch, 625, 1190, GameAssets.retryButton.getWidth(), GameAssets.retryButton.getHeight())) {
                        if (phase == 2) {
                            markProgress();
                            if (Sessionwala.mode == MODE_LEVELS && Sessionwala.levelNumber == (Sessionwala.gridKind + 1) * 20) {
                                Sessionwala.levelStates[Sessionwala.gridKind][Sessionwala.levelNumber - 1] = 2;
                            }
                            if (Sessionwala.mode == MODE_TIMED && Sessionwala.stage == 5) {
                                Sessionwala.stageStates[Sessionwala.gridKind][Sessionwala.stage - 1] = 2;
                            }
                        }
                        barState = 0;
                        Sessionwala.save();
                        // The phase and clock reset apply to this screen only for the 500 ms
                        // before the fresh PuzzleScreen replaces it.
                        phase = 0;
                        if (Sessionwala.mode==MODE_TIMED) {
                            timeLeft=Sessionwala.timeRemaining;
                            timeText="0" + timeLeft;
                            if (timeText.length()<=4) {
                                timeText += "0";
                            }
                        }
                        if (Sessionwala.soundOn) {
                            GameAssets.clickSound.play(1);
                        }
                        scheduleSwitch(new PuzzleScreen(game));
                    }
                }
            }
            // Type 2 ends the drag. While the round is in play, the slide is tried from the stored
            // start, and the result is checked at once.
            if (touch.type == 2) {
                // A lift is acted on only during play, and trySlide uses the tile and point stored
                // at touch down.
                if (phase == 1) {
                    trySlide(dragCol, dragRow, dragStartX, dragStartY, touch.x, touch.y);
                    checkSolved();
                }
            }
        }
    }
    /**
     * Draws one goal cell's image at the given pixel position.
     */
    public void drawGoalTile(int x, int y, int rowIndex, int colIndex) {
        game.getGraphics().drawImage(goalGrid[rowIndex][colIndex], x, y);
    }
    /**
     * Moves a line of tiles one step toward the empty cell. The lift point must lie past the start
     * point toward the empty cell, in the same row or column, with drift under 25 pixels on the
     * other axis, and no lock may lie between. Each branch checks the path, then swaps the empty
     * cell step by step back to the dragged tile. Every tile in between shifts one cell, and the
     * empty cell ends where the drag began.
     */
    public void trySlide(int col, int row, int startX, int startY, int touchX, int touchY) {
        boolean startsOnMarker=false;
        // Locks exist only in level mode past markersAfterLevel. Lock coordinates are in goal
        // space, so +1 converts them to board space. A drag that starts on a locked cell does
        // nothing.
        if (Sessionwala.levelNumber>markersAfterLevel && Sessionwala.mode==MODE_LEVELS) {
            // Board cell (row, col) is locked when it equals a lock's goal cell plus one on each
            // axis.
            for (int i=0; i<markerCount; i++) {
                if (row==markerRows[i]+1 && col==markerCols[i]+1) {
                    startsOnMarker=true;
                }
            }
        }
        if (startsOnMarker==false) {
            // Right. Example: empty cell at column 3, tile 1 of the same row dragged right. The
            // path check covers columns 3 and 2, then 3 swaps with 2 and 2 with 1, so tiles 1 and
            // 2 move to 2 and 3 and the empty cell lands at 1.
            if (emptyX > col && emptyY == row && touchX > startX && touchY > startY - 25 && touchY < startY + 25) {
                // The path check skips the dragged tile's own cell, which startsOnMarker has
                // already tested.
                for (int i = emptyX; i > col; i--) {
                    if (Sessionwala.levelNumber > markersAfterLevel && Sessionwala.mode == MODE_LEVELS) {
                        for (int j = 0; j < markerCount; j++) {
                            if (emptyY == markerRows[j] + 1 && i == markerCols[j] + 1) {
                                blockedByMarker = true;
                            }
                        }
                    }
                }
                // slideDir 1 starts the right arrow in render. moveCount counts only slides that
                // happen.
                if (blockedByMarker == false) {
                    slideDir = 1;
                    for (int i = emptyX; i > col; i--) {
                        Image tileType = boardGrid[emptyY][i];
                        boardGrid[emptyY][i] = boardGrid[emptyY][i - 1];
                        boardGrid[emptyY][i - 1] = tileType;
                    }
                    if (Sessionwala.soundOn) {
                        GameAssets.dragSound.play(1);
                    }
                    moveCount += 1;
                    emptyX = col;
                }
                blockedByMarker = false;
            } else if (emptyX < col && emptyY == row && touchX < startX && touchY > startY - 25 && touchY < startY + 25) {
                for (int i = emptyX; i < col; i++) {
                    if (Sessionwala.levelNumber > markersAfterLevel && Sessionwala.mode == MODE_LEVELS) {
                        for (int j = 0; j < markerCount; j++) {
                            if (emptyY == markerRows[j] + 1 && i == markerCols[j] + 1) {
                                blockedByMarker = true;
                            }
                        }
                    }
                }
                if (blockedByMarker == false) {
                    slideDir = 2;
                    for (int i = emptyX; i < col; i++) {
                        Image tileType = boardGrid[emptyY][i];
                        boardGrid[emptyY][i] = boardGrid[emptyY][i + 1];
                        boardGrid[emptyY][i + 1] = tileType;
                    }
                    if (Sessionwala.soundOn) {
                        GameAssets.dragSound.play(1);
                    }
                    moveCount += 1;
                    emptyX = col;
                }
                blockedByMarker = false;
            } else if (emptyY > row && emptyX == col && touchY > startY && touchX > startX - 25 && touchX < startX + 25) {
                for (int i = emptyY; i > row; i--) {
                    if (Sessionwala.levelNumber > markersAfterLevel && Sessionwala.mode == MODE_LEVELS) {
                        for (int j = 0; j < markerCount; j++) {
                            if (i == markerRows[j] + 1 && emptyX == markerCols[j] + 1) {
                                blockedByMarker = true;
                            }
                        }
                    }
                }
                if (blockedByMarker == false) {
                    slideDir = 3;
                    for (int i = emptyY; i > row; i--) {
                        Image tileType = boardGrid[i][emptyX];
                        boardGrid[i][emptyX] = boardGrid[i - 1][emptyX];
                        boardGrid[i - 1][emptyX] = tileType;
                    }
                    if (Sessionwala.soundOn) {
                        GameAssets.dragSound.play(1);
                    }
                    moveCount += 1;
                    emptyY = row;
                }
                blockedByMarker = false;
            } else if (emptyY < row && emptyX == col && touchY < startY && touchX > startX - 25 && touchX < startX + 25) {
                for (int i = emptyY; i < row; i++) {
                    if (Sessionwala.levelNumber > markersAfterLevel && Sessionwala.mode == MODE_LEVELS) {
                        for (int j = 0; j < markerCount; j++) {
                            if (i == markerRows[j] + 1 && emptyX == markerCols[j] + 1) {
                                blockedByMarker = true;
                            }
                        }
                    }
                }
                if (blockedByMarker == false) {
                    slideDir = 4;
                    for (int i = emptyY; i < row; i++) {
                        Image tileType = boardGrid[i][emptyX];
                        boardGrid[i][emptyX] = boardGrid[i + 1][emptyX];
                        boardGrid[i + 1][emptyX] = tileType;
                    }
                    if (Sessionwala.soundOn) {
                        GameAssets.dragSound.play(1);
                    }
                    moveCount += 1;
                    emptyY = row;
                }
                blockedByMarker = false;
            }
        }
    }
    /**
     * numberIcon holds digits side by side in 60x96 cells, so digit 3 is the region starting at x
     * 180.
     */
    public void drawDigit(Graphics g, int digit, int x, int y) {
        g.drawRegion(GameAssets.numberIcon, x, y, digit * 60, 0, 60, 96);
    }
    /**
     * Draws a string from the numbers strip. Digits are 45x45 cells at (c - '0') * 45, a dot is
     * the 15-wide region at x 450, and a space only moves x on by 30. Each glyph advances x by its
     * own width, so "01.50" spans 45 + 45 + 15 + 45 + 45 = 195 pixels.
     */
    public void drawText(Graphics g, String text, int x, int y) {
        int len = text.length();
        for (int i = 0; i < len; i++) {
            int c = text.charAt(i);
            if (c == ' ') {
                x += 30;
                continue;
            }
            int srcX = 0;
            int srcWidth = 0;
            if (c == '.') {
                srcX = 450;
                srcWidth = 15;
            } else {
                srcX = (c - '0') * 45;
                srcWidth = 45;
            }
            g.drawRegion(GameAssets.numbers, x, y, srcX, 0, srcWidth, 45);
            x += srcWidth;
        }
    }
    /**
     * The switch runs 500 ms later through ScreenChangeTask on the main looper; the caller returns
     * at once.
     */
    void scheduleSwitch(final GameState nextState) {
        new Handler(Looper.getMainLooper()).postDelayed(new ScreenChangeTask(this, nextState), 500);
    }
    /**
     * Fills the board with one empty tile and random colours, using each colour at most
     * Config.maxPerColor times, then builds the goal. Level mode copies the goal from
     * Sessionwala's layout table and may add locks. Timed mode draws a random goal under the same
     * per-colour cap.
     */
    public void layoutBoard() {
        int tileUsage[] = new int[8];
        for (int i = 0; i <= Config.maxColorIndex; i++) {
            tileUsage[i] = 0;
        }
        // The empty tile goes to the first cell where x + y * Config.maxColorIndex equals
        // startIndex. emptyPlaced stops any later cell from taking it, and index 0 makes that cell
        // skip the colour loop.
        startIndex = (int) (Math.random() * Config.boardCellCount);
        for (int y = 0; y < Config.boardSize; y++) {
            for (int x = 0; x < Config.boardSize; x++) {
                int index = -1;
                if (emptyPlaced == 0 && x + y * Config.maxColorIndex == startIndex) {
                    index = 0;
                    boardGrid[y][x] = GameAssets.emptyTile;
                    emptyX = x;
                    emptyY = y;
                    emptyPlaced = 1;
                }
                // Redraws until a colour still under Config.maxPerColor comes up. The loop ends
                // only if the total capacity, (maxColorIndex + 1) * maxPerColor, is at least the
                // number of coloured cells.
                while (index == -1) {
                    index = (int) (Math.random() * (Config.maxColorIndex+1));
                    // Math.random() is below 1, so the product stays under maxColorIndex + 1; the
                    // clamp only guards that bound.
                    if (index > Config.maxColorIndex) {
                        index = Config.maxColorIndex;
                    }
                    if (tileUsage[index] < Config.maxPerColor) {
                        tileUsage[index] += 1;
                    } else {
                        index = -1;
                        continue;
                    }
                    boardGrid[y][x] = tileTypes[index];
                }
            }
        }
        // Layout rows hold colour indexes into tileTypes, read row by row. Level n uses row n - 1.
        if (Sessionwala.mode==MODE_LEVELS) {
            int t=0;
            if (Sessionwala.gridKind==GRID_2X2) {
                t=0;
                for (int y = 0; y < Config.goalSize; y++) {
                    for (int x = 0; x < Config.goalSize; x++) {
                        goalGrid[y][x] = tileTypes[Sessionwala.layouts2x2[Sessionwala.levelNumber - 1][t]];
                        t++;
                    }
                }
            } else if (Sessionwala.gridKind==GRID_3X3) {
                t=0;
                for (int y = 0; y < Config.goalSize; y++) {
                    for (int x = 0; x < Config.goalSize; x++) {
                        goalGrid[y][x] = tileTypes[Sessionwala.layouts3x3[Sessionwala.levelNumber - 1][t]];
                        t++;
                    }
                }
            } else if (Sessionwala.gridKind==GRID_4X4) {
                t=0;
                for (int y = 0; y < Config.goalSize; y++) {
                    for (int x = 0; x < Config.goalSize; x++) {
                        goalGrid[y][x] = tileTypes[Sessionwala.layouts4x4[Sessionwala.levelNumber - 1][t]];
                        t++;
                    }
                }
            } else if (Sessionwala.gridKind==GRID_5X5) {
                t=0;
                for (int y = 0; y < Config.goalSize; y++) {
                    for (int x = 0; x < Config.goalSize; x++) {
                        goalGrid[y][x] = tileTypes[Sessionwala.layouts5x5[Sessionwala.levelNumber - 1][t]];
                        t++;
                    }
                }
            }
            // Each lock forces the goal's colour onto its board cell and moves the tile it
            // replaced to another cell of that colour, so the per-colour counts stay as dealt.
            if (Sessionwala.levelNumber>markersAfterLevel) {
                // place locked tiles already matching the goal
                for (int i = 0; i < markerCount; i++) {
                    Image swapTile = null;
                    // Rounding over 0..maxMarkerIndex makes the end values half as likely. With
                    // maxMarkerIndex 2, r below 0.25 gives 0, 0.25 to 0.75 gives 1, and the rest
                    // gives 2. The two picks are independent, so two locks can land on the same
                    // cell.
                    markerRows[i] = (int) Math.round(Math.random() * maxMarkerIndex);
                    markerCols[i] = (int) Math.round(Math.random() * maxMarkerIndex);
                    Log.v("testing", markerRows[i] + "  " + markerCols[i]);
                    boolean markerMatches = false;
                    // Only the cell one row and column in from the lock's goal cell is changed;
                    // the loop over every cell is how it is found.
                    for (int y = 0; y < Config.boardSize; y++) {
                        for (int x = 0; x < Config.boardSize; x++) {
                            if (y == markerRows[i] + 1 && markerCols[i] + 1 == x) {
                                if (boardGrid[y][x] == goalGrid[markerRows[i]][markerCols[i]]) {
                                    markerMatches = true;
                                } else {
                                    swapTile = boardGrid[y][x];
                                    boardGrid[y][x] = goalGrid[markerRows[i]][markerCols[i]];
                                }
                            }
                        }
                    }
                    if (!markerMatches) {
                        boolean swapPlaced = false;
                        for (int y = 0; y < Config.boardSize; y++) {
                            for (int x = 0; x < Config.boardSize; x++) {
                                // Another cell holding the goal colour takes the displaced tile,
                                // so each colour keeps the same count. Any cell but the lock
                                // cell and the earlier locks will do, so one is always found.
                                // Only the first such cell is used.
                                boolean lockedCell = false;
                                for (int j = 0; j < i; j++) {
                                    if (y == markerRows[j] + 1 && x == markerCols[j] + 1) {
                                        lockedCell = true;
                                    }
                                }
                                if (goalGrid[markerRows[i]][markerCols[i]] == boardGrid[y][x] && swapPlaced == false && !lockedCell && (y != markerRows[i] + 1 || markerCols[i] + 1 != x)) {
                                    // If the displaced tile is the empty tile, the empty position
                                    // moves with it, so trySlide stays in step with the board.
                                    if (swapTile == GameAssets.emptyTile) {
                                        emptyX = x;
                                        emptyY = y;
                                    }
                                    boardGrid[y][x] = swapTile;
                                    swapPlaced = true;
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Timed goal: tileUsage is reset, so the goal's colour caps are counted apart from the
            // board's. matchedGrid is cleared at the same time.
            for (int i = 0; i <= Config.maxColorIndex; i++) {
                tileUsage[i] = 0;
            }
            for (int y = 0; y < Config.goalSize; y++) {
                for (int x = 0; x < Config.goalSize; x++) {
                    int index = -1;
                    while (index == -1) {
                        index = (int) (Math.random() * (Config.maxColorIndex+1));
                        if (index > Config.maxColorIndex) {
                            index = Config.maxColorIndex;
                        }
                        if (tileUsage[index] < Config.maxPerColor) {
                            tileUsage[index] += 1;
                        } else {
                            index = -1;
                            continue;
                        }
                    }
                    goalGrid[y][x] = tileTypes[index];
                    matchedGrid[y][x] = 0;
                }
            }
        }
    }

    /**
     * Draws one frame and advances the current phase. Slide-in becomes phase 0 when the odd board
     * rows arrive, the countdown becomes phase 1 after 30 units, and play becomes phase 3 when the
     * clock runs out; checkSolved sets phase 2. The result bar is drawn at barY in every phase.
     */
    @Override
    public void render(float deltaTime) {
        elapsed += deltaTime;
        Graphics g = game.getGraphics();
        g.clear(1);

        // Even rows are drawn at the even offset and odd rows at the odd offset, so rows arrive
        // from alternating sides.
        if(phase == -1) {
            for (int rowIndex = 0; rowIndex < Config.goalSize; rowIndex++) {
                for (int colIndex = 0; colIndex < Config.goalSize; colIndex++) {
                    if (rowIndex % 2 == 0) {
                        drawGoalTile(goalEvenX + colIndex * Config.tileStep, Config.goalY + rowIndex * Config.tileStep, rowIndex, colIndex);
                    } else {
                        drawGoalTile(goalOddX + colIndex * Config.tileStep, Config.goalY + rowIndex * Config.tileStep, rowIndex, colIndex);
                    }
                }
            }
            for (int rowIndex = 0; rowIndex < Config.boardSize; rowIndex++) {
                for (int colIndex = 0; colIndex < Config.boardSize; colIndex++) {
                    if (rowIndex % 2 == 0) {
                        drawBoardTile(boardEvenX + colIndex * Config.tileStep, Config.boardY + rowIndex * Config.tileStep, rowIndex, colIndex);
                    } else {
                        drawBoardTile(boardOddX + colIndex * Config.tileStep, Config.boardY + rowIndex * Config.tileStep, rowIndex, colIndex);
                    }
                }
            }
            if (goalEvenX<Config.goalX) {
                goalEvenX+=20;
            } else {
                goalEvenX=Config.goalX;
            }
            if (goalOddX>Config.goalX) {
                goalOddX-=20;
            } else {
                goalOddX=Config.goalX;
            }
            if (boardEvenX<Config.boardX) {
                boardEvenX+=20;
            } else {
                boardEvenX=Config.boardX;
            }
            // Only boardOddX arriving ends the slide-in; the other offsets are clamped once they
            // reach their targets. elapsed keeps running during the slide-in and is not reset when
            // the countdown begins.
            if (boardOddX>Config.boardX) {
                boardOddX-=20;
            } else {
                boardOddX=Config.boardX;
                phase = 0;
            }
        }
        // Frame margin around the goal: 10 pixels, or 5 for 4x4 and 5x5.
        int borderSize=10;
        if (Sessionwala.gridKind==GRID_4X4 || Sessionwala.gridKind==GRID_5X5) {
            borderSize=5;
        }
        if (phase == 0 || phase == 1) {
            // The two filled rectangles sit behind the board and the goal as frames, and the tiles
            // are drawn over them.
            g.fillRect(Config.frameX, Config.frameY, Config.frameWidth, Config.frameHeight);
            g.fillRect(Config.goalX-borderSize, Config.goalY-borderSize, Config.frameWidth, Config.frameHeight);
            for (int rowIndex = 0; rowIndex < Config.goalSize; rowIndex++) {
                for (int colIndex = 0; colIndex < Config.goalSize; colIndex++) {
                    drawGoalTile(Config.goalX + colIndex * Config.tileStep, Config.goalY + rowIndex * Config.tileStep, rowIndex, colIndex);
                    // Ticks show which goal cells already match. The inner loop finds the goal
                    // tile's colour index to pick the tick of the same colour.
                    if (matchedGrid[rowIndex][colIndex] != 0) {
                        for (int i = 0; i < 8; i++) {
                            if (goalGrid[rowIndex][colIndex] == tileTypes[i]) {
                                g.drawImage(tickTypes[i], Config.goalX + Config.tickInset + colIndex * Config.tileStep, Config.goalY + Config.tickInset + rowIndex * Config.tileStep);
                            }
                        }
                    }
                }
            }
            for (int rowIndex = 0; rowIndex < Config.boardSize; rowIndex++) {
                for (int colIndex = 0; colIndex < Config.boardSize; colIndex++) {
                    drawBoardTile(Config.boardX + colIndex * Config.tileStep, Config.boardY + rowIndex * Config.tileStep, rowIndex, colIndex);
                    // Lock icons appear only where locks exist, which is level mode past
                    // markersAfterLevel.
                    if (Sessionwala.levelNumber>markersAfterLevel && Sessionwala.mode==MODE_LEVELS) {
                        for (int i=0; i<markerCount; i++) {
                            if (markerRows[i] + 1 == rowIndex && markerCols[i] + 1 == colIndex) {
                                g.drawImage(GameAssets.tileLock, Config.boardX + colIndex * Config.tileStep + markerOffX, Config.boardY + rowIndex * Config.tileStep + markerOffY);
                            }
                        }
                    }
                }
            }
        }
        // Shows 3 until elapsed passes 10, then 2 until 20, then 1 until 30, drawn at x 330, y
        // 590.
        if ((phase == 0) && elapsed < 30) {
            drawDigit(g, countdown, 330, 590);

            if (elapsed > nextCountdownAt) {
                nextCountdownAt += 10;
                countdown -= 1;
            }
        }
        // Play begins after 30 units. elapsed is zeroed so the clock and later timers count from
        // the start of play.
        if ((phase == 0) && elapsed > 30) {
            phase = 1;
            elapsed = 0;
        }
        if (phase == 1) {
            // The clock loses 0.01 for each new 10-unit step of elapsed. clockSteps keeps each
            // step from counting twice. At or below 0 the round moves to time over (phase 3).
            if (Sessionwala.mode==MODE_TIMED) {
                // Example: with elapsed at 25, steps is 2. If clockSteps is 1, the text is
                // refreshed from timeLeft, clockSteps becomes 2, and timeLeft drops by 0.01. The
                // text shows the value from before the drop.
                int steps = (int) (elapsed / 10);
                if (steps >= clockSteps+1) {
                    timeText="" + timeLeft;
                    // Longer strings are cut to four characters, so 1.2399999 shows as 01.23. A
                    // three-character value such as 1.5 gets a trailing 0 and reads 01.50.
                    if (timeText.length()>3) {
                        timeText = "0" + timeText.substring(0,4);
                    } else {
                        timeText = "0" + timeText.substring(0,3) + "0";
                    }
                    clockSteps = steps;
                    timeLeft=(float) (timeLeft - 0.01);
                    if (timeLeft<=0) {
                        phase=3;
                    }
                }
                drawText(g, timeText, 262, 15);
            }
            // The arrow travels 15 pixels a frame from the dragged tile toward the empty cell and
            // stops being drawn once it reaches or passes the target.
            if (slideDir == 1) {
                if (animX < animTargetX) {
                    g.drawImage(GameAssets.arrowRight, animX + animOffX, animY + animOffY);
                    animX += 15;
                } else {
                    slideDir = 0;
                }
            } else if (slideDir == 2) {
                if (animX > animTargetX) {
                    g.drawImage(GameAssets.arrowLeft, animX + animOffX, animY + animOffY);
                    animX -= 15;
                } else {
                    slideDir = 0;
                }
            } else if (slideDir == 3) {
                if (animY < animTargetY) {
                    g.drawImage(GameAssets.arrowDown, animX + animOffX, animY + animOffY);
                    animY += 15;
                } else {
                    slideDir = 0;
                }
            } else if (slideDir == 4) {
                if (animY > animTargetY) {
                    g.drawImage(GameAssets.arrowUp, animX + animOffX, animY + animOffY);
                    animY -= 15;
                } else {
                    slideDir = 0;
                }
            }
        }
        // Solved: barState turns 1, so the bar rises and update accepts its buttons.
        if (phase == 2) {
            if (barState == 0) {
                barState = 1;
            }
            for (int rowIndex = 0; rowIndex < Config.boardSize; rowIndex++) {
                for (int colIndex = 0; colIndex < Config.boardSize; colIndex++) {
                    drawBoardTile(Config.boardX + colIndex * Config.tileStep, Config.boardY + rowIndex * Config.tileStep, rowIndex, colIndex);
                }
            }
            // Bubbles 0 to 7 and 8 to 15 use the same eight GameScreen tile images, in order.
            for (int i=0; i<16; i++) {
                if (i<8) {
                    g.drawImageScaled(GameScreen.tileImages[i], bubbleX[i], bubbleY[i], 100);
                } else {
                    g.drawImageScaled(GameScreen.tileImages[i-8], bubbleX[i], bubbleY[i], 100);
                }
            }
            // Each axis moves one pixel a frame and turns at exactly 0 or 640 in x and 0 or 1200
            // in y. For even bubbles direction 0 means increasing, for odd ones it means
            // decreasing. Since both start at 0, they drift in opposite directions.
            for (int i=0; i<16; i++) {
                if (i%2==0) {
                    if (bubbleX[i]==0) {
                        bubbleDirX[i]=0;
                    } else if (bubbleX[i]==640) {
                        bubbleDirX[i]=1;
                    }
                    if (bubbleY[i]==0) {
                        bubbleDirY[i]=0;
                    } else if (bubbleY[i]==1200) {
                        bubbleDirY[i]=1;
                    }
                    if (bubbleDirX[i]==0) {
                        bubbleX[i]++;
                    } else if (bubbleDirX[i]==1) {
                        bubbleX[i]--;
                    }
                    if (bubbleDirY[i]==0) {
                        bubbleY[i]++;
                    } else if (bubbleDirY[i]==1) {
                        bubbleY[i]--;
                    }
                } else {
                    if (bubbleX[i]==640) {
                        bubbleDirX[i]=0;
                    } else if (bubbleX[i]==0) {
                        bubbleDirX[i]=1;
                    }
                    if (bubbleY[i]==1200) {
                        bubbleDirY[i]=0;
                    } else if (bubbleY[i]==0) {
                        bubbleDirY[i]=1;
                    }
                    if (bubbleDirX[i]==0) {
                        bubbleX[i]--;
                    } else if (bubbleDirX[i]==1) {
                        bubbleX[i]++;
                    }
                    if (bubbleDirY[i]==0) {
                        bubbleY[i]--;
                    } else if (bubbleDirY[i]==1) {
                        bubbleY[i]++;
                    }
                }
            }
            for (int rowIndex = 0; rowIndex < Config.goalSize; rowIndex++) {
                for (int colIndex = 0; colIndex < Config.goalSize; colIndex++) {
                        // The goal is drawn scrollY lower, so it moves down as the scroll grows.
                        drawGoalTile(Config.goalX + colIndex * Config.tileStep, scrollY + Config.goalY + rowIndex * Config.tileStep, rowIndex, colIndex);
                        if (matchedGrid[rowIndex][colIndex] != 0) {
                            for (int i = 0; i < 8; i++) {
                                if (goalGrid[rowIndex][colIndex] == tileTypes[i]) {
                                    g.drawImage(tickTypes[i], Config.goalX + Config.tickInset + colIndex * Config.tileStep, scrollY + Config.goalY + Config.tickInset + rowIndex * Config.tileStep);
                                }
                            }
                        }
                }
            }
            // clear the board cell by cell, walking around from the empty tile
            if (fillSteps <= Config.boardSize*4) {
                // Clears one border cell each time elapsed passes 0.2. The walk is clockwise:
                // right along row 0, down the last column, left along the last row, up column 0.
                // At each corner one step clears nothing and the next clears the corner again. On
                // a 4-wide board, from fillX -1, fillY 1, it clears (0,2), (0,3), nothing, (0,3)
                // again, then (1,3).
                if (elapsed > 0.2) {
                    if (fillX == -1 && fillY < Config.boardSize) {
                        if (fillX == -1) {
                            fillX += 1;
                        }
                        fillY += 1;
                        if (fillY < Config.boardSize) {
                            boardGrid[fillX][fillY] = GameAssets.emptyTile;
                            if (Sessionwala.soundOn) {
                                GameAssets.eraseTileSound.play(1);
                            }
                            fillSteps += 1;
                        }
                        fillX -= 1;
                    } else if (fillY == -1 && fillX > -1) {
                        if (fillY == -1) {
                            fillY += 1;
                        }
                        fillX -= 1;
                        if (fillX > -1) {
                            boardGrid[fillX][fillY] = GameAssets.emptyTile;
                            if (Sessionwala.soundOn) {
                                GameAssets.eraseTileSound.play(1);
                            }
                            fillSteps += 1;
                        }
                        fillY -= 1;
                    } else if (fillY == Config.boardSize && fillX < Config.boardSize) {
                        if (fillY == Config.boardSize) {
                            fillY -= 1;
                        }
                        fillX += 1;
                        if (fillX < Config.boardSize) {
                            boardGrid[fillX][fillY] = GameAssets.emptyTile;
                            if (Sessionwala.soundOn) {
                                GameAssets.eraseTileSound.play(1);
                            }
                            fillSteps += 1;
                        }
                        fillY += 1;
                    } else if (fillX == Config.boardSize && fillY > -1) {
                        if (fillX == Config.boardSize) {
                            fillX -= 1;
                        }
                        fillY -= 1;
                        if (fillY > -1) {
                            boardGrid[fillX][fillY] = GameAssets.emptyTile;
                            if (Sessionwala.soundOn) {
                                GameAssets.eraseTileSound.play(1);
                            }
                            fillSteps += 1;
                        }
                        fillX += 1;
                    }
                    elapsed = 0;
                }
            } else if (scrollY<Config.boardY-Config.goalY+Config.tileStep) {
                scrollY+=20;
                elapsed = 0;
            } else {
                // Once the goal is in place, the level and finished icons slide in from both sides
                // and stop centred on x 360.
                scrollY=Config.boardY-Config.goalY+Config.tileStep;
                g.drawImage(GameAssets.levelIcon, levelIconX, 280);
                g.drawImage(GameAssets.finishedIcon, finishedIconX, 350);
                if (levelIconX<360-GameAssets.levelIcon.getWidth()/2) {
                    levelIconX+=20;
                } else {
                    levelIconX=360-GameAssets.levelIcon.getWidth()/2;
                }
                if (finishedIconX>360-GameAssets.finishedIcon.getWidth()/2) {
                    finishedIconX-=20;
                } else {
                    finishedIconX=360-GameAssets.finishedIcon.getWidth()/2;
                }
            }
            // The scaled drawing call is used for the button that update ignores: BACK on the
            // first level or stage, NEXT on the last.
            if (Sessionwala.mode==MODE_LEVELS) {
                if (Sessionwala.levelNumber == 1) {
                    g.drawImageScaled(GameAssets.levelBackButton, 200,  barY, 100);
                    g.drawImage(GameAssets.levelNextButton, 450,  barY);
                } else if (Sessionwala.levelNumber == (Sessionwala.gridKind + 1) * 20) {
                    g.drawImage(GameAssets.levelBackButton, 200,  barY);
                    g.drawImageScaled(GameAssets.levelNextButton, 450,  barY, 100);
                } else {
                    g.drawImage(GameAssets.levelBackButton, 200,  barY);
                    g.drawImage(GameAssets.levelNextButton, 450,  barY);
                }
            }
            if (Sessionwala.mode==MODE_TIMED) {
                if (Sessionwala.stage == 1) {
                    g.drawImageScaled(GameAssets.levelBackButton, 200,  barY, 100);
                    g.drawImage(GameAssets.levelNextButton, 450,  barY);
                } else if (Sessionwala.stage == 5) {
                    g.drawImage(GameAssets.levelBackButton, 200,  barY);
                    g.drawImageScaled(GameAssets.levelNextButton, 450,  barY, 100);
                } else {
                    g.drawImage(GameAssets.levelBackButton, 200,  barY);
                    g.drawImage(GameAssets.levelNextButton, 450,  barY);
                }
            }
        }
        // Time over: board and goal stay still while the two icons slide to x 210 and 385. Only
        // the menu and retry buttons respond.
        if (phase == 3) {
            if (barState == 0) {
                barState = 1;
            }
            for (int rowIndex = 0; rowIndex < Config.goalSize; rowIndex++) {
                for (int colIndex = 0; colIndex < Config.goalSize; colIndex++) {
                        drawGoalTile(Config.goalX + colIndex * Config.tileStep, Config.goalY + rowIndex * Config.tileStep, rowIndex, colIndex);
                }
            }
            for (int rowIndex = 0; rowIndex < Config.boardSize; rowIndex++) {
                for (int colIndex = 0; colIndex < Config.boardSize; colIndex++) {
                    drawBoardTile(Config.boardX + colIndex * Config.tileStep, Config.boardY + rowIndex * Config.tileStep, rowIndex, colIndex);
                }
            }
            g.drawImage(GameAssets.timeIconAlt, timeIconX, 280);
            g.drawImage(GameAssets.outIcon, outIconX, 280);
            if (timeIconX<210) {
                timeIconX+=20;
            } else {
                timeIconX=210;
            }
            if (outIconX>385) {
                outIconX-=20;
            } else {
                outIconX=385;
            }
        }
        // The bar rises toward 1190 while barState is 1. When it is 0 the bar sinks back to 1280,
        // except in phase 2, where it is left where it is.
        if (barState == 1) {
            if (barY > 1190) {
                barY -= 10;
            } else {
                barY = 1190;
            }
        } else {
            if (phase!=2) {
                if (barY < 1280) {
                    barY += 10;
                } else {
                    barY = 1280;
                }
            }
        }
        g.drawImage(GameAssets.menuImage, 25,  barY);
        g.drawImage(GameAssets.retryButton, 625,  barY);
    }

    /**
     * Draws one board cell's image at the given pixel position.
     */
    public void drawBoardTile(int x, int y, int rowIndex, int colIndex) {
        game.getGraphics().drawImage(boardGrid[rowIndex][colIndex], x, y);
    }
    /**
     * Records the finished level or stage in Sessionwala: the current entry becomes 2, and the
     * next becomes 1 unless it is already 2. At the last level or stage nothing is written, so
     * callers set that entry to 2 themselves. Example: timed stage 2 of kind 0 sets
     * stageStates[0][1] to 2 and stageStates[0][2] to 1.
     */
    public void markProgress() {
        if (Sessionwala.mode==MODE_TIMED && Sessionwala.stage!=5) {
            if (Sessionwala.stageStates[Sessionwala.gridKind][Sessionwala.stage]!=2) {
                Sessionwala.stageStates[Sessionwala.gridKind][Sessionwala.stage] = 1;
            }
            Sessionwala.stageStates[Sessionwala.gridKind][Sessionwala.stage-1] = 2;
        }
        // Finishing stage 3 of any kind except 5x5 also sets the first stage of the next grid kind
        // to 1.
        if (Sessionwala.mode==MODE_TIMED && Sessionwala.stage==3 && Sessionwala.gridKind!=GRID_5X5) {
            Sessionwala.stageStates[Sessionwala.gridKind+1][0]=1;
        }
        if (Sessionwala.mode==MODE_LEVELS && Sessionwala.levelNumber!=(Sessionwala.gridKind+1)*20) {
            if (Sessionwala.levelStates[Sessionwala.gridKind][Sessionwala.levelNumber]!=2) {
                Sessionwala.levelStates[Sessionwala.gridKind][Sessionwala.levelNumber] = 1;
            }
            Sessionwala.levelStates[Sessionwala.gridKind][Sessionwala.levelNumber-1] = 2;
        }
    }

    /**
     * Left empty: this screen does nothing on pause, resume or dispose.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDispose() {

    }

    /**
     * Compares goal cell (y, x) with board cell (y + 1, x + 1) by reference and marks the matches
     * for the tick overlay. When every goal cell matches, it ends the round with phase 2 and sets
     * the clearing walker's start.
     */
    public void checkSolved() {
        int matchCount = 0;
        for (int y = 0; y < Config.goalSize; y++) {
            for (int x = 0; x < Config.goalSize; x++) {
                if (goalGrid[y][x] == boardGrid[y + 1][x + 1]) {
                    targetGrid[y][x] = goalGrid[y][x];
                    matchedGrid[y][x] = 1;
                    matchCount += 1;
                    if (matchCount == Config.goalSize*Config.goalSize) {
                        phase = 2;
                        solvedFlag=1;
                        // The walker starts at the empty cell, then moves one step outside the
                        // first edge it lies on, testing top, right, bottom, then left. Example:
                        // empty cell at row 0, column 2 gives fillX -1, fillY 2, and the first
                        // step clears (0, 3).
                        fillX = emptyY;
                        fillY = emptyX;
                        if (fillX == 0 && fillY < Config.boardSize) {
                            fillX -= 1;
                        } else if (fillY == Config.boardSize-1 && fillX < Config.boardSize) {
                            fillY += 1;
                        } else if (fillX == Config.boardSize-1 && fillY > -1) {
                            fillX += 1;
                        } else if (fillY == 0 && fillX > -1) {
                            fillY -= 1;
                        }
                    }
                } else {
                    matchedGrid[y][x] = 0;
                }
                // this.matchCount is refreshed after every cell, so when the loop ends it holds
                // the total number of matches.
                if (matchCount > 0) {
                    this.matchCount = matchCount;
                } else {
                    this.matchCount = 0;
                }
            }
        }
    }
}
