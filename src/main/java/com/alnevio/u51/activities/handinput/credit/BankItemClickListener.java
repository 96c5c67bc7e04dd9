/*
 * Item click handler for the bank list. It hands the tapped record's title and record id back to
 * the picker's target fragment through onActivityResult, using the picker's request code and
 * result code 0, and then pops the picker.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.data.model.AccountRecord;

final class BankItemClickListener implements AdapterView.OnItemClickListener
{
	final SelectBankFragment fragment;
	
	BankItemClickListener(SelectBankFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		AccountRecord record = (AccountRecord) parent.getItemAtPosition(position);
		if (record != null)
		{
			String name = record.getTitle();
			int bankId = record.getRecordId();
			
			Fragment targetFragment = this.fragment.getTargetFragment();
			int requestCode = this.fragment.getTargetRequestCode();
			// With no target fragment, nothing is sent and the picker stays open.
			if (targetFragment != null)
			{
				Intent data = new Intent();
				data.putExtra("bank_name", name);
				data.putExtra("bank_id", bankId);
				targetFragment.onActivityResult(requestCode, 0, data);
				
				// 回退Fragment Stack
				this.fragment.popFragment();
			}
		}
	}
}
