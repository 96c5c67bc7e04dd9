/*
 * UI callback that ManagerLoginCallback drives with submitting, started and error messages.
 */
package com.alnevio.u51.emailimport;

/**
 * 账单导入回调
 *
 */
public interface ImportStatusCallback {

    void onSubmitting(String msg);

    void onImportStarted(String progressMsg, ImportTask importtask);

    void onError(String msg);

}
