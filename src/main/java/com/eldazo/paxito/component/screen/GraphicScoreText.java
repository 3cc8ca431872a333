/*
 * Draws a score label image as a textured quad whose horizontal position can change between
 * frames. The constructor keeps the caller's PointF, builds the buffers through OpenGLUtils and
 * uploads the drawable, so it must run on the GL thread. draw translates by the current position
 * each time, so a setX call shows on the next frame. destroy deletes the texture and nulls the
 * buffers, so draw must not follow it.
 */
package com.eldazo.paxito.component.screen;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class GraphicScoreText {
    private static final String TAG = "Star";

    public PointF position = new PointF();
    public int width = 190;
    public int height = 45;

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private int itextIDs[] = new int[1];
    private int imageID;

    public GraphicScoreText(GL2GameSurfaceRenderer renderer, PointF position, int imgID) {
        this.imageID = imgID;
        // Stored by reference, so setX also changes the caller's PointF and any other object
        // sharing it.
        this.position = position;

        this.vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 64, 256);
        // initialize byte buffer for the draw list
        this.drawListBuffer = OpenGLUtils.createDrawListBuffer();

        loadTexture(renderer);
    }
    
    public void setX(float x) {
        position.x = x;
    }

    public void loadTexture(GL2GameSurfaceRenderer renderer) {
        itextIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), imageID), true);
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        // Rewinding to 0 and then to 3 sets where each attribute starts in the 20-byte vertex:
        // position at float 0, texture coordinates at float 3.
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // position
        Matrix.translateM(renderer.m_fIdentity, 0, -this.position.x, -this.position.y, 1);

        Matrix.multiplyMM(renderer.m_fMVMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fMVMatrix, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
    }

    public void destroy() {
        GLES20.glDeleteTextures(1, itextIDs, 0);
        this.itextIDs = null;
        this.vertexBuffer = null;
        this.drawListBuffer = null;
    }
}
