/*
 * Checks the rules the screens rely on. Preferences are written directly and read back through
 * DataSource, and the letterboxing and touch mapping are checked after onSurfaceChanged. Quitting
 * a paused game must leave no popup that blocks the next game.
 */
package com.eldazo.paxito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.PointF;

import com.eldazo.paxito.data.DataSource;
import com.eldazo.paxito.screens.PlayScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the screens rest on: saved state, letterboxing and touch mapping, popup ids. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
    private static final long DAY = 24 * 60 * 60 * 1000L;

    private static DataSource savedDaysAgo(int days) {
        Context context = RuntimeEnvironment.getApplication();
        // Writes the preferences DataSource reads, with non-default values and a modifiedTime the
        // given number of days back.
        context.getSharedPreferences(context.getString(R.string.savedPref), Context.MODE_PRIVATE).edit()
                .putBoolean("isPlayedBefore", true)
                .putBoolean("isSoundOn", false)
                .putBoolean("isBackGroundSoundOn", false)
                .putLong("modifiedTime", System.currentTimeMillis() - days * DAY)
                .commit();
        return new DataSource(context);
    }

    @Test
    public void savedStateHoldsForThreeDaysThenResets() {
        DataSource recent = savedDaysAgo(2);
        assertTrue(recent.getIsPlayedBefore());
        assertFalse(recent.getIsSoundOn());
        assertFalse(recent.getIsBackGroundSoundOn());

        DataSource old = savedDaysAgo(4);
        // Saved four days back, the values reset: not played before, and sound on.
        assertFalse(old.getIsPlayedBefore());
        assertTrue(old.getIsSoundOn());
    }

    @Test
    public void surfacesAreLetterboxedAndTouchesMappedBackToGameUnits() {
        GameDevice device = new GameDevice().start();
        GL2GameSurfaceRenderer renderer = device.renderer;
        // wider than 540x960: bars at the sides
        renderer.onSurfaceChanged(null, 1200, 1920);
        // At 1920 high the scale is 2 pixels a unit, so the game is 1080 wide with 60-pixel bars
        // on each side; (600 - 60) / 2 = 270 and 400 / 2 = 200.
        assertEquals(new PointF(270, 200), renderer.getScaledTouchLocation(600, 400));
        // narrower: the game at the top, the bar below it
        renderer.onSurfaceChanged(null, 1080, 2400);
        // At 1080 wide the scale is 2 pixels a unit, so the game is 1920 high and 2400 - 1920 =
        // 480 is left below; 600, 400 maps to 300, 200 with no offset.
        assertEquals(480, (int) GameDevice.field(renderer, "projectedScreenY"));
        assertEquals(new PointF(300, 200), renderer.getScaledTouchLocation(600, 400));
        device.tap(540, 860);
        assertEquals(3, device.mainScreen());
    }

    @Test
    public void quittingFromPauseClearsThePopupSoTheNextGameTakesTouches() {
        GameDevice device = new GameDevice().start().tap(540, 860).back();
        assertEquals(1, device.popup());
        // 920, 1130 is game (460, 565), the popup's quit; 540, 860 then starts a new game.
        device.tap(920, 1130).tap(540, 860);
        assertEquals(0, device.popup());
        PlayScreen playScreen = GameDevice.field(device.renderer, "playScreen");
        PlayScreenTest.place(playScreen, 1);
        device.tap(400, 100);
        // A scoring swat shows that the new play screen takes touches.
        assertEquals(5, playScreen.score);
    }
}
