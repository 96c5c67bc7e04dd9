package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.data.model.ebank.BankImportStateConfig;

/**
 * 网银侦码进度监听器
 */
public interface ImportProgressListener {

	/**
	 * 网银侦码过程，返回的侦码进度
	 *
	 * @param result 侦码结果
	 * @param progress 进度
	 */
	void onImportProgress(BankImportStateConfig result, int progress);

}
