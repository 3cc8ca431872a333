/*
 * Draws a game-over message as a textured quad at a fixed position, picking one of two drawables
 * by the id passed in. Construction builds the buffers through OpenGLUtils and uploads the chosen
 * bitmap, so it has to run on the GL thread. draw reuses the renderer's shader locations and
 * scratch matrices, and destroy deletes the texture and nulls the buffers.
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

public class GraphicMsgGameOver {
    private static final String TAG = "Star";

    public PointF position = new PointF();

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private int itextIDs[] = new int[1];
    private int imageID;

    public GraphicMsgGameOver(GL2GameSurfaceRenderer renderer, int imgID) {
        this.imageID = imgID;
        // The position is fixed at (145, 220) here; only later writes to the public field move it.
        this.position.x = 145;
        this.position.y = 220;

        // initialize vertex buffer
        vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 64, 256);
        // initialize byte buffer for the draw list
        drawListBuffer = OpenGLUtils.createDrawListBuffer();

        loadTexture(renderer);
    }

    public void loadTexture(GL2GameSurfaceRenderer renderer) {
        // An id of 0 selects the out_of_shot drawable; any other value, negative ones included,
        // selects out_of_time.
        if (imageID == 0) {
            itextIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.out_of_shot), true);
        } else {
            itextIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.out_of_time), true);
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, vertexBuffer);
        vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // position
        Matrix.translateM(renderer.m_fIdentity, 0, -this.position.x, -this.position.y, 1);

        // The model matrix, a translation by the negated position with z 1, is multiplied by the
        // view and then by the projection matrix; the result goes to the VP uniform, and the
        // renderer's scratch matrices are overwritten on every draw.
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
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
