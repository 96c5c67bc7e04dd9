/*
 * Clears the list choice by setting it to -1, marks the custom input's check image as selected and
 * gives focus to the cycle input, so a typed value replaces the list choice.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;

import com.alnevio.u51.R;

final class LoanCateClearClickListener implements View.OnClickListener {

    final LoanCateFragment fragment;

    LoanCateClearClickListener(LoanCateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.adapter.setSelectedIndex(-1);
        fragment.checkImage.setImageResource(R.drawable.error_selected);
        fragment.cycleInput.setFocusable(true);
        fragment.cycleInput.requestFocus();
    }
}
