/*
 * Runs on the main thread and turns DownloadApkService's message codes into UI work. Code 1
 * redraws the notification with arg1 as the percent, 2 and 3 show the network and failure toasts,
 * 4 drops queued progress updates and cancels the notification, and 5 installs the File in obj. It
 * uses the service's notification fields directly, so onStart must set them before any message
 * arrives.
 */
package com.alnevio.u51.service;

import android.os.Handler;
import android.os.Message;

import com.alnevio.u51.R;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.util.UiUtils;

import java.io.File;

final class DownloadProgressHandler extends Handler {
    final DownloadApkService service;

    DownloadProgressHandler(DownloadApkService service) {
        super();
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        if (message.what == 1) {
            int progress = message.arg1;
            
            String progressLog = "update progress : " + progress;
            
            this.service.notification.contentView.setTextViewText(R.id.TextView_Download_Msg, service.getString(R.string.u51_download_progress, progress + "%"));
            this.service.notification.contentView.setProgressBar(R.id.ProgressBar_Download, 100, progress, false);
            
            this.service.notificationManager.notify(R.string.app_name, this.service.notification);
        } else if (message.what == 2) {
            UiUtils.showToast(this.service, true, R.string.network_error_check);
        } else if (message.what == 3) {
            UiUtils.showToast(this.service, true, R.string.apk_download_fail);
        } else if (message.what == 4) {
            // Dropping queued code 1 messages stops a late notify from showing the notification
            // again after it is cancelled.
            removeMessages(1);
            this.service.notificationManager.cancel(R.string.app_name);
        } else if (message.what == 5) {
            File apk = (File) message.obj;
            DeviceUtils.installApk(this.service, apk);
        }
    }
}
