package com.alnevio.u51.activities.ebank;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.alnevio.u51.R;
import com.alnevio.u51.data.model.mail.MailInfo;
import com.alnevio.u51.util.UiUtils;

/**
 * 邮箱导入界面的消息：1000 状态文字，2000 导入结束（arg1为1成功），3000 需要验证，3001 取消导入，
 * 3002 结果信息，3003 取消确认超时.
 */
@SuppressLint("HandlerLeak")
final class ImportEmailHandler extends Handler {
    final ImportEmailFragment fragment;

    /** 最近一次结果里的账单数. */
    private int billCount;

    ImportEmailHandler(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (fragment.activity == null) {
            return;
        }
        switch (msg.what) {
            case 1000:
                ImportEmailFragment.updateLoadingMessage(fragment, (String) msg.obj);
                break;
            case 2000:
                fragment.importNotifier = null;
                if (msg.arg1 == 1) {
                    ImportEmailFragment.showImportResultDialog(fragment, fragment.importEmail, billCount);
                } else {
                    ImportEmailFragment.dismissLoadingDialog(fragment);
                    UiUtils.showToast(fragment.activity, false, (String) msg.obj);
                }
                break;
            case 3000:
                fragment.showMailVerifyCodeDialog((MailInfo) msg.obj);
                break;
            case 3001:
                ImportEmailFragment.dismissLoadingDialog(fragment);
                UiUtils.showToast(fragment.activity, false, R.string.email_import_cancle);
                break;
            case 3002:
                billCount = ((MailInfo) msg.obj).getCount();
                break;
            case 3003:
                fragment.importStarted = false;
                break;
        }
    }
}
