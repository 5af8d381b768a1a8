package com.jaltanix.TileGame;

/**
 * Board and goal geometry of the grid kind being played. GameScreen sets it with setGridKind
 * before it starts a PuzzleScreen. The board is two cells wider than the goal, and its colours
 * (0 to maxColorIndex, maxPerColor of each) fill every cell but the empty one.
 */
public class Config {
    public static int goalSize, boardSize, boardCellCount, maxColorIndex, maxPerColor;
    public static int tileStep, boardX, boardY, goalX, goalY;
    public static int tileSize = 90, tickInset = 25;
    public static int frameX, frameY, frameWidth, frameHeight;

    // goal size, tile step, board x, board y and goal y of 2x2, 3x3, 4x4 and 5x5
    private static final int[][] GRIDS = {
            {2, 120, 135, 420, 100}, {3, 120, 75, 470, 100}, {4, 100, 65, 520, 90}, {5, 90, 45, 550, 75}};

    public static void setGridKind(int gridKind) {
        // gridKind must be 0 to 3. Any other value throws ArrayIndexOutOfBoundsException before a
        // field changes.
        int[] grid = GRIDS[gridKind];
        goalSize = grid[0];
        tileStep = grid[1];
        boardX = grid[2];
        boardY = grid[3];
        goalY = grid[4];
        // One cell of board rims the goal on each side, so a 3x3 goal has a 5x5 board of 25 cells.
        boardSize = goalSize + 2;
        boardCellCount = boardSize * boardSize;
        // On a 5x5 board this gives colours 0 to 5 with 4 of each, and 6 * 4 + 1 empty = 25 cells.
        maxColorIndex = boardSize;
        maxPerColor = boardSize - 1;
        // The solved goal drops onto the board's inner cells.
        goalX = boardX + tileStep;
        // The border that PuzzleScreen.render uses: 10, or 5 on 4x4 and 5x5
        int border = gridKind >= PuzzleScreen.GRID_4X4 ? 5 : 10;
        frameX = boardX - border;
        frameY = boardY - border;
        // From the first tile's left edge to the last tile's right edge, plus a border each side.
        // On 3x3 that is 4 * 120 + 90 + 20 = 590.
        frameWidth = (boardSize - 1) * tileStep + tileSize + 2 * border;
        frameHeight = frameWidth;
    }
}
