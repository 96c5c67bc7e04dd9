/*
 * Shows a centered, full-width alert with a message from the caller and two buttons. The submit
 * button gets a new label from a string resource and, when pressed, opens FuyouDescActivity with a
 * "type" extra of 0. Either button closes the dialog, and since back presses and outside touches
 * are disabled, the buttons are the only way out.
 */
package com.alnevio.u51.activities.credit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.credit.repayment.FuyouDescActivity;

public final class FuyouDescDialog extends Dialog implements
        View.OnClickListener {
    private TextView cancelButton;
    private String message;
    private TextView messageView;
    private TextView submitButton;

    public FuyouDescDialog(Context context, String message) {
        super(context, R.style.Custom_Dialog);
        setContentView(R.layout.dialog_sys_alert);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.message = message;
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window
                .getAttributes();
        layoutParams.alpha = 1.0f;
        // The width is the full screen width in pixels, so the dialog spans edge to edge whatever
        // width the layout gives it.
        layoutParams.width = context.getResources()
                .getDisplayMetrics().widthPixels;
        window.setAttributes(layoutParams);
        this.cancelButton = ((TextView) findViewById(R.id.TextView_Cancel_Button));
        this.submitButton = ((TextView) findViewById(R.id.TextView_Submit_Button));
        this.messageView = ((TextView) findViewById(R.id.TextView_Sys_Msg));
        // Replaces the label the shared alert layout gives the submit button.
        this.submitButton.setText(R.string.fuyou_repayment_desc);
        this.messageView.setText(this.message);
        this.cancelButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        case R.id.TextView_Submit_Button:
            Intent intent = new Intent();
            intent.setClass(getContext(), FuyouDescActivity.class);
            intent.putExtra("type", 0);
            getContext().startActivity(intent);
            break;
        default:
            break;
        }
        // Runs for every click, including cancel, so both buttons close the dialog, and submit
        // closes it after starting the activity.
        dismiss();
    }
}
