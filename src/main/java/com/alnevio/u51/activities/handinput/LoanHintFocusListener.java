/*
 * While a text field has focus, its hint is cleared and the clear icon is shown. On losing focus
 * the icon is hidden, and the loan hint returns only if the text is empty or blank, so typed text
 * is never covered. Views that are not TextViews are ignored.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;

final class LoanHintFocusListener implements View.OnFocusChangeListener {

    final LoanFragment fragment;
    private ImageView clearIcon;

    public LoanHintFocusListener(LoanFragment fragment, ImageView clearIcon) {
        this.fragment = fragment;
        this.clearIcon = clearIcon;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        if ((v instanceof TextView)) {
            TextView currView = (TextView) v;
            if (hasFocus && (v instanceof TextView)) {
                currView.setHint("");
                clearIcon.setVisibility(View.VISIBLE);
            } else {
                if (StringFormatUtil.isBlank(currView.getText().toString())) {
                    currView.setHint(R.string.loan_input_hint);
                }
                clearIcon.setVisibility(View.INVISIBLE);
            }
        }
    }
}
