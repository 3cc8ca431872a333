/*
 * Draws a modal message box over the current screen: a full-screen transparent cover, a popup
 * background, the message text and an OK button image. The visible button only draws. Taps are
 * tested against a separate invisible 100-unit area placed 10 units up and left of it, and update
 * turns a tap into isOkButtonClicked.
 */
package com.eldazo.paxito.screens;

import android.graphics.PointF;
import android.opengl.GLES20;
import android.view.MotionEvent;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.R;
import com.eldazo.paxito.component.play.Background;
import com.eldazo.paxito.component.screen.GraphicButton;
import com.eldazo.paxito.component.screen.InvisibleButton;
import com.eldazo.paxito.component.screen.MessageText;

public class MessagePopupScreen {
	
	private static final String TAG = "MessagePopupScreen";
	
	private GL2GameSurfaceRenderer renderer;
	private Background background;
	private Background trBackground;
	private MessageText msText;
	private GraphicButton okButton;
	private InvisibleButton okButtonMC;
	public boolean isOkButtonClicked = false;
	public boolean enabled = false;
	

	public MessagePopupScreen(GL2GameSurfaceRenderer renderer, String msg) {
		this.renderer = renderer;
		this.trBackground = new Background(renderer, 0, new PointF(0f, 0f),R.drawable.transparent_cover );
		this.background = new Background(renderer, 1, new PointF(100f, 385f),R.drawable.message_popup_bg );
		this.msText = new MessageText(renderer, 70,340, msg);
		this.okButton = new GraphicButton(renderer, new PointF(230f, 540f), R.drawable.yes_button);
		this.okButtonMC = new InvisibleButton(new PointF(220f,530f), new PointF(100f, 100f));
		this.enabled = true;
	}
	
	
	public void update() {
		// The flag is cleared on each call, so isOkButtonClicked is true only for the update that
		// saw the tap. Once the button is tapped, enabled goes false and further touches are
		// ignored.
		isOkButtonClicked = false;
		if(okButtonMC.getIsTouched()) {
			isOkButtonClicked = true;
			renderer.soundManager.playSound(renderer.soundManager.buttonSoundID, false, 1);
			enabled = false;
			okButtonMC.update();
		}
	}
	
	
	public void draw(GL2GameSurfaceRenderer renderer) {
		// Enable blending for text
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);

		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
		// Drawing in this order puts the cover under the popup, and the popup under the text and
		// button.
		trBackground.draw(renderer);
		background.draw(renderer);
		msText.draw(renderer);
		okButton.draw(renderer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void onTouchEvent(MotionEvent event) {
		if (enabled) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_UP:
					PointF touchPos = renderer.getScaledTouchLocation(event.getX(),
							event.getY());
					okButtonMC.onTouch(touchPos);
					break;
			}
		}
	}

	/**
	 * Releases each drawn part; the invisible hit area holds no texture.
	 */
	public void destroy() {
		trBackground.destroy();
		background.destroy();
		okButton.destroy();
		msText.destroy();
	}
}
