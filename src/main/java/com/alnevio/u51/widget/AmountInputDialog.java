/*
 * Builds a centered, fully opaque dialog for entering an amount from the dialog_edit layout, and
 * hands its typed text and its two buttons to callers. The constructor sets the content first and
 * only then looks up the four views, so every later method relies on those ids being in that
 * layout. Callers attach their own click handlers to the returned buttons. Back and outside
 * touches both close the dialog.
 */
package com.alnevio.u51.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;

public final class AmountInputDialog extends Dialog {
    private EditText amountInput;
    private TextView cancelButton;
    private TextView submitButton;
    private TextView titleText;

    public AmountInputDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        setContentView(R.layout.dialog_edit);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        lp.alpha = 1.0F;
        mWindow.setAttributes(lp);
        // findViewById only finds these after setContentView above; an id missing from the layout
        // leaves its field null, and the method using it would then throw a NullPointerException.
        this.amountInput = (EditText) findViewById(R.id.EditText_Dialog_Amount);
        this.submitButton = (TextView) findViewById(R.id.TextView_Submit_Button);
        this.cancelButton = (TextView) findViewById(R.id.TextView_Cancel_Button);
        this.titleText = (TextView) findViewById(R.id.TextView_Dialog_Title);
    }

    /**
     * Returns the raw text, which may be empty; no trimming or number parsing happens here.
     */
    public final String getAmount() {
        return this.amountInput.getText().toString();
    }

    public final TextView getCancelButton() {
        return this.cancelButton;
    }

    public final TextView getSubmitButton() {
        return this.submitButton;
    }

    /**
     * Writes to the layout's own title view and does not call super, so the window title is left
     * untouched.
     */
    @Override // android.app.Dialog
    public final void setTitle(int titleId) {
        this.titleText.setText(titleId);
    }
}
