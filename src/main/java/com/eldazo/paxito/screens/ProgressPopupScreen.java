/*
 * Shows a loading overlay: a transparent-cover background across the screen and a progress
 * animation at (270, 480), drawn in that order with blending. The caller advances the animation
 * through update() and paints it with draw(). reloadTexture reloads both textures from the given
 * renderer, and destroy releases both.
 */
package com.eldazo.paxito.screens;

import android.graphics.PointF;
import android.opengl.GLES20;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.R;
import com.eldazo.paxito.component.play.Background;
import com.eldazo.paxito.component.screen.ProgressAnimation;

public class ProgressPopupScreen {
	private static final String TAG = "ProgressPopupScreen";
	private GL2GameSurfaceRenderer renderer;
	private Background trBackground;
	private ProgressAnimation prAni;
	public boolean enabled = false;
	
	public ProgressPopupScreen(GL2GameSurfaceRenderer renderer){
		this.renderer = renderer;
		trBackground = new Background(renderer, 0, new PointF(0, 0), R.drawable.transparent_cover);
		prAni = new ProgressAnimation(renderer, new PointF(270, 480));
		// The constructor sets this flag to true; nothing in this class clears it.
		enabled = true;
	}
	
	public void reloadTexture(GL2GameSurfaceRenderer renderer){
		trBackground.loadTexture(renderer);
		prAni.loadTexture(renderer);
	}
	
	public void update(){
		prAni.update();
	}
	
	public void draw(GL2GameSurfaceRenderer renderer){
		GLES20.glEnable(GLES20.GL_BLEND);
		GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
		// reset alpha
		GLES20.glUniform1f(renderer.iAlpha, 1);
		// draw background
		trBackground.draw(renderer);
		// draw progress animation
		prAni.draw(renderer);
		GLES20.glDisable(GLES20.GL_BLEND);
	}
	
	public void destroy(){
		trBackground.destroy();
		prAni.destroy();
	}
}
