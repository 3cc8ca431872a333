/*
 * Shows the pause image with invisible resume and quit hit areas. The owner forwards touches to
 * onTouchEvent, which maps them to game coordinates and tests both areas on finger-up. The owner
 * then calls update, which plays a click sound and reports the choice through isPlayButtonTouched
 * or isQiutButtonTouched.
 */
package com.eldazo.paxito.screens;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.R;
import com.eldazo.paxito.component.play.Background;
import com.eldazo.paxito.component.screen.InvisibleButton;

public class PauseScreen {
	
	private GL2GameSurfaceRenderer renderer; 
	
	private static final String TAG = "pause screen";
	
	public boolean isPlayButtonTouched = false;
	public boolean isQiutButtonTouched = false;
	public boolean touchEnabled = false;
	
	private Background bg;
	private InvisibleButton playButton;
	private InvisibleButton quitButton;
	
	public PauseScreen(GL2GameSurfaceRenderer renderer) {
		this.renderer = renderer;
		this.bg = new Background(renderer, 0, new PointF(0f, 0f), R.drawable.pause_screen_bg );
		this.playButton = new InvisibleButton(new PointF(30f, 515f ),  new PointF(100f, 100f));
		this.quitButton = new InvisibleButton(new PointF(410f, 515f), new PointF(100f, 100f));
		this.touchEnabled = true;
	}
	
	public void update() {
		// The result flags are reset on every call, so a choice is visible for that single update
		// only.
		isPlayButtonTouched = false;
		isQiutButtonTouched = false;
		if (playButton.isTouched) {
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			playButton.isTouched  = false;
			isPlayButtonTouched = true;
			// Input then stays off for this object; only a new PauseScreen accepts touches again.
			touchEnabled = false;
		}
		if (quitButton.isTouched) {
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			quitButton.isTouched = false;
			isQiutButtonTouched = true;
			touchEnabled = false;
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		//Enable blending
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		

		// The alpha uniform is set to fully opaque before drawing, so a value left by earlier
		// drawing does not fade the image.
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		bg.draw(renderer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void onTouchEvent (MotionEvent event) {
		if (touchEnabled) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					PointF touchPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
					playButton.onTouch(touchPos);
					quitButton.onTouch(touchPos);
					break;
			}			
		}
	}
	
	public void destroy() {
		bg.destroy();
	}
	
}
