package com.jaltanix.TileGame.impl;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.jaltanix.TileGame.TileGame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts TileGame under Robolectric, the phone's stand-in, and does the phone's part: it runs the
 * main looper, sends the touches named in the system property "touches" through the game's view
 * (a tap "x,y" or a drag "x1,y1>x2,y2" in the 720x1280 game frame, separated by ";") and writes
 * the frame to target/screens/NN.png after the start and after each touch.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TileGameLauncher {
    GameActivity game;
    int shot = 0;

    @Test
    public void start() throws Exception {
        game = Robolectric.buildActivity(TileGame.class).setup().get();
        View view = ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0);
        new File("target/screens").mkdirs();
        // The first shot at 1 second catches the logo. The second, at 4 seconds in total, comes
        // after the three-second switch.
        run(1000);
        run(3000);
        // An unset property splits into a single empty entry, which is skipped, as is a trailing
        // ";".
        for (String touch : System.getProperty("touches", "").split(";")) {
            if (touch.trim().isEmpty()) {
                continue;
            }
            // A drag sends only its first point down and its last point up. A tap has one point,
            // so both use it.
            String[] points = touch.split(">");
            send(view, MotionEvent.ACTION_DOWN, points[0]);
            // Down and up are 100 ms apart.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            send(view, MotionEvent.ACTION_UP, points[points.length - 1]);
            run(2000);
        }
    }

    void send(View view, int action, String point) {
        String[] xy = point.trim().split(",");
        // This maps frame units to view pixels. For example, x=360 on a 1080-wide view becomes
        // 540.
        float x = Integer.parseInt(xy[0]) * view.getWidth() / 720f;
        float y = Integer.parseInt(xy[1]) * view.getHeight() / 1280f;
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    void run(long millis) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        // The shot counter names the files 00.png, 01.png and so on in order.
        File file = new File(String.format("target/screens/%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(file)) {
            game.frameBuffer.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println(file + ": " + game.getCurrentScreen().getClass().getSimpleName());
    }
}
