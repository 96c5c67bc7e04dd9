/*
 * Uploads a picked avatar file off the UI thread, then saves the returned image URL in the user's
 * profile. The background step re-encodes the file as JPEG and uploads it. It takes the first
 * entry of the returned list as the URL and sends it in a profile update. The URL is kept in a
 * field for the UI-thread step, which loads it into the fragment's avatar view, saves and shares
 * the updated current user, and then asks the fragment to delete sibling files of the source
 * image.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.alnevio.u51.R;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.account.AccountListResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.util.photo.AvatarPicker;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

final class AvatarUploadTask extends BackgroundTask {

  public AvatarUploadTask(MyPersonalCenterFragment myPersonalCenterFragment, Context context, File file) {
    fragment = myPersonalCenterFragment;
    this.context = context;
    avatarFile = file;
  }
  
  /**
   * params[0] and params[1] are passed through as the first two arguments of updateUserInfo. Null
   * is returned for a missing file, an upload code other than 0, an empty URL list or any
   * exception, and the post-step shows that as a network error.
   */
  private ApiResponse uploadAvatar(String[] astring) {
    String s = astring[0];
    String s1 = astring[1];
    if (!avatarFile.exists())
      return null;
    AccountListResponse accountlistresponse;
    List list;
    try {
      Bitmap bitmap = BitmapFactory.decodeFile(avatarFile.getPath());
      Context context = this.context;
      ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
      // Quality 100 re-encodes at full JPEG quality, and the whole result is held in memory before
      // it is sent as a stream.
      bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 100, bytearrayoutputstream);
      accountlistresponse = UserApi.uploadAvatar(new ByteArrayInputStream(bytearrayoutputstream.toByteArray()));
      if (bitmap != null && !bitmap.isRecycled())
        bitmap.recycle();
      if (accountlistresponse == null || accountlistresponse.getCode() != 0)
        return null;
      
      list = accountlistresponse.getAccounts();
      if (list == null || list.size() <= 0)
        return null;

      avatarUrl = (String)list.get(0);
      // 0 and null fill the slots that ProfileUpdateTask uses for gender and nickname, and the new
      // URL goes last.
      return UserApi.updateUserInfo(s, s1, 0, null, avatarUrl);
    }
    catch (Exception e){
      e.printStackTrace();
      return null;
    }
  }
  
  @Override
  protected final Object doInBackground(Object[] aobj) {
    return uploadAvatar((String[]) aobj);
  }

  @Override
  protected final void onPreExecute() {
    super.onPreExecute();
    if (fragment.getActivity() != null) {
      // The dialog cannot be cancelled, so it stays up for the whole upload. It is not created
      // when the fragment is detached, which leaves the field null.
      progressDialog = ProgressDialog.show(fragment.getActivity(), null, fragment.getString(R.string.submiting_data));
      progressDialog.setCancelable(false);
      progressDialog.show();
    }
  }

  @Override
  protected final void onPostExecute(Object obj) {
    ApiResponse apiresponse = (ApiResponse)obj;
    super.onPostExecute(apiresponse);
    // Dismissal errors are ignored, including a null dialog from a detached start, so the result
    // is still handled.
    try {
      progressDialog.dismiss();
    } catch (Exception exception) {}
    if (fragment.getActivity() == null)
      return;
    if (apiresponse == null)
      UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
      else if (apiresponse.getCode() == 0) {
      // A success code with no stored URL leaves the screen and the saved user unchanged.
      if (avatarUrl != null) {
        AvatarPicker.loadAvatar(fragment.getActivity(), fragment.avatarView, avatarUrl);
        UserInfo userinfo = MyPersonalCenterFragment.getCurrentUser();
        if (userinfo != null) {
          userinfo.setAvatarUrl(avatarUrl);
          String s = UserApi.userToJson(userinfo);
          UserInfoDao.saveCurrentUser(context, s);
          AppDataHolder.getInstance().setProfile(userinfo);
          MyPersonalCenterFragment.deleteSiblingFiles(avatarFile);
        }
      }
    } else
      {
        UiUtils.showToast(fragment.getActivity(), true, apiresponse.getMessage());
      }
  }
  
  private Context context;
  private File avatarFile;
  private String avatarUrl;
  final MyPersonalCenterFragment fragment;
  private Dialog progressDialog;
}
