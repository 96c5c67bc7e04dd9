/*
 * Builds the personal center screen for the profile held by AppDataHolder. The screen shows a
 * label naming the login account and its source, the user id, an avatar, and rows leading to the
 * profile, binding and password screens. onCreateView loads the binding summary map, renders the
 * label, and registers a session listener that repeats both steps on event 29 until onDestroyView
 * removes it. Avatar clicks go through AvatarOptionListener, AvatarPicker and
 * AvatarPickedListener, and onActivityResult forwards results to the shared picker. The logoff
 * button leads to one of three dialog flows, chosen by login source and whether data exists.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserBindInfo;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.util.photo.AvatarPicker;
import com.alnevio.u51.util.photo.PickResultListener;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.CircleAvaterView;
import com.alnevio.u51.widget.TitleLayout;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class MyPersonalCenterFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Profile snapshot taken in onCreateView that updateAccountLabel reads. onClick re-reads
	 * AppDataHolder for the logoff check instead.
	 */
	UserInfo user;

	private View rootView;
	private TextView userIdText;
	CircleAvaterView avatarView;

	private Map summaryMap;

	/**
	 * AvatarOptionListener creates this on the first avatar menu choice. It stays null until then,
	 * so onActivityResult forwards nothing before that.
	 */
	AvatarPicker avatarHelper;

	private BundleListener sessionListener = new SessionEventListener(this);
	
	public static UserInfo getCurrentUser() {
		return AppDataHolder.getInstance().getProfile();
	}
	
	/**
	 * Deletes every entry in keepFile's parent directory other than keepFile, comparing full path
	 * strings. A null listFiles result leaves the directory unchanged, and subdirectories are not
	 * descended into.
	 */
	public static void deleteSiblingFiles(File keepFile) {
		File dir = keepFile.getParentFile();
		if (dir != null && dir.isFile()) {
			keepFile.delete();
		} else if (dir != null) {
			File[] files = dir.listFiles();
			if (files != null) {
				for (File f : files) {
					if (!keepFile.getPath().equals(f.getPath())) {
						f.delete();
					}
				}
			}
		}
	}

	/**
	 * LogoffNoDataListener hands this to the LogoutTask it starts.
	 */
	LogoutListener logoutListener = new LogoffProgressCallback(this);

	/**
	 * Guest logoff flow. With data, the left button leads to a second confirmation through
	 * showConfirmLogoff; without data, the left button logs out at once. Either dialog can be
	 * cancelled with back or an outside touch.
	 */
	private void showGuestLogoffDialog(boolean haveData) {

		if (haveData) {

			final ButtonDialog dialog = new ButtonDialog(getActivity());
			dialog.setTitle(R.string.hint);
			dialog.setMessage(R.string.guest_logoff_dialog_msg_when_has_data);
			dialog.setLeftButtonText(R.string.logout);
			dialog.setRightButtonText(R.string.ok);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);
			dialog.setLeftButtonListener(new LogoffConfirmListener(this, dialog));
			dialog.setRightButtonListener(new DismissListener(this, dialog));
			dialog.show();
		} else {

			ButtonDialog dialog = new ButtonDialog(getActivity());
			dialog.setTitle(R.string.hint);
			dialog.setMessage(R.string.guest_logoff_dialog_msg_when_no_data);
			dialog.setLeftButtonText(R.string.ok);
			dialog.setRightButtonText(R.string.cancel);
			dialog.setCancelable(true);
			dialog.setCanceledOnTouchOutside(true);

			dialog.setLeftButtonListener(new LogoffNoDataListener(this, dialog));
			dialog.setRightButtonListener(new CancelListener(this, dialog));

			dialog.show();
		}
	}

	/**
	 * Uses the map cached in AppDataHolder when there is one. Otherwise it builds one unbound
	 * placeholder per accountTypes entry, keyed by app name with empty nickname and outId, so
	 * later lookups return non-null entries. The placeholder map is not stored back into
	 * AppDataHolder.
	 */
	final void loadAccountBindings() {
		this.summaryMap = AppDataHolder.getInstance().getSummaryMap();
		if(this.summaryMap == null){
			this.summaryMap = new HashMap();
			for(int i=0;i<AppConstants.accountTypes.length;i++){
				UserBindInfo b = new UserBindInfo();
				b.setAppName(AppConstants.accountTypes[i]);
				b.setNickName("");
				b.setBind(false);
				b.setOutId("");
				summaryMap.put(b.getAppName(), b);
			}
		}
	}

	/**
	 * Also makes this fragment the click handler for the three rows and the logoff button.
	 * onCreateView skips this method for a null profile, so those clicks stay unhandled then.
	 */
	final void updateAccountLabel() {
		TextView accountLabelText = (TextView) rootView
				.findViewById(R.id.TextView_My_Account_Login_Account);
		this.rootView.findViewById(R.id.RelativeLayout_My_Account_Profile).setOnClickListener(this);
		this.rootView.findViewById(R.id.RelativeLayout_My_Account_binding_account).setOnClickListener(this);
		this.rootView.findViewById(R.id.RelativeLayout_My_Account_edit_pwd).setOnClickListener(this);
		if(user == null){
			this.rootView.findViewById(R.id.RelativeLayout_My_Account_edit_pwd).setVisibility(View.GONE);
		}else{
			// Only the "local" and "mobile" sources show the change-password row.
			if("local".equals(user.getFrom()) || "mobile".equals(user.getFrom())){
				this.rootView.findViewById(R.id.RelativeLayout_My_Account_edit_pwd).setVisibility(View.VISIBLE);	
			}else{
				this.rootView.findViewById(R.id.RelativeLayout_My_Account_edit_pwd).setVisibility(View.GONE);	
			}
		}

		String label = null;
		if (user != null) {
			String from = StringFormatUtil.nullToEmpty(user.getFrom());
			String name = user.getUserName();
			String phone = user.getAddress();
			String labelText = "";
			UserBindInfo info = null;
			// Each known source selects its label index and its binding entry. "quick" has a label
			// but no binding lookup, and an unknown source keeps an empty labelText, giving
			// "name()".
			if (from.equals("mobile")) {
				labelText = getString(AppConstants.accountLabels[0]);
				if (!StringFormatUtil.isBlank(phone))
					name = StringFormatUtil.maskPhone(phone);
				if (this.summaryMap != null)
					info = (UserBindInfo) summaryMap.get(AppConstants.accountTypes[0]);
			} else if (from.equals("qq")) {
				labelText = getString(AppConstants.accountLabels[1]);
				if (this.summaryMap != null)
					info = (UserBindInfo) summaryMap.get(AppConstants.accountTypes[1]);
			} else if (from.equals("sina")) {
				labelText = getString(AppConstants.accountLabels[2]);
				if (this.summaryMap != null)
					info = (UserBindInfo) summaryMap.get(AppConstants.accountTypes[2]);
			} else if (from.equals("local")) {
				labelText = getString(AppConstants.accountLabels[3]);
				if (this.summaryMap != null)
					info = (UserBindInfo) summaryMap.get(AppConstants.accountTypes[3]);
			} else if (from.equals("quick")) {
				labelText = getString(AppConstants.accountLabels[4]);
			}
			// A non-blank binding nickname replaces the profile name and is masked when it belongs
			// to accountTypes[0]. For example, source "qq" with nickname N gives "N(" plus the
			// accountLabels[1] text plus ")".
			if(info != null
					&& !StringFormatUtil.isBlank(info.getNickName())){
				name = info.getNickName();
				if(info.getAppName().equals(AppConstants.accountTypes[0]))
					name = StringFormatUtil.maskPhone(name);
			}
			// A source of "quick" or empty always shows the guest string. Otherwise a null name
			// leaves label null, which is displayed as an empty string.
			if ("quick".equals(from) || "".equals(from)) {
				label = getString(R.string.setting_my_account_guest);
			} else {
				if (name != null)
					label = name + "(" + labelText + ")";
			}
		}
		accountLabelText.setText(label == null ? "" : label);
		rootView.findViewById(R.id.Button_Login_Off).setOnClickListener(this);
	}

	/**
	 * Final logoff confirmation, reached both from the non-guest path and the guest-with-data
	 * path. Its OK button goes to LogoutConfirmListener.
	 */
	final void showConfirmLogoff() {
		ButtonDialog dialog = new ButtonDialog(getActivity());
		dialog.setTitle(R.string.hint);
		dialog.setMessage(R.string.logoff_dialog_msg);
		dialog.setLeftButtonText(R.string.ok);
		dialog.setRightButtonText(R.string.cancel);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		dialog.setLeftButtonListener(new LogoutConfirmListener(this, dialog));
		dialog.setRightButtonListener(new DialogDismissListener(this, dialog));

		dialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (avatarHelper != null)
			avatarHelper.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.RelativeLayout_My_Account_Profile) {
			BaseFragment fragment = new MyProFileFragment();
			addFragment(fragment, "my_personal_profile", "my_personal_profile");
		} else if (v.getId() == R.id.RelativeLayout_My_Account_binding_account) {
			BaseFragment fragment = new MyPersonalAccountFragment();
			addFragment(fragment, "my_personal_account", "my_personal_account" );
		}else if (v.getId() == R.id.RelativeLayout_My_Account_edit_pwd) {
			EventTracker.trackEvent(getActivity(), "setting_modify_pwd");
			BaseFragment fragment = new ModifyPwdFragment();
			addFragment(fragment, "modifypwd", "modifypwd" );
		}else if (v.getId() == R.id.Button_Login_Off) {
			EventTracker.trackEvent(getActivity(), "setting_logout");
			UserInfo user = AppDataHolder.getInstance().getProfile();
			// No dialog appears when no profile is loaded.
			if (user != null) {
				// User id "3" is refused with a toast before any dialog opens.
				if ("3".equals(user.getUserId())) {
					UiUtils.showToast(getActivity(), true, R.string.pls_exit_demo_first);
				    return;
				}
				String from = StringFormatUtil.nullToEmpty(user.getFrom());
				// Guests get the data-aware dialog; every other source goes straight to
				// showConfirmLogoff.
				if ("quick".equals(from)
						|| "".equals(from)) {
					if(AppDataHolder.getInstance().hasData()){
						showGuestLogoffDialog(true);
					}else{
						showGuestLogoffDialog(false);
					}
				} else {
					showConfirmLogoff();
				}
			}
		}else if (v.getId() == R.id.ImageView_Avater) {
			// The item order in R.array.select_photo must match AvatarOptionListener, which treats
			// index 0 as capture and index 1 as pick.
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle(R.string.title_sel_avatar);
			alert.setItems(R.array.select_photo, new AvatarOptionListener(this));
			alert.create().show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Given to the AvatarPicker each time an avatar option is chosen, so each picked file reaches
	 * AvatarPickedListener.
	 */
	PickResultListener pickResultListener = new AvatarPickedListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_personal_center, null);
		user = AppDataHolder.getInstance().getProfile();
		TitleLayout title = (TitleLayout) rootView
				.findViewById(R.id.TitleLayout_My_account);
		title.setTitle(R.string.setting_my_account_personal_center);
		title.setLeftIcon(R.drawable.icon_back);
		title.getLeftContainer().setOnClickListener(new BackClickListener(this));
		// With no profile, only the title bar is wired. The label, avatar, user id and session
		// listener are not set up.
		if (user == null)
			return rootView;
		loadAccountBindings();
		updateAccountLabel();
		avatarView = (CircleAvaterView) rootView
				.findViewById(R.id.ImageView_Avater);
		avatarView.setOnClickListener(this);
		AvatarPicker.loadAvatar(getActivity(), avatarView, user.getAvatarUrl());
		userIdText = (TextView) rootView.findViewById(R.id.TextView_UserId);
		userIdText.setText(getResources().getString(R.string.account_uid, user.getUserId()));
		// Registered last, once the views it updates exist. onDestroyView removes it so that event
		// 29 does not reach a fragment without views.
		AppDataHolder.getInstance().getEventDispatcher().addListener(sessionListener);

		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppDataHolder.getInstance().getEventDispatcher()
				.removeListener(sessionListener);
	}

}
