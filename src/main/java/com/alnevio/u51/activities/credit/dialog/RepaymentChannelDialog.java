/*
 * Lets the user pick a repayment channel for a LoanRecord from a full-width sheet at the bottom of
 * the screen. Both channel buttons open RepaymentActivity with the same extras and differ only in
 * the pay_type string. The shopping list for the bill is loaded from ShoppingSheetDao on first use
 * and cached in a field. Any click dismisses, and back presses and outside touches also close the
 * dialog.
 */
package com.alnevio.u51.activities.credit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.credit.repayment.RepaymentActivity;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.ArrayList;

public final class RepaymentChannelDialog extends Dialog implements
        View.OnClickListener {
    private TextView baoPayButton;
    private LinearLayout fuyouPayLayout;
    private LoanRecord billInfo;
    private TextView cancelPayButton;
    private ArrayList shoppingList;
    private String username;
    private CreditCardDetail userBank;

    public RepaymentChannelDialog(Context context, LoanRecord loanRecord) {
        super(context, R.style.Custom_Dialog);
        this.billInfo = loanRecord;
        // The "username" extra is taken from the record's number.
        this.username = loanRecord.getNumber();
        this.userBank = loanRecord.getDetail();
        // Null marks the list as not yet loaded; onClick fills it lazily, so the database is
        // queried only when a channel is chosen.
        this.shoppingList = null;
        setContentView(R.layout.dialog_refund_credit);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        layoutParams.alpha = 1.0f;
        layoutParams.width = context.getResources()
                .getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
        this.baoPayButton = ((TextView) findViewById(R.id.TextView_Dialog_Bao_Pay));
        this.fuyouPayLayout = ((LinearLayout) findViewById(R.id.LinearLayout_FuYou_Pay));
        this.cancelPayButton = ((TextView) findViewById(R.id.TextView_Cancel_Pay));
        this.baoPayButton.setOnClickListener(this);
        this.fuyouPayLayout.setOnClickListener(this);
        this.cancelPayButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        default:
            // Other views, such as the cancel button, fall through to the dismiss below without
            // launching anything.
            break;
        case R.id.TextView_Dialog_Bao_Pay:
            if (this.shoppingList == null)
                this.shoppingList = (ArrayList) ShoppingSheetDao.listByBillId(getContext(), billInfo.getEndTime());
            Intent alipayIntent = new Intent(getContext(),
                    RepaymentActivity.class);
            alipayIntent.putExtra("pay_type", "alipay");
            alipayIntent.putExtra("username", this.username);
            alipayIntent.putExtra("shopping_list", this.shoppingList);
            // The whole LoanRecord goes under the "user_bank" key in both branches.
            alipayIntent.putExtra("user_bank", billInfo);
            getContext().startActivity(alipayIntent);
            break;
        case R.id.LinearLayout_FuYou_Pay:
            if (this.shoppingList == null)
                this.shoppingList = (ArrayList) ShoppingSheetDao.listByBillId(getContext(), billInfo.getEndTime());
            Intent fuyouIntent = new Intent(getContext(),
                    RepaymentActivity.class);
            fuyouIntent.putExtra("pay_type", "fuyou_pay");
            fuyouIntent.putExtra("username", this.username);
            fuyouIntent.putExtra("shopping_list", this.shoppingList);
            fuyouIntent.putExtra("user_bank", this.billInfo);
            getContext().startActivity(fuyouIntent);
            break;
        }
        dismiss();
    }
}
