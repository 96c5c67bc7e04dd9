package com.caltetix.ui.view.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.caltetix.ui.view.wheel.adapter.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items with the current one in the middle, between two lines.
 * A drag turns it item by item and it comes to rest on the item nearest the middle; the changing
 * listeners hear of each move of the user's (OnWheelChangedListener).
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter adapter;
    private int currentItem;
    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private final FrameLayout itemsParent;
    private final View[] itemViews = new View[VISIBLE_ITEMS];
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private float lastY;
    private float dragOffset;
    private int dragStartItem;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            invalidate();
        }
    };

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemsParent = new FrameLayout(context);
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(0xffcccccc);
    }

    public void setViewAdapter(WheelAdapter viewAdapter) {
        if (adapter != null) {
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = viewAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            currentItem = Math.max(0, Math.min(currentItem, adapter.getCount() - 1));
        }
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            itemViews[i] = null;
        }
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Moves the wheel to index, kept within the items. Only the user's moves reach the listeners:
     * the pickers set their wheels from code in an order of their own.
     */
    public void setCurrentItem(int index, boolean animated) {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count > 0) {
            currentItem = Math.max(0, Math.min(count - 1, index));
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null || adapter.getCount() == 0) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                dragOffset = 0;
                dragStartItem = currentItem;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                dragOffset += event.getY() - lastY;
                lastY = event.getY();
                int target = Math.max(0, Math.min(adapter.getCount() - 1, currentItem - Math.round(dragOffset / itemHeight)));
                if (target != currentItem) {
                    int old = currentItem;
                    dragOffset += (target - currentItem) * itemHeight;
                    currentItem = target;
                    for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
                        listener.onWheelScrolling(old, currentItem);
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragOffset = 0;
                for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
                    listener.onWheelChanged(this, dragStartItem, currentItem);
                }
                invalidate();
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int middle = getHeight() / 2;
        if (adapter != null) {
            int width = getWidth() - getPaddingLeft() - getPaddingRight();
            int half = VISIBLE_ITEMS / 2;
            for (int i = 0; i < VISIBLE_ITEMS; i++) {
                int index = currentItem - half + i;
                View view = adapter.getView(index, itemViews[i], itemsParent);
                if (view == null) {
                    continue;
                }
                itemViews[i] = view;
                view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                view.layout(0, 0, width, itemHeight);
                canvas.save();
                canvas.translate(getPaddingLeft(), middle - itemHeight / 2f + (i - half) * itemHeight + dragOffset);
                view.draw(canvas);
                canvas.restore();
            }
        }
        canvas.drawLine(0, middle - itemHeight / 2f, getWidth(), middle - itemHeight / 2f, linePaint);
        canvas.drawLine(0, middle + itemHeight / 2f, getWidth(), middle + itemHeight / 2f, linePaint);
    }
}
