/*
 * Lets a user log in with an email address and password, either as a normal login that ends in
 * MainActivity or, when started with is_from_pwd, as a re-check that the account matches a given
 * user_id. onCreate reads those two extras, lets saved state override them, and prefills the last
 * email. onClick validates the input, may offer a corrected address through a ButtonDialog, and
 * otherwise runs EmailAccountLoginTask. handleLoginResult is static and takes the activity
 * explicitly, so code holding the activity can apply a result; skipDomainSuggestion, set through
 * disableDomainSuggestion, stops the correction dialog from being offered again.
 */
package com.alnevio.u51.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseActivity;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.api.UserApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 邮箱账号登录页面
 * 
 */
public class EmailAccountLoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read and trimmed in onClick; onCreate prefills it with the stored last_email value.
     */
    EditText emailField;
    private EditText passwordField;

    /**
     * True when this screen re-verifies the current user instead of signing in; with userId it
     * picks the branch in handleLoginResult and is kept across recreation by onSaveInstanceState.
     */
    boolean fromPassword = false;
    String userId;

    /**
     * Once true, onClick passes the typed email straight to the login task without the correction
     * dialog.
     */
    boolean skipDomainSuggestion;

    com.c.a.a.a_2 authClient;
    com.c.a.a.f.b ssoHandler;
    OldAccountAdapter ssoHelper;

    LogManager statTracker;

	public EmailAccountLoginActivity() {
        statTracker = LogManager.getInstance();
    }

    /**
     * Does nothing for a null userInfo. In verify mode the result is accepted only if the returned
     * user id equals userId; a different id just shows a toast and keeps the screen open. In
     * normal mode the user is stored as JSON through UserInfoDao, set as the profile, and
     * MainActivity is opened with is_from_pwd false.
     */
    static void handleLoginResult(EmailAccountLoginActivity activity, UserInfo userInfo) {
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
                // The serialized user is saved as the current user and also set as the in-memory
                // profile before this screen leaves.
                String userData = UserApi.userToJson(userInfo);
                UserInfoDao.saveCurrentUser(activity.getApplicationContext(), userData);
                AppDataHolder.getInstance().setProfile(userInfo);
                UiUtils.showToast(activity, true, R.string.login_success);
                Intent intent = new Intent();
                intent.setClass(activity, MainActivity.class);
                intent.putExtra("is_from_pwd", false);
                activity.startActivity(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
            }
        }
    }

    // 不再提示邮箱域名纠正
    static boolean disableDomainSuggestion(EmailAccountLoginActivity activity) {
        // Always returns true after setting the flag.
        activity.skipDomainSuggestion = true;
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When a child screen opened with this request code returns RESULT_OK, this screen also
        // closes with RESULT_OK, passing the success up to its own caller.
        if (requestCode == R.integer.req_code_sel_relevant_account) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P004", "A0019");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.Button_Login_Submit) {
        	statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P004", "A0018");
            // Checks run in order: blank email, email without '@', then blank password; each
            // failure shows its own toast and stops. Both values are trimmed, so spaces alone
            // count as blank.
            String email = emailField.getText().toString().trim();
            if (StringFormatUtil.isBlank(email)) {
                UiUtils.showToast(this, true, R.string.pls_input_mail_account);
            } else if (email.indexOf("@") == -1) {
                UiUtils.showToast(this, true, R.string.email_account_error);
            } else {
                String pwd = passwordField.getText().toString().trim();
                if (StringFormatUtil.isBlank(pwd)) {
                    UiUtils.showToast(this, true, R.string.pls_input_mail_pwd);
                } else {
                	int suggType = 0;
                	if(!skipDomainSuggestion){
	                	if(email.endsWith("pp.com"))
	                		suggType = 1;
	                	else if(email.startsWith("www."))
	                		suggType = 2;
                	}
                	
                    if (suggType > 0) {// 邮箱账号可能有误
                        ButtonDialog dialog = new ButtonDialog(this);
                        String buff;
                        if(suggType == 1)
                    		buff = email.replace("pp.com", "qq.com");
                    	else 
                    		buff = email.replaceFirst("www\\.", "");
                        dialog.setMessageText(getString(R.string.email_submit_confirm, buff));
                        dialog.setRightButtonText(R.string.ok);
                        // Confirm is given the corrected address; cancel is given the email as
                        // typed together with the password.
                        dialog.setRightButtonListener(new EmailSuggestionClickListener(this, buff));

                        dialog.setLeftButtonText(R.string.cancel);
                        dialog.setLeftButtonListener(new EmailLoginClickListener(this, email, pwd));
                        dialog.show();
                    } else {
	                    // Without a suggestion, the trimmed email and password are passed as the
	                    // two task arguments in that order.
	                    new EmailAccountLoginTask(this).execute(new String[]{
	                    		email, pwd});
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_email_account_login);

        // The intent extras set the initial mode; a saved state, when present, replaces both
        // values so a recreated screen keeps its mode.
        fromPassword = getIntent().getBooleanExtra("is_from_pwd", false);
        userId = getIntent().getStringExtra("user_id");

        if (savedInstanceState != null) {
            fromPassword = savedInstanceState.getBoolean("is_from_pwd");
            userId = savedInstanceState.getString("user_id");
        }
        TitleLayout titleLayout = (TitleLayout) this
                .findViewById(R.id.TitleLayout_U51_Login);
        titleLayout.setTitle(R.string.email_login_title);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(
                new EmailLoginCloseListener(this));

        findViewById(R.id.Button_Login_Submit).setOnClickListener(this);

        emailField = (EditText) findViewById(R.id.EditText_Login_Email);
        passwordField = (EditText) findViewById(R.id.EditText_Login_Pwd);

        // The account prefs are read with a null default, so the field starts empty when no email
        // was stored.
        String lastName = PrefsHelper.getString2(this, "account",
                "last_email", null);
        emailField.setText(lastName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P004", "A0001");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Uses the same keys as the intent extras, so onCreate reads either source the same way.
        outState.putBoolean("is_from_pwd", fromPassword);
        outState.putString("user_id", userId);
    }

}
