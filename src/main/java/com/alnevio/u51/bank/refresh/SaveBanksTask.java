/*
 * Runnable that, when run, passes its bank list and the application context taken at construction
 * to EngineConfigStore.saveConfigs, with false as the third argument.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;

import com.alnevio.u51.data.db.engine.EngineConfigStore;

import java.util.List;

/**
 * 储存所有银行到数据库
 */
final class SaveBanksTask implements Runnable {
	final EbankImportManager owner;
	private Context appContext;
	private List banks;

	public SaveBanksTask(EbankImportManager owner, Context Context, List list) {
		this.owner = owner;
		appContext = Context.getApplicationContext();
		banks = list;
	}

	public final void run() {
		EngineConfigStore.saveConfigs(appContext, banks, false);
	}
}
