/*
 * Settings action on the account-flow page. After logging the tap and checking for a current user,
 * it reads the online config param ebank_import through MobclickAgent: for "0" it stores the
 * current user key in KeyValueStore and starts UserBankImportActivity with the user id and token.
 * Otherwise it opens AddUserAccountFragment when the fragment has no bank id, or
 * AddUserDataCommonFragment with a bundle describing the bank and a UserSetConfig filled from the
 * fragment's debit, credit or Alipay account.
 */
package com.alnevio.u51.activities.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.ebank.AddUserAccountFragment;
import com.alnevio.u51.activities.ebank.AddUserDataCommonFragment;
import com.alnevio.u51.activities.ebank.UserBankImportActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.util.OperatorPrecedence;
import com.torrizo.banka.data.KeyValueStore;
import com.umeng.analytics.MobclickAgent;

import java.util.Map;

final class ImportSettingClickListener implements View.OnClickListener {

	final AccountFlowFragment param;

	ImportSettingClickListener(AccountFlowFragment af) {
		param = af;
	}

	public final void onClick(View v) {
		EventTracker.trackEvent(param.getActivity(), "acc_detail_setting");
		UserInfo userInfo = AccountFlowFragment.getCurrentUser();
		// Without a current user nothing happens, not even navigation.
		if (userInfo == null) {
			return;
		}
		// A null activity, or any value other than "0" (a missing param included), falls through
		// to the in-app fragments.
		if (param.getActivity() != null
				&& "0".equals(MobclickAgent.getConfigParams(param.getActivity(),
						"ebank_import"))) {
			KeyValueStore.save(param.getActivity(),
					"CurrentUserInfo",
					UserInfoDao.getCurrentUserKey(param.getActivity()));
			Intent intent = new Intent();
			intent.setClass(param.getActivity(), UserBankImportActivity.class);
			intent.putExtra("user_id", userInfo.getUserId());
			intent.putExtra("token", userInfo.getToken());
			param.getActivity().startActivity(intent);
		} else {
			// A bankId of 0 means no bank is chosen, so the generic add-account screen opens.
			if (param.bankId == 0) {
				AddUserAccountFragment addUserAccountFragment = new AddUserAccountFragment();
				param.addFragment(addUserAccountFragment, "P012", "P012");
			} else {
				AddUserDataCommonFragment addUserInfoFragment = new AddUserDataCommonFragment();
				Bundle bundle = new Bundle();
	            bundle.putInt("bank_id", param.bankId);
	            // page_code comes from OperatorPrecedence.getPrecedence for this bank id;
	            // from_type is always 2000.
	            bundle.putInt("page_code", OperatorPrecedence.getPrecedence(param.bankId));
	            bundle.putInt("from_type", 2000);
	            String nameString = null;
	            Map<Integer, AccountRecord> map = AppDataHolder.getInstance().getItemMap();
	            // bank_name ends up null when the item map is missing, and empty when the bank id
	            // has no record.
	            if (map != null) {
	                AccountRecord account = map.get(param.bankId);
	                nameString = account != null ? account.getTitle() : "";
	            }
	            bundle.putString("bank_name", nameString);
	            
	            UserSetConfig config = new UserSetConfig();
	            config.setLoginType(param.collapsedGroup);
	            config.setRefreshInterval(param.flowCount);
	            String log = "current login type " + param.collapsedGroup;
	            // Checked in the order debit, credit, Alipay; only the first non-null account
	            // fills the config, and its AccountType id is stored through setRetryCount. With
	            // none set, only login type and refresh interval are filled.
	            if (param.debtCardAccount != null) {
	                config.setToken(param.debtCardAccount.getToken());
	                config.setAccountName(param.debtCardAccount.getAccountName());	                
	                config.setRetryCount(AccountType.DEBIT.getId());
	                config.setLastSyncTime(param.debtCardAccount.getLastSyncTime());
	            } else if (param.creditCardAccount != null) {
	                CreditCardDetail detail = param.creditCardAccount.getCardDetail();
	                // For a credit card the token field gets the card detail's issuer, or empty
	                // text when there is no detail.
	                config.setToken(detail != null ? detail.getIssuer() : "");
	                config.setLastSyncTime(param.creditCardAccount.getLastSyncTime());
	                config.setRetryCount(AccountType.CREDIT.getId());
	                config.setAccountName(param.creditCardAccount.getAccountName());	                
	            } else if (param.alipayAccount != null) {
	                config.setToken(param.alipayAccount.getToken());
	                config.setAccountName(param.alipayAccount.getAccountName());	                
	                config.setRetryCount(AccountType.ALIPAY.getId());
	                config.setLastSyncTime(param.alipayAccount.getLastSyncTime());
	            } 
	            bundle.putParcelable("user_set_config", config);
	            
				addUserInfoFragment.setArguments(bundle);
				param.addFragment(addUserInfoFragment, "add_user_data_common", "add_user_data_common");
			}
		}
	}
}
