/*
 * Confirm button of the card-type screen. It looks up the entry at the fragment's selectedIndex in
 * its types list, returns it as a serialized BankInfo under card_classic, and finishes the
 * activity.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.safebox.BankInfo;

final class CardTypeConfirmListener
	implements android.view.View.OnClickListener
{

	final SafeboxCardTypeFragment fragment;

	CardTypeConfirmListener(SafeboxCardTypeFragment safeboxcardtypefragment)
	{
		super();
		fragment = safeboxcardtypefragment;
	}

	@Override
	public final void onClick(View view)
	{
		// selectedIndex must be a valid index into types, or get throws.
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
