/*
 * Collects a source drawable and a radius, then builds a RotatingDrawable from them. The source
 * starts as the finance_scan_search resource and setDrawable ignores null, so the builder never
 * holds a null drawable. The radius starts at 0, which draws the bitmap with no shift.
 */
package com.alnevio.u51.widget.spinner;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.alnevio.u51.R;

public final class RotatingDrawableBuilder {
    private Drawable drawable;
    private int radius;

    public RotatingDrawableBuilder(Context context) {
        this.drawable = context.getResources().getDrawable(R.drawable.finance_scan_search);
    }

    /**
     * Each call makes a new instance sharing the held drawable, and throws
     * IllegalArgumentException if that drawable is not a BitmapDrawable.
     */
    public final Drawable build() {
        return new RotatingDrawable(this.drawable, this.radius);
    }

    public final RotatingDrawableBuilder setRadius(int radius2) {
        this.radius = radius2;
        return this;
    }

    public final RotatingDrawableBuilder setDrawable(Drawable drawable2) {
        if (drawable2 != null) {
            this.drawable = drawable2;
        }
        return this;
    }
}
