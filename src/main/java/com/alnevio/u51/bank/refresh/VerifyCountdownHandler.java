/*
 * Ticks the two countdowns of EbankImportManager on the thread whose Looper created it. What 2004
 * copies the remaining seconds into manager.countdown and hands them to updateVerifyCountdown,
 * which posts the next tick; what 2005 counts the SMS resend label down by reposting itself.
 */
package com.alnevio.u51.bank.refresh;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;

final class VerifyCountdownHandler extends Handler {
    final EbankImportManager manager;

    VerifyCountdownHandler(EbankImportManager manager) {
        this.manager = manager;
    }

    public final void handleMessage(Message msg) {
        if (msg.what == 2004) {
            int time = msg.arg1;
            manager.countdown = time;
            EditText editText = (EditText) msg.obj;
            manager.updateVerifyCountdown(editText, time);
        } else if (msg.what == 2005) {
            int time = msg.arg1;
            TextView textView = (TextView) msg.obj;
            // arg1 is decremented before display, so arg1 3 shows 2; at 0 the label reverts to
            // ebank_verify_get_sms and no further message is posted.
            time -= 1;
            if (manager.context == null || textView == null) {
                return;
            }
            if (time == 0) {
                textView.setText(R.string.ebank_verify_get_sms);
            } else {
                textView.setText(manager.context.getResources().getString(R.string.ebank_verify_get_sms_later, time));
                Message message = manager.verifyHandler.obtainMessage(2005);
                message.arg1 = time;
                message.obj = textView;
                manager.verifyHandler.sendMessageDelayed(message, 1000);
            }
        }
    }
}
