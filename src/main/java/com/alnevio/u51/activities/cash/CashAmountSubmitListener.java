/*
 * Handles the submit click of the amount editor. It hides the keyboard, reads the entered amount
 * and starts a SubmitCashAmountTask that sends it along with fields copied from the fragment's
 * bill. Without a current user or a bill the click does nothing, and a blank entry only shows a
 * hint toast.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

final class CashAmountSubmitListener implements View.OnClickListener {
    final EditCashAmountFragment fragment;

    CashAmountSubmitListener(EditCashAmountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        UiUtils.hideKeyboard(fragment.getActivity(), v);

        UserInfo user = EditCashAmountFragment.getCurrentUser();
        // The request carries the user's id and token, and every other field comes from the bill,
        // so both must be present or the click is ignored.
        if ((user != null) && (fragment.bill != null)) {
            String userId = user.getUserId();
            String token = user.getToken();

            EditText amountEdit = (EditText) fragment.rootView.findViewById(R.id.EditText_Amount);
            String type = amountEdit.getText().toString();
            if (StringFormatUtil.isBlank(type)) {
                UiUtils.showToast(fragment.getActivity(), false, R.string.money_empty_hint);
            } else {
                // The task takes only String arguments, so the numeric bill fields are turned into
                // text by string concatenation.
                String cashId = "" + fragment.bill.getCostId();
                String categoryId = "" + fragment.bill.getCategoryId();
                String accountId = "" + fragment.bill.getAccountId();
                String bookType = "" + fragment.bill.getCategoryId();
                String cashStatus = "" + fragment.bill.getPosX();
                String flag = "" + fragment.bill.getPosY();
                String remark = fragment.bill.getTransAddr();
                String note = fragment.bill.getNote();
                String sortOrder = "" + fragment.bill.getAtm();

                // The entered text goes in the amount position without being parsed here, so a
                // non-numeric entry is still sent to the server.
                new SubmitCashAmountTask(fragment, userId, token, cashId, categoryId, type, accountId, bookType, cashStatus, flag, remark, note, sortOrder).execute(new String[0]);
            }
        }
    }
}
