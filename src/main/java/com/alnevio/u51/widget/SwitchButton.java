/*
 * Draws a two-state slider from five bitmaps and drives its checked state by tap, drag or code.
 * The thumb centre thumbPos lives between minPos, the checked side, and maxPos, the unchecked
 * side; thumbX is that centre turned into a left edge for drawing. onTouchEvent drags the thumb,
 * then on release either treats the gesture as a click or animates toward the side the thumb is
 * on. animateToggle and stepAnimation move animX by velocity until an end is hit, then post a
 * CheckRunnable. setChecked moves the thumb at once and calls the stored listeners, guarded by
 * notifying against re-entry.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.alnevio.u51.R;
import com.alnevio.u51.StyleableAttrs;

public class SwitchButton extends CheckBox
{

    /** 底部图片 */
    private Bitmap bottomBitmap;

    /** 滑块按下图片 */
    private Bitmap pressedBitmap;

    /** 滑块未按下图片 */
    private Bitmap unpressedBitmap;

    /** 当前滑块图片 */
    private Bitmap currentBitmap;

    /** 背景框图片 */
    private Bitmap frameBitmap;

    /**
     * Defines the visible shape and the view's size; bottomBitmap shows only where this mask has
     * pixels.
     */
    private Bitmap maskBitmap;

    /** 绘制滑块的画笔 */
    private Paint paint;

    /** 图片模式 */
    private PorterDuffXfermode xfermode;

    /**
     * Layer bounds for onDraw: one mask-sized box starting topOffset down.
     */
    private RectF bounds;

    /**
     * Set on each move: true while the thumb sits right of the midpoint toward maxPos. Read on
     * release to pick the side to animate to.
     */
    private boolean draggedToChecked;

    /**
     * Thumb centre x, kept within [minPos, maxPos].
     */
    float thumbPos;

    float minPos;

    float maxPos;

    float thumbWidth;

    /**
     * Left edge of the thumb images, kept equal to thumbPos minus half the thumb width.
     */
    float thumbX;

    private float viewWidth;

    private float viewHeight;

    private final int maxAlpha;

    private final float speedDp;

    private ClickRunnable clickTask;

    boolean animating;

    /**
     * Pixels per second: negative moves toward minPos, positive toward maxPos.
     */
    float velocity;

    float animX;

    private float speed;

    /**
     * Thumb centre when the finger went down; drags are measured from here.
     */
    private float pressStartPos;

    private float topOffset;

    private float touchDownX;

    private float touchDownY;

    private final float originOffset;

    private int touchSlop;

    private int pressTimeout;

    /**
     * Layer alpha: 255 when enabled, 127 when disabled.
     */
    private int drawAlpha = 255;

    private boolean checked = false;

    /**
     * True while listeners run, so a setChecked call from inside a listener changes state without
     * notifying again.
     */
    private boolean notifying;

    private OnCheckedChangeListener onCheckedChangeListener;

    private OnCheckedChangeListener extraCheckedListener;

    private ViewParent parent;

    public SwitchButton(Context context, AttributeSet attrs)
    {
        this(context, attrs, android.R.attr.checkboxStyle);
        initResources(context, attrs);
    }

    public SwitchButton(Context context, AttributeSet attrs, int i)
    {
        super(context, attrs, i);
        maxAlpha = 255;
        speedDp = 350.0f;
        originOffset = 0.0F;
        initResources(context, attrs);
    }

    /**
     * Converts a thumb centre to its left edge: with thumbWidth 40, centre 80 gives 60.
     */
    private float centerThumb(float f)
    {
        return f - thumbWidth / 2.0F;
    }

    private void initResources(Context context, AttributeSet attrs)
    {
        paint = new Paint();
        paint.setColor(-1);
        Resources resources = context.getResources();
        // A release counts as a tap only within the pressed-state duration plus the tap timeout.
        pressTimeout =
                ViewConfiguration.getPressedStateDuration()
                        + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        try
        {
            BitmapDrawable bitmapdrawable;
            BitmapDrawable bitmapdrawable1;
            BitmapDrawable bitmapdrawable2;
            BitmapDrawable bitmapdrawable3;
            BitmapDrawable bitmapdrawable4;
            TypedArray typedarray =
                            context.obtainStyledAttributes(attrs,
                                    StyleableAttrs.SwitchButton);
            // Attribute order is 0 bottom, 4 pressed, 3 unpressed, 1 frame, 2 mask. If any one is
            // missing, all five fall back to the built-in drawables together, so custom and
            // default images are never mixed.
            bitmapdrawable = (BitmapDrawable) typedarray.getDrawable(0);
            bitmapdrawable1 = (BitmapDrawable) typedarray.getDrawable(4);
            bitmapdrawable2 = (BitmapDrawable) typedarray.getDrawable(3);
            bitmapdrawable3 = (BitmapDrawable) typedarray.getDrawable(1);
            bitmapdrawable4 = (BitmapDrawable) typedarray.getDrawable(2);
            if (bitmapdrawable == null || bitmapdrawable2 == null
                || bitmapdrawable1 == null || bitmapdrawable3 == null || bitmapdrawable4 == null)
            {
                bitmapdrawable =
                        (BitmapDrawable) resources
                                .getDrawable(R.drawable.bottom);
                bitmapdrawable1 =
                        (BitmapDrawable) resources
                                .getDrawable(R.drawable.btn_pressed);
                bitmapdrawable2 =
                        (BitmapDrawable) resources
                                .getDrawable(R.drawable.btn_unpressed);
                bitmapdrawable3 =
                        (BitmapDrawable) resources.getDrawable(R.drawable.frame);
                bitmapdrawable4 =
                        (BitmapDrawable) resources.getDrawable(R.drawable.mask);
            }
            typedarray.recycle();
            bottomBitmap = bitmapdrawable.getBitmap();
            pressedBitmap = bitmapdrawable1.getBitmap();
            unpressedBitmap = bitmapdrawable2.getBitmap();
            frameBitmap = bitmapdrawable3.getBitmap();
            maskBitmap = bitmapdrawable4.getBitmap();
        }
        catch (Exception exception)
        {
            // A drawable that is not a BitmapDrawable fails the cast and lands here, where the
            // same built-in images are decoded directly.
            exception.printStackTrace();
            bottomBitmap = BitmapFactory.decodeResource(resources,
                            R.drawable.bottom);
            pressedBitmap = BitmapFactory.decodeResource(resources,
                            R.drawable.btn_pressed);
            unpressedBitmap = BitmapFactory.decodeResource(resources,
                            R.drawable.btn_unpressed);
            frameBitmap = BitmapFactory.decodeResource(resources,
                            R.drawable.frame);
            maskBitmap = BitmapFactory.decodeResource(resources, R.drawable.mask);
        }
        // Sizes come from the bitmaps, not from layout: the thumb width from the pressed image and
        // the view size from the mask.
        currentBitmap = unpressedBitmap;
        thumbWidth = pressedBitmap.getWidth();
        viewWidth = maskBitmap.getWidth();
        viewHeight = maskBitmap.getHeight();
        // With a mask 100 wide and a thumb 40 wide, minPos is 20 and maxPos is 80. A checked
        // switch puts the thumb centre at minPos.
        minPos = thumbWidth / 2.0F;
        maxPos = (viewWidth - thumbWidth / 2.0F);
        thumbPos = (checked ? minPos : maxPos);
        thumbX = centerThumb(thumbPos);

        float f = getResources().getDisplayMetrics().density;
        // speed is 350 dp per second in pixels, rounded; density 2 gives 700.
        speed = (int) (0.5F + 350F * f);
        // A factor of 0 makes this 0, so the images are drawn from the top edge.
        topOffset = (int) (0.5F + f * 0.0F);
        bounds = new RectF(0.0F, topOffset, maskBitmap.getWidth(), topOffset + maskBitmap.getHeight());
        // SRC_IN keeps source pixels only where the layer already has pixels, which is how the
        // mask clips bottomBitmap in onDraw.
        xfermode = new PorterDuffXfermode(android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * 推进一帧滑动动画, 到达端点时结束动画
     */
    static void stepAnimation(SwitchButton button)
    {
        // Each step advances 16 ms of motion: velocity -700 moves the thumb 11.2 px left.
        button.animX += button.velocity * 16.0F / 1000.0F;
        // Reaching or passing an end clamps there, stops animating and schedules a CheckRunnable
        // whose flag is true at minPos, the checked side.
        if (button.animX <= button.minPos)
        {
            button.animating = false;
            button.animX = button.minPos;
            button.scheduleAnimation(true);
        }
        else if (button.animX >= button.maxPos)
        {
            button.animating = false;
            button.animX = button.maxPos;
            button.scheduleAnimation(false);
        }
        button.thumbPos = button.animX;
        button.thumbX = button.centerThumb(button.thumbPos);
        button.invalidate();
    }

    final void scheduleAnimation(boolean flag)
    {
        // The CheckRunnable runs 10 ms later from the view's message queue, not inside the current
        // step.
        postDelayed(new CheckRunnable(this, flag), 10L);
    }

    private void animateToggle(boolean flag)
    {
        // flag true heads for minPos with negative velocity; false heads for maxPos.
        animating = true;
        float f = 0;
        if (flag)
            f = -speed;
        else
            f = speed;
        velocity = f;
        // The animation starts from the current thumb centre, and the first step below runs
        // immediately on the calling thread.
        animX = thumbPos;
        (new AnimationRunnable(this)).run();
    }

    public final void setCheckedNoCallback(boolean flag)
    {
        // Does the same thumb update as setChecked but calls no listener; an equal value does
        // nothing.
        if (checked != flag)
        {
            checked = flag;
            float f;
            if (checked)
                f = minPos;
            else
                f = maxPos;
            thumbPos = f;
            thumbX = centerThumb(thumbPos);
            invalidate();
        }
    }

    @Override
    public boolean isChecked()
    {
        // Reports the flag kept by this class.
        return checked;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        // Everything is drawn into one layer at drawAlpha, so the disabled state fades the whole
        // switch evenly. Order matters: the mask goes first so the SRC_IN bottom image lands only
        // inside it. The mode is then cleared so the frame and thumb draw normally on top.
        canvas.saveLayerAlpha(bounds, drawAlpha, 31);
        canvas.drawBitmap(maskBitmap, 0.0F, topOffset, paint);
        paint.setXfermode(xfermode);
        canvas.drawBitmap(bottomBitmap, thumbX, topOffset, paint);
        paint.setXfermode(null);
        canvas.drawBitmap(frameBitmap, 0.0F, topOffset, paint);
        canvas.drawBitmap(currentBitmap, thumbX, topOffset, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int width, int height)
    {
        // Ignores the parent's measure specs and always takes the mask's size, plus topOffset
        // above and below.
        setMeasuredDimension((int) viewWidth, (int) (2F * topOffset + viewHeight));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean flag;
        flag = true;
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // Distances are measured from the last down point and are used only on release, to tell a
        // tap from a drag.
        float deltaX = Math.abs(x - touchDownX);
        float deltaY = Math.abs(y - touchDownY);
        switch (action)
        {
            default:
                break;
            // ACTION_MOVE: the thumb follows the finger from where it was at down, clamped. For an
            // unchecked switch, pressStartPos 80 and a 45 px move left give 35.
            case 2:
                event.getEventTime();
                event.getDownTime();
                thumbPos = (pressStartPos + event.getX() - touchDownX);
                if (thumbPos >= maxPos)
                    thumbPos = maxPos;
                if (thumbPos <= minPos)
                    thumbPos = minPos;
                // The flag turns false at or before the midpoint of minPos and maxPos. With 20 and
                // 80, that is 50.
                if (thumbPos <= minPos + (maxPos - minPos) / 2.0F)
                    flag = false;
                draggedToChecked = flag;
                thumbX = centerThumb(thumbPos);
                break;
            // ACTION_UP: restores the normal thumb image, then decides between click and drag.
            case 1:
                currentBitmap = unpressedBitmap;
                float duration = event.getEventTime() - event.getDownTime();
                // Under the slop on both axes and within pressTimeout counts as a tap. The click
                // is posted to run after this event, and is performed directly only if posting
                // fails.
                if (deltaY < (float) touchSlop && deltaX < (float) touchSlop
                        && duration < (float) pressTimeout)
                {
                    if (clickTask == null)
                        clickTask = new ClickRunnable(this);
                    if (!post(clickTask))
                        performClick();
                }
                else
                {
                    // A drag ending right of the midpoint animates to maxPos; otherwise it
                    // animates to minPos.
                    if (draggedToChecked)
                        flag = false;
                    animateToggle(flag);
                }
                break;
            // ACTION_DOWN: stops parents from intercepting the rest of the gesture and anchors the
            // drag at the end that matches the current state.
            case 0:
                parent = getParent();
                if (parent != null)
                    parent.requestDisallowInterceptTouchEvent(true);
                touchDownX = x;
                touchDownY = y;
                currentBitmap = pressedBitmap;
                if (checked)
                    pressStartPos = minPos;
                else
                    pressStartPos = maxPos;
                break;
        }
        invalidate();
        // The gesture is processed even when disabled, but the false return then means later
        // events of that gesture are not delivered here.
        return isEnabled();
    }

    @Override
    public boolean performClick()
    {
        boolean flag;
        if (!checked)
            flag = true;
        else
            flag = false;
        // Flips by animation toward the opposite end rather than by setting checked directly, and
        // reports the click as handled.
        animateToggle(flag);
        return true;
    }

    @Override
    public void setChecked(boolean flag)
    {
        // An equal value returns without moving the thumb or notifying.
        if (checked != flag)
        {
            checked = flag;
            float f;
            if (checked)
                f = minPos;
            else
                f = maxPos;
            thumbPos = f;
            thumbX = centerThumb(thumbPos);
            invalidate();
            if (!notifying)
            {
                notifying = true;
                if (onCheckedChangeListener != null)
                    onCheckedChangeListener.onCheckedChanged(this, checked);
                if (extraCheckedListener != null)
                    extraCheckedListener.onCheckedChanged(this, checked);
                notifying = false;
            }
        }
    }

    @Override
    public void setEnabled(boolean flag)
    {
        int k;
        if (flag)
            k = maxAlpha;
        else
            k = maxAlpha / 2;
        // maxAlpha / 2 is integer division, giving 127.
        drawAlpha = k;
        super.setEnabled(flag);
    }

    @Override
    public void setOnCheckedChangeListener(
            OnCheckedChangeListener onCheckedChangeListener)
    {
        // Keeps the listener in this class and does not pass it to CheckBox; setChecked calls it.
        this.onCheckedChangeListener = onCheckedChangeListener;
    }

    @Override
    public void toggle()
    {
        // Goes through setChecked, so the thumb jumps without animation and the listeners fire.
        if (!checked)
        {
            setChecked(true);
            return;
        }
        setChecked(false);
    }


}
