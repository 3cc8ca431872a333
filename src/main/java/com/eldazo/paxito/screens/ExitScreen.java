/*
 * Presents an exit confirmation image with invisible yes and no hit areas. onTouchEvent hit-tests
 * touch events, update converts the buttons' touched state into isYesButtonTouched or
 * isNoButtonTouched, and draw renders the background with blending on.
 */
package com.eldazo.paxito.screens;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.R;
import com.eldazo.paxito.component.play.Background;
import com.eldazo.paxito.component.screen.InvisibleButton;

public class ExitScreen {
	
	private GL2GameSurfaceRenderer renderer; 
	
	private static final String TAG = "pause screen";
	
	public boolean isYesButtonTouched = false;
	public boolean isNoButtonTouched = false;
	public boolean touchEnabled = false;
	
	private Background bg;
	private InvisibleButton yesButton;
	private InvisibleButton noButton;
	
	public ExitScreen(GL2GameSurfaceRenderer renderer) {
		this.renderer = renderer;
		this.bg = new Background(renderer, 0, new PointF(0f, 0f), R.drawable.exit_screen_bg );
		this.yesButton = new InvisibleButton(new PointF(30f, 525f ),  new PointF(100f, 100f));
		this.noButton = new InvisibleButton(new PointF(420f, 525f), new PointF(100f, 100f));
		this.touchEnabled = true;
	}
	
	/**
	 * Both result flags are cleared first, so each stays true only for the one update call that
	 * saw the press; the owner must read them right after update.
	 */
	public void update() {
		isYesButtonTouched = false;
		isNoButtonTouched = false;
		if (yesButton.isTouched) {
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			yesButton.isTouched  = false;
			isYesButtonTouched = true;
			// After either button fires, touchEnabled stays false, since nothing in this class
			// turns it back on.
			touchEnabled = false;
		}
		if (noButton.isTouched) {
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			noButton.isTouched = false;
			isNoButtonTouched = true;
			touchEnabled = false;
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		//Enable blending
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		

		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		bg.draw(renderer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void onTouchEvent (MotionEvent event) {
		if (touchEnabled) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					// The renderer maps screen coordinates to game space before both buttons are
					// tested.
					PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
					yesButton.onTouch(touchPos);
					noButton.onTouch(touchPos);
					break;
			}			
		}
	}
	
	public void destroy() {
		bg.destroy();
	}
	
}
