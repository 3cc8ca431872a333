package com.eldazo.paxito;

import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * Shader, texture and quad helpers shared by every drawn component.
 */
public class OpenGLUtils {

    /**
     * Compiles both shaders, links them into a program and returns the program id.
     */
    public static int LoadProgram(String strVSource, String strFSource) {
        int iVShader = LoadShader(strVSource, GLES20.GL_VERTEX_SHADER);
        int iFShader = LoadShader(strFSource, GLES20.GL_FRAGMENT_SHADER);
        int iProgId = GLES20.glCreateProgram();
        GLES20.glAttachShader(iProgId, iVShader);
        GLES20.glAttachShader(iProgId, iFShader);
        GLES20.glLinkProgram(iProgId);
        return iProgId;
    }

    private static int LoadShader(String strSource, int iType) {
        int iShader = GLES20.glCreateShader(iType);
        GLES20.glShaderSource(iShader, strSource);
        GLES20.glCompileShader(iShader);
        return iShader;
    }

    /**
     * Uploads the bitmap to a new texture and returns its id. The bitmap is recycled when recycle
     * is true; callers that draw on it again pass false.
     */
    public static int LoadTexture(Bitmap bitmap, boolean recycle) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        if (recycle) {
            bitmap.recycle();
        }
        return textures[0];
    }

    /**
     * Interleaved quad of 5 floats per vertex (x, y, z, u, v), spanning x from x-width to x and y
     * from y-height to y. u runs from 1 at x-width to 0 at x, and v from 0 at y to 1 at y-height.
     */
    public static FloatBuffer createVertexBuffer(float x, float y, float height, float width) {
        float vert[] =
                {x - width, y, 0f, 1f, 0f,
                 x - width, y - height, 0f, 1f, 1f,
                 x, y - height, 0f, 0f, 1f,
                 x, y, 0f, 0f, 0f};
        FloatBuffer vertexBuffer = ByteBuffer.allocateDirect(vert.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        vertexBuffer.put(vert).position(0);
        return vertexBuffer;
    }

    /**
     * Draw order of the two triangles of a quad built by createVertexBuffer.
     */
    public static ShortBuffer createDrawListBuffer() {
        short[] drawOrder = {0, 1, 2, 0, 2, 3};
        ShortBuffer drawListBuffer = ByteBuffer.allocateDirect(drawOrder.length * 2).order(ByteOrder.nativeOrder()).asShortBuffer();
        drawListBuffer.put(drawOrder).position(0);
        return drawListBuffer;
    }
}
