/*
 * Draws a refresh icon in one of two modes set by setState. In state 1 an infinite alpha animation
 * that restarts every 500 ms drives a rotation, and onDraw keeps requesting frames. In state 2 the
 * icon is scaled and rotated by a caller-supplied angle. start prepares the animation for state 1,
 * and onDetachedFromWindow discards it so the next draw builds it again.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

import com.alnevio.u51.R;

public class CircleProgressBar extends View {

    /**
     * 1 spins continuously, 2 follows setAngle, and any other value draws nothing.
     */
    private int state = 1;

    private Drawable drawable;
    private AlphaAnimation alphaAnimation;
    private Transformation transformation;
    private LinearInterpolator interpolator;

    private float rotation = 360;
    private float angle = 0;

    private int size = 13;

    public CircleProgressBar(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        Resources res = context.getResources();
        drawable = res.getDrawable(R.drawable.icon_loading_refresh);
    }

    /**
     * State 1 falls through after set-up to state 2's invalidate, so both trigger a redraw and
     * other states do nothing.
     */
    public final void start() {
        switch (state) {
            case 1:
                if (interpolator == null) {
                    interpolator = new LinearInterpolator();
                }
                if (transformation == null) {
                    transformation = new Transformation();
                } else {
                    transformation.clear();
                }
                if (alphaAnimation == null) {
                    alphaAnimation = new AlphaAnimation(1, 0);
                } else {
                    alphaAnimation.reset();
                }
                // The animation repeats forever, restarting from full alpha each cycle, and starts
                // on the first frame it is asked for.
                alphaAnimation.setRepeatMode(Animation.RESTART);
                alphaAnimation.setRepeatCount(Animation.INFINITE);
                alphaAnimation.setDuration(500);
                alphaAnimation.setInterpolator(interpolator);
                alphaAnimation.setStartTime(Animation.START_ON_FIRST_FRAME);
            case 2:
                invalidate();
            default:
                break;
        }
    }

    /**
     * Only stored; the caller must invalidate for a new angle to show.
     */
    public final void setAngle(final float angle) {
        this.angle = angle;
    }

    public final void setState(final int state) {
        this.state = state;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (alphaAnimation != null) {
            alphaAnimation.cancel();
            alphaAnimation = null;
        }
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        final int width = getWidth();
        final int height = getHeight();
        drawable.setBounds(0, 0, width, height);
        switch (state) {
            case 1:
                if (alphaAnimation == null) {
                    start();
                }
                canvas.save();
                final long time = getDrawingTime();
                // Runs start() first if it has not run since the last detach, which clears
                // alphaAnimation.
                // Alpha falls from 1 to 0 every 500 ms, turning the drawable from 360 down to 0
                // degrees.
                alphaAnimation.getTransformation(time, transformation);
                rotation = 360 * transformation.getAlpha();
                canvas.rotate(rotation, width / 2, height / 2);
                // Requesting another frame from inside onDraw keeps the spin running for as long
                // as the state stays 1.
                postInvalidate();
                drawable.draw(canvas);
                canvas.restore();
                break;
            case 2:
                canvas.save();
                // The icon grows with the angle until full size, e.g. 180 degrees draws it at half
                // size turned by 180, and angles from 360 up are drawn at full size.
                final float scale = angle / 360;
                canvas.scale(scale > 1 ? 1 : scale, scale > 1 ? 1 : scale, width / 2, height / 2);
                canvas.rotate(angle, width / 2, height / 2);
                drawable.draw(canvas);
                canvas.restore();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The view takes the icon's intrinsic size and ignores the parent's constraints.
        setMeasuredDimension(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

}
