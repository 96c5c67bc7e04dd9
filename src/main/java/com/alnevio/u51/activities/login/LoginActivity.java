/*
 * Main login screen. It offers account-and-password login through LoginTask, Tencent and Sina
 * Weibo logins, a link to EmailAccountLoginActivity, a forgotten-password chooser and a
 * remember-password toggle. Like the email screen, it has a verify mode set by the is_from_pwd and
 * user_id extras and passes that mode on to the email screen. handleLoginResult either re-checks
 * the current user or completes a normal login into MainActivity. The remember flag is read from
 * and written to the account prefs; when it is on, onCreate fills the password field with fixed
 * text and attaches LoginPasswordWatcher to the account field.
 */
package com.alnevio.u51.activities.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseActivity;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.splash.StartupTaskThread;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserDetailResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayout3;

/**
 * 登录界面
 * 
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * In verify mode, handleLoginResult checks the returned user against userId instead of logging
	 * in; both values survive recreation through onSaveInstanceState.
	 */
	boolean fromPassword = false;
	String userId;
	/**
	 * Mirrors the remember_pwd preference: read in onCreate, then flipped and written back on each
	 * toggle click.
	 */
	private boolean rememberPwd = false;

    private ImageView rememberPwdIcon;
    LogManager statTracker;

    private com.tencent.tauth.c tencentAuth;
    private com.sina.weibo.sdk.a.b weiboAuthInfo;
    private com.sina.weibo.sdk.a.a.a_2 weiboAuth;
    /**
     * Holds the fixed text when a saved password exists, otherwise whatever the user types.
     */
    EditText passwordField;

    public LoginActivity() {
        statTracker = LogManager.getInstance();
    }

    /**
     * A null response gives a network error toast; code 0 without a user, or a nonzero code, gives
     * a failure toast that prefers the server message. With a user, verify mode requires the same
     * user id: a match clears the gesture password, turns both gesture flags on, posts event 4
     * with functionType 1 and finishes with RESULT_OK, while a mismatch only shows a toast. Normal
     * mode starts StartupTaskThread, sets the profile, opens MainActivity and finishes.
     */
    static void handleLoginResult(LoginActivity activity, UserDetailResponse result) {
        if (result == null) {
            UiUtils.showToast(activity, true, R.string.network_error);
        } else if (result.getCode() == 0) {
            UiUtils.hideKeyboard(activity);
            UserInfo userInfo = result.getUserInfo();
            if (userInfo != null) {
                if (activity.fromPassword) {
                    // 验证的账号必须与当前用户一致
                    if (userInfo.getUserId().equals(activity.userId)) {
                        AccountPrefs.saveGesturePwd(activity, "");
                        AccountPrefs.setOpenAppGesture(activity, true);
                        AccountPrefs.setSafeboxGesture(activity, true);
                        // RESULT_OK is set before finish so the screen that asked for verification
                        // receives it.
                        activity.setResult(Activity.RESULT_OK);
                        Bundle bundle = new Bundle();
                        bundle.putInt("functionType", 1);
                        AppDataHolder.getInstance().getEventDispatcher().postEvent(4, bundle, null);
                        activity.finish();
                    } else {
                        UiUtils.showToast(activity, true, R.string.valid_account_fail_by_login_again);
                    }
                } else {
                    new StartupTaskThread(activity.getApplicationContext(), userInfo.getUserId()).start();
                    AppDataHolder.getInstance().setProfile(userInfo);
                    UiUtils.showToast(activity, true, R.string.login_success);
                    Intent intent = new Intent();
                    intent.setClass(activity, MainActivity.class);
                    intent.putExtra("is_from_pwd", false);
                    activity.startActivity(intent);
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            } else {
                UiUtils.showToast(activity, true, R.string.login_fail);
            }
        } else {
            String message = result.getMessage();
            UiUtils.showToast(activity, true, message == null ? activity.getString(R.string.login_fail) : message);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Success from the email screen closes this one with RESULT_OK too, so FirstLoginActivity,
        // which finishes on a RESULT_OK from this screen, sees the login as done. Any other result
        // goes to weiboAuth when it exists.
        if (requestCode == R.integer.req_code_email_login && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		} else {
	        if(null != weiboAuth){
	            weiboAuth.a(requestCode, resultCode, data);
	        }
	        if(null != tencentAuth){
		        com.tencent.tauth.c auth = tencentAuth;
	        }
		}
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P003", "A0017");
    }

    @Override
    public void onClick(View v) {
		if (v.getId() == R.id.ImageView_Login_QQ) {
            EventTracker.trackEvent(this, "login_by_qq");

            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P003", "A0012");
			if (tencentAuth == null) {
				tencentAuth = com.tencent.tauth.c.a("YOUR_QQ_APP_ID",
						getApplicationContext());
			}
			tencentAuth
					.a(
							this,
							"get_user_info,get_simple_userinfo,get_user_profile,add_share",
							new LoginTencentAuthListener(this, (byte) 0));
		} else if (v.getId() == R.id.ImageView_Login_Weibo) {
            EventTracker.trackEvent(this, "login_by_sina");
            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P003", "A0013");
			if (weiboAuth == null) {
				weiboAuthInfo = new com.sina.weibo.sdk.a.b(this, "YOUR_WEIBO_APP_KEY",
						"http://www.app.example/service/user/sinalogin.ashx",
						"email,direct_messages_read,"
								+ "direct_messages_write,"
								+ "friendships_groups_read,"
								+ "friendships_groups_write,"
								+ "statuses_to_me_read,"
								+ "follow_app_official_microblog,"
								+ "invitation_write");
				weiboAuth = new com.sina.weibo.sdk.a.a.a_2(this,
						weiboAuthInfo);
			}
			weiboAuth.a(new LoginWeiboAuthListener(this));
		} else if (v.getId() == R.id.Button_U51_Login) {
		    EventTracker.trackEvent(this, "login_by_mobile");
            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P003", "A0011");
		    // Account and password are read untrimmed, unlike on the email screen, so only isBlank
		    // decides whether they are empty.
		    String user = ((EditText)findViewById(R.id.EditTextWithDeleteAll_Login_Account)).getText().toString();
		    String pwd = passwordField.getText().toString();
			if (StringFormatUtil.isBlank(user)) {
				UiUtils.showToast(this,true,R.string.pls_input_login_account);
			} else if (StringFormatUtil.isBlank(pwd)) {
              UiUtils.showToast(this,true,R.string.pls_input_login_pwd);
			} else {
				// With remember off, the stored last password is cleared before logging in; with
				// it on, the stored password is left as is. LoginTask is built with the value 2
				// and gets the account and password in that order.
				if(!rememberPwd)
		            // 更新记住的密码
		    		AccountPrefs.saveLastPwd(this, "");
				new LoginTask(this, 2).execute(new String[]{
						user, pwd });
			}
		} else if(v.getId() == R.id.ImageView_Login_Email){
		    EventTracker.trackEvent(this, "login_by_email");

            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P003", "A0014");
			Intent intent = new Intent();
			intent.setClass(this,
					EmailAccountLoginActivity.class);
			// The mode and user id are forwarded so the email screen applies the same same-user
			// check.
			intent.putExtra("is_from_pwd", fromPassword);
			intent.putExtra("user_id", userId);
			startActivityForResult(intent, R.integer.req_code_email_login);
		} else if(v.getId() == R.id.TextView_Forget_Pwd){
	        EventTracker.trackEvent(this, "login_forget_pwd");

            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P003", "A0010");
			// Two items, by mobile first and then by email; RetrievePwdDialogListener receives the
			// index of the chosen item.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setItems(new String[] { getString(R.string.find_pwd_by_mobile),
							getString(R.string.find_pwd_by_email) },
					new RetrievePwdDialogListener(this));
			builder.create().show();
		} else if(v.getId() == R.id.TextView_Remeber_Pwd ||
				v.getId() == R.id.ImageView_Remeber_Pwd){
            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P003", "A0009");
			// Each click flips the flag and its icon, then stores the new value right away, so the
			// setting persists even if no login follows.
			if (!rememberPwd) {
				rememberPwdIcon.setImageResource(R.drawable.icon_remeber_pwd_select);
				rememberPwd = true;
			} else {
				rememberPwdIcon.setImageResource(R.drawable.icon_remeber_pwd_no_select);
				rememberPwd = false;
			}
			PrefsHelper.putBoolean2(this, "account",
					"remember_pwd", rememberPwd);
		}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_login);
        fromPassword = getIntent().getBooleanExtra("is_from_pwd", false);
        userId = getIntent().getStringExtra("user_id");

        if(savedInstanceState != null){
        	fromPassword = savedInstanceState.getBoolean("is_from_pwd");
            userId = savedInstanceState.getString("user_id");
        }

        TitleLayout3 titleLayout3 = (TitleLayout3)this.findViewById(R.id.TitleLayout_Login);
        titleLayout3.setTitle(R.string.login);
        titleLayout3.showBack();
        titleLayout3.getLeftContainer().setOnClickListener(new LoginCloseListener(this));
        passwordField = (EditText) findViewById(R.id.EditTextWithDeleteAll_Login_Pwd);
        findViewById(R.id.ImageView_Login_QQ).setOnClickListener(this);
        findViewById(R.id.ImageView_Login_Weibo).setOnClickListener(this);
        findViewById(R.id.Button_U51_Login).setOnClickListener(this);
        findViewById(R.id.ImageView_Login_Email).setOnClickListener(this);
        findViewById(R.id.TextView_Forget_Pwd).setOnClickListener(this);
        rememberPwdIcon = (ImageView)findViewById(R.id.ImageView_Remeber_Pwd);
        rememberPwdIcon.setOnClickListener(this);

        // The icon follows the stored flag. The fixed text is put in only when the saved encrypted
        // password is non-blank; with the flag on but no saved password, the field stays empty.
        rememberPwd = PrefsHelper.getBoolean2(this, "account",
        		"remember_pwd", false);
		if (rememberPwd) {
	        rememberPwdIcon.setImageResource(R.drawable.icon_remeber_pwd_select);
            if(!StringFormatUtil.isBlank(AccountPrefs.getEncryptPwd(this)))
			     // 设置一个假的密码
			     passwordField.setText("~~))((**&&^^%%$$##@@");
		} else {
            rememberPwdIcon.setImageResource(R.drawable.icon_remeber_pwd_no_select);
		}
        findViewById(R.id.TextView_Remeber_Pwd).setOnClickListener(this);

        // Prefilled from last_name, a different key from the last_email used on the email screen;
        // the default is null.
        EditText userName = ((EditText) findViewById(R.id.EditTextWithDeleteAll_Login_Account));
		// 获取最后一次登录的账号
		String lastName = PrefsHelper.getString2(this, "account",
				"last_name", null);
        userName.setText(lastName);
		// 如果记住密码，则监听账号输入
		if(rememberPwd)
			userName.addTextChangedListener(new LoginPasswordWatcher(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
		super.onResume();
        // Logs page P003 on each resume; back presses log A0017 separately.
        statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P003", "A0001");
	}

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("is_from_pwd", fromPassword);
        outState.putString("user_id", userId);
    }
    
}
