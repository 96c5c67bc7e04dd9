/*
 * Mobile password-reset screen: the user requests an SMS code with GetValidCodeTask, enters a new
 * password and submits through ResetPwdByMobileTask. The code can be typed or filled in from an
 * incoming SMS. GetValidCodeTask sets codeSent and drives getCodeButton's countdown.
 * SmsCodeCallback fills validCodeInput from messages seen by the observer registered in onCreate
 * and removed in onDestroy. Unlike registration, get-code clicks are not throttled locally here;
 * the wait comes from the server's interval.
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
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.sms.SmsCodeListener;
import com.alnevio.u51.sms.SmsCodeObserver;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.CounterDownButton;
import com.alnevio.u51.widget.TitleLayout3;

/**
 * 手机号码找回密码
 */
public class RetrivePwdByMobileActivity extends BaseActivity implements View.OnClickListener {
   private EditText mobileInput;
   /**
    * Package-visible so SmsCodeTextUpdater can write a received code into it.
    */
   EditText validCodeInput;
   private EditText pwdInput;
   private Button submitButton;
   /**
    * Package-visible so GetValidCodeTask can start its countdown after a successful request.
    */
   CounterDownButton getCodeButton;
   private String mobile;
   private SmsCodeObserver smsObserver;
   /**
    * Set by GetValidCodeTask on success; it picks which tracking event the next get-code click
    * logs.
    */
   boolean codeSent = false;
   LogManager tracker = LogManager.getInstance();
   SmsCodeListener smsCallback = new SmsCodeCallback(this);

   @Override
   public void onBackPressed() {
      super.onBackPressed();
      tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P005", "A0023");
   }

   @Override
   public void onClick(View v) {
      int id = v.getId();
      // A click matches at most one of the two ids checked below, so at most one branch runs.
      if (v.getId() == R.id.Button_Register_Mobile_Hint) {
         if (!codeSent) {
            tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P005", "A0020");
         } else {
            tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P005", "A0021");
         }
         mobile = mobileInput.getText().toString();

         // The number is checked by length only: it must be exactly 11 characters.
         if (mobile.length() != 11) {
            UiUtils.showToast(this, true, R.string.input_right_mobile);
         } else {
            new GetValidCodeTask(this).execute(new String[] { mobile });
         }
      }
      if (id == R.id.Button_Find_Pwd_Submit) {
         tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P005", "A0022");
         mobile = mobileInput.getText().toString();

         if (mobile.length() != 11) {
            UiUtils.showToast(this, true, R.string.input_right_mobile);
         } else {
            String validCode = validCodeInput.getText().toString();
            if (StringFormatUtil.isBlank(validCode)) {
               UiUtils.showToast(this, false, getString(R.string.input_valid_code_hint));
            } else {

               String pwd = pwdInput.getText().toString();
               // Same password rules as registration: not blank, no spaces, at least 4 characters.
               // They are checked in that order, so the first failing rule is reported.
               if (StringFormatUtil.isBlank(pwd)) {
                  UiUtils.showToast(this, false, getString(R.string.input_pwd_hint));
               } else if (pwd.contains(" ")) {
                  UiUtils.showToast(this, false, getString(R.string.pwd_not_contain_space));
               } else if (pwd.length() < 4) {
                  UiUtils.showToast(this, false, getString(R.string.pwd_len_invalid));
              } else {
                  // The code comes before the password here, matching the order
                  // ResetPwdByMobileTask reads them.
                  new ResetPwdByMobileTask(this).execute(new String[] { mobile, validCode, pwd });
              }
            }
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_retrive_pwd);
      TitleLayout3 titleLayout3 = (TitleLayout3) this.findViewById(R.id.TitleLayout_Find_Pwd);
      titleLayout3.setTitle(R.string.title_find_pwd);
      titleLayout3.showBack();
      titleLayout3.getLeftContainer().setOnClickListener(new MobileBackClickListener(this));
      titleLayout3.setBackgroundColor(0);
      mobileInput = (EditText) this.findViewById(R.id.EditTextWithDeleteAll_Register_Mobile);
      mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);
      validCodeInput = (EditText) this.findViewById(R.id.EditTextWithDeleteAll_Register_Valid_Code);
      pwdInput = (EditText) this.findViewById(R.id.EditTextWithDeleteAll_Register_Pwd);
      submitButton = (Button) this.findViewById(R.id.Button_Find_Pwd_Submit);
      getCodeButton = (CounterDownButton) this.findViewById(R.id.Button_Register_Mobile_Hint);
      getCodeButton.setText(R.string.get_valid_code);
      getCodeButton.setOnClickListener(this);
      submitButton.setOnClickListener(this);
      smsObserver = new SmsCodeObserver(this);
      getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
      smsObserver.setListener(smsCallback);
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Pairs with the registration in onCreate, so the observer stops delivering to this finished
      // screen.
      getContentResolver().unregisterContentObserver(smsObserver);
   }

   @Override
   protected void onResume() {
      super.onResume();
      // Logged on every resume, so returning from another app logs again.
      tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P005", "A0001");
   }

}
