package com.hjy.pinnedheaderlistview.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the pinned-header list library's list (served by no registry): a ListView over a
 * sectioned adapter (b) that keeps the header of the section at the top pinned while the
 * section's items scroll under it; the next section's header pushes it away.
 */
public class PinnedHeaderListView extends ListView {

    private b sections;
    private View pinnedHeader;
    private int pinnedSection = -1;

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        sections = adapter instanceof b ? (b) adapter : null;
        pinnedHeader = null;
        pinnedSection = -1;
        super.setAdapter(adapter);
    }

    public void a(j listener) {
        setOnItemClickListener(listener);
    }

    public void a(k listener) {
        setOnItemLongClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (sections == null || first < 0 || first >= sections.getCount() || getChildCount() == 0) {
            return;
        }
        int section = sections.getSectionForPosition(first);
        if (pinnedHeader == null || section != pinnedSection) {
            pinnedHeader = sections.a(section, pinnedHeader);
            pinnedSection = section;
            int widthSpec = MeasureSpec.makeMeasureSpec(getWidth() - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY);
            pinnedHeader.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            pinnedHeader.layout(0, 0, pinnedHeader.getMeasuredWidth(), pinnedHeader.getMeasuredHeight());
        }
        int offset = 0;
        if (first + 1 < sections.getCount() && sections.isSectionHeader(first + 1) && getChildCount() > 1) {
            offset = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getHeight());
        }
        canvas.save();
        canvas.translate(getPaddingLeft(), offset);
        pinnedHeader.draw(canvas);
        canvas.restore();
    }
}
