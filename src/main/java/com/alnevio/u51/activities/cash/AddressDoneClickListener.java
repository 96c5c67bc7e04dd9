/*
 * Handles the done button of the address edit page: it hides the keyboard, then, only when a user
 * is logged in and the fragment holds a bill, starts an UpdateAddressTask. The task is built from
 * the bill's fields plus the text typed in the remark field.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.UiUtils;

/**
 * Transaction address edit complete click handler
 */
final class AddressDoneClickListener implements View.OnClickListener {

    final EditCashAddressFragment fragment;


    /**
     * Constructor
     *
     * @param frmnt the fragment holding this click handler
     */
    AddressDoneClickListener(EditCashAddressFragment frmnt) {
        fragment = frmnt;
    }

    @Override
    public final void onClick(View view) {
        UiUtils.hideKeyboard(fragment.getActivity(), view);
        UserInfo user = EditCashAddressFragment.getCurrentUser();
        // With no logged-in user or no bill the click only hides the keyboard and nothing is sent.
        if (user != null && fragment.bill != null) {
            String remark = ((EditText) fragment.rootView.findViewById(R.id.EditText_Remark)).getText().toString();
            // The task forwards these twelve strings to modifyCash in exactly this position order,
            // and the remark text in tenth place is what it later writes as the local address.
            // Numbers become strings through concatenation. The empty array works because
            // doInBackground ignores its params.
            new UpdateAddressTask(fragment, user.getUserId(), user.getToken(),
                fragment.bill.getCostId() + "", fragment.bill.getPayDate(),
                fragment.bill.getAmountMoney() + "", fragment.bill.getDescription(),
                fragment.bill.getCategoryId() + "", fragment.bill.getBalance() + "",
                fragment.bill.getFee() + "", remark,
                fragment.bill.getTag(), fragment.bill.getInstallment() + "")
                .execute(new String[0]);
        }
    }

}
