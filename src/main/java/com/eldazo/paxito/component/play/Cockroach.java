package com.eldazo.paxito.component.play;

import android.graphics.BitmapFactory;
import android.graphics.PointF;

import com.eldazo.paxito.GL2GameSurfaceRenderer;
import com.eldazo.paxito.OpenGLUtils;
import com.eldazo.paxito.R;

import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Random;

/**
 * A live cockroach. It appears at a random place below the score bar, facing a random way, and
 * walks the way it faces, turning back in at the edges of the 540x960 field. position is its
 * centre, rotation its heading in degrees (0 faces up).
 */
public class Cockroach {
    private static final String TAG = "Cockroach";
    /** Bottom of the score bar at the top of the play screen. */
    private static final int FIELD_TOP = 110;
    /** Game units walked per update. */
    private static final float SPEED = 2;
    private static final Random random = new Random();

    // Shared by every cockroach and loaded once per GL context.
    private static int textureID = 0;
    private static FloatBuffer vertexBuffer;
    private static ShortBuffer drawListBuffer;

    public PointF position = new PointF();
    public float width = 60;
    public float height = 80;
    public float rotation;

    public Cockroach(GL2GameSurfaceRenderer renderer) {
        position.x = width / 2 + random.nextFloat() * (GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH - width);
        position.y = FIELD_TOP + height / 2 + random.nextFloat() * (GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT - FIELD_TOP - height);
        rotation = random.nextFloat() * 360;

        if (textureID == 0) {
            // centred on the origin so the rotation turns it in place
            vertexBuffer = OpenGLUtils.createVertexBuffer(width / 2, height / 2, height, width);
            drawListBuffer = OpenGLUtils.createDrawListBuffer();
            textureID = OpenGLUtils.LoadTexture(BitmapFactory.decodeResource(renderer.context.getResources(), R.drawable.cockroach), true);
        }
    }

    public void update() {
        double heading = Math.toRadians(rotation);
        position.x += SPEED * (float) Math.sin(heading);
        position.y -= SPEED * (float) Math.cos(heading);

        // At an edge it is put back on the field and its heading mirrored to face inward.
        float maxX = GL2GameSurfaceRenderer.GAME_SCREEN_WIDTH - width / 2;
        if (position.x < width / 2 || position.x > maxX) {
            position.x = Math.max(width / 2, Math.min(maxX, position.x));
            rotation = -rotation;
        }
        float maxY = GL2GameSurfaceRenderer.GAME_SCREEN_HEIGHT - height / 2;
        if (position.y < height / 2 || position.y > maxY) {
            position.y = Math.max(height / 2, Math.min(maxY, position.y));
            rotation = 180 - rotation;
        }
    }

    public void draw(GL2GameSurfaceRenderer renderer) {
        Background.draw(renderer, vertexBuffer, drawListBuffer, textureID, position, rotation, 1.0f);
    }

    /**
     * The texture is shared by all cockroaches, so it stays loaded.
     */
    public void destroy() {
    }

    /**
     * Forgets the shared texture, so the next cockroach loads it again on the current GL context.
     */
    public static void destroyStaticProperties() {
        textureID = 0;
        vertexBuffer = null;
        drawListBuffer = null;
    }
}
