/*
 * Removes the splash image from the input fragment's root view; the cast throws if the root is not
 * a ViewGroup.
 */
package com.alnevio.u51.activities.finance.full;

import android.view.ViewGroup;

final class RemoveInputViewRunnable implements Runnable {
    final FullFinanceInputFragment fragment;

    RemoveInputViewRunnable(FullFinanceInputFragment fullFinanceInputFragment) {
        this.fragment = fullFinanceInputFragment;
    }

    public final void run() {
        ((ViewGroup) fragment.rootView).removeView(fragment.splashImage);
    }
}
