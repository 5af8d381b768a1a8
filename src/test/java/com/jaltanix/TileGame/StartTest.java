/*
 * Checks the game's start-up and its touch input. Every public GameAssets field must be loaded
 * while the loading screen still shows, and the screen must switch to GameScreen some time between
 * 2800 and 3200 ms. A down, move and up touch sequence must reach the input list as two events.
 */
package com.jaltanix.TileGame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.jaltanix.TileGame.framework.TouchEvent;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class StartTest extends GameTestSupport {
    @Test
    public void loadsEveryAssetShowsTheLogoThenTheMenuAfterThreeSeconds() throws Exception {
        assertTrue(game.getCurrentScreen() instanceof LoadingScreen);
        // getFields returns only public fields, and get(null) needs each of them to be static. The
        // field name becomes the failure message, so a missing asset is named in the report.
        for (Field field : GameAssets.class.getFields()) {
            assertNotNull(field.getName(), field.get(null));
        }
        for (int i = 0; i < 4; i++) {
            assertNotNull(GameAssets.levelScreens[i]);
        }
        assertEquals(720, GameAssets.logo.getWidth());
        idle(2800);
        assertTrue(game.getCurrentScreen() instanceof LoadingScreen);
        // 2800 ms plus 400 ms gives 3200 ms, so the switch to GameScreen must happen after 2800 ms
        // and by 3200 ms.
        idle(400);
        assertTrue(game.getCurrentScreen() instanceof GameScreen);
    }

    @Test
    public void touchesReachTheGameAsDownThenUpInFrameCoordinates() {
        send(MotionEvent.ACTION_DOWN, 100, 200);
        send(MotionEvent.ACTION_MOVE, 200, 300);
        send(MotionEvent.ACTION_UP, 300, 400);
        List<TouchEvent> touches = game.getInput().getTouchEvents();
        // The move leaves no entry, so only the down (type 0) and the up (type 2) are expected.
        assertEquals(2, touches.size());
        assertEquals(0, touches.get(0).type);
        assertEquals(100, touches.get(0).x);
        assertEquals(200, touches.get(0).y);
        assertEquals(2, touches.get(1).type);
        assertEquals(300, touches.get(1).x);
        assertEquals(400, touches.get(1).y);
        // With a view that isn't 720 wide, the coordinate checks above can't pass just because
        // view and frame sizes match.
        assertTrue(view.getWidth() != 720);
    }
}
