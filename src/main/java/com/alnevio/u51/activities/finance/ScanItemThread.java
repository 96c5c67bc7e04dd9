/*
 * Background thread that adds the fragment's rules to the scan list one by one. Each append is
 * posted to the fragment's handler, and the appends are spaced so that all rules take about three
 * seconds in total.
 */
package com.alnevio.u51.activities.finance;

final class ScanItemThread extends Thread {
    final SimpleFinanceCheckFragment checkFragment;

    ScanItemThread(SimpleFinanceCheckFragment simplefinancecheckfragment) {
        super();
        checkFragment = simplefinancecheckfragment;
    }

    public final void run() {
        int i;
        if (checkFragment.rules != null) {
            i = checkFragment.rules.length;
        } else {
            i = 0;
        }

        for (int j = 0; j < i; j++) {

            if (checkFragment.adapter != null) {
                checkFragment.handler.post(new ScanItemRunnable(this, j));
            }

            try {
                // The 3000 ms is split evenly with integer division: 6 rules wait 500 ms each, and
                // 7 rules wait 428 ms each. With no rules the loop body never runs, so the
                // division is never reached.
                sleep(3000 / i);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
}
