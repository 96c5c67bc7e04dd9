/*
 * A horizontal slider drawn from two drawables: a track inset by half the thumb width on each
 * side, and a thumb whose left edge sits at progress times (width minus thumb width). A press on
 * the thumb moves it at once. Other touches become a drag only after they pass the touch slop
 * mostly sideways. While the thumb moves, the nearest ListView or ScrollView ancestor is kept from
 * intercepting touches, and it is freed again on lift or on a vertical gesture. The ValueListener
 * hears only the final value when a drag ends.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alnevio.u51.R;

public class RepaymentSeekBar extends View {
    
    private double progress = 0;
    private Drawable background;
    private Drawable thumb;
    
    private int backgroundHeight;
    
    private int thumbWidth;
    private int thumbHeight;
    
    private boolean interceptRequested = false;
    private boolean dragging = false;
    private boolean verticalScroll = false;
    
    private int touchSlop;
    private float touchDownX;
    private float touchDownY;
    
    private ValueListener progressListener;
    
    public RepaymentSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = context.getResources();
        background = resources.getDrawable(R.drawable.repayment_seekbar_bg);
        thumb = resources.getDrawable(R.drawable.repayment_seekbar_block);
        backgroundHeight = background.getIntrinsicHeight();
        
        thumbWidth = thumb.getIntrinsicWidth();
        thumbHeight = thumb.getIntrinsicHeight();
        
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Maps an x coordinate to a 0..1 fraction of the thumb's travel, clamped at both ends. With
     * width 300 and thumb 40: x of 20 or less gives 0, x above 280 gives 1, and x of 150 gives
     * (150 - 20) / 260 = 0.5.
     */
    private double positionToProgress(float position) {
        int measuredWidth = getWidth();
        
        double result = 0;
        
        if (position <= thumbWidth / 2) {
            result = 0;
        } else if (position > measuredWidth - thumbWidth / 2) {
            result = 1;
        } else {
            result = (position - thumbWidth / 2) / (measuredWidth - thumbWidth);
        }
        if (result < 0) {
            result = 0;
        }
        if (result > 1) {
            result = 1;
        }
        return result;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = false;
        int action = event.getAction();
        
        float x = event.getX();
        float y = event.getY();
        
        if (action == MotionEvent.ACTION_DOWN) {
            dragging = false;
            verticalScroll = false;
            touchDownX = x;
            touchDownY = y;
            // Thumb hit test in view coordinates. With progress 0.5, width 300 and thumb 40 the
            // thumb spans 130 to 170, and only a press inside that span moves the thumb and claims
            // the touch.
            double buttonPx = progress * (getWidth() - thumbWidth);
            if (x < buttonPx || x > buttonPx + thumbWidth) {
                handled = false;
            } else {
                requestParentIntercept(true);
                progress = positionToProgress(x);
                invalidate();
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (dragging) {
                progress = positionToProgress(x);
                invalidate();
            } else if (verticalScroll){
                //do nothing
            } else {
                // The direction is decided once per gesture, at the first move that reaches the
                // slop. Ties count as vertical, so dx 10 and dy 10 hand the gesture back to the
                // ancestor.
                float dx = Math.abs(touchDownX - x);
                float dy = Math.abs(touchDownY - y);
                if (dx >= touchSlop || dy >= touchSlop) {
                    if (dy >= dx) {
                        verticalScroll = true;
                        requestParentIntercept(false);
                        return handled;
                    } else {
                        verticalScroll = true;
                        dragging = true;
                        requestParentIntercept(true);
                        progress = positionToProgress(x);
                        invalidate();
                    }
                }
            }
        } else if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL) {
            requestParentIntercept(false);
            // Only a drag reports to the listener, with the value at the lift point. A press on
            // the thumb that never passes the slop changes progress without notifying.
            if (dragging) {
                progress = positionToProgress(x);
                invalidate();
                if (progressListener != null) {
                    progressListener.onValueChanged(progress);
                }
            }
            dragging = false;
            verticalScroll = false;
        }
        // Every event except the move judged vertical returns true, so this view keeps receiving
        // the rest of the gesture.
        return true;
    }

    /**
     * Passing true stops the nearest ListView or ScrollView ancestor from intercepting touches,
     * and false lets it intercept again. interceptRequested caches the last value sent, so
     * repeated calls with the same value skip the walk. If no such ancestor is found, the cache is
     * left as it was.
     */
    private void requestParentIntercept(Boolean request) {
        if (interceptRequested != request) {
            View view = this;
            while (view.getParent() instanceof View) {
                if (view.getParent() instanceof ListView 
                        || view.getParent() instanceof ScrollView) {
                    view.getParent().requestDisallowInterceptTouchEvent(request);
                    String message = "request intercept : " + request;
                    interceptRequested = request;
                    break;
                }
                view = (View)view.getParent();
            }
        }
    }

    public final void setProgress(double progress) {
        this.progress = progress;
        invalidate();
    }

    public final void setProgressListener(ValueListener progressListener) {
        this.progressListener = progressListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int measuredWidth = getWidth();
        int measuredHeight = getHeight();
        
        int bgRight = measuredWidth - thumbWidth / 2;
        int bgLeft = thumbWidth / 2;
        int bgTop = (measuredHeight - backgroundHeight) / 2;
        int bgBottom = backgroundHeight + bgTop;
        
        background.setBounds(bgLeft, bgTop, bgRight, bgBottom);
        background.draw(canvas);
        
        int blockLeft = (int) ((measuredWidth - thumbWidth) * progress);
        int blockRight = blockLeft + thumbWidth;
        int blockTop = 0;
        int blockBottom = thumbHeight;
        
        thumb.setBounds(blockLeft, blockTop, blockRight, blockBottom);
        thumb.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is always the thumb's intrinsic height. The track is centered vertically
        // within it, and the thumb fills it from the top.
        setMeasuredDimension(getMeasuredWidth(), thumbHeight);
    }

}
