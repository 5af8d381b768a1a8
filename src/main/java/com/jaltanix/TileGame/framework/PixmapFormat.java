/*
 * Pixel formats newImage takes; ARGB4444 is the only one.
 */
package com.jaltanix.TileGame.framework;

public enum PixmapFormat {
    ARGB4444
}
