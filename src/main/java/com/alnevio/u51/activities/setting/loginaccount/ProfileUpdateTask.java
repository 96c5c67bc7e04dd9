/*
 * Submits an edited nickname and gender in the background and, on success, writes them into the
 * stored current user. doInBackground keeps both values in fields so that onPostExecute applies
 * what was sent. A non-cancelable progress dialog covers the request. Success saves the user as
 * JSON, updates the app data holder and pops the fragment; a null response or any other code shows
 * a toast.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.UiUtils;

final class ProfileUpdateTask extends BackgroundTask {
  
  public ProfileUpdateTask(MyProFileFragment myprofilefragment, Context context) {
    fragment = myprofilefragment;
    this.context = context;
  }
  
  @Override
  protected final Object doInBackground(Object[] aobj) {
    String[] astring = (String[]) aobj;
    String s = astring[0];
    String s1 = astring[1];
    nickname = astring[2];
    // The gender code must be a decimal integer string such as "1" or "2"; parseInt throws
    // NumberFormatException otherwise.
    genderCode = astring[3];
    return UserApi.updateUserInfo(s, s1, Integer.parseInt(genderCode), nickname, null);
  }
  
  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    if (fragment.getActivity() != null) {
      progressDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.submiting_data));
      progressDialog.setCancelable(false);
      progressDialog.show();
    }
  }
  
  @Override
  protected final void onPostExecute(Object obj) {
    ApiResponse apiresponse = (ApiResponse)obj;
    super.onPostExecute(apiresponse);
    try {
      // Dismissal errors are ignored, including a null dialog left by a detached start.
      progressDialog.dismiss();
    } catch (Exception exception) {}
    if (fragment.getActivity() == null)
      return;
    if (apiresponse == null) {
      UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
    } else if (apiresponse.getCode() == 0) {
      UserInfo userinfo = MyProFileFragment.getCurrentUser();
      // The nickname is stored in the user's true-name field.
      userinfo.setTrueName(nickname);
      userinfo.setSex(Integer.parseInt(genderCode));
      String s = UserApi.userToJson(userinfo);
      UserInfoDao.saveCurrentUser(context, s);
      AppDataHolder.getInstance().setProfile(userinfo);
      fragment.popFragment();
    } else {
      UiUtils.showToast(fragment.getActivity(), true, apiresponse.getMessage());
    }
  }
  
  private String nickname;
  private String genderCode;
  private Dialog progressDialog;
  final MyProFileFragment fragment;
  private Context context;
}
