/*
 * A modal dialog with one text field and submit and cancel buttons. Because neither the back key
 * nor an outside touch closes it, and it wires no listeners itself, callers attach handlers
 * through getSubmitButton and getCancelButton and dismiss it themselves. getAlias and setAlias
 * read and write the field.
 */
package com.alnevio.u51.activities.creditdetail;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevio.u51.R;

/**
 * 修改备注的对话框
 */
public final class EditAliasDialog extends Dialog {

    private EditText aliasInput;
    private TextView submitButton;
    private TextView cancelButton;

    public EditAliasDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        this.setContentView(R.layout.dialog_edit_alias);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);

        // The window is centred and its alpha set to full opacity.
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.alpha = 1.0f;
        window.setAttributes(lp);

        // These lookups depend on setContentView having run first.
        aliasInput = (EditText) this.findViewById(R.id.EditText_Dialog_Alias);
        submitButton = (TextView) this.findViewById(R.id.TextView_Submit_Button);
        cancelButton = (TextView) this.findViewById(R.id.TextView_Cancel_Button);
    }

    public final String getAlias() {
        return aliasInput.getText().toString();
    }

    public final void setAlias(String name) {
        aliasInput.setText(name);
    }

    public final TextView getCancelButton() {
        return cancelButton;
    }

    public final TextView getSubmitButton() {
        return submitButton;
    }

}
