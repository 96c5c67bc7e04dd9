/*
 * Deletes one saved bank account off the UI thread. It first removes the local store row matched
 * by the config's line id, card type, add count and bank token, then asks the server to delete the
 * record. The given context is converted to the application context before use.
 */
package com.alnevio.u51.activities.ebank;

import android.content.Context;

import com.alnevio.u51.api.bankcmd.BillAccountApi;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;

final class BankAccountSaveThread extends Thread
{
	private BankAccountConfig config;
	private String accountType;
	private Context context;
	final UserBankImportFragmentNew owner;
	private String bankCode;

	public BankAccountSaveThread(UserBankImportFragmentNew paramUserBankImportFragmentNew, Context paramContext, String paramString1, String paramString2, BankAccountConfig paramBankAccountConfig)
	{
		super();
		this.owner = paramUserBankImportFragmentNew;
		this.context = paramContext.getApplicationContext();
		// These two strings are sent to deleteAccount as its first two arguments.
		// PopupAccountDeleteClickListener passes the user id and the token.
		this.bankCode = paramString1;
		this.accountType = paramString2;
		this.config = paramBankAccountConfig;
	}

	@Override
	public final void run()
	{
		super.run();
		// A null config makes the thread end without touching either store.
		if (this.config != null)
		{
			// The local row is removed before any server call, so it is gone even if every server
			// attempt fails.
			BankAccountConfigStore.deleteByLoginKey(this.context, this.bankCode, this.config.getLineId(), this.config.getCardType(), this.config.getAddCount(), this.config.getBankToken());
			// the server request is tried up to three times until it succeeds
			for (int i = 0; i < 3; i++)
			{
				ApiResponse localApiResponse = BillAccountApi.deleteAccount(this.bankCode, this.accountType, "" + this.config.getBankId(), this.owner.deviceId, "" + this.config.getLineId(), "" + this.config.getVerifyState(), "" + this.config.getCardType(), "" + this.config.getAddCount(), this.config.getBankToken());
				// A non-null response with code 0 counts as success and ends the thread; otherwise
				// the loop tries again, and after the third failure the thread ends silently.
				if ((localApiResponse != null) && (localApiResponse.getCode() == 0))
					return;
			}
		}
	}
}
