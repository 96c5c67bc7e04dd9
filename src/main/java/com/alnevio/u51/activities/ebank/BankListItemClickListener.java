/*
 * Opens the import screen for the bank row the user tapped. The row's NetBankInfo is stored as a
 * view tag under the bank icon id and supplies the bank id and name passed as fragment arguments.
 * The bank id is mapped to a product code, which is passed twice to addFragment.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.ProductCodeMapper;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.ebank.NetBankInfo;
import com.alnevio.u51.log.LogManager;

final class BankListItemClickListener
	implements AdapterView.OnItemClickListener
{
	final UserBankListFragment owner;

	BankListItemClickListener(UserBankListFragment paramUserBankListFragment)
	{
		this.owner = paramUserBankListFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		NetBankInfo localNetBankInfo = (NetBankInfo)paramView.getTag(R.id.ImageView_BankList_BankIcon);
		if (localNetBankInfo != null)
		{
			String infoText = " info " + localNetBankInfo.toString();
			UserInfo localUserInfo = UserBankListFragment.getCurrentUser();
			String actionCode = null;
			// Page codes P013, P015 and P019 map to action codes A0069, A0080 and A0081; any other
			// page leaves the action null, which is still logged.
			if ("P013".equals(this.owner.pageCode))
				actionCode = "A0069";
			else if ("P015".equals(this.owner.pageCode))
				actionCode = "A0080";
			else if ("P019".equals(this.owner.pageCode))
				actionCode = "A0081";
			String logText = "page = " + this.owner.pageCode + ", action = " + actionCode;
			// Logging is skipped when no user is signed in, but the fragment still opens.
			if (localUserInfo != null)
			{
				String userId = localUserInfo.getUserId();
				LogManager.getInstance().logEvent(userId, AppDataHolder.getInstance().getKeyword(), this.owner.pageCode, actionCode);
			}
			UserBankImportFragmentNew localUserBankImportFragmentNew = new UserBankImportFragmentNew();
			Bundle localBundle = new Bundle();
			localBundle.putInt("bank_id", localNetBankInfo.getBankId());
			localBundle.putString("bank_name", localNetBankInfo.getBankName());
			localUserBankImportFragmentNew.setArguments(localBundle);
			String productCode = ProductCodeMapper.getProductCode(localNetBankInfo.getBankId());
			String tagText = "tag = " + productCode;
			this.owner.addFragment(localUserBankImportFragmentNew, productCode, productCode);
		}
	}
}
