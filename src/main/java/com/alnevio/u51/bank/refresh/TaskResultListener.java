package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.data.model.ebank.BankImportStateConfig;

/**
 * 网银任务结束监听器
 */
public interface TaskResultListener {

    /**
     * 任务完成
     * @param task 任务
     * @param msg 消息
     */
	void onTaskResult(BankImportStateTask task, BankImportStateConfig msg);

}
