package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.data.model.mail.MailInfo;
import com.alnevio.u51.emailimport.ImportTask;
import com.alnevio.u51.emailimport.StatusListener;

/**
 * 邮箱登录成功、正在读取账单（在轮询线程上）：在进度框里显示状态.
 */
final class ImportEmailMailCallback implements StatusListener {
    final ImportEmailFragment fragment;

    ImportEmailMailCallback(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStatus(ImportTask task, MailInfo statusInfo) {
        Message msg = fragment.handler.obtainMessage(1000, statusInfo.getStatusMsg());
        fragment.handler.sendMessage(msg);
    }
}
