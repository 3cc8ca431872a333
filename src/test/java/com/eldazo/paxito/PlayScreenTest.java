/*
 * Starts a game through the title's Play, then places cockroaches by hand under or away from a
 * fixed swat point, so the outcome of each swat is known. The tests read the play screen's private
 * state through GameDevice.field. They advance frames and the main looper's clock to check
 * scoring, shots, refills, help, fading and both ways the game ends.
 */
package com.eldazo.paxito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.SoundPool;
import android.os.Looper;

import com.eldazo.paxito.component.play.Cockroach;
import com.eldazo.paxito.component.play.DeadCockroach;
import com.eldazo.paxito.screens.PlayScreen;
import com.eldazo.paxito.utils.DecoratedCharacterView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** Jobs 2 (first play), 3 (swat) and 4 (countdown), through the title's Play. */
@RunWith(RobolectricTestRunner.class)
public class PlayScreenTest {
    // Swats land at game (200, 50), above where cockroaches appear.
    private static final float SWAT_X = 400, SWAT_Y = 100;

    private GameDevice device;
    private PlayScreen playScreen;

    @Before
    public void play() {
        // Each test begins on the play screen; 540, 860 is the title's Play.
        device = new GameDevice().start().tap(540, 860);
        playScreen = GameDevice.field(device.renderer, "playScreen");
    }

    private List<Cockroach> place(int count) {
        return place(playScreen, count);
    }

    /** Puts the first count cockroaches under the swat and the others far from it. */
    static List<Cockroach> place(PlayScreen playScreen, int count) {
        List<Cockroach> cockroaches = GameDevice.field(playScreen, "cockroachList");
        for (int i = 0; i < cockroaches.size(); i++) {
            // Placed ones sit under the swat at game (200, 50), the rest far away at (450, 850).
            // Cockroaches spawn no higher than y 150, so the swat point stays empty until
            // something is placed there.
            cockroaches.get(i).position.set(i < count ? 200 : 450, i < count ? 50 : 850);
        }
        return cockroaches;
    }

    private int shots() {
        return GameDevice.field(playScreen, "shot");
    }

    @Test
    public void helpShowsOnTheFirstPlayUntilTheFirstSwatAndNotOnTheNext() {
        device.frames(1);
        assertNotNull(GameDevice.field(playScreen, "helpMessage"));
        device.tap(SWAT_X, SWAT_Y);
        assertNull(GameDevice.field(playScreen, "helpMessage"));

        // A second launch in the same test sees that a game was already played, so no help is
        // shown.
        GameDevice next = new GameDevice().start().tap(540, 860).frames(1);
        assertNull(GameDevice.field(GameDevice.field(next.renderer, "playScreen"), "helpMessage"));
    }

    @Test
    public void swatKillsTheCockroachUnderTheBatForFivePoints() {
        List<Cockroach> cockroaches = place(1);
        device.tap(SWAT_X, SWAT_Y);
        assertEquals(5, playScreen.score);
        // 30 shots less one gives 29, and 15 cockroaches less the one killed gives 14.
        assertEquals(29, shots());
        assertEquals(14, cockroaches.size());
        SoundPool soundPool = GameDevice.field(device.renderer.soundManager, "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.hitting_sound));

        List<DeadCockroach> dead = GameDevice.field(playScreen, "deadCockroachList");
        assertEquals(1, dead.size());
        device.frames(5);
        // The score bar's shown value catches up with score within these 5 frames.
        assertEquals(5, (int) GameDevice.field(playScreen.scoreBoard, "value"));
        device.frames(50);
        // A dead cockroach loses 0.02 alpha an update, so it takes about 50 updates to fade, after
        // which the list drops it.
        assertTrue(dead.isEmpty());
    }

    @Test
    public void swatOnEmptyFieldSpendsAShotAndScoresNothing() {
        place(0);
        device.tap(SWAT_X, SWAT_Y);
        assertEquals(0, playScreen.score);
        // A miss still costs a shot.
        assertEquals(29, shots());
    }

    @Test
    public void twoCockroachesUnderOneSwatGiveABonusShot() {
        place(2);
        device.tap(SWAT_X, SWAT_Y);
        assertEquals(10, playScreen.score);
        // Two kills in one swat give 2 x 5 points, and 29 shots plus one bonus shot is 30.
        assertEquals(30, shots());
        DecoratedCharacterView bonus = GameDevice.field(playScreen, "bonus");
        assertEquals("+1", bonus.value);
    }

    @Test
    public void fifteenMoreCockroachesComeWhenSevenOrFewerAreLeft() {
        List<Cockroach> cockroaches = place(8);
        device.tap(SWAT_X, SWAT_Y);
        assertEquals(7, cockroaches.size());
        place(1);
        device.tap(SWAT_X, SWAT_Y);
        // Swatting 8 leaves 7 of the 15; one more swatted and 15 added gives 7 - 1 + 15 = 21.
        assertEquals(21, cockroaches.size());
    }

    @Test
    public void theLastShotEndsTheGameOutOfShot() {
        for (int i = 0; i < 30; i++) {
            place(0);
            device.tap(SWAT_X, SWAT_Y);
        }
        assertEquals(0, shots());
        // The game does not end at once when shots reach zero; after 21 frames screen 4 shows with
        // message 0, the out-of-shot end.
        assertFalse(playScreen.isGameOver);
        device.frames(21);
        assertEquals(4, device.mainScreen());
        assertEquals(0, device.renderer.graphicMsgID);
        // the countdown stops with the screen
        long timeRemaining = GameDevice.field(playScreen, "timeRemaining");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(timeRemaining, (long) GameDevice.field(playScreen, "timeRemaining"));
    }

    @Test
    public void theMinuteCountsDownWithATickAndEndsOutOfTime() {
        device.frames(1);
        SoundPool soundPool = GameDevice.field(device.renderer.soundManager, "soundPool");
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.tick_sound));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        device.frames(2);
        DecoratedCharacterView timer = GameDevice.field(playScreen, "timer");
        // Ten seconds of looper time off one minute leaves 0:50; the two frames let the timer text
        // refresh.
        assertEquals("0:50", timer.value);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
        device.frames(22);
        assertEquals(4, device.mainScreen());
        // The remaining 50 seconds run out; message 1 marks the out-of-time end, against 0 for
        // running out of shots.
        assertEquals(1, device.renderer.graphicMsgID);
    }
}
