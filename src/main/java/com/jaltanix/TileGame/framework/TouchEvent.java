package com.jaltanix.TileGame.framework;

// A touch in game frame coordinates: type 0 is finger down, 2 is finger up
public class TouchEvent {
    public int type;
    /**
     * AndroidInput has already scaled these from view pixels to the 720x1280 frame.
     */
    public int x, y;
}
