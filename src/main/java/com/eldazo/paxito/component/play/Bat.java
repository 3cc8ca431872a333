package com.eldazo.paxito.component.play;

import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;
import com.eldazo.paxito.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

/**
 * The swatter: a 100x110 image drawn with its top-left at the position set by setPos. It is
 * inactive until activate() swings it, then fades out over 10 updates and goes inactive again.
 */
public class Bat {
    private static final String TAG = "Bat";
    private static final float FADE_STEP = 0.1f;

    // Shared by every bat and loaded once per GL context.
    private static int textureID = 0;
    private static FloatBuffer vertexBuffer;
    private static ShortBuffer drawListBuffer;

    private GL2GameSurfaceRenderer renderer;
    private PointF position;
    public boolean isActive = false;
    public float alpha = 1;

    public Bat(GL2GameSurfaceRenderer renderer, PointF position) {
        this.renderer = renderer;
        this.position = position;
        if (textureID == 0) {
            vertexBuffer = OpenGLUtils.createVertexBuffer(0, 0, 110, 100);
            drawListBuffer = OpenGLUtils.createDrawListBuffer();
            textureID = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.bat), true);
        }
    }

    public void setPos(PointF position) {
        this.position = position;
    }

    /**
     * Swings the bat: it shows at full alpha and the hit sound plays.
     */
    public void activate() {
        isActive = true;
        alpha = 1;
        renderer.soundManager.playSound(renderer.soundManager.hitSoundID, false, 1.0f);
    }

    public void update() {
        if (isActive) {
            alpha -= FADE_STEP;
            if (alpha <= 0) {
                alpha = 0;
                isActive = false;
            }
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        Background.draw(renderer, vertexBuffer, drawListBuffer, textureID, position, 0, alpha);
    }

    /**
     * The texture is shared by all bats, so it stays loaded.
     */
    public void destroy() {
    }

    /**
     * Forgets the shared texture, so the next bat loads it again on the current GL context.
     */
    public static void destroyStaticProperties() {
        textureID = 0;
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
