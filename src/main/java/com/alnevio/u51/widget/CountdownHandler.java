/*
 * Ticks a countdown button down once a second. Each message of code 1 takes one second off,
 * refreshes the text, and reschedules itself while the count runs.
 */
package com.alnevio.u51.widget;

import android.os.Handler;
import android.os.Message;

final class CountdownHandler extends Handler {
    final CounterDownButton button;

    CountdownHandler(CounterDownButton button) {
        this.button = button;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            // The decrement comes before the zero test, so a count started at 3 stops after three
            // ticks, about three seconds.
            this.button.remainingSeconds = this.button.remainingSeconds - 1;
            this.button.updateText();
            // At zero the button stops counting, becomes clickable again and shows its resend text
            // in place of the countdown.
            if (this.button.remainingSeconds == 0) {
                this.button.stopCountDown();
                this.button.setEnabled(true);
                this.button.setText("重发验证码");
            }
            // Both the isCounting flag and a positive count are needed to go on. A count that
            // starts at 0 drops to -1, never meets the zero test, and is not rescheduled.
            if (this.button.isCounting && this.button.remainingSeconds > 0) {
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    }
}
