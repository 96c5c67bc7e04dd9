/*
 * Builds the main settings screen and turns each row tap into an event-tracking call plus one
 * navigation step: pushing another fragment with addFragment, starting an activity, or opening an
 * app market. onCreateView inflates the view, fills in the unpaid-alert count and the
 * gesture-password state text, wires every row to onClick, and registers accountObserver with the
 * event dispatcher, which onDestroyView removes. updateAccountCount reads rootView, so it works
 * only while a view exists. The gesture-password row picks its target by whether a password is in
 * use.
 */
package com.alnevio.u51.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.ebank.RefreshAllResultFragment;
import com.alnevio.u51.activities.handinput.HandInputBillMgrFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.TitleLayout;

public class SettingFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set in onCreateView; updateAccountCount reads it, so it is null before that.
	 */
	View rootView;
	
	/**
	 * One instance for the fragment's whole life, so the add and remove calls refer to the same
	 * listener.
	 */
	private BundleListener accountObserver = new SettingResultListener(this);
	
	final void updateAccountCount() {
		TextView accountNum = (TextView)rootView.findViewById(R.id.TextView_Setting_Account_Mgr_Num);
		
		UserInfo profile = AppDataHolder.getInstance().getProfile();
		// Stays null when there is no profile, and that null uid is passed straight through to the
		// count query.
		String uid = null;
		if (null != profile) {
			uid = profile.getUserId();
		}
		int count = BillAlertDao.countUnpaidAlerts(getActivity(), uid);
		// Appends a suffix to the number, so a count of 3 shows as 3个.
		accountNum.setText(count + "个");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_setting, null);
		TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Setting);
		titleLayout.setTitle(R.string.setting_title);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(new SettingClickListener(this));
		// Runs after rootView is set, since it finds its text view inside it.
		updateAccountCount();
		rootView.findViewById(R.id.RelativeLayout_Setting_Account_Mgr).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_Setting_Pwd).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_Setting_Suggestion).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_Setting_Give_Rating).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_Setting_Recommend_Friend).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_Setting_About).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_Setting_Experience_U51).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_Setting_Refresh_All).setOnClickListener(this);
		rootView.findViewById(R.id.RelativeLayout_Setting_RepaymentSetting).setOnClickListener(this);
		
		// A blank value selects the not-in-use text; any other value selects the in-use text.
		String gesturePwd = AccountPrefs.getGesturePwdIfEnabled(getActivity());
		// 是否设置密码的文字显示
		TextView stateText = (TextView)rootView.findViewById(
				R.id.TextView_Setting_Pwd_State);
		if (!StringFormatUtil.isBlank(gesturePwd)) {
			stateText.setText(R.string.setting_gesture_has_use);
		} else {
			stateText.setText(R.string.setting_gesture_no_use);
		}
		
		//setup data refresher
		AppDataHolder.getInstance().getEventDispatcher().addListener(accountObserver);
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the addListener call in onCreateView.
		AppDataHolder.getInstance().getEventDispatcher().removeListener(accountObserver);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.RelativeLayout_Setting_Account_Mgr) {
			EventTracker.trackEvent(getActivity(), "setting_my_account");
			//进入手工账单管理
			addFragment(new HandInputBillMgrFragment(), "hand_input_bill_mgr", "hand_input_bill_mgr");
		} else if (v.getId() == R.id.RelativeLayout_Setting_Pwd) {
			EventTracker.trackEvent(getActivity(), "setting_gesture_pwd");
			// Reads the password fresh on each tap: if none is in use it starts GesturePwdActivity
			// with func_type 0, otherwise it pushes the password settings fragment.
			String gesturePwd = AccountPrefs.getGesturePwdIfEnabled(getActivity());
			if (StringFormatUtil.isBlank(gesturePwd)) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), GesturePwdActivity.class);
				intent.putExtra("func_type", 0);
				startActivity(intent);
			} else {
				addFragment(new PwdSettingFragment(), "pwd_setting", "pwd_setting");
			}
		} else if (v.getId() == R.id.RelativeLayout_Setting_Suggestion) {
			//跳转应用内的浏览器界面进行意见反馈
			EventTracker.trackEvent(getActivity(), "setting_suggestion");
			Intent intent = new Intent();
			intent.setClass(getActivity(), SettingSuggestionActivity.class);
			startActivity(intent);
		} else if (v.getId() == R.id.RelativeLayout_Setting_Give_Rating) {
			EventTracker.trackEvent(getActivity(), "setting_rating");
			//给我评分
			String channel = DeviceUtils.getChannelId(getActivity());
			//亚马逊渠道跳转到亚马逊应用商店，否则打开应用市场
			if (null != channel && channel.contains("亚马逊")) {
				// When the channel id contains the marker text, it tries to launch one store
				// activity by explicit class name; if that throws, for example because the store
				// is not installed, a toast says so.
				try {
					//主动跳转到亚马逊应用商店
					Intent intent = new Intent();
					intent.setClassName("com.amazon.venezia", "com.amazon.venezia.Venezia");
					getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
					UiUtils.showToast(getActivity(), false, R.string.no_install_amazon_market);
				}
			} else if (!DeviceUtils.openMarket(getActivity(), "com.alnevio.u51")) {
				// A false return from openMarket shows the no-market toast.
				UiUtils.showToast(getActivity(), false, R.string.detect_none_market_installed);
			}
		} else if (v.getId() == R.id.RelativeLayout_Setting_Recommend_Friend) {
			EventTracker.trackEvent(getActivity(), "setting_recommend_friend");
			//推荐给朋友
			addFragment(new ShareToFriendsFragment(), "share_to_frriends", "share_to_frriends");
		} else if (v.getId() == R.id.RelativeLayout_Setting_About) {
			EventTracker.trackEvent(getActivity(), "setting_about");
			addFragment(new AboutUsFragment(), "about_us", "about_us");
		} else if (v.getId() == R.id.RelativeLayout_Setting_Experience_U51) {
			EventTracker.trackEvent(getActivity(), "setting_show_demo");

			//如果当前已经登录了演示帐号， 点击演示账号按钮时要直接返回
			UserInfo profile = AppDataHolder.getInstance().getProfile();
			// The match is on the exact string 3; a null profile or any other id goes on to the
			// confirm dialog.
			if (profile != null && "3".equals(profile.getUserId())) {
				return;
			}
			//体验51按钮点击
			final ButtonDialog buttonDialog = new ButtonDialog(getActivity());
			int resId = R.string.are_you_sure_enter_demo;
			buttonDialog.setMessage(resId);
			buttonDialog.setLeftButtonText(R.string.cancel);
			buttonDialog.setLeftButtonListener(new SettingDismissListener(this, buttonDialog));
			buttonDialog.setRightButtonText(R.string.ok);
			buttonDialog.setRightButtonListener(new SettingLogoutListener(this, buttonDialog));
			buttonDialog.show();
		} else if (v.getId() == R.id.RelativeLayout_Setting_Refresh_All) {
			//刷新所有账户
			addFragment(new RefreshAllResultFragment(), "refresh_all_account", "refresh_all_account");
		} else if (v.getId() == R.id.RelativeLayout_Setting_RepaymentSetting) {
			//还款提醒设置
			addFragment(new RepaymentTimeSettingFragment(), "repayment_setting", "repayment_setting");
		}
	}
}
