/*
 * Draws a 3x3 grid of nine LockIconDrawer cells as a small square preview. onMeasure makes the
 * view square using its measured height. onLayout sizes each cell from a third of that height and
 * centers the grid horizontally, and onDraw has each cell draw itself. setSelectedPoints clears
 * every cell and then marks the listed indices as pressed.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.alnevio.u51.StyleableAttrs;

import java.util.Iterator;
import java.util.List;

public class SmallLockView extends View {

    /**
     * Indices run row by row from the top left, as onLayout places them: 0 to 2 are the top row
     * and 6 to 8 the bottom row.
     */
    private LockIconDrawer[] cells = new LockIconDrawer[9];
    Drawable cellDrawable;
    Drawable selectedDrawable;
    private int cellSize;

    private List selectedPoints;

    public SmallLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 9; i++) {
            cells[i] = new LockIconDrawer(SmallLockView.this, i);
        }
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SmallLockView);
        cellDrawable = a.getDrawable(0);
        selectedDrawable = a.getDrawable(1);
        a.recycle();
    }

    /**
     * Stores the caller's list by reference. Its elements must be Integer, and null leaves every
     * cell unpressed.
     */
    public final void setSelectedPoints(List points) {
        this.selectedPoints = points;
        if (points == null) {
            if (selectedPoints != null) {
                selectedPoints.clear();
            }
            for (int i = 0; i < cells.length; i++) {
                cells[i].setPressed(false);
            }
            invalidate();
        } else {
            for (int i = 0; i < cells.length; i++) {
                cells[i].setPressed(false);
            }
            for (Iterator i = points.iterator(); i.hasNext();) {
                Integer p = (Integer) i.next();
                // Indices of 9 or more are skipped.
                if (p < cells.length) {
                    cells[p].setPressed(true);
                }
            }
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (int i = 0; i < cells.length; i++) {
            cells[i].draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Cell bounds are recomputed only when the view's position or size changed.
        if (changed) {
            int width = getWidth();
            int height = getHeight();
            // The grid is sized from the height alone. For a height of 90: cellSize 30, cell side
            // 18 and padding 6, so the rows start at 6, 36 and 66.
            width = height;
            cellSize = width / 3;
            int halfCellSize = (int) (cellSize * 0.6f);
            int padding = (int) (cellSize * 0.2f);
            // The grid is centered horizontally when the view is wider than tall; this is zero
            // when the view is laid out square, as onMeasure requests.
            int horMargin = (getWidth() - getHeight()) / 2;
            int lw = horMargin + padding;
            int mw = lw + cellSize;
            int rw = mw + cellSize;
            int th = padding;
            int mh = th + cellSize;
            int bh = mh + cellSize;
            cells[0].setBounds(lw, th, lw + halfCellSize, th + halfCellSize);
            cells[1].setBounds(mw, th, mw + halfCellSize, th + halfCellSize);
            cells[2].setBounds(rw, th, rw + halfCellSize, th + halfCellSize);
            cells[3].setBounds(lw, mh, lw + halfCellSize, mh + halfCellSize);
            cells[4].setBounds(mw, mh, mw + halfCellSize, mh + halfCellSize);
            cells[5].setBounds(rw, mh, rw + halfCellSize, mh + halfCellSize);
            cells[6].setBounds(lw, bh, lw + halfCellSize, bh + halfCellSize);
            cells[7].setBounds(mw, bh, mw + halfCellSize, bh + halfCellSize);
            cells[8].setBounds(rw, bh, rw + halfCellSize, bh + halfCellSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // The width spec is ignored; the view is as wide as its measured height.
        setMeasuredDimension(height, height);
        String msg = "width:" + height;
    }

    public final void setPattern(List points) { setSelectedPoints(points); }
}
