/*
 * Shows the gesture-password settings screen, with separate on/off switches for the app lock and
 * the safe-box lock, and routes each tap either to flipping a stored flag or to
 * GesturePwdActivity. onCreateView builds the view and registers a listener with the app's event
 * dispatcher, and onDestroyView removes it. refreshSwitchStates reads AccountPrefs on every call
 * and redraws both switches and the row layout, so it can only run once rootView exists. Taps that
 * change only a flag call it again at once so the screen matches the stored state.
 */
package com.alnevio.u51.activities.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

public class PwdSettingFragment extends BaseFragment implements View.OnClickListener{

	private View rootView;

	/**
	 * Created once with the fragment, so the instance added in onCreateView is the same one
	 * removed in onDestroyView.
	 */
	private BundleListener accountObserver = new PwdSettingResultListener(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Balances the addListener call in onCreateView, so the dispatcher does not keep a
		// listener for a view that is gone.
		AppDataHolder.getInstance().getEventDispatcher().removeListener(accountObserver);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so no layout params from a container are applied to the root
		// view.
		rootView = inflater.inflate(R.layout.fragment_pwd_setting, null);
		TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Pwd);
		titleLayout.setTitle(R.string.setting_gesture_pwd);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(new PwdSettingClickListener(this));
		rootView.findViewById(R.id.RelativeLayout_Pwd_Modify).setOnClickListener(this);
		AppDataHolder.getInstance().getEventDispatcher().addListener(accountObserver);
		// Needs rootView set above, since it looks up both switch views inside it.
		refreshSwitchStates();
		return rootView;
	}

	
	public final void refreshSwitchStates() {
		ImageView appSwitchView = (ImageView)rootView.findViewById(R.id.ImageView_Pwd_Switcher);
		ImageView safeboxSwitchView = (ImageView)rootView.findViewById(R.id.ImageView_SafeBox_Pwd_Switcher);

		// A blank result means no gesture password is in use, which switches the whole screen to
		// the all-off layout.
		String gesturePwd = AccountPrefs.getGesturePwdIfEnabled(getActivity());
		// Blank case: both switches are drawn off, the all-switch row is shown and wired, and the
		// modify row is hidden.
		if (StringFormatUtil.isBlank(gesturePwd)) {
			appSwitchView.setBackgroundResource(R.drawable.switch_off);
			safeboxSwitchView.setBackgroundResource(R.drawable.switch_off);
			//全部关闭
			rootView.findViewById(R.id.LinearLayout_Pwd_Switcher_All).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.ImageView_Pwd_Switcher_All).setOnClickListener(this);
			rootView.findViewById(R.id.RelativeLayout_Pwd_Modify).setVisibility(View.GONE);
		} else {
			rootView.findViewById(R.id.LinearLayout_Pwd_Switcher_All).setVisibility(View.GONE);
			rootView.findViewById(R.id.RelativeLayout_Pwd_Modify).setVisibility(View.VISIBLE);
			
			// With a password in use, each switch mirrors its own flag; for example, app open and
			// safe box closed draws on and off.
			boolean isAppOpen = AccountPrefs.isAppGestureOpen(getActivity());
			boolean isSafeboxOpen = AccountPrefs.isSafeboxGestureOpen(getActivity());
			if (isAppOpen) {
				appSwitchView.setBackgroundResource(R.drawable.switch_on);
			} else {
				appSwitchView.setBackgroundResource(R.drawable.switch_off);
			}
			
			if (isSafeboxOpen) {
				safeboxSwitchView.setBackgroundResource(R.drawable.switch_on);
			} else {
				safeboxSwitchView.setBackgroundResource(R.drawable.switch_off);
			}
		}
		// The listeners are set on every refresh in both branches, so the switches stay tappable
		// whichever layout is shown.
		appSwitchView.setOnClickListener(this);
		safeboxSwitchView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		 // Each branch starts GesturePwdActivity with a different func_type extra: 1 here, 2 for
		 // the two switches and 0 for the all-switch.
		 if (v.getId() == R.id.RelativeLayout_Pwd_Modify) {
			 Intent intent = new Intent();
			 intent.setClass(getActivity(), GesturePwdActivity.class);
			 intent.putExtra("func_type", 1);
			 getActivity().startActivity(intent);
		} else if (v.getId() == R.id.ImageView_Pwd_Switcher) {
			// 启动或关闭应用密码
			String gesturePwd = AccountPrefs.getAppGesturePwd(getActivity());
			// 未设置过密码, 点击则开关相反
			if (StringFormatUtil.isBlank(gesturePwd)) {
				// With no app password stored, the switch just flips the flag and redraws; for
				// example, open false becomes true and the icon turns on.
				boolean isAppOn = AccountPrefs.isAppGestureOpen(getActivity());
				AccountPrefs.setOpenAppGesture(getActivity(), !isAppOn);
				refreshSwitchStates();
			} else {
				// 应用开锁界面
				Intent intent = new Intent();
				intent.setClass(getActivity(), GesturePwdActivity.class);
				intent.putExtra("func_type", 2);
				// close_type carries the enum ordinal, so the receiving side must read it back
				// with the same PwdLockMode constant order.
				intent.putExtra("close_type",
						PwdLockMode.OpenApp.ordinal());
				startActivity(intent);
			}
		} else if (v.getId() == R.id.ImageView_SafeBox_Pwd_Switcher) {
			String gesturePwd = AccountPrefs.getSafeboxGesturePwd(getActivity());
			// 未设置过密码, 点击则开关相反
			if (StringFormatUtil.isBlank(gesturePwd)) {
				// Same flip-and-redraw as the app switch, but it reads and writes the safe-box
				// flag instead.
				boolean isSafeboxOn = AccountPrefs.isSafeboxGestureOpen(getActivity());
				AccountPrefs.setSafeboxGesture(getActivity(), !isSafeboxOn);
				refreshSwitchStates();
			} else {
				// 保险箱开锁界面
				Intent intent = new Intent();
				intent.setClass(getActivity(), GesturePwdActivity.class);
				intent.putExtra("func_type", 2);
				intent.putExtra("close_type",
						PwdLockMode.OpenSafeBox.ordinal());
				startActivity(intent);
			}
		} else if (v.getId() == R.id.ImageView_Pwd_Switcher_All) {
			Intent intent = new Intent();
			intent.setClass(getActivity(), GesturePwdActivity.class);
			// Reached only from the all-switch row, which refreshSwitchStates shows only when no
			// password is in use.
			intent.putExtra("func_type", 0);
			startActivity(intent);
		}
	}
}
