package com.alnevio.u51.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one per page of a ViewPager, titled by the adapter's page titles. Tapping a tab
 * shows its page (TabClickListener); paging moves the indicator under the tabs and recolours the
 * selected tab (PageChangeListener).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    final LinearLayout tabsContainer;
    ViewPager pager;
    ViewPager.OnPageChangeListener delegatePageListener;
    int tabCount;
    int selectedPosition;
    int currentPosition;
    float currentPositionOffset;
    int tabTextColor = 0xff666666;
    int selectedTabTextColor = 0xff000000;
    private int indicatorColor = 0xff000000;
    private int indicatorHeight = 4;
    private int underlineHeight = 2;
    private int dividerColor = 0x1a000000;
    private int textSize = 24;
    private boolean expand;
    private boolean shadeFromSelected;
    private final Paint paint = new Paint();

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.setOnPageChangeListener(new PageChangeListener(this));
        d();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    /** Rebuilds the tabs from the pager's adapter. */
    public void d() {
        tabsContainer.removeAllViews();
        tabCount = pager.getAdapter().getCount();
        for (int i = 0; i < tabCount; i++) {
            TextView tab = new TextView(getContext());
            CharSequence title = pager.getAdapter().getPageTitle(i);
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == selectedPosition ? selectedTabTextColor : tabTextColor);
            tab.setSelected(i == pager.getCurrentItem());
            tab.setPadding(24, 0, 24, 0);
            tab.setOnClickListener(new TabClickListener(this, i));
            tabsContainer.addView(tab, expand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        selectedPosition = currentPosition = pager.getCurrentItem();
    }

    /** Scrolls so that the tab at position, moved by offset pixels, is in sight. */
    static void scrollToChild(PagerSlidingTabStrip strip, int position, int offset) {
        if (strip.tabCount == 0 || position >= strip.tabsContainer.getChildCount()) {
            return;
        }
        strip.scrollTo(strip.tabsContainer.getChildAt(position).getLeft() + offset, 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInEditMode() || tabCount == 0 || currentPosition >= tabsContainer.getChildCount()) {
            return;
        }
        int height = getHeight();
        paint.setColor(dividerColor);
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, paint);
        View tab = tabsContainer.getChildAt(currentPosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (currentPositionOffset > 0f && currentPosition < tabCount - 1) {
            View next = tabsContainer.getChildAt(currentPosition + 1);
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        paint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, paint);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.currentPosition = currentPosition;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        currentPosition = saved.currentPosition;
        requestLayout();
    }

    /** Keeps the current tab across a re-creation of the screen. */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator CREATOR = new SavedStateCreator();
        int currentPosition;

        SavedState(Parcelable superState) {
            super(superState);
        }

        SavedState(Parcel in) {
            super(in);
            currentPosition = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentPosition);
        }
    }

    /** Tabs share the strip's width equally. */
    public void b() {
        expand = true;
    }

    /** No line under the row of tabs. */
    public void a() {
        dividerColor = Color.TRANSPARENT;
    }

    /** Unselected tabs take a lighter shade of the selected text colour, also of one set later by e(). */
    public void c() {
        shadeFromSelected = true;
        tabTextColor = (selectedTabTextColor & 0x00ffffff) | 0x99000000;
    }

    /** Height in pixels of the line under the row of tabs. */
    public void c(int px) {
        underlineHeight = px;
    }

    /** Height in pixels of the indicator under the selected tab. */
    public void b(int px) {
        indicatorHeight = px;
    }

    /** Text size of the tabs in pixels. */
    public void d(int px) {
        textSize = px;
    }

    /** Colour of the indicator. */
    public void a(int color) {
        indicatorColor = color;
    }

    /** Text colour of the selected tab. */
    public void e(int color) {
        selectedTabTextColor = color;
        if (shadeFromSelected) {
            c();
        }
    }
}
