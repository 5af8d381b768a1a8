/*
 * Checks that the tile images follow the tile style, using the alpha of redTile's top-left pixel:
 * 255 means the square plain image and 0 the rounded one.
 */
package com.jaltanix.TileGame.impl;

import static org.junit.Assert.assertEquals;

import com.jaltanix.TileGame.GameAssets;
import com.jaltanix.TileGame.LoadingScreen;
import com.jaltanix.TileGame.Sessionwala;
import com.jaltanix.TileGame.TileGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileStyleTest {
    // The tile images have round corners; the plain ones are full squares.
    int cornerAlpha() {
        // The unsigned shift keeps only the alpha byte of the ARGB pixel, giving 0 to 255.
        return ((AndroidImage) GameAssets.redTile).bitmap.getPixel(0, 0) >>> 24;
    }

    @Test
    public void loadTileImagesPicksPlainOrTileImagesBySavedTileStyle() {
        Robolectric.buildActivity(TileGame.class).setup();
        assertEquals(255, cornerAlpha());
        Sessionwala.tileStyle = 2;
        Sessionwala.save();
        // Resetting the field after saving means the second launch can only pick style 2 by
        // reading the saved value back.
        Sessionwala.tileStyle = 0;
        Robolectric.buildActivity(TileGame.class).setup();
        assertEquals(0, cornerAlpha());
        // Without saving or relaunching, the plain image is expected from field value 1, even
        // though the saved style 2 would give rounded corners.
        Sessionwala.tileStyle = 1;
        LoadingScreen.loadTileImages();
        assertEquals(255, cornerAlpha());
    }
}
