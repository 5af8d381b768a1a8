package com.jaltanix.TileGame.impl;

import android.view.MotionEvent;
import android.view.View;

import com.jaltanix.TileGame.framework.Input;
import com.jaltanix.TileGame.framework.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Queues finger down (type 0) and finger up (type 2) in frame coordinates. Moves are not queued:
 * the screens handle one touch a frame, and a move would hide the up that ends a drag.
 */
public class AndroidInput implements Input, View.OnTouchListener {
    final List<TouchEvent> touchEvents = new ArrayList<>();
    final int frameWidth;
    final int frameHeight;

    AndroidInput(View view, int frameWidth, int frameHeight) {
        this.frameWidth = frameWidth;
        this.frameHeight = frameHeight;
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        // Only the first finger's down and up pass. Extra fingers give pointer actions, which are
        // dropped.
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) {
            TouchEvent touch = new TouchEvent();
            touch.type = action == MotionEvent.ACTION_DOWN ? 0 : 2;
            // On a 1080x1920 view, x 540 maps to 360.
            touch.x = (int) (event.getX() * frameWidth / view.getWidth());
            touch.y = (int) (event.getY() * frameHeight / view.getHeight());
            touchEvents.add(touch);
        }
        // Returning true keeps the gesture's later events, the up among them, coming to this view.
        return true;
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        // A copy, so clear doesn't empty a list the caller still reads. Touches and the loop both
        // run on the main thread.
        return new ArrayList<>(touchEvents);
    }

    @Override
    public void clear() {
        touchEvents.clear();
    }
}
