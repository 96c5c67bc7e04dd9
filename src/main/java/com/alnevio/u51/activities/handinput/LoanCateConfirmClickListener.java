/*
 * Returns the rate choice to the target fragment. The intent carries the typed text as
 * "flag_customise" and the list index as "flag", and goes through onActivityResult with the target
 * request code and result code 0, after which this fragment pops. When the text is blank and no
 * row is chosen, a toast asks for input and the screen stays.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;

final class LoanCateConfirmClickListener implements View.OnClickListener {

    final LoanCateFragment fragment;

    LoanCateConfirmClickListener(LoanCateFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // A target fragment must be set, because it is used below without a null check.
        Fragment targetFragment = fragment.getTargetFragment();
        Intent intent = new Intent();
        String customiseStr = null;
        if (fragment.cycleInput != null) {
            customiseStr = fragment.cycleInput.getText().toString();
            intent.putExtra("flag_customise", fragment.cycleInput.getText().toString());
        }
        intent.putExtra("flag", fragment.adapter.getSelectedIndex());
        // Either source passes this test: index 2 with empty text, or typed text with index -1.
        if (!StringFormatUtil.isBlank(customiseStr) || fragment.adapter.getSelectedIndex() != -1) {
            targetFragment.onActivityResult(fragment.getTargetRequestCode(), 0, intent);
            fragment.popFragment();
        } else {
            Toast.makeText(fragment.getActivity().getApplicationContext(), R.string.pls_input_select_lilv, Toast.LENGTH_LONG).show();
        }
    }
}
