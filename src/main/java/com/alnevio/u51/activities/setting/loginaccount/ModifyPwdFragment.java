/*
 * Changes the signed-in user's password. On submit it checks the current, new and repeated entries
 * and, when all pass, starts ModifyPwdTask with user id, token, current password and new password.
 * The back icon is handled by ModifyPwdClickListener.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayout;

public class ModifyPwdFragment extends BaseFragment implements View.OnClickListener {

  private View rootView;

  EditText currPwdInput;
  private EditText newPwdInput;
  EditText repeatPwdInput;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_modify_pwd, null);
    TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Account_Modify_Pwd);
    titleLayout.setTitle(R.string.setting_my_account_edit_pwd);
    titleLayout.setLeftIcon(R.drawable.icon_back);
    titleLayout.getLeftContainer().setOnClickListener(new ModifyPwdClickListener(this));

    currPwdInput = (EditText)rootView.findViewById(R.id.EditText_Curr_Pwd);
    newPwdInput = (EditText)rootView.findViewById(R.id.EditText_New_Pwd);
    repeatPwdInput = (EditText)rootView.findViewById(R.id.EditText_Repeat_New_Pwd);
    rootView.findViewById(R.id.Button_Modify_Pwd_Submit).setOnClickListener(this);

    return rootView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public void onClick(View v) {
    if (getActivity() == null) {
      return;
    }
    // 修改密码
    if (v.getId() == R.id.Button_Modify_Pwd_Submit) {
      String currPwd = currPwdInput.getText().toString();
      String newPwd = newPwdInput.getText().toString();
      String twicePwd = repeatPwdInput.getText().toString();
      // Checks run in this order and stop at the first failure, each with its own toast: every
      // field non-blank, the repeat equal to the new password, and the new password different from
      // the current one. For example, current "abcd", new "abcd" and repeat "abcd" pass the first
      // four checks and are then rejected as unchanged.
      if (StringFormatUtil.isBlank(currPwd)) {
        UiUtils.showToast(getActivity(), true, R.string.pls_input_curr_pwd);
        return;
      }
      if (StringFormatUtil.isBlank(newPwd)) {
        UiUtils.showToast(getActivity(), true, R.string.pls_input_new_pwd);
        return;
      }
      if (StringFormatUtil.isBlank(twicePwd)) {
        UiUtils.showToast(getActivity(), true, R.string.pls_repeat_new_pwd);
        return;
      }
      if (!twicePwd.equals(newPwd)) {
        UiUtils.showToast(getActivity(), true, R.string.pwd_error);
        return;
      }
      if (currPwd.equals(newPwd)) {
        UiUtils.showToast(getActivity(), true, R.string.twice_pwd_wrong);
        return;
      }
      // The profile is read at click time rather than kept in a field.
      UserInfo userInfo = AppDataHolder.getInstance().getProfile();
      new ModifyPwdTask(this)
          .execute(new String[] {userInfo.getUserId(), userInfo.getToken(), currPwd, newPwd});
    }
  }
}
