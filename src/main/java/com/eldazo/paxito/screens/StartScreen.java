package com.eldazo.paxito.screens;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.PointF;
import android.net.Uri;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.R;
import com.eldazo.paxito.component.play.Background;
import com.eldazo.paxito.component.screen.InvisibleButton;

/**
 * Title screen with three invisible hit areas over the background image: play, credits and more
 * games.
 */
public class StartScreen {
	private static final String TAG = "startScreen";
	private GL2GameSurfaceRenderer renderer;
	private Background bg;
	private InvisibleButton playButton;
	public boolean isPlayButtonTouched = false;
	private InvisibleButton moreGamesButton;
	public boolean isMoreGamesButtonTouched = false;
	private InvisibleButton creditButton;
	public boolean isCreditButtonTouched = false;
	public boolean touchEnabled = false;
	
	public StartScreen(GL2GameSurfaceRenderer renderer){
		// hold the reference to the renderer
		this.renderer = renderer;
		// create bg, show it
		bg = new Background(renderer, 0, new PointF(0, 0), R.drawable.start_screen_bg);
		// create play button
		playButton = new InvisibleButton(new PointF(168, 325), new PointF(210, 210));
		// create credit button
		creditButton = new InvisibleButton(new PointF(30, 700), new PointF (100, 100));
		// create more games button
		moreGamesButton = new InvisibleButton(new PointF(410, 700), new PointF(100, 100));
		touchEnabled = true;
	}
	
	/**
	 * At most one button is handled per frame, in the order play, credit, more games.
	 */
	public void update(){
		// check play button to be pressed
		if(playButton.isTouched){
			playButton.isTouched = false;
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
			isPlayButtonTouched = true;
			// Touch stays off so no further taps register until the owner switches screens or
			// re-enables it.
			touchEnabled = false;
		}
		// check credit button to be pressed
		else if(creditButton.isTouched){
			creditButton.isTouched = false;
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
			isCreditButtonTouched = true;
			touchEnabled = false;
		}
		// check more games button to be pressed
		else if(moreGamesButton.getIsTouched()){
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1.0f);
			moreGamesButton.update();
			// open the publisher search in the market
			Uri marketUri = Uri.parse("market://search?q=pub:Example Studio");
			Intent marketIntent = new Intent(Intent.ACTION_VIEW,marketUri);
			// No installed app may handle the market: scheme; the title then stays as it is.
			try {
				renderer.context.startActivity(marketIntent);
			} catch (ActivityNotFoundException e) {
			}
		}
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// reset alpha
		GLES20.glUniform1f(renderer.iAlpha, 1);
		// draw bg
		bg.draw(renderer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void onTouchEvent(MotionEvent event){
		if (touchEnabled) {
			// handle the ACTION_UP event
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP: {
					PointF scaledPos = renderer.getScaledTouchLocation(event.getX(), event.getY());
					// check on touch play button
					playButton.onTouch(scaledPos);
					// check on touch more games button
					moreGamesButton.onTouch(scaledPos);
					// check on touch credit button
					creditButton.onTouch(scaledPos);
					break;
				}
			}
		}
	}
	
	public void destroy(){
		bg.destroy();
	}
}
