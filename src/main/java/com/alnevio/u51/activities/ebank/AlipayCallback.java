/*
 * Receives bundle events and, only for event code 26 with a non-null bundle, stores the Alipay
 * bank token and cookie on the owning fragment, then starts the import with them.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;

import com.alnevio.u51.core.BundleListener;

final class AlipayCallback
	implements BundleListener
{
	final UserBankImportFragmentNew owner;

	AlipayCallback(UserBankImportFragmentNew owner)
	{
		this.owner = owner;
	}

	@Override
	public final void onEvent(int what, Bundle bundle, Object payload)
	{
		if ((what == 26) && (bundle != null))
		{
			String cookie = bundle.getString("alipay_cookie");
			String bankToken = bundle.getString("alipay_bank_token");
			this.owner.importKey = bankToken;
			this.owner.requestId = cookie;
			UserBankImportFragmentNew.importWithRequestId(this.owner);
		}
	}
}
