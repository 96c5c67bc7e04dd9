/*
 * Styles a RadioGroup as a segmented control once inflation finishes. onFinishInflate gives every
 * child button a state-based background and text color through styleButton. It uses left, middle
 * and right shape drawables, or a default pair for a single child. Negative right margins make
 * neighbors overlap by one divider width so their borders merge. drawChild then paints a white
 * 20x10 px triangle at the bottom center of the checked child. Colors are read from attributes
 * only in the two-argument constructor; the one-argument constructor leaves them 0, which is
 * transparent.
 */
package com.alnevio.u51.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;

import com.alnevio.u51.R;
import com.alnevio.u51.StyleableAttrs;

public class SegmentedGroup extends RadioGroup {
    // 填充色
    private int fillColor;
    // 按下/选中颜色
    private int checkedColor;
    // 文字色
    private int textColor;
    // 边框宽度
    private int dividerWidth = 1;

    /**
     * White fill paint for the triangle under the checked button.
     */
    private Paint trianglePaint;

    public SegmentedGroup(Context context) {
        super(context);
        // Replaces the default of 1 with 1dp in pixels, truncated: 2 at density 2, and 1 at
        // density 1.5.
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        trianglePaint = new Paint();
        trianglePaint.setColor(Color.WHITE);
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.FILL);
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.SegmentedGroup);
        fillColor = a.getColor(0, Color.TRANSPARENT);
        checkedColor = a.getColor(1, Color.TRANSPARENT);
        textColor = a.getColor(2, Color.TRANSPARENT);
        a.recycle();
        dividerWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context.getResources().getDisplayMetrics());
        // Both constructors create trianglePaint, and drawChild needs it.
        trianglePaint = new Paint();
        trianglePaint.setColor(Color.WHITE);
        trianglePaint.setAntiAlias(true);
        trianglePaint.setStyle(Paint.Style.FILL);
    }

    @TargetApi(16)
    private void styleButton(View button, int selectedBackground, int unselectedBackground) {
        // ColorStateList uses the first row that matches, so pressed, and therefore GRAY, wins
        // over any checked state.
        int[][] states = new int[][] { new int[] { android.R.attr.state_pressed },
                new int[] { -android.R.attr.state_pressed, -android.R.attr.state_checked },
                new int[] { -android.R.attr.state_pressed, android.R.attr.state_checked },
                new int[] { -android.R.attr.state_pressed, -android.R.attr.state_checked }, };
        int[] colors = new int[] { Color.GRAY, fillColor,
                checkedColor, textColor };

        ColorStateList colorStateList = new ColorStateList(states, colors);
        ((Button) button).setTextColor(colorStateList);
        // mutate gives this button its own drawable state, so the color changes below do not reach
        // other users of the same resource.
        Drawable checked = getResources().getDrawable(selectedBackground).mutate();
        // The casts below require shape (GradientDrawable) resources. Checked gets a solid
        // fillColor, and unchecked gets a fillColor border dividerWidth wide.
        Drawable unchecked = getResources().getDrawable(unselectedBackground).mutate();

        ((GradientDrawable) checked).setColor(fillColor);
        ((GradientDrawable) unchecked).setStroke(dividerWidth, fillColor);
        StateListDrawable sld = new StateListDrawable();
        // Matching is first-fit: an idle unchecked button shows unchecked, and a button that is
        // checked or pressed shows checked.
        sld.addState(new int[] { -android.R.attr.state_checked, -android.R.attr.state_pressed },
                unchecked);
        sld.addState(new int[] { android.R.attr.state_checked }, checked);
        sld.addState(new int[] { android.R.attr.state_pressed }, checked);
        // setBackground exists only from API 16; older versions fall back to
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            button.setBackground(sld);
        } else {
            button.setBackgroundDrawable(sld);
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean more = super.drawChild(canvas, child, drawingTime);
        // The child is matched to the checked button by view id.
        boolean drawDownSign = getCheckedRadioButtonId() == child.getId();
        if (drawDownSign) {
            int w = child.getWidth();
            int h = child.getHeight();
            // The triangle is 20 px wide and 10 px tall, so smaller children are skipped. For a
            // child at left 100 with width 80, the points are (130,h), (140,h-10) and (150,h),
            // where h is the child's height.
            if (w > 20 && h > 10) {
                Path triangle = new Path();
                triangle.moveTo(child.getLeft() + w / 2 - 10, h);
                triangle.lineTo(child.getLeft() + w / 2, h - 10);
                triangle.lineTo(child.getLeft() + w / 2 + 10, h);
                triangle.close();
                canvas.drawPath(triangle, trianglePaint);
            }
        }
        return more;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final int count = super.getChildCount();
        if (count > 1) {
            View v = getChildAt(0);
            RadioGroup.LayoutParams old = (RadioGroup.LayoutParams) v.getLayoutParams();
            // Only width, height and weight carry over into the new params; the margins are set
            // fresh.
            LayoutParams updated = new LayoutParams(old.width, old.height, old.weight);
            // A negative right margin pulls the next button left by one divider width, so the two
            // borders overlap.
            updated.setMargins(0, 0, -dividerWidth, 0);
            v.setLayoutParams(updated);
            styleButton(getChildAt(0), R.drawable.radio_checked_left, R.drawable.radio_unchecked_left);
            // The last child is styled here as a middle segment and then restyled as the right
            // segment below. It keeps a zero margin because nothing follows it.
            for (int i = 1; i < count; i++) {
                styleButton(getChildAt(i), R.drawable.radio_checked_middle,
                        R.drawable.radio_unchecked_middle);
                View v1 = getChildAt(i);
                RadioGroup.LayoutParams old2 = (RadioGroup.LayoutParams) v1.getLayoutParams();
                LayoutParams updated2 = new LayoutParams(old2.width, old2.height, old2.weight);
                updated2.setMargins(0, 0, (i == count - 1 ? 0 : -dividerWidth), 0);
                v1.setLayoutParams(updated2);
            }
            styleButton(getChildAt(count - 1), R.drawable.radio_checked_right,
                    R.drawable.radio_unchecked_right);
        } else if (count == 1) {
            View v = getChildAt(0);
            RadioGroup.LayoutParams old = (RadioGroup.LayoutParams) v.getLayoutParams();
            LayoutParams updated = new LayoutParams(old.width, old.height, old.weight);
            // A single button has no neighbor to overlap, so every margin is cleared.
            updated.setMargins(0, 0, 0, 0);
            v.setLayoutParams(updated);
            styleButton(getChildAt(0), R.drawable.radio_checked_default,
                    R.drawable.radio_unchecked_default);
        }
    }
}
