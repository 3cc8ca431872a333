/*
 * Hosts the game: onCreate stacks the ad banner over an OpenGL ES 2 surface, and the lifecycle,
 * touch and back events are passed on to the renderer. The renderer calls the public ad and score
 * methods, and each of them posts its work as a Runnable. A score submitted while signed out waits
 * in scoreToSubmit. When onActivityResult gets the sign-in result, it either sends that score or
 * tells the renderer the sign-in failed.
 */
package com.eldazo.paxito;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ads.AdService;
import games.GamesService;

/**
 * The game's only activity: a GLSurfaceView driven by GL2GameSurfaceRenderer, with the ad banner
 * over it. Touches and the back key go to the renderer. The renderer calls the ad and games
 * service methods from the GL thread, so their UI work is handed to the UI thread.
 */
public class GameActivity extends Activity {
    private static final String TAG = "GameActivity";
    /**
     * Request codes for startActivityForResult; onActivityResult tells only REQUEST_SIGN_IN apart
     * from the rest.
     */
    private static final int REQUEST_SIGN_IN = 1;
    private static final int REQUEST_LEADERBOARD = 2;

    private GLSurfaceView glSurfaceView;
    /**
     * Package-private; the test GameDevice reads it so it can make the surface callbacks itself.
     */
    GL2GameSurfaceRenderer renderer;
    private View adView;
    AdService adService = new AdService();
    GamesService gamesService = new GamesService();
    /** The score that waits for the sign-in to come back. */
    private int scoreToSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        glSurfaceView = new GLSurfaceView(this);
        // Must come before setRenderer, which starts the GL thread with a GLES 2 context.
        glSurfaceView.setEGLContextClientVersion(2);
        renderer = new GL2GameSurfaceRenderer(this);
        glSurfaceView.setRenderer(renderer);

        FrameLayout layout = new FrameLayout(this);
        layout.addView(glSurfaceView);
        adView = adService.createBanner(this);
        // The banner spans the full width at the bottom centre; changeAdPosition later swaps only
        // the gravity of these params.
        layout.addView(adView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM));
        setContentView(layout);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The GL surface is paused before the renderer is told; onResume keeps the same order.
        glSurfaceView.onPause();
        renderer.onSurfacePaused();
    }

    @Override
    protected void onResume() {
        super.onResume();
        glSurfaceView.onResume();
        renderer.onSurfaceResumed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the renderer's sounds when the activity is destroyed.
        renderer.soundManager.release();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch goes to the renderer, and its return value reports whether the touch was
        // used.
        return renderer.onTouchEvent(event);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back does not finish the activity; the renderer
        // decides what back does.
        renderer.onBackPressed();
    }

    public void showHideAdView(final boolean show) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // GONE rather than INVISIBLE, so the hidden banner takes no layout space.
                adView.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        });
    }

    public void changeAdPosition(final int gravity) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The cast holds because the banner was added with FrameLayout params in onCreate.
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adView.getLayoutParams();
                // The whole gravity is replaced, so a caller that wants the banner centred must
                // include CENTER_HORIZONTAL, for example CENTER_HORIZONTAL | TOP.
                params.gravity = gravity;
                adView.setLayoutParams(params);
            }
        });
    }

    public void showInterstitial() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adService.showInterstitial(GameActivity.this);
            }
        });
    }

    /**
     * Submits the score when signed in; otherwise the sign-in starts first and onActivityResult
     * goes on from there.
     */
    public void submitScore(final int score) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the Runnable runs on the UI thread, not when the renderer made the
                // call.
                if (gamesService.isSignedIn()) {
                    sendScore(score);
                } else {
                    // Only one score waits: a second submit before the sign-in returns overwrites
                    // the first.
                    scoreToSubmit = score;
                    startActivityForResult(gamesService.getSignInIntent(GameActivity.this), REQUEST_SIGN_IN);
                }
            }
        });
    }

    private void sendScore(int score) {
        // The renderer shows progress first; when the score is saved, the listener shows the
        // submitted-score message with the score filled in.
        renderer.showProgress();
        gamesService.submitScore(score, new GamesService.OnScoreSavedListener() {
            @Override
            public void onScoreSaved(int score) {
                renderer.showMessage(getString(R.string.score_submitted, score));
            }
        });
    }

    public void showScoreBoard() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                startActivityForResult(gamesService.getLeaderboardIntent(GameActivity.this), REQUEST_LEADERBOARD);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The service takes the result first, so the isSignedIn check below reflects it.
        if (requestCode == REQUEST_SIGN_IN) {
            gamesService.onSignInResult(resultCode);
            if (gamesService.isSignedIn()) {
                sendScore(scoreToSubmit);
            } else {
                renderer.onSignInFailed();
            }
        } else {
            // Every other result, the leaderboard's included, goes here.
            renderer.onActivityResult();
        }
    }
}
