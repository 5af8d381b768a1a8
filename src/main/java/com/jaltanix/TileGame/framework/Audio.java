/*
 * Loads a sound file by name into a Sound that can be played.
 */
package com.jaltanix.TileGame.framework;

public interface Audio {
    public Sound newSound(String fileName);
}
