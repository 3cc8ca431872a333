/*
 * Drives the game through a GameDevice under Robolectric, tapping screen points and pressing back,
 * then checks which main screen or popup is up, reading private fields through GameDevice.field.
 * Each test starts from a freshly started device made in start(). playToGameOver is shared with
 * ServicesTest: it starts a round, swats placed cockroaches, then idles the main looper past the
 * countdown and runs frames until the game-over screen shows. Sound checks read the Robolectric
 * shadow of the sound manager's SoundPool.
 */
package com.eldazo.paxito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.SoundPool;
import android.os.Looper;

import com.eldazo.paxito.screens.GameOverScreen;
import com.eldazo.paxito.screens.PlayScreen;
import com.eldazo.paxito.utils.DecoratedCharacterView;
import com.eldazo.paxito.utils.DecoratedNumberView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/** Jobs 5 (game over), 6 (pause), 7 (credits), 8 (more games), 9 (exit) and 13 (sound). */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * Screen ids as device.mainScreen() returns them; popup ids come from device.popup(), where 0
     * means no popup is showing.
     */
    private static final int TITLE = 1, PLAY = 3, GAME_OVER = 4, CREDITS = 5;
    private static final int PAUSE_POPUP = 1, EXIT_POPUP = 4;

    private GameDevice device;

    @Before
    public void start() {
        device = new GameDevice().start();
    }

    private SoundPool soundPool() {
        return GameDevice.field(device.renderer.soundManager, "soundPool");
    }

    /** Plays the whole minute after the given number of two-cockroach swats at game (200, 50). */
    static GameDevice playToGameOver(GameDevice device, int doubleSwats) {
        // This title-screen point starts a round, as moreGamesOpensTheMarketSearch also relies on.
        device.tap(540, 860);
        PlayScreen playScreen = GameDevice.field(device.renderer, "playScreen");
        for (int i = 0; i < doubleSwats; i++) {
            // Each pass puts two cockroaches in place and hits both with a single tap.
            PlayScreenTest.place(playScreen, 2);
            device.tap(400, 100);
        }
        // 61 seconds runs the minute-long countdown out with one second to spare.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        // These frames bring in the game-over screen, which callers assert right after.
        return device.frames(22);
    }

    @Test
    public void gameOverCountsTheScoreUpThenPlaysAgainOrGoesBack() {
        playToGameOver(device, 2);
        assertEquals(GAME_OVER, device.mainScreen());
        GameOverScreen gameOver = GameDevice.field(device.renderer, "gameoverScreen");
        DecoratedNumberView scoreBoard = GameDevice.field(gameOver, "scoreBoard");
        // The counting sound has already started when the screen first shows.
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.score_count));
        device.frames(5);
        // Two double swats end at a counted score of 20 once five more frames have run.
        assertEquals(20, (int) GameDevice.field(scoreBoard, "value"));
        assertTrue(gameOver.touchEnabled);

        // Play again starts a new round straight from game over.
        device.tap(540, 1360);
        assertEquals(PLAY, device.mainScreen());
        // With nothing placed, the second round swats nothing and ends at 0.
        PlayScreenTest.place(GameDevice.field(device.renderer, "playScreen"), 0);
        playToGameOver(device, 0).frames(1);
        // a score of 0 never redraws the board, so only setX places it
        scoreBoard = GameDevice.field(GameDevice.field(device.renderer, "gameoverScreen"), "scoreBoard");
        assertEquals(scoreBoard.x, (float) GameDevice.field(scoreBoard, "drawX"), 0);
        // Back from game over leads to the title.
        device.back();
        assertEquals(TITLE, device.mainScreen());
    }

    @Test
    public void pauseStopsTheCountdownUntilResumeAndQuitGoesToTheTitle() {
        device.tap(540, 860);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // The top-right point is the pause button; one frame lets the popup appear.
        device.tap(1000, 80).frames(1);
        assertEquals(PAUSE_POPUP, device.popup());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        device.tap(160, 1130);
        assertEquals(0, device.popup());
        device.frames(2);
        PlayScreen playScreen = GameDevice.field(device.renderer, "playScreen");
        DecoratedCharacterView timer = GameDevice.field(playScreen, "timer");
        // Only the 10 seconds before the pause count, so 60 − 10 gives 0:50; the 20 paused seconds
        // do not.
        assertEquals("0:50", timer.value);

        // Back during play opens the same pause popup, whose right button quits.
        device.back();
        assertEquals(PAUSE_POPUP, device.popup());
        device.tap(920, 1130);
        assertEquals(TITLE, device.mainScreen());
        assertEquals(0, device.popup());
    }

    @Test
    public void creditsReturnToTheTitleByItsButtonOrTheBackKey() {
        // The left bottom point on the title opens the credits.
        device.tap(160, 1500);
        assertEquals(CREDITS, device.mainScreen());
        device.tap(550, 1400);
        assertEquals(TITLE, device.mainScreen());
        // Back from the credits gives the same result as their button.
        device.tap(160, 1500).back();
        assertEquals(TITLE, device.mainScreen());
    }

    @Test
    public void moreGamesOpensTheMarketSearch() {
        device.tap(920, 1500);
        Intent intent = shadowOf(device.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://search?q=pub:Example Studio", intent.getDataString());
        assertEquals(TITLE, device.mainScreen());

        // with no app for the market: scheme the title stays
        shadowOf(device.activity.getApplication()).checkActivities(true);
        // Tapping play after the failed launch proves the title still takes touches.
        device.tap(920, 1500).tap(540, 860);
        assertEquals(PLAY, device.mainScreen());
    }

    @Test
    public void backOnTheTitleAsksBeforeExiting() {
        device.back();
        assertEquals(EXIT_POPUP, device.popup());
        // The right button closes the exit popup and keeps the activity running; the left one
        // finishes it.
        device.tap(940, 1150);
        assertEquals(0, device.popup());
        assertFalse(device.activity.isFinishing());
        device.back().tap(160, 1150);
        assertTrue(device.activity.isFinishing());
    }

    @Test
    public void buttonsSoundOnlyWhileSoundIsOn() {
        // The setting is read at each tap, so switching it between taps takes effect at once.
        device.renderer.dataSource.setIsSoundOn(false);
        device.tap(160, 1500);
        assertFalse(shadowOf(soundPool()).wasResourcePlayed(R.raw.button_sound));
        device.renderer.dataSource.setIsSoundOn(true);
        device.tap(550, 1400);
        assertTrue(shadowOf(soundPool()).wasResourcePlayed(R.raw.button_sound));
    }
}
