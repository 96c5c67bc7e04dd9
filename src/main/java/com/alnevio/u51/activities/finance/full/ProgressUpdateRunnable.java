/*
 * Posted to the check fragment's handler, it appends the rule item at its index to that fragment's
 * adapter, one item per post.
 */
package com.alnevio.u51.activities.finance.full;

final class ProgressUpdateRunnable implements Runnable {
    final CheckAnimationThread thread;
    final int index;

    ProgressUpdateRunnable(CheckAnimationThread thread, int i) {
        this.thread = thread;
        this.index = i;
    }

    @Override
    public final void run() {
        thread.fragment.adapter.addItem(thread.fragment.ruleItems[index]);
    }
}
