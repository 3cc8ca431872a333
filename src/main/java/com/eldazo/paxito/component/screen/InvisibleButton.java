/*
 * Tracks touches inside an invisible rectangle: onTouchDown and onTouch set flags when a point
 * falls inside, and update clears isTouched so a touch counts for one frame; isTouchedDown is only
 * ever set here.
 */
package com.eldazo.paxito.component.screen;

import android.graphics.PointF;

public class InvisibleButton {
    private static final String TAG = "InvisibleButton";

    private PointF position;
    private PointF dimention;
    public boolean isTouched = false;
    public boolean isTouchedDown = false;


    public InvisibleButton(PointF position, PointF dimention) {
        this.position = position;
        this.dimention = dimention;
    }

    public boolean getIsTouched() {
        return isTouched;
    }

    public void update() {
        isTouched = false;
    }

    public void onTouchDown(PointF location) {
        // Bounds are strict, so edges miss: with position (10, 20) and dimention (100, 50), x must
        // lie in (10, 110) and y in (20, 70).
        if (location.x > position.x && location.x < (position.x + dimention.x)
                && location.y > position.y && location.y < (position.y + dimention.y)) {
            isTouchedDown = true;
        }
    }
    
    public void onTouch(PointF location) {
        if (location.x > position.x && location.x < (position.x + dimention.x)
                && location.y > position.y && location.y < (position.y + dimention.y)) {
            isTouched = true;
        }
    }
}
