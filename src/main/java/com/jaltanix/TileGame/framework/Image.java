/*
 * Size of a loaded picture in pixels, used for layout and hit tests.
 */
package com.jaltanix.TileGame.framework;

public interface Image {
    public int getWidth();

    public int getHeight();
}
