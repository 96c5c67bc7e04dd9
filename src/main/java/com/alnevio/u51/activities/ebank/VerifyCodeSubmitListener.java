/*
 * Submit button of the verify dialog. It reads the typed code, and shows a toast and stops if the
 * code is empty. Otherwise it runs a VerifySubmitTask with the request token, the code and the
 * verify type as strings. It then closes the dialog, stops the SMS countdown by removing 1008, and
 * posts 1004 so the loading text shows the submit message.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

final class VerifyCodeSubmitListener implements View.OnClickListener {
    final int verifyType;
    final EditText input;
    final UserBankImportFragment fragment;

    VerifyCodeSubmitListener(UserBankImportFragment userbanklogin_fragment, EditText editText, int iConfigCode) {
        this.fragment = userbanklogin_fragment;
        this.input = editText;
        this.verifyType = iConfigCode;
    }

    @Override
    public final void onClick(View v) {
        String verifyCode = null;
        // With a null input the code stays null and is sent as null, skipping the empty check.
        if (null != input) {
            verifyCode = input.getText().toString();
            if (TextUtils.isEmpty(verifyCode)) {
                UiUtils.showToast(fragment.activity, false, R.string.ebank_verify_empty_error);
                return;
            }
        }

        fragment.cardListLoader = new VerifySubmitTask(fragment);
        // verifyType is turned into a string by concatenation; for example, 3 becomes "3".
        fragment.cardListLoader.execute(new String[] { fragment.requestToken, verifyCode, "" + verifyType });

        fragment.verifyDialog.dismiss();
        fragment.handler.removeMessages(1008);
        Message message = fragment.handler.obtainMessage(1004);
        message.obj = fragment.activity.getResources().getString(R.string.ebank_submit_verify);
        fragment.handler.sendMessage(message);
    }
}
