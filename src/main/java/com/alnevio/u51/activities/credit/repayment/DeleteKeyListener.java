/*
 * Key listener installed by CardNumberWatcher; it sets the watcher's deleteFlag to 1 for the
 * delete key and to 0 for any other key.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.KeyEvent;
import android.view.View;

final class DeleteKeyListener implements View.OnKeyListener {
    final CardNumberWatcher watcher;

    DeleteKeyListener(CardNumberWatcher watcher) {
        this.watcher = watcher;
    }

    @Override//利用KeyEvent.KEYCODE_DEL标识哪个键
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == 67)// 监听删除按键动作，并记录在标志变量deleteFlag中:
        {
            watcher.deleteFlag = 1;
        } else {
            watcher.deleteFlag = 0;
        }
        // Returning false lets the field handle the key as usual, so the deletion still takes
        // place.
        return false;
    }
}
