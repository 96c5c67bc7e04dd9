/*
 * Draws a bitmap shifted along a circle of fixed radius, with the drawable's level choosing the
 * angle, so stepping the level moves it around the circle. The constructor accepts only a
 * BitmapDrawable and sets up an anti-aliased paint that carries alpha and color filter. The level
 * is reduced modulo 2500 and scaled to a fraction of a turn, so every 2500 level units make one
 * full circle. The Callback methods pass invalidation and scheduling on to this drawable's own
 * callback only below API 11.
 */
package com.alnevio.u51.widget.spinner;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

@SuppressLint({"NewApi"})
public final class RotatingDrawable extends Drawable implements Drawable.Callback {
    // Fraction of a full turn, within [0, 1) for non-negative levels; set by onLevelChange and
    // read by draw.
    private float progress;
    private ColorFilter colorFilter;
    private Drawable drawable;
    // How far, in canvas units, the bitmap is moved from the canvas origin.
    private int radius = 0;
    private int alpha = 255;
    private Paint paint;

    public RotatingDrawable(Drawable drawable2, int radius2) {
        if (drawable2 instanceof BitmapDrawable) {
            this.drawable = drawable2;
            this.radius = radius2;
            Paint paint2 = new Paint();
            paint2.setAntiAlias(true);
            // The paint must exist before setAlpha and setColorFilter below, which both write to
            // it.
            this.paint = new Paint(paint2);
            setAlpha(this.alpha);
            // colorFilter is still null here, so no filter is applied.
            setColorFilter(this.colorFilter);
            return;
        }
        // Any other drawable type is rejected, since draw needs its bitmap.
        throw new IllegalArgumentException("Your drawable must is BitmapDrawable");
    }

    // Draws the bitmap offset along a circle of the given radius
    @Override
    public final void draw(Canvas canvas) {
        Matrix matrix = new Matrix();
        // Example: radius 10 with progress 0.25 gives an angle of π/2 and a shift of (0, 10);
        // progress 0 gives (10, 0). The bounds are not applied, so the bitmap is placed only by
        // this translation.
        matrix.setTranslate((float) (((double) this.radius) * Math.cos(((double) this.progress) * 3.141592653589793d * 2.0d)), (float) (((double) this.radius) * Math.sin(((double) this.progress) * 3.141592653589793d * 2.0d)));
        if (this.drawable instanceof BitmapDrawable) {
            canvas.drawBitmap(((BitmapDrawable) this.drawable).getBitmap(), matrix, this.paint);
        }
    }

    @Override
    public final int getIntrinsicHeight() {
        return this.drawable.getIntrinsicHeight();
    }

    @Override
    public final int getIntrinsicWidth() {
        return this.drawable.getIntrinsicWidth();
    }

    @Override
    public final int getOpacity() {
        // -3 is PixelFormat.TRANSLUCENT.
        return -3;
    }

    @Override
    public final void invalidateDrawable(Drawable drawable2) {
        // Below API 11 the request is passed on to this drawable's callback; on newer levels it is
        // dropped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Drawable.Callback callback = getCallback();
            if (callback != null) {
                callback.invalidateDrawable(this);
            }
        }
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
    }

    @Override
    protected final boolean onLevelChange(int level) {
        setAlpha(this.alpha);
        // Example: level 3000 gives 3000 % 2500 = 500, and 500 / 2500 = 0.2 of a turn; the int
        // cast drops any fraction. Returning true makes setLevel redraw the drawable.
        this.progress = ((float) ((int) (((float) level) % 2500.0f))) * 1.0f;
        this.progress /= 2500.0f;
        return true;
    }

    @Override
    public final void scheduleDrawable(Drawable drawable2, Runnable what, long when) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Drawable.Callback callback = getCallback();
            if (callback != null) {
                callback.scheduleDrawable(this, what, when);
            }
        }
    }

    @Override
    public final void setAlpha(int value) {
        // The value is kept in the field so onLevelChange can apply it to the paint again.
        this.alpha = value;
        this.paint.setAlpha(value);
    }

    @Override
    public final void setColorFilter(ColorFilter filter) {
        this.colorFilter = filter;
        this.paint.setColorFilter(filter);
    }

    @Override
    public final void unscheduleDrawable(Drawable drawable2, Runnable what) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            Drawable.Callback callback = getCallback();
            if (callback != null) {
                callback.unscheduleDrawable(this, what);
            }
        }
    }
}
