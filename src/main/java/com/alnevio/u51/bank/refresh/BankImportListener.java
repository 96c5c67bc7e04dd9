/*
 * Callbacks through which BankImportTask reports each poll result: status codes, failure, progress
 * text, plain messages and success; all but onMessage also receive the task.
 */
package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.data.model.ebank.BankImportStateConfig;

public interface BankImportListener {

	void onStatusCode(BankImportTask task,
			BankImportStateConfig stateConfig, int code);

	void onFailed(BankImportTask task, BankImportStateConfig stateConfig, String value);

	void onProgress(BankImportTask task, String string);

	void onMessage(String string);

	void onSuccess(BankImportTask task, BankImportStateConfig stateConfig, String value);

}
