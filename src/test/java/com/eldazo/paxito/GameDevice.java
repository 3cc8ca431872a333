package com.eldazo.paxito;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Does the device's part for the game under Robolectric, where no GL thread calls the renderer:
 * launches GameActivity, makes the surface calls for a 1080x1920 phone surface (2 device pixels
 * a game unit) and plays frames at the game's pace, moving the main looper's clock with them.
 * The tests drive the game through it; run alone (README) it is the game's start.
 */
@RunWith(RobolectricTestRunner.class)
public class GameDevice {
    static final int FRAME_MS = 20;

    ActivityController<GameActivity> controller;
    GameActivity activity;
    GL2GameSurfaceRenderer renderer;

    GameDevice start() {
        controller = Robolectric.buildActivity(GameActivity.class).setup();
        activity = controller.get();
        renderer = activity.renderer;
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, 1080, 1920);
        return frames(1);
    }

    GameDevice frames(int count) {
        for (int i = 0; i < count; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            renderer.onDrawFrame(null);
        }
        return this;
    }

    /** A finger down and up at device pixels x, y, then a frame to read it. */
    GameDevice tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_UP, x, y);
        return frames(1);
    }

    void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.dispatchTouchEvent(event);
        event.recycle();
    }

    GameDevice back() {
        activity.onBackPressed();
        return frames(1);
    }

    /** Reads a field of the game's, private or not, by name. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    int mainScreen() {
        return field(renderer, "mainScreenID");
    }

    int popup() {
        return field(renderer, "popupScreenID");
    }

    /**
     * The start: -Dplay="MS:X,Y MS:back ..." taps device pixels X,Y, or presses back, MS
     * milliseconds after launch, plays on two seconds past the last, and prints the game's log
     * with the screen shown after each step.
     */
    @Test
    public void play() {
        ShadowLog.stream = System.out;
        start();
        long now = 0;
        for (String step : System.getProperty("play", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            String[] parts = step.split(":");
            long at = Long.parseLong(parts[0]);
            frames((int) ((at - now) / FRAME_MS));
            now = Math.max(now, at);
            if (parts[1].equals("back")) {
                back();
            } else {
                String[] xy = parts[1].split(",");
                tap(Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            System.out.println(now + " ms: " + step + " -> main screen " + mainScreen() + ", popup " + popup());
        }
        frames(2000 / FRAME_MS);
        System.out.println("end: main screen " + mainScreen() + ", popup " + popup());
    }
}
