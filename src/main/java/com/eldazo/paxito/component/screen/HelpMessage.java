/*
 * Draws a help message image as a textured quad with blending enabled. Only TYPE_SMALL gets a
 * texture: the constructor builds buffers through OpenGLUtils and calls loadTexture, which uploads
 * the help_message drawable just for that id. draw uses the renderer's shader locations and
 * scratch matrices, binds texture unit 0 and issues one indexed draw; destroy deletes the texture
 * and nulls the buffers.
 */
package com.eldazo.paxito.component.screen;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;
import com.eldazo.paxito.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class HelpMessage {
    private static final String TAG = "OnOffButton";
    public static final int TYPE_SMALL = 1;
    public static final int TYPE_BIG = 2;

    public PointF position;
    public boolean fadedOut;
    public boolean isStateChanged = false;

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private int itextIDs[] = new int[1];

    private int imgID;

    public HelpMessage(GL2GameSurfaceRenderer renderer, PointF position, int imgID) {
        this.position = position;
        this.imgID = imgID;
        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 256, 256);
        // initialize byte buffer for the draw list
        drawListBuffer = OpenGLUtils.createDrawListBuffer();
        loadTexture(renderer);
    }

    public void loadTexture(GL2GameSurfaceRenderer renderer) {
        // For any other id, TYPE_BIG included, itextIDs[0] stays 0, so draw binds texture name 0
        // and destroy passes 0, which glDeleteTextures ignores.
        if (imgID == TYPE_SMALL) {
            itextIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.help_message), true);
        }
    }

    public void update() {
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        // Apply identity matrix
        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // position
        Matrix.translateM(renderer.m_fIdentity, 0, -this.position.x, -this.position.y, 1);

        // Apply view matrix
        Matrix.multiplyMM(renderer.m_fMVMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        // Projection times model-view gives the matrix uploaded to the VP uniform; the renderer's
        // scratch matrices are overwritten by each draw.
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fMVMatrix, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        // Blending is switched on here and left on for whatever is drawn next, and this draw does
        // not set the alpha uniform.
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0); // texture unit 0 is for main image
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
        // Set the sampler to texture unit 0
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    public void destroy() {
        GLES20.glDeleteTextures(1, this.itextIDs, 0);
        itextIDs = null;
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
