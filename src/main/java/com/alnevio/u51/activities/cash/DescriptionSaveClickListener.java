/*
 * Save button of the description editor. It hides the keyboard, gathers the current record's
 * fields together with the typed remark, and starts a DescriptionSaveTask that sends them to the
 * server.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.UiUtils;

final class DescriptionSaveClickListener implements View.OnClickListener {
    final EditCashDescriptionFragment fragment;

    DescriptionSaveClickListener(EditCashDescriptionFragment editCashDescriptionFragment) {
        fragment = editCashDescriptionFragment;
    }

    @Override
    public final void onClick(View v) {
        // The keyboard is hidden before the early return, so it closes even when nothing is saved.
        UiUtils.hideKeyboard(fragment.getActivity(), v);
        UserInfo profile = EditCashDescriptionFragment.getCurrentUser();
        // Without a signed-in user or a loaded bill, the click does nothing.
        if (profile == null || fragment.bill == null) {
            return;
        }
        String userId = profile.getUserId();
        String token = profile.getToken();
        // Numeric getters are turned into strings with + "" because the task and the API take only
        // strings.
        String accountId = fragment.bill.getCostId() + "";
        String ledgerId = fragment.bill.getPayDate();
        String bookId = fragment.bill.getAmountMoney() + "";
        // Only this argument comes from the screen; every other argument carries the bill's
        // current stored value.
        String note = ((EditText)fragment.rootView.findViewById(R.id.EditText_Remark)).getText()
                .toString();
        String categoryId = fragment.bill.getCategoryId() + "";
        String tagId = fragment.bill.getBalance() + "";
        String time = fragment.bill.getFee() + "";
        String amount = fragment.bill.getTransAddr();
        String shopName = fragment.bill.getTag();
        String remark = fragment.bill.getInstallment() + "";
        new DescriptionSaveTask(fragment, userId, token, accountId, ledgerId, bookId, note,
                categoryId, tagId, time, amount, shopName, remark).execute(new String[0]);
    }
}
