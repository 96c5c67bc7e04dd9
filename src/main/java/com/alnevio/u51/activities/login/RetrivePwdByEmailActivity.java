/*
 * Email password-recovery screen that starts with the email form visible and the account list
 * hidden. Submit checks the email and runs QueryEmailAccountsTask. That task either sends the
 * recovery email at once or swaps these two layouts and retitles the screen through the
 * package-visible fields. Tracking events are logged on resume, submit and back press.
 */
package com.alnevio.u51.activities.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayout3;

/**
 * 通过邮箱找会密码
 */
public class RetrivePwdByEmailActivity extends BaseActivity implements
      View.OnClickListener {

   LogManager tracker = LogManager.getInstance();
   /**
    * Package-visible, like the two layouts, so QueryEmailAccountsTask can change the title and
    * switch views.
    */
   TitleLayout3 titleLayout;
   // 输入邮箱布局
   View emailLayout;
   // 选择账户布局
   View accountLayout;

   @Override
   public void onBackPressed() {
      // The event is logged after the default back handling, which normally finishes the activity.
      super.onBackPressed();
      tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P006",
            "A0025");
   }

   @Override
   public void onClick(View v) {
      final int id = v.getId();
      if (id == R.id.Button_Retrive_Pwd_Submit) {
         tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(),
               "P006", "A0024");
         EditText emailEditText = (EditText)findViewById(R.id.EditTextWithDeleteAll_Retrive_Pwd_Email);
         String email = emailEditText.getText().toString();
         // Only emptiness and the presence of "@" are checked; for example "name@" passes while
         // "name" is rejected.
         if(TextUtils.isEmpty(email)) {
            UiUtils.showToast(this, true, R.string.please_input_email);
         } else if(!email.contains("@")) {
            UiUtils.showToast(this, true, R.string.email_account_error);
         } else {
            new QueryEmailAccountsTask(this).execute(new String[] { email });
         }
      }
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.activity_retrive_pwd_by_email);
      titleLayout = (TitleLayout3) findViewById(R.id.TitleLayout_Find_Pwd);
      titleLayout.setTitle(R.string.title_find_pwd);
      titleLayout.getLeftContainer().setOnClickListener(
            new CloseClickListener(this));
      titleLayout.showBack();
      titleLayout.setBackgroundColor(0x0);
      emailLayout = findViewById(R.id.LinearLayout_Find_Pwd_Email);
      accountLayout = findViewById(R.id.RelativeLayout_Find_Pwd_Select_Account);
      // Set explicitly so each new screen starts on the email form whatever the layout file's
      // defaults are.
      emailLayout.setVisibility(View.VISIBLE);
      accountLayout.setVisibility(View.GONE);
      findViewById(R.id.Button_Retrive_Pwd_Submit).setOnClickListener(this);
   }

   @Override
   protected void onResume() {
      super.onResume();
      tracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P006",
            "A0001");
   }
}
