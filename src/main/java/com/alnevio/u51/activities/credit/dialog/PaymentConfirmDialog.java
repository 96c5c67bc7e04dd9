/*
 * Shows a centered confirmation of a repayment: amount, credit and debit card numbers, name, ID
 * number, phone and fee, with cancel and submit buttons. The constructor inflates the layout and
 * looks up all views, and bindDetails then fills them. Pressing submit runs the caller's Runnable
 * and then, like cancel, closes the dialog.
 */
package com.alnevio.u51.activities.credit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;

public final class PaymentConfirmDialog extends Dialog implements
        View.OnClickListener {
    private TextView cancelButton;
    private TextView creditNoText;
    private TextView depositNoText;
    private TextView submitButton;
    private TextView paymentAmountText;
    private TextView payRateText;
    private TextView teleNoText;
    private TextView userIdText;
    private TextView usernameText;
    /**
     * An action from the caller, run only when the submit button is pressed, before the dialog is
     * dismissed.
     */
    private Runnable onSubmit;

    public PaymentConfirmDialog(Context context, Runnable submitAction) {
        super(context, R.style.Custom_Dialog);
        setContentView(R.layout.dialog_fuyou_pay_confirm);
        onSubmit = submitAction;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        layoutParams.alpha = 1.0f;
        DisplayMetrics displayMetrics = context.getResources()
                .getDisplayMetrics();
        // 80dp in pixels for the screen density; at density 3.0 that is 240px, so a 1080px-wide
        // screen gives an 840px-wide dialog.
        int i = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 80.0f, displayMetrics);
        layoutParams.width = (displayMetrics.widthPixels - i);
        window.setAttributes(layoutParams);
        this.cancelButton = ((TextView) findViewById(R.id.TextView_Cancel_Button));
        this.submitButton = ((TextView) findViewById(R.id.TextView_Submit_Button));
        this.paymentAmountText = ((TextView) findViewById(R.id.TextView_Payment_Amount));
        this.creditNoText = ((TextView) findViewById(R.id.TextView_Credit_No));
        this.depositNoText = ((TextView) findViewById(R.id.TextView_Deposit_No));
        this.usernameText = ((TextView) findViewById(R.id.TextView_Username));
        this.userIdText = ((TextView) findViewById(R.id.TextView_User_ID));
        this.teleNoText = ((TextView) findViewById(R.id.TextView_Tele_No));
        this.payRateText = ((TextView) findViewById(R.id.TextView_Pay_Rate));
        this.cancelButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    /**
     * Must be called after construction, because it writes into the views the constructor found.
     * Each label is a fixed Chinese prefix followed by the raw value.
     */
    public final void bindDetails(String username, String creditNo,
            String depositNo, String teleNo, String userId,
            String amount, String payRate) {
        this.paymentAmountText.setText("还款金额：￥ " + amount);
        // Card numbers go through StringFormatUtil.insertSeparator with a space separator before
        // display; the other fields are shown as passed.
        this.creditNoText.setText("信用卡号： "
                + StringFormatUtil.insertSeparator(creditNo, " "));
        this.depositNoText.setText("借记卡号： "
                + StringFormatUtil.insertSeparator(depositNo, " "));
        this.usernameText.setText("姓         名： " + username);
        this.userIdText.setText("身份证号： " + userId);
        this.teleNoText.setText("手  机 号： " + teleNo);
        // Append the currency unit only when the fee is numeric
        try {
            // The parsed value is thrown away; parsing only tests whether the text is a number. So
            // "2.5" shows as "2.5 元", while non-numeric text shows without the unit.
            Double.parseDouble(payRate);
            this.payRateText.setText("手  续  费： " + payRate + " 元");
        } catch (Exception e) {
            this.payRateText.setText("手  续  费： " + payRate);
        }
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.TextView_Submit_Button:
            onSubmit.run();
            break;
        default:
            break;
        }
        dismiss();
    }
}
