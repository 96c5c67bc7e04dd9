package com.alnevio.u51.activities.ebank;

import android.os.Message;

import com.alnevio.u51.emailimport.FinishListener;
import com.alnevio.u51.emailimport.ImportTask;

/**
 * 导入结束（在轮询线程上）：交给界面线程处理，arg1为1表示成功.
 */
final class ImportEmailProgressCallback implements FinishListener {
    final ImportEmailFragment fragment;

    ImportEmailProgressCallback(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onFinished(ImportTask task, String message, boolean success) {
        Message msg = fragment.handler.obtainMessage(2000, success ? 1 : 0, 0, message);
        fragment.handler.sendMessage(msg);
    }
}
