/*
 * Picking a card type from the list both highlights it in the fragment and ends the screen at
 * once, returning the tapped entry from types under card_classic.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alnevio.u51.activities.safebox.BankInfo;

final class CardTypeItemClickListener
	implements AdapterView.OnItemClickListener
{

	final SafeboxCardTypeFragment fragment;

	CardTypeItemClickListener(SafeboxCardTypeFragment safeboxcardtypefragment)
	{
		super();
		fragment = safeboxcardtypefragment;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
		long l)
	{
		// Skipped entirely when the fragment is detached, since building the result needs its
		// activity.
		if (fragment.getActivity() != null)
		{
			fragment.selectItem(i);
			// The index is stored as well, so selectedIndex and selectedType stay consistent with
			// what the confirm button reads.
			fragment.selectedIndex = i;
			fragment.selectedType = (BankInfo) fragment.types
				.get(fragment.selectedIndex);
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("card_classic", fragment.selectedType);
			intent.putExtras(bundle);
			fragment.getActivity().setResult(Activity.RESULT_OK, intent);
			fragment.getActivity().finish();
		}
	}
}
