/*
 * Opens each sound asset by name and loads it into one shared SoundPool. It hands back an
 * AndroidSound holding the pool and the id that load returns.
 */
package com.jaltanix.TileGame.impl;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.SoundPool;

import com.jaltanix.TileGame.framework.Audio;
import com.jaltanix.TileGame.framework.Sound;

import java.io.IOException;

// Loads sounds from assets/ into a SoundPool
public class AndroidAudio implements Audio {
    final AssetManager assets;
    /**
     * At most eight sounds play at the same time.
     */
    final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(8).build();

    AndroidAudio(AssetManager assets) {
        this.assets = assets;
    }

    @Override
    public Sound newSound(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            return new AndroidSound(soundPool, soundPool.load(descriptor, 0));
        } catch (IOException e) {
            // A missing or unreadable asset fails at once.
            throw new RuntimeException("Couldn't load sound " + fileName, e);
        }
    }
}
