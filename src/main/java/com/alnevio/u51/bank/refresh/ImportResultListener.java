package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.data.model.ebank.BankImportStateConfig;

/**
 * 网银侦码完成监听器
 */
public interface ImportResultListener {

	/**
	 * 网银侦码结果回调
	 *
	 * @param result 侦码结果
	 * @param message 消息
	 */
	void onImportResult(BankImportStateConfig result, String message);

}
