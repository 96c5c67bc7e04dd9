/*
 * Handles a tap on a row of the bound-accounts list. It reads the row's UserBindInfo and finds
 * that app name's index in AppConstants.accountTypes. A bound row then gets the fragment's unbind
 * options and an unbound row starts binding.
 */
package com.alnevio.u51.activities.setting.loginaccount;

import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.core.AppConstants;
import com.alnevio.u51.data.model.account.UserBindInfo;

import java.util.Arrays;

final class AccountItemClickListener implements AdapterView.OnItemClickListener {
	final MyPersonalAccountFragment fragment;
	AccountItemClickListener(MyPersonalAccountFragment frag) {
		this.fragment = frag;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {// 处理事件
		if (parent != null) {
			if (parent.getAdapter() != null) {
				UserBindInfo info = (UserBindInfo) (parent.getAdapter().getItem(position));
				if (info != null) {
					boolean isBinded = info.isBind();
					String type = info.getAppName();
					// binarySearch needs accountTypes sorted; a name not in the array gives a
					// negative index, which is passed on unchanged.
					int typeIndex = Arrays.binarySearch(AppConstants.accountTypes, type);
					if (isBinded) {// 解绑
						this.fragment.showBindOptionsDialog(typeIndex);
					} else {
						this.fragment.startBinding(typeIndex);
					}
				}
			}
		}
	}
	

}
