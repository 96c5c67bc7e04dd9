/*
 * Returns the bank picked from a list to the calling activity. On a row tap it asks the fragment
 * to select that position. It then packs the fragment's bank name, bank id and, when set, its
 * selected bank object into the result with RESULT_OK, and closes the activity.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class BankItemClickListener
	implements AdapterView.OnItemClickListener
{

	final SafeboxBankAutoFragment fragment;

	BankItemClickListener(SafeboxBankAutoFragment safeboxbankautofragment)
	{
		super();
		fragment = safeboxbankautofragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
		long l)
	{
		// Called before the extras are built, so the fields read below are read after the fragment
		// has handled position i.
		fragment.selectBank(i);
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("card_bank", fragment.bankName);
		bundle.putInt("bank_id", fragment.bankId);
		// The serialized bank entry is optional, so callers must accept a result that carries only
		// the name and the id.
		if (fragment.selectedBank != null)
		{
			bundle.putSerializable("bankInfo", fragment.selectedBank);
		}
		intent.putExtras(bundle);
		fragment.getActivity().setResult(Activity.RESULT_OK, intent);
		fragment.getActivity().finish();
	}
}
