/*
 * Dismisses the dialog, then starts GesturePwdActivity from the fragment with "func_type" 0 in the
 * intent.
 */
package com.alnevio.u51.activities.handinput;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.setting.GesturePwdActivity;
import com.alnevio.u51.widget.ButtonDialog;

final class BillGestureClickListener implements View.OnClickListener {

    final HandInputBillFragment fragment;
    final ButtonDialog dialog;

    BillGestureClickListener(HandInputBillFragment fragment, ButtonDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
        Intent intent = new Intent();
        // The fragment's activity is the intent's source context, so the fragment must still be
        // attached.
        intent.setClass(fragment.getActivity(), GesturePwdActivity.class);
        intent.putExtra("func_type", 0);
        fragment.startActivity(intent);
    }
}
