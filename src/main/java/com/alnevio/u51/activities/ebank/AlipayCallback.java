package com.alnevio.u51.activities.ebank;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;

final class AlipayCallback
	implements BundleListener
{
	final UserBankImportFragmentNew owner;

	AlipayCallback(UserBankImportFragmentNew paramUserBankImportFragmentNew)
	{
		this.owner = paramUserBankImportFragmentNew;
	}

	@Override
	public final void onEvent(int paramInt, Bundle paramBundle, Object paramObject)
	{
		// Only event 26 that carries a bundle is handled. Everything else is ignored.
		if ((paramInt == 26) && (paramBundle != null))
		{
			String str1 = paramBundle.getString("alipay_cookie");
			String str2 = paramBundle.getString("alipay_bank_token");
			// The bank token goes to importKey and the cookie goes to requestId.
			this.owner.importKey = str2;
			this.owner.requestId = str1;
			UserBankImportFragmentNew.importWithRequestId(this.owner);
		}
	}
}
