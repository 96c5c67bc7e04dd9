/*
 * Title-bar back handler for the mobile password-reset screen: it logs the same event as the
 * screen's own back press, then finishes the activity.
 */
package com.alnevio.u51.activities.login;

import android.view.View;

import com.alnevio.u51.core.AppDataHolder;

final class MobileBackClickListener implements View.OnClickListener {
   final RetrivePwdByMobileActivity activity;

   MobileBackClickListener(RetrivePwdByMobileActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View v) {
      activity.tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(),
            "P005", "A0023");
      activity.finish();
   }
}
