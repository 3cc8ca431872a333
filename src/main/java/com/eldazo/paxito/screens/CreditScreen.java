/*
 * Shows a full-screen credits image with one invisible back button. The owning code forwards
 * touches to onTouchEvent, calls update to turn a registered touch into the public
 * isBackButtonTouched flag, and calls draw each frame.
 */
package com.eldazo.paxito.screens;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.R;
import com.eldazo.paxito.component.play.Background;
import com.eldazo.paxito.component.screen.InvisibleButton;

public class CreditScreen {

	private GL2GameSurfaceRenderer renderer;

	private static final String TAG = "creditScreen"; 

	public boolean isBackButtonTouched = false; 
	public boolean touchEnabled = false; 

	private Background bg;
	private InvisibleButton backButton; 

	public CreditScreen(GL2GameSurfaceRenderer renderer) {
		this.renderer = renderer;
		this.bg = new Background(renderer, 0, new PointF(0f, 0f), R.drawable.credit_screen_bg);
		this.backButton = new InvisibleButton(new PointF(225f, 650f),  new PointF(100f, 100f));
		this.touchEnabled = true;

	}

	public void update() {
		// Handles a touch once: the button flag is cleared, a click sound plays and touches stop
		// being accepted, so isBackButtonTouched stays true from then on.
		if (backButton.isTouched) {
			backButton.isTouched = false;
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			isBackButtonTouched = true;
			touchEnabled = false; 
		}
	}

	public void draw(GL2GameSurfaceRenderer renderer) {
		// Enable blending
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		bg.draw(renderer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}

	public void onTouchEvent(MotionEvent event) {
		// Only finger-up events are hit-tested.
		if (touchEnabled && event.getAction() == MotionEvent.ACTION_UP) {
			PointF touchPos = renderer.getScaledTouchLocation(event.getX(),
					event.getY());
			backButton.onTouch(touchPos);
		}
	}

	public void destroy() {
		bg.destroy();
	}

}
