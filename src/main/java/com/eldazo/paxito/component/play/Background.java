package com.eldazo.paxito.component.play;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;
import com.eldazo.paxito.component.screen.ProgressAnimation;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Background image drawn with its top-left at position. Type 0 (ProgressAnimation.TYPE_FULL_SCREEN)
 * covers the whole 540x960 game area, type 1 (TYPE_GENERAL_POPUP) is a 340x300 popup panel.
 */
public class Background {
    private static final String TAG = "Background";

    public PointF position;

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private int itextIDs[] = new int[1];
    private int imageID;

    public Background(GL2GameSurfaceRenderer renderer, int type, PointF position, int imgID) {
        this.position = position;
        this.imageID = imgID;

        if (type == ProgressAnimation.TYPE_GENERAL_POPUP) {
            vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 300, 340);
        } else {
            vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT, GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH);
        }
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        loadTexture(renderer);
    }

    public void loadTexture(GL2GameSurfaceRenderer renderer) {
        itextIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), imageID), true);
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        draw(renderer, vertexBuffer, drawListBuffer, itextIDs[0], position, 0, 1.0f);
    }

    /**
     * Draws one textured quad moved to position and turned by rotation degrees about it, with the
     * given alpha. Alpha goes back to 1 after the draw. The play-field sprites draw through this.
     */
    static void draw(GL2GameSurfaceRenderer renderer, FloatBuffer vertexBuffer, ShortBuffer drawListBuffer,
                     int textureID, PointF position, float rotation, float alpha) {
        GLES20.glUniform1f(renderer.iAlpha, alpha);
        vertexBuffer.position(0);
        // 5 floats per vertex (20-byte stride): position first, texture coordinates from float 3.
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        // Translate, then rotate, so the quad turns about position.
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        Matrix.translateM(renderer.m_fIdentity, 0, -position.x, -position.y, 1);
        Matrix.rotateM(renderer.m_fIdentity, 0, rotation, 0, 0, 1);

        Matrix.multiplyMM(renderer.m_fMVMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fMVMatrix, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureID);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);

        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
    }

    public void destroy() {
        GLES20.glDeleteTextures(1, itextIDs, 0);
        this.itextIDs = null;
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
