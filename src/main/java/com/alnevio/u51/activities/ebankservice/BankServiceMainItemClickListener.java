/*
 * Opens a bank's detail screen when a list row is tapped. It looks up the AccountRecord through
 * the fragment's adapter, passes its id and title as the bank_id and bank_name arguments of a new
 * BankServiceFragment, and adds that fragment under the tag tag_bankservice.
 */
package com.alnevio.u51.activities.ebankservice;

import android.os.Bundle;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.AccountRecord;
import com.hjy.pinnedheaderlistview.widget.j;

/**
 * 银行列表单项监听器
 * 
 */
final class BankServiceMainItemClickListener extends j {
	final BankServiceMainFragment fragment;

	BankServiceMainItemClickListener(BankServiceMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void a(int firstVisibleItem) {
	}

	@Override
	public final void a(AdapterView adapterView, int section, int position) {
		// A tap does nothing before the adapter exists or on a position with no record.
		if (fragment.adapter == null)
			return;
		AccountRecord record = (AccountRecord) fragment.adapter.getItem(section,
				position);
		if (record == null)
			return;
		BankServiceFragment bankServiceSmsFragment = new BankServiceFragment();
		Bundle bundle = new Bundle();

		bundle.putInt("bank_id", record.getRecordId());
		bundle.putString("bank_name", record.getTitle());
		bankServiceSmsFragment.setArguments(bundle);
		fragment.addFragment(bankServiceSmsFragment,
				"tag_bankservice",
				"tag_bankservice");
	}
}
