/*
 * Runs once after a layout pass of FinanceStepLayout, measuring its first and last step icons. It
 * stores a 4-pixel-tall horizontal band between them in the layout's rect and then asks the layout
 * to redraw. It unregisters itself on its first call, so later layout passes do not measure again.
 */
package com.alnevio.u51.widget;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.alnevio.u51.R;

final class FinanceStepLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final FinanceStepLayout layout;

    FinanceStepLayoutListener(FinanceStepLayout financeStepLayout) {
        this.layout = financeStepLayout;
    }

    @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
    public final void onGlobalLayout() {
        this.layout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        View firstView = this.layout.stepContainer.getChildAt(0);
        // Steps are read at even child indices, so with four steps the last one is child (4 - 1) *
        // 2 = 6.
        View lastView = this.layout.stepContainer.getChildAt((FinanceStep.values().length - 1) * 2);
        ImageView iconOne = (ImageView) firstView.findViewById(R.id.ImageView_Step_Bg);
        ImageView iconFour = (ImageView) lastView.findViewById(R.id.ImageView_Step_Bg);
        // The band runs from the right edge of the first icon to the left edge of the last, both
        // measured with the layout's offset helpers.
        float startX = ((float) iconOne.getWidth()) + this.layout.getOffsetLeft(iconOne);
        float endX = this.layout.getOffsetLeft(iconFour);
        int top = this.layout.getOffsetTop(iconOne);
        // Vertical middle of the first icon, using integer halving: top 40 and height 30 give 55,
        // so the band spans 53 to 57.
        float offset = (float) (top + (iconOne.getHeight() / 2));
        this.layout.rect.set(startX, offset - 2.0f, endX, 2.0f + offset);
        this.layout.invalidate();
    }
}
