/*
 * Wraps a decoded Bitmap so framework code sees only its size; AndroidGraphics casts back to reach
 * the bitmap.
 */
package com.jaltanix.TileGame.impl;

import android.graphics.Bitmap;

import com.jaltanix.TileGame.framework.Image;

public class AndroidImage implements Image {
    final Bitmap bitmap;

    AndroidImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public int getWidth() {
        return bitmap.getWidth();
    }

    @Override
    public int getHeight() {
        return bitmap.getHeight();
    }
}
