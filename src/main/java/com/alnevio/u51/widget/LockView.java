/*
 * Draws a three by three pattern lock and turns a single touch gesture into an ordered list of
 * cell indices. onTouchEvent adds cells as the finger passes over them, and onDraw paints the
 * cells, lines between selected centres and a trailing line to the finger. The selection list, the
 * cells' active flags and lastX/lastY are the state shared between the two. On ACTION_UP the list
 * goes to the listener, and then everything is reset.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.alnevio.u51.StyleableAttrs;

import java.util.ArrayList;
import java.util.List;

public class LockView extends View {

    /**
     * Indexed row by row: id = column + row * 3, so 0 is top left, 4 is the centre and 8 is bottom
     * right.
     */
    private LockCell[] cells = new LockCell[9];
    /**
     * Holds Integer cell ids in selection order. Every add is guarded by the cell's isActive flag,
     * so an id appears at most once per gesture.
     */
    private List selectedCells = new ArrayList();
    private int cellWidth;
    private int cellHeight;
    /**
     * Taken from entries 0 and 1 of StyleableAttrs.LOCK_VIEW. getDrawable returns null when the
     * attribute is not set.
     */
    Drawable normalDrawable;
    Drawable selectedDrawable;
    private ListLoadListener patternListener;
    private Paint paint = new Paint();

    /**
     * End point of the trailing line: a cell's centre after ACTION_DOWN, the raw finger position
     * after ACTION_MOVE.
     */
    private float lastX;
    private float lastY;

    /**
     * This is the only constructor, so the view needs an AttributeSet, as when it is inflated from
     * XML.
     */
    public LockView(Context context, AttributeSet attrs) {
        super(context, attrs);

        for (int i = 0; i < 9; i++) {
            cells[i] = new LockCell(this, i);
        }

        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.LOCK_VIEW);
        normalDrawable = attributes.getDrawable(0);
        selectedDrawable = attributes.getDrawable(1);
        attributes.recycle();
        paint.setColor(0xB52A85CF);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // The line width is 5 dp in pixels; for example, density 2.0 gives 10 px.
        paint.setStrokeWidth(5.0F *
                context.getResources().getDisplayMetrics().density);
    }

    /**
     * 获取触摸点所在的Cell
     */
    private int getCellAt(float x, float y) {
        // Truncating divides the view into thirds; for example, with cellWidth 100, x = 250 and y
        // = 120 give column 2, row 1 and id 5. Points on or past the far edge are clamped to the
        // last column or row.
        int column = (int) (x / cellWidth);
        if (column >= 3) {
            column = 2;
        }
        int row = (int) (y / cellHeight);
        if (row >= 3) {
            row = 2;
        }
        int id = column + row * 3;

        // id是否合法
        if (id < 0 || id >= 9) {
            return -1;
        }

        // Each cell covers only the middle 60% square of its third, so touches in the gaps between
        // cells hit nothing.
        if (cells[id].contains((int) x, (int) y)) {
            return id;
        }
        return -1;
    }

    /**
     * Clears the list and every active flag, then redraws.
     */
    private void reset() {
        // 重置所有子View
        selectedCells.clear();
        for (int i = 0; i < cells.length; i++) {
            cells[i].setActive(false);
        }
        invalidate();
    }

    /**
     * 设置手势监听器
     */
    public final void setOnPatternListener(ListLoadListener listener) {
        patternListener = listener;
    }

    /**
     * 绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制每一个Cell
        for (int i = 0; i < cells.length; i++) {
            cells[i].draw(canvas);
        }
        // 绘制手势路径
        if (!selectedCells.isEmpty()) {
            // One segment joins each consecutive pair of selected centres.
            for (int i = 0; i < selectedCells.size() - 1; i++) {
                LockCell fromCell = cells[(Integer) selectedCells.get(i)];
                LockCell toCell = cells[(Integer) selectedCells.get(i + 1)];
                canvas.drawLine(fromCell.getCenterX(), fromCell.getCenterY(), toCell.getCenterX(),
                        toCell.getCenterY(), paint);
            }

            LockCell lastCell = cells[(Integer) selectedCells.get(selectedCells.size() - 1)];

            canvas.drawLine(lastCell.getCenterX(), lastCell.getCenterY(), lastX, lastY, paint);
        }
    }

    /**
     * 布局
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Cell bounds are only recomputed when the layout actually changed.
        if (changed) {
            cellWidth = getMeasuredWidth() / 3;
            cellHeight = getMeasuredHeight() / 3;
            // Each cell is inset by 20% of cellWidth with a side of 60% of cellWidth. With width
            // 300, the columns span 20–80, 120–180 and 220–280. Tops also use cellWidth, so cells
            // stay square.
            int left1 = (int) (cellWidth * 0.2f);
            int left2 = (int) (cellWidth * 0.2f) + cellWidth;
            int left3 = (int) (cellWidth * 0.2f) + cellWidth * 2;

            int top1 = (int) (cellWidth * 0.2f);
            int top2 = (int) (cellWidth * 0.2f) + cellHeight;
            int top3 = (int) (cellWidth * 0.2f) + cellHeight * 2;

            int side = (int) (cellWidth * 0.6f);

            cells[0].layout(left1, top1, left1 + side, top1 + side);
            cells[1].layout(left2, top1, left2 + side, top1 + side);
            cells[2].layout(left3, top1, left3 + side, top1 + side);
            cells[3].layout(left1, top2, left1 + side, top2 + side);
            cells[4].layout(left2, top2, left2 + side, top2 + side);
            cells[5].layout(left3, top2, left3 + side, top2 + side);
            cells[6].layout(left1, top3, left1 + side, top3 + side);
            cells[7].layout(left2, top3, left2 + side, top3 + side);
            cells[8].layout(left3, top3, left3 + side, top3 + side);
        }
    }

    /**
     * 测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 高度大于宽度时，以宽度作为边长
        int defaultWidth = getMeasuredWidth();
        // A view taller than it is wide is cut to a square of its width; a wider view keeps its
        // measured size.
        if (getMeasuredHeight() > defaultWidth) {
            setMeasuredDimension(defaultWidth, defaultWidth);
        }
        String widthText = "width:" + defaultWidth;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            // Each new gesture starts from an empty selection, then takes the touched cell if
            // there is one.
            case MotionEvent.ACTION_DOWN:
                // 重置所有Cell
                reset();
                int eventCell = getCellAt(x, y);
                if (eventCell != -1 && !cells[eventCell].isActive()) {
                    selectedCells.add(eventCell);
                    cells[eventCell].setActive(true);
                    lastX = cells[eventCell].getCenterX();
                    lastY = cells[eventCell].getCenterY();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                eventCell = getCellAt(x, y);
                if (eventCell != -1 && !cells[eventCell].isActive()) {

                    // A cell skipped over in a straight line is filled in using the mean of the
                    // two ids. For example, 0 then 2 adds 1, and 0 then 8 adds 4. For neighbours
                    // such as 3 then 4, the mean (3) equals the last cell, so nothing extra is
                    // added.
                    if (!selectedCells.isEmpty()) {
                        int lastCell = cells[(Integer) selectedCells.get(selectedCells.size() - 1)]
                                .getId();
                        /*
                         * 如果当前Cell和上一个选中的Cell在同一行，或者相隔超过一行，那么还要判断中间经过的Cell
                         */
                        if ((lastCell / 3 == eventCell / 3)
                                || Math.abs(lastCell / 3 - eventCell / 3) > 1) {
                            int middle = (lastCell + eventCell) / 2;
                            if (middle != eventCell && middle != lastCell
                                    && !cells[middle].isActive()) {
                                // 将经过的Cell设置为选中
                                selectedCells.add(middle);
                                cells[middle].setActive(true);
                            }
                        }
                    }
                    selectedCells.add(eventCell);
                    cells[eventCell].setActive(true);
                }

                // Updated even when no cell is hit, so the trailing line keeps following the
                // finger.
                lastX = x;
                lastY = y;

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (patternListener != null) {
                    // The listener gets the same list object that reset clears on the next line,
                    // so a listener that keeps the ids must copy them.
                    patternListener.onListLoaded(selectedCells);
                }
                // 重置所有Cell
                reset();
                invalidate();
                break;
        }
        // Every event is consumed. ACTION_CANCEL has no case, so a cancelled selection stays drawn
        // until the next ACTION_DOWN.
        return true;
    }
}
