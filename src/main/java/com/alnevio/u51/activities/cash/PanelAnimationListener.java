/*
 * Holds amountLocked true while the input grid panel animates, then clears it and calls
 * toggleInputGrid once the animation ends.
 */
package com.alnevio.u51.activities.cash;

import android.view.animation.Animation;

/**
 * Input grid panel animation listener
 */
final class PanelAnimationListener implements Animation.AnimationListener {

    final CashAccountFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment creating this listener
     */
    PanelAnimationListener(CashAccountFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // CellPagerClickListener checks amountLocked, so it never reopens the grid mid-animation.
        // The toggle runs only after the lock is released.
        fragment.amountLocked = false;
        fragment.toggleInputGrid();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        fragment.amountLocked = true;
    }

}
