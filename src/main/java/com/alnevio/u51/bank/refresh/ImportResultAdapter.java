/*
 * On an import result, broadcasts the message on channel 2 with is_success set, then copies the
 * result into a single EngineConfig. That config goes in a one-element list, which
 * SaveConfigsRunnable saves on a new thread.
 */
package com.alnevio.u51.bank.refresh;

import android.os.Bundle;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.model.ebank.BankImportIconNum;
import com.alnevio.u51.data.model.ebank.BankImportStateConfig;
import com.alnevio.u51.data.model.ebank.EngineConfig;

import java.util.ArrayList;
import java.util.List;

final class ImportResultAdapter implements ImportResultListener {
	final EbankTaskManager task;

	ImportResultAdapter(EbankTaskManager task) {
		this.task = task;
	}

	@Override
	public final void onImportResult(BankImportStateConfig result, String msg) {
		EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
		Bundle b = new Bundle();
		// The success flag is set even when result is null, and the broadcast happens before the
		// null check.
		b.putInt("is_success", 1);
		dispatcher.notifyStringListeners(2, msg, b);

		if (result != null) {
			List<EngineConfig> configList = new ArrayList<EngineConfig>();

			// Login key goes into the card number, login model into model, login type into type
			// and the state message into msg.
			EngineConfig config = new EngineConfig();
			config.setAccountId(result.getAccountId());
			config.setBankId(result.getBankId());
			config.setBankToken(result.getBankToken());
			config.setCardNum(result.getLoginKey());
			config.setCmdId(result.getCmdId());
			config.setComplete(result.getComplete());
			config.setModel(result.getLoginModel());
			config.setMsg(result.getStateMsg());
			config.setResult(result.getResult());
			config.setTrueName(result.getTrueName());
			config.setType(result.getLoginType());
			config.setResultList(result.getResultList());

			List<BankImportIconNum> iconNums = result.getIconNums();
			// Sums per-entry counts; two entries with adds 2 and 3 give add 5. With no entries the
			// three counts are left unset.
			if (iconNums != null && iconNums.size() > 0) {
				int addTotal = 0;
				int delTotal = 0;
				int modifyTotal = 0;
				for (BankImportIconNum num : iconNums) {
					addTotal += num.getAddCount();
					delTotal += num.getDelCount();
					modifyTotal += num.getModifyCount();
				}
				config.setAdd(addTotal);
				config.setDelete(delTotal);
				config.setModify(modifyTotal);
			}
			// Saving runs on a new thread, not the caller's.
			configList.add(config);
			// 在后台线程保存配置
			new Thread(new SaveConfigsRunnable(task, task.appContext, configList)).start();
		}
	}

}
