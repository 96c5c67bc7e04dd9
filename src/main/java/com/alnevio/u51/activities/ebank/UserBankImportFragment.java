/*
 * Runs a bank-login import form. It loads the bank's card models and login types, builds up to
 * four inputs from server field configs, checks typed values against each field's regex, and hands
 * a JSON parameter map to the shared EbankTaskManager. Setup runs from applyCardModels through
 * applyLoginTypes to applyFieldConfigs, which store each field's BankCmdField as the tag of its
 * edit view; submitImport reads those tags back for keys and rules. One Handler drives the
 * per-second verify-code and SMS countdowns, with countdownStopped and smsCountingDown as shared
 * stop flags. onDestroy detaches listeners, cancels loaders and releases the wake lock.
 */
package com.alnevio.u51.activities.ebank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.ErrorReportFragment;
import com.alnevio.u51.activities.account.sort.BankAccountMatcher;
import com.alnevio.u51.activities.ebank.adapters.BankAccountAdapter;
import com.alnevio.u51.activities.useragreement.UserAgreementActivity;
import com.alnevio.u51.activities.useragreement.UserForgetNameActivity;
import com.alnevio.u51.activities.useragreement.UserForgetPasswordActivity;
import com.alnevio.u51.bank.refresh.BankImportStateTask;
import com.alnevio.u51.bank.refresh.EbankTaskManager;
import com.alnevio.u51.bank.refresh.ErrorMessageListener;
import com.alnevio.u51.bank.refresh.FinishListener;
import com.alnevio.u51.bank.refresh.ImportProgressListener;
import com.alnevio.u51.bank.refresh.ImportResultListener;
import com.alnevio.u51.bank.refresh.ProgressMessageListener;
import com.alnevio.u51.bank.refresh.StatusListener;
import com.alnevio.u51.bank.refresh.TaskCreatedListener;
import com.alnevio.u51.bank.refresh.TaskResultListener;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.data.model.ebank.BankCmdField;
import com.alnevio.u51.data.model.ebank.BankCmdLoginFields;
import com.alnevio.u51.data.model.ebank.BankCmdModelConfig;
import com.alnevio.u51.data.model.ebank.BankFindFieldVal;
import com.alnevio.u51.data.model.ebank.ImportTaskResult;
import com.alnevio.u51.data.model.ebank.LoginFailInfo;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.data.prefs.AccountPrefs;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.EditTextWithClear;
import com.alnevio.u51.widget.ImportDialog;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;
import com.alnevio.u51.widget.VerifyCodeDialog;
import com.alnevio.u51.widget.popupmenu.ZdListPopupWindow;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener, so the single onClick below handles every view registered with this,
 * choosing a branch by view id.
 */
public class UserBankImportFragment extends BaseFragment implements OnClickListener {

    
	/**
	 * Read from the "bank_id" argument; sent as BankId, passed to fetchImportRules and used as the
	 * line id of saved account configs.
	 */
	int bankId;
	/**
	 * Set by applyLoginTypes from the chosen model, then passed to fetchImportRules,
	 * requestVerifyCode and the config loader.
	 */
	int channelType;
	int loginModelId;
	int loginTypeId;
	/**
	 * Last value shown by updateVerifyCountdown; 0 together with verifyTimedOut makes submitImport
	 * reject the code as expired.
	 */
	int countdownSeconds;
	boolean verifyRequired;
	/**
	 * When true, updateVerifyCountdown stops scheduling the next tick; set on captcha refresh and
	 * in onDestroy, cleared when a new image arrives.
	 */
	boolean countdownStopped;
	/**
	 * Toggled by the check box row; while false the add button is disabled and submitImport stops
	 * before starting a task.
	 */
	private boolean agreementChecked = true;
	boolean smsCountingDown;
	boolean importPending;
	/**
	 * The two selection flags make a second tap on the already chosen card tab skip the reload in
	 * onClick.
	 */
	boolean leftCardSelected;
	private boolean rightCardSelected;
	/**
	 * False while a captcha is loading; onClick then ignores refresh taps and submitImport refuses
	 * to submit.
	 */
	boolean verifyImageLoaded = true;
	boolean verifyTimedOut = false;
	/**
	 * Set by applyCardModels when only one model qualifies; onClick then ignores taps on the left
	 * tab.
	 */
	boolean rightCardMissing;
	/**
	 * Passed to the verify-code tasks and to startImport; startSessionImport needs it to be
	 * non-null.
	 */
	String requestToken;
	/**
	 * Holds the app version name returned by DeviceUtils.getAppVersionName.
	 */
	String deviceId;
	private String bankName;
	/**
	 * Value of the checked radio option; submitImport sends it under the radio group's field key.
	 */
	String radioValue;
	/**
	 * Starts empty; onClick adds the link extras to the intent only when it is non-empty.
	 */
	String aliPayLink = "";
	UserInfo currentUser;
	BankCmdModelConfig selectedModel;
	private BankCmdLoginFields selectedLoginType;
	private LayoutInflater inflater;
	Activity activity;
	protected String sessionKey;
	private int fromType;
	/**
	 * Parcelable "user_set" argument; its channel type picks the left card in applyCardModels and
	 * its login type id moves that type to the front in applyLoginTypes.
	 */
	UserSetConfig userSetConfig = null;
	View rootView;
	EbankTaskManager taskManager;
	/**
	 * Only used here in onDestroy, where all five import callbacks are removed from it when it is
	 * non-null.
	 */
	BankImportStateTask importCallbackRegistry;
	VerifyCodeDialog verifyDialog;
	WakeLock wakeLock;
	LoadingLayout loadingLayout;
	TextView leftCardView;
	TextView rightCardView;
	ImageView leftCardIndicator;
	ImageView rightCardIndicator;
	private LinearLayout loginTypeContainer;
	private RelativeLayout loginTypeLeft;
	private RelativeLayout loginTypeRight;
	
	
	private TextView firstFieldRule;
	private TextView secondFieldRule;
	private TextView thirdFieldRule;
	private TextView fourthFieldRule;
	private TextView loginTypeLeftText;
	private TextView loginTypeRightText;
	
	RelativeLayout arrowLayout;
	EditTextWithClear userNameEdit;
	EditTextWithClear passwordEdit;
	EditTextWithClear thirdFieldEdit;
	private EditTextWithClear fourthFieldEdit;
	EditText verifyCodeEdit;
	TextView verifyProgressView;
	ImageView verifyCodeImage;
	RelativeLayout verifyPlace;
	private RadioGroup radioGroup;
	private RadioButton radioOneButton;
	private RadioButton radioTwoButton;
	private TextView radioTitleView;
	private RelativeLayout checkPlaceLayout;
	private ImageView checkBoxImage;
	private TextView userAgreementView;
	public String userAgreementUrl;
	private TextView forgetNameView;
	private TextView forgetPasswordView;
	private Button addChannelButton;
	
	private RelativeLayout loginTypeOne;
	private RelativeLayout loginTypeTwo;
	private TextView loginTypeOneText;
	private TextView loginTypeTwoText;
	
	Button nextButton;
	
	
	LoginConfigLoadTask accountListLoader;
	FirstPageTokenTask bankConfigLoader;
	VerifyCodeTask verifyCodeLoader;
	VerifySubmitTask cardListLoader;
	CaptchaLoadTask smsVerifyLoader;
	
	private BankAccountQueryTask loginFieldsLoader;
	private QueryStatusTask fieldRequestTask;
	private RetryQueryTask verifyImageLoader;
	/**
	 * Weak reference to the latest captcha bitmap, filled by onVerifyImageLoaded.
	 */
	WeakReference verifyBitmapRef;
	ImportDialog loadingDialog = null;
	
	/**
	 * 0 for an import started from the form, 1 for one started by startSessionImport.
	 */
	int importStep = 0;
	
	/**
	 * While false, onDestroy sends one last verify-code request without retry.
	 */
	boolean sessionFinished = false;
	
	/**
	 * Handler message codes; onDestroy removes both, along with 1005 and 1006.
	 */
	private static final int MSG_AUTO_FINISH = 1004;
	private static final int MSG_COUNTDOWN = 1001;
	
	
	ZdListPopupWindow accountPopup;
	BankAccountAdapter accountAdapter;
	/**
	 * Handed to the adapter each time the account popup opens, so the popup always shows the
	 * current list.
	 */
	List accountItems;
	LinearLayout accountListPlace;
	LinearLayout accountList;
	
	/**
	 * Shared by the verify countdown (MSG_COUNTDOWN) and the SMS countdown (1008); pending
	 * messages are removed in onDestroy.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new ImportHandler(this);

	
	private OnClickListener refreshClickListener=new RetryQueryClickListener(this);
	
	private OnClickListener accountClickListener=new AccountItemClickListener(this);
	private OnLongClickListener accountLongClickListener = new AccountItemLongClickListener(this);
	
	/**
	 * The field names here do not match the types they hold; submitImport registers importListener
	 * as status listener, importProgressListener as progress listener and importCompleteListener
	 * as task listener, and onDestroy nulls them.
	 */
	ErrorMessageListener importListener= new ImportProgressCallback(this);
	
	TaskCreatedListener importProgressListener= new ImportSessionCallback(this);
	
	ImportResultListener importStatusListener= new ImportCompleteCallback(this);
	
	FinishListener importResultListener= new ImportAbortCallback(this);
	
	ProgressMessageListener importCompleteListener= new ImportErrorCallback(this);
	
	StatusListener importEventListener= new ImportMessageCallback(this);
	
	TaskResultListener importCaptchaListener= new ImportFinishCallback(this);
	
	ImportProgressListener importSmsListener= new ImportStepCallback(this);
	
	private OnItemClickListener accountItemClickListener = new AccountSpinnerItemClickListener(this);
	
	private OnClickListener accountPopupClickListener = new AccountRemoveClickListener(this);
	
	private BundleListener userStateListener= new AlipayLoginResultCallback(this);
	

	/**
	 * Each branch handles one clickable view; the card and login-type branches reload state
	 * through applyLoginTypes, applyFieldConfigs and fetchImportRules.
	 */
	@Override
	public void onClick(View v) {

		int id=v.getId();
		// Without an attached activity no branch can reach resources or start activities, so the
		// click is dropped.
		if(activity==null){
			return;
		}
		// With only one model the left tab is the sole choice, so taps on it are ignored.
		if(id==R.id.TextView_Left_Card){
			if(rightCardMissing)
				return;
			// Colours are updated before the selection check, so tapping the current tab still
			// repaints it.
			leftCardIndicator.setVisibility(View.VISIBLE);
			rightCardIndicator.setVisibility(View.GONE);
			leftCardView.setTextColor( activity.getResources().getColor(R.color.login_model_text_color));
			rightCardView.setTextColor( activity.getResources().getColor(R.color.text_color_dull_gray));
			
			// Already selected: skip the captcha request and config reload.
			if(leftCardSelected)
				return;
			leftCardSelected=true;
			rightCardSelected=false;
			
			requestVerifyCode(requestToken, channelType, true);
			// The tag is the BankCmdModelConfig that applyCardModels stored on this view.
			selectedModel=(BankCmdModelConfig)v.getTag();
			if(selectedModel!=null){
				loginModelId=selectedModel.getModelId();
				// applyLoginTypes resets channelType and loginTypeId first, so the
				// fetchImportRules call after it uses the new model's values.
				applyLoginTypes(selectedModel.getLoginTypes(), selectedModel.getChannelType(),selectedModel.getVerifyType());
				fetchImportRules(loginModelId, loginTypeId, channelType);
				bankConfigLoader=new FirstPageTokenTask(this, channelType);
				bankConfigLoader.execute(new String[]{currentUser.getUserId(),currentUser.getToken()});
			}
			
		}else if(id==R.id.TextView_Right_Card){
			
			// No missing-model check is needed here, because the right tab is hidden when there is
			// no second model.
			leftCardIndicator.setVisibility(View.GONE);
			rightCardIndicator.setVisibility(View.VISIBLE);

			leftCardView.setTextColor( activity.getResources().getColor(R.color.text_color_dull_gray));
			rightCardView.setTextColor( activity.getResources().getColor(R.color.login_model_text_color));
			
			if(rightCardSelected)
				return;
			rightCardSelected=true;
			leftCardSelected=false;

			requestVerifyCode(requestToken, channelType, true);
			selectedModel=(BankCmdModelConfig)v.getTag();
			if(selectedModel!=null){
				loginModelId=selectedModel.getModelId();
				applyLoginTypes(selectedModel.getLoginTypes(),selectedModel.getChannelType(),selectedModel.getVerifyType());
				fetchImportRules(loginModelId, loginTypeId, channelType);
				bankConfigLoader=new FirstPageTokenTask(this,channelType);
				bankConfigLoader.execute(new String[]{currentUser.getUserId(),currentUser.getToken()});
			}
			
		}else if(id==R.id.RelativeLayout_Login_Type_Left){
			
			// All four buttons are greyed first, then only the tapped one is highlighted.
			resetLoginTypeButtons();
			loginTypeLeftText.setBackgroundResource(R.drawable.button_login_type_pressed);
			loginTypeLeftText.setTextColor(Color.WHITE);
			// The tag is the BankCmdLoginFields that applyLoginTypes stored on this layout.
			selectedLoginType=(BankCmdLoginFields)v.getTag();
			if(selectedLoginType!=null){
				loginTypeId=selectedLoginType.getId();
				// applyFieldConfigs re-tags the edit views, so a later submit uses this login
				// type's field keys and rules.
				applyFieldConfigs(selectedLoginType.getFields());
				fetchImportRules(loginModelId, loginTypeId, channelType);
			}
			
		}else if(id==R.id.RelativeLayout_Login_Type_Right){
			
			resetLoginTypeButtons();
			loginTypeRightText.setBackgroundResource(R.drawable.button_login_type_pressed);
			loginTypeRightText.setTextColor(Color.WHITE);
			selectedLoginType=(BankCmdLoginFields)v.getTag();
			if(selectedLoginType!=null){
				loginTypeId=selectedLoginType.getId();
				applyFieldConfigs(selectedLoginType.getFields());
				fetchImportRules(loginModelId, loginTypeId, channelType);
			}
			
		}else if(id==R.id.RelativeLayout_Login_Type_One){
			
			resetLoginTypeButtons();
			loginTypeOneText.setBackgroundResource(R.drawable.button_login_type_pressed);
			loginTypeOneText.setTextColor(Color.WHITE);
			selectedLoginType=(BankCmdLoginFields)v.getTag();
			if(selectedLoginType!=null){
				loginTypeId=selectedLoginType.getId();
				applyFieldConfigs(selectedLoginType.getFields());
				fetchImportRules(loginModelId, loginTypeId, channelType);
			}
			
		}else if(id==R.id.RelativeLayout_Login_Type_Two){
			resetLoginTypeButtons();
			loginTypeTwoText.setBackgroundResource(R.drawable.button_login_type_pressed);
			loginTypeTwoText.setTextColor(Color.WHITE);
			selectedLoginType=(BankCmdLoginFields)v.getTag();
			if(selectedLoginType!=null){
				loginTypeId=selectedLoginType.getId();
				applyFieldConfigs(selectedLoginType.getFields());
				fetchImportRules(loginModelId, loginTypeId, channelType);
			}
			
		}else if(id==R.id.ImageView_Verify_Code  || id==R.id.TextView_Verify_Progress){
			// Ignore refresh taps while a captcha is still loading.
			if(!verifyImageLoaded)
				return;
			
			if(verifyCodeEdit!=null){
				verifyCodeEdit.setText("");
				verifyCodeEdit.setHint(R.string.ebank_input_verify);
			}
			// Stops the running countdown from scheduling further ticks; onVerifyImageLoaded
			// clears the flag again when the new image arrives.
			countdownStopped = true;
			verifyCodeLoader=new VerifyCodeTask(this,verifyCodeEdit, verifyCodeImage,verifyProgressView, true, true);
			verifyCodeLoader.execute(new String[]{requestToken});
			
		}else if(id==R.id.RelativeLayout_Check_Place){

			// The add button's enabled state follows the check box, matching the agreement check
			// at the end of submitImport.
			if(agreementChecked){
				agreementChecked=false;
				checkBoxImage.setBackgroundResource(R.drawable.checkbox_normal_bg);
				if(addChannelButton!=null){
					addChannelButton.setEnabled(false);
				}
				
			}else if(!agreementChecked){
				
				agreementChecked=true;
				
				checkBoxImage.setBackgroundResource(R.drawable.checkbox_pressed_bg);
				if(addChannelButton!=null){
					addChannelButton.setEnabled(true);
				}
				
			}
			
			
		}else if(id==R.id.TextView_UserAgreement){
			
			EventTracker.trackEvent(getActivity(),"import_ebank_user_agreement");
			
			Intent it=new Intent();
			it.setClass(activity, UserAgreementActivity.class);
			activity.startActivity(it);
			
		}else if(id==R.id.Button_Add_Bank_Channel){
			//点击添加按钮
			EventTracker.trackEvent(getActivity(),"import_ebank_submit");
			// A submit from the form resets the step to 0 and passes 0, so the typed verify code
			// is sent.
			importStep=0;
			submitImport(0);
			
		}else if(id==R.id.RelativeLayout_Arrow){
			
			// The popup and adapter are built on the first arrow tap and anchored to the user name
			// field.
			if(accountPopup == null || accountAdapter == null){
				accountPopup =new ZdListPopupWindow(activity);
				accountPopup.setAnchorView(userNameEdit);
				accountAdapter =new BankAccountAdapter(activity,accountPopup);
				accountAdapter.setDeleteListener(accountPopupClickListener);
				accountPopup.setAdapter(accountAdapter);
				accountPopup.setOnItemClickListener(accountItemClickListener);
				accountPopup.setModal(false);
			}
			
			// Acts as a toggle: a tap while showing closes the popup, otherwise it is refilled
			// from accountItems and opened.
			if(accountPopup.isShowing()){
				accountPopup.dismiss();
			}else{
				if(!accountPopup.isShowing()){
					accountAdapter.setAccounts(accountItems);
					accountPopup.show();
				}
			}
		}else if(v.getId()==R.id.TextView_error_report){
			EventTracker.trackEvent(getActivity(), "import_ebank_baocuo");
			ErrorReportFragment errorReportFragment = new ErrorReportFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("bank_id", bankId);
			errorReportFragment.setArguments(bundle);
			errorReportFragment.setTargetFragment(this, 0);
			addFragment(errorReportFragment, "error_report", "error_report");
		}else if(v.getId()==R.id.TextView_UserBank_Login_Retrive_Pwd){
			// The pattern below needs exactly 11 digits, one plus nine plus one: "12345678901"
			// passes, while "1234567890" or a value containing a space gets the right-mobile
			// toast.
			String mobile=userNameEdit.getDisplayText();
			if(StringFormatUtil.isBlank(mobile)){
				UiUtils.showToast(getActivity(), true, R.string.input_mobile_hint);
				return;
			}
			Pattern p=Pattern.compile("^[0-9][0-9]{9}[0-9]$");
			Matcher m=p.matcher(mobile);
			if(!m.matches()){
				UiUtils.showToast(getActivity(), true, R.string.input_right_mobile);
				return;
			}
			
			// The request runs only when a profile exists and carries its user id, token and the
			// typed mobile.
			UserInfo user = AppDataHolder.getInstance().getProfile();
			if(user != null){
				new TelInfoTask(this).execute(new String[]{user.getUserId(),user.getToken(),mobile});
			}
			
			
		}else if(v.getId() == R.id.Button_alipay_intent_btn){
			EventTracker.trackEvent(getActivity(), "import_ebank_alipy_login");
			Intent it=new Intent();
			// Both extras are added only when a link was loaded; userAgreementUrl is sent under
			// the "alipay_regex" key.
			if (!TextUtils.isEmpty(aliPayLink)) {
				Bundle bd=new Bundle();
				bd.putString("button_link", aliPayLink);
				bd.putString("alipay_regex", userAgreementUrl);
				it.putExtras(bd);
			}
			it.setClass(activity, AlipayIntentActivity.class);
			activity.startActivity(it);
		}else if (id == R.id.TextView_Bank_Forget_Name) {
			Intent it=new Intent();
			it.setClass(activity, UserForgetNameActivity.class);
			// The tag is the URL that setRuleText stored from the field's find value.
			it.putExtra("url", v.getTag().toString());
			activity.startActivity(it);
		}else if(id == R.id.TextView_Bank_Forget_PassWord){
			Intent it=new Intent();
			it.setClass(activity, UserForgetPasswordActivity.class);
			it.putExtra("url", v.getTag().toString());
			activity.startActivity(it);
		}
	}
	
	
	
	/**
	 * Validates the login fields and starts the import task.
	 * @param from 0 sends the typed verify code, any other value sends an empty one
	 **/
	private void submitImport(int from){
		// Collects every field key and value; it becomes the JSON import parameters and, without
		// the password, the saved account params.
		Map map = new HashMap();
		// This local shadows the field and holds the model id; the bank id is read as this.bankId.
		String bankId = null;
		String extra = null;
		int type = -1;
		
		if(selectedModel!=null){
			type = selectedModel.getChannelType();
			bankId = ""+selectedModel.getModelId();
		}
		
		
		map.put("BankId", this.bankId+"");
		map.put("LoginModel",bankId);
		
		
		if(selectedLoginType!=null){
			// The login type id also forms part of the task key built below.
			extra = ""+selectedLoginType.getId();
			map.put("LoginType",extra);
		}
		
		String userName = null;
		String passwordKey = null;
		if(userNameEdit!=null){
			String value=userNameEdit.getDisplayText();
			// Tag set by applyFieldConfigs; its key names the map entry and its regex checks the
			// value.
			BankCmdField configField=(BankCmdField)userNameEdit.getTag();
				
			if(TextUtils.isEmpty(value)){
				String hint = userNameEdit.getHint().toString();
				String hit = activity.getResources().getString(R.string.ebank_empty_error);
				UiUtils.showToast(activity, false, hint+hit);
				return;
			}else{
				// Trims, then removes every space: "12 34 5" becomes "12345"; input made only of
				// spaces becomes empty and is rejected just below.
				value = value.trim();
				value = value.replaceAll(" ", "");
				userName = value;
				if(TextUtils.isEmpty(userName)){
					String hint = userNameEdit.getHint().toString();
					String hit = activity.getResources().getString(R.string.ebank_empty_error);
					UiUtils.showToast(activity, false, hint+hit);
					userNameEdit.setText("");
					return;
				}
			
				// matches() needs the whole value to fit the regex; an empty or absent regex skips
				// the check.
				if(configField!=null)
				if(configField.getRegex()!=null && configField.getRegex().length()!=0){
					Pattern pattern=Pattern.compile(configField.getRegex());
					Matcher m=pattern.matcher(value);
					if(!m.matches()){
						String hint = userNameEdit.getHint().toString();
						String hit = activity.getResources().getString(R.string.ebank_input_error);
						UiUtils.showToast(activity, false, hint+hit);
						return;
					}
					
				}
				
					// Without a tagged field config the value is checked but not sent.
					if(configField!=null){
						map.put(configField.getKey(), value);
					}
				
			}
		}
		
		// The password is read with getText rather than getDisplayText, and the "--------"
		// placeholder leaves v empty.
		if(passwordEdit!=null){
			String value=passwordEdit.getText().toString();
			BankCmdField configField=(BankCmdField)passwordEdit.getTag();
			String v = "";
			if(TextUtils.isEmpty(value)){
				String hint = passwordEdit.getHint().toString();
				String hit = activity.getResources().getString(R.string.ebank_empty_error);
				UiUtils.showToast(activity, false, hint+hit);
				return;
			}else if("--------".equals(value)){
				// a placeholder shown for a stored value is sent as empty
				
			}else {
				value = value.trim();
				value = value.replaceAll(" ", "");
				v = value;
				if(TextUtils.isEmpty(value)){
					String hint = passwordEdit.getHint().toString();
					String hit = activity.getResources().getString(R.string.ebank_empty_error);
					UiUtils.showToast(activity, false, hint+hit);
					passwordEdit.setText("");
					return;
				}
				if(configField!=null)
				if(configField.getRegex()!=null && configField.getRegex().length()!=0){
					Pattern pattern=Pattern.compile(configField.getRegex());
					Matcher m=pattern.matcher(value);
					if(!m.matches()){
						String hint = passwordEdit.getHint().toString();
						String hit = activity.getResources().getString(R.string.ebank_input_error);
						UiUtils.showToast(activity, false, hint+hit);
						return;
					}
					
				}
				
				
				
			}
			// v is sent even when empty (placeholder case); a key ending in "pwd" in any case,
			// such as "LoginPwd", is remembered so the password is left out of the saved copy.
			if(configField!=null){
				map.put(configField.getKey(), v);
				String key = configField.getKey();
				if(!TextUtils.isEmpty(key) && key.toLowerCase(Locale.US).endsWith("pwd")){
					passwordKey = key;
				}
			}
		}
		
		
		// A visible third edit takes priority; the radio group is read only when that edit is
		// hidden.
		if(thirdFieldEdit!=null ){
			if(thirdFieldEdit.getVisibility()==View.VISIBLE){
				BankCmdField configField=(BankCmdField)thirdFieldEdit.getTag();
				String value=thirdFieldEdit.getText().toString();
				if(configField!=null){
					// only a field with a rule is checked and cleaned up
					if(!TextUtils.isEmpty(configField.getRegex())){
						if(TextUtils.isEmpty(value)) {
							String hint = thirdFieldEdit.getHint().toString();
							String hit = activity.getResources().getString(R.string.ebank_empty_error);
							UiUtils.showToast(activity, false, hint+hit);
							return;
						}
						
						value = value.trim();
						value = value.replaceAll(" ", "");
						if(TextUtils.isEmpty(value)){
							String hint = thirdFieldEdit.getHint().toString();
							String hit = activity.getResources().getString(R.string.ebank_empty_error);
							UiUtils.showToast(activity, false, hint+hit);
							thirdFieldEdit.setText("");
							return;
						}
						if(configField.getRegex()!=null && configField.getRegex().length()!=0){
							Pattern pattern=Pattern.compile(configField.getRegex());
							Matcher m=pattern.matcher(value);
							if(!m.matches()){
								String hint = thirdFieldEdit.getHint().toString();
								String hit = activity.getResources().getString(R.string.ebank_input_error);
								UiUtils.showToast(activity, false, hint+hit);
								return;
							}
						}
					}
					// A field without a regex is sent exactly as typed, untrimmed and possibly
					// empty.
					map.put(configField.getKey(),value);
				}
				
			}else if(radioGroup!=null){
				if(radioGroup.getVisibility()==View.VISIBLE){
					BankCmdField configField=(BankCmdField)radioGroup.getTag();
					if(configField!=null){
						// radioValue was set by showRadioOptions or by the radio buttons' change
						// listeners.
						map.put(configField.getKey(),radioValue);
					}
				}
			}
		}
			
		// Same rules as the third field, but with no radio fallback.
		if(fourthFieldEdit!=null && fourthFieldEdit.getVisibility()==View.VISIBLE){
			BankCmdField configField=(BankCmdField)fourthFieldEdit.getTag();
			String value=fourthFieldEdit.getText().toString();
			if(configField!=null){
				if(!TextUtils.isEmpty(configField.getRegex())){
					if(TextUtils.isEmpty(value)) {
						String hint = fourthFieldEdit.getHint().toString();
						String hit = activity.getResources().getString(R.string.ebank_empty_error);
						UiUtils.showToast(activity, false, hint+hit);
						return;
					}
					value = value.trim();
					value = value.replaceAll(" ", "");
					if(TextUtils.isEmpty(value)){
						String hint = fourthFieldEdit.getHint().toString();
						String hit = activity.getResources().getString(R.string.ebank_empty_error);
						UiUtils.showToast(activity, false, hint+hit);
						fourthFieldEdit.setText("");
						return;
					}
					Pattern pattern=Pattern.compile(configField.getRegex());
					Matcher m=pattern.matcher(value);
					if(!m.matches()){
						String hint = fourthFieldEdit.getHint().toString();
						String hit = activity.getResources().getString(R.string.ebank_input_error);
						UiUtils.showToast(activity, false, hint+hit);
						return;
					}
				}
				map.put(configField.getKey(),value);
			}
		}
			
		// Checked only while the verify row is visible; otherwise no VerifyCode entry is added.
		if(verifyPlace!=null && verifyPlace.getVisibility()==View.VISIBLE){
			if(verifyCodeEdit!=null){
				String value=verifyCodeEdit.getText().toString();
				// An empty code on a form submit gets one of three messages, in order: expired,
				// still loading, or empty.
				if(TextUtils.isEmpty(value) && from == 0){
					if(countdownSeconds ==0 && verifyTimedOut){
						UiUtils.showToast(activity, false, R.string.ebank_verify_time_out_error);
						return;
					}else if(!verifyImageLoaded){
						UiUtils.showToast(activity, false, R.string.ebank_verify_loading_verify);
						return;
					}else{
						UiUtils.showToast(activity, false, R.string.ebank_verify_empty_error);
						return;
					}
				}else{
					
					// A resubmit (from not 0) also passes here: an empty box still fails below,
					// and any typed text is replaced by an empty VerifyCode.
					value = value.trim();
					value = value.replaceAll(" ", "");
					
					if(TextUtils.isEmpty(value)){
						UiUtils.showToast(activity, false, R.string.ebank_verify_empty_error);
						verifyCodeEdit.setText("");
						return;
					}
					
					if(from == 0) {
						map.put("VerifyCode",value);
					}else{
						map.put("VerifyCode","");
					}
				}
			}
		}
		
		
		// Repeats the expiry check so a typed code is rejected once the countdown reached 0 and
		// timed out; a loading captcha also blocks submission.
		if(verifyPlace.getVisibility()==View.VISIBLE && countdownSeconds ==0 && verifyTimedOut && from == 0){
			UiUtils.showToast(activity, false, R.string.ebank_verify_time_out_error);
			return;
		}else if(verifyPlace!=null && verifyPlace.getVisibility()==View.VISIBLE && !verifyImageLoaded){
			UiUtils.showToast(activity, false, R.string.ebank_verify_loading_verify);
			return;
		}
		
		if(!agreementChecked){
			UiUtils.showToast(activity, false, R.string.must_agree_user_agreement);
			return;
		}
				
		org.json.JSONObject jsonObject = new org.json.JSONObject(map);
		jsonObject.toString();
		String importSaveParams=jsonObject.toString();
		
		if(taskManager == null) {
			taskManager = EbankTaskManager.getInstance(activity);
		}
		// Plain string concatenation: model "3", login type "5", type 1 and user "abc" give
		// "351abc"; with no login type it is "3null1abc".
		String key = bankId + extra + type + userName;
		// Checked in order: the same key already queued, no room for another task, then another
		// task still running; only if none apply does the import start.
		if(taskManager.hasTask(key)){
			UiUtils.showToast(activity, false, R.string.ebank_current_imported);
		}else if (!(taskManager.canAcceptTask())) {
			UiUtils.showToast(activity, false, R.string.ebank_task_too_much);
        } else if (taskManager.hasRunningTask()) {
        	UiUtils.showToast(activity, false, R.string.ebank_task_no_complete);
        } else  {
        	// Stops pending countdown ticks and clears the countdown before the task begins.
        	handler.removeMessages(MSG_COUNTDOWN);
        	countdownSeconds = 0;
        	importPending = false;
			taskManager.setStatusListener(importListener);
			taskManager.setProgressListener(importProgressListener);
			taskManager.setTaskListener(importCompleteListener);
			taskManager.startImport(currentUser.getUserId(),currentUser.getToken(), 
					requestToken, ""+type ,importSaveParams, key);
			// Stays disabled until dismissLoadingDialog(fragment, true) or onDestroy turns it back
			// on.
			taskManager.setEnabled(false);
			int loginModel=this.loginModelId;
			int loginType=this.loginTypeId;
			
			BankAccountConfig config = new BankAccountConfig();
			config.setLoginModel(loginModel);
			config.setLoginType(loginType);
			config.setUserName(userName);
			config.setRemark("");
			config.setBankId(this.bankId);
			// The bank_id column, which fetchImportRules looks the account up by.
			config.setLineId(this.bankId);
			config.setChannelType(type);
			// Copy of the sent parameters minus the password key; the verify code and other fields
			// stay in it.
			Map storedMap = new HashMap(map);
			if(passwordKey != null){
				storedMap.remove(passwordKey);
			}
			config.setParams(new org.json.JSONObject(storedMap).toString());
			List accountItems = new ArrayList();
			accountItems.add(config);
			// The new config is saved for the current user as a one-element list.
			BankAccountConfigStore.saveAll(activity, currentUser.getUserId(), accountItems);
        }
       
	}
	
	/**
	 * Clears the stop flag and always returns false.
	 */
	static boolean resetCountdownStopped(UserBankImportFragment fragment) {
		fragment.countdownStopped = false;
		return false;
	}
	
	/**
	 * Clears the SMS countdown flag and always returns false.
	 */
	static boolean resetSmsCountingDown(UserBankImportFragment fragment) {
		fragment.smsCountingDown = false;
		return false;
	}
	
	/**
	 * Resubmits with from 1, so any typed verify code is replaced by an empty one.
	 */
	static void resubmitImport(UserBankImportFragment fragment) {
		fragment.submitImport(1);
	}
	
	/**
	 * Integer addition happens before concatenation: model 3 and type 5 give "81120", not
	 * "351120". Nothing runs unless sessionKey, requestToken and currentUser are all set.
	 */
	static void startSessionImport(UserBankImportFragment fragment) {
		String key = fragment.loginModelId + fragment.loginTypeId + "1120";
		if (fragment.sessionKey != null && fragment.requestToken != null && fragment.currentUser != null) {
			if (fragment.taskManager == null) {
				fragment.taskManager = EbankTaskManager.getInstance(fragment.activity);
			}
			// Unlike submitImport there is no duplicate-key check, only capacity and running-task
			// checks.
			if (!fragment.taskManager.canAcceptTask()) {
				UiUtils.showToast(fragment.activity, false, R.string.ebank_task_too_much);
			} else if (fragment.taskManager.hasRunningTask()) {
				UiUtils.showToast(fragment.activity, false, R.string.ebank_task_no_complete);
			} else {
				fragment.handler.removeMessages(MSG_COUNTDOWN);
				fragment.countdownSeconds = 0;
				fragment.importPending = false;
				fragment.importStep = 1;
				fragment.taskManager.setStatusListener(fragment.importListener);
				fragment.taskManager.setProgressListener(fragment.importProgressListener);
				fragment.taskManager.setTaskListener(fragment.importCompleteListener);
				fragment.taskManager.startImport(fragment.currentUser.getUserId(), fragment.currentUser.getToken(),
						fragment.requestToken, "1120", "{}", key, fragment.sessionKey);
				fragment.taskManager.setEnabled(false);
			}
		}
	}
	
	/**
	 * Always sets the flag and returns true.
	 */
	static boolean markSessionFinished(UserBankImportFragment fragment) {
		fragment.sessionFinished = true;
		return true;
	}

	/**
	 * Sends bank id, model, login type and channel as strings, along with the first three edit
	 * views.
	 */
	void fetchImportRules(int loginModelId,int loginTypeId,int type) {
		
		loginFieldsLoader=new BankAccountQueryTask(this,activity,currentUser.getUserId(),userNameEdit ,passwordEdit,thirdFieldEdit);
		loginFieldsLoader.execute(new String[]{""+bankId,""+loginModelId,""+loginTypeId,""+type});
	}
	
	
	
	/**
	 * -1 means no countdown. Each call shows the hint and, unless the count is 0 or
	 * countdownStopped is set, schedules MSG_COUNTDOWN one second later with the count minus one:
	 * 60 shows 60s, then 59 a second later, down to 0, which shows the timeout text.
	 */
	void updateVerifyCountdown(EditText verifyCode, int countdown) {
		if(countdown==-1)
			return;
		if(verifyCode!=null){
			String defaultHint=activity.getResources().getString(R.string.input_verify_code);
			// Recorded only when the edit exists, but the next tick is scheduled either way.
			countdownSeconds=countdown;
			String timeString=countdown==0?activity.getResources().getString(R.string.ebank_verify_time_out):
				defaultHint+activity.getResources().getString(R.string.ebank_secend_time_out,countdown);
			verifyCode.setHint(timeString);
		}
		
			if(countdown!=0 && !countdownStopped){
				Message msg = handler.obtainMessage();
				msg.what=MSG_COUNTDOWN;
				msg.arg1=countdown-1;
				handler.sendMessageDelayed(msg, 1000);
		
			}
	}


	
	/**
	 * Underlines the whole title and stores the URL as the tag; taps reach onClick's forget-name
	 * or forget-password branch. A null value only clears the text.
	 */
	private void setRuleText(TextView textView,BankFindFieldVal findFieldVal){
		if(findFieldVal!=null){
			String title=findFieldVal.getTitle();
			SpannableString spannableString = new SpannableString(title);
			UnderlineSpan underlineSpan = new UnderlineSpan();
			spannableString.setSpan(underlineSpan, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			textView.setText(spannableString);
			textView.setTag(findFieldVal.getUrl());
			textView.setOnClickListener(this);
			
		}else{
			textView.setText("");
		}
	}
	
	/**
	 * At 0 the button text is restored and the flag cleared; otherwise message 1008 is sent one
	 * second later with arg1 set to the same seconds value and the view as obj.
	 */
	static void updateSmsCountdown(UserBankImportFragment fragment, int seconds, TextView textView) {
		if (textView != null) {
			if (seconds == 0) {
				fragment.smsCountingDown = false;
				textView.setText(R.string.ebank_verify_get_sms);
			} else {
				fragment.smsCountingDown = true;
				textView.setText(fragment.activity.getResources()
						.getString(R.string.ebank_verify_get_sms_later, seconds));
				Message msg = fragment.handler.obtainMessage(1008);
				msg.arg1 = seconds;
				msg.obj = textView;
				fragment.handler.sendMessageDelayed(msg, 1000);
			}
		}
	}
	
	/**
	 * Cancel closes the dialog; the delete listener receives the clicked view.
	 */
	static void showDeleteAccountDialog(UserBankImportFragment fragment, View view, BankAccountConfig config) {
		if (fragment.activity != null) {
			ButtonDialog dialog = new ButtonDialog(fragment.activity);
			dialog.setTitle(R.string.email_detele_account);
			dialog.setContent(fragment.activity.getResources().getString(R.string.email_delete_this_mail, config.getAccountName()));
			dialog.setLeftButtonText(R.string.cancel);
			dialog.setRightButtonText(R.string.delete);
			dialog.setLeftButtonListener(new CloseDialogClickListener(fragment, dialog));
			dialog.setRightButtonListener(new DeleteAccountClickListener(fragment, dialog, view));
			dialog.show();
		}
	}
	
	static void refreshVerifyCountdown(UserBankImportFragment fragment, EditText verifyCode, int countdown) {
		fragment.updateVerifyCountdown(verifyCode, countdown);
	}
	
	/**
	 * Clears the stop and loading flags, shows the bitmap, and removes any queued tick before
	 * restarting the countdown, so two tick chains never run at once.
	 */
	static void onVerifyImageLoaded(UserBankImportFragment fragment, EditText verifyCode, ImageView codeImage,
			TextView progressView, Bitmap bitmap, int countdown) {
		fragment.countdownStopped = false;
		fragment.verifyImageLoaded = true;
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}
		fragment.verifyBitmapRef = new WeakReference<>(bitmap);
		if (codeImage != null) {
			codeImage.setImageBitmap((Bitmap) fragment.verifyBitmapRef.get());
		}
		fragment.handler.removeMessages(MSG_COUNTDOWN);
		fragment.updateVerifyCountdown(verifyCode, countdown);
	}
	
	/**
	 * The loading dialog is closed first so the failure dialog is not hidden behind it.
	 */
	static void showImportFailedDialog(UserBankImportFragment fragment, ImportTaskResult result) {
		if (result != null) {
			if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
				fragment.loadingDialog.dismiss();
			}
			int errorCode = result.getErrorCode();
			String message = result.getErrorMessage();
			if (fragment.activity != null) {
				ButtonDialog dialog = new ButtonDialog(fragment.activity);
				boolean onlyConfirm;
				int titleRes;
				// code 23 is a login failure, everything else an import failure
				if (errorCode == 23) {
					LoginFailInfo failInfo = result.getLoginFailInfo();
					if (failInfo != null) {
						int action = failInfo.getAction();
						String errorLink = result.getErrorLink();
						FailHelpClickListener detailListener = new FailHelpClickListener(fragment, dialog, action,
								result.getTaskId(), message, errorLink);
						// Action 0 gives a view-error button and a single OK; action 2 adds a
						// centre help button to cancel and retry; any other action gives only
						// cancel and retry.
						if (action == 0) {
							dialog.setLeftButtonText(R.string.viewerror);
							dialog.setLeftButtonListener(detailListener);
							onlyConfirm = true;
							titleRes = R.string.logined_failed;
						} else {
							if (action == 2) {
								dialog.showCenterButton();
								dialog.setCenterButtonListener(detailListener);
							}
							onlyConfirm = false;
							titleRes = R.string.logined_failed;
						}
					} else {
						onlyConfirm = false;
						titleRes = R.string.logined_failed;
					}
				} else {
					// Import failures reset the buttons to the plain cancel and retry pair.
					dialog.hideCenterButton();
					dialog.resetButtons();
					titleRes = R.string.imported_failed;
					onlyConfirm = false;
				}
				dialog.setTitle(titleRes);
				dialog.setContent(message);
				if (onlyConfirm) {
					dialog.setRightButtonText(R.string.ok);
				} else {
					dialog.setLeftButtonText(R.string.cancel);
					dialog.setLeftButtonListener(new DismissDialogClickListener(fragment, dialog));
					dialog.setRightButtonText(R.string.retry);
				}
				// The retry listener is told whether only a confirm button is shown.
				dialog.setRightButtonListener(new RetryDialogClickListener(fragment, dialog, onlyConfirm));
				dialog.show();
			}
		}
	}
	
	/**
	 * Image and progress views start hidden; type 9002 with a result shows them and loads a
	 * captcha for the result's verify token. Other types only get the listeners.
	 */
	static void showVerifyDialog(UserBankImportFragment fragment, ImportTaskResult result, int type) {
		if (fragment.activity != null) {
			fragment.verifyDialog = new VerifyCodeDialog(fragment.activity);
			fragment.verifyDialog.hideCodeImage();
			fragment.verifyDialog.hideProgressView();
			EditText codeEdit = fragment.verifyDialog.getCodeEdit();
			ImageView codeImage = fragment.verifyDialog.getCodeImage();
			TextView progressView = fragment.verifyDialog.getProgressView();
			// 9001 asks for an SMS code, 9002 for an image code
			if (type == 9001) {
				fragment.verifyDialog.showSmsCodeInput();
				fragment.verifyDialog.setTitle(R.string.ebank_input_sms_verify);
				fragment.verifyDialog.setCodeLabel(R.string.ebank_sms_verify_code);
			} else if (type == 9002 && result != null) {
				fragment.verifyDialog.showCodeImage();
				fragment.verifyDialog.showProgressView();
				fragment.verifyDialog.setTitle(R.string.ebank_input_verify);
				fragment.verifyDialog.setCodeLabel(R.string.ebank_verify_code);
				fragment.verifyDialog.showLoading();
				fragment.smsVerifyLoader = new CaptchaLoadTask(fragment, codeEdit, codeImage, progressView);
				fragment.smsVerifyLoader.execute(new String[]{result.getVerifyToken(), "-1"});
			}
			codeImage.setOnClickListener(new RefreshCaptchaListener(fragment, codeEdit, codeImage, progressView));
			progressView.setOnClickListener(new SecondRefreshCaptchaListener(fragment, codeEdit, codeImage, progressView));
			fragment.verifyDialog.setSubmitListener(new VerifyCodeSubmitListener(fragment, codeEdit, type));
			fragment.verifyDialog.setCancelListener(new BankLoginCancelClickListener(fragment, type));
			fragment.verifyDialog.setOnCancelListener(new LoginCancelListener(fragment));
			fragment.verifyDialog.show();
		}
	}
	
	/**
	 * Each call builds a new dialog and replaces the field; dismissLoadingDialog and
	 * updateLoadingMessage act on the latest one.
	 */
	static void showLoadingDialog(UserBankImportFragment fragment, String message) {
		if (fragment.activity != null) {
			fragment.loadingDialog = new ImportDialog(fragment.activity);
			fragment.loadingDialog.setConfirmListener(new VerifyClickListener(fragment));
			fragment.loadingDialog.setMessage(message);
			fragment.loadingDialog.show();
		}
	}
	
	/**
	 * Fills the two card tabs with the first two models of card type 0 or 1;
	 * the second one goes to the left tab when it matches the user's preferred channel.
	 */
	static void applyCardModels(UserBankImportFragment fragment, List list) {
		// The loop ends with rightModel as the first model of card type 0 or 1 and leftModel as
		// the second, or null. With [A type 2, B type 0 channel 1, C type 1 channel 3] and
		// preferred channel 3, B is first and C second; C matches the preference and B does not,
		// so no swap occurs and C goes left.
		if (list != null && list.size() > 0) {
			int index = 0;
			BankCmdModelConfig rightModel = null;
			int matched = 0;
			BankCmdModelConfig leftModel;
			while (true) {
				if (index >= list.size()) {
					leftModel = null;
					break;
				}
				leftModel = (BankCmdModelConfig) list.get(index);
				if (leftModel != null) {
					int cardType = leftModel.getCardType();
					if (cardType == 0 || cardType == 1) {
						if (matched == 0) {
							matched++;
						} else {
							if (matched > 0) {
								break;
							}
							leftModel = rightModel;
						}
					} else {
						leftModel = rightModel;
					}
				} else {
					leftModel = rightModel;
				}
				index++;
				rightModel = leftModel;
			}
			BankCmdModelConfig swap;
			// With two models, the first goes left unless the second alone matches the preferred
			// channel; with no user config the first always goes left; with one model it goes left
			// and the right is empty.
			if (rightModel != null && leftModel != null) {
				int firstType = rightModel.getChannelType();
				if (fragment.userSetConfig != null) {
					int preferredType = fragment.userSetConfig.getChannelType();
					if (firstType == preferredType || preferredType != leftModel.getChannelType()) {
						swap = leftModel;
						leftModel = rightModel;
						rightModel = swap;
					}
				} else {
					swap = leftModel;
					leftModel = rightModel;
					rightModel = swap;
				}
			} else {
				swap = leftModel;
				leftModel = rightModel;
				rightModel = swap;
			}
			// The left model becomes the selection; the right tab is hidden here and shown again
			// below when a second model exists.
			if (leftModel != null) {
				fragment.selectedModel = leftModel;
				fragment.loginModelId = leftModel.getModelId();
				fragment.leftCardSelected = true;
				fragment.leftCardView.setTag(leftModel);
				fragment.leftCardView.setTextColor(fragment.activity.getResources().getColor(R.color.login_model_text_color));
				fragment.leftCardView.setText(leftModel.getName());
				fragment.leftCardView.setVisibility(View.VISIBLE);
				fragment.leftCardIndicator.setVisibility(View.VISIBLE);
				fragment.rightCardView.setVisibility(View.GONE);
				fragment.rightCardIndicator.setVisibility(View.GONE);
				int type = leftModel.getChannelType();
				fragment.applyLoginTypes(leftModel.getLoginTypes(), type, leftModel.getVerifyType());
			}
			if (rightModel != null) {
				fragment.rightCardView.setVisibility(View.VISIBLE);
				fragment.rightCardView.setTag(rightModel);
				fragment.rightCardView.setText(rightModel.getName());
			} else {
				// Only one model: taps on the left tab are blocked and its indicator is hidden.
				fragment.rightCardMissing = true;
				fragment.leftCardIndicator.setVisibility(View.GONE);
			}
			// Runs after applyLoginTypes, so fetchImportRules gets the login type id and channel
			// just set.
			fragment.bankConfigLoader = new FirstPageTokenTask(fragment, fragment.selectedModel.getChannelType());
			fragment.bankConfigLoader.execute(new String[]{fragment.currentUser.getUserId(), fragment.currentUser.getToken()});
			fragment.fetchImportRules(fragment.loginModelId, fragment.loginTypeId, fragment.channelType);
		}
	}
	
	/**
	 * With enable true the task manager is turned back on, so it must already exist.
	 */
	static void dismissLoadingDialog(UserBankImportFragment fragment, boolean enable) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.dismiss();
		}
		if (enable) {
			fragment.taskManager.setEnabled(enable);
		}
	}
	
	/**
	 * Fills the form from saved params. A missing user name value puts the account name in the
	 * first field, clears the others and stops. Otherwise the name is shown masked with the raw
	 * value kept as override, and empty second or third values show the "--------" placeholder.
	 */
	static void fillAccountFields(BankAccountConfig config, EditTextWithClear nameEdit, EditText secondEdit,
			EditText thirdEdit) {
		if (config != null) {
			Map map = config.getParamMap();
			if (map != null && map.size() > 0) {
				if (nameEdit != null && nameEdit.getVisibility() == View.VISIBLE) {
					BankCmdField field = (BankCmdField) nameEdit.getTag();
					if (field != null && field.getKey() != null) {
						String value = (String) map.get(field.getKey());
						if (TextUtils.isEmpty(value)) {
							nameEdit.setText(config.getAccountName());
							if (secondEdit != null) {
								secondEdit.setText("");
							}
							if (thirdEdit != null) {
								thirdEdit.setText("");
							}
							return;
						}
						nameEdit.setTextWithOverride(StringFormatUtil.maskPhone(value), value);
					}
				}
				if (secondEdit != null && secondEdit.getVisibility() == View.VISIBLE) {
					BankCmdField field = (BankCmdField) secondEdit.getTag();
					if (field != null && field.getKey() != null) {
						String value = (String) map.get(field.getKey());
						if (!TextUtils.isEmpty(value)) {
							secondEdit.setText(value);
						} else {
							secondEdit.setText("--------");
						}
					}
				}
				if (thirdEdit != null && thirdEdit.getVisibility() == View.VISIBLE) {
					BankCmdField field = (BankCmdField) thirdEdit.getTag();
					if (field != null && field.getKey() != null) {
						String value = (String) map.get(field.getKey());
						if (!TextUtils.isEmpty(value)) {
							thirdEdit.setText(value);
						} else {
							thirdEdit.setText("--------");
						}
					}
				}
			} else {
				// An empty param map clears all three fields without null checks.
				nameEdit.setText("");
				secondEdit.setText("");
				thirdEdit.setText("");
			}
		}
	}

	/**
	 * Options are a JSON array of objects with "txt" and "val"; only the first two are used, and
	 * the first is checked and becomes radioValue. A parse error leaves the group as it was.
	 */
	private void showRadioOptions(BankCmdField bankCmdField){
		try {
			JSONArray jsonArray=new JSONArray(bankCmdField.getOptions());
			int length=jsonArray.length();
			if(length > 0){
				radioGroup.setTag(bankCmdField);
				radioGroup.setVisibility(View.VISIBLE);
				radioTitleView.setVisibility(View.VISIBLE);
				radioTitleView.setText(bankCmdField.getTitle());
				for(int i=0;i<length;i++){
					JSONObject jsonObject=jsonArray.getJSONObject(i);
					if(jsonObject!=null){
						String title="";
						String value="";
						if(jsonObject.has("txt")){
							title=jsonObject.getString("txt");
						}
						if(jsonObject.has("val")){
							value=jsonObject.getString("val");
						}
						
						if(i==0){
							radioOneButton.setChecked(true);
							radioOneButton.setText(title);
							radioOneButton.setTag(value);
							radioValue=value;
						}else if(i>0){
							radioTwoButton.setText(title);
							radioTwoButton.setTag(value);
							// Any options after the second are ignored.
							break;
						}
					}
					
				}
				
				
				radioOneButton.setOnCheckedChangeListener(new CheckedTagListener(this));
				radioTwoButton.setOnCheckedChangeListener(new SecondCheckedTagListener(this));
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * needRetry is true for card switches and false for the last request sent from onDestroy.
	 */
	private void requestVerifyCode(String token,int type,boolean needRetry){
		
		verifyImageLoader=new RetryQueryTask(this, token, type, needRetry);
		verifyImageLoader.execute();
		
	}
	

	/**
	 * Drops pending countdown ticks; verifyType 1 shows the verify row and any other value hides
	 * it. With several types the preferred one is moved to the front of the caller's list, so
	 * later calls find it at index 0.
	 */
	private void applyLoginTypes(List<BankCmdLoginFields> typesConfig,int type,int verifyType){
		this.channelType = type;

		handler.removeMessages(MSG_COUNTDOWN);
		if(1 == verifyType){
			if(verifyPlace != null){
				verifyPlace.setVisibility(View.VISIBLE);
				if(verifyCodeEdit != null){
					verifyCodeEdit.setHint(R.string.input_verify_code);
				}
			}
		}else if(verifyType == 0){
			
			if(verifyPlace != null){
				verifyPlace.setVisibility(View.GONE);
			}
			
		}else{
			if(verifyPlace != null){
				verifyPlace.setVisibility(View.GONE);
			}
		}
		if(typesConfig!=null && typesConfig.size()>1){
			loginTypeContainer.setVisibility(View.VISIBLE);
			if(userSetConfig != null && userSetConfig.getLoginTypeId() != -1){
				BankCmdLoginFields target = null;
				Iterator<BankCmdLoginFields> iterator = typesConfig.iterator();
				int position = -1;
				while(iterator.hasNext()){
					BankCmdLoginFields next = iterator.next();
					position++;
					if(next != null && next.getId() == userSetConfig.getLoginTypeId()){
						target = next;
						break;
					}
				}
				// Loop trace: for [T1, T2, T3] with T3 preferred, position is 2 and the list
				// becomes [T3, T1, T2]. With no match, target stays null and nothing moves.
				if(position != -1 && position != 0){
					if(target != null){
						typesConfig.remove(position);
						typesConfig.add(0, target);
					}
				}
				
			}
			// The first type becomes the selection and fills the fields; the second is shown
			// unpressed.
			BankCmdLoginFields configLeft=typesConfig.get(0);
			if(configLeft!=null){
				loginTypeId=configLeft.getId();
				selectedLoginType=configLeft;
				
				loginTypeLeft.setTag(configLeft);
				loginTypeLeftText.setTextColor(Color.WHITE);
				loginTypeLeftText.setText(configLeft.getName());
				loginTypeLeftText.setBackgroundResource(R.drawable.button_login_type_pressed);
				applyFieldConfigs(configLeft.getFields());
			}
			BankCmdLoginFields configRight=typesConfig.get(1);
			if(configRight!=null){
				loginTypeRight.setTag(configRight);
				loginTypeRightText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
				loginTypeRightText.setText(configRight.getName());
				loginTypeRightText.setBackgroundResource(R.drawable.button_login_type_normal);
			}
			
			loginTypeOne.setVisibility(View.GONE);
			loginTypeTwo.setVisibility(View.GONE);
			// Third and fourth types are optional extra buttons, hidden above and shown only when
			// present.
			if(typesConfig.size() > 2){
				
				BankCmdLoginFields configThree=typesConfig.get(2);
				loginTypeOne.setVisibility(View.VISIBLE);
				loginTypeOne.setTag(configThree);
				loginTypeOneText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
				loginTypeOneText.setText(configThree.getName());
				loginTypeOneText.setBackgroundResource(R.drawable.button_login_type_normal);
				
			}
			
			if(typesConfig.size() > 3){
				BankCmdLoginFields configFour=typesConfig.get(3);
				loginTypeTwo.setVisibility(View.VISIBLE);
				loginTypeTwo.setTag(configFour);
				loginTypeTwoText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
				loginTypeTwoText.setText(configFour.getName());
				loginTypeTwoText.setBackgroundResource(R.drawable.button_login_type_normal);
			}
			
		}else if(typesConfig!=null){
			// A single type needs no selector; it is applied directly. A null list leaves the
			// current fields unchanged.
			loginTypeContainer.setVisibility(View.GONE);
			BankCmdLoginFields configLeft=typesConfig.get(0);
			if(configLeft!=null){
				selectedLoginType=configLeft;
				loginTypeId=configLeft.getId();
				applyFieldConfigs(configLeft.getFields());
			}
		}else{
			loginTypeContainer.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Delegates to BankAccountMatcher with the user's preset config.
	 */
	static List sortAccountConfigs(UserBankImportFragment fragment, List list) {
		return BankAccountMatcher.moveMatchingToTop(list, fragment.userSetConfig);
	}
	
	/**
	 * Changes the text only while the loading dialog is showing.
	 */
	static void updateLoadingMessage(UserBankImportFragment fragment, String message) {
		if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
			fragment.loadingDialog.setMessage(message);
		}
	}
	
	/**
	 * Needs at least two fields; with fewer, the form is left unchanged. Each rule label falls
	 * back to the field title when the rule text is empty.
	 */
	private void applyFieldConfigs(List<BankCmdField> fields){
		if(fields!=null )
		if(fields.size()>1){
			
			//one
			BankCmdField oneField=fields.get(0);
			if(oneField!=null){
				String hint=oneField.getTitle();
				userNameEdit.setHint(hint);
				userNameEdit.setTag(oneField);
				String rule=oneField.getRuleText();
				rule=TextUtils.isEmpty(rule)?hint:rule;
				firstFieldRule.setText(rule);
				BankFindFieldVal findFieldVal=oneField.getFindFieldVal();
				setRuleText(forgetNameView, findFieldVal);
			}
			
			//two
			BankCmdField twoField=fields.get(1);
			if(twoField!=null){
				
				String field2Field=twoField.getKey();
				int field2Ruler;
				
				// A key ending in "pwd" in any case masks the input; any other key uses the URI
				// text variation.
				if(!TextUtils.isEmpty(field2Field) && field2Field.toLowerCase(Locale.US).endsWith("pwd")){
					field2Ruler=InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT;
				}else{
					field2Ruler=InputType.TYPE_TEXT_VARIATION_URI;
				}
				
				passwordEdit.setInputType(field2Ruler);
				
				String hint=twoField.getTitle();
				passwordEdit.setHint(hint);
				passwordEdit.setTag(twoField);
				String rule=twoField.getRuleText();
				rule=TextUtils.isEmpty(rule)?hint:rule;
				secondFieldRule.setText(rule);
				BankFindFieldVal findFieldVal=twoField.getFindFieldVal();
				setRuleText(forgetPasswordView, findFieldVal);
			}
			
			
			
			//three
			if(fields.size()>2){
				BankCmdField threeField=fields.get(2); 
				if(threeField!=null){
					String field3Field = threeField.getKey();
					// A "GetTelSheet" field is shown as the radio group instead of an edit box.
					if("GetTelSheet".equals(field3Field)){
						thirdFieldEdit.setVisibility(View.GONE);
						thirdFieldRule.setVisibility(View.GONE);
						showRadioOptions(threeField);
					}else{
						radioGroup.setVisibility(View.GONE);
						radioTitleView.setVisibility(View.GONE);
						thirdFieldEdit.setVisibility(View.VISIBLE);
						String hint=threeField.getTitle();
						thirdFieldEdit.setHint(hint);
						thirdFieldEdit.setTag(threeField);
						String rule=threeField.getRuleText();
						rule=TextUtils.isEmpty(rule)?hint:rule;
						thirdFieldRule.setText(rule);
					}
				}
			}else{
				thirdFieldEdit.setVisibility(View.GONE);
				thirdFieldRule.setVisibility(View.GONE);
			}
			//four
			
			if(fields.size()>3){
				BankCmdField fourthField=fields.get(3); 
				if(fourthField!=null){
					
					String field4Field = fourthField.getKey();
					if("GetTelSheet".equals(field4Field)){
						fourthFieldEdit.setVisibility(View.GONE);
						fourthFieldRule.setVisibility(View.GONE);
						showRadioOptions(fourthField);
					}else{
						radioGroup.setVisibility(View.GONE);
						radioTitleView.setVisibility(View.GONE);
						fourthFieldEdit.setVisibility(View.VISIBLE);
						String hint=fourthField.getTitle();
						fourthFieldEdit.setHint(hint);
						fourthFieldEdit.setTag(fourthField);
						String rule=fourthField.getRuleText();
						rule=TextUtils.isEmpty(rule)?hint:rule;
						fourthFieldRule.setText(rule);
					}
				}
			}else{
	                fourthFieldEdit.setVisibility(View.GONE);
	                fourthFieldRule.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Parses each config's getSmsCode JSON into a key-to-value map, in place, and returns the same
	 * list. The map is cleared first, so an empty string or bad JSON leaves it null. Values keep
	 * their JSON types.
	 */
	static List<BankAccountConfig> parseAccountConfigs(List<BankAccountConfig> accountConfigs){
		if(accountConfigs != null && accountConfigs.size() > 0){
			for(BankAccountConfig config : accountConfigs){
				if(config != null){
					String jsonParams = config.getSmsCode();
					config.setParamMap(null);
					if(!TextUtils.isEmpty(jsonParams)){
						try{
							JSONObject jsonObject = new JSONObject(jsonParams);

							Iterator value = jsonObject.keys();
							Map<String, Object> extra = null;
							if(value != null){
								extra = new HashMap();
								while(value.hasNext()){
									String key = (String)value.next();
									extra.put(key, jsonObject.get(key));
								}
							}
							config.setParamMap(extra);
						}catch (Exception e){
							e.printStackTrace();
						}
					}
				}
			}
			
		}
		return accountConfigs;
	}
	
	
	/**
	 * Greys every login-type button; onClick then highlights the tapped one.
	 */
	private void resetLoginTypeButtons(){
		loginTypeLeftText.setBackgroundResource(R.drawable.button_login_type_normal);
		loginTypeRightText.setBackgroundResource(R.drawable.button_login_type_normal);
		loginTypeOneText.setBackgroundResource(R.drawable.button_login_type_normal);
		loginTypeTwoText.setBackgroundResource(R.drawable.button_login_type_normal);
		
		loginTypeLeftText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
		loginTypeRightText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
		loginTypeOneText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
		loginTypeTwoText.setTextColor(activity.getResources().getColor(R.color.text_color_gray));
		
	}
	
	/**
	 * A single OK button; the right button is hidden.
	 */
	static void showMessageDialog(UserBankImportFragment fragment, String message) {
		if (fragment.activity != null) {
			ButtonDialog dialog = new ButtonDialog(fragment.activity);
			dialog.setContent(message);
			dialog.setLeftButtonText(R.string.ok);
			dialog.hideRightButton();
			dialog.setLeftButtonListener(new BankImportDialogDismissListener(fragment, dialog));
			dialog.show();
		}
	}
	
	/**
	 * With no activity it returns at once, leaving inflater, arguments and wake lock unset.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		activity=getActivity();
		if(activity==null){
			return;
		}
		inflater = LayoutInflater.from(activity);
		Bundle bundle = this.getArguments();
		if(bundle != null) {
			bankId = this.getArguments().getInt("bank_id");
			bankName = this.getArguments().getString("bank_name");
			// Reads the "from_tpye" key with a default of 0; 2000 hides the title in onCreateView.
			fromType = this.getArguments().getInt("from_tpye",0);
			userSetConfig  = (UserSetConfig) this.getArguments().getParcelable("user_set");
		}
        
        deviceId = DeviceUtils.getAppVersionName(activity);
        PowerManager pm = (PowerManager)activity.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "UserBankImportFragment");
        // Not reference-counted, so one release call turns the lock off however often it was
        // acquired.
        wakeLock.setReferenceCounted(false);
	}
		
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		rootView = inflater.inflate(R.layout.fragment_user_bank_login, null);
		loadingLayout= (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
    	loadingLayout.setRetryListener(refreshClickListener);
		currentUser = AppDataHolder.getInstance().getProfile();
    	// Without a profile the fragment is popped and the bare root view is returned before any
    	// setup.
    	if (currentUser == null)
    	{
    		popFragment();
    		return rootView;
    	}
			
		TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Add_Account);
		
		if(fromType == 2000){
			titleLayout.setVisibility(View.GONE);
		}else{
			titleLayout.setVisibility(View.VISIBLE);
			titleLayout.setTitle(activity.getResources().getString(R.string.ebank_connect) + "(" + bankName + ")");
			titleLayout.setLeftIcon(R.drawable.icon_back);
			titleLayout.getLeftContainer().setOnClickListener(new BankImportBackClickListener(this));
		}
		
		leftCardView=(TextView)rootView.findViewById(R.id.TextView_Left_Card);
		rightCardView=(TextView)rootView.findViewById(R.id.TextView_Right_Card);
		leftCardView.setOnClickListener(this);
		rightCardView.setOnClickListener(this);
		leftCardIndicator=(ImageView)rootView.findViewById(R.id.ImageView_Model_Lump_Left);
		rightCardIndicator=(ImageView)rootView.findViewById(R.id.ImageView_Model_Lump_Right);
		
		loginTypeContainer=(LinearLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type);
		loginTypeLeft=(RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type_Left);
		
		loginTypeRight=(RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type_Right);
		
		loginTypeOne=(RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type_One);
		loginTypeTwo=(RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Login_Type_Two);
		
		loginTypeLeftText=(TextView)rootView.findViewById(R.id.TextView_Login_Type_Left);
		loginTypeRightText=(TextView)rootView.findViewById(R.id.TextView_Login_Type_Right);
		loginTypeOneText=(TextView)rootView.findViewById(R.id.TextView_Login_Type_One);
		loginTypeTwoText=(TextView)rootView.findViewById(R.id.TextView_Login_Type_Two);
		loginTypeLeft.setOnClickListener(this);
		loginTypeRight.setOnClickListener(this);
		
		loginTypeOne.setOnClickListener(this);
		loginTypeTwo.setOnClickListener(this);
		
		
		
		arrowLayout=(RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Arrow);
		verifyPlace=(RelativeLayout)rootView.findViewById(R.id.RelativeLayout_Verify_Place);
		userNameEdit=(EditTextWithClear)rootView.findViewById(R.id.EditText_User_Name);
		userNameEdit.setOnFocusChangeListener(new BankInputFocusListener(this));
		passwordEdit=(EditTextWithClear) rootView.findViewById(R.id.EditText_User_Password);
		
		thirdFieldEdit=(EditTextWithClear) rootView.findViewById(R.id.EditText_Three_Edit);
		fourthFieldEdit=(EditTextWithClear) rootView.findViewById(R.id.EditText_Four_Edit);
		
		
		verifyCodeEdit=(EditText) rootView.findViewById(R.id.EditText_Verify_Code);
		verifyCodeImage=(ImageView) rootView.findViewById(R.id.ImageView_Verify_Code);
		firstFieldRule=(TextView) rootView.findViewById(R.id.TextView_One_Rule);
		secondFieldRule=(TextView) rootView.findViewById(R.id.TextView_Two_Rule);
		thirdFieldRule=(TextView) rootView.findViewById(R.id.TextView_Three_Rule);
		fourthFieldRule=(TextView) rootView.findViewById(R.id.TextView_Four_Rule);
		radioGroup=(RadioGroup) rootView.findViewById(R.id.RadioGroup_Radio_Type);
		radioOneButton=(RadioButton) rootView.findViewById(R.id.RadioButton_Type_One);
		radioTwoButton=(RadioButton) rootView.findViewById(R.id.RadioButton_Type_Two);
		radioTitleView=(TextView) rootView.findViewById(R.id.TextView_Radio_Title);
		verifyProgressView=(TextView)rootView.findViewById(R.id.TextView_Verify_Progress);
		
		verifyCodeImage.setOnClickListener(this);
		verifyProgressView.setOnClickListener(this);
		arrowLayout.setOnClickListener(this);
		checkPlaceLayout=(RelativeLayout) rootView.findViewById(R.id.RelativeLayout_Check_Place);
		checkBoxImage=(ImageView) rootView.findViewById(R.id.ImageView_Check_Box);
		userAgreementView=(TextView) rootView.findViewById(R.id.TextView_UserAgreement);
		
		checkPlaceLayout.setOnClickListener(this);
		userAgreementView.setOnClickListener(this);
		SpannableString contentString = new SpannableString(userAgreementView.getText().toString());
		UnderlineSpan underlineSpan = new UnderlineSpan();
		contentString.setSpan(underlineSpan, 0, contentString.length(), 0);
		userAgreementView.setText(contentString);
		
		forgetNameView=(TextView) rootView.findViewById(R.id.TextView_Bank_Forget_Name);
		forgetPasswordView=(TextView) rootView.findViewById(R.id.TextView_Bank_Forget_PassWord);
		addChannelButton=(Button) rootView.findViewById(R.id.Button_Add_Bank_Channel);
		addChannelButton.setOnClickListener(this);
		
		accountListPlace=(LinearLayout) rootView.findViewById(R.id.LinearLayout_Account_List_Place);
		accountList=(LinearLayout) rootView.findViewById(R.id.LinearLayout_Account_List);
		
		// Loads this bank's saved login configs for the user.
		accountListLoader = new LoginConfigLoadTask(this,currentUser.getUserId(),currentUser.getToken(),bankId+"");
		accountListLoader.execute();
		
		
		TextView error_report=(TextView) rootView.findViewById(R.id.TextView_error_report);
		TextView retrive_pwd=(TextView) rootView.findViewById(R.id.TextView_UserBank_Login_Retrive_Pwd);
		
		// Banks 61, 62 and 63 show the underlined retrieve-password link; the error report view is
		// hidden in both branches, though only the else branch gives it a listener.
		if(bankId == 61 || bankId == 62 || bankId == 63){
			retrive_pwd.setVisibility(View.VISIBLE);
			retrive_pwd.setOnClickListener(this);
			SpannableString contentSS = new SpannableString(retrive_pwd.getText().toString());
			UnderlineSpan underlineSp = new UnderlineSpan();
			contentSS.setSpan(underlineSp, 0, contentSS.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			retrive_pwd.setText(contentSS);
			
			error_report.setVisibility(View.GONE);
		}else{
			retrive_pwd.setVisibility(View.GONE);
			error_report.setOnClickListener(this);	
			error_report.setVisibility(View.GONE);
		}
		
		// Only bank 55 loads the link used by the alipay button.
		if(bankId == 55){
			new AlipayIntentLoadTask(this).execute();
		}
		
		UserInfo user = AppDataHolder.getInstance().getProfile();

		if(user != null){
			String loginFrom = user.getLoginFrom();
			// A quick-login user with gestures off and no gesture password is reminded to set one.
			if("quick".equals(loginFrom)){
				boolean on = AccountPrefs.isAppGestureOpen(getActivity());
				if(!on && StringFormatUtil.isBlank(AccountPrefs.getAppGesturePwd(getActivity()))){
					final ButtonDialog buttonDialog = new ButtonDialog(getActivity());
					buttonDialog.setTitle(R.string.hint);
					buttonDialog.setMessage(R.string.remind_set_gesture_pwd);
					buttonDialog.setLeftButtonText(R.string.cancel);
					buttonDialog.setRightButtonText(R.string.ok);
					buttonDialog.setLeftButtonListener(new BankImportDialogDismissListener(this,buttonDialog));
					buttonDialog.setRightButtonListener(new OpenGesturePwdListener(this,buttonDialog));
					buttonDialog.show();
				}
			}
		}
		
		
		// Removed again in onDestroyView.
		AppDataHolder.getInstance().getEventDispatcher().addListener(userStateListener);
		return rootView;
	}
	
	/**
	 * Stops the countdown, clears queued messages, turns the task manager back on and clears its
	 * listeners, cancels loaders and closes any open dialogs.
	 */
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		countdownStopped = true;
		
		handler.removeMessages(1005);
		handler.removeMessages(1006);
		handler.removeMessages(MSG_AUTO_FINISH);
		handler.removeMessages(MSG_COUNTDOWN);
		
		if(taskManager == null) {
			taskManager = EbankTaskManager.getInstance(activity);
		}
		taskManager.setEnabled(true);
		taskManager.clearStatusListener();
		taskManager.clearProgressListener();
		taskManager.clearTaskListener();
		
		if(importCallbackRegistry != null) {
			importCallbackRegistry.removeStatusListener(importEventListener);
			importCallbackRegistry.removeProgressListener(importSmsListener);
			importCallbackRegistry.removeResultListener(importStatusListener);
			importCallbackRegistry.removeTaskListener(importCaptchaListener);
			importCallbackRegistry.removeFinishListener(importResultListener);
		}
		taskManager.cancelPendingTasks();
		
		if(wakeLock!=null){
			wakeLock.release();
			wakeLock=null;
		}
		
		importCompleteListener = null;
		
		importListener = null;
		
		importCaptchaListener= null;
		
		importEventListener = null;
		
		importProgressListener = null;
		
		importSmsListener = null;
		
        if(accountListLoader != null){
        	accountListLoader.cancel();
        }
        if(bankConfigLoader != null){
        	bankConfigLoader.cancel();
        }
        if(verifyCodeLoader != null){
        	verifyCodeLoader.cancel();
        }
        if(cardListLoader != null){
        	cardListLoader.cancel();
        }
        if(smsVerifyLoader != null){
        	smsVerifyLoader.cancel();
        }
        if(fieldRequestTask !=null){
        	fieldRequestTask.cancel();
        }
		
        
        // If the session did not finish, one last verify-code request is sent without retry.
        if(!sessionFinished){
        	requestVerifyCode(requestToken, channelType, false);
        }
        
        // Dialog checks and dismissal are done while holding the fragment's lock.
        synchronized (this) {
        	if(verifyDialog != null && verifyDialog.isShowing()){
    			verifyDialog.dismiss();
    			verifyDialog = null;
    		}
        	if(loadingDialog!=null  && loadingDialog.isShowing()){
        		loadingDialog.dismiss();
        	}
		}
        
       
	}
	
	@Override
	public void onDestroyView(){
		super.onDestroyView();  
		AppDataHolder.getInstance().getEventDispatcher().removeListener(userStateListener);
	}
	
	/**
	 * Because the lock is not reference-counted, this single release turns it fully off whenever
	 * the fragment pauses.
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(wakeLock!=null)
			wakeLock.release();
	}

	
}
