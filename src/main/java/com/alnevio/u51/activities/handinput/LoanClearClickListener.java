/*
 * Empties the EditText stored as the clicked view's tag, so each clear control must carry its
 * field as its tag.
 */
package com.alnevio.u51.activities.handinput;

import android.view.View;
import android.widget.EditText;

final class LoanClearClickListener implements View.OnClickListener {

    final LoanFragment fragment;

    LoanClearClickListener(LoanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        final EditText editText = (EditText) v.getTag();
        editText.setText("");
    }
}
