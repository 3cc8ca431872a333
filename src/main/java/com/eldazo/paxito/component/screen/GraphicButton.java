/*
 * Draws one textured quad for a button image at a given position through the renderer's shader
 * program. The constructor builds its buffers through OpenGLUtils and uploads the drawable as a
 * texture, so it has to run on the GL thread with a current context. Each draw points the shader
 * attributes at the interleaved vertices, builds the transform in the renderer's shared scratch
 * matrices and issues one indexed draw. destroy deletes the texture and nulls the buffers, so draw
 * must not follow it.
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

public class GraphicButton {
    private static final String TAG = "Star";

    public PointF position = new PointF();

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private int itextIDs[] = new int[1];
    private int imageID;

    public GraphicButton(GL2GameSurfaceRenderer renderer, PointF position, int imgID) {
        this.imageID = imgID;
        this.position = position;

        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 128, 128);
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        loadTexture(renderer);
    }

    public void loadTexture(GL2GameSurfaceRenderer renderer) {
        itextIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), imageID), true);
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        vertexBuffer.position(0);
        // The stride of 20 bytes is five floats per vertex: three position floats, then two
        // texture coordinates that start at float offset 3.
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

        // Sets the alpha uniform to 1 after the draw, so it affects later draws and not this one.
        GLES20.glUniform1f(renderer.iAlpha, 1.0f);
    }

    public void destroy() {
        GLES20.glDeleteTextures(1, itextIDs, 0);
        this.itextIDs = null;
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
