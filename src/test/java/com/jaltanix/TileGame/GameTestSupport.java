package com.jaltanix.TileGame;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltanix.TileGame.framework.Image;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

// Starts TileGame as a user does and sends touches, in the 720x1280 game frame, through its view.
// Real graphics: the legacy ones fail on images drawn partly off the frame, as the slide-ins do.
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTestSupport {
    TileGame game;
    View view;

    @Before
    public void startGame() {
        // setup runs create, start and resume, so the loop is already posted.
        game = Robolectric.buildActivity(TileGame.class).setup().get();
        // The game's SurfaceView is the content view's only child.
        view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
    }

    void idle(long millis) {
        // Runs the main looper on its fake clock, so every loop frame due within millis runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    void send(int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                x * view.getWidth() / 720f, y * view.getHeight() / 1280f, 0));
    }

    void drag(int x1, int y1, int x2, int y2) {
        send(MotionEvent.ACTION_DOWN, x1, y1);
        // The screens handle one touch a frame, so frames run between the down and the up.
        idle(50);
        send(MotionEvent.ACTION_UP, x2, y2);
        idle(50);
    }

    void tap(int x, int y) {
        drag(x, y, x, y);
    }

    // A drag on the board from cell (row, col), dx and dy px from its centre
    void dragCell(int row, int col, int dx, int dy) {
        // 45 is half of a 90 px tile.
        int x = Config.boardX + col * Config.tileStep + 45;
        int y = Config.boardY + row * Config.tileStep + 45;
        drag(x, y, x + dx, y + dy);
    }

    // Past the loading screen and the menu's slide-in
    void toMenu() {
        // 4000 ms is about 250 frames, well past the 27 the slide-in needs.
        idle(4000);
    }

    // A round as GameScreen starts it, run until the countdown is over
    PuzzleScreen play(int mode, int gridKind, int levelOrStage) {
        toMenu();
        Sessionwala.mode = mode;
        Sessionwala.gridKind = gridKind;
        Sessionwala.levelNumber = levelOrStage;
        Sessionwala.stage = levelOrStage;
        if (mode == PuzzleScreen.MODE_TIMED) {
            // The same time GameScreen copies in for a stage.
            Sessionwala.timeRemaining = Sessionwala.stageTimes[gridKind][levelOrStage - 1];
        }
        // Set before the PuzzleScreen is built, as GameScreen does.
        Config.setGridKind(gridKind);
        PuzzleScreen.barState = 0;
        PuzzleScreen puzzle = new PuzzleScreen(game);
        game.setScreen(puzzle);
        idle(4000);
        return puzzle;
    }

    // Swaps tiles until the board's inner cells hold the goal; then a tap checks the board.
    void solve(PuzzleScreen puzzle) {
        int size = Config.goalSize;
        // Fills the goal cells in order, swapping in a wanted tile from any cell not yet filled.
        for (int cell = 0; cell < size * size; cell++) {
            Image wanted = puzzle.goalGrid[cell / size][cell % size];
            int row = cell / size + 1;
            int col = cell % size + 1;
            for (int other = 0; puzzle.boardGrid[row][col] != wanted; other++) {
                int r = other / Config.boardSize;
                int c = other % Config.boardSize;
                // Inner cell (r, c) is goal cell (r - 1) * size + c - 1, and those up to cell are
                // already placed.
                boolean done = r > 0 && c > 0 && r <= size && c <= size && (r - 1) * size + c - 1 <= cell;
                if (!done && puzzle.boardGrid[r][c] == wanted) {
                    puzzle.boardGrid[r][c] = puzzle.boardGrid[row][col];
                    puzzle.boardGrid[row][col] = wanted;
                }
            }
        }
        // The swaps may have moved the empty tile, so it is found again.
        for (int r = 0; r < Config.boardSize; r++) {
            for (int c = 0; c < Config.boardSize; c++) {
                if (puzzle.boardGrid[r][c] == GameAssets.emptyTile) {
                    puzzle.emptyX = c;
                    puzzle.emptyY = r;
                }
            }
        }
        // A down and up on corner cell (0, 0) with no movement.
        dragCell(0, 0, 0, 0);
    }
}
