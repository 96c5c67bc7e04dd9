/*
 * Click handler that starts an email account login task with the mobile and password strings
 * captured when the listener was built, passed in that order.
 */
package com.alnevio.u51.activities.login;

import android.view.View;

final class EmailLoginClickListener implements View.OnClickListener {
   final EmailAccountLoginActivity activity;
   final String mobile;
   final String pwd;

   EmailLoginClickListener(EmailAccountLoginActivity emailaccountloginactivity, String s,
         String s1) {
      activity = emailaccountloginactivity;
      mobile = s;
      pwd = s1;
   }

   @Override
   public final void onClick(View v) {
      new EmailAccountLoginTask(activity).execute(new String[] {
         mobile, pwd
      });
   }
}
