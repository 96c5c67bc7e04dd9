package com.alnevio.u51.bank.refresh;

/**
 * 任务创建监听器
 */
public interface TaskCreatedListener {

	/**
	 * 任务创建
	 * @param task 任务对象
	 */
	void onTaskCreated(BankImportStateTask task);
}
