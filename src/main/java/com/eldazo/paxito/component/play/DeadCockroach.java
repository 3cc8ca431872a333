package com.eldazo.paxito.component.play;

import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;
import com.eldazo.paxito.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * A swatted cockroach left where it died. It fades out over 50 updates and then sets fadedOut.
 * The caller sets position (its centre) and rotation from the cockroach it replaces.
 */
public class DeadCockroach {
    private static final String TAG = "DeadCockroach";
    private static final float FADE_STEP = 0.02f;

    // Shared by every dead cockroach and loaded once per GL context.
    private static int textureID = 0;
    private static FloatBuffer vertexBuffer;
    private static ShortBuffer drawListBuffer;

    public PointF position = new PointF();
    public float rotation;
    public float alpha = 1;
    public boolean fadedOut = false;

    public DeadCockroach(GL2GameSurfaceRenderer renderer) {
        if (textureID == 0) {
            // the same size as a live cockroach, centred on the origin
            vertexBuffer = OpenGLUtils.createVertexBuffer(30, 40, 80, 60);
            drawListBuffer = OpenGLUtils.createDrawListBuffer();
            textureID = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.dead_cockroach), true);
        }
    }

    public void update() {
        alpha -= FADE_STEP;
        if (alpha <= 0) {
            alpha = 0;
            fadedOut = true;
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        Background.draw(renderer, vertexBuffer, drawListBuffer, textureID, position, rotation, alpha);
    }

    /**
     * The texture is shared by all dead cockroaches, so it stays loaded.
     */
    public void destroy() {
    }

    /**
     * Forgets the shared texture, so the next dead cockroach loads it again on the current GL
     * context.
     */
    public static void destroyStaticProperties() {
        textureID = 0;
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
