/*
 * Hosts the gesture-password screen. Pattern events from the LockView go to
 * GesturePwdCompleteListener, and the forget link and the cash-account row go to
 * GesturePwdClickListener. funcType comes from the launching intent, the restored state or a new
 * intent, and picks one of four layouts through updateStage. onSaveInstanceState writes the same
 * four keys that onCreate reads back. In stage 3, onBackPressed requires two presses to exit.
 */
package com.alnevio.u51.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.U51Activity;
import com.alnevio.u51.activities.setting.loginaccount.LogoutListener;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ListLoadListener;
import com.alnevio.u51.widget.LockView;
import com.alnevio.u51.widget.SmallLockView;

public class GesturePwdActivity extends U51Activity
{

	/**
	 * Every call first restarts drawing by setting drawCount to 0 and firstPwd to null. Stage 0
	 * hides the forget link, while stages 1 to 3 attach forgetClickListener to it. Only stage 3
	 * shows and wires the cash-account row, and it leaves the hint text untouched.
	 */
	private void updateStage(int i)
	{
		drawCount = 0;
		firstPwd = null;
		if (i == 0)
		{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.pls_draw_pwd);
			hintView.setTextColor(getResources().getColor(R.color.text_color_gray));
			forgetView.setVisibility(View.INVISIBLE);
			cashAccountLayout.setVisibility(View.GONE);
		}
		else
		if (i == 1)
		{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.pls_draw_old_pwd);
			hintView.setTextColor(getResources().getColor(R.color.text_color_gray));
			forgetView.setOnClickListener(forgetClickListener);
			cashAccountLayout.setVisibility(View.GONE);
		}
		else
		if (i == 2)
		{
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.pls_draw_old_pwd);
			hintView.setTextColor(getResources().getColor(R.color.text_color_gray));
			smallLockView.setVisibility(View.INVISIBLE);
			forgetView.setOnClickListener(forgetClickListener);
			smallLockView.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
			userNameView.setVisibility(View.VISIBLE);
			cashAccountLayout.setVisibility(View.GONE);
		}
		else
		if (i == 3)
		{
			smallLockView.setVisibility(View.INVISIBLE);
			photoView.setVisibility(View.VISIBLE);
			userNameView.setVisibility(View.VISIBLE);
			forgetView.setOnClickListener(forgetClickListener);
			cashAccountLayout.setVisibility(View.VISIBLE);
			cashAccountLayout.setOnClickListener(forgetClickListener);
		}
		// Applied after every stage, so the add-safe-box flow never shows the cash-account row,
		// even in stage 3.
		if (addSafeBox)
		{
			cashAccountLayout.setVisibility(View.GONE);
		}
	}

	// a pattern is comma-separated and must connect at least four points
	static boolean isValidPattern(String s)
	{
		// For example, 1,2,3,4 splits into four parts and is valid, while 1,2,3 is not; blank
		// input is invalid without splitting.
		boolean valid = false;
		if (!StringFormatUtil.isBlank(s))
		{
			String[] points = s.split(",");
			if (points != null && points.length >= 4)
			{
				valid = true;
			}
		}
		return valid;
	}

	@Override
	protected void onActivityResult(int i, int j, Intent intent)
	{
		super.onActivityResult(i, j, intent);
		// Request 1 returning RESULT_OK (-1) switches the screen to stage 0.
		if (i == 1 && j == -1)
		{
			funcType = 0;
			updateStage(funcType);
		}
	}

	@Override
	public void onBackPressed()
	{
		// Outside stage 3, and in stage 3 during the add-safe-box flow, back behaves normally.
		if (funcType == 3)
		{
			if (addSafeBox)
			{
				super.onBackPressed();
			}
			else
			{
				// Exit needs two presses within 2000 ms. The first press sets the count to 1 and
				// records the time. A second press 1500 ms later posts event 5 and finishes; one
				// 2500 ms later only restarts the timer and shows the toast again.
				if (exitPressCount == 0)
				{
					exitPressCount = 1 + exitPressCount;
					UiUtils.showToast(this, false, R.string.press_again_to_exit);
					lastBackTime = System.currentTimeMillis();
				}
				else
				if (exitPressCount == 1)
				{
					if (System.currentTimeMillis() - lastBackTime < 2000L)
					{
						AppDataHolder.getInstance().getEventDispatcher().postEvent(5, (Bundle) null, (Object) null);
						finish();
					}
					else
					{
						exitPressCount = 1;
						UiUtils.showToast(this, false, R.string.press_again_to_exit);
						lastBackTime = System.currentTimeMillis();
					}
				}
			}
		}
		else
		{
			super.onBackPressed();
		}
	}

	@Override
	public void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		setContentView(R.layout.activity_gesture_pwd);
		funcType = getIntent().getIntExtra("func_type", 0);
		// The extra holds an ordinal into PwdLockMode.values(), defaulting to None; a value
		// outside that range throws.
		closeType = PwdLockMode.values()[getIntent().getIntExtra("close_type", PwdLockMode.None.ordinal())];
		addSafeBox = getIntent().getBooleanExtra("add_safe_box", false);
		// Saved state, when present, overrides the intent extras. Apart from its default of 5, it
		// is the only source of pwdRetryLimit.
		if (bundle != null)
		{
			funcType = bundle.getInt("func_type", 0);
			closeType = PwdLockMode.values()[bundle.getInt("close_type", PwdLockMode.None.ordinal())];
			addSafeBox = bundle.getBoolean("add_safe_box", false);
			pwdRetryLimit = bundle.getInt("pwd_retry_limit", pwdRetryLimit);
		}
		hintView = (TextView) findViewById(R.id.TextView_Pwd_Hint);
		forgetView = (TextView) findViewById(R.id.TextView_Pwd_Forget);
		smallLockView = (SmallLockView) findViewById(R.id.SmallLockView_Pwd);
		lockView = (LockView) findViewById(R.id.LockView_Pwd);
		lockView.setOnPatternListener(lockListener);
		photoView = (ImageView) findViewById(R.id.ImageView_Pwd_Photo);
		userNameView = (TextView) findViewById(R.id.TextView_Pwd_UserName);
		cashAccountLayout = findViewById(R.id.LinearLayout_Pwd_Cash_Account);
		UserInfo userinfo = AppDataHolder.getInstance().getProfile();
		if (userinfo != null)
		{
			String s = userinfo.getUserName();
			// A blank user name falls back to the masked value from getAddress. A profile whose
			// from is quick shows the guest string instead.
			if (StringFormatUtil.isBlank(s))
			{
				String s1 = userinfo.getAddress();
				s = StringFormatUtil.maskPhone(s1);
			}
			userNameView.setText(s);
			if ("quick".equals(userinfo.getFrom()))
			{
				userNameView.setText(R.string.guest);
			}
		}
		updateStage(funcType);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		gestureCheckPending = true;
		// The current addSafeBox is written into the new intent before it is read back, so a new
		// intent cannot change that flag.
		intent.putExtra("add_safe_box", addSafeBox);
		setIntent(intent);
		funcType = getIntent().getIntExtra("func_type", 0);
		closeType = PwdLockMode.values()[getIntent().getIntExtra("close_type", PwdLockMode.None.ordinal())];
		addSafeBox = getIntent().getBooleanExtra("add_safe_box", false);
		updateStage(funcType);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle bundle)
	{
		super.onSaveInstanceState(bundle);
		bundle.putInt("func_type", funcType);
		bundle.putInt("close_type", closeType.ordinal());
		bundle.putBoolean("add_safe_box", addSafeBox);
		bundle.putInt("pwd_retry_limit", pwdRetryLimit);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}

	TextView hintView;
	private TextView forgetView;
	SmallLockView smallLockView;
	private LockView lockView;
	private ImageView photoView;
	private TextView userNameView;
	private View cashAccountLayout;
	int funcType;
	PwdLockMode closeType;
	String firstPwd;
	boolean addSafeBox = false;
	int drawCount = 0;
	private int exitPressCount = 0;
	private long lastBackTime = 0L;
	int pwdRetryLimit = 5;
	/**
	 * The listeners are built at field initialization with this activity, before onCreate runs.
	 */
	private android.view.View.OnClickListener forgetClickListener = new GesturePwdClickListener(this);
	private ListLoadListener lockListener = new GesturePwdCompleteListener(this);
	LogoutListener loginListener = new LogoffProgressListener(this);
}
