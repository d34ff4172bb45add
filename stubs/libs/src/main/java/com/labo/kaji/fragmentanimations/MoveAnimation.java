/**
 * Stand-in for FragmentAnimations' MoveAnimation, written for this app: slides the view by its own width
 * (LEFT/RIGHT) or height (UP/DOWN). For LEFT an entering view comes in from the right and an exiting view
 * leaves to the left; the other directions work the same way.
 */
package com.labo.kaji.fragmentanimations;

import android.view.animation.Animation;
import android.view.animation.Transformation;

public class MoveAnimation extends Animation {

    public static final int UP = 1;
    public static final int RIGHT = 2;
    public static final int DOWN = 3;
    public static final int LEFT = 4;

    private final int direction;
    private final boolean enter;
    private int width;
    private int height;

    private MoveAnimation(int direction, boolean enter, long duration) {
        this.direction = direction;
        this.enter = enter;
        setDuration(duration);
    }

    public static MoveAnimation create(int direction, boolean enter, long duration) {
        return new MoveAnimation(direction, enter, duration);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        this.width = width;
        this.height = height;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Offset as a fraction of the view's size: entering goes from 1 to 0, exiting from 0 to -1.
        float fraction = enter ? 1f - interpolatedTime : -interpolatedTime;
        float dx = 0f;
        float dy = 0f;
        switch (direction) {
            case LEFT:
                dx = fraction * width;
                break;
            case RIGHT:
                dx = -fraction * width;
                break;
            case UP:
                dy = fraction * height;
                break;
            case DOWN:
                dy = -fraction * height;
                break;
        }
        t.getMatrix().setTranslate(dx, dy);
    }
}
