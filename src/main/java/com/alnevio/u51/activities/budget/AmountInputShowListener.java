/*
 * Opens the soft keyboard on the amount field, using the fragment's activity as context.
 * Registered as the dialog's OnShowListener, it fires each time the dialog appears.
 */
package com.alnevio.u51.activities.budget;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.util.UiUtils;

final class AmountInputShowListener implements DialogInterface.OnShowListener {

    final AddBudgetFragment fragment;
    final EditText amountText;

    AmountInputShowListener(AddBudgetFragment fragment, EditText amountText) {
        super();
        this.fragment = fragment;
        this.amountText = amountText;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        UiUtils.showKeyboard((Context) fragment.getActivity(), (View) amountText);
    }

}
