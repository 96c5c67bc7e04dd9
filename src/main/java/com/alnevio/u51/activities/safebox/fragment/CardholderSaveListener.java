/*
 * Saves the cardholder name. A non-empty input is trimmed, stored in the fragment and returned
 * under card_holder with RESULT_OK before the activity closes. An empty input shows a short toast
 * and keeps the screen open.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alnevio.u51.R;

final class CardholderSaveListener
	implements android.view.View.OnClickListener
{

	final SafeboxCardholderFragment fragment;

	CardholderSaveListener(SafeboxCardholderFragment safeboxcardholderfragment)
	{
		super();
		fragment = safeboxcardholderfragment;
	}

	@Override
	public final void onClick(View view)
	{
		if (fragment.getActivity() != null)
		{
			// Only an empty field is rejected; input made only of spaces passes and is returned as
			// an empty string after trimming.
			if (!TextUtils.isEmpty(fragment.holderInput.getText()))
			{
				fragment.holderName = fragment.holderInput.getText().toString()
					.trim();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("card_holder", fragment.holderName);
				intent.putExtras(bundle);
				fragment.getActivity().setResult(Activity.RESULT_OK, intent);
				fragment.getActivity().finish();
			}
			else
			{
				Toast.makeText(fragment.getActivity(),
					fragment.getString(R.string.safebox_cardholder_null), Toast.LENGTH_SHORT).show();
			}
		}
	}
}
