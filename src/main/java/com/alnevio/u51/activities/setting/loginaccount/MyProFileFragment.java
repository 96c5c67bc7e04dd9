/*
 * Edits the logged-in user's real name and sex and submits them through ProfileUpdateTask.
 * onCreateView fills the name field and radio group from the AppDataHolder profile and registers a
 * session listener, which onDestroyView removes. The save button calls saveProfile, which rejects
 * a blank name with a toast. Otherwise it starts the task with user id, token, name and sex as
 * strings.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayout;

public class MyProFileFragment extends BaseFragment implements View.OnClickListener {

	private UserInfo user;
	private View rootView;
	private EditText nameInput;
	/**
	 * Read from the profile in onCreateView. 0 leaves no radio choice, 1 checks radioMale and any
	 * other nonzero value checks radioFemale. It is sent as a decimal string, so 2 becomes "2".
	 */
	int sex = 0;
	private RadioGroup sexGroup;

	private BundleListener sessionListener = new EmptyResultCallback(this);

	public final void saveProfile() {
		// Re-reads the profile rather than using the field, so a save after the profile is gone
		// does nothing.
		UserInfo user = AppDataHolder.getInstance().getProfile();
		if (getActivity() == null || user == null)
			return;
		String name = nameInput.getText().toString();
		if( !StringFormatUtil.isBlank(name) ){
			ProfileUpdateTask task = new ProfileUpdateTask(this, getActivity());
			task.execute(new String[] { user.getUserId(), user.getToken(), name, ""+sex });
		}else{
			UiUtils.showToast(getActivity(), false, R.string.real_name_is_empty);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Button_Save)
			saveProfile();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_my_profile, null);
		user = AppDataHolder.getInstance().getProfile();
		TitleLayout title = (TitleLayout) rootView
				.findViewById(R.id.TitleLayout_My_account);
		title.setTitle(R.string.setting_my_account_personal_center);
		title.setLeftIcon(R.drawable.icon_back);
		title.getLeftContainer()
				.setOnClickListener(new ProfileSaveListener(this));
		title.setRightIcon(R.drawable.icon_done);
		title.getRightContainer().setOnClickListener(
				new ProfileActionListener(this));
		// With no profile, the name field, radio group, save button and session listener are all
		// left unset.
		if (user == null)
			return rootView;
		nameInput = (EditText) rootView
				.findViewById(R.id.EditText_My_Account_Real_Name);
		nameInput.setText(user.getTrueName());
		sex = user.getSex();

		AppDataHolder.getInstance().getEventDispatcher().addListener(sessionListener);

		sexGroup = (RadioGroup) rootView
				.findViewById(R.id.select_sex);
		sexGroup.setOnCheckedChangeListener(new GenderCheckListener(this));
		if(sex != 0)
			sexGroup.check(sex==1?R.id.radioMale:R.id.radioFemale);
		else
			sexGroup.check(0);
		
		rootView.findViewById(R.id.Button_Save).setOnClickListener(this);
		
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		AppDataHolder.getInstance().getEventDispatcher()
				.removeListener(sessionListener);
	}

}
