package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.data.model.mail.MailInfo;
import com.alnevio.u51.emailimport.ResultListener;

/**
 * 导入的结果信息（在轮询线程上）：交给界面线程记下账单数.
 */
final class ImportEmailStatusCallback implements ResultListener {
    final ImportEmailFragment fragment;

    ImportEmailStatusCallback(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResult(MailInfo resultInfo) {
        Message msg = fragment.handler.obtainMessage(3002, resultInfo);
        fragment.handler.sendMessage(msg);
    }
}
