/*
 * Builds one input row from a form-field description and, through static methods, manages groups
 * of rows kept in a shared registry keyed by group key. register must run before any group method
 * sees a row, and the script check in validate also uses the group key it stores. Group validation
 * walks the rows in registration order: validate checks a row, then finishValidation either starts
 * the next row or reports to the stored callback, while a script check pauses the chain until
 * onValidated resumes it. Action buttons, the passcode image and the SMS or registration shortcuts
 * run through onClick, and phone code requests start a one-second countdown timer.
 */
package com.jaldatec.housingfund.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.FieldType;
import com.jaldatec.housingfund.account.UiEvent;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.activity.RegisterAccountActivity;
import com.jaldatec.housingfund.bridge.ApiAction;
import com.jaldatec.housingfund.bridge.GatewayApi;
import com.jaldatec.housingfund.overlay.TipHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One input row built from a form field. Rows register under a group key, and the static methods
 * clear, fill, collect and validate a group's rows in registration order.
 */
public class FormField implements View.OnClickListener, View.OnFocusChangeListener, com.jaldatec.housingfund.bridge.ValidationCallback
{
	/**
	 * Maps each group key to a List of its rows in registration order; it is created lazily by
	 * register or clearGroup, so the group methods treat a null map as an unknown group.
	 */
	private static Map registry;
	/**
	 * currentIndex, pendingChain and callback are shared by every group, so only one validation
	 * chain runs at a time, and a new validateGroup replaces the index and callback of any chain
	 * still waiting.
	 */
	static int currentIndex;
	static List pendingChain;
	static ValidationCallback callback;

	public FormField(Activity activity, com.jaldatec.housingfund.account.FormField formField)
	{
		this.item = formField;
		this.activity = activity;
		// Children of the row layout are addressed by position: 1 holds title and input, 2 the
		// mask hint, 3 the message box, 4 the action row, 5 the passcode box and 6 the status box
		// toggled by showMessage.
		this.rootView = (RelativeLayout) LayoutInflater.from(activity).inflate(LayoutIds.formField, null);

		titleView = (TextView) ((ViewGroup) this.rootView.getChildAt(1)).getChildAt(0);
		if (item.getPlaceholder() == null) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setText(item.getPlaceholder());
			// Long placeholders shrink to 80 divided by their length in sp, using integer
			// division: 8 characters give 10sp and 6 give 13sp.
			if(item.getPlaceholder().length() > 5) {
				titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP,(80/item.getPlaceholder().length()));
			}
		}

		inputView = (EditText) ((ViewGroup) this.rootView.getChildAt(1)).getChildAt(1);
		// The item's value is only a hint, with a fixed hint string when it is null; it is never
		// placed in the input text.
		inputView.setHint(item.getValue() == null ? "必填" : item.getValue());
		// The watcher hides messages on edits, and the focus listener validates the row each time
		// it loses focus.
		textWatcher = new FormFieldTextWatcher(this);
		inputView.addTextChangedListener(textWatcher);
		
		inputView.setOnFocusChangeListener(this);

		// Only passcode rows create passcodeView, and requestCode uses it without a check, so that
		// method needs a passcode row.
		if (item.getType() == FieldType.Passcode) {
			ViewGroup subRoot = (ViewGroup) this.rootView.getChildAt(5);
			subRoot.setVisibility(View.VISIBLE);
			passcodeView = new LoadingImageHolder((RelativeLayout) subRoot);
			LoadingImageHolder holder = this.passcodeView;
			if (holder.imageButton != null) {
				holder.imageButton.setOnClickListener(this);
			}
			if (holder.errorText != null) {
				holder.errorText.setOnClickListener(this);
			}
		}

		// Password and queryword rows mask their input; disable leaves these two types editable.
		if (item.getType() == FieldType.Password) {
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		} else if (item.getType() == FieldType.Queryword) {
			inputView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}

		// The action row appears when options or pattern exist; the button shows the options'
		// label when options exist, else the item's format, and onClick gives pattern precedence.
		if ((item.getOptions() != null) || (item.getPattern() != null)) {
			// action button row
			ViewGroup subRoot = (ViewGroup) this.rootView.getChildAt(4);
			subRoot.setVisibility(View.VISIBLE);

			actionButton = (Button) subRoot.getChildAt(1);
			actionButton.setText(formField.getOptions() == null ? formField.getFormat() : (String) formField.getOptions().get("label"));
			actionButton.setOnClickListener(this);
		}

		// A mask is shown as prefixed hint text in box 2.
		if (item.getMask() != null) {
			ViewGroup subRoot = (ViewGroup) this.rootView.getChildAt(2);
			TextView aboutBox = (TextView) subRoot.getChildAt(1);
			subRoot.setVisibility(View.VISIBLE);
			aboutBox.setText("提示：" + item.getMask());
		}
	}

	/**
	 * Resumes a chain paused by a script check: a non-negative code passes the row, a positive one
	 * showing the status box's first child and zero hiding it; a negative code shows message as
	 * the error and stops the chain.
	 */
	@Override
	public final void onValidated(int errorCode, String message)
	{
		if (errorCode >= 0) {
			showMessage(null, errorCode > 0);
		} else {
			showMessage(message, true);
		}
		finishValidation(errorCode >= 0 ? null : message);
	}

	/**
	 * Shows a new passcode image and clears the old answer and any message; clearing the text also
	 * runs the watcher.
	 */
	public final void setPasscodeImage(ByteArrayInputStream image)
	{
		if (passcodeView != null) {
			passcodeView.setImageStream(image);
		}

		this.showMessage(null, false);
		inputView.setText("");
	}

	/**
	 * Empties a group's list but keeps the same List object in the map, so later register calls
	 * append to it; unknown keys are ignored.
	 */
	public static void clearGroup(String groupKey)
	{
		if (registry == null) {
			registry = new HashMap();
		}
		List fieldList;
		if (registry.containsKey(groupKey)) {
			fieldList = (List) registry.get(groupKey);
			fieldList.clear();
		}
	}

	/**
	 * Blanks each row's input; each setText fires that row's watcher, which hides its message.
	 */
	public static void clearValues(String groupKey)
	{
		if ((registry == null) || (!registry.containsKey(groupKey))) {
			return;
		}
		List fieldList = (List) registry.get(groupKey);
		if (fieldList != null) {
			for (int i = 0; i < fieldList.size(); ++i)
				((FormField) fieldList.get(i)).setInputText("");
		}
	}

	// Validates the group's fields one after another; the callback gets the first error or null.
	public static void validateGroup(String groupKey, ValidationCallback validationCallback)
	{
		// An unknown or empty group returns without calling validationCallback, so the caller gets
		// no result in that case.
		if ((registry == null) || (!registry.containsKey(groupKey))) {
			return;
		}
		// Resetting the index and callback before the first validate lets this call take over from
		// any earlier chain.
		currentIndex = 0;
		callback = validationCallback;
		List fieldList = (List) registry.get(groupKey);
		if ((fieldList != null) && (!fieldList.isEmpty())) {
			// Must be set before validate runs, because finishValidation advances only while
			// pendingChain is non-null. The chain may finish synchronously or later through
			// onValidated.
			pendingChain = fieldList;
			((FormField) fieldList.get(currentIndex)).validate();
		}
	}

	/**
	 * A row whose jsonKey is in values gets that string through setValue; a row whose own key is
	 * in values gets it as input text and is disabled when editable is false; rows with neither
	 * keep their text.
	 */
	public static void applyJson(String groupKey, JSONObject values, boolean editable)
	{
		if ((registry == null) || (!registry.containsKey(groupKey))) {
			return;
		}
		List fields = (List) registry.get(groupKey);
		if (fields != null) {
			try {
				for (int i = 0; i < fields.size(); ++i) {
					if ((((FormField) fields.get(i)).jsonKey != null) && (values.has(((FormField) fields.get(i)).jsonKey))) {
						((FormField) fields.get(i)).setValue(values.getString(((FormField) fields.get(i)).jsonKey));
					}
					// setValue runs before setInputText, so a TabbedField has already switched
					// tabs before the text lands in the new tab.
					if (values.has(((FormField) fields.get(i)).getKey())) {
						((FormField) fields.get(i)).setInputText(values.getString(((FormField) fields.get(i)).getKey()));
						if (!editable) ((FormField) fields.get(i)).disable();
					}
				}
			} catch (JSONException e) {
				// A JSONException skips every remaining row; rows already filled keep their new
				// values.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Returns a new object mapping each row key to its trimmed input, plus each jsonKey to its
	 * jsonValue, or null for an unknown group; on duplicate keys later rows win, so two rows keyed
	 * name leave only the second's text.
	 */
	public static JSONObject collectJson(String groupKey)
	{
		if ((registry == null) || (!registry.containsKey(groupKey))) {
			return null;
		}
		JSONObject values = null;

		List fields = (List) registry.get(groupKey);
		values = new JSONObject();
		try {
			if (fields != null) {
				for (int i = 0; i < fields.size(); ++i) {
					values.put(((FormField) fields.get(i)).getKey(), ((FormField) fields.get(i)).getInputText().trim());
					if (((FormField) fields.get(i)).jsonKey != null) {
						values.put(((FormField) fields.get(i)).jsonKey, ((FormField) fields.get(i)).jsonValue);
					}
				}
			}
		} catch (Exception e) {
			String tag = AppState.tag;
			e.toString();
			e.printStackTrace();
			// Any failure while building discards the partial object and returns null.
			values = null;
		}
		return values;
	}

	/**
	 * TabbedField overrides this to return the tab layout that wraps rootView, so callers must add
	 * getView() rather than rootView.
	 */
	public View getView()
	{
		return this.rootView;
	}

	private String getKey()
	{
		return this.item == null ? null : this.item.getKey();
	}

	/**
	 * Text is returned untrimmed; collectJson and validate trim it, but the script payload does
	 * not.
	 */
	private String getInputText()
	{
		return this.inputView == null ? null : this.inputView.getText().toString();
	}

	private void setInputText(String value)
	{
		this.inputView.setText(value);
	}

	/**
	 * Checks run in order: emptiness, then type formats, then the default-value regex, then
	 * script. Every path reports through finishValidation except the script path, which waits for
	 * onValidated.
	 */
	private void validate()
	{
		String error = "validating " + item.getKey();
		// Trimming makes whitespace-only input count as empty.
		String target = inputView.getText().toString().trim();
		String errMsg = null;

		// Visible rows must be filled; hidden rows pass when empty and are otherwise checked like
		// visible ones.
		if (this.item.isVisible()) {
			if ((target == null) || (target.equals(""))) {
				errMsg = new StringBuilder().append(item.getPlaceholder()).append("不能为空").toString();
				showMessage(errMsg, false);
				finishValidation(errMsg);
				return;
			}
		} else if ((target == null) || (target.equals(""))) {
			showMessage(null, false);
			finishValidation(null);
			return;
		}

		// ID input is upper-cased so a trailing x matches: 15 digits, or 17 digits then a digit or
		// X, so 17 digits plus x passes; the upper-cased text is only used by the later checks,
		// never written back.
		if ((item.getType() == FieldType.ID) && (!(target = target.toUpperCase()).matches("^\\d{15}(\\d{2}[0-9X])?$"))) {
			errMsg = "身份证格式不正确";
		} else if ((item.getType() == FieldType.Phone) && (!target.matches("^\\d{11}$"))) {
			errMsg = "您输入的手机号码格式不正确";
		} else if ((item.getType() == FieldType.Mail) && (!target.matches("^\\w+([\\.-]?\\w+)*@\\w+([\\.-]?\\w+)*(\\.\\w{2,3})+$"))) {
			errMsg = "您输入的邮箱格式不正确";
		} else if ((this.item.getDefaultValue() != null) && (!target.matches(this.item.getDefaultValue()))) {
			errMsg = this.item.getLabel();
			if (errMsg == null)
				errMsg = new StringBuilder().append(item.getPlaceholder()).append("输入格式有误").toString();
		} else if (this.item.isRequired()) {
			// check by javascript
			String tag = AppState.tag;
			String logMessage = new StringBuilder().append("validating ").append(item.getKey()).append(" by javascript function").toString();
			// The same group-underscore-key string is both the handler key and the payload's
			// item_id.
			String itemId = new StringBuilder().append(groupKey).append("_").append(item.getKey()).toString();
			AppState.getService().setValidHandlerWithKey(itemId, this);
			// The payload holds every row of the group by key with untrimmed text, plus target
			// naming the row under test.
			JSONObject current = new JSONObject();
			try {
				List fieldList = (List) registry.get(groupKey);
				if (fieldList != null) {
					for (int i = 0; i < fieldList.size(); ++i) {
						current.put(((FormField) fieldList.get(i)).getKey(), ((FormField) fieldList.get(i)).getInputText());
					}
				}
				current.put("target", this.item.getKey());
				current.put("item_id", itemId);
				String value = current.toString();

				WebManager.getInstance().updater = ApiAction.Verification;
				// No finishValidation here; the chain resumes in onValidated.
				WebManager.getInstance().executeJs("javascript:osCallbackJson('validate'," + jsQuote(value) + ");");
				return;
			} catch (Exception e1) {
				String errorTag = AppState.tag;
				String errorMessage = new StringBuilder().append("validating error:").append(e1.toString()).toString();
				return;
			}

		}

		// Every synchronous outcome, pass or fail, ends here; a null errMsg clears the message and
		// advances the chain.
		showMessage(errMsg, false);
		finishValidation(errMsg);
	}

	/**
	 * Builds a single-quoted JavaScript literal that keeps only ASCII letters and digits and
	 * writes every other UTF-16 unit as a backslash escape with four lowercase hex digits, so
	 * quotes, backslashes and line breaks cannot end the literal; a space becomes hex 0020.
	 */
	private static String jsQuote(String s)
	{
		StringBuilder sb = new StringBuilder(s.length() + 16);
		sb.append('\'');
		for (int i = 0; i < s.length(); ++i) {
			char c = s.charAt(i);
			if ((c >= '0' && c <= '9') || (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z')) {
				sb.append(c);
			} else {
				sb.append(String.format(Locale.US, "\\u%04x", (int) c));
			}
		}
		sb.append('\'');
		return sb.toString();
	}

	/**
	 * A null result moves on to the next row. When the last row passes, the callback gets null.
	 * The first error stops the chain and is reported. Without a pending chain, or from a row that
	 * the chain is not waiting on, nothing happens.
	 */
	private void finishValidation(String result)
	{
		// The identity check means a row validated on focus loss, or a late reply for a row the
		// chain has left, leaves the chain where it is.
		if ((pendingChain != null) && (currentIndex < pendingChain.size()) && (pendingChain.get(currentIndex) == this)) {
			if (result == null) {
				if (currentIndex == pendingChain.size() - 1) {
					if (callback != null)
						callback.onValidationResult(null);
					pendingChain = null;
					getClass().getSimpleName();
				} else {
					// The next row validates inside this call, so a run of synchronous passes
					// nests one call per row.
					currentIndex += 1;
					((FormField) pendingChain.get(currentIndex)).validate();
				}
			} else {
				if (callback != null) {
					callback.onValidationResult(result);
				}
				pendingChain = null;
			}
		}
	}

	/**
	 * Each call also re-anchors the status box left of the passcode or action box and clears its
	 * align-parent-right rule.
	 */
	private void showMessage(String message, boolean showLoading)
	{
		ViewGroup readBox = (ViewGroup) this.rootView.getChildAt(3);
		ViewGroup askBox = (ViewGroup) this.rootView.getChildAt(6);
		TextView message_edit = (TextView) readBox.getChildAt(1);

		if (item.getType() == FieldType.Passcode) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) askBox.getLayoutParams();
			params.addRule(RelativeLayout.LEFT_OF, ResourceIds.passcodeBox);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		} else if ((item.getPattern() != null) || (item.getOptions() != null)) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) askBox.getLayoutParams();
			params.addRule(RelativeLayout.LEFT_OF, ResourceIds.actionBox);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
		}

		// A non-null message shows in the message box unless it is empty, and loading then shows
		// the status box's second child; a null message hides the message box, and loading shows
		// the first child.
		if (message != null) {
			boolean b = message.compareTo("") != 0;

			if (b) {
				message_edit.setText(message);
				readBox.setVisibility(View.VISIBLE);
			} else {
				readBox.setVisibility(View.GONE);
			}
			if (showLoading) {
				askBox.setVisibility(View.VISIBLE);
				askBox.getChildAt(0).setVisibility(View.GONE);
				askBox.getChildAt(1).setVisibility(View.VISIBLE);
			} else {
				askBox.setVisibility(View.GONE);
			}
		} else {
			readBox.setVisibility(View.GONE);
			if (showLoading) {
				askBox.setVisibility(View.VISIBLE);
				askBox.getChildAt(0).setVisibility(View.VISIBLE);
				askBox.getChildAt(1).setVisibility(View.GONE);
			} else {
				askBox.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stores value as the hidden json value only after setJsonField has given a key; a null value
	 * keeps the old one.
	 */
	public void setValue(String value)
	{
		if ((value != null) && (jsonKey != null)) {
			jsonValue = value;
		}
	}

	/**
	 * Password and queryword rows stay editable; other rows become read-only with grey text.
	 */
	public void disable()
	{
		if ((item.getType() != FieldType.Password) && (item.getType() != FieldType.Queryword)) {
			inputView.setEnabled(false);
			inputView.setTextColor(Color.rgb(119, 119, 119));
		}
	}

	/**
	 * Records the group that validate's script check uses and adds this instance once per group;
	 * registering again under the same key keeps its position.
	 */
	public final void register(String groupKey)
	{
		this.groupKey = groupKey;
		List fieldList;
		if (registry == null) {
			registry = new HashMap();
		}
		if (registry.containsKey(groupKey)) {
			fieldList = (List) registry.get(groupKey);
		} else {
			fieldList = new ArrayList();
			registry.put(groupKey, fieldList);
		}
		if (!fieldList.contains(this))
			fieldList.add(this);
	}

	/**
	 * A null key is ignored; otherwise collectJson sends this pair with the row, and setValue can
	 * update its value.
	 */
	public final void setJsonField(String key, String value)
	{
		if (key != null) {
			this.jsonKey = key;
			this.jsonValue = value;
		}
	}

	/**
	 * Replaces the image and error text with a grey loading layer, starts its animation, then runs
	 * the getCode script call.
	 */
	public final void requestCode()
	{
		LoadingImageHolder holder = this.passcodeView;
		holder.loadingLayout.setBackgroundColor(Color.parseColor("#CCCCCC"));// 0xcccccc
		holder.loadingLayout.setVisibility(View.VISIBLE);
		holder.errorText.setVisibility(View.GONE);
		holder.imageButton.setVisibility(View.GONE);
		((AnimationDrawable) holder.loadingIcon.getBackground()).start();

		WebManager.getInstance().executeJs("javascript:osCallback('getCode',1);");
	}

	public final void hideMessage()
	{
		showMessage(null, false);
	}

	@Override
	public void onClick(View v)
	{
		// Taps on the passcode image or error text request a new code; TabbedField then handles
		// its tab views after this method returns.
		if ((passcodeView != null) && ((v == passcodeView.imageButton) || (v == passcodeView.errorText))) {
			requestCode();
			return;
		}

		if (v == actionButton) {
			if (item.getPattern() != null) {
				// Phone rows check the number first: an empty number or one that is not 11 digits
				// shows a tip and returns, so neither the countdown nor the script call happens.
				if (item.getType() == FieldType.Phone) {
					String phone = getInputText();
					if ((phone == null) || (phone.compareTo("") == 0)) {
						TipHelper.show(activity, "请输入手机号码");
						return;
					}
					if (!phone.matches("^\\d{11}$")) {
						TipHelper.show(activity, "您输入的手机号码格式不正确");
						return;
					}

					GatewayApi.hitEvent(UiEvent.Phone_GetCode_Button.ordinal());

					// The button stays disabled for 10 ticks: the first fires one second after
					// scheduling, then one each second until CountdownUpdater reaches 0.
					countdown = 10L;
					Button bt = (Button) v;
					bt.setEnabled(false);
					bt.setText(countdown + "秒");

					timer = new Timer();
					CountdownTask task = new CountdownTask(this, bt);
					timer.schedule(task, 1000L, 1000L);
				}
				// Every pattern row, phone or not, then calls the pattern as a script callback
				// with the raw input, both escaped by jsQuote.
				WebManager.getInstance().updater = ApiAction.Action;
				WebManager.getInstance().executeJs("javascript:osCallback(" + jsQuote(item.getPattern()) + "," + jsQuote(inputView.getText().toString()) + ");");
			} else // options != null
			{
				// Only options rows reach here: type sms opens a compose screen with the options'
				// phone and content, type reg opens registration with an optional url and the
				// user's city code, and other types do nothing.
				String type = (String) item.getOptions().get("type");
				if (type.compareTo("sms") == 0) {
					item.getOptions().toString();
					// With no phone in the options, the uri is a bare sms: and the address extra
					// is null.
					Intent smsIntent = new Intent("android.intent.action.SENDTO", Uri.parse(item.getOptions().get("phone") == null ? "sms:" : new StringBuilder().append("sms:").append((String) item.getOptions().get("phone")).toString()));
					smsIntent.putExtra("address", (String) item.getOptions().get("phone"));
					smsIntent.putExtra("sms_body", (String) item.getOptions().get("content"));
					this.activity.startActivity(smsIntent);
					
					GatewayApi.hitEvent(UiEvent.SendSmS_Button.ordinal());
				} else if (type.compareTo("reg") == 0) {
					Intent intent = new Intent(activity, RegisterAccountActivity.class);
					String regUrl = (String) item.getOptions().get("url");
					if (regUrl != null) {
						Bundle bundle = new Bundle();
						bundle.putString("regUrl", regUrl);
						intent.putExtras(bundle);
					}
					intent.putExtra("area", WebManager.getInstance().getUser().getCity().getCode());
					this.activity.startActivity(intent);
					
					GatewayApi.hitEvent(UiEvent.Register_Button.ordinal());
				}
			}
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus)
	{
		// Outside a group chain this only updates the row's message, since finishValidation
		// ignores rows the chain is not waiting on; required rows still send the script check.
		if (!hasFocus) validate();
	}

	/**
	 * Set only for passcode rows.
	 */
	protected LoadingImageHolder passcodeView;

	protected com.jaldatec.housingfund.account.FormField item;

	protected RelativeLayout rootView;

	protected TextView titleView;

	protected EditText inputView;

	protected Activity activity;

	/**
	 * Set only when options or pattern exist.
	 */
	protected Button actionButton;

	protected TextWatcher textWatcher;

	/**
	 * jsonKey and jsonValue form a hidden pair that collectJson adds beside the visible input.
	 */
	private String jsonKey;

	private String jsonValue;

	/**
	 * Set by register; validate builds the script handler id from it and uses it to find the
	 * sibling rows.
	 */
	protected String groupKey;

	/**
	 * timer and countdown are package-visible so CountdownTask and CountdownUpdater can tick and
	 * stop them; timer is null when no countdown runs.
	 */
	Timer timer;

	long countdown;
}
