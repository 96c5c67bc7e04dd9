/*
 * Copies the image button's measured size into its LoadingImageHolder before each draw and, if a
 * stream arrived before measuring, passes it back to setImageStream and then clears it; returning
 * true lets the draw go ahead.
 */
package com.jaldatec.housingfund.view;

import android.view.ViewTreeObserver;

final class MeasureListener implements ViewTreeObserver.OnPreDrawListener {

    final LoadingImageHolder holder;

    MeasureListener(LoadingImageHolder loadingimageholder) {
        holder = loadingimageholder;
    }

    @Override
    public final boolean onPreDraw() {
        holder.imageHeight = holder.imageButton.getMeasuredHeight();
        holder.imageWidth = holder.imageButton.getMeasuredWidth();
        if (holder.pendingStream != null) {
            holder.setImageStream(holder.pendingStream);
            holder.pendingStream = null;
        }
        return true;
    }
}
