package com.eldazo.paxito.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Draws a string as a row of quads, one texture per character. A character's position in charMap
 * picks its cell in the sprite sheet.
 */
public class DecoratedCharacterView {
	private static final String TAG = "DecoratedCharacterView";
	// Aligment types ----------------------------------
	public static final int ALIGN_LEFT 	= 1;
	public static final int ALIGN_RIGHT 	= 2;
	public static final int ALIGN_TOP 	= 3;
	public static final int ALIGN_BOTTOM 	= 4;
	public static final int ALIGN_CENTER 	= 5;

	private String charMap;
	// drawing positions -------------------------------
	public float x = 0,
			y = 0;


	// view attributes ---------------------------------
	private float scale = 1.0f;
	private float alpha = 1.0f;

	private int hAlign = 1;
	private int vAlign = 3;

	// data related -----------------------------------
	public String value = "";
	private int imgID;

	// drawing textures --------------------------------
	private int[] itextIDs = new int[12];				// texture id of each character, indexed by its position in charMap
	private int[] textureDrawIDs;

	// graphic size -----------------------------------
	private int graphicWidth;
	private int graphicHeight;		// matching the original image size
	private int textureWidth;
	private int textureHeight;		// size after texture allocation

	// vertex data ------------------------------------
	private FloatBuffer vertexBuffer;
	private ShortBuffer drawListBuffer;

	// calculated values
	private float width = 0,		// calculated width for alignments
			drawX = 0,
			drawY = 0;			// modified x position parsed to vertex shader for alignment drawing

	private String timeStr;
	public boolean fadedOut;


	/**
	 * spriteImgWidth/Height size one glyph cell in the sheet, and eachDigitWidth/Height size the
	 * bitmap each cell is copied into. alignMent is the horizontal alignment and imageAlignment
	 * the vertical one.
	 */
	public DecoratedCharacterView(GL2GameSurfaceRenderer renderer, float x, float y, String str, int ImgID,
								  String ChartMap, int eachDigitWidth, int eachDigitHeight,
								  int spriteImgWidth, int spriteImgHeight, int alignMent, int imageAlignment) {
		this.x = x;
		this.y = y;
		value = str;
		imgID = ImgID;
		charMap = ChartMap;


		init(renderer, eachDigitWidth, eachDigitHeight, spriteImgWidth, spriteImgHeight, alignMent, imageAlignment);
	}

	public void init(GL2GameSurfaceRenderer renderer, int eachDigitWidth, int eachDigitHeight,
					 int spriteImgWidth, int spriteImgHeight, int alignMent, int imageAlignment) {
		graphicWidth = spriteImgWidth;
		graphicHeight = spriteImgHeight;
		textureWidth = eachDigitWidth;
		textureHeight = eachDigitHeight;
		hAlign = alignMent;
		vAlign = imageAlignment;

		vertexBuffer = OpenGLUtils.createVertexBuffer(0.0f, 0.0f, textureHeight, textureWidth);
		drawListBuffer = OpenGLUtils.createDrawListBuffer();
		// Textures must exist before arrangeDrawTextureList, which looks up itextIDs.
		generateTextures(renderer);
		arrangeDrawTextureList();
	}

	public void setAlpha(float newAlpha){
		alpha = newAlpha;
	}

	public void generateTextures(GL2GameSurfaceRenderer renderer){
		Bitmap numSprite = BitmapFactory.decodeResource(renderer.context.getResources(), imgID);
		Bitmap textureBitmap = Bitmap.createBitmap(textureWidth, textureHeight, Bitmap.Config.ARGB_8888);
		Canvas bmpCanvas = new Canvas(textureBitmap);
		// Exactly 12 textures are made whatever the length of charMap. r is 0 for every i, so all
		// cells come from the sheet's top row. Example: i = 5 with 20-px cells copies x 100 to
		// 120, y 0 to 20.
		for (int i = 0; i < itextIDs.length; i++) {
			textureBitmap.eraseColor(0);		// clear last bitmap
			int r = i / 12;
			int c = i % 12;
			// cut a single digit image from sprite image
			Rect src = new Rect(graphicWidth * c, graphicHeight * r,
					graphicWidth * c + graphicWidth, graphicHeight * r + graphicHeight);
			// write to a larger size bitmap for texture generation
			Rect dest = new Rect(0, 0, graphicWidth, graphicHeight);
			bmpCanvas.drawBitmap(numSprite, src, dest, null);
			// load the texture
			itextIDs[i] = OpenGLUtils.LoadTexture(textureBitmap, false);
		}

		// Both bitmaps are recycled, so calling generateTextures again decodes the sheet again.
		textureBitmap.recycle();
		numSprite.recycle();
	}

	public float getX(){
		return x;
	}

	public void setX(float newX){
		x = newX;
		calculateDrawPosition();
	}

	public float getY(){
		return y;
	}

	public void setY(float newY){
		y = newY;
		calculateDrawPosition();
	}

	public float getScale(){
		return scale;
	}

	public void setScale(float newScale){
		scale = newScale;
		calculateDrawPosition();
	}

	public void setValue(String newValueString){
		value = newValueString;
		arrangeDrawTextureList();
	}

	/**
	 * Runs on every value change. Every character must occur within the first 12 of charMap.
	 * Otherwise indexOf gives -1 or a larger index and the itextIDs lookup throws. An empty value
	 * gives an empty array, and draw then draws nothing.
	 */
	private void arrangeDrawTextureList(){
		// get how many characters, look up each one in the char map and put its texture ID
		// into the drawing array
		int valueLength = value.length();
		textureDrawIDs = new int[valueLength];

		for(int i=0;i<valueLength;i++) {
			int index = charMap.indexOf(value.charAt(i));
			textureDrawIDs[i] = itextIDs[index];
		}

		// calculate the width
		width = graphicWidth * valueLength;
		calculateDrawPosition();
	}

	/**
	 * An alignment value not listed leaves drawX or drawY unchanged. Example: ALIGN_CENTER, x 100,
	 * width 80, scale 0.5 gives drawX = 80.
	 */
	private void calculateDrawPosition(){
		switch(hAlign){
			case ALIGN_LEFT:
				drawX = x;
				break;
			case ALIGN_RIGHT:
				drawX = x - (width * scale);
				break;
			case ALIGN_CENTER:
				drawX = x - (width * scale / 2.0f);
				break;
		}

		switch(vAlign){
			case ALIGN_TOP:
				drawY = y;
				break;
			case ALIGN_BOTTOM:
				drawY = y - (graphicHeight * scale);
				break;
			case ALIGN_CENTER:
				drawY = y - (graphicHeight * scale / 2.0f);
				break;
		}
	}

	private int getNthDigit(int number, int base, int n){
		return (int)((number/Math.pow(base, n - 1))%base);
	}

	public void draw(GL2GameSurfaceRenderer renderer){

		GLES20.glUniform1f(renderer.iAlpha, alpha);
		for(int i=0;i<textureDrawIDs.length;i++){
			// vertex data
			vertexBuffer.position(0);
			// Interleaved vertices of 5 floats (20 bytes): 3 position, then 2 texture coordinates
			// starting at float 3.
			GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 5*4, vertexBuffer);
			vertexBuffer.position(3);
			GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 5*4, vertexBuffer);

			Matrix.setIdentityM(renderer.m_fIdentity, 0);
			//horizontally align the characters together, no gap
			Matrix.translateM(renderer.m_fIdentity, 0, -(drawX + (graphicWidth * i * scale)), -drawY, 1.0f);
			Matrix.multiplyMM(renderer.m_fMVMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
			Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fMVMatrix, 0);
			// Scales x and y by scale and flattens z to 0.
			Matrix.scaleM(renderer.m_fVPMatrix, 0, scale, scale, 0.0f);
			GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

			// Bind the character texture.
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureDrawIDs[i]);
			// Tell the texture uniform sampler to use this texture in the shader by binding to texture unit 0.
			GLES20.glUniform1i(renderer.iTexLoc, 0);
			GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
		}

		// SET ALPHA SHADER TO 1 AGAIN
		GLES20.glUniform1f(renderer.iAlpha, 1.0f);
	}

	public void destroy(){
		GLES20.glDeleteTextures(itextIDs.length, itextIDs, 0);
		textureDrawIDs = null;
		vertexBuffer = null;
		drawListBuffer = null;
	}
}
