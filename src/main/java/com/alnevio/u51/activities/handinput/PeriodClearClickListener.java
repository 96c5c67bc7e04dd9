/*
 * Switches the period screen to custom entry. Setting the preset selection to -1 makes
 * PeriodConfirmClickListener read cycleEdit, which is made focusable and focused, and the check
 * image changes to error_selected.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.R;

final class PeriodClearClickListener implements View.OnClickListener {
    final InputBillPeriodFragment fragment;
    
    PeriodClearClickListener(InputBillPeriodFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onClick(View v) {
        this.fragment.cycleAdapter.setSelectedIndex(-1);
        this.fragment.checkImage.setImageResource(R.drawable.error_selected);
        this.fragment.cycleEdit.setFocusable(true);
        this.fragment.cycleEdit.requestFocus();
    }
}
