/*
 * Singleton that starts and stops the all-bank refresh: startRefresh runs a RefreshAccountTask and
 * marks the shared BatchRefreshManager as running, listener registration and result queries are
 * passed on to that manager, and DefaultRefreshListener fills cachedBanks when a batch ends.
 * stopRefresh cancels the task and stops the batch.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;

import com.alnevio.u51.util.DeviceUtils;

import java.util.List;

/**
 * 批量刷新银行的单例管理类
 * 
 */
public class BankRefreshManager {
	Context appContext;
	RefreshListener refreshListener = new DefaultRefreshListener(this); 
	BatchRefreshManager batchRefresher;
	RefreshCallback bankListener;
	List cachedBanks;
	private RefreshAccountTask importTask;
	DoneCallback refreshCallback;
	List fallbackBanks;
	String deviceId;
	private static BankRefreshManager instance;

    private BankRefreshManager(Context context) {
        appContext = context.getApplicationContext();
        batchRefresher = new BatchRefreshManager(appContext);
        deviceId = DeviceUtils.getAppVersionName(context);
    }

    public final void setBankListener(RefreshCallback bankListener) {
        this.bankListener = bankListener;
    }

    /**
     * The first caller's context builds the instance; contexts passed later are ignored.
     */
    public static BankRefreshManager getInstance(Context context) {
		if(instance == null){
			synchronized (BankRefreshManager.class) {
				if (instance == null) {
					instance = new BankRefreshManager(context);
				}
			}
		}
		return instance;
	}

	public final void setRefreshCallback(DoneCallback callback) {
		refreshCallback = callback;
	}

	public final void addResultListener(ListCallback listener) {
		batchRefresher.addResultListener(listener);
	}

	public final void addProgressListener(ProgressCallback listener) {
		batchRefresher.addProgressListener(listener);
	}

	public final void startRefresh(String accountId, String deviceId) {
		// Cached banks are emptied and dropped, so getCachedBanks returns null until the next
		// refresh result.
		if (cachedBanks != null) {
			cachedBanks.clear();
			this.cachedBanks = null;
		}
		importTask = new RefreshAccountTask(this);
		// Only account id and device id are filled; the last three entries are null.
		importTask.execute(new String[] { accountId, deviceId, null, null, null });
		batchRefresher.setRunning(true);
	}

	/**
	 * True while the batch runs without both a session id and a ticket, for example before start
	 * supplies them.
	 */
	public final boolean isRefreshing() {
		if (batchRefresher.isRunning() && !batchRefresher.hasCredentials()) {
			return true;
		}
		return false;
	}

	public final boolean isBatchRunning() {
		return batchRefresher.isRunning();
	}

	public final void removeResultListener(ListCallback listener) {
		batchRefresher.removeResultListener(listener);
	}

	public final void removeProgressListener(ProgressCallback listener) {
		batchRefresher.removeProgressListener(listener);
	}

	/**
	 * Prefers the batch's latest non-empty list; once finishRefresh or stop clears it,
	 * fallbackBanks is returned.
	 */
	public final List getBanks() {
		List list = batchRefresher != null ? batchRefresher.getLastResults()
				: null;
		if (list != null && list.size() > 0) {
			return list;
		}
		return fallbackBanks;
	}

	public final List getCachedBanks() {
		return cachedBanks;
	}

	public final String getLastMessage() {
		return batchRefresher.getLastMessage();
	}

	public final void stopRefresh() {
		if (importTask != null) {
			importTask.cancel();
			importTask = null;
		}
		if (batchRefresher != null) {
			batchRefresher.stop();
			// A round still running after stop no longer calls onBanksRefreshed.
			batchRefresher.clearRefreshListener();
		}
	}

}
