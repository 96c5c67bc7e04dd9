/*
 * Binds a 51 account name to the signed-in user, or changes the one already bound, by sending the
 * name and an optional password through BindU51Task on submit. onCreateView decides once whether a
 * password is needed and hides the password box when it is not; onClick then reads that visibility
 * instead of checking again. The change flag arrives in the arguments under "bind_change_U51" and
 * is kept in instance state.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserBindInfo;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayout;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 用户修改51账号绑定或绑定51账号<br/>
 * 1.已绑定51的用户修改51账号绑定<br/>
 * 2.第三方登录或手机用户绑定51账号<br/>
 */
public class BindU51Fragment extends BaseFragment implements View.OnClickListener {

  private View rootView;

  EditText  u51Input;
  private boolean changeU51;
  EditText pwdInput;
  UserInfo currentUser;
  public static boolean[] bindStates = new boolean[4];

  private Button submitButton;

  private Map bindAccounts;

  // 绑定成功提示
  static void showBindSuccessDialog(BindU51Fragment fragment) {
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    builder.setMessage(R.string.u51_bind_succ_msg);
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.ok, new BindU51ConfirmListener(fragment));
    builder.create().show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle argument = getArguments();
    if (argument != null) {
      changeU51 = argument.getBoolean("bind_change_U51", false);
    }
    // The saved flag is read only when no arguments were supplied, so arguments always take
    // precedence.
    if (argument == null && savedInstanceState != null) {
      changeU51 = savedInstanceState.getBoolean("bind_change_U51", false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_u51_binding, null);
    TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Account_U51_Bind);
    if (changeU51) {
      titleLayout.setTitle(R.string.setting_U51_change);
    } else {
      titleLayout.setTitle(R.string.setting_U51_bind);
    }
    titleLayout.setLeftIcon(R.drawable.icon_back);
    titleLayout.getLeftContainer().setOnClickListener(new BindU51BackListener(this));

    currentUser = AppDataHolder.getInstance().getProfile();
    // Without a profile the view is returned before the inputs are found and before the submit
    // listener is set, so onClick is never reached.
    if (currentUser == null) {
      return rootView;
    }
    u51Input = (EditText) rootView.findViewById(R.id.EditText_U51_Bind);
    submitButton = (Button) rootView.findViewById(R.id.Button_U51_Bind_Submit);
    pwdInput = (EditText) rootView.findViewById(R.id.EditText_U51_Bind_Pwd);

    if(changeU51){
      submitButton.setText(R.string.setting_U51_change);
    }else{
      submitButton.setText(R.string.setting_U51_bind);
    }
    
    bindAccounts = AppDataHolder.getInstance().getSummaryMap();
    if(bindAccounts==null){
      // With no summary map, unbound defaults are built for each account type so the lookups below
      // find entries.
      bindAccounts = new HashMap<String, UserBindInfo>();
      for (int i = 0; i < AppConstants.accountTypes.length; i++) {
        UserBindInfo bindInfo = new UserBindInfo();
        bindInfo.setAppName(AppConstants.accountTypes[i]);
        bindInfo.setNickName("");
        bindInfo.setBind(false);
        bindInfo.setOutId("");
        bindAccounts.put(bindInfo.getAppName(), bindInfo);
      }
    }
    UserBindInfo u51Account ;
    UserBindInfo mobAccount;
    if (bindAccounts != null) {
      u51Account = (UserBindInfo) bindAccounts.get(AppConstants.accountTypes[3]);
      mobAccount = (UserBindInfo) bindAccounts.get(AppConstants.accountTypes[0]);
    } else {
      u51Account = mobAccount = null;
    }
   
    /*
     * 1.第三方登录且已用51账号或手机号码绑定,则不需要密码
     * 2.本地用户绑定51不需要密码
     */
    if (currentUser == null || "local".equals(currentUser.getFrom()) || "mobile".equals(currentUser.getFrom())
        || (u51Account != null && u51Account.isBind())
        || (mobAccount != null && mobAccount.isBind())) {
      // The box is hidden when the profile's origin is "local" or "mobile", or when the entry at
      // index 3 or index 0 of accountTypes is bound; otherwise it stays visible.
      pwdInput.setVisibility(View.GONE);
    }
    submitButton.setOnClickListener(this);
    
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
    // 绑定51账号
    if (v.getId() == R.id.Button_U51_Bind_Submit) {
      String u51Number = u51Input.getText().toString();     
      // The name must fully match the first pattern (6 to 16 characters) and must not be all
      // digits: "abc_123" passes, "123456" is rejected by the second pattern and "abc" is too
      // short.
      Pattern pattern = Pattern.compile("[a-zA-Z0-9|_]{6,16}");
      Pattern p = Pattern.compile("[0-9]{6,16}");
      Matcher mc = pattern.matcher(u51Number);
      Matcher mc1 = p.matcher(u51Number);
      
      if (mc1.matches() || !mc.matches()) {
        UiUtils.showToast(getActivity(), true, R.string.input_right_u51);
      } else {
        String pwd = null;
        // The password rules apply only while the box is visible: it must be non-blank, contain no
        // space and have at least four characters.
        if (pwdInput.getVisibility() != View.GONE) {
          pwd = pwdInput.getText().toString();
          if (StringFormatUtil.isBlank(pwd)) {
            UiUtils.showToast(getActivity(), true, R.string.input_pwd_hint);
            return;
          } else if(pwd.contains(" ")){
            UiUtils.showToast(getActivity(), true, R.string.pwd_not_contain_space);
            return;
          } else if(pwd.length()<4){
            UiUtils.showToast(getActivity(), true, R.string.pwd_len_invalid);
            return;
          }
        }
        if (currentUser != null) {
          // A null id or token is sent as an empty string; the third and sixth arguments are null
          // here, with the name and password in the fourth and fifth.
          new BindU51Task(this).execute(
              currentUser.getUserId() != null ? currentUser.getUserId() : "",
              currentUser.getToken() != null ? currentUser.getToken() : "", 
              null, u51Number, pwd, null);
        }
      }
      
      return;
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putBoolean("bind_change_U51", changeU51);
  }

}
