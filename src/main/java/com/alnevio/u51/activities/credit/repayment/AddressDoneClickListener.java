/*
 * Opens a popup listing the debit cards when the arrow beside the deposit card row is clicked. A
 * new popup is built on every click and stored in the activity's shared cardPopup field, where the
 * adapter and the item listener can later close it.
 */
package com.alnevio.u51.activities.credit.repayment;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.popupmenu.ZdListPopupWindow;

final class AddressDoneClickListener implements View.OnClickListener {
    final AddressEditClickListener task;

    AddressDoneClickListener(AddressEditClickListener task) {
        this.task = task;
    }

    @Override
    public void onClick(View v) {
        task.activity.cardPopup = new ZdListPopupWindow(task.activity);
        task.activity.cardPopup.setAnchorView(task.activity.findViewById(R.id.LinearLayout_Fuyou_Deposit_Card));
        task.activity.cardPopup.setAdapter(new DebitCardAdapter(task.activity));
        task.activity.cardPopup.setOnItemClickListener(new DebitCardItemClickListener(this));
        task.activity.cardPopup.show();
    }
}
