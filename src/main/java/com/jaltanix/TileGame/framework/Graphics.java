package com.jaltanix.TileGame.framework;

// Draws on the game's 720x1280 frame
public interface Graphics {
    public Image newImage(String fileName, PixmapFormat format);

    /**
     * Takes 0xRRGGBB and ignores the top byte.
     */
    public void clear(int color);

    // Fills in the one fixed frame colour
    public void fillRect(int x, int y, int width, int height);

    public void drawImage(Image image, int x, int y);

    // Draws at percent of the image's size
    public void drawImageScaled(Image image, int x, int y, int percent);

    /**
     * Copies srcWidth x srcHeight from (srcX, srcY) to (x, y) without scaling.
     */
    public void drawRegion(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight);
}
