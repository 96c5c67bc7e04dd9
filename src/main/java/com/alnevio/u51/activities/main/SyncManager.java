/*
 * Coordinates one data sync for the current profile. start2 launches a SyncTask and, when
 * showDialog is set, drives a progress animation through ProgressHandler. It also starts a
 * BankRefreshTask thread when the last bank refresh is more than an hour old. The package-private
 * fields are shared state that SyncTask, ProgressHandler and BankRefreshTask read and write
 * directly. setCallback must be called before start2 for the callback to be told.
 */
package com.alnevio.u51.activities.main;

import android.content.Context;
import android.os.Handler;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.home.HomeLoadingController;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.widget.CircleLogoProgressView;

public final class SyncManager {
    Context context;
    String userId;
    String token;
    String deviceId;
    boolean showDialog;
    SyncCallback callback;
    TextView statusText;
    CircleLogoProgressView progressView;
    /**
     * progress is the value on screen and maxProgress the ceiling it may climb to; SyncTask sets
     * both as stages report.
     */
    int progress;
    int maxProgress;
    /**
     * cancel sets this flag and the shown code never resets it, so ProgressHandler stops animating
     * for the rest of this manager's life.
     */
    boolean cancelled;
    private SyncTask syncTask;
    Handler progressHandler = new ProgressHandler(this);

    public SyncManager(Context context, HomeLoadingController controller) {
        this.context = context;
        if (controller != null) {
            this.statusText = controller.getGuideText();
            this.progressView = controller.getLogoView();
        }
        // deviceId holds the app version name, and that is the value BankRefreshTask sends with
        // the account list request.
        this.deviceId = DeviceUtils.getAppVersionName(this.context);
    }

    public final void cancel() {
        this.cancelled = true;
        if (this.syncTask != null) {
            this.syncTask.cancel();
        }
    }

    public final void setCallback(SyncCallback callback) {
        this.callback = callback;
    }

    public final void start2(boolean showDialog) {
        if (this.callback != null) {
            // The callback's onFinished runs before any work begins, even when there is no
            // profile; the end of the task is reported later through onCancelled from
            // SyncTask.onPostExecute.
            this.callback.onFinished();
        }
        this.showDialog = showDialog;
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null) {
            this.userId = userInfo.getUserId();
            this.token = userInfo.getToken();
            // The ceiling starts at 5, so the animation can reach 5% at most until the first stage
            // reports.
            this.maxProgress = 5;
            this.syncTask = new SyncTask(this, this.context, this.userId, this.token);
            this.syncTask.execute(new String[0]);
            if (showDialog) {
                if (this.statusText != null) {
                    this.statusText.setText(R.string.syncing_data);
                }
                // A zero-delay message 1 starts the 500 ms ProgressHandler loop. Without
                // showDialog, progress reaches listeners only through SyncTask's event 38.
                this.progressHandler.sendEmptyMessageDelayed(1, 0);
            }

            long l = PrefsHelper.getLong2(this.context,
                    "refresh_bank_account", "refresh_ebank_account");
            // 3600000 ms is one hour, so a bank refresh recorded 30 minutes ago skips the thread,
            // while one from two hours ago starts it.
            boolean b = System.currentTimeMillis() - l > 3600000;
            if (b) {
                Thread thread = new Thread(new BankRefreshTask(this));
                thread.start();
            }
        }
    }
}
