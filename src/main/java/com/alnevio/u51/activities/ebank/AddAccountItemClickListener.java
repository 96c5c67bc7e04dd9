/*
 * Routes a tap on a row of the fragment's add-account list to the matching import screen. The
 * fragment's adapter turns the row position into a type code. Codes 1 to 5 log an analytics event
 * with the current profile's user id and keyword, then open their screen. Code 6 opens its screen
 * with no event, and -1 or any other code does nothing.
 */
package com.alnevio.u51.activities.ebank;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;

final class AddAccountItemClickListener implements AdapterView.OnItemClickListener {
	final AddUserAccountFragment fragment;

	AddAccountItemClickListener(AddUserAccountFragment fragment1) {
		super();
        fragment = fragment1;
	}
	
	/**
	 * Does nothing while the fragment has no adapter. userId stays null when no profile is loaded,
	 * and logEvent is still called with that null id.
	 */
	public final void onItemClick(AdapterView parent, View view, int position, long id){
		if(fragment.adapter != null) {
			int accountType = fragment.adapter.getType(position);
			if(accountType == -1)
				return;
			String userId = null;
			AppDataHolder appDataHolder = AppDataHolder.getInstance();
			UserInfo user = appDataHolder.getProfile();
			switch(accountType) {
			case 1 :
				if(user != null) {
					userId = user.getUserId();
				}
				LogManager.getInstance().logEvent(userId, appDataHolder.getKeyword(), "P012", "A0066");
				AddUserAccountFragment.openEmailImport(fragment);
				break;
			case 2 :
				if(user != null) {
					userId = user.getUserId();
				}
				LogManager.getInstance().logEvent(userId, appDataHolder.getKeyword(), "P012", "A0064");
				AddUserAccountFragment.openEbankList(fragment);
				break;
			case 3 :
				if(user != null) {
					userId = user.getUserId();
				}
				LogManager.getInstance().logEvent(userId, appDataHolder.getKeyword(), "P012", "A0065");
				AddUserAccountFragment.openVirtualBankList(fragment);
				break;
			case 4 :
				if(user != null) {
					userId = user.getUserId();
				}
				LogManager.getInstance().logEvent(userId, appDataHolder.getKeyword(), "P012", "A0067");
				AddUserAccountFragment.openOtherBankList(fragment);
				break;
			case 5 :
				if(user != null) {
					userId = user.getUserId();
				}
				LogManager.getInstance().logEvent(userId, appDataHolder.getKeyword(), "P012", "A0068");
				AddUserAccountFragment.openBillNameInput(fragment);
				break;
			// Type 6 is the only case that opens its screen without logging an event first.
			case 6 :
				AddUserAccountFragment.openHousingFundAccount(fragment);
				break;
			default:break;
			}
		}
	}
}
