/*
 * Implements a horizontal slider drawn from three drawables, with touch input. The constructor
 * reads the thumb, track and progress drawables and a track padding from styled attributes.
 * onMeasure sets the height to the taller of thumb and track. onLayout centers both vertically and
 * sets trackLength to the width minus the thumb width, which is the range of the thumb's left
 * edge. onDraw puts the thumb at progress/max along that range and clips the progress drawable at
 * the thumb's center. onTouchEvent turns taps and drags into progress through
 * updateProgressFromTouch, which notifies the listener only when the value changes.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.alnevio.u51.StyleableAttrs;

public class SeekBar extends View {
    /** 刻度长度 */
    private int trackLength;
    /** 刻度区域 **/
    private Rect trackBounds = new Rect();
    /** 滑块Drawable */
    private Drawable thumb;
    /** 滑块宽度 */
    private int thumbWidth;
    /** 滑块区域 **/
    private Rect thumbBounds = new Rect();
    /** 刻度条 */
    private NinePatchDrawable trackDrawable;
    /** 进度条 */
    private NinePatchDrawable progressDrawable;
    /** 最大值 */
    private int max = 100;
    /** 当前值 */
    private int progress = 0;
    /** 刻度边距 */
    private int trackPadding;
    /** 是否移动中 */
    private boolean dragging = false;
    /** 点击滑动阀值 */
    private float touchSlop;

    private float downX;
    private ItemClickListener listener;

    public SeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SeekBar);
        thumb = a.getDrawable(0);
        // The casts require the second and third attributes to be nine-patch drawables; otherwise
        // a ClassCastException is thrown.
        trackDrawable = (NinePatchDrawable) a.getDrawable(1);
        progressDrawable = (NinePatchDrawable) a.getDrawable(2);
        trackPadding = a.getDimensionPixelSize(3, 0);
        a.recycle();
        if (thumb == null || trackDrawable == null || progressDrawable == null) {
            throw new IllegalArgumentException("Should define drawable");
        }
        thumbWidth = thumb.getIntrinsicWidth();
        // Touch slop in pixels for this device; a move must exceed it before it counts as a drag.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public final void setMax(int max) {
        // Zero or negative values fall back to 100.
        this.max = max > 0 ? max : 100;
        invalidate();
    }

    public final void setOnSeekListener(ItemClickListener listener) {
        this.listener = listener;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * Maps the touch x to a value. With width 220 and thumbWidth 20, trackLength is 200, so x =
     * 110 gives (110 - 10) / 200 * 100 = 50. Any x at or below 10 gives 0, and any x at or above
     * 210 gives max.
     */
    private void updateProgressFromTouch(MotionEvent event) {
        float x = event.getX();
        int progress = 0;
        if (x <= thumbWidth / 2) {
            progress = 0;
        } else if (x >= getWidth() - thumbWidth / 2) {
            progress = max;
        } else {
            progress = (int) ((x - thumbWidth / 2 + 0f) / trackLength * max);
        }
        // The listener runs only on a real change; setProgress never calls it.
        if (this.progress != progress) {
            this.progress = progress;
            if (listener != null) {
                listener.onItemClick(this, progress);
            }
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Passes pressed and other view states on so the thumb can show a pressed look while
        // dragging.
        if (thumb != null && thumb.isStateful()) {
            thumb.setState(getDrawableState());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        trackDrawable.setBounds(trackBounds);
        trackDrawable.draw(canvas);
        // With progress 50, max 100 and trackLength 200, left is 100 and the thumb spans 100 to
        // 120.
        int left = (int) (trackLength * ((progress + 0f) / max));
        thumbBounds.left = left;
        thumbBounds.right = left + thumbWidth;

        canvas.save();
        // Clipping at the thumb's center shows the progress drawable only to its left, while it
        // keeps the full track bounds.
        canvas.clipRect(0, 0, thumbBounds.right - thumbWidth / 2, getHeight());
        progressDrawable.setBounds(trackBounds);
        progressDrawable.draw(canvas);
        canvas.restore();
        thumb.setBounds(thumbBounds);
        thumb.draw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int height = getHeight();
        int width = getWidth();
        int trackHeight = trackDrawable.getIntrinsicHeight();
        // The track is inset by trackPadding on both sides and centered vertically.
        trackBounds.set(trackPadding, (height - trackHeight) / 2, width - trackPadding, height
                - (height - trackHeight) / 2);
        int thumb_h = thumb.getIntrinsicHeight();
        thumbBounds.set(0, (height - thumb_h) / 2, thumbWidth, height - (height - thumb_h) / 2);
        // The thumb's left edge moves from 0 to trackLength, so its right edge reaches the view's
        // width at max.
        trackLength = width - thumbWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height spec is ignored; the view is exactly as tall as its tallest drawable.
        int h = Math.max(thumb.getIntrinsicHeight(), trackDrawable.getIntrinsicHeight());
        int width = getMeasuredWidth();
        setMeasuredDimension(width, h);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled()) {
            int action = event.getAction();
            float x = event.getX();
            if (action == MotionEvent.ACTION_DOWN) {
                downX = x;
                // Each new gesture starts as a possible tap until it moves past the slop.
                dragging = false;
            } else if (action == MotionEvent.ACTION_MOVE) {
                if (dragging) {
                    // 直接更新
                    updateProgressFromTouch(event);
                } else {
                    if (Math.abs(x - downX) > touchSlop) {
                        dragging = true;
                        // 按下
                        setPressed(true);
                        if (thumb != null) {
                            invalidate(thumb.getBounds());
                        }
                        updateProgressFromTouch(event);
                        if (getParent() != null) {
                            // Once dragging, the parent is told not to intercept, so a scrolling
                            // container cannot take over the gesture.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                    }
                }
                invalidate();
            } else if (action == MotionEvent.ACTION_UP) {
                if (dragging) {
                    updateProgressFromTouch(event);
                    // 取消按下
                    setPressed(false);
                } else {
                    // A tap with no drag still moves progress to where the finger lifted.
                    updateProgressFromTouch(event);
                }
                invalidate();
            } else if (action == MotionEvent.ACTION_CANCEL) {
                if (dragging) {
                    // 结束滑动
                    setPressed(false);
                }
                invalidate();
            }
            // Consumes every event while enabled; a disabled bar returns false for all of them.
            return true;
        }
        return false;
    }
}
