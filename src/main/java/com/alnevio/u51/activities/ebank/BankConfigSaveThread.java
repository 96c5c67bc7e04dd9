/*
 * Removes one bank account configuration on a background thread, first from the local store, then
 * on the server. The local delete runs once and unconditionally. The server delete is tried up to
 * three times and stops at the first response with code 0; if all three fail, nothing reports it.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Context;

import com.alnevio.u51.api.bankcmd.BillAccountApi;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;

@SuppressWarnings("unchecked")
final class BankConfigSaveThread extends Thread {
	final UserBankImportFragment fragment;
	private String userId;
	private String loginToken;
	private Context appContext;
	private BankAccountConfig config;

	public BankConfigSaveThread(UserBankImportFragment fragment1, Context context, String s, String s1, BankAccountConfig bankaccountconfig) {
		super();
        fragment = fragment1;
		
		appContext = context.getApplicationContext();
		userId = s;
		loginToken = s1;
		config = bankaccountconfig;
	}

	public final void run(){
		int i;
		super.run();
		// A null config makes the thread exit without touching either store.
		if(config == null)
			return;
		BankAccountConfigStore.deleteByLoginKey(appContext, userId, config.getLineId(), config.getCardType(), config.getAddCount(), config.getBankToken());
		for(i = 0; i < 3; i++)
		{
			// Numeric config fields are sent as decimal strings, and the device id is read from
			// the fragment at call time.
			ApiResponse apiresponse = BillAccountApi.deleteAccount(userId, loginToken, (new StringBuilder()).append(config.getBankId()).toString(), fragment.deviceId, (new StringBuilder()).append(config.getLineId()).toString(), (new StringBuilder()).append(config.getVerifyState()).toString(), (new StringBuilder()).append(config.getCardType()).toString(), (new StringBuilder()).append(config.getAddCount()).toString(), config.getBankToken());

			if(apiresponse != null && apiresponse.getCode() == 0)
				break;
		}
	}
}
