/*
 * Draws a donut pie chart from proportional data and lets the user spin it by dragging around the
 * centre. Angles are in degrees, clockwise from 12 o'clock. onDraw rotates the canvas by rotation,
 * and indexForAngle undoes that rotation to map a screen angle back to a slice. On release, the
 * slice at 180 degrees (the bottom) is chosen, and selectSlice turns it to sit centred there
 * through PieRotateAnimation. Dragging works only after setData was called with animate true.
 */
package com.alnevio.u51.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ListView;
import android.widget.ScrollView;

import com.alnevio.u51.R;

public class BillPieChartView extends View {
    float diameter;
    
    private float centerX;
    private float centerY;
    
    private RectF bounds;
    private float innerRadius;
    
    // 旋转偏移角度(顺时针)
    float rotation;
    
    private Paint paint = new Paint();
    
    // 饼图切片颜色
    private int[] colors;
    
    PieSelectListener sliceListener;
    
    /**
     * The sweep of each slice in degrees, in data order, summing to 360; null means no data and
     * draws a grey ring.
     */
    private float[] sliceAngles;
    
    /**
     * Set when a press starts inside the hole; drags that start there do not rotate the chart.
     */
    private boolean centerTouched = false;
    
    private GestureDetector gestureDetector;
    
    private GestureDetector.SimpleOnGestureListener gestureListener = new PieTapListener(this);
    
    // 锁定饼图
    boolean locked;
    
    // 选中的块位置
    int selectedIndex = 0;
    
    /**
     * Copy of setData's animate flag; when it is false, onTouchEvent hands every touch to View.
     */
    private boolean centeredStart = false;
    
    private float lastTouchX;
    private float lastTouchY;
    /**
     * True once a scrolling parent has been asked not to intercept, so the walk up the tree runs
     * once per gesture; cleared on up or cancel.
     */
    private boolean parentIntercepting = false;

    public BillPieChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources res = context.getResources();
        this.colors = new int[12];
        this.colors[0] = res.getColor(R.color.consume_category_color1);
        this.colors[1] = res.getColor(R.color.consume_category_color2);
        this.colors[2] = res.getColor(R.color.consume_category_color3);
        this.colors[3] = res.getColor(R.color.consume_category_color4);
        this.colors[4] = res.getColor(R.color.consume_category_color5);
        this.colors[5] = res.getColor(R.color.consume_category_color6);
        this.colors[6] = res.getColor(R.color.consume_category_color7);
        this.colors[7] = res.getColor(R.color.consume_category_color8);
        this.colors[8] = res.getColor(R.color.consume_category_color9);
        this.colors[9] = res.getColor(R.color.consume_category_color10);
        this.colors[10] = res.getColor(R.color.consume_category_color11);
        this.colors[11] = res.getColor(R.color.consume_category_color12);
        
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true); 
        
        this.bounds = new RectF();
        this.gestureDetector = new GestureDetector(getContext(), gestureListener);
    }

    final double distanceFromCenter(float x, float y) {
        return Math.sqrt(((x - centerX) * (x - centerX)) + ((y - centerY) * (y - centerY)));
    }

    private int indexForAngle(double angle) {
        double a = 0;
        double b = sliceAngles[0];
        int i = 0;

        // Subtracting rotation turns a screen angle into an angle on the unrotated pie, and one
        // wrap brings it back into 0 to 360: 30 with rotation 90 gives -60, then 300.
        double angleVal = angle - rotation;

        if (angleVal > 360) {
            angleVal = angleVal - 360;
        }
        if (angleVal < 0) {
            angleVal = angleVal + 360;
        }

        // Slice i covers [a, b) along the running totals. With sweeps 90 and 270 and angle 180,
        // slice 0 covers 0 to 90, so the loop moves on to 90 to 360 and returns 1; an angle that
        // matches nothing returns the last index.
        while (i < sliceAngles.length - 1 && !((angleVal >= a) && (angleVal < b))) {
            a += sliceAngles[i];
            b += sliceAngles[i + 1];
            i++;
        }
        return i;
    }

    final double angleOf(float x, float y) {
        float xDiff = x - this.centerX;
        float yDiff = y - this.centerY;

        double degree = 0d;
        // Screen y grows downward, so up is 0, right 90, down 180 and left 270. A point on the
        // centre row is handled apart, which avoids 0/0 at the centre itself; the centre reads as
        // 90. When xDiff is 0 the division gives infinity and atan gives 90.
        if (yDiff == 0) {
            degree = (xDiff >= 0) ? 90 : 270;
        } else {
            double arc = Math.atan(Math.abs(yDiff / xDiff)) * 180 / Math.PI;
            if (yDiff < 0) {
                // The four quadrants: above-right is 90 - arc (xDiff 10 and yDiff -10 give arc 45
                // and angle 45), above-left 270 + arc, below-right 90 + arc, below-left 270 - arc.
                degree = (xDiff >= 0) ? 90 - arc : 270 + arc;
            } else {
                degree = (xDiff >= 0) ? 90 + arc : 270 - arc;
            }
        }
        return degree;
    }

    /**
     * 触点所在的块位置
     */
    final int indexAtPoint(float x, float y) {
        double angle = angleOf(x, y);
        String angleLog = "angle = " + angle;
        return indexForAngle(angle);
    }

    /**
     * 选取饼图的块
     */
    public final void selectSlice(int mSelectedIndex) {
        Animation currentAnimation = getAnimation();
        if (currentAnimation != null && !currentAnimation.hasEnded()) {
            currentAnimation.cancel();
        }

        // Any running spin is cancelled and detached so the new one starts from the current
        // rotation.
        clearAnimation();

        // The aim is to put the slice's middle at 180 degrees: with sweeps 90 and 270 and index 1,
        // 180 - 90 - 135 = -45, which wraps to 315.
        float startAngle = 0;
        for (int i = 0; i < mSelectedIndex; i++) {
            startAngle += sliceAngles[i];
        }

        // 中心点角度
        float centerAngle = 180 - startAngle - sliceAngles[mSelectedIndex] / 2;
        if (centerAngle < 0) {
            centerAngle += 360;
        }

        String angleLog = "selCenterAngle = " + centerAngle;

        // Subtracting the current rotation leaves the turn still needed, and values above 180
        // become negative: 315 with rotation 0 becomes -45, a 45 degree anticlockwise turn.
        centerAngle -= rotation;
        if (centerAngle > 180) {
            centerAngle = -(360 - centerAngle);
        } else if (centerAngle < -270) {
            centerAngle += 360;
        }

        PieRotateAnimation rotateAnimation = new PieRotateAnimation(this, centerAngle, rotation, mSelectedIndex);
        rotateAnimation.setDuration(300);
        startAnimation(rotateAnimation);

        invalidate();
    }
    
    /**
     * 设置监听器
     */
    public final void setSliceListener(PieSelectListener listener) {
        sliceListener = listener;
    }
    
    /**
     * 设置数据
     */
    public final void setData(double[] data, boolean animate) {
        this.centeredStart = animate;
        if (data == null || data.length == 0) {
            this.sliceAngles = null;
            invalidate();
            return;
        }

        this.sliceAngles = new float[data.length];

        // 累加求和
        double sum = 0;
        for (int i=0;i<data.length;i++) {
            sum += data[i];
        }
        // 加起来为0, 则等于数据为空
        if (sum == 0) {
            // An all-zero sum is treated like empty data, which also keeps the division below from
            // dividing by zero.
            this.sliceAngles = null;
            invalidate();
            return;
        }

        for (int i = 0; i < data.length; i++) {
            // Each sweep is that value's share of the total: data 1 and 3 give 90 and 270 degrees.
            sliceAngles[i] = (float) (((data[i]) / sum) * 360);
        }

        if (animate) {
            // With animate, slice 0 starts centred at the bottom: a first sweep of 90 gives
            // rotation 135, so the slice spans 135 to 225.
            rotation = 180 - sliceAngles[0] / 2;
        } else {
            rotation = 0;
        }

        selectedIndex = 0;
        invalidate();
    }
    
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 数据为空, 则绘制灰色
        if (this.sliceAngles == null) {
            paint.setColor(Color.LTGRAY);
            canvas.drawArc(bounds,
                    0,
                    360,
                    true,
                    paint);

            // 绘制内部圈
            paint.setColor(getResources().getColor(android.R.color.white));
            canvas.drawCircle(centerX,
                    centerY,
                    innerRadius,
                    paint);
        } else {
            canvas.save();
            
            // 按偏移角度旋转
            canvas.rotate(rotation, centerX, centerY);
            
            // 开始角度(12点方向)
            float startAngle = -90f;
            // A start of -90 in drawArc is 12 o'clock, the same zero angleOf uses; colours repeat
            // every 12 slices.
            for (int i = 0; i < sliceAngles.length; i++) {
                paint.setColor(colors[i % colors.length]);
                canvas.drawArc(bounds,
                        startAngle,
                        sliceAngles[i],
                        true,
                        paint);
                startAngle += sliceAngles[i];
            }
            
            canvas.restore();
            // 绘制内部圈
            paint.setColor(getResources().getColor(android.R.color.white));
            canvas.drawCircle(centerX,
                    centerY,
                    innerRadius,
                    paint);
        }
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int min = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(min, min);
    }

    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
         final int width = getWidth();
        final int height = getHeight();
        diameter = Math.min(width, height);
        // Integer division happens before the conversion to float, so an odd width of 301 puts the
        // centre at 150.
        centerX = width / 2;
        centerY = height / 2;
        bounds.left = centerX - diameter / 2;
        bounds.top = centerY - diameter / 2;
        bounds.right = centerX + diameter / 2;
        bounds.bottom = centerY + diameter / 2;
        innerRadius = diameter / 4;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean eventStatus = true;
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // Reset before the early returns so that an inactive or locked gesture still clears
            // the flag.
            parentIntercepting = false;
        }
        if (!centeredStart) {
            return super.onTouchEvent(ev);
        }

        // 动画中or数据为空
        if(locked || sliceAngles == null || sliceAngles.length == 0) {
            return true;
        }

        // The GestureDetector sees every event first; anything PieTapListener consumes skips the
        // drag handling below.
        if (this.gestureDetector.onTouchEvent(ev)) {
            eventStatus = true;
        } else {
            final int action = ev.getAction();
            final float x = ev.getX();
            final float y = ev.getY();

            if (action == MotionEvent.ACTION_DOWN) {
                lastTouchX = x;
                lastTouchY = y;
                if (distanceFromCenter(x, y) < innerRadius) {
                    centerTouched = true;
                }

                // 父控件不拦截
                if (centeredStart && parentIntercepting != true) {
                    View target = this;
                    while (target.getParent() instanceof View) {
                        if (target.getParent() instanceof ListView
                                || target.getParent() instanceof ScrollView
                                || target.getParent() instanceof ViewPager) {
                            target.getParent()
                                    .requestDisallowInterceptTouchEvent(true);
                            String interceptLog = "request intercept : "
                                    + true;
                            parentIntercepting = true;
                            break;
                        }
                        target = (View) target.getParent();
                    }
                }
                eventStatus = true;

            } else if (action == MotionEvent.ACTION_MOVE) {
                if (centerTouched) {
                    // 未触碰饼图, 不做处理
                    eventStatus = true;
                } else {
                    // A zero lastTouchX counts as having no previous point, so this move only
                    // records the position.
                    if (lastTouchX == 0) {
                        lastTouchX = x;
                        lastTouchY = y;
                        eventStatus = true;
                    } else {
                        double za = angleOf(lastTouchX, lastTouchY);
                        double zb = angleOf(x, y);

                        String angleLog = "last angle : " + za + ", new angle : "
                                + zb;

                        // The change in finger angle turns the pie the same way. Crossing 12
                        // o'clock causes a large jump that the wrap absorbs: with rotation 100, a
                        // move from 350 to 10 degrees adds -340, which gives -240 and then 120,
                        // the same as adding 20.
                        rotation += (zb - za);

                        if (rotation >= 360) {
                            rotation = rotation % 360;
                        } else if (rotation < 0) {
                            rotation = 360 + rotation;
                        }

                        lastTouchX = x;
                        lastTouchY = y;

                        invalidate();

                        eventStatus = true;
                    }
                }
            } else if (action == MotionEvent.ACTION_UP) {
                centerTouched = false;
                double act = 180;
                // Picks whichever slice sits at the bottom (180 degrees) and animates it to centre
                // there.
                int index = indexForAngle(act);
                selectSlice(index);

                eventStatus = true;
            }
        }
        return eventStatus;
    }
}
