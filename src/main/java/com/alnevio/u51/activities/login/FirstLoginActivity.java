/*
 * Entry screen offering registration, account login, a guest login, and logins through the Tencent
 * and Sina Weibo SDK objects. onClick routes by view id: register and login open RegisterActivity
 * and LoginActivity for a result, the guest button runs TestLoginTask with no arguments, and the
 * two social buttons create their SDK objects on first press and reuse them later.
 * onActivityResult closes this screen when either child reports RESULT_OK and otherwise passes the
 * result to weiboAuth. handleLoginResult is the static handler that turns a UserDetailResponse
 * into a toast or a move to MainActivity.
 */
package com.alnevio.u51.activities.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseActivity;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.splash.StartupTaskThread;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserDetailResponse;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.UiUtils;

public class FirstLoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * These stay null until the matching button is first pressed in onClick.
	 */
	private com.tencent.tauth.c tencentAuth;
	private com.sina.weibo.sdk.a.a.a_2 weiboAuth;
	private com.sina.weibo.sdk.a.b weiboAuthInfo;
	private LogManager statTracker;

    public FirstLoginActivity() {
        statTracker = LogManager.getInstance();
    }

    /**
     * A null response shows a network error toast. Code 0 with a user starts StartupTaskThread for
     * that user id, sets the profile and opens MainActivity, finishing with RESULT_OK. Code 0
     * without a user, or any other code, shows a failure toast, using the server message when it
     * is not null.
     */
    static void handleLoginResult(FirstLoginActivity activity, UserDetailResponse result) {
        if (result == null) {
            UiUtils.showToast(activity, true, R.string.network_error);
        } else if (result.getCode() == 0) {
            UiUtils.hideKeyboard(activity);
            UserInfo userInfo = result.getUserInfo();
            if (userInfo != null) {
                // The thread runs on its own, and this method does not wait for it before setting
                // the profile and leaving.
                new StartupTaskThread(activity.getApplicationContext(), userInfo.getUserId()).start();
                AppDataHolder.getInstance().setProfile(userInfo);
                UiUtils.showToast(activity, true, R.string.login_success);
                Intent intent = new Intent();
                intent.setClass(activity, MainActivity.class);
                intent.putExtra("is_from_pwd", false);
                activity.startActivity(intent);
                activity.setResult(Activity.RESULT_OK);
                activity.finish();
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
        // A successful register or login child means the user is signed in, so this entry screen
        // closes and returns without passing the result on.
        if (requestCode == R.integer.req_code_register) {
        	if(resultCode == Activity.RESULT_OK) {
        		finish();
        		return;
        	}
        } else if (requestCode == R.integer.req_code_login) {
			if (resultCode == Activity.RESULT_OK) {
				finish();
				return;
			}
		}
        
        // Reached for any other request code or a non-OK result; weiboAuth exists only after its
        // button has been pressed.
        if (null != weiboAuth) {
            weiboAuth.a(requestCode, resultCode, data);
        }
        if(null != tencentAuth){
	        com.tencent.tauth.c auth = tencentAuth;
        }
    }

    @Override
    public void onClick(View v) {
    	if(v.getId() == R.id.Button_Register){
    		EventTracker.trackEvent(this, "quick_register");
            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P001", "A0003");
    		Intent intent = new Intent();
    		intent.setClass(this, RegisterActivity.class);
    		startActivityForResult(intent, R.integer.req_code_register);
    	}else if(v.getId() == R.id.Button_Login || v.getId() == R.id.TextView_CCM_OldUser_Login){
    		EventTracker.trackEvent(this, "old_user_login");

    		if(v.getId() == R.id.Button_Login)
    			statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P001", "A0002");
    		else if(v.getId() == R.id.TextView_CCM_OldUser_Login)
                statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P001", "A0005");

    		Intent intent = new Intent();
    		intent.setClass(this, LoginActivity.class);
    		startActivityForResult(intent, R.integer.req_code_login);
    	}else if(v.getId() == R.id.Button_Guest){
    		EventTracker.trackEvent(this, "guest_login");

            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P001", "A0004");
    		TestLoginTask task = new TestLoginTask(this);
			task.execute(new String[0]);
    	}else if(v.getId() == R.id.Button_QQ_Login){
            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P001", "A0012");
			// The first press creates the Tencent object from the application context and later
			// presses reuse it. The scope string and a new TencentAuthListener are passed on every
			// press.
			if (tencentAuth == null) {
				tencentAuth = com.tencent.tauth.c.a("YOUR_QQ_APP_ID",
						getApplicationContext());
			}
			tencentAuth
					.a(
							this,
							"get_user_info,get_simple_userinfo,get_user_profile,add_share",
							new TencentAuthListener(this, (byte) 0));
    	}else if(v.getId() == R.id.Button_WeiBo_Login){
            statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P001", "A0013");
			// The auth info, with its key, URL and comma-separated scope list, is built only once
			// together with weiboAuth; later presses only pass a new WeiboAuthListener.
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
			weiboAuth.a(new WeiboAuthListener(this));
    	}
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first_login);
        
        // All six views send their clicks to onClick, which tells them apart by id.
        findViewById(R.id.Button_Register).setOnClickListener(this);
        findViewById(R.id.Button_Login).setOnClickListener(this);
        findViewById(R.id.TextView_CCM_OldUser_Login).setOnClickListener(this);
        findViewById(R.id.Button_QQ_Login).setOnClickListener(this);
        findViewById(R.id.Button_WeiBo_Login).setOnClickListener(this);
        findViewById(R.id.Button_Guest).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
		super.onResume();
        // Logs page P001 each time the screen returns to the foreground.
        statTracker.logEvent(null, AppDataHolder.getInstance().getKeyword(), "P001", "A0001");
	}
    
}
