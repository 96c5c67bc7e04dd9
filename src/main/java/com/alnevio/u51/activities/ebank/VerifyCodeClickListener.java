package com.alnevio.u51.activities.ebank;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.util.UiUtils;

/**
 * 提交邮箱验证：type 1 图片验证码，2 独立密码，3 手机验证码。重新登录该邮箱并带上输入的内容.
 */
final class VerifyCodeClickListener implements View.OnClickListener {
    final ImportEmailFragment fragment;
    final EditText codeInput;
    final String statusMsg;
    final int type;

    VerifyCodeClickListener(ImportEmailFragment fragment, EditText codeInput, String statusMsg, int type) {
        this.fragment = fragment;
        this.codeInput = codeInput;
        this.statusMsg = statusMsg;
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            UiUtils.showToast(fragment.activity, false, R.string.ebank_verify_empty_error);
            return;
        }
        fragment.verifyCodeDialog.dismiss();
        if (fragment.importNotifier != null) {
            fragment.importManager.removeSession(fragment.importNotifier);
            fragment.importNotifier = null;
        }
        String specialPassword = type == 2 ? code : fragment.specialPasswordInput.getText().toString();
        fragment.importStarted = false;
        fragment.importManager.setCallback(fragment.importCallback);
        fragment.importManager.startImport(fragment.userToken, fragment.userId, fragment.importEmail,
                fragment.importEmailPassword, specialPassword, type == 1 ? code : "", type == 3 ? code : "");
    }
}
