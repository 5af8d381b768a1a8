/*
 * A loaded sound, played at a volume from 0 to 1.
 */
package com.jaltanix.TileGame.framework;

public interface Sound {
    public void play(float volume);
}
