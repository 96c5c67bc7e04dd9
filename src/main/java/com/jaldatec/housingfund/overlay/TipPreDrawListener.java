/*
 * Pre-draw hook that copies the tip's measured height into TipHelper.tipHeight and, if show asked
 * for it, runs the deferred slide once. Returning true lets the frame draw.
 */
package com.jaldatec.housingfund.overlay;

import android.content.Context;
import android.view.ViewTreeObserver;

final class TipPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    private final Context context;

    TipPreDrawListener(Context context) {
        this.context = context;
    }

    @Override
    public final boolean onPreDraw() {
        TipHelper.tipHeight = TipHelper.tipView.getMeasuredHeight();
        if (TipHelper.pendingSlide) {
            TipHelper.pendingSlide = false;
            TipHelper.slideUp(context, TipHelper.tipView);
        }
        return true;
    }
}
