/*
 * Spins a 64 by 64 textured quad at a position. The constructor builds its own vertex and index
 * buffers and uploads the drawable, so it runs on the GL thread. Each update adds 5 degrees, and
 * draw rotates the quad by the accumulated angle at its position using the renderer's scratch
 * matrices. destroy deletes the texture and nulls the buffers, after which draw must not be
 * called.
 */
package com.eldazo.paxito.component.screen;

import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.Matrix;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;
import com.eldazo.paxito.R;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public class ProgressAnimation {
    private static final String TAG = "ProgressAnimation";
    public static final int TYPE_FULL_SCREEN = 0;
    public static final int TYPE_GENERAL_POPUP = 1;
    public static final int TYPE_QUIT_POPUP = 2;

    public PointF position = new PointF();

    private FloatBuffer vertexBuffer;
    private ShortBuffer drawListBuffer;

    private float angleInDegree = 0;
    private int itextIDs[] = new int[1];

    public ProgressAnimation(GL2GameSurfaceRenderer renderer, PointF pos) {
        this.position = pos;

        // Centred on the origin so the rotation in draw spins the image about its own centre.
        float vert[] =
                {-32,  32, 0f, 1f, 0f,
                 -32, -32, 0f, 1f, 1f,
                 32, -32, 0f, 0f, 1f,
                 32,  32, 0f, 0f, 0f};
        this.vertexBuffer = ByteBuffer.allocateDirect(vert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        this.vertexBuffer.put(vert).position(0);

        // Indices 0,1,2 and 0,2,3 split the quad into two triangles sharing the diagonal from
        // vertex 0 to vertex 2.
        short[] drawOrder = {0, 1, 2, 0, 2, 3};
        this.drawListBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        this.drawListBuffer.put(drawOrder).position(0);
        loadTexture(renderer);
    }

    public void loadTexture(GL2GameSurfaceRenderer renderer) {
        this.itextIDs[0] = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.progress_animation_circle), true);
    }

    public void update() {
        // Grows without wrapping; 72 updates make one full turn.
        angleInDegree += 5;
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        this.vertexBuffer.position(0);
        GLES20.glVertexAttribPointer(renderer.iPosition, 3, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);
        this.vertexBuffer.position(3);
        GLES20.glVertexAttribPointer(renderer.iTexCoords, 2, GLES20.GL_FLOAT, false, 20, this.vertexBuffer);

        Matrix.setIdentityM(renderer.m_fIdentity, 0);
        // position
        Matrix.translateM(renderer.m_fIdentity, 0, -this.position.x, -this.position.y, 1);
        //rotation
        Matrix.rotateM(renderer.m_fIdentity, 0, angleInDegree, 0, 0, 1);

        // Since the rotation was applied after the translation, the model matrix is T times R, so
        // vertices are rotated first and then moved to the position; view and projection are
        // multiplied on afterwards.
        Matrix.multiplyMM(renderer.m_fMVMatrix, 0, renderer.m_fViewMatrix, 0, renderer.m_fIdentity, 0);
        Matrix.multiplyMM(renderer.m_fVPMatrix, 0, renderer.m_fProjMatrix, 0, renderer.m_fMVMatrix, 0);

        GLES20.glUniformMatrix4fv(renderer.iVPMatrix, 1, false, renderer.m_fVPMatrix, 0);

        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, itextIDs[0]);
        GLES20.glUniform1i(renderer.iTexLoc, 0);
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, 6, GLES20.GL_UNSIGNED_SHORT, drawListBuffer);
    }

    public void destroy() {
        GLES20.glDeleteTextures(1, itextIDs, 0);
        this.itextIDs = null;
        this.vertexBuffer = null;
        this.drawListBuffer = null;
    }
}
