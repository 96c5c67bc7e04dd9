/*
 * Posted to the UI thread by AccountCheckRunnable when the token check returns a non-zero code;
 * shows the logout dialog with the token-invalid text.
 */
package com.alnevio.u51.activities.main;

import com.alnevio.u51.R;

final class TokenInvalidRunnable implements Runnable {
    
    final AccountCheckRunnable outer;

    TokenInvalidRunnable(AccountCheckRunnable accountCheckRunnable) {
        this.outer = accountCheckRunnable;
    }

    @Override
    public final void run() {
        MainActivity.showLogoutDialog(this.outer.activity, R.string.login_token_invalid);
    }

}
