/*
 * Background task that asks the server to send a password-recovery email for one account, with a
 * progress dialog shown while it runs. On success it reports success and closes the recovery
 * screen; otherwise it shows a network error or the server's message.
 */
package com.alnevio.u51.activities.login;

import android.app.Dialog;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.account.NickNameRequest;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

/**
 * 后台发送邮件找回邮箱密码
 */

final class FindPwdByEmailTask extends BackgroundTask {
   private Dialog progressDialog;
   final RetrivePwdByEmailActivity activity;

   FindPwdByEmailTask(RetrivePwdByEmailActivity activity) {
      super();
      this.activity = activity;
   }

   @Override
   protected final Object doInBackground(Object[] obj) {
      // Expects the array given to execute, with the account name at index 0 and the email at
      // index 1.
      String[] strs = (String[]) obj;
      return UserApi.sendPasswordByEmail(strs[0], strs[1]);
   }

   @Override
   protected final void onPostExecute(Object obj) {
      NickNameRequest nickNameRequest = (NickNameRequest) obj;
      super.onPostExecute(nickNameRequest);
      // The dialog was created in onPreExecute, which runs before this method.
      progressDialog.dismiss();
      if (nickNameRequest == null) {
         UiUtils.showToast(activity, true, R.string.network_error);
      } else {
         // Any nonzero code counts as failure; a null message is shown as an empty toast rather
         // than failing.
         if (nickNameRequest.getCode() != 0) {
            UiUtils.showToast(activity, true,
                  StringFormatUtil.nullToEmpty(nickNameRequest.getMessage()));
         } else {
            // 获取成功
            UiUtils.showToast(activity, true, R.string.find_pwd_success);
            // 返回前一个界面
            activity.finish();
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
