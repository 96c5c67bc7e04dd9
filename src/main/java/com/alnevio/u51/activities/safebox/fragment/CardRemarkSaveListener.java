/*
 * Saves the remark screen. The trimmed input, if any, replaces the fragment's remark, and that
 * value is returned under card_remark with RESULT_OK before the activity closes.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

final class CardRemarkSaveListener
	implements android.view.View.OnClickListener
{

	final SafeboxCardRemarkFragment fragment;

	CardRemarkSaveListener(SafeboxCardRemarkFragment safeboxcardremarkfragment)
	{
		super();
		fragment = safeboxcardremarkfragment;
	}

	@Override
	public final void onClick(View view)
	{
		if (fragment.getActivity() != null)
		{
			// With an empty field the fragment's earlier remark is left as it is and returned
			// unchanged, so clearing the box does not clear the remark.
			if (!TextUtils.isEmpty(fragment.remarkInput.getText()))
			{
				fragment.remark = fragment.remarkInput.getText().toString()
					.trim();
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("card_remark", fragment.remark);
			intent.putExtras(bundle);
			fragment.getActivity().setResult(Activity.RESULT_OK, intent);
			fragment.getActivity().finish();
		}
	}
}
