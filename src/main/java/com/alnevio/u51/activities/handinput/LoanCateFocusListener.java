package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.R;

/**
 * When the cycle input gains focus, clears the list choice and marks the custom input's image as
 * selected, so only one of the two choices stays active. Losing focus changes nothing.
 */
final class LoanCateFocusListener implements View.OnFocusChangeListener {

    final LoanCateFragment fragment;

    LoanCateFocusListener(LoanCateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            fragment.adapter.setSelectedIndex(-1);
            fragment.checkImage.setImageResource(R.drawable.error_selected);
            fragment.cycleInput.setFocusable(true);
            fragment.cycleInput.requestFocus();
        }
    }
}
