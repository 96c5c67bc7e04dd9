/*
 * Draws one cell of the small lock view and keeps its press state. setBounds must run before draw,
 * since the icon rectangle is empty until then. The drawables come from the owning view and are
 * shared by every cell.
 */
package com.alnevio.u51.widget;

import android.graphics.Canvas;
import android.graphics.Rect;

final class LockIconDrawer {
    final SmallLockView view;
    /**
     * The whole cell, kept apart from the icon rectangle for hit testing.
     */
    private Rect hitBounds;
    /**
     * Where the drawable is painted: centred in the cell at intrinsic size when the cell is wider
     * than the drawable.
     */
    private Rect iconBounds;
    private int centerX;
    private int centerY;
    private int index;
    private boolean pressed;

    public LockIconDrawer(SmallLockView view, int index) {
    	this.view = view;
        this.index = index;
        iconBounds = new Rect();
        hitBounds = new Rect();
        this.pressed = false;
    }

    public final void setBounds(int left, int top, int right, int bottom) {
        iconBounds.set(left, top, right, bottom);
        hitBounds.set(left, top, right, bottom);
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        int width = view.cellDrawable.getIntrinsicWidth();
        int height = view.cellDrawable.getIntrinsicHeight();
        // Only the width is compared. For a cell from 0 to 120 and an 80×80 drawable, the centre
        // is 60 and the icon box becomes 20 to 100 on both axes.
        if (iconBounds.width() > width) {
            iconBounds.set(centerX - width / 2, centerY - height / 2, (width / 2) + centerX, (height / 2) + centerY);
        }
    }

    public final void draw(Canvas canvas) {
        // A pressed cell paints cellDrawable, otherwise selectedDrawable; each is given this
        // cell's bounds just before it is drawn, because the same drawable serves every cell.
        if (pressed) {
            view.cellDrawable.setBounds(iconBounds);
            view.cellDrawable.draw(canvas);
        } else {
        	view.selectedDrawable.setBounds(iconBounds);
        	view.selectedDrawable.draw(canvas);
        }
    }

    public final void setPressed(boolean pressed) {
        this.pressed = pressed;
    }
}
