package com.eldazo.paxito.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws an integer from a single texture. Its bitmap is redrawn when the value changes and
 * re-uploaded on every draw. The number can also count toward a target, one step per update.
 */
public class DecoratedNumberView {
	private static final String TAG = "DecoratedNumber";

	// Aligment types ----------------------------------
	public static final int ALIGN_LEFT 	= 1;
	public static final int ALIGN_RIGHT 	= 2;
    public static final int ALIGN_CENTER 	= 3;

	// drawing positions -------------------------------
	public float x = 0,
				 y = 0;

	// text effective screen flag ------------------------
	public boolean isGameOverSreen;

	// view attributes ---------------------------------
	private int align = 1;
	private float alpha = 1.0f;

	// data related -----------------------------------
	private int value  = 0;
	private int toValue = 0;

	// drawing textures --------------------------------
	private int[] itextIDs;       		// texture id of the drawn number

	// graphic size -----------------------------------
	private int spriteImgWidth;
	private int spriteImgHeight;		// matching the original image size

    // vertex data ------------------------------------
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	// calculated values
	public float width = 0;         // calculated width for alignments

	private float drawX = 0;
	public boolean isAnimating = false;

	// bitmap and canvas for drawing digits
	private Bitmap numSprite;
	private Bitmap textureBitmap;
	private Canvas bmpCanvas;



	public DecoratedNumberView(GL2GameSurfaceRenderer renderer, float x, float y, int Value, int imgID,
							   int spriteImgWidth, int spriteImgHeight, int maxDigit, int align) {
		this.x = x;
		this.y = y;
		value = Value;
		toValue = value;
		this.spriteImgWidth = spriteImgWidth;
		this.spriteImgHeight = spriteImgHeight;
		this.align = align;

		// resize the two dimension to power of 2 value for OpenGL texture usage.
		int textureWidth = getPowerOf2Value(spriteImgWidth * maxDigit);
		int textureHeight = getPowerOf2Value(spriteImgHeight);

        // vertex position  /////////////////////////////////////////////////////////////////
		float[] x_textArea = {
				-textureWidth,  0.0f,       0.0f, 1.0f, 0.0f,     // top left
				-textureWidth, -textureHeight,  0.0f, 1.0f, 1.0f,     // bottom left
				0.0f,  -textureHeight,  0.0f, 0.0f, 1.0f,     // bottom right
				0.0f,  0.0f,        0.0f, 0.0f, 0.0f};    // top right

		vertexBuffer = ByteBuffer.allocateDirect(x_textArea.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		vertexBuffer.put(x_textArea).position(0);

		//   LIST FOR DRAWING
		short vertexTextureIndices[] = { 0, 1, 2, 0, 2, 3 }; 	// order to draw vertices
		drawListBuffer = ByteBuffer.allocateDirect(vertexTextureIndices.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
		drawListBuffer.put(vertexTextureIndices).position(0);

		// GENERATE BASE OF TEXTURE, WHICH WILL BE MODIFIED THROUGHOUT THE ANIMATION
		numSprite = BitmapFactory.decodeResource(renderer.context.getResources(), imgID);
		textureBitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
		bmpCanvas = new Canvas();

		// Only one texture id is used. drawBitmap changes the pixels and draw uploads them into
		// the same texture.
		itextIDs = new int[1];
		loadTexture(renderer);
		drawBitmap();	// INITIATE FOR THE FIRST TIME
	}


	public void setX(float x){
		// drawX is x less the alignment offset, so it moves with x.
		drawX += x - this.x;
		this.x = x;
	}

	public void loadTexture(GL2GameSurfaceRenderer renderer){
		itextIDs[0] = OpenGLUtils.LoadTexture(textureBitmap, false);
	}

	/**
	 * Smallest power of two not below number, never less than 2. Examples: 150 gives 256, 64 gives
	 * 64, 1 gives 2.
	 */
	private int getPowerOf2Value(int number){
		int i=2;
		while (i < number){
			i *= 2;
		}
		return i;
	}

	/**
	 * When animated, only the target moves and update steps toward it. Otherwise the value jumps
	 * and is redrawn at once. Passing the current value does nothing.
	 */
	public void setValue(int newValue, boolean isAnimated){
		if (isAnimated){
			if (toValue != newValue){
				isAnimating = true;
				toValue = newValue;
			}
		}else{
			if (value != newValue){
				value = newValue;
				toValue = newValue;
				drawBitmap();
			}
		}
	}

	/**
	 * Called once per frame. Each call moves one unit toward toValue, so going from 0 to 120 takes
	 * 120 calls and 120 redraws.
	 */
	public void update(){
		if (!isGameOverSreen){
			if (value != toValue){
				if (toValue > value) value++;
				else 				 value--;

				drawBitmap();
				if (value == toValue)
					isAnimating = false;
			}
		}else{
			if (value != toValue){
				// On the game-over screen it counts up five per call and down one.
				if (toValue > value) value += 5;
				else 				 value--;

				drawBitmap();
				if (value == toValue)
					isAnimating = false;
			}
		}
	}

	private void drawBitmap(){
		textureBitmap.eraseColor(0);		// CLEAR WHAT IS ON BITMAP
		bmpCanvas.setBitmap(textureBitmap);	// AGAIN, INITIATE BITMAP AS DRAWING AREA

		// get how many digits, get the digit value one by one and draw its sprite
		// onto the texture bitmap
		int valueLength = String.valueOf(value).length();

		for(int i=0;i<valueLength;i++){
			// Most significant digit first. Example: 407 with i = 0 gives n = 3, and 407 / 100 =
			// 4.07, % 10 then truncates to 4.
			int digitValue = getNthDigit(value, 10, valueLength - i);

			// The sheet holds the digits 0 to 9 left to right in one row.
			Rect src = new Rect(spriteImgWidth * digitValue, 0,
					spriteImgWidth * digitValue + spriteImgWidth, spriteImgHeight);

			Rect dest = new Rect(spriteImgWidth * i, 0,
					spriteImgWidth * i + spriteImgWidth, spriteImgHeight);
			bmpCanvas.drawBitmap(numSprite, src, dest, null);
		}

		// Alignment uses the width of the digits drawn, not the wider power-of-two texture.
		width = spriteImgWidth * valueLength;
		switch(align){
			case ALIGN_LEFT:
				drawX = x;
				break;
			case ALIGN_RIGHT:
				drawX = x - width;
				break;
			case ALIGN_CENTER:
				drawX = x - (width / 2.0f);
				break;
		}
	}

	private int getNthDigit(int number, int base, int n){
		return (int)((number/Math.pow(base, n - 1))%base);
	}

	public void draw(GL2GameSurfaceRenderer renderer){
		GLES20.glUniform1f(renderer.iAlpha, alpha);
        // vertex data
		vertexBuffer.position(0);
		GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, vertexBuffer);
		vertexBuffer.position(3);
		GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, vertexBuffer);

		Matrix.setIdentityM(renderer.m_fIdentity, 0);
		// move to the aligned draw position
		Matrix.translateM(renderer.m_fIdentity, 0, -drawX, -y, 1.0f);
		Matrix.multiplyMM(renderer.m_fMVMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
		Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fMVMatrix, 0);
		GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Bind the number texture.
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
		// Must come after glBindTexture, since it writes into the bound texture. The bitmap's size
		// matches because the texture was created from it.
		GLUtils.texSubImage2D(GLES20.GL_TEXTURE_2D, 0, 0, 0, textureBitmap);	// MODIFY TEXTURE DURING ANIMATION
        // Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
		GLES20.glUniform1i(renderer.iTexLoc, 0);
		GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
	}

	/**
	 * Deletes the GL texture, so it must run with the GL context current. The view cannot be drawn
	 * afterwards.
	 */
	public void destroy(){
		GLES20.glDeleteTextures(1, itextIDs, 0);
		itextIDs = null;
		vertexBuffer = null;
		drawListBuffer = null;
		textureBitmap.recycle();
		numSprite.recycle();
	}

}
