/*
 * Shows a short text tip in the body layout that slides upward out of view after a pause. The
 * slide distance is the tip's measured height, cached in tipHeight. Until the first layout pass
 * measures the tip, show hands the slide to TipPreDrawListener through the pendingSlide flag and
 * the shared tipView field.
 */
package com.jaldatec.housingfund.overlay;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.activity.BaseActivity;

public final class TipHelper {
    static int tipHeight = 0;
    static ViewGroup tipView;
    static boolean pendingSlide = false;

    static void slideUp(Context context, ViewGroup tipView) {
        // The Y translation runs from 0 to minus the tip height, so the view travels exactly its
        // own height upward, and fill-after keeps it there once the animation ends.
        TranslateAnimation transAnim = new TranslateAnimation(0.0F, 0.0F, 0.0F,
                -tipHeight);
        transAnim.setFillAfter(true);
        transAnim.setDuration(300L);
        // The tip stays still for 3000 ms, then slides for 300 ms, so it disappears about 3.3 s
        // after show.
        transAnim.setStartOffset(3000L);
        Interpolator decelerateInterpolator = AnimationUtils.loadInterpolator(
                context, android.R.anim.decelerate_interpolator);
        transAnim.setInterpolator(decelerateInterpolator);
        tipView.startAnimation(transAnim);
    }

    public static void show(Context context, String msg) {
        BaseActivity activity = (BaseActivity) context;
        RelativeLayout bodyLayout = (RelativeLayout) activity
                .findViewById(ResourceIds.bodyLayout);
        LayoutInflater inflater = LayoutInflater.from(activity);
        tipView = (ViewGroup) bodyLayout.findViewById(ResourceIds.tipContainer);
        if (tipView == null) {
            // Inflating with bodyLayout as the root attaches the tip to it, so the tip is then
            // found by id rather than taken from the return value.
            inflater.inflate(LayoutIds.tipOverlay, bodyLayout);
            tipView = (ViewGroup) bodyLayout.findViewById(ResourceIds.tipContainer);
        }
        TextView messageView = (TextView) tipView.findViewById(ResourceIds.tipText);
        messageView.setText(msg);
        if (tipHeight == 0) {
            // height is unknown until the first layout pass
            pendingSlide = true;
            ViewTreeObserver vto = tipView.getViewTreeObserver();
            vto.addOnPreDrawListener(new TipPreDrawListener(context));
        } else {
            // Height already cached from an earlier tip: the slide starts at once.
            slideUp(context, tipView);
        }
    }
}
