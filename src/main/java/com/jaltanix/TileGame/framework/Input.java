package com.jaltanix.TileGame.framework;

import java.util.List;

public interface Input {
    // A copy of the touches queued since the last clear
    public List<TouchEvent> getTouchEvents();

    /**
     * GameScreen calls this right after getTouchEvents, each frame.
     */
    public void clear();
}
