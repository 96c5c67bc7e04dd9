package com.alnevio.u51.activities.creditdetail;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.alnevio.u51.R;

/**
 * 确认对话框: 一段说明和确认、取消两个按钮; 调用方给按钮设置监听。
 */
public final class ConfirmDialog extends Dialog {

    private TextView messageText;
    private TextView confirmButton;
    private TextView cancelButton;

    public ConfirmDialog(Context context) {
        super(context, R.style.Custom_Dialog);
        setContentView(R.layout.dialog_confirm);
        messageText = (TextView) findViewById(R.id.TextView_Dialog_Message);
        confirmButton = (TextView) findViewById(R.id.TextView_Submit_Button);
        cancelButton = (TextView) findViewById(R.id.TextView_Cancel_Button);
    }

    public final void setMessage(String message) {
        messageText.setText(message);
    }

    public final void setContentText(String message) {
        setMessage(message);
    }

    public final TextView getConfirmButton() {
        return confirmButton;
    }

    public final TextView getCancelButton() {
        return cancelButton;
    }
}
