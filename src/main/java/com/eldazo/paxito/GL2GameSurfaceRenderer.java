/*
 * Runs the game as a fixed-step loop on an OpenGL ES 2.0 surface, with one main screen (start,
 * play, game over or credits) and at most one popup on top of it, each picked by an int ID. Every
 * frame, update() first acts on pending requests, then reads the button and back-press flags that
 * the screens and onBackPressed set, and swaps screens by creating the new one and destroying the
 * old. draw() then renders the main screen and the popup over it. The screens read the public
 * matrices and shader handles, so onSurfaceCreated and onSurfaceChanged must run before the first
 * frame.
 */
package com.eldazo.paxito;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;

import com.eldazo.paxito.component.play.Bat;
import com.eldazo.paxito.component.play.Cockroach;
import com.eldazo.paxito.component.play.DeadCockroach;
import com.eldazo.paxito.data.DataSource;
import com.eldazo.paxito.screens.CreditScreen;
import com.eldazo.paxito.screens.ExitScreen;
import com.eldazo.paxito.screens.GameOverScreen;
import com.eldazo.paxito.screens.MessagePopupScreen;
import com.eldazo.paxito.screens.PauseScreen;
import com.eldazo.paxito.screens.PlayScreen;
import com.eldazo.paxito.screens.ProgressPopupScreen;
import com.eldazo.paxito.screens.StartScreen;
import com.eldazo.paxito.sound.SoundManager;

import java.util.Date;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Custom renderer.
 */
public class GL2GameSurfaceRenderer implements GLSurfaceView.Renderer {

    private static final String TAG = "GL2GameSurfaceRenderer";
    /**
     * Logical game resolution. All screens draw in these units, and onSurfaceChanged scales them
     * to the device.
     */
    public static final int GAME_SCREEN_WIDTH = 540;

    public static final int GAME_SCREEN_HEIGHT = 960;

    /**
     * 540 / 960 = 0.5625. Devices with a wider ratio get side bars, and narrower ones get a band
     * below the game area.
     */
    private static final float GAME_AREA_RATIO = ((float) GAME_SCREEN_WIDTH) / GAME_SCREEN_HEIGHT;

    /**
     * Letterbox values from onSurfaceChanged. getScaledTouchLocation applies them in reverse to
     * turn touches into game units.
     */
    private float projectionScale = 1f;
    private int projectedScreenX = 0;
    private int projectedScreenY = 0;
    private int projectedScreenWidth = GAME_SCREEN_WIDTH;
    private int projectedScreenHeight = GAME_SCREEN_HEIGHT;

    /**
     * Picks the branch in update, draw and onTouchEvent. The matching screen field must be
     * non-null while its ID is active.
     */
    private int mainScreenID = 1;

    private static final int MAIN_SCREEN_START_ID = 1;
    private static final int MAIN_SCREEN_HELP_ID = 2;
    private static final int MAIN_SCREEN_PLAY_ID = 3;
    private static final int MAIN_SCREEN_GAMEOVER_ID = 4;
    private static final int MAIN_SCREEN_CREDIT_ID = 5;

    /**
     * 0 means no popup. Only one popup can exist at a time, and each create method overwrites this
     * ID.
     */
    private int popupScreenID = 0;

    private static final int POPUP_SCREEN_NOTHING_ID = 0;
    private static final int POPUP_SCREEN_PAUSE_ID = 1;
    private static final int POPUP_SCREEN_PROGRESS_ID = 2;
    private static final int POPUP_SCREEN_MESSAGE_ID = 3;
    private static final int POPUP_SCREEN_EXIT_ID = 4;


    private StartScreen startScreen;
    private PauseScreen pauseScreen;
    private PlayScreen playScreen;
    private CreditScreen creditScreen;
    private GameOverScreen gameoverScreen;
    private ProgressPopupScreen progressPopup;
    private MessagePopupScreen messagePopup;
    private ExitScreen exitScreen;
    private boolean wasHelpScreenLast;
    /**
     * Set by onBackPressed and cleared at the end of every update(), so a press counts for one
     * update only.
     */
    private boolean isDeviceBackButtonPressed = false;

    public Context context;

    /**
     * 20 ms per step gives 1000 / 20 = 50 updates a second, which is the MAX_FPS value.
     */
    private static final int FRAME_PERIOD = 20;
    private static final int MAX_FPS = 50;
    /**
     * Caps how many extra updates a slow frame can run to catch up.
     */
    private static final int MAX_FRAME_SKIPS = 5;

    public DataSource dataSource;
    public SoundManager soundManager;

    /**
     * Copies of the last game-over values. score is the value sent to submitScore.
     */
    public int score;
    public int graphicMsgID;

    /**
     * Store the view matrix. This can be thought of as our camera.
     */
    public float[] m_fIdentity = new float[16];
    /**
     * View, projection and identity matrices shared with the screens. The projection is filled in
     * onSurfaceChanged.
     */
    public float[] m_fViewMatrix = new float[16];
    public float[] m_fProjMatrix = new float[16];
    public float[] m_fVPMatrix = new float[16];
    // view * model, kept apart from m_fVPMatrix because multiplyMM's result must not overlap an input
    public float[] m_fMVMatrix = new float[16];
    /**
     * Shader program and its attribute and uniform locations. They are set in onSurfaceCreated and
     * used by the screens to draw.
     */
    public int iProgId;
    public int iPosition;
    public int iAlpha;
    public int iTexCoords;
    public int iTexLoc;
    public int iVPMatrix;
    /**
     * Requests from showProgress and showMessage. The next update() turns them into popups.
     */
    private boolean toShowProgress = false;
    private boolean toShowMessage = false;
    private String msgStr;
    //Hold the time of the lastly shown full ad
    private Long        lastTimeOfFullScreenAd = new Date().getTime();

    /**
     * Clears the static state of the sprite classes before any screen is built, so a new renderer
     * does not reuse leftovers from an earlier one. Sound loading starts here, before the GL
     * surface exists.
     */
    public GL2GameSurfaceRenderer(Context context) {
        this.context = context;

        Cockroach.destroyStaticProperties();
        Bat.destroyStaticProperties();
        DeadCockroach.destroyStaticProperties();

        dataSource = new DataSource(context);
        soundManager = new SoundManager(this);
        soundManager.loadSounds(3);

    }//end constructor


    /**
     * Sets GL state, builds the camera and the shader program, then creates the start screen. The
     * shader handles must exist before any screen draws.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        // Set the background clear color to black.
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Enable depth testing
        GLES20.glEnable(GLES20.GL_DEPTH_TEST);

        // LEQUAL lets a fragment at the same depth as one already drawn pass the test, so later
        // drawing on the same plane still shows.
        GLES20.glDepthFunc(GLES20.GL_LEQUAL);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);

        // Position the eye in front of the origin.
        float eyeX = 0.0f;
        // The eye and the target share x and y, so the camera looks straight along +z from z = -5.
        // A quad at z = 0 is then 5 units away, inside the 1 to 10 near and far range set in
        // onSurfaceChanged.
        float eyeY = -GAME_SCREEN_HEIGHT;
        float eyeZ = -5.0f;

        // We are looking toward the distance
        float lookX = 0.0f;
        float lookY = -GAME_SCREEN_HEIGHT;
        float lookZ = -0.0f + 1.0f;

        // Set our up vector. This is where our head would be pointing were we holding the camera.
        float upX = 0.0f;
        float upY = 1.0f;
        float upZ = 0.0f;

        // Set the view matrix. This matrix can be said to represent the camera position.
        // NOTE: In OpenGL 1, a ModelView matrix is used, which is a combination of a model and
        // view matrix. In OpenGL 2, we can keep track of these matrices separately if we choose.
        Matrix.setLookAtM(m_fViewMatrix, 0, eyeX, eyeY, eyeZ, lookX, lookY, lookZ, upX, upY, upZ);


        //---------------prepare the shader-------------------------
        String strVShader = "attribute vec4 a_position;" + "attribute vec2 a_texCoords;" + "uniform mat4 u_VPMatrix;" + "varying vec2 v_texCoords;" + "void main()" + "{" + "gl_Position = u_VPMatrix * a_position;"
                + "v_texCoords = a_texCoords;" + "}";

        // The alpha uniform only scales texels that are not fully transparent, and only when it is
        // below 1. For example, a texel alpha of 0.8 with a_alpha 0.5 gives 0.4, while a_alpha 1.0
        // leaves it at 0.8.
        String strFShader = "precision mediump float;" + "varying vec2 v_texCoords;" + "uniform sampler2D u_texId;" + "uniform float a_alpha;" + "void main()"
                + "{" + "gl_FragColor = texture2D(u_texId, v_texCoords);" + "if(a_alpha < 1.0 && gl_FragColor.w > 0.0){" + "gl_FragColor.w = gl_FragColor.w * a_alpha;" + "}"
                + "}";
        iProgId = OpenGLUtils.LoadProgram(strVShader, strFShader);

        // These names must match the shader source text. A name with no match returns -1, and
        // drawing with it would fail.
        iPosition = GLES20.glGetAttribLocation(iProgId, "a_position");
        iAlpha = GLES20.glGetUniformLocation(iProgId, "a_alpha");
        iTexCoords = GLES20.glGetAttribLocation(iProgId, "a_texCoords");
        iTexLoc = GLES20.glGetUniformLocation(iProgId, "u_texId");
        iVPMatrix = GLES20.glGetUniformLocation(iProgId, "u_VPMatrix");

        // The program is made current once and never switched, so every screen draws with this one
        // shader.
        GLES20.glUseProgram(iProgId);

        // Both vertex arrays are enabled once here. The screens only have to bind data to them.
        GLES20.glEnableVertexAttribArray(iPosition);
        GLES20.glEnableVertexAttribArray(iTexCoords);
        //---------------end shader-------------------------

        createStartScreen();
    }

    /**
     * Fits the 540x960 area into the surface without stretching. At 1440x1920 (ratio 0.75) the
     * scale is 2, the width 1080 and x = (1440-1080)/2 = 180. At 1080x2340 (ratio 0.46) the scale
     * is 2, the height 1920 and y = 2340-1920 = 420.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {

        // Adjust the viewport based on geometry changes,
        // such as a screen rotation
        float deviceScreenRatio = (float) width / height;

        projectedScreenWidth = width;
        projectedScreenHeight = height;

        if (deviceScreenRatio >= GAME_AREA_RATIO) {
            // Set projection scale to fit screen's height with black space left on sides
            projectionScale = (float) height / GAME_SCREEN_HEIGHT;
            projectedScreenWidth = (int) (projectionScale * GAME_SCREEN_WIDTH);
            projectedScreenX = (int) ((width - projectionScale * GAME_SCREEN_WIDTH) / 2);
            projectedScreenY = 0;
        } else {
            // Set projection scale to fit screen's width with black space left on top and bottom
            projectionScale = (float) width / GAME_SCREEN_WIDTH;
            projectedScreenHeight = (int) (projectionScale * GAME_SCREEN_HEIGHT);
            // glViewport measures y from the bottom, so this offset puts the game area at the top
            // of the surface with the empty band below it.
            projectedScreenY = (int) (height - projectionScale * GAME_SCREEN_HEIGHT);
            projectedScreenX = 0;
        }

        GLES20.glViewport(projectedScreenX, projectedScreenY, projectedScreenWidth, projectedScreenHeight);
        GLES20.glScissor(projectedScreenX, 0, projectedScreenWidth, projectedScreenHeight);

        // Maps game units 0..540 by 0..960 onto the viewport, so the screens never deal with
        // device pixels.
        Matrix.orthoM(m_fProjMatrix, 0, 0, GAME_SCREEN_WIDTH, 0, GAME_SCREEN_HEIGHT, 1, 10.0f);
    }

    public void onSurfacePaused() {
        Log.d(TAG, "onSurfacePaused");

    }

    public void onSurfaceResumed() {
    }

    /**
     * Runs one update and one draw, then sleeps for the rest of the 20 ms step. If a frame takes 8
     * ms, it sleeps 12 ms. If it takes 55 ms, sleepTime is -35, and the loop runs two extra
     * updates (-35 to -15 to 5) with no rendering.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        long beginTime;  // the time when the cycle begun
        long timeDiff;   // the time it took for the cycle to execute
        int sleepTime;   // ms to sleep (<0 if we're behind)
        int framesSkipped;  // number of frames being skipped

        sleepTime = 0;

        beginTime = System.currentTimeMillis();
        framesSkipped = 0;  // resetting the frames skipped

        // update game state
        update();

        // render state to the screen
        draw();

        // calculate how long did the cycle take
        timeDiff = System.currentTimeMillis() - beginTime;
        // calculate sleep time
        sleepTime = (int) (FRAME_PERIOD - timeDiff);

        if (sleepTime > 0) {
            // if sleepTime > 0 we're OK
            try {
                // send the thread to sleep for a short period
                // very useful for battery saving
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
            }
        }

        // Runs only when no sleep happened. It is limited to MAX_FRAME_SKIPS, so a very slow frame
        // runs at most 5 extra updates and the game falls behind instead of stalling.
        while (sleepTime < 0 && framesSkipped < MAX_FRAME_SKIPS) {
            // we need to catch up
            update(); // update without rendering
            sleepTime += FRAME_PERIOD; // add frame period to check if in next frame
            framesSkipped++;
        }
    }

    /**
     * Turns game-over input back on after the submit branch in update() switched it off.
     */
    public void onSignInFailed() {
        if (gameoverScreen != null)
            gameoverScreen.touchEnabled = true;
    }

    public void onActivityResult() {
        if (gameoverScreen != null)
            gameoverScreen.touchEnabled = true;
    }

    /**
     * Only sets a flag. The popup itself is built inside update().
     */
    public void showProgress() {
        toShowProgress = true;
    }

    /**
     * If this is called twice before the next update, only the last message is shown.
     */
    public void showMessage(String msg) {
        msgStr = msg;
        toShowMessage = true;
    }

    private void createStartScreen() {
        startScreen = new StartScreen(this);
        mainScreenID = MAIN_SCREEN_START_ID;
    }

    private void destroyStartScreen() {
        startScreen.destroy();
        startScreen = null;
    }

    private void createPlayScreen() {
        // Hides the banner ad during play. Every entry into play goes through here.
        playScreen = new PlayScreen(this);
        mainScreenID = MAIN_SCREEN_PLAY_ID;
        ((GameActivity) context).showHideAdView(false);
    }

    /**
     * Nulling the field makes the null checks in onTouchEvent skip screens that are gone.
     */
    private void destroyPlayScreen() {
        playScreen.destroy();
        playScreen = null;
    }

    private void createCreditScreen() {
        // Shows the banner ad at the bottom while the credits are displayed.
        creditScreen = new CreditScreen(this);
        mainScreenID = MAIN_SCREEN_CREDIT_ID;
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    private void destroyCreditScreen() {
        creditScreen.destroy();
        creditScreen = null;
    }

    private void createPausePopupScreen() {
        // Shows the ad while paused. destroyPauseScreen hides it again.
        pauseScreen = new PauseScreen(this);
        popupScreenID = POPUP_SCREEN_PAUSE_ID;
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
    }

    private void destroyPauseScreen() {
        pauseScreen.destroy();
        pauseScreen = null;

        ((GameActivity) context).showHideAdView(false);
    }

    private void createGameoverScreen(int score, int graphicMsgID) {
        // Stores the score for a later submitScore and requests a full-screen ad on every game
        // over.
        gameoverScreen = new GameOverScreen(this, score, graphicMsgID);
        this.score = score;
        this.graphicMsgID = graphicMsgID;
        mainScreenID = MAIN_SCREEN_GAMEOVER_ID;
        ((GameActivity) context).showHideAdView(true);
        ((GameActivity) context).changeAdPosition(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        //show full screen ad
        showFullScreenAd();
    }

    private void destroyGameoverScreen() {
        gameoverScreen.destroy();
        gameoverScreen = null;
    }

    private void createExitPopupScreen() {
        exitScreen = new ExitScreen(this);
        popupScreenID = POPUP_SCREEN_EXIT_ID;
    }

    private void destroyExitScreen() {
        exitScreen.destroy();
        exitScreen = null;
    }

    /**
     * Expects the game-over screen to exist, because it disables that screen's touch input until
     * the message popup is closed.
     */
    private void createProgressPopup() {
        progressPopup = new ProgressPopupScreen(this);
        popupScreenID = POPUP_SCREEN_PROGRESS_ID;
        gameoverScreen.touchEnabled = false;
    }

    private void destroyProgressPopup() {
        progressPopup.destroy();
        progressPopup = null;
    }

    private void createMessagePopup(String msg) {
        messagePopup = new MessagePopupScreen(this, msg);
        popupScreenID = POPUP_SCREEN_MESSAGE_ID;
    }

    private void destroyMessagePopup() {
        messagePopup.destroy();
        messagePopup = null;
    }

    /**
     * The order is pending popup requests, then the main screen, then the popup, then clearing the
     * back flag. A back press can only reach the popup when the main screen's touch is disabled,
     * which the pause and exit popups ensure.
     */
    private void update() {
        if (toShowProgress) {
            toShowProgress = false;
            // Stops repeated showProgress calls from stacking new progress popups.
            if (popupScreenID != POPUP_SCREEN_PROGRESS_ID)
                createProgressPopup();
        }

        if (toShowMessage) {
            toShowMessage = false;
            // The message replaces the progress popup, so a message request relies on a progress
            // popup already being shown.
            destroyProgressPopup();
            createMessagePopup(msgStr);
        }

        switch (mainScreenID) {
            case MAIN_SCREEN_START_ID:
                startScreen.update();
                if (startScreen.isPlayButtonTouched) {
                    startScreen.isPlayButtonTouched = false;

                    //display help if this is user first time to enter the game
                    if (dataSource.getIsPlayedBefore() == false) {
                        dataSource.setIsPlayedBefore(true);
                        createPlayScreen();
                        playScreen.toShowHelp = true;
                    } else {
                        startScreen.isPlayButtonTouched = false;
                        createPlayScreen();
                    }

                    // The start screen is destroyed after the play screen exists, so the next
                    // frame's switch finds a valid screen.
                    destroyStartScreen();
                } else if (startScreen.isCreditButtonTouched) {
                    startScreen.isCreditButtonTouched = false;
                    destroyStartScreen();
                    createCreditScreen();
                } else if (startScreen.isMoreGamesButtonTouched) {
                    startScreen.isMoreGamesButtonTouched = false;
                    destroyStartScreen();
                    createCreditScreen();
                } else if (startScreen.touchEnabled && isDeviceBackButtonPressed) {
                    isDeviceBackButtonPressed = false;
                    createExitPopupScreen();
                }
                break;
            case MAIN_SCREEN_PLAY_ID:
                playScreen.update();
                // saveStatus is called on every play update, about 50 times a second at the
                // nominal rate.
                dataSource.saveStatus();

                // Pause is only accepted while no popup is open and the game is still running.
                if (playScreen.isPauseButtonPressed && popupScreenID == POPUP_SCREEN_NOTHING_ID && playScreen.isGameOver == false) {
                    playScreen.isPauseButtonPressed = false;
                    createPausePopupScreen();
                } else if (playScreen.touchEnabled && isDeviceBackButtonPressed && playScreen.isGameOver == false) {
                    isDeviceBackButtonPressed = false;
                    playScreen.isJustPaused = true;
                    playScreen.isPaused = true;
                    createPausePopupScreen();
                } else if (playScreen.isGameOver) {
                    playScreen.isGameOver = false;

                    createGameoverScreen(playScreen.score, playScreen.graphicMsgGameOverID);

                    destroyPlayScreen();
                }
                break;
            case MAIN_SCREEN_GAMEOVER_ID:
                gameoverScreen.update();
                if (gameoverScreen.isPlayButtonTouched) {
                    gameoverScreen.isPlayButtonTouched = false;
                    // Clears any popup ID left over from the last game before play starts again.
                    popupScreenID = POPUP_SCREEN_NOTHING_ID;
                    createPlayScreen();
                    destroyGameoverScreen();
                } else if (gameoverScreen.touchEnabled && isDeviceBackButtonPressed) {
                    isDeviceBackButtonPressed = false;
                    popupScreenID = POPUP_SCREEN_NOTHING_ID;
                    destroyGameoverScreen();
                    createStartScreen();
                } else if (gameoverScreen.isSubmitButtonTouched) {
                    gameoverScreen.isSubmitButtonTouched = false;
                    gameoverScreen.touchEnabled = false;

                    ((GameActivity) context).submitScore(score);
                } else if (gameoverScreen.isHighScoreButtonTouched) {
                    gameoverScreen.isHighScoreButtonTouched = false;

                    ((GameActivity) context).showScoreBoard();
                }

                break;
            case MAIN_SCREEN_CREDIT_ID:
                creditScreen.update();
                // The on-screen back button and the device back key both return to the start
                // screen.
                if (creditScreen.isBackButtonTouched || isDeviceBackButtonPressed) {
                    isDeviceBackButtonPressed = false;
                    creditScreen.isBackButtonTouched = false;
                    destroyCreditScreen();
                    createStartScreen();
                }
                break;

            default:
                break;
        }

        // Runs after the main screen, so a popup created this frame already updates in the same
        // frame.
        switch (popupScreenID) {
            case POPUP_SCREEN_PAUSE_ID:
                pauseScreen.update();
                // Play-screen touch is forced off on every paused update, so the play branch above
                // ignores the back key and the pause popup handles it.
                playScreen.touchEnabled = false;
                if (pauseScreen.isPlayButtonTouched) {
                    pauseScreen.isPlayButtonTouched = false;
                    popupScreenID = POPUP_SCREEN_NOTHING_ID;
                    playScreen.touchEnabled = true;
                    playScreen.isPaused = false;
                    destroyPauseScreen();
                    // The play screen's timer restarts only after the pause screen is gone.
                    playScreen.startTimer();

                } else if (pauseScreen.isQiutButtonTouched) {
                    pauseScreen.isQiutButtonTouched = false;
                    popupScreenID = POPUP_SCREEN_NOTHING_ID;

                    destroyPauseScreen();
                    // Quitting tears down both the popup and the game and shows the ad before
                    // going back to the start screen.
                    destroyPlayScreen();
                    ((GameActivity) context).showHideAdView(true);
                    ((GameActivity) context).changeAdPosition(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);

                    createStartScreen();
                } else if (pauseScreen.touchEnabled && isDeviceBackButtonPressed) {
                    isDeviceBackButtonPressed = false;
                    playScreen.isPaused = false;
                    playScreen.touchEnabled = true;
                    popupScreenID = POPUP_SCREEN_NOTHING_ID;

                    destroyPauseScreen();

                    playScreen.startTimer();
                }
                break;
            case POPUP_SCREEN_PROGRESS_ID:
                progressPopup.update();
                break;
            case POPUP_SCREEN_MESSAGE_ID:
                messagePopup.update();
                // OK or back closes the message and turns game-over input back on, so the
                // game-over screen must still exist here.
                if ((messagePopup.enabled && isDeviceBackButtonPressed) || messagePopup.isOkButtonClicked) {
                    isDeviceBackButtonPressed = false;
                    popupScreenID = POPUP_SCREEN_NOTHING_ID;

                    destroyMessagePopup();
                    gameoverScreen.touchEnabled = true;
                }
                break;
            case POPUP_SCREEN_EXIT_ID:
                exitScreen.update();
                startScreen.touchEnabled = false;
                // Yes closes the activity without destroying the exit popup first.
                if (exitScreen.isYesButtonTouched) {
                    popupScreenID = POPUP_SCREEN_NOTHING_ID;
                    exitGame();
                } else if (exitScreen.isNoButtonTouched) {
                    popupScreenID = POPUP_SCREEN_NOTHING_ID;
                    startScreen.touchEnabled = true;
                    destroyExitScreen();
                }
                break;

            default:
                break;
        }

        // Drops any back press not used this step, so it cannot act on a screen that appears
        // later.
        isDeviceBackButtonPressed = false;
    }

    private void draw() {
        // Clears depth as well as color each frame, so the LEQUAL test starts fresh.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);

        // The main screen is drawn before the popup, so the popup appears on top.
        switch (mainScreenID) {
            case MAIN_SCREEN_START_ID:
                startScreen.draw(this);
                break;
            case MAIN_SCREEN_PLAY_ID:
                playScreen.draw(this);
                break;
            case MAIN_SCREEN_GAMEOVER_ID:
                gameoverScreen.draw(this);
                break;
            case MAIN_SCREEN_CREDIT_ID:
                creditScreen.draw(this);
                break;
            default:
                break;
        }

        switch (popupScreenID) {
            case POPUP_SCREEN_PAUSE_ID:
                pauseScreen.draw(this);
                break;
            case POPUP_SCREEN_PROGRESS_ID:
                progressPopup.draw(this);
                break;
            case POPUP_SCREEN_MESSAGE_ID:
                messagePopup.draw(this);
                break;
            case POPUP_SCREEN_EXIT_ID:
                exitScreen.draw(this);
                break;
            default:
                break;
        }
    }

    // -------------------------- Input methods ----------------------------
    public boolean onTouchEvent(MotionEvent event) {


        // Sends the event to the active main screen, then to the active popup. The null checks
        // cover screens that were already destroyed. The progress popup gets no touches, and the
        // event is always reported as handled.
        switch (mainScreenID) {
            case MAIN_SCREEN_START_ID:
                if (startScreen != null)
                    startScreen.onTouchEvent(event);
                break;
            case MAIN_SCREEN_PLAY_ID:
                if (playScreen != null)
                    playScreen.onTouchEvent(event);
                break;
            case MAIN_SCREEN_GAMEOVER_ID:
                if (gameoverScreen != null)
                    gameoverScreen.onTouchEvent(event);
                break;
            case MAIN_SCREEN_CREDIT_ID:
                if (creditScreen != null)
                    creditScreen.onTouchEvent(event);
                break;

            default:
                break;
        }
        switch (popupScreenID) {
            case POPUP_SCREEN_PAUSE_ID:
                if (pauseScreen != null)
                    pauseScreen.onTouchEvent(event);
                break;
            case POPUP_SCREEN_MESSAGE_ID:
                if (messagePopup != null)
                    messagePopup.onTouchEvent(event);
                break;
            case POPUP_SCREEN_EXIT_ID:
                if (exitScreen != null)
                    exitScreen.onTouchEvent(event);
                break;

            default:
                break;
        }
        return true;

    }//end onTouch

    public PointF getScaledTouchLocation(float x, float y) {
        // Removes the side-bar offset and divides by the scale, so with x offset 180 and scale 2,
        // a touch at x = 500 becomes 160. The y value needs no offset because any empty band is
        // below the game area, so both use the same top edge.
        return new PointF((x - projectedScreenX) / projectionScale, y / projectionScale);
    }

    public void onBackPressed() {
        // Only sets the flag. The next update() handles it according to the active screen.
        isDeviceBackButtonPressed = true;
    }

    // exit entire application completely
    private void exitGame() {
        ((GameActivity) context).finish();
    }

    private void showFullScreenAd() {
        // Records when the full-screen ad was requested, then asks the activity to show it.
        lastTimeOfFullScreenAd = new Date().getTime();
        ((GameActivity)context).showInterstitial();
    }
}
