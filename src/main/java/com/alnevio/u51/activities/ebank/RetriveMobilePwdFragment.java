/*
 * Screen that helps recover a phone service password, driven by a JSON string passed in the remark
 * argument. onCreateView picks one of three modes from the sms, tel or url key and reads the
 * target, the message template and a description. onClick then sends a filled-in SMS, opens the
 * dialer, or opens CommServiceActivity with the target as its URL. tel_type, tel_location and
 * remark are saved in onSaveInstanceState and reread in onCreate when no arguments are present.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.commservice.CommServiceActivity;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

import org.json.JSONObject;

/**
 * 忘记服务密码界面
 * 
 */
public class RetriveMobilePwdFragment extends BaseFragment implements
		OnClickListener {

	private View rootView;

	private String telLocation;

	private String telType;

	/**
	 * Raw JSON text, parsed only in onCreateView.
	 */
	private String remark;

	/**
	 * 0 means no usable mode; 1 is SMS, 2 is dial and 3 is web, set while parsing remark.
	 */
	private int retriveType;

	/**
	 * SMS number, dialled number or URL, depending on retriveType.
	 */
	private String target;

	/**
	 * SMS template whose {$...} placeholders are filled from the inputs; used only in mode 1.
	 */
	private String method;

	/**
	 * Shown as the explanatory text on the page.
	 */
	private String description;

	/**
	 * Set only when onCreateView gets past its early return.
	 */
	private EditText trueNameInput, idNoInput, pwdInput, pwdNewInput;

	@Override
	public void onClick(View v) {
		// Only the submit button is handled; clicks on other views are ignored.
		if (v.getId() == R.id.Button_RetrivePwd_Submit) {
			if (retriveType == 1) {
				// Each placeholder is replaced by the matching input's text, or by a fixed label
				// when that input is blank, e.g. "X {$IdNo}" with an empty ID field becomes "X
				// 身份证号码".
				String sms = StringFormatUtil.nullToEmpty(method);
				if (sms.contains("{$TrueName}")) {
					String trueName = trueNameInput.getText().toString();
					trueName = StringFormatUtil.isBlank(trueName) ? "机主姓名"
							: trueName;
					sms = sms.replace("{$TrueName}", trueName);
				}
				if (sms.contains("{$IdNo}")) {
					String idNo = idNoInput.getText().toString();
					idNo = StringFormatUtil.isBlank(idNo) ? "身份证号码" : idNo;
					sms = sms.replace("{$IdNo}", idNo);
				}
				if (sms.contains("{$PassWord1}")) {
					String pwd = pwdInput.getText().toString();
					pwd = StringFormatUtil.isBlank(pwd) ? "新密码" : pwd;
					sms = sms.replace("{$PassWord1}", pwd);
				}
				if (sms.contains("{$PassWord2}")) {
					String pwd = pwdNewInput.getText().toString();
					pwd = StringFormatUtil.isBlank(pwd) ? "确认新密码" : pwd;
					sms = sms.replace("{$PassWord2}", pwd);
				}

				// A null target becomes an empty number rather than throwing.
				DeviceUtils.sendSms(getActivity(),
						StringFormatUtil.nullToEmpty(target), sms);
			} else if (retriveType == 2) {
				// Starting ACTION_DIAL throws if no app can handle it; the exception is only
				// printed, and the click does nothing more.
				try {
					Intent intent = new Intent(Intent.ACTION_DIAL);
					intent.setData(Uri.parse("tel:"
							+ StringFormatUtil.nullToEmpty(target)));
					getActivity().startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (retriveType == 3) {
				// from_type 1 and the service password title are passed along with the target URL
				// under key_url.
				Intent intent = new Intent();
				intent.setClass(getActivity(), CommServiceActivity.class);
				intent.putExtra("from_type", 1);
				intent.putExtra("title",
						getString(R.string.title_retrive_service_pwd));
				intent.putExtra("key_url",
						StringFormatUtil.nullToEmpty(target));
				getActivity().startActivity(intent);
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// Arguments take priority; saved state is used only when there are no arguments and a
		// saved bundle exists.
		args = (args == null && savedInstanceState != null) ? savedInstanceState
				: args;
		if (args != null) {
			telType = args.getString("tel_type");
			telLocation = args.getString("tel_location");
			remark = args.getString("remark");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_retrive_mobile_pwd, null);
		TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Retrive_Pwd);
		titleLayout.setTitle(R.string.title_retrive_service_pwd);
		titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new RetrieveMobilePwdClickListener(this));

		// Invalid JSON lands in the catch, and retriveType keeps what was set before the failure,
		// e.g. 1 when sms exists but its value is not an object.
		JSONObject json = null;
		try {
			json = new JSONObject(remark);
			// Keys are checked in the order sms, tel, url, so an object holding both sms and tel
			// uses SMS.
			if (json.has("sms")) {
				retriveType = 1;
				json = json.getJSONObject("sms");
			} else if (json.has("tel")) {
				retriveType = 2;
				json = json.getJSONObject("tel");
			} else if (json.has("url")) {
				retriveType = 3;
				json = json.getJSONObject("url");
			} else {
				json = null;
			}

			// A missing to, method or des key leaves that field null.
			if (json != null) {
				if (json.has("to"))
					target = json.getString("to");
				if (json.has("method"))
					method = json.getString("method");
				if (json.has("des"))
					description = json.getString("des");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a mode or a non-blank target, the page is returned without binding the inputs or
		// setting a submit listener here.
		if (retriveType == 0 || StringFormatUtil.isBlank(target))
			return rootView;

		trueNameInput = (EditText) rootView
				.findViewById(R.id.EditText_Input_TrueName);
		idNoInput = (EditText) rootView.findViewById(R.id.EditText_Input_IDNo);
		pwdInput = (EditText) rootView.findViewById(R.id.EditText_Input_Pwd);
		pwdNewInput = (EditText) rootView
				.findViewById(R.id.EditText_Input_PwdNew);

		TextView titleText = (TextView) rootView
				.findViewById(R.id.TextView_RetrivePwd_Title);
		// The text after the fixed greeting prefix is coloured over exactly teleType's length,
		// e.g. a 2-character location plus a 2-character type colours indices 3 to 7.
		String teleType = StringFormatUtil
				.nullToEmpty(telLocation + telType);
		String titleStr = "尊敬的" + teleType + "用户：";
		SpannableString s = new SpannableString(titleStr);
		s.setSpan(
				new ForegroundColorSpan(getResources().getColor(
						R.color.title_background_color)),
				"尊敬的".length(),
				"尊敬的".length() + teleType.length(), 0);
		titleText.setText(s);

		((TextView) rootView.findViewById(R.id.TextView_RetrivePwd_Remark))
				.setText(StringFormatUtil.nullToEmpty(description));

		Button submit = (Button) rootView
				.findViewById(R.id.Button_RetrivePwd_Submit);
		// retriveType is 1, 2 or 3 here, so the button always gets one of the three labels.
		if (retriveType == 1)
			submit.setText(R.string.retrive_by_sms);
		else if (retriveType == 2)
			submit.setText(R.string.retrive_by_call);
		else if (retriveType == 3)
			submit.setText(R.string.retrive_by_web);
		submit.setOnClickListener(this);

		if (retriveType == 1) {// 仅仅短信发送的需要用户输入相关信息，发送SMS
			String sms = StringFormatUtil.nullToEmpty(method);
			// Each input is made visible only when its placeholder occurs in the template; these
			// are the same checks onClick uses to fill the SMS.
			if (sms.contains("{$TrueName}"))
				trueNameInput.setVisibility(View.VISIBLE);
			if (sms.contains("{$IdNo}"))
				idNoInput.setVisibility(View.VISIBLE);
			if (sms.contains("{$PassWord1}"))
				pwdInput.setVisibility(View.VISIBLE);
			if (sms.contains("{$PassWord2}"))
				pwdNewInput.setVisibility(View.VISIBLE);
		}

		return rootView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// These keys match the ones read in onCreate, so remark survives recreation even without
		// arguments.
		outState.putString("tel_type", telType);
		outState.putString("tel_location", telLocation);
		outState.putString("remark", remark);
	}

}
