/*
 * Confirms the card number typed in the fragment. An empty field shows a short toast. Otherwise
 * the trimmed text is stored as cardNo and, when it is at least four characters long, a
 * CardBinLookupTask is started with it.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alnevio.u51.R;

final class CardNumConfirmListener
	implements android.view.View.OnClickListener
{

	final SafeboxCardNumFragment fragment;

	CardNumConfirmListener(SafeboxCardNumFragment safeboxcardnumfragment)
	{
		super();
		fragment = safeboxcardnumfragment;
	}

	@Override
	public final void onClick(View view)
	{
		if (fragment.getActivity() != null)
		{
			if (!TextUtils.isEmpty(fragment.numberInput.getText()))
			{
				fragment.cardNo = fragment.numberInput.getText().toString()
					.trim();
				// Trimmed numbers under four characters are dropped silently, with no message and
				// no lookup.
				if (fragment.cardNo.length() >= 4)
				{
					(new CardBinLookupTask(fragment))
						.execute(new String[]
							{
								fragment.cardNo
							});
				}
			}
			else
			{
				Toast
					.makeText(fragment.getActivity(), fragment
						.getString(R.string.safebox_cardnum_null), 0).show();
			}
		}
	}
}
