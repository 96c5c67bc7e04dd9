/*
 * Collects a repayment form for the bill passed in: the paying card number, the payer's name,
 * identity number and phone, the credit card number and the amount. onCreate restores the bill,
 * name and amount from the intent or saved state, prefills the form, routes every clear icon, both
 * links and the submit button to onClick, and starts the card-list task and the
 * AddressEditClickListener task when a profile and network exist. On submit, onClick reads, cleans
 * and validates the fields in a fixed order and, if all pass, runs FuyouPrecheckTask. The back key
 * returns the typed amount to the caller.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragmentActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayout;
import com.alnevio.u51.widget.popupmenu.ZdListPopupWindow;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 富友支付
 */
public class FuyouPayActivity extends BaseFragmentActivity implements View.OnClickListener {

    static DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

    /**
     * Bill being repaid, from the "bill_info" extra or saved state; it supplies the title text and
     * the default amount.
     */
    CreditCardDetail billInfo; // 账单信息
    UserInfo currentUser; // 当前用户
    /**
     * Initial amount only: from the intent or saved state, else the bill's daily limit; typing in
     * the amount field does not change it, so saved state keeps this first value.
     */
    private String paymentAmount; // 还款金额
    ScrollView scrollView; // 滚动面板
    EditText depositCardNoEdit; // 付款卡号
    EditText depositUserNameEdit; // 付款人用户名
    EditText depositIdentityEdit; // 付款人身份证号
    EditText depositTeleNoEdit; // 付款人电话号码
    EditText creditCardNoEdit; // 信用卡卡号
    EditText paymentAmountEdit; // 还款金额
    ImageView chooseCreditCardView; // 选取或者删除信用卡卡号
    ImageView chooseDepositCardView; // 选取或者删除付款卡卡号
    private ImageView deleteUsernameView; // 删除付款人用户名
    private ImageView deleteIdentityView; // 删除付款人身份证号
    private ImageView deletePayeeTeleView; // 删除付款人电话
    private ImageView deletePayAmountView; // 删除还款金额
    private TextView userAgreementView; // 用户使用协议
    private CheckBox agreementCheckBox; // 选中协议
    private Button submitButton; // 提交
    List cardList; // 卡列表
    List bankList; // 银行列表
    ZdListPopupWindow cardPopup; // 选择银行卡
    
    /**
     * The strings from here on are filled on each submit from the form, cleaned as shown there,
     * and then passed to the precheck task.
     */
    String depositCardNo; // 输入的付款卡号
    String creditCardNo; // 输入信用卡卡号
    /**
     * username also seeds the name field in onCreate and is the value onSaveInstanceState saves,
     * so after a submit the typed name is what gets saved.
     */
    String username; // 付款人姓名
    String identityNo; // 输入的付款人身份证
    String teleNo; // 输入的电话
    String paymentMoney; // 输入的还款金额
    
    /**
     * 校验身份证号(type为10)或电话号码(type为20)的长度，不合法时提示
     */
	private boolean isValidInput(int type, String text) {
		boolean isValid = false;
		// Empty text returns false without a toast, and so does any type other than 10 or 20.
		// Example: an 18-character identity number passes, while a 16-character one shows the
		// identity toast and fails.
		if (!TextUtils.isEmpty(text)) {
			int textLength = text.length();
			if (type == 10) {
				if (textLength == 15 || textLength == 18) {
					isValid = true;
				} else {
					UiUtils.showToast(this, true, getString(R.string.fuyou_please_input_correct_uid));
				}
			} else if (type == 20) {
				if (textLength == 11 || textLength == 12) {
					isValid = true;
				} else {
					UiUtils.showToast(this, true, getString(R.string.fuyou_please_input_correct_tele_no));
				}
			}
		}
		return isValid;
	}

    /** A typed amount such as "." passes the blank check but is no number. */
    private static boolean isNumber(String text) {
        // Double.parseDouble also trims surrounding whitespace and accepts forms such as "1e3" or
        // "NaN", so those count as numbers here.
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    
    @Override
    public void onClick(View v) {

        // Clear icons empty their own field; the two links open FuyouDescActivity with type 1 for
        // the agreement and type 0 for the supported-bank list; the submit button validates and
        // starts the precheck.
        switch (v.getId()) {
        case R.id.ImageView_Pay_ChooseOrDele_Credit_Card: // 清空信用卡卡号
            creditCardNoEdit.setText("");
            break;
        case R.id.ImageView_Pay_ChooseOrDele_Deposit_Card: // 清空付款卡卡号
            depositCardNoEdit.setText("");
            break;
        case R.id.ImageView_Fuyou_Dele_Username: // 删除富友付款人用户名
            depositUserNameEdit.setText("");
            break;
        case R.id.ImageView_Fuyou_Dele_Username_ID: // 删除富友付款人身份证号
            depositIdentityEdit.setText("");
            break;
        case R.id.ImageView_Fuyou_Dele_Tele_No: // 删除富友付款人电话
            depositTeleNoEdit.setText("");
            break;
        case R.id.ImageView_Fuyou_Dele_Pay_Amount: // 删除富友本次还款金额
            paymentAmountEdit.setText("");
            break;
        case R.id.TextView_Fuyou_User_Agreement: // 富友用户使用协议
            Intent intent = new Intent();
            intent.setClass(getApplicationContext(), FuyouDescActivity.class);
            intent.putExtra("type", 1);
            startActivity(intent);
            break;
        case R.id.TextView_Fuyou_Support_Bank_List: // 富友支持银行列表
            intent = new Intent();
            intent.setClass(getApplicationContext(), FuyouDescActivity.class);
            intent.putExtra("type", 0);
            startActivity(intent);
            break;
        case R.id.Button_Fuyou_Submit: // 提交还款任务
        	// 获取输入
        	username = depositUserNameEdit.getText().toString();
        	// For the identity, phone and both card fields, a non-empty String tag on the field
        	// wins over its visible text, which is only the fallback below; the name and amount
        	// always come from the visible text.
        	identityNo = (String) depositIdentityEdit.getTag();
        	paymentMoney = paymentAmountEdit.getText().toString();
        	creditCardNo = (String) creditCardNoEdit.getTag();
        	depositCardNo = (String) depositCardNoEdit.getTag();
        	teleNo = (String) depositTeleNoEdit.getTag();
        	// 填充
			if (TextUtils.isEmpty(identityNo)) {
        		identityNo = depositIdentityEdit.getText().toString();
			}
        	if (TextUtils.isEmpty(creditCardNo)) {
        		creditCardNo = creditCardNoEdit.getText().toString();
			}
        	if (TextUtils.isEmpty(depositCardNo)) {
        		depositCardNo = depositCardNoEdit.getText().toString();
		}
       		if (TextUtils.isEmpty(teleNo)) {
       			teleNo = depositTeleNoEdit.getText().toString();
       		}
            // 清理
			creditCardNo = creditCardNo.replaceAll("[^0-9]","");
        	depositCardNo = depositCardNo.replaceAll("[^0-9]","");
        	teleNo = teleNo.replaceAll("[^0-9]","");
        	identityNo = identityNo.replaceAll("[^0-9a-zA-Z]","");
        	
            // 验证
            boolean isValid = true;
            // Checks run in this order and stop at the first failure, each showing its own toast:
            // both cards, name, identity, phone, amount present and numeric, identity length 15 or
            // 18, phone length 11 or 12, then the agreement box. Lengths are of the cleaned
            // values, so "123-4567-8901" counts as 11.
            if (StringFormatUtil.isBlank(depositCardNo)) {
            	UiUtils.showToast(getApplication(), false, "请输入" + getString(R.string.deposit_card_no));
            	isValid = false;
            } else if (StringFormatUtil.isBlank(creditCardNo)) {
               	UiUtils.showToast(getApplication(), false, "请输入" + getString(R.string.credit_card_no));
               	isValid = false;
            } else if (StringFormatUtil.isBlank(username)) {
               	UiUtils.showToast(getApplication(), false, "请输入" + getString(R.string.deposit_card_username));
               	isValid = false;
            } else if (StringFormatUtil.isBlank(identityNo)) {
               	UiUtils.showToast(getApplication(), false, "请输入" + getString(R.string.deposit_card_user_identity_no));
               	isValid = false;
			} else if (StringFormatUtil.isBlank(teleNo)) {
               	UiUtils.showToast(getApplication(), false, "请输入" + getString(R.string.deposit_card_tele_no));
               	isValid = false;
			} else if (StringFormatUtil.isBlank(paymentMoney)) {
               	UiUtils.showToast(getApplication(), false, getString(R.string.credit_bill_please_input_money));
               	isValid = false;
			} else if (!isNumber(paymentMoney)) {
               	UiUtils.showToast(getApplication(), false, getString(R.string.credit_bill_please_input_money));
               	isValid = false;
			} else if (!isValidInput(10, identityNo)) {
               	isValid = false;
			} else if (!isValidInput(20, teleNo)) {
               	isValid = false;
			} else if (!agreementCheckBox.isChecked()) {
               	UiUtils.showToast(getApplication(), false, "请选中富友还款协议");
               	isValid = false;
			}
            
            // Without a logged-in profile, a valid form does nothing and shows no message.
            if (isValid && currentUser != null) {
                // Argument order: user id, token, credit card, deposit card, name, identity,
                // phone, two fixed "0" values, the amount as typed, and "0.0".
                new FuyouPrecheckTask(this).execute(new String[] {
                        currentUser.getUserId(), 
                        currentUser.getToken(), 
                        creditCardNo, 
                        depositCardNo, 
                        username, 
                        identityNo, 
                        teleNo, 
                        "0", 
                        "0",
                        paymentMoney, 
                        "0.0"
                });

            }
                
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fuyou_pay);

        // Intent extras come first; when a saved state exists it replaces all three values, with
        // null for any key it lacks.
        billInfo = (CreditCardDetail) getIntent().getSerializableExtra("bill_info");
        username = getIntent().getStringExtra("username");
        paymentAmount = getIntent().getStringExtra("payment_amount");
        if (savedInstanceState != null) {
            billInfo = (CreditCardDetail) savedInstanceState.get("bill_info");
            username = savedInstanceState.getString("username");
            paymentAmount = savedInstanceState.getString("payment_amount");
        }

        // A blank amount defaults to the bill's daily limit as text; with no bill it stays blank,
        // and nullToEmpty below shows an empty field.
        if (StringFormatUtil.isBlank(paymentAmount) && billInfo != null) {
            paymentAmount = String.valueOf(billInfo.getDailyLimit());
        }

        // A null profile means the list tasks below are never started and submit cannot proceed.
        currentUser = AppDataHolder.getInstance().getProfile();
        TitleLayout titleLayout = (TitleLayout) findViewById(R.id.TitleLayout_Fuyou_Pay);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.setVisibility(View.VISIBLE);
        // Bank name and issuer are joined without a separator and formatted into the title
        // resource.
        String str = billInfo.getBankName() + billInfo.getIssuer();
        titleLayout.setTitle(String.format(getString(R.string.credit_bill_apply_pay_title), str));
        // The title's back area goes through FuyouConfirmListener, while the hardware back key is
        // handled separately in onKeyDown.
        titleLayout.getLeftContainer().setOnClickListener(new FuyouConfirmListener(this));
        
        LinearLayout rightContainer = titleLayout.getRightContainer();
        // Any views the right container already had are removed and replaced by a white, centred
        // "about" label; the whole container takes the click.
        rightContainer.removeAllViews();
        rightContainer.setVisibility(View.VISIBLE);
        TextView aboutTextView = new TextView(this);
        aboutTextView.setText(R.string.about);
        aboutTextView.setTextColor(Color.WHITE);
        LayoutParams rightIconLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightIconLayoutParams.gravity = Gravity.CENTER;
        rightContainer.addView(aboutTextView, rightIconLayoutParams);
        rightContainer.setOnClickListener(new FuyouAboutListener(this));

        depositCardNoEdit = (EditText) findViewById(R.id.EditText_Deposit_CardNo);
        depositUserNameEdit = (EditText) findViewById(R.id.EditText_Deposit_UserName);
        depositIdentityEdit = (EditText) findViewById(R.id.EditText_Deposit_Identity);
        depositTeleNoEdit = (EditText) findViewById(R.id.EditText_Deposit_Tele_No);
        creditCardNoEdit = (EditText) findViewById(R.id.EditText_Credit_No);
        paymentAmountEdit = (EditText) findViewById(R.id.EditText_Bill_Input_Cash);
        submitButton = (Button) findViewById(R.id.Button_Fuyou_Submit);
        agreementCheckBox = (CheckBox) findViewById(R.id.Check_Fuyou_Checked);
        userAgreementView = (TextView) findViewById(R.id.TextView_Fuyou_User_Agreement);
        userAgreementView.setText(Html.fromHtml(getString(R.string.fuyou_user_agreement)));
        chooseCreditCardView = (ImageView) findViewById(R.id.ImageView_Pay_ChooseOrDele_Credit_Card);
        chooseDepositCardView = (ImageView) findViewById(R.id.ImageView_Pay_ChooseOrDele_Deposit_Card);
        deleteUsernameView = (ImageView) findViewById(R.id.ImageView_Fuyou_Dele_Username);
        deleteIdentityView = (ImageView) findViewById(R.id.ImageView_Fuyou_Dele_Username_ID);
        deletePayeeTeleView = (ImageView) findViewById(R.id.ImageView_Fuyou_Dele_Tele_No);
        deletePayAmountView = (ImageView) findViewById(R.id.ImageView_Fuyou_Dele_Pay_Amount);
        scrollView = (ScrollView) findViewById(R.id.ScrollView_Fuyou_Pay);

        // All these views share this activity's onClick, which tells them apart by view id.
        deleteUsernameView.setOnClickListener(this);
        deleteIdentityView.setOnClickListener(this);
        deletePayeeTeleView.setOnClickListener(this);
        deletePayAmountView.setOnClickListener(this);
        chooseCreditCardView.setOnClickListener(this);
        chooseDepositCardView.setOnClickListener(this);
        userAgreementView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Prefill the name and amount restored above.
        depositUserNameEdit.setText(username);
        paymentAmountEdit.setText(StringFormatUtil.nullToEmpty(paymentAmount));

        // Each field is paired with its own icon in an AmountEditClickListener, the same icons
        // that onClick uses to clear that field.
        creditCardNoEdit.setOnFocusChangeListener(new AmountEditClickListener(this, chooseCreditCardView, creditCardNoEdit));
        depositCardNoEdit.setOnFocusChangeListener(new AmountEditClickListener(this, chooseDepositCardView, depositCardNoEdit));
        depositUserNameEdit.setOnFocusChangeListener(new AmountEditClickListener(this, deleteUsernameView, depositUserNameEdit));
        depositIdentityEdit.setOnFocusChangeListener(new AmountEditClickListener(this, deleteIdentityView, depositIdentityEdit));
        depositTeleNoEdit.setOnFocusChangeListener(new AmountEditClickListener(this, deletePayeeTeleView, depositTeleNoEdit));
        paymentAmountEdit.setOnFocusChangeListener(new AmountEditClickListener(this, deletePayAmountView, paymentAmountEdit));

        // Only the two card-number fields get a CardNumberWatcher.
        creditCardNoEdit.addTextChangedListener(new CardNumberWatcher(this, creditCardNoEdit));
        depositCardNoEdit.addTextChangedListener(new CardNumberWatcher(this, depositCardNoEdit));

        TextView bankListTextView = (TextView) findViewById(R.id.TextView_Fuyou_Support_Bank_List);
        str = getString(R.string.support_bank_list);
        SpannableString spannableString = new SpannableString(str);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        // The underline spans the whole label, from 0 to its length.
        spannableString.setSpan(underlineSpan, 0, str.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        bankListTextView.setText(spannableString);
        bankListTextView.setOnClickListener(this);

        // Both background tasks receive the user id and token, and both are skipped when offline
        // or without a profile.
        if (currentUser != null && DeviceUtils.isNetworkAvailable(this)) {
            new CreditCardListTask(this).execute(new String[] { currentUser.getUserId(), currentUser.getToken() });
            new AddressEditClickListener(this).execute(new String[] { currentUser.getUserId(), currentUser.getToken() });
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean retValue;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            // The current amount text, not paymentAmount, goes back to the caller under
            // "input_cash" with result code 1.
            intent.putExtra("input_cash", paymentAmountEdit.getText().toString());
            setResult(1, intent);
            finish();
            // Returning true consumes the back key so the default back handling does not also run
            // after finish.
            retValue = true;
        } else {
            retValue = super.onKeyDown(keyCode, event);
        }
        return retValue;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only these three values are saved; the other form fields are not stored here.
        outState.putSerializable("bill_info", billInfo);
        outState.putString("username", username);
        outState.putString("payment_amount", paymentAmount);
        super.onSaveInstanceState(outState);
    }

}
