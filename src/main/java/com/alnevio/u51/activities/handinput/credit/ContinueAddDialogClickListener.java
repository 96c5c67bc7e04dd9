/*
 * Left-button handler of the add-success dialog: it closes the dialog and resets the add form for
 * another card by clearing the bank selection and every text field.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.view.View;

import com.alnevio.u51.widget.ButtonDialog;

final class ContinueAddDialogClickListener implements View.OnClickListener
{
	final AddCreditFragment fragment;
	
	final ButtonDialog dialog;
	
	ContinueAddDialogClickListener(AddCreditFragment fragment, ButtonDialog dialog)
	{
		this.fragment = fragment;
		this.dialog = dialog;
	}
	
	@Override
	public final void onClick(View v)
	{
		this.dialog.dismiss();
		// 清空已有数据
		this.fragment.bankId = 0;
		// Setting bankName back to null is what makes the next submit ask for a bank again.
		this.fragment.bankName = null;
		this.fragment.refreshBankName();
		this.fragment.billBalanceEdit.setText("");
		this.fragment.cardNumberEdit.setText("");
		this.fragment.creditLimitEdit.setText("");
		this.fragment.nameOnCardEdit.setText("");
		this.fragment.remarkEdit.setText("");
		this.fragment.billDateEdit.setText("");
		this.fragment.payDateEdit.setText("");
	}
}
