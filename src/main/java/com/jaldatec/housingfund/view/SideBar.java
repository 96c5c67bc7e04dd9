/*
 * Vertical letter index drawn as text and driven by touch. Views taller than 300 px use the
 * 27-entry fullLetters and shorter ones the 7-entry shortLetters. dispatchTouchEvent and onDraw
 * both apply this test, so a touched index matches a drawn row. Touch maps the finger's y to an
 * index and reports a new letter to the listener and the hint view, and onDraw highlights
 * selectedIndex.
 */
package com.jaldatec.housingfund.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jaldatec.housingfund.Drawables;

public class SideBar extends View {

    public String[] fullLetters = {"A", "B", "C",
            "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S",
            "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public String[] shortLetters = {"A", "F", "J", "P", "T", "Z", "#"};

    public String[] displayLetters;

    private ValidationListener validationListener;

    /**
     * -1 means no letter is selected; ACTION_UP sets it back to this value.
     */
    private int selectedIndex = -1;

    private Paint paint = new Paint();

    private TextView letterTextView;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setHintView(TextView textview) {
        letterTextView = textview;
    }

    /**
     * 设置字母监听
     *
     * @param listener
     */
    public final void setOnLetterChangedListener(ValidationListener listener) {
        validationListener = listener;
    }

    /**
     * 点击事件
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();

        // 上次选中的字母
        int prevIndex = selectedIndex;
        ValidationListener listener = validationListener;
        // 获取当前被点击字母的索引
        String[] letters = getHeight() > 300 ? fullLetters : shortLetters;
        // Example: height 540 with 27 letters and y 100 gives 100 / 540 × 27 = 5, "F". A y at or
        // past the bottom gives 27 and is ignored below, while a small negative y truncates to 0.
        int letterIndex = (int) (y / getHeight() * letters.length);

        switch (action) {
            // Every action except ACTION_UP, including down, move and cancel, lands here and shows
            // the pressed background.
            default:
                setBackgroundResource(Drawables.iconPrimary);

                // Only a change of letter notifies the listener, so dragging within one row does
                // not repeat the callback.
                if (prevIndex != letterIndex) {
                    if (letterIndex >= 0 && letterIndex < letters.length) {
                        if (listener != null) {
                            listener.onLetterChanged(letters[letterIndex]);
                        }

                        if (letterTextView != null) {
                            letterTextView.setText(letters[letterIndex]);
                            letterTextView.setVisibility(View.VISIBLE);
                        }
                        selectedIndex = letterIndex;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(0x00000000));
                selectedIndex = -1;
                invalidate();

                if (letterTextView != null) {
                    letterTextView.setVisibility(View.INVISIBLE);
                }
                break;
        }
        // Returning true consumes every event, and since super is never called, this view's own
        // onTouchEvent and touch listeners are not reached.
        return true;
    }

    /**
     * 函数名称 : onDraw 功能描述 : 计算绘制的字母内容 参数 : @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int height = getHeight();
        int width = getWidth();

        if (height > 300) {
            displayLetters = fullLetters;
        } else {
            displayLetters = shortLetters;
        }

        // Integer division gives each letter an equal slot, with its baseline at the bottom of the
        // slot; height 540 gives slots of 20, with A at 20 and # at 540.
        int itemHeight = height / displayLetters.length;
        for (int i = 0; i < displayLetters.length; i++) {
            paint.setColor(Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(20);

            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#0066FF"));
                paint.setFakeBoldText(true);
            }

            // Centres each letter horizontally by taking half its measured width from the middle.
            float xPos = width / 2 - paint.measureText(displayLetters[i]) / 2;
            float yPos = itemHeight * i + itemHeight;

            canvas.drawText(displayLetters[i], xPos, yPos, paint);
            // Resetting after each letter stops the highlight colour and fake bold from carrying
            // over, which is why the style is set again at the top of the loop.
            paint.reset();
        }
    }
}
