/*
 * Runs the whole menu as one screen whose page field picks between the main buttons, the grid
 * choice, and a grid's level or stage cells. Each frame, update passes at most the first
 * finger-down to tap. tap changes the page or Sessionwala's fields and reports whether the touch
 * answered, so the click sound plays only then. render draws the current page and slides the main
 * buttons in. Picking a grid sets Config, and picking an open cell sets the level, or the stage
 * and its time, then switches to a PuzzleScreen.
 */
package com.jaltanix.TileGame;

import android.content.Intent;

import com.jaltanix.TileGame.framework.Game;
import com.jaltanix.TileGame.framework.GameState;
import com.jaltanix.TileGame.framework.Graphics;
import com.jaltanix.TileGame.framework.Image;
import com.jaltanix.TileGame.framework.TouchEvent;

import java.util.List;

/**
 * The main menu. Its buttons slide in, then lead to the grid sizes of level mode or time trial,
 * to a grid's level or stage page and from there to a PuzzleScreen. It also turns the sound on or
 * off, plays the how-to-play video and leaves the game.
 */
public class GameScreen extends GameState {
    /**
     * Start x of the four main buttons, off the frame to the left or right; render moves them in.
     * They are static, and the constructor does not reset them.
     */
    public static int menuButtonX1 = -200;
    public static int menuButtonX2 = 720;
    public static int menuButtonX3 = -350;
    public static int menuButtonX4 = 720;
    /**
     * Set to 1 by render once all four buttons rest; until then tap ignores the main page.
     */
    public static int introDone = 0;
    // The tile images in PuzzleScreen.tileTypes order
    public static Image[] tileImages;

    static final int PAGE_MAIN = 0;
    static final int PAGE_GRIDS = 1;
    static final int PAGE_LEVELS = 2;
    static final int PAGE_STAGES = 3;
    /**
     * page picks what tap tests and render draws; levelPage is which 20-level page is shown, and
     * askingExit shows the yes and no buttons.
     */
    int page = PAGE_MAIN;
    int levelPage = 0;
    boolean askingExit = false;

    public GameScreen(Game game) {
        super(game);
        // Holds whatever the GameAssets fields are at construction, so those images must be loaded
        // before the first GameScreen is made.
        tileImages = new Image[]{GameAssets.redTile, GameAssets.blueTile, GameAssets.greenTile, GameAssets.yellowTile, GameAssets.orangeTile, GameAssets.whiteTile, GameAssets.lightBlueTile, GameAssets.khakiTile};
    }

    /**
     * Bounds are strict at both ends and end one pixel short: an image 200 wide at x 260 answers
     * for x 261 to 458.
     */
    private boolean inside(TouchEvent touch, int x, int y, Image image) {
        return touch.x > x && touch.x < x + image.getWidth() - 1 &&
                touch.y > y && touch.y < y + image.getHeight() - 1;
    }

    // Level cells and stage cells are 120 px squares: levels four to a row, stages one to a row
    private int cellX(int i) {
        // Example: level cell 5 is at x 80 + 1 * 150 = 230, y 250 + 1 * 160 = 410; stage cell 4 is
        // at x 300, y 890.
        return page == PAGE_LEVELS ? 80 + (i % 4) * 150 : 300;
    }

    private int cellY(int i) {
        return page == PAGE_LEVELS ? 250 + (i / 4) * 160 : 250 + i * 160;
    }

    private boolean inCell(TouchEvent touch, int i) {
        return touch.x > cellX(i) && touch.x < cellX(i) + 119 && touch.y > cellY(i) && touch.y < cellY(i) + 119;
    }

    /**
     * Only the first queued touch is handled each frame, and only a finger down.
     */
    @Override
    public void update(float deltaTime) {
        List<TouchEvent> touchEvents = game.getInput().getTouchEvents();
        // getTouchEvents hands back a copy, so clearing at once drops every touch after the first,
        // lifts included, instead of keeping them for the next frame.
        game.getInput().clear();
        // The && order reads the sound setting after tap, so switching sound on clicks and
        // switching it off is silent.
        if (touchEvents.size() > 0 && touchEvents.get(0).type == 0 && tap(touchEvents.get(0)) && Sessionwala.soundOn) {
            GameAssets.clickSound.play(1);
        }
    }

    // Returns whether the touch answered
    private boolean tap(TouchEvent touch) {
        if (page == PAGE_MAIN) {
            // No main button answers while the buttons are still sliding in.
            if (introDone == 0) {
                return false;
            }
            // While the exit question is up, only yes and no answer; the other main buttons are
            // not tested.
            if (askingExit) {
                if (inside(touch, 170, 1050, GameAssets.yesButton)) {
                    Sessionwala.save();
                    Sessionwala.game.finish();
                } else if (inside(touch, 390, 1050, GameAssets.noButton)) {
                    askingExit = false;
                } else {
                    return false;
                }
            } else if (inside(touch, menuButtonX1, 450, GameAssets.levelsButton)) {
                Sessionwala.mode = PuzzleScreen.MODE_LEVELS;
                page = PAGE_GRIDS;
            } else if (inside(touch, menuButtonX2, 600, GameAssets.timeIcon)) {
                Sessionwala.mode = PuzzleScreen.MODE_TIMED;
                page = PAGE_GRIDS;
            } else if (inside(touch, menuButtonX3, 750, GameAssets.howToPlayButton)) {
                // The video runs as its own activity over this one.
                Sessionwala.game.startActivity(new Intent(Sessionwala.game, VideoPlayerActivity.class));
            } else if (inside(touch, menuButtonX4, 900, GameAssets.exitButton)) {
                askingExit = true;
            } else if (inside(touch, 610, 1170, GameAssets.soundOnButton)) {
                Sessionwala.soundOn = !Sessionwala.soundOn;
                Sessionwala.save();
            } else {
                return false;
            }
            return true;
        }
        if (page == PAGE_GRIDS) {
            if (inside(touch, 30, 1160, GameAssets.backButton)) {
                page = PAGE_MAIN;
                return true;
            }
            // All four grid buttons are hit-tested with the size of grid2x2, 200 px apart from y
            // 250.
            for (int kind = 0; kind < 4; kind++) {
                // A time-trial grid is open once its stage 1 is.
                if (inside(touch, 210, 250 + kind * 200, GameAssets.grid2x2)
                        && (Sessionwala.mode == PuzzleScreen.MODE_LEVELS || Sessionwala.stageStates[kind][0] != 0)) {
                    Sessionwala.gridKind = kind;
                    // Config is set here, before any PuzzleScreen exists, so the round is laid out
                    // for this grid.
                    Config.setGridKind(kind);
                    levelPage = 0;
                    page = Sessionwala.mode == PuzzleScreen.MODE_LEVELS ? PAGE_LEVELS : PAGE_STAGES;
                    return true;
                }
            }
            return false;
        }
        // On level and stage pages, back first steps down through the level pages, then leaves for
        // the grid page.
        if (inside(touch, 30, 1160, GameAssets.backButton)) {
            if (levelPage > 0) {
                levelPage--;
            } else {
                page = PAGE_GRIDS;
            }
            return true;
        }
        // A grid has (gridKind + 1) * 20 levels, 20 to a page.
        if (page == PAGE_LEVELS && levelPage < Sessionwala.gridKind && inside(touch, 540, 1160, GameAssets.nextButton)) {
            levelPage++;
            return true;
        }
        for (int i = 0; i < (page == PAGE_LEVELS ? 20 : 5); i++) {
            if (!inCell(touch, i)) {
                continue;
            }
            // State 0 is locked: a locked cell returns false, so nothing changes and no click
            // plays. Example: page 1, cell 3 is index 23, level 24.
            if (page == PAGE_LEVELS && Sessionwala.levelStates[Sessionwala.gridKind][levelPage * 20 + i] != 0) {
                Sessionwala.levelNumber = levelPage * 20 + i + 1;
            } else if (page == PAGE_STAGES && Sessionwala.stageStates[Sessionwala.gridKind][i] != 0) {
                Sessionwala.stage = i + 1;
                Sessionwala.timeRemaining = Sessionwala.stageTimes[Sessionwala.gridKind][i];
            } else {
                return false;
            }
            game.setScreen(new PuzzleScreen(game));
            return true;
        }
        return false;
    }

    // Draws a number with the 45 px digits of numbers1, centred on x
    private void drawNumber(Graphics g, int number, int x, int y) {
        // Digits come from numbers1 in 45 px columns, digit d at source x d * 45. Example: 24 is
        // 90 px wide, so it starts 45 px left of x.
        String text = "" + number;
        x -= text.length() * 45 / 2;
        for (int i = 0; i < text.length(); i++) {
            g.drawRegion(GameAssets.numbers1, x + i * 45, y, (text.charAt(i) - '0') * 45, 0, 45, 45);
        }
    }

    @Override
    public void render(float deltaTime) {
        Graphics g = game.getGraphics();
        g.clear(0x1e3a5f);
        if (page == PAGE_MAIN) {
            // The buttons slide in 20 px a frame, then stop at their rest x.
            menuButtonX1 = Math.min(menuButtonX1 + 20, 260);
            menuButtonX2 = Math.max(menuButtonX2 - 20, 260);
            // The third button travels 535 px, not a multiple of 20, so only the clamp stops it at
            // 185; it arrives last, after 27 frames, the others after 23.
            menuButtonX3 = Math.min(menuButtonX3 + 20, 185);
            menuButtonX4 = Math.max(menuButtonX4 - 20, 260);
            if (menuButtonX1 == 260 && menuButtonX2 == 260 && menuButtonX3 == 185 && menuButtonX4 == 260) {
                // Set here in render, so tap sees it from the next frame's update on.
                introDone = 1;
            }
            g.drawImage(GameAssets.title, 60, 120);
            g.drawImage(GameAssets.levelsButton, menuButtonX1, 450);
            g.drawImage(GameAssets.timeIcon, menuButtonX2, 600);
            g.drawImage(GameAssets.howToPlayButton, menuButtonX3, 750);
            g.drawImage(GameAssets.exitButton, menuButtonX4, 900);
            g.drawImage(Sessionwala.soundOn ? GameAssets.soundOnButton : GameAssets.soundOffButton, 610, 1170);
            if (askingExit) {
                g.drawImage(GameAssets.yesButton, 170, 1050);
                g.drawImage(GameAssets.noButton, 390, 1050);
            }
            return;
        }
        if (page == PAGE_GRIDS) {
            Image[] grids = {GameAssets.grid2x2, GameAssets.grid3x3, GameAssets.grid4x4, GameAssets.grid5x5};
            for (int kind = 0; kind < 4; kind++) {
                g.drawImage(grids[kind], 210, 250 + kind * 200);
                // Only time trial marks grids whose first stage is shut; in level mode every grid
                // answers.
                if (Sessionwala.mode == PuzzleScreen.MODE_TIMED && Sessionwala.stageStates[kind][0] == 0) {
                    g.drawImage(GameAssets.lockIconAlt, 440, 260 + kind * 200);
                }
            }
        } else {
            g.drawImage(page == PAGE_LEVELS ? GameAssets.levelScreens[levelPage] : GameAssets.timeTrialScreen, 0, 0);
            for (int i = 0; i < (page == PAGE_LEVELS ? 20 : 5); i++) {
                int state = page == PAGE_LEVELS ? Sessionwala.levelStates[Sessionwala.gridKind][levelPage * 20 + i]
                        : Sessionwala.stageStates[Sessionwala.gridKind][i];
                // Every cell gets a square in the fixed frame colour, with its number centred near
                // the top.
                g.fillRect(cellX(i), cellY(i), 120, 120);
                drawNumber(g, page == PAGE_LEVELS ? levelPage * 20 + i + 1 : i + 1, cellX(i) + 60, cellY(i) + 15);
                if (state == 0) {
                    g.drawImage(page == PAGE_LEVELS ? GameAssets.lockIcon : GameAssets.lockIconAlt, cellX(i) + 30, cellY(i) + 60);
                } else if (state == 2) {
                    g.drawImage(GameAssets.greenTick, cellX(i) + 40, cellY(i) + 70);
                }
            }
            if (page == PAGE_LEVELS && levelPage < Sessionwala.gridKind) {
                g.drawImage(GameAssets.nextButton, 540, 1160);
            }
        }
        g.drawImage(GameAssets.backButton, 30, 1160);
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onDispose() {
    }
}
