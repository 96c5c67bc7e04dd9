/*
 * Hands each received SMS code to the UI thread, where SmsCodeTextUpdater puts it into the reset
 * screen's code field.
 */
package com.alnevio.u51.activities.login;

import com.alnevio.u51.sms.SmsCodeListener;

final class SmsCodeCallback implements SmsCodeListener {

   final RetrivePwdByMobileActivity activity;

   SmsCodeCallback(RetrivePwdByMobileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onCodeReceived(String s) {
      activity.runOnUiThread(new SmsCodeTextUpdater(this, s));
   }
}
