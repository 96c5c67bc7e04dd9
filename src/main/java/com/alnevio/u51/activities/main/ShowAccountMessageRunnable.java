/*
 * UI-thread step of AccountCheckRunnable that turns a non-zero binding status into a logout dialog
 * message.
 */
package com.alnevio.u51.activities.main;

import com.alnevio.u51.R;

final class ShowAccountMessageRunnable implements Runnable {
    
    final int code;

    final AccountCheckRunnable outer;
    
    ShowAccountMessageRunnable(AccountCheckRunnable accountCheckRunnable, int code) {
        this.outer = accountCheckRunnable;
        this.code = code;
    }
    
    @Override
    public final void run() {
        // Status 1 picks the unbind text and 2 the change-account text; any other value shows no
        // dialog.
        if (code == 1) {
            MainActivity.showLogoutDialog(this.outer.activity, R.string.unbind_current_account);
        } else if (code == 2) {
            MainActivity.showLogoutDialog(this.outer.activity, R.string.change_current_account);
        }
    }

}
