/*
 * Renders multi-line text into a 512 by 256 bitmap with an Android Canvas and shows it as a
 * textured quad. The constructor builds its own vertex and index buffers, draws each
 * newline-separated line centred at fixed offsets, then uploads the bitmap, so it runs on the GL
 * thread. draw translates by (x, y) through the renderer's scratch matrices; destroy deletes the
 * texture and recycles the bitmap, so neither draw nor loadTexture may follow it.
 */
package com.eldazo.paxito.component.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class MessageText {
    private static final String TAG = "MessageText";

    private int[] itextIDs = new int[1];
    private Bitmap textureBitmap;
    private Canvas bmpCanvas;
    private Paint txtPaint;

    public float x = 0;
    public float y = 0;

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    public MessageText(GL2GameSurfaceRenderer renderer, float x, float y, String text) {
        this.x = x;
        this.y = y;

        // The quad spans x -512..0 and y -256..0, with u = 1 at x = -512 and v = 1 at y = -256, so
        // bitmap column 0 lands at x = 0; draw shifts it by (-x, -y), e.g. x = 100 puts it at
        // -612..-100.
        float vert[] =
                {-512,  0, 0f, 1f, 0f,
                 -512, -256, 0f, 1f, 1f,
                 0, -256, 0f, 0f, 1f,
                 0,  0, 0f, 0f, 0f};
        this.vertexBuffer = ByteBuffer.allocateDirect(vert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(vert).position(0);

        short[] drawOrder = {0, 1, 2, 0, 2, 3};
        this.drawListBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        this.drawListBuffer.put(drawOrder).position(0);

        txtPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        txtPaint.setTextSize(28);
        txtPaint.setAntiAlias(true);
        txtPaint.setColor(Color.parseColor("#000000"));


        textureBitmap = Bitmap.createBitmap(512, 256, Bitmap.Config.ARGB_8888);
        textureBitmap.eraseColor(Color.TRANSPARENT);
        bmpCanvas = new Canvas();
        bmpCanvas.setBitmap(textureBitmap);


        Rect dimention = new Rect();
        float textX;
        float textY;
        float lineHeight;
        float lineGap = 5;
        float yStart;
        // A null text throws here, and text made only of newlines splits to an empty array, so the
        // textList[0] read below throws.
        String [] textList = text.split("\n");

        txtPaint.getTextBounds(textList[0], 0, textList[0].length(), dimention);

        lineHeight = dimention.height();
        // Centres the block on y = 100 using the first line's height for every line: with height
        // 20, two lines and gap 5 the block is 45 tall, so yStart is 100 - 22.5 + 20 = 97.5 and
        // the second baseline is 122.5.
        yStart = 100 - ((dimention.height() * textList.length) + (textList.length - 1) * lineGap) / 2 + lineHeight;

        for (int i = 0; i < textList.length; i++) {
            txtPaint.getTextBounds(textList[i], 0, textList[i].length(), dimention);
            textX = (400 - dimention.width()) / 2;
            textY = yStart + (lineHeight + lineGap) * i;
            bmpCanvas.drawText(textList[i], textX, textY, txtPaint);
        }

        loadTexture(renderer);
    }

    public void loadTexture(GL2GameSurfaceRenderer renderer) {
        itextIDs[0] = OpenGLUtils.LoadTexture(textureBitmap, false);
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        this.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
        this.vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // position
        Matrix.translateM(renderer.m_fIdentity, 0, -x, -y, 1);

        Matrix.multiplyMM(renderer.m_fMVMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fMVMatrix, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    public void destroy() {
        GLES20.glDeleteTextures(1, itextIDs, 0);
        itextIDs = null;
        this.textureBitmap.recycle();
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
