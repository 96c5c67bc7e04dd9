/*
 * Downloads an APK in the background, shows progress in a custom notification and then asks for
 * the file to be installed. onStart builds the notification on the main thread before the intent
 * reaches the worker thread in onHandleIntent. onHandleIntent streams the response into a cache
 * file and posts codes to DownloadProgressHandler, which updates or cancels the notification,
 * shows toasts or starts the install. Every notify and cancel call must use the same id,
 * R.string.app_name.
 */
package com.alnevio.u51.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.splash.FirstPageActivity;
import com.alnevio.u51.net.HttpClientUtil;
import com.alnevio.u51.util.StringFormatUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;

public class DownloadApkService extends IntentService {
    
    /**
     * The handler is built while the service is constructed, so its messages run on the main
     * thread while the download loop runs on the worker thread.
     */
    private Handler progressHandler = new DownloadProgressHandler(this);
    NotificationManager notificationManager;
    Notification notification;
    /**
     * Holds the time of the last posted progress message and throttles updates to one every 500
     * ms.
     */
    private long lastUpdateTime;

    public DownloadApkService() {
        super("DownloadApk");
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // IntentService stops itself once its queue is empty, so this can remove the notification
        // before the delayed code 4 message arrives.
        notificationManager.cancel(R.string.app_name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String downloadUrl = intent.getStringExtra("download_url");
        // A blank or missing download_url skips everything, including the final cancel message.
        if (!StringFormatUtil.isBlank(downloadUrl)) {
            this.lastUpdateTime = System.currentTimeMillis();
            File file = getCacheDir();
            File download = new File(file.getAbsolutePath() + "/u51/download");
            if (!download.exists()) {
                download.mkdirs();
            }
            // Both directories are made executable for everyone, and the finished file readable
            // for everyone further down, so a process other than this app can reach and read the
            // APK.
            download.getParentFile().setExecutable(true, false);
            download.setExecutable(true, false);
            File tmpApk = new File(download, "tmp_u51.apk");
            // Any file left by an earlier run is removed first.
            if (tmpApk.exists()) {
                tmpApk.delete();
            }
            
            HttpEntity httpEntity = null;
            FileOutputStream fileOutputStream = null;
            boolean isSuccess = false;
            try {
                httpEntity = HttpClientUtil.getEntity(downloadUrl);
                if (httpEntity != null) {
                    long length = httpEntity.getContentLength();
                    InputStream inputStream = httpEntity.getContent();
                    byte[] buffer = new byte[1024];
                    int readLen = 0;
                    long currLen = 0;
                    
                    if (inputStream != null) {
                        fileOutputStream = new FileOutputStream(tmpApk);
                        while ((readLen = inputStream.read(buffer)) > 0) {
                            fileOutputStream.write(buffer, 0, readLen);
                            currLen += readLen;
                            
                            String lengthLog = "currLen = " + currLen + ", totalLen = " + length;
                            int progress = 0;
                            if(length > 0) {
                                // Progress is a whole percent: 512000 of 2048000 bytes gives 25.
                                // An unknown length (negative from getContentLength) keeps it at 0
                                // for the whole download.
                                progress = (int) ((currLen + 0.0f) / length * 100);
                            }
                            
                            // lastUpdateTime was set when the download started, so the first
                            // message goes out 500 ms in; only reaching 100 percent skips the
                            // interval.
                            long updateTime = System.currentTimeMillis();
                            
                            String intervalLog = "time interval : " + (this.lastUpdateTime - updateTime);

                            // 限制进度更新的频率, 下载完成时总是更新
                            if ((updateTime - this.lastUpdateTime >= 500) || progress >= 100) {
                                this.lastUpdateTime = updateTime;

                                // 发送当前进度给调用对象
                                Message message = progressHandler.obtainMessage(1);
                                message.arg1 = progress;
                                progressHandler.sendMessageDelayed(message, 0);
                            }
                        }
                        
                        // This is reached only after the stream ends. A null entity or a null
                        // stream leaves isSuccess false and reports a failure.
                        isSuccess = true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Code 2 shows the network toast, and because isSuccess stays false the failure
                // toast (code 3) follows as well.
                progressHandler.sendEmptyMessage(2);
            } finally {
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                
                if (httpEntity != null) {
                    try {
                        // Releases the rest of the response body, also after a failure.
                        httpEntity.consumeContent();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (isSuccess) {
                tmpApk.setReadable(true, false);
                Message message = progressHandler.obtainMessage(5);
                message.obj = tmpApk;
                progressHandler.sendMessage(message);
            } else {
                progressHandler.sendEmptyMessage(3);
            }
            // Sent in every outcome: after 500 ms the handler drops pending progress messages and
            // cancels the notification.
            progressHandler.sendEmptyMessageDelayed(4, 500);
        }
    }
    
    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        notification = new Notification();
        // 设置状态栏中的小图标
        notification.icon = R.drawable.ic_launcher;
        // 设置显示在状态栏的 title
        notification.tickerText = getString(R.string.start_download);
        // 设置显示时间
        notification.when = System.currentTimeMillis();
        
        // 设置 custom view
        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.apk_download_notification);
        notification.contentView = contentView;
        notification.contentView.setTextViewText(R.id.TextView_Download_Msg, getString(R.string.u51_download_progress, 0));
        notification.contentView.setProgressBar(R.id.ProgressBar_Download, 100, 0, false);
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        
        Intent intent2 = new Intent(this, FirstPageActivity.class);
        
        // The request code is the hash of the current time string, so each start gets its own
        // PendingIntent; a tap opens FirstPageActivity and FLAG_AUTO_CANCEL dismisses the
        // notification.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (""+ System.currentTimeMillis()).hashCode(), intent2, PendingIntent.FLAG_UPDATE_CURRENT);
        
        notification.contentIntent = contentIntent;
        
        notificationManager.notify(R.string.app_name, notification);
        
        // Reset here, but onHandleIntent sets it to the current time before downloading.
        this.lastUpdateTime = 0;
    }
    
}
