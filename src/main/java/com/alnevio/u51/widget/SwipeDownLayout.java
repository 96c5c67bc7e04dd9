/*
 * Lets a content child be dragged left to an open position or pulled down, then animates it to
 * rest with a bounce. onFinishInflate looks up four children by IDs read from XML attributes.
 * onInterceptTouchEvent claims a gesture only when enableSwipe has set canSwipe and a down lands
 * inside touchRect. onTouchEvent then picks a direction once movement passes the touch slop.
 * Horizontal drags keep horizontalOffset within [-slideDistance, 0] and scale the background and
 * foreground through updateShadowAlpha; vertical drags keep verticalOffset within [0,
 * maxTranslationY]. On release, ObjectAnimators carry the content open, closed or back to the top,
 * over a time set by the distance left.
 */
package com.alnevio.u51.widget;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.animation.BounceInterpolator;
import android.view.animation.Interpolator;
import android.widget.RelativeLayout;

import com.alnevio.u51.StyleableAttrs;

public class SwipeDownLayout extends RelativeLayout
{

    /** 背景View */
    View backgroundView;

    /** 前景View */
    View foregroundView;

    /** 主View */
    View contentView;

    /** 滑动提示箭头 */
    View hintView;

    /** 触发区域 */
    Rect touchRect = new Rect();

    /** 是否可以滑动 */
    boolean canSwipe = false;

    /** 是否开始触摸 */
    private boolean touching = false;

    /** 是否水平方向滑动 */
    private boolean horizontalSwipe = false;

    /** 是否垂直方向滑动 */
    private boolean verticalSwipe = false;

    /** 是否在做动画 */
    boolean animating = false;

    /** 主View是否展开 */
    boolean isExpanded = false;

    /** 水平滑动距离 */
    int slideDistance;

    /** 垂直滑动距离 */
    int maxTranslationY;

    /** 垂直平移距离 */
    float verticalOffset = 0;

    /** 水平平移距离 */
    float horizontalOffset = 0;

    /** 按下时的x坐标 */
    private float touchDownX;

    /** 按下时的y坐标 */
    private float touchDownY;

    /** 上次触摸事件的x坐标 */
    private float lastX;

    /** 上次触摸事件的y坐标 */
    private float lastY;

    /** 回弹差值器 */
    private Interpolator interpolator;

    /** 判定为滑动的最小距离 */
    private float touchSlop;

    /** 滑动回调 */
    SwipeCallback swipeListener;

    /** 布局监听器 */
    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new LayoutReadyListener(this);

    /** 主View的Id */
    private int firstViewId;

    /** 下方提示View的Id */
    private int secondViewId;

    /** 背景View的Id */
    private int thirdViewId;

    /** 前景View的Id */
    private int fourthViewId;


    /**
     * Reads the four child IDs, registers layoutListener on the view tree, and caches the bounce
     * interpolator and the platform touch slop used to tell a tap from a drag.
     */
    public SwipeDownLayout(final Context context, final AttributeSet attrs)
    {
        super(context, attrs);
        // 取出自定义属性值
        TypedArray a =
                        context.obtainStyledAttributes(attrs,
                                StyleableAttrs.SwipeDownLayout);
        // Attribute indices 0 to 3 hold the content, hint, background and foreground IDs in that
        // order. An absent attribute yields 0, and onFinishInflate throws if the lookup then finds
        // no child.
        firstViewId = a.getResourceId(0, 0);
        secondViewId = a.getResourceId(1, 0);
        thirdViewId = a.getResourceId(2, 0);
        fourthViewId = a.getResourceId(3, 0);
        // The TypedArray goes back to the pool here and must not be read afterwards.
        a.recycle();
        // 布局变化监听
        getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // 回弹差值器
        interpolator = new BounceInterpolator();
        // The slop is scaled by screen density, and onTouchEvent needs a move larger than this on
        // an axis before it fixes a direction.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * 根据水平偏移比例更新背景与前景View
     */
    final void updateShadowAlpha()
    {
        // onTouchEvent holds horizontalOffset in [-slideDistance, 0], so the factor runs from 0
        // when closed to 1 when fully open. For example, slideDistance 200 and offset -50 give
        // 0.25, so both views scale to a quarter and the foreground shifts right by half the
        // content width.
        float alphaFactor = Math.abs(horizontalOffset / slideDistance);
        ViewHelper.setScaleX(backgroundView, alphaFactor);
        ViewHelper.setScaleY(backgroundView, alphaFactor);
        ViewHelper.setScaleX(foregroundView, alphaFactor);
        ViewHelper.setScaleY(foregroundView, alphaFactor);
        // 按比例水平平移前景View
        ViewHelper.setTranslationX(foregroundView, contentView.getWidth() * 2 * alphaFactor);
    }

    /**
     * 向下拖动视图
     */
    private void dragDown(float y)
    {
        // 垂直滑动距离
        verticalOffset = verticalOffset + (y - lastY);
        // The sum above is clamped to [0, maxTranslationY]. With max 300, offset 280 and a move of
        // +40, the result 320 becomes 300; an upward move past the top stops at 0. Callers update
        // lastY afterwards, not this method.
        verticalOffset = verticalOffset < 0 ? 0 : verticalOffset;
        verticalOffset = verticalOffset > maxTranslationY ? maxTranslationY : verticalOffset;
        ViewHelper.setTranslationY(contentView, verticalOffset);
    }

    /**
     * 标记为可以滑动
     */
    static boolean enableSwipe(SwipeDownLayout layout)
    {
        // Until this runs, canSwipe stays false and both touch handlers fall through to
        // RelativeLayout. The return value is always true.
        layout.canSwipe = true;
        return true;
    }

    /**
     * 设置监听
     */
    public final void setSwipeListener(SwipeCallback swipeListener)
    {
        this.swipeListener = swipeListener;
    }

    /**
     * 设置view属性
     */
    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // This runs after the XML children are added, so the IDs read in the constructor can be
        // resolved here. All four views are required.
        contentView = findViewById(firstViewId);
        hintView = findViewById(secondViewId);
        backgroundView = findViewById(thirdViewId);
        foregroundView = findViewById(fourthViewId);
        if (contentView == null || hintView == null ||
            backgroundView == null || foregroundView == null)
        {
            throw new IllegalArgumentException(
                    "");
        }
        // Starts the background at scale 0, the value updateShadowAlpha gives while closed, and
        // sets the foreground's horizontal scale to 0.
        ViewHelper.setScaleX(backgroundView, 0);
        ViewHelper.setScaleY(backgroundView, 0);
        ViewHelper.setScaleX(foregroundView, 0);
        ViewHelper.setScaleX(foregroundView, 0);
    }

    /**
     * 点击拦截方法
     */
    @Override
    public boolean onInterceptTouchEvent(final MotionEvent event)
    {
        // A disabled layout intercepts every event and its onTouchEvent consumes it, so no child
        // receives touches.
        if (!this.isEnabled())
        {
            return true;
        }

        // While swiping is off or an animation runs, interception is left to RelativeLayout, so
        // children get events normally.
        if (!canSwipe || animating)
        {
            return super.onInterceptTouchEvent(event);
        }
        // 触摸动作
        int action = event.getAction();
        // 当前x坐标
        float x = event.getX();
        // 当前y坐标
        float y = event.getY();
        // 按下动作
        if (action == MotionEvent.ACTION_DOWN)
        {
            // A new gesture clears all direction state and records the start point. touchDownX/Y
            // anchor the slop test, and lastX/Y anchor the per-move deltas.
            horizontalSwipe = false;
            verticalSwipe = false;
            touching = false;
            touchDownX = x;
            touchDownY = y;
            lastX = x;
            lastY = y;
            // 主View展开状态下
            if (isExpanded)
            {
                // 可触摸区域
                Rect touchArea = new Rect();
                // When open, the content sits translated left by slideDistance, so a copy of the
                // hit area is moved left by the same amount and touchRect itself is unchanged. For
                // example, 100..200 with slideDistance 150 becomes -50..50.
                touchArea.set(touchRect);
                touchArea.left -= slideDistance;
                touchArea.right -= slideDistance;
                // 当前点击区域在可触摸区域中
                if (touchArea.contains((int) x, (int) y))
                {
                    // 水平偏移距离为负滑动距离
                    horizontalOffset = -slideDistance;
                    // With the offset preset to the open position and the direction already fixed,
                    // a drag moves the content from where it sits and the slop test is skipped.
                    touching = true;
                    // 将水平滑动改为true
                    horizontalSwipe = true;
                    // 拦截事件
                    return true;
                }
            }
            // 主View未展开状态下
            else
            {
                // 当前点击区域在可触摸区域中
                if (touchRect.contains((int) x, (int) y))
                {
                    // When closed, the direction is still unknown; onTouchEvent decides it once
                    // the finger passes the slop.
                    touching = true;
                    // 拦截事件
                    return true;
                }
            }
        }
        // Only a down can be intercepted here. Once true is returned, the rest of the gesture goes
        // to onTouchEvent.
        return super.onInterceptTouchEvent(event);
    }

    /**
     * touch事件处理
     */
    @Override
    public boolean onTouchEvent(final MotionEvent event)
    {
        if (!this.isEnabled())
        {
            return true;
        }

        // touching is set only when this layout claimed the down, and a rightward start clears it.
        // After that, the rest of the gesture goes to RelativeLayout.
        if (!touching || !canSwipe || animating)
        {
            return super.onTouchEvent(event);
        }

        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        // 移动动作
        if (action == MotionEvent.ACTION_MOVE)
        {
            // 水平方向滑动
            if (horizontalSwipe)
            {
                // Adds the move since lastX and clamps to [-slideDistance, 0]: a rightward drag
                // cannot pass the closed position, and a leftward one stops fully open.
                horizontalOffset = horizontalOffset + (x - lastX);
                horizontalOffset = horizontalOffset > 0 ? 0 : horizontalOffset;
                horizontalOffset =
                        horizontalOffset < -slideDistance ? -slideDistance : horizontalOffset;
                ViewHelper.setTranslationX(contentView, horizontalOffset);
                // Keeps the background and foreground scale in step with the new offset.
                updateShadowAlpha();
                lastX = x;
                lastY = y;
            }
            // 垂直方向滑动
            else if (verticalSwipe)
            {
                dragDown(y);
                lastX = x;
                lastY = y;
            }
            // 未开始水平或垂直滑动
            else if (!isExpanded)
            {
                // 是否已确定滑动方向
                boolean swipeStarted = false;
                // 水平移动距离
                float distanceX = Math.abs(x - touchDownX);
                // 垂直移动距离
                float distanceY = Math.abs(y - touchDownY);
                // 水平方向做标记
                boolean flagX = distanceX > touchSlop;
                // 垂直方向做标记
                boolean flagY = distanceY > touchSlop;
                // 水平方向移动距离大于滑动距离，垂直方向不大于滑动距离
                if (flagX && !flagY)
                {
                    // 从右向左滑动
                    if (x < touchDownX)
                    {
                        horizontalSwipe = true;
                        swipeStarted = true;
                    }
                    // 从左向右滑动
                    else
                    {
                        // A rightward start gives up the gesture: later events go to
                        // RelativeLayout and no animation runs on release.
                        touching = false;
                    }
                }
                // 水平方向移动距离不大于滑动距离，垂直方向大于滑动距离
                else if (!flagX && flagY)
                {
                    // 垂直滑动
                    verticalSwipe = true;
                    swipeStarted = true;
                }
                // 水平、垂直方向移动距离都大于滑动距离
                else if (flagX)
                {
                    // When both axes pass the slop, the larger distance wins and a tie goes
                    // vertical. With slop 8, dx -20 and dy 12 give a left swipe, while dx 12 and
                    // dy 12 give vertical.
                    if (distanceX > distanceY)
                    {
                        // 从右向左滑动
                        if (x < touchDownX)
                        {
                            horizontalSwipe = true;
                            swipeStarted = true;
                        }
                        // 从左向右滑动
                        else
                        {
                            touching = false;
                        }
                    }
                    else
                    {
                        // 垂直滑动
                        verticalSwipe = true;
                        swipeStarted = true;
                    }
                }

                // The hint is hidden and its animation stopped as soon as a direction is fixed.
                if (swipeStarted)
                {
                    hintView.clearAnimation();
                    hintView.setVisibility(GONE);
                }
                // Positions are saved even while undecided, so the first tracked delta starts from
                // the last move rather than from the down point.
                lastX = x;
                lastY = y;
            }
            invalidate();
        }
        // 抬起动作
        else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
        {
            // Only a horizontal or vertical swipe animates; an undecided gesture ends with just a
            // redraw.
            if (horizontalSwipe)
            {
                // 水平平移从当前偏移回到0
                if (isExpanded)
                {
                    // 创建伸展动画
                    ObjectAnimator an = ObjectAnimator.ofFloat(
                                    contentView,
                                    "translationX",
                                    horizontalOffset, 0);
                    // 设置动画执行时长
                    an.setDuration((int) (Math.abs(horizontalOffset) / slideDistance * 1000.0F));
                    // 设置动画差值器
                    an.setInterpolator(interpolator);
                    // Duration is the share of slideDistance still to travel, times one second:
                    // offset -50 with slideDistance 200 gives 250 ms back to 0.
                    an.addListener(new SwipeCloseListener(this));
                    an.addUpdateListener(new SwipeOffsetUpdater(this));
                    an.start();
                }
                // 水平平移从当前偏移到负滑动距离
                else
                {
                    // 创建伸展动画
                    ObjectAnimator an = ObjectAnimator.ofFloat(
                                    contentView,
                                    "translationX",
                                    horizontalOffset, -slideDistance);
                    // 设置动画执行时长
                    an.setDuration((int) ((slideDistance - Math.abs(horizontalOffset)) / slideDistance * 1000.0F));
                    // 设置动画差值器
                    an.setInterpolator(interpolator);
                    // A swipe that starts while closed always ends open, however short the drag.
                    // Offset -50 with slideDistance 200 gives (200-50)/200 of a second, 750 ms.
                    an.addListener(new SwipeOpenListener(this));
                    an.addUpdateListener(new SwipeAlphaUpdater(this));
                    an.start();
                }
            }
            // 垂直平移从当前偏移回到0
            else if (verticalSwipe)
            {
                // Applies the final move first, so verticalOffset is the animation's start point.
                // verticalOffset 150 with maxTranslationY 300 gives 500 ms back to the top.
                dragDown(y);
                ObjectAnimator an = ObjectAnimator.ofFloat(
                                contentView,
                                "translationY",
                                verticalOffset, 0);
                int duration = (int) (verticalOffset / maxTranslationY * 1000.0F);
                an.setDuration(duration);
                an.setInterpolator(interpolator);
                // The listener receives the same duration the animator uses.
                an.addListener(new DelayedAnimListener(this, duration));
                an.addUpdateListener(new AlphaUpdater(this));
                an.start();
            }
            invalidate();
        }
        // Once a gesture is owned, every event is consumed, including the down that was
        // intercepted.
        return true;
    }
}
