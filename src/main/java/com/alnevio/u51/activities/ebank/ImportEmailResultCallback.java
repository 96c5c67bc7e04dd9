package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.data.model.mail.MailInfo;
import com.alnevio.u51.emailimport.ErrorListener;
import com.alnevio.u51.emailimport.ImportTask;

/**
 * 邮箱要求验证（验证码、独立密码或手机验证码）时（在轮询线程上）：在界面线程弹出验证框.
 */
final class ImportEmailResultCallback implements ErrorListener {
    final ImportEmailFragment fragment;

    ImportEmailResultCallback(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onError(ImportTask task, MailInfo errorInfo) {
        Message msg = fragment.handler.obtainMessage(3000, errorInfo);
        fragment.handler.sendMessage(msg);
    }
}
