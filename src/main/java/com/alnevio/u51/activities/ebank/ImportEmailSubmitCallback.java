package com.alnevio.u51.activities.ebank;

import com.alnevio.u51.emailimport.ImportStatusCallback;
import com.alnevio.u51.emailimport.ImportTask;
import com.alnevio.u51.util.UiUtils;

/**
 * 邮箱登录的回调：提交时显示进度框，登录成功后监听导入任务，失败时提示.
 */
final class ImportEmailSubmitCallback implements ImportStatusCallback {
    final ImportEmailFragment fragment;

    ImportEmailSubmitCallback(ImportEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSubmitting(String msg) {
        ImportEmailFragment.showLoadingDialog(fragment, msg);
    }

    @Override
    public final void onImportStarted(String progressMsg, ImportTask task) {
        fragment.importNotifier = task;
        task.addResultListener(fragment.statusCallback);
        task.addFinishListener(fragment.progressCallback);
        task.addStatusListener(fragment.resultCallback);
        task.addErrorListener(fragment.errorCallback);
        if (fragment.loadingDialog != null && fragment.loadingDialog.isShowing()) {
            ImportEmailFragment.updateLoadingMessage(fragment, progressMsg);
        } else {
            ImportEmailFragment.showLoadingDialog(fragment, progressMsg);
        }
    }

    @Override
    public final void onError(String msg) {
        ImportEmailFragment.dismissLoadingDialog(fragment);
        UiUtils.showToast(fragment.activity, false, msg);
    }
}
