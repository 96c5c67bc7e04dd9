/*
 * Looks up which accounts are bound to an email and chooses the next step from the count. With
 * none it shows a notice, and with exactly one it goes straight to FindPwdByEmailTask. With
 * several it swaps the email form for an account list whose rows start that same task when tapped.
 * Failures show a network error or the server's message.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.account.BindInfoListResponse;
import com.alnevio.u51.data.model.account.UserAuthInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

import java.util.List;

/**
 * 查询邮箱所绑定的帐户列表
 */
final class QueryEmailAccountsTask extends BackgroundTask {

   private String email;
   private Dialog progressDialog;
   final RetrivePwdByEmailActivity activity;

   QueryEmailAccountsTask(RetrivePwdByEmailActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   protected final Object doInBackground(Object[] obj) {
      String[] strs = (String[]) obj;
      // Kept in a field because onPostExecute needs the email for the hint text but only receives
      // the response.
      email = strs[0];
      return UserApi.getMailAccountList(email);
   }

   @Override
   protected final void onPostExecute(Object obj) {
      BindInfoListResponse bindInfoListResponse = (BindInfoListResponse) obj;
      super.onPostExecute(bindInfoListResponse);
      progressDialog.dismiss();
      if (bindInfoListResponse == null) {
         UiUtils.showToast(activity, true, R.string.network_error);
      } else if (bindInfoListResponse.getCode() != 0) {
         UiUtils.showToast(activity, true,
               StringFormatUtil.nullToEmpty(bindInfoListResponse.getMessage()));
      } else {
         List list = bindInfoListResponse.getBindInfos();
         // A null list and an empty one are both treated as no matching account.
         if (list == null || list.isEmpty()) {
            UiUtils.showToast(activity, true, R.string.no_relevant_email_account);
         } else if (list.size() == 1) {
            // 跳至发送找回密码邮件界面
            UserAuthInfo userAuthInfo = (UserAuthInfo) list.get(0);
            // No choice is needed with a single account, so its name and email go straight to the
            // email task, which shows its own progress dialog.
            new FindPwdByEmailTask(activity).execute(new String[] {
               userAuthInfo.getAccountName(), userAuthInfo.getEmail()
            });
         } else {
            // 进入选择帐户列表界面
            activity.emailLayout.setVisibility(View.GONE);
            activity.accountLayout.setVisibility(View.VISIBLE);
            activity.titleLayout.setTitle(R.string.select_u51_account);
            TextView textView = (TextView) activity
                  .findViewById(R.id.TextView_Find_Pwd_Select_Account_Hint);
            // The hint is formatted with the queried email and the count, for example that email
            // and 3 when three accounts are bound.
            textView.setText(activity.getString(R.string.email_bind_account_count,
                  new Object[] {
                     email, Integer.valueOf(list.size())
            }));
            ListView listView = (ListView) activity.findViewById(R.id.ListView_Find_Pwd);
            AccountListAdapter accountListAdapter = new AccountListAdapter(activity, list);
            // The list and the click listener share one adapter, so a tap at position i resolves
            // to the account that row displays.
            listView.setAdapter(accountListAdapter);
            listView.setOnItemClickListener(new AccountItemClickListener(activity,
                  accountListAdapter));
         }
      }
   }

   @Override
   protected final void onPreExecute() {
      super.onPreExecute();
      progressDialog = UiUtils.showProgress(activity, 0,
            R.string.submiting_data);
   }
}
