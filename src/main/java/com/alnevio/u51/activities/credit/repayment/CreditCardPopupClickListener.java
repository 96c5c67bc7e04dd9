/*
 * Opens the credit card popup under the credit card row when the arrow is clicked. A new popup is
 * built on each click and kept in the activity's cardPopup, so the adapter and the item listener
 * can close it.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.popupmenu.ZdListPopupWindow;

final class CreditCardPopupClickListener implements View.OnClickListener {
    final CreditCardListTask task;

    CreditCardPopupClickListener(CreditCardListTask task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.cardPopup = new ZdListPopupWindow(task.activity);
        task.activity.cardPopup.setAnchorView(task.activity.findViewById(R.id.LinearLayout_Fuyou_Credit_Card));
        task.activity.cardPopup.setAdapter(new CreditCardAdapter(task.activity));
        task.activity.cardPopup.setOnItemClickListener(new CreditCardItemClickListener(this));
        task.activity.cardPopup.show();
    }
}
