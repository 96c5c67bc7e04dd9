/*
 * Screen for adding an online bank account by bank name, ID card or online banking user name, and
 * query password. The save button checks the three fields and then the agreement checkbox, in that
 * order, and shows a toast for the first problem. If all pass, it starts an AddBankTask, which
 * onDestroy cancels. Tapping the check area toggles agreement and enables or disables save; other
 * taps open the user agreement or an error report screen.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.ErrorReportFragment;
import com.alnevio.u51.activities.useragreement.UserAgreementActivity;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.EditTextWithClear;
import com.alnevio.u51.widget.TitleLayout;

public class AddBankFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Starts true, so the box begins ticked and save enabled; tapping RelativeLayout_Check_Place
	 * flips it.
	 */
	private boolean agree = true;
	private View rootView;
	private Button saveButton;
	private ImageView checkImage;
	/**
	 * Kept so that onDestroy can cancel a save that is still running.
	 */
	private AddBankTask saveTask;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_add_bank, null);
		
		TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Add_Account);
		titleLayout.setTitle(R.string.add_bank);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(new AddBankClickListener(this));
		
		saveButton = (Button) rootView.findViewById(R.id.Button_Add_Bank_Save);
		saveButton.setOnClickListener(this);
		
		TextView userAgreement = (TextView) rootView.findViewById(R.id.TextView_Add_Bank_UserAgreement);
		String agreementString = userAgreement.getText().toString();
		SpannableString spannableString = new SpannableString(agreementString);
		// The underline spans the whole agreement text, from 0 to its length.
		spannableString.setSpan(new UnderlineSpan(), 0, agreementString.length(), 0);
		userAgreement.setText(spannableString);
		userAgreement.setOnClickListener(this);
		
		rootView.findViewById(R.id.RelativeLayout_Check_Place).setOnClickListener(this);
		rootView.findViewById(R.id.TextView_error_report).setOnClickListener(this);
		
		checkImage = (ImageView) rootView.findViewById(R.id.ImageView_Check_Box);
		
		return rootView;
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.Button_Add_Bank_Save){
			EditTextWithClear bankName = (EditTextWithClear) rootView.findViewById(R.id.EditText_Bank_Name);
			EditTextWithClear IDCard = (EditTextWithClear) rootView.findViewById(R.id.EditText_User_Name);
			EditTextWithClear EbankPass = (EditTextWithClear) rootView.findViewById(R.id.EditText_Bank_Password);
			String bankNameString = bankName.getText().toString();
			String IDCardString = IDCard.getText().toString();
			String EbankPassString = EbankPass.getText().toString();
			// Checks stop at the first blank field, and only one toast is shown;
			// StringFormatUtil.isBlank decides what counts as blank.
			if(StringFormatUtil.isBlank(bankNameString)){
				UiUtils.showToast(getActivity(), false, R.string.input_bank_name);
			}else if(StringFormatUtil.isBlank(IDCardString)){
				UiUtils.showToast(getActivity(), false, R.string.input_id_card_and_ebank_name);
			}else if(StringFormatUtil.isBlank(EbankPassString)){
				UiUtils.showToast(getActivity(), false, R.string.input_ebank_query_pwd);
			}else if(!agree){
				UiUtils.showToast(getActivity(), false, R.string.must_agree_user_agreement);
			}else{
				// The task parameters are bank name, ID card or user name, and password, followed
				// by two empty strings.
				final String[] param = new String[]{bankNameString, IDCardString, EbankPassString, "", ""};
				// A detached fragment has no activity, so no task starts; the task receives the
				// application context rather than the activity.
				if(getActivity() != null){
					saveTask = new AddBankTask(this, getActivity().getApplicationContext());
					saveTask.execute(param );
				}
			}
			
		}else if(id == R.id.TextView_Add_Bank_UserAgreement){
			if(getActivity() != null){
				Intent intent = new Intent();
				intent.setClass(getActivity(), UserAgreementActivity.class);
				getActivity().startActivity(intent);
			}
		}else if(id == R.id.RelativeLayout_Check_Place){
			// Each tap flips agree, the checkbox image and the save button's enabled state
			// together.
			if(!agree){
				checkImage.setImageResource(R.drawable.checkbox_pressed_bg);
				agree = true;
				if(saveButton != null){
					saveButton.setEnabled(true);
				}
			}else if(agree){
				checkImage.setImageResource(R.drawable.checkbox_normal_bg);
				agree = false;
				if(saveButton != null){
					saveButton.setEnabled(false);
				}
			}
		}else if(id == R.id.TextView_error_report){
			ErrorReportFragment errorReport = new ErrorReportFragment();
			// The error report screen gets this fragment as its target, with request code 0.
			errorReport.setTargetFragment(this, 0);
			addFragment(errorReport, "error_report", "error_report");
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels a running save and drops the reference when the screen is destroyed.
		if(saveTask != null){
			saveTask.cancel();
			saveTask = null;
		}
	}
}
