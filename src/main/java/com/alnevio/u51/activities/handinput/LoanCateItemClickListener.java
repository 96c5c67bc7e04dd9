package com.alnevio.u51.activities.handinput;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

/**
 * Selects the tapped row and hides the keyboard, then turns the custom input off: its check image
 * returns to normal, its text is emptied and its hint restored. Each step is skipped when its
 * views are null, so the row choice can still be recorded alone.
 */
final class LoanCateItemClickListener implements AdapterView.OnItemClickListener {


    final LoanCateFragment fragment;

    LoanCateItemClickListener(LoanCateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fragment.adapter != null) {
            fragment.adapter.setSelectedIndex(position);
            UiUtils.hideKeyboard(fragment.getActivity());
        }
        if (fragment.checkImage != null && fragment.cycleInput != null) {
            fragment.checkImage.setImageResource(R.drawable.error_normal);
            fragment.cycleInput.setFocusable(true);
            fragment.cycleInput.setText("");
            fragment.cycleInput.setHint(R.string.input_bill_cycle_lilv_hint);
        }
    }
}
