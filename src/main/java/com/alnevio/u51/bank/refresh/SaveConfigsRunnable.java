/*
 * Saves engine configs through EngineConfigStore with the flag false.
 */
package com.alnevio.u51.bank.refresh;

import android.content.Context;

import com.alnevio.u51.data.db.engine.EngineConfigStore;

import java.util.List;

/**
 * 保存引擎配置的任务。
 */
final class SaveConfigsRunnable implements Runnable {

	final EbankTaskManager task;
	private Context appContext;
	private List configs;

	public SaveConfigsRunnable(EbankTaskManager task, Context context, List configs) {
		this.task = task;
		this.appContext = context.getApplicationContext();
		this.configs = configs;
	}

	@Override
	public final void run() {
		// ImportResultAdapter runs this on a new thread with a one-element list.
		EngineConfigStore.saveConfigs(appContext, configs, false);
	}

}
