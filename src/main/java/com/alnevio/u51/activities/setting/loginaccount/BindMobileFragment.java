/*
 * Binds a phone number to the signed-in account, or changes the bound number, in two steps tracked
 * by step. First a verification code is requested for an 11-digit number through ValidCodeTask.
 * Then, once step is 1, the code is sent through BindMobileTask, along with a password when one is
 * required. The static helpers are called from the separate listener and task classes, which reach
 * back into this fragment's fields. While the view exists, an SMS content observer is registered
 * so BindMobileCallback can receive a code from new messages.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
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
import com.alnevio.u51.sms.SmsCodeListener;
import com.alnevio.u51.sms.SmsCodeObserver;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.CounterDownButton;
import com.alnevio.u51.widget.TitleLayout;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户自己修改手机号码绑定,或者在绑定账号界面点击绑定或修改按钮时调用<br/>
 * 1.已绑定手机号码的用户修改手机号码绑定<br/>
 * 2.第三方登录用户绑定手机号码<br/>
 * 3.51注册用户绑定手机号码<br/>
 */
public class BindMobileFragment extends BaseFragment implements View.OnClickListener {

  private View rootView;

  EditText mobileInput;
  EditText validCodeInput;
  Button submitButton;
  /**
   * True when a number is already bound, which switches the title to the change wording; set from
   * the arguments or saved state in onCreate.
   */
  boolean changeMobile;
  CounterDownButton hintButton;
  private SmsCodeObserver smsObserver;

  /**
   * Holds the number read when a code was requested; the bind request sends this value, not
   * whatever is in the box at submit time.
   */
  String mobile;
  EditText pwdInput;
  UserInfo currentUser;

  /**
   * Bind entries keyed by account type name; filled with unbound defaults in onCreateView when the
   * shared summary map is absent.
   */
  Map  bindAccounts;

  //0:表示获取验证码,1:表示提交
  int  step;

  /**
   * Created by the field initializer so it already exists when onCreateView hands it to the SMS
   * observer.
   */
  SmsCodeListener  smsListener = new BindMobileCallback(this);

  // 关闭对话框,忽略关闭时的异常
  static void dismissDialog(Dialog dialog) {
    // Any exception from dismiss is printed and swallowed, so callers can close a dialog without
    // guarding the call.
    try {
      dialog.dismiss();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  // 提示该手机号码已被使用
  static void showUsedMobileDialog(BindMobileFragment fragment, String mobile) {
    ButtonDialog dialog = new ButtonDialog(fragment.getActivity());
    dialog.setTitle(R.string.hint);
    dialog.setMessage(R.string.bind_used_mobile_dialog_msg);
    dialog.setLeftButtonText(R.string.cancel);
    dialog.setRightButtonText(R.string.ok);
    dialog.setCancelable(true);
    dialog.setCanceledOnTouchOutside(true);
    dialog.setLeftButtonListener(new BindMobileDismissListener(fragment, dialog));
    // The right button asks for a code for the given number through SendValidCodeListener and the
    // left one dismisses; back or an outside touch also closes the dialog.
    dialog.setRightButtonListener(new SendValidCodeListener(fragment, dialog, mobile));
    dialog.show();
  }

  // 进入提交步骤
  static int toSubmitStep(BindMobileFragment fragment) {
    // Setting step to 1 makes the next submit click take the bind branch in onClick instead of
    // requesting another code.
    fragment.step = 1;
    return 1;
  }

  // 绑定成功提示
  static void showBindSuccessDialog(BindMobileFragment fragment) {
    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
    builder.setMessage(R.string.mobile_bind_succ_msg);
    // Not cancellable, so the user can only leave through the OK button and
    // BindMobileConfirmListener.
    builder.setCancelable(false);
    builder.setPositiveButton(R.string.ok, new BindMobileConfirmListener(fragment));
    builder.create().show();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle argument = getArguments();
    if (argument != null) {
      changeMobile = argument.getBoolean("bind_change_mobile", false);
    }
    // The saved flag is read only when there are no arguments, so arguments always take
    // precedence.
    if (argument == null && savedInstanceState != null) {
      changeMobile = savedInstanceState.getBoolean("bind_change_mobile",
          false);
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(R.layout.fragment_mobile_binding, null);
    TitleLayout titleLayout = (TitleLayout) rootView
        .findViewById(R.id.TitleLayout_Account_Mobile_Bind);
    if (changeMobile) {
      titleLayout.setTitle(R.string.setting_mobile_change);
    } else {
      titleLayout.setTitle(R.string.setting_mobile_bind);
    }
    titleLayout.setLeftIcon(R.drawable.icon_back);
    titleLayout.getLeftContainer().setOnClickListener(new BindMobileBackListener(this));

    bindAccounts = AppDataHolder.getInstance().getSummaryMap();
    if (bindAccounts == null) {
      // With no summary map, each account type gets an unbound entry with an empty nickname and
      // id, keyed by its name, so later lookups by type find an entry.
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

    currentUser = AppDataHolder.getInstance().getProfile();
    // Without a profile the view is returned before the inputs are found or any listener is set,
    // so the input fields stay null.
    if (currentUser == null) {
      return rootView;
    }
    mobileInput = (EditText) rootView.findViewById(R.id.EditText_Mobile_Bind);
    validCodeInput = (EditText) rootView.findViewById(R.id.EditText_Mobile_Bind_Valid_Code);
    submitButton = (Button) rootView.findViewById(R.id.Button_Mobile_Bind_Submit);
    hintButton = (CounterDownButton) rootView.findViewById(R.id.Button_Mobile_Bind_Hint);
    pwdInput = (EditText) rootView.findViewById(R.id.EditText_Mobile_Bind_Pwd);

    hintButton.setOnClickListener(this);
    // The screen opens in the code-request step: code and password boxes are hidden and the submit
    // button is labelled for getting a code.
    validCodeInput.setVisibility(View.GONE);
    pwdInput.setVisibility(View.GONE);
    submitButton.setText(R.string.get_valid_code);
    submitButton.setOnClickListener(this);

    // 自动读取短信中的验证码
    smsObserver = new SmsCodeObserver(getActivity());
    // Watches the SMS content URI and its descendants; the observer is unregistered in
    // onDestroyView.
    getActivity().getContentResolver()
        .registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
    smsObserver.setListener(smsListener);
    return rootView;
  }

  @Override
  public void onDestroyView() {
    // Stops the hint button's countdown as the view is torn down; the button is null when
    // onCreateView returned early.
    if (hintButton != null) {
      hintButton.stopCountDown();
    }
    super.onDestroyView();
    // 取消自动读取短信验证码
    if (smsObserver != null) {
      getActivity().getContentResolver().unregisterContentObserver(smsObserver);
    }
  }

  @Override
  public void onClick(View v) {
    if (getActivity() == null) {
      return;
    }
    // 获取验证码
    if (v.getId() == R.id.Button_Mobile_Bind_Hint) {
      // Both the hint button and the submit button in step 0 request a code, and only the length
      // is checked: any 11 characters pass, while a 10-character entry shows the input hint toast.
      mobile = mobileInput.getText().toString();
      if (mobile.length() == 11) {
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null) {
          // The task receives user id, token and number in that order; with no profile nothing is
          // sent and no message is shown.
          new ValidCodeTask(this, true).execute(new String[] {userInfo.getUserId(), userInfo.getToken(), mobile});
        }
      } else {
        UiUtils.showToast(getActivity(), true, R.string.input_right_mobile);
      }
      return;

    }

    if (v.getId() == R.id.Button_Mobile_Bind_Submit) {
      // 获取验证码
      if (step == 0) {
        mobile = mobileInput.getText().toString();
        if (mobile.length() != 11) {
          UiUtils.showToast(getActivity(), true, R.string.input_right_mobile);
        } else {
          UserInfo userInfo = AppDataHolder.getInstance().getProfile();
          if (userInfo != null) {
            new ValidCodeTask(this, true).execute(new String[] {userInfo.getUserId(), userInfo.getToken(),
                mobile});
          }
        }
        // 绑定手机号码
      } else if (step == 1) {

        String validCode = validCodeInput.getText().toString();
        if (StringFormatUtil.isBlank(validCode)) {
          UiUtils.showToast(getActivity(), true, R.string.input_valid_code_hint);
          return;
        }
        UserBindInfo u51Account;
        UserBindInfo mobAccount;
        if (bindAccounts != null) {
          // Indexes 3 and 0 of accountTypes are read as the 51 account and the mobile account, the
          // pair that isPwdNotRequired checks.
          u51Account = (UserBindInfo) bindAccounts.get(AppConstants.accountTypes[3]);
          mobAccount = (UserBindInfo) bindAccounts.get(AppConstants.accountTypes[0]);
        } else {
          u51Account = mobAccount = null;
        }
        String pwd = null;
        // When a password is required it must be non-blank, contain no space and have at least
        // four characters, so "abc" and "ab cd" are both rejected.
        if (!isPwdNotRequired(u51Account, mobAccount)) {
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
        // pwd stays null when no password was required; the argument order is user id, token,
        // number, code, password.
        new BindMobileTask(this).execute(new String[] {currentUser.getUserId(), currentUser.getToken(), mobile,
            validCode, pwd});

      }
    }

  }

  /*
   * 1.第三方登录且已用51账号或手机号码绑定,则不需要密码
   * 2.本地用户修改手机号码不需要密码
   */
  final boolean isPwdNotRequired(UserBindInfo u51Account, UserBindInfo mobAccount) {

    // True for a missing profile, a profile whose origin is "local" or "mobile", or when either
    // entry is bound; null entries count as unbound.
    if (currentUser == null || "local".equals(currentUser.getFrom()) ||"mobile".equals(currentUser.getFrom())
        || (u51Account != null && u51Account.isBind())
        || (mobAccount != null && mobAccount.isBind())) {
      return true;
    }
    return false;
  }


  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the key onCreate reads, so a recreated fragment without arguments keeps its
    // title mode.
    outState.putBoolean("bind_change_mobile", changeMobile);
  }

}
