package de.cypressworks.animationlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Stand-in for the animated list library's list (served by no registry): a(change) applies a
 * change to the adapter, and the rows that it adds fade in when the list lays them out.
 */
public class AnimationListView extends ListView {

    private int animateFrom = -1;

    public AnimationListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(i change) {
        animateFrom = getAdapter() == null ? 0 : getAdapter().getCount();
        ListAdapter adapter = getAdapter();
        change.a(adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter);
        requestLayout();
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        if (animateFrom < 0) {
            return;
        }
        for (int c = 0; c < getChildCount(); c++) {
            if (getFirstVisiblePosition() + c - getHeaderViewsCount() >= animateFrom) {
                AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
                fadeIn.setDuration(300);
                getChildAt(c).startAnimation(fadeIn);
            }
        }
        animateFrom = -1;
    }
}
