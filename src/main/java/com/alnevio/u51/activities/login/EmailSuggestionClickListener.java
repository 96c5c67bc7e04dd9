/*
 * Click handler that copies a captured suggestion into the login screen's email field, then asks
 * that screen to turn off its domain suggestions.
 */
package com.alnevio.u51.activities.login;

import android.view.View;

final class EmailSuggestionClickListener implements View.OnClickListener {
   final EmailAccountLoginActivity activity;
   final String text;

   EmailSuggestionClickListener(EmailAccountLoginActivity emailaccountloginactivity, String s) {
      activity = emailaccountloginactivity;
      text = s;
   }

   @Override
   public final void onClick(View v) {
      activity.emailField.setText(text);
      EmailAccountLoginActivity.disableDomainSuggestion(activity);
   }
}
