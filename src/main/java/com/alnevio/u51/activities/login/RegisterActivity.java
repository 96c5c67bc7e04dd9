/*
 * Mobile registration screen: the user requests an SMS verification code, enters it with a
 * password, and submits to register and log in. Get-code clicks are throttled by a last-send time
 * and a wait limit read from AccountPrefs. The same arithmetic restores the button countdown when
 * the screen reopens. An SMS content observer registered in onCreate feeds smsCallback, and
 * onDestroy removes it and stops the countdown.
 */
package com.alnevio.u51.activities.login;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.sms.SmsCodeListener;
import com.alnevio.u51.sms.SmsCodeObserver;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.CounterDownButton;
import com.alnevio.u51.widget.TitleLayout3;

/**
 * 手机注册界面
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
   EditText mobileInput;
   EditText validCodeInput;
   EditText pwdInput;
   Button submitButton;
   CounterDownButton getCodeButton;
   int mode;
   private String mobile;
   private LogManager tracker = LogManager.getInstance();
   /**
    * Chooses which tracking event a get-code click logs: one before any code is sent and another
    * after.
    */
   boolean codeSent = false;
   private SmsCodeObserver smsObserver;
   /**
    * Built in the field initializer with this activity; onCreate hands it to the SMS observer.
    */
   SmsCodeListener smsCallback = new RegisterResultCallback(this);

   @Override
   public void onClick(View v) {
      if (v.getId() == R.id.Button_Register_Mobile_Hint) {
         if (!codeSent) {
            tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(),
                  "P002", "A0006");
         } else {
            tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(),
                  "P002", "A0007");
         }
         long lastTime = AccountPrefs.getSendValidcodeTime(this);
         int secondLimit = AccountPrefs.getValidcodeSecond(this);
         // Worked example: a code sent 20 seconds ago with a 60-second limit gives 20 - 60 = -40,
         // so the toast reports 40 seconds left. At 60 seconds or more the result is zero or
         // positive and a new request may go out.
         long seconds = (System.currentTimeMillis() - lastTime) / 1000;
         int intervalSeconds = (int) (seconds - secondLimit);
         if (intervalSeconds < 0) {
            UiUtils.showToast(this, true,
                  getString(R.string.valid_code_send_too_often,
                        Math.abs(intervalSeconds)));
         } else {
            mobile = mobileInput.getText().toString();
            // The number is accepted on length alone, which must be exactly 11 characters.
            if (mobile.length() != 11) {
               UiUtils.showToast(this, true, R.string.input_right_mobile);
            } else {
               new ValidCodeTask(this).execute(new String[] { mobile });
            }
         }

      } else if (v.getId() == R.id.Button_Register_Submit) {
         tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(),
               "P002", "A0008");
         // Mode 0 only requests a code, as the get-code button does but without the throttle
         // check; onCreate sets mode 1.
         if (mode == 0) {
            mobile = mobileInput.getText().toString();
            if (mobile.length() != 11) {
               UiUtils.showToast(this, true, R.string.input_right_mobile);
            } else {
               new ValidCodeTask(this).execute(new String[] { mobile });
            }
         } else if (mode == 1) {
            mobile = mobileInput.getText().toString();
            if (mobile.length() != 11) {
               UiUtils.showToast(this, true, R.string.input_right_mobile);
            } else {
               String validCode = validCodeInput.getText().toString();
               if (StringFormatUtil.isBlank(validCode)) {
                  UiUtils.showToast(this, true, R.string.input_valid_code_hint);
               } else {
                  String pwd = pwdInput.getText().toString();
                  // Password rules are checked in order: not blank, no spaces, at least 4
                  // characters. For example, "ab cd" fails on the space and "abc" on length.
                  if (StringFormatUtil.isBlank(pwd)) {
                     UiUtils.showToast(this, true, R.string.input_pwd_hint);
                  } else if (pwd.contains(" ")) {
                     UiUtils.showToast(this, true, R.string.pwd_not_contain_space);
                  } else if (pwd.length() < 4) {
                     UiUtils.showToast(this, true, R.string.pwd_len_invalid);
                  } else {
                     String app_version = DeviceUtils.getAppVersionName(getApplicationContext());
                     // Arguments go in the order mobile, password, code, app version, unlike the
                     // reset flow, which sends the code before the password.
                     new RegisterTask(this).execute(new String[] { mobile, pwd, validCode,
                           app_version });
                  }
               }
            }
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_mobile_register);
      TitleLayout3 titleLayout3 = (TitleLayout3) this
            .findViewById(R.id.TitleLayout_Account_Register);
      titleLayout3.setTitle(R.string.register_new_user);
      titleLayout3.showBack();
      titleLayout3.getLeftContainer().setOnClickListener(
            new RegisterCloseListener(this));
      titleLayout3.setBackgroundColor(0);
      mobileInput = (EditText) this
            .findViewById(R.id.EditTextWithDeleteAll_Register_Mobile);
      mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
      validCodeInput = (EditText) this
            .findViewById(R.id.EditTextWithDeleteAll_Register_Valid_Code);
      pwdInput = (EditText) this
            .findViewById(R.id.EditTextWithDeleteAll_Register_Pwd);
      submitButton = (Button) this.findViewById(R.id.Button_Register_Submit);
      getCodeButton = (CounterDownButton) this
            .findViewById(R.id.Button_Register_Mobile_Hint);
      getCodeButton.setText(R.string.get_valid_code);
      getCodeButton.setOnClickListener(this);
      // Restores a countdown from an earlier visit. For example, a send 45 seconds ago with a
      // 60-second limit restarts the button at 15 seconds with an empty label.
      long lastSendTime = AccountPrefs.getSendValidcodeTime(this);
      int secondLimit = AccountPrefs.getValidcodeSecond(this);
      long seconds = (System.currentTimeMillis() - lastSendTime) / 1000;
      int intervalSeconds = (int) (seconds - secondLimit);
      if (intervalSeconds < 0) {
         getCodeButton
               .startCountDown("", Math.abs(intervalSeconds));
      }
      submitButton.setText(R.string.register_and_login);
      submitButton.setOnClickListener(this);
      mode = 1;
      smsObserver = new SmsCodeObserver(this);
      getContentResolver().registerContentObserver(
            Uri.parse("content://sms/"), true, smsObserver);
      smsObserver.setListener(smsCallback);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      getCodeButton.stopCountDown();
      // Pairs with the registration in onCreate; without it the observer would keep the finished
      // activity referenced and still deliver callbacks.
      getContentResolver().unregisterContentObserver(smsObserver);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Logged on every resume, not only on first creation.
      tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P002",
            "A0001");
   }
}
