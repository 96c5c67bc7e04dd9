/*
 * A centered, non-cancelable dialog with an amount field and two buttons. It attaches no click
 * listeners itself, so the caller wires the buttons obtained from getCancelButton and
 * getSubmitButton, and reads or presets the field with getAmount and setAmount.
 */
package com.alnevio.u51.activities.credit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;

public final class SetReturnPartDialog extends Dialog {
    private EditText amountInput;
    private TextView cancelButton;
    private TextView submitButton;

    public SetReturnPartDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        setContentView(R.layout.dialog_set_return_part);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        layoutParams.alpha = 1.0f;
        // No width is set here, so the window keeps the width from its layout and style, unlike
        // the other dialogs here that size to the screen.
        window.setAttributes(layoutParams);
        this.amountInput = ((EditText) findViewById(R.id.EditText_Dialog_Amount));
        this.submitButton = ((TextView) findViewById(R.id.TextView_Submit_Button));
        this.cancelButton = ((TextView) findViewById(R.id.TextView_Cancel_Button));
    }

    public final String getAmount() {
        // Returns the raw text, which is empty when nothing was typed; parsing and validation are
        // up to the caller.
        return amountInput.getText().toString();
    }

    public final void setAmount(String amount) {
        amountInput.setText(amount);
    }

    public final TextView getCancelButton() {
        return cancelButton;
    }

    public final TextView getSubmitButton() {
        return submitButton;
    }
}
