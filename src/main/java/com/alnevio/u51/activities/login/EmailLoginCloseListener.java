/*
 * Click handler that logs a tracking event with the app keyword and fixed page and action codes,
 * then closes the email login screen; the log call comes first.
 */
package com.alnevio.u51.activities.login;

import android.view.View;

import com.alnevio.u51.core.AppDataHolder;

final class EmailLoginCloseListener implements View.OnClickListener {
   final EmailAccountLoginActivity activity;

   EmailLoginCloseListener(EmailAccountLoginActivity emailaccountloginactivity) {
      activity = emailaccountloginactivity;
   }

   @Override
   public final void onClick(View v) {
      activity.statTracker.logEvent(null, AppDataHolder.getInstance()
            .getKeyword(), "P004", "A0019");
      activity.finish();
   }
}
