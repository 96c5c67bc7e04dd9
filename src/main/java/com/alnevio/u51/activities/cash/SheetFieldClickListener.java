/*
 * Dispatches clicks from the rows of the cash-sheet editor by view id. Most rows log a tracking
 * event and push an editor fragment with the sheet id, set as that editor's target with a distinct
 * request code so the result comes back to the sheet fragment. The time row opens a date picker
 * handled by SheetDateSetListener. The error-report row passes a text summary of the screen, and
 * the check-place row saves the record at once through SaveCashRecordTask with a rewritten
 * attribute code.
 */
package com.alnevio.u51.activities.cash;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.account.ErrorReportFragment;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.EventTracker;

final class SheetFieldClickListener implements View.OnClickListener {
    
    final EditCashSheetFragment fragment;

    SheetFieldClickListener(EditCashSheetFragment editCashSheetFragment) {
        fragment = editCashSheetFragment;
    }

    @Override
    public final void onClick(View view) {
        // Until the bill is loaded, every click is ignored.
        if (fragment.bill == null) {
            return;
        }
        if (view.getId() == R.id.RelativeLayout_Edit_Category) {
            EventTracker.trackEvent(fragment.getActivity(), "edit_category");
            EditCashCategoryFragment nextFragment = new EditCashCategoryFragment();
            Bundle categoryArgs = new Bundle();
            categoryArgs.putInt("shopping_sheet_id", fragment.shoppingSheetId);
            nextFragment.setArguments(categoryArgs);
            // Request codes tell the sheet fragment which editor is returning: 100 description,
            // 101 event, 102 category, 103 address, 104 amount.
            nextFragment.setTargetFragment(fragment, 102);
            fragment.addFragment(nextFragment, "cash_category_list", "cash_category_list");
        } else if (view.getId() == R.id.RelativeLayout_Edit_Event) {
            EventTracker.trackEvent(fragment.getActivity(), "edit_event");
            EditCashTagFragment nextFragment = new EditCashTagFragment();
            Bundle categoryArgs = new Bundle();
            categoryArgs.putInt("shopping_sheet_id", fragment.shoppingSheetId);
            nextFragment.setArguments(categoryArgs);
            nextFragment.setTargetFragment(fragment, 101);
            fragment.addFragment(nextFragment, "edit_cash_event", "edit_cash_event");
        } else if (view.getId() == R.id.RelativeLayout_Edit_Description) {
            EventTracker.trackEvent(fragment.getActivity(), "edit_description");
            EditCashDescriptionFragment nextFragment = new EditCashDescriptionFragment();
            nextFragment.setTargetFragment(fragment, 100);
            Bundle args = new Bundle();
            args.putInt("shopping_sheet_id", fragment.shoppingSheetId);
            nextFragment.setArguments(args);
            fragment.addFragment(nextFragment, "edit_cash_remark", "edit_cash_remark");
        } else if (view.getId() == R.id.RelativeLayout_Edit_Address) {
            EventTracker.trackEvent(fragment.getActivity(), "edit_address");
            EditCashAddressFragment nextFragment = new EditCashAddressFragment();
            nextFragment.setTargetFragment(fragment, 103);
            Bundle args = new Bundle();
            args.putInt("shopping_sheet_id", fragment.shoppingSheetId);
            nextFragment.setArguments(args);
            fragment.addFragment(nextFragment, "edit_cash_address", "edit_cash_address");
        } else if(view.getId() == R.id.TextView_error_report) { // 纠错
        	EventTracker.trackEvent(fragment.getActivity(), "edit_baocuo");
        	ErrorReportFragment nextFragment = new ErrorReportFragment();
        	Bundle args = new Bundle();
        	// The report uses the bill's getId, not the sheet id that the editors receive.
        	args.putLong("bill_id", fragment.bill.getId());
        	// The summary joins the texts now shown in the amount, bank, time, category, event and
        	// description views, so it reflects the screen rather than the stored bill.
        	String shopping = "(该交易金额为" + fragment.amountView.getText().toString() + "账户为" + fragment.bankNameView.getText().toString() + "交易时间为" + fragment.timeView.getText().toString() + "分类为" + fragment.categoryView.getText().toString() + "事件为" + fragment.eventView.getText().toString() +"备注为" + fragment.descriptionView.getText().toString() + ")";
        	args.putString("shoppingsheetinfo", shopping);
			args.putInt("type_id", 0);
			nextFragment.setArguments(args);
			nextFragment.setTargetFragment(fragment, 0);
			fragment.addFragment(nextFragment, "error_report", "error_report");
        } else if (view.getId() == R.id.RelativeLayout_Edit_Amount) {
            EventTracker.trackEvent(fragment.getActivity(), "edit_amount");
            EditCashAmountFragment nextFragment = new EditCashAmountFragment();
            nextFragment.setTargetFragment(fragment, 104);
            Bundle args = new Bundle();
            args.putInt("shopping_sheet_id", fragment.shoppingSheetId);
            nextFragment.setArguments(args);
            fragment.addFragment(nextFragment, "edit_cash_amount", "edit_cash_amount");
        } else if (view.getId() == R.id.RelativeLayout_Edit_Time) {
        	
        	// Indexes 0 to 2 are used as year, month and day. The month is lowered by one because
        	// the picker takes a zero-based month, so a stored month of 3 opens the picker at
        	// index 2.
        	int[] dateTime = DateUtils.parseDateTimeParts(fragment.bill.getPayDate());
            DatePickerDialog picker =
                new DatePickerDialog(
                        fragment.getActivity(), new SheetDateSetListener(this),
                        dateTime[0], (dateTime[1]) - 1, dateTime[2]);
            picker.show();
        } else if(view.getId() == R.id.RelativeLayout_Check_Place) {
        	EventTracker.trackEvent(fragment.getActivity(), "edit_baoxiao");
            UserInfo profile = EditCashSheetFragment.getCurrentUser();
            // Without a signed-in user nothing is saved; the bill test repeats the one at the top
            // of onClick.
            if (profile == null || fragment.bill == null)
                return;
            String userId = profile.getUserId();
            String token = profile.getToken();
            int noBill = fragment.bill.getNotOut();
            long billId = fragment.bill.getBillId();
            int outId = fragment.bill.getOutType();
            String cashId = fragment.bill.getCostId() + "";
            // When the category id is 0, the id from getTCategoryId is sent instead; for example,
            // category 0 with tcategory 15 sends 15.
            int categoryId = fragment.bill.getCategoryId() != 0 ? fragment.bill.getCategoryId() : fragment.bill.getTCategoryId();
            String tagId = fragment.bill.getTag();
            String addr = fragment.bill.getNote(); // note
            String attrCode = fragment.bill.getAttr(); // 截取拼接attrCode
            String newAttrCode = null;
            // The attribute code is rewritten in one of three ways. If it contains "A", the first
            // "A" becomes "B". Otherwise, if it has at least 13 characters, its first character is
            // replaced by "A". A null or shorter code gets a fixed default. Examples: "XAYA"
            // becomes "XBYA", and "Q123456789012" becomes "A123456789012".
            if(attrCode != null && attrCode.contains("A")) {
            	newAttrCode = attrCode.replaceFirst("A", "B");
            } else if(attrCode != null && attrCode.length() >= 13) {
            	newAttrCode = "A" + attrCode.substring(1);
            } else {
            	newAttrCode = "ADFHJLNPRTVXZ";
            }
            // The save starts with no confirmation. Apart from the rewritten attribute code, every
            // argument is read from the bill.
            new SaveCashRecordTask(fragment,
	                                fragment.getActivity().getApplicationContext(),
	                                userId, token,
	                                noBill, billId, outId,
	                                cashId, categoryId, tagId, addr, newAttrCode).execute(new String[0]);  
        }
    }
}
