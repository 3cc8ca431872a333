/*
 * Drives the launch through GameDevice on a 1080x1920 surface at 2 device pixels a game unit, so
 * tap(540, 860) lands at game (270, 430), where the title's Play sits. The tests check that screen
 * 1 turns into screen 3 with the button sound, and that a pause reaches the renderer (seen in its
 * log) while taps still work after resume.
 */
package com.eldazo.paxito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Jobs 1 (start) and 14 (app pause and resume). */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    @Test
    public void startShowsTitleWhosePlayOpensThePlayScreen() {
        GameDevice device = new GameDevice().start();
        assertEquals(1, device.mainScreen());

        device.tap(540, 860);
        assertEquals(3, device.mainScreen());
        SoundPool soundPool = GameDevice.field(device.renderer.soundManager, "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.button_sound));
    }

    @Test
    public void appPauseAndResumeReachTheRenderer() {
        GameDevice device = new GameDevice().start();
        device.controller.pause();
        assertTrue(ShadowLog.getLogsForTag("GL2GameSurfaceRenderer").stream().anyMatch(log -> log.msg.equals("onSurfacePaused")));
        device.controller.resume();
        device.tap(540, 860);
        assertEquals(3, device.mainScreen());
    }
}
