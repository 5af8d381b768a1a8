package com.jaltanix.TileGame.impl;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.SoundPool;

import com.jaltanix.TileGame.framework.Audio;
import com.jaltanix.TileGame.framework.Sound;

import java.io.IOException;

// Loads sounds from assets/ into a SoundPool
public class AndroidAudio implements Audio {
    final AssetManager assets;
    final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(8).build();

    AndroidAudio(Activity activity) {
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        this.assets = activity.getAssets();
    }

    @Override
    public Sound newSound(String fileName) {
        try (AssetFileDescriptor descriptor = assets.openFd(fileName)) {
            return new AndroidSound(soundPool, soundPool.load(descriptor, 0));
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load sound " + fileName, e);
        }
    }
}
