/*
 * Posted to the UI thread by AccountCheckRunnable when the server timestamp's date does not match
 * today; shows the date-wrong dialog on that activity.
 */
package com.alnevio.u51.activities.main;

final class RefreshAccountRunnable implements Runnable {
    
    final AccountCheckRunnable outer;

    RefreshAccountRunnable(AccountCheckRunnable accountCheckRunnable) {
        this.outer = accountCheckRunnable;
    }
    
    @Override
    public final void run() {
        MainActivity.showDateWrongDialog(this.outer.activity);
    }

}
