/*
 * Completes entry to the main page after an account request. On error it removes the account with
 * the stored id through the helper. On success it reports Enter_Main_Page and requests leave
 * options through ListResultHandler. Either way, if WebManager holds no balances it resets the
 * user and opens AddAccountActivity; it then hides the loading overlay, shows the list and
 * refreshes it.
 */
package com.jaldatec.housingfund.activity;

import android.content.Intent;
import android.view.View;

import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.UiEvent;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.AppCallback;
import com.jaldatec.housingfund.bridge.GatewayApi;
import com.jaldatec.housingfund.overlay.LoadingHelper;

final class MainEnterCallback extends AppCallback
{
	final GjjMainActivity activity;
	private final String accountId;

	MainEnterCallback(GjjMainActivity activity, String accountId)
	{
		this.activity = activity;
		this.accountId = accountId;
	}

	@Override
	public final void onResponse(String result, Object data)
	{
		if (result != null)
		{
			WebManager.getInstance().getHelper(AppState.context).removeAccount(this.accountId);
		}
		else
		{
			GatewayApi.hitEvent(Integer.valueOf(UiEvent.Enter_Main_Page.ordinal()));
			GatewayApi.getLeaveOptions(new ListResultHandler(this));
		}
		if (WebManager.getInstance().balances.isEmpty())
		{
			WebManager.getInstance().initUser();
			Intent intent = new Intent(this.activity, AddAccountActivity.class);
			this.activity.startActivity(intent);
		}
		LoadingHelper.hide(this.activity);
		this.activity.listView.setVisibility(View.VISIBLE);
		this.activity.refreshAccountList();
	}
}
