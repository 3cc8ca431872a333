/*
 * Starts each test from a game over after one double swat and checks score submission, the
 * leaderboard and the ad banner. answer() takes the activity Robolectric recorded as started for a
 * result, checks that it is GamesActivity and feeds back a result code as that page would. While a
 * service page or popup is up, the game-over screen ignores touches, and each flow must turn them
 * back on when it ends.
 */
package com.eldazo.paxito;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.eldazo.paxito.screens.GameOverScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

import games.GamesActivity;

/** Jobs 10 (submit score), 11 (high scores) and 12 (ads), from the game-over screen. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
    private static final int PROGRESS_POPUP = 2, MESSAGE_POPUP = 3;

    private GameDevice device;
    private GameOverScreen gameOver;

    @Before
    public void playToGameOver() {
        // Three more frames let the score count finish so touches are on.
        device = ScreensTest.playToGameOver(new GameDevice().start(), 1).frames(3);
        gameOver = GameDevice.field(device.renderer, "gameoverScreen");
        assertTrue(gameOver.touchEnabled);
    }

    private void answer(int resultCode) {
        ShadowActivity.IntentForResult started = shadowOf(device.activity).getNextStartedActivityForResult();
        assertEquals(GamesActivity.class.getName(), started.intent.getComponent().getClassName());
        shadowOf(device.activity).receiveResult(started.intent, resultCode, null);
    }

    @Test
    public void submitSignsInThenShowsProgressThenTheMessageWhoseOkGivesTouchesBack() {
        // The service is signed out, so submitting opens its sign-in page first.
        device.tap(930, 1560);
        assertFalse(gameOver.touchEnabled);
        answer(Activity.RESULT_OK);
        device.frames(1);
        assertEquals(PROGRESS_POPUP, device.popup());
        // GamesService reports the score saved 1000 ms after it is submitted, which swaps the
        // progress popup for the message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        device.frames(1);
        assertEquals(MESSAGE_POPUP, device.popup());
        assertFalse(gameOver.touchEnabled);

        device.tap(540, 1160);
        assertEquals(0, device.popup());
        assertTrue(gameOver.touchEnabled);
    }

    @Test
    public void cancelledSignInGivesTouchesBack() {
        device.tap(930, 1560);
        // A cancelled result leaves the service signed out, so no popup follows.
        answer(Activity.RESULT_CANCELED);
        device.frames(1);
        assertEquals(0, device.popup());
        assertTrue(gameOver.touchEnabled);
    }

    @Test
    public void highScoresOpenTheLeaderboardAndComingBackGivesTouchesBack() {
        device.tap(170, 1560);
        assertFalse(gameOver.touchEnabled);
        answer(Activity.RESULT_CANCELED);
        // Touches come back as soon as the result arrives, with no frame needed.
        assertTrue(gameOver.touchEnabled);
    }

    @Test
    public void bannerHidesDuringPlayAndShowsAtTheBottomOnGameOver() {
        View banner = GameDevice.field(device.activity, "adView");
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // One full-screen ad has been asked for by the time of this game over.
        assertEquals(1, device.activity.adService.interstitialCount);

        device.tap(540, 1360);
        assertEquals(View.GONE, banner.getVisibility());
        // Pausing shows the banner again.
        device.tap(1000, 80).frames(1);
        assertEquals(View.VISIBLE, banner.getVisibility());
    }
}
