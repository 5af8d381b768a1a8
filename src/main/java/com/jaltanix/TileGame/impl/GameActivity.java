/*
 * Builds the frame buffer, graphics, input and audio in onCreate, then asks the subclass for the
 * first screen. The loop updates and renders the current screen, stretches the frame buffer onto
 * the surface and posts itself again. onResume starts the loop and onPause stops it, while
 * setScreen pauses and disposes the old screen before swapping.
 */
package com.jaltanix.TileGame.impl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;

import com.jaltanix.TileGame.framework.Audio;
import com.jaltanix.TileGame.framework.Game;
import com.jaltanix.TileGame.framework.GameState;
import com.jaltanix.TileGame.framework.Graphics;
import com.jaltanix.TileGame.framework.Input;

/**
 * The activity that runs the game: a full screen view, a 720x1280 frame buffer that the screens
 * draw on, and the loop, which runs on the main thread about every 16 ms. deltaTime is in tenths
 * of a second.
 */
public abstract class GameActivity extends Activity implements Game {
    static final int FRAME_WIDTH = 720;
    static final int FRAME_HEIGHT = 1280;

    Bitmap frameBuffer;
    SurfaceView view;
    Graphics graphics;
    Input input;
    Audio audio;
    GameState screen;
    final Handler handler = new Handler(Looper.getMainLooper());
    long lastTime;

    final Runnable loop = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            // Example: 16 ms since the last run gives a deltaTime of 0.16.
            float deltaTime = (now - lastTime) / 100.0f;
            lastTime = now;
            // Each call reads the screen field again, so after a setScreen inside update the new
            // screen renders before it has updated once.
            screen.update(deltaTime);
            screen.render(deltaTime);
            Canvas canvas = view.getHolder().lockCanvas();
            // lockCanvas gives null while the surface is not ready; that frame is skipped, but the
            // loop still reposts.
            if (canvas != null) {
                canvas.drawBitmap(frameBuffer, null, new Rect(0, 0, canvas.getWidth(), canvas.getHeight()), null);
                view.getHolder().unlockCanvasAndPost(canvas);
            }
            // The 16 ms delay counts from the end of this run, so the real period is longer by the
            // time the work took.
            handler.postDelayed(this, 16);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        frameBuffer = Bitmap.createBitmap(FRAME_WIDTH, FRAME_HEIGHT, Bitmap.Config.ARGB_8888);
        view = new SurfaceView(this);
        graphics = new AndroidGraphics(getAssets(), frameBuffer);
        input = new AndroidInput(view, FRAME_WIDTH, FRAME_HEIGHT);
        audio = new AndroidAudio(getAssets());
        // Made last, after graphics, input and audio exist, so the start screen's constructor can
        // reach them through the game.
        screen = createStartScreen();
        setContentView(view);
    }

    public abstract GameState createStartScreen();

    @Override
    protected void onResume() {
        super.onResume();
        screen.onResume();
        // Resetting lastTime keeps the paused time out of the first deltaTime.
        lastTime = SystemClock.uptimeMillis();
        handler.post(loop);
    }

    @Override
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(loop);
        screen.onPause();
        if (isFinishing()) {
            // Disposed only when the activity is going away, not on every pause.
            screen.onDispose();
        }
    }

    @Override
    public Graphics getGraphics() {
        return graphics;
    }

    @Override
    public Input getInput() {
        return input;
    }

    @Override
    public Audio getAudio() {
        return audio;
    }

    @Override
    public void setScreen(GameState screen) {
        this.screen.onPause();
        this.screen.onDispose();
        screen.onResume();
        this.screen = screen;
    }

    @Override
    public GameState getCurrentScreen() {
        return screen;
    }
}
