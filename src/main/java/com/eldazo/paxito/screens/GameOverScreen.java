/*
 * Builds the game-over view from a final score and a message id: a background, a score label, a
 * DecoratedNumberView that animates up to the score, a graphic message, and three invisible
 * buttons for play, submit and high scores. update drives the number animation, stops the looping
 * count sound once the animation finishes, and only then enables touch. onTouchEvent hit-tests the
 * buttons, and update turns a hit into one of the public result flags.
 */
package com.eldazo.paxito.screens;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.util.Log;
import android.view.MotionEvent;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.R;
import com.eldazo.paxito.component.play.Background;
import com.eldazo.paxito.component.screen.GraphicMsgGameOver;
import com.eldazo.paxito.component.screen.GraphicScoreText;
import com.eldazo.paxito.component.screen.InvisibleButton;
import com.eldazo.paxito.utils.DecoratedNumberView;

public class GameOverScreen {

	private GL2GameSurfaceRenderer renderer;

	private static final String TAG = "gameOverScreen"; //used for log messsage

	public boolean isPlayButtonTouched = false; 
	public boolean isSubmitButtonTouched = false; 
	public boolean isHighScoreButtonTouched = false;
	public boolean touchEnabled = false; 

	private Background bg;
	private InvisibleButton playButton; 
	private InvisibleButton submitButton; 
	private InvisibleButton highScoreButton; 

	private DecoratedNumberView scoreBoard; 
	private float spriteScoreWidth;

	private GraphicMsgGameOver grapMsg; 
	private GraphicScoreText scoreTxt;

	private int score = 0;
	private int scoreSoundId = 0;


	/**
	 * touchAllowed becomes true once the score animation has ended, and touch becomes false after
	 * submit or high score is pressed; touchEnabled is set again only while both hold.
	 */
	private boolean touchAllowed = false; 

	private boolean touch = true; 

	public GameOverScreen(GL2GameSurfaceRenderer renderer, int score, int grapMsgID) {
		this.renderer = renderer;
		this.score = score; 
		this.bg = new Background(renderer, 0, new PointF(0f, 0f), R.drawable.gameover_screen_bg );
		this.playButton = new InvisibleButton(new PointF(210f, 620f),  new PointF(120f, 120f));
		this.submitButton = new InvisibleButton(new PointF(415f,730f), new PointF(100f,100f));
		this.highScoreButton = new InvisibleButton(new PointF(35f,730f), new PointF(100f, 100f));		

		this.scoreBoard = new DecoratedNumberView(renderer, 280f, 425f, 0,  R.drawable.number_sprite_gameover ,40,50,9,1);
		this.scoreBoard.setValue(score, true);
		scoreBoard.isGameOverSreen = true; 

		spriteScoreWidth = scoreBoard.width; 


		scoreTxt = new GraphicScoreText(renderer, new PointF(80f, 425f), R.drawable.score);

		//allign center
		scoreTxt.setX((GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH-(scoreTxt.width +  (Integer.toString(score).length() * 40 + 10) ))/2);
		scoreBoard.setX(scoreTxt.position.x + scoreTxt.width + 10);
		// The count sound loops only for scores above 5, and its id is kept so stopSound can end
		// it.
		if(score>5){
			scoreSoundId = renderer.soundManager.playSound(renderer.soundManager.scoreCountSoundID, true, 1);
		}

		this.grapMsg = new GraphicMsgGameOver(renderer, grapMsgID);

	}

	public void update() {
		if (playButton.isTouched) {
			playButton.isTouched = false;
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			isPlayButtonTouched = true;
			touchEnabled = false;  
		} 	else if (submitButton.isTouched) {
			touch = false;
			submitButton.isTouched = false;
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			isSubmitButtonTouched = true;
			touchEnabled = false; 
		}	else if (highScoreButton.isTouched) {
			Log.d(TAG, "Touch");
			touch = false;
			highScoreButton.isTouched = false;
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			isHighScoreButtonTouched = true;
			touchEnabled = false; 
		}else if (scoreBoard.isAnimating == false) {
			touchAllowed = true; 
			stopSound(renderer);
		}

		if (touchAllowed && touch) {
			touchEnabled = true;  
		}
		scoreBoard.update();
	}


	private void stopSound (final GL2GameSurfaceRenderer renderer) {
		// An id of 0 marks that there is no sound to stop, which also makes repeated calls do
		// nothing.
		if (scoreSoundId != 0) {
			renderer.soundManager.stopSound(scoreSoundId);
			scoreSoundId = 0; 
		}

	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		// Enable blending for text
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		bg.draw(renderer);
		scoreBoard.draw(renderer);
		grapMsg.draw(renderer);
		scoreTxt.draw(renderer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void onTouchEvent(MotionEvent event) {
		if (touchEnabled) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				PointF touchPos = renderer.getScaledTouchLocation(event.getX(),
						event.getY());
				playButton.onTouch(touchPos);
				submitButton.onTouch(touchPos);
				highScoreButton.onTouch(touchPos);
				break;
			}
		}
	}

	public void destroy() {
		scoreBoard.destroy();
		grapMsg.destroy();
		scoreTxt.destroy();
		bg.destroy();
	}
}
