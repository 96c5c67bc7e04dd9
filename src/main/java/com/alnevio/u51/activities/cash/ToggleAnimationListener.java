/*
 * Tracks the category panel's show and hide animation. handleCategoryShown is true while it runs,
 * and at the end categoryShown flips and the panel's visibility follows it.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.view.animation.Animation;

/**
 * Listener for category panel toggling animation
 */
final class ToggleAnimationListener implements Animation.AnimationListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment creating this listener
     */
    ToggleAnimationListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        fragment.handleCategoryShown = false;
        // categoryShown changes only at the end, so during the animation it still reflects the
        // state before the toggle. GridItemClickListener relies on the flag pair for this.
        fragment.categoryShown = !fragment.categoryShown;
        if (fragment.categoryShown == true) {
            fragment.categoryPanel.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the panel's layout space reserved.
            fragment.categoryPanel.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.handleCategoryShown = true;
    }

}
