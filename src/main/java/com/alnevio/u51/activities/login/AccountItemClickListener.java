/*
 * Starts the email password-recovery request for the bound account the user taps. It uses the
 * adapter that fills the list to map the tapped position back to its account.
 */
package com.alnevio.u51.activities.login;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.account.UserAuthInfo;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
   final RetrivePwdByEmailActivity activity;
   final AccountListAdapter adapter;

   AccountItemClickListener(RetrivePwdByEmailActivity activity,
         AccountListAdapter adapter) {
      this.activity = activity;
      this.adapter = adapter;
   }

   @Override
   public final void onItemClick(
         AdapterView parent, View view, int i, long id) {
      // getItem returns null for a position past the end of the list, so the null check skips the
      // request then.
      UserAuthInfo account = (UserAuthInfo) adapter.getItem(i);
      if (account != null) {
         new FindPwdByEmailTask(activity).execute(new String[] {
            account.getAccountName(), account.getEmail()
         });
      }
   }
}
