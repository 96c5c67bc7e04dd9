/*
 * Saves bank entries through EngineConfigStore with the flag true.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;

import com.alnevio.u51.data.db.engine.EngineConfigStore;

import java.util.List;

/**
 * 保存银行基础信息的任务。
 */
final class SaveBanksRunnable implements Runnable {

	private Context appContext;
	private List banks;
	final BankRefreshManager parent;

	public SaveBanksRunnable(BankRefreshManager task, Context context, List banks) {
		parent = task;
		this.appContext = context.getApplicationContext();
		this.banks = banks;
	}

	@Override
	public final void run() {
		// Passes true, where SaveConfigsRunnable passes false for the same store.
		EngineConfigStore.saveConfigs(appContext, banks, true);
	}

}
