/*
 * Draws on one Canvas bound to the frame buffer that GameActivity copies to the screen. Images are
 * decoded from assets into AndroidImage wrappers, and each draw casts the Image back to reach its
 * bitmap. Because of that cast, only images made by newImage can be drawn.
 */
package com.jaltanix.TileGame.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.jaltanix.TileGame.framework.Graphics;
import com.jaltanix.TileGame.framework.Image;
import com.jaltanix.TileGame.framework.PixmapFormat;

import java.io.IOException;
import java.io.InputStream;

// Draws on the frame buffer; images come from assets/
public class AndroidGraphics implements Graphics {
    static final int FRAME_COLOR = 0xff8a6d4b;

    final AssetManager assets;
    final Canvas canvas;
    final Paint paint = new Paint();
    /**
     * Reused by every scaled or region draw instead of making new rectangles on each call.
     */
    final Rect srcRect = new Rect();
    final Rect dstRect = new Rect();

    AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.canvas = new Canvas(frameBuffer);
        // The one paint carries FRAME_COLOR, so fillRect can only fill with that colour.
        paint.setColor(FRAME_COLOR);
    }

    @Override
    public Image newImage(String fileName, PixmapFormat format) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Every image is decoded at 4 bits a channel, whatever format is passed.
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        try (InputStream in = assets.open(fileName)) {
            return new AndroidImage(BitmapFactory.decodeStream(in, null, options));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load image " + fileName, e);
        }
    }

    @Override
    public void clear(int color) {
        // Only the low 24 bits count: 0x1e3a5f gives red 30, green 58, blue 95.
        canvas.drawRGB((color >> 16) & 0xff, (color >> 8) & 0xff, color & 0xff);
    }

    @Override
    public void fillRect(int x, int y, int width, int height) {
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public void drawImage(Image image, int x, int y) {
        canvas.drawBitmap(((AndroidImage) image).bitmap, x, y, null);
    }

    @Override
    public void drawImageScaled(Image image, int x, int y, int percent) {
        // Example: at 50 percent a 200x100 image fills 100x50 from (x, y); the integer division
        // rounds down.
        dstRect.set(x, y, x + image.getWidth() * percent / 100, y + image.getHeight() * percent / 100);
        canvas.drawBitmap(((AndroidImage) image).bitmap, null, dstRect, null);
    }

    @Override
    public void drawRegion(Image image, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + srcWidth, y + srcHeight);
        canvas.drawBitmap(((AndroidImage) image).bitmap, srcRect, dstRect, null);
    }
}
