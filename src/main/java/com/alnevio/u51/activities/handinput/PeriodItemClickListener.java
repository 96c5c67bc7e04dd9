/*
 * Records a tapped preset period row as the selection that PeriodConfirmClickListener will use. It
 * also resets the check image to error_normal and asks cycleEdit for focus with an upward
 * direction hint.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.R;

final class PeriodItemClickListener implements AdapterView.OnItemClickListener {
    final InputBillPeriodFragment fragment;
    
    PeriodItemClickListener(InputBillPeriodFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Nothing changes while cycleAdapter is null.
        if (this.fragment.cycleAdapter != null) {
            this.fragment.checkImage.setImageResource(R.drawable.error_normal);
            this.fragment.cycleEdit.requestFocus(View.FOCUS_UP);
            this.fragment.cycleAdapter.setSelectedIndex(position);
        }
    }
}
