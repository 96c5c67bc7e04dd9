/*
 * Runnable that writes one captured code into the reset screen's code field, reached through the
 * callback's activity reference.
 */
package com.alnevio.u51.activities.login;

final class SmsCodeTextUpdater implements Runnable {
   final SmsCodeCallback parent;
   final String text;

   SmsCodeTextUpdater(SmsCodeCallback smscallback, String s) {
      parent = smscallback;
      text = s;
   }

   @Override
   public final void run() {
      parent.activity.validCodeInput.setText(text);
   }
}
