/*
 * Dialog confirm handler that parses the typed amount as an int, pushes it into adjustView and
 * shows it formatted in amountView.
 */
package com.alnevio.u51.activities.budget;

import android.content.DialogInterface;
import android.widget.EditText;

import java.text.DecimalFormat;

final class AmountInputConfirmListener implements DialogInterface.OnClickListener {

    final AddBudgetFragment fragment;
    final EditText amountText;

    AmountInputConfirmListener(AddBudgetFragment fragment, EditText amountText) {
        super();
        this.fragment = fragment;
        this.amountText = amountText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String userInput = amountText.getText().toString();
        int spinnerInput = 0;
        // Text that does not parse, such as empty input or a decimal like "12.5", leaves the value
        // at 0, and 0 is then applied.
        try {
            spinnerInput = Integer.parseInt(userInput);
        } catch (Exception e) {
            e.printStackTrace();
        }
        fragment.adjustView.setValue(spinnerInput);

        //设置amountView中的text
        DecimalFormat df = new DecimalFormat("'￥'###,###,###,##0.00");
        fragment.amountView.setText(df.format(spinnerInput));
    }

}
