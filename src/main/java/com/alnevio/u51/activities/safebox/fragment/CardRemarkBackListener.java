/*
 * Back button of the remark screen. It finishes the host activity without setting a result of its
 * own, so nothing typed in the remark field is returned.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.view.View;

final class CardRemarkBackListener
	implements android.view.View.OnClickListener
{

	final SafeboxCardRemarkFragment fragment;

	CardRemarkBackListener(SafeboxCardRemarkFragment safeboxcardremarkfragment)
	{
		super();
		fragment = safeboxcardremarkfragment;
	}

	@Override
	public final void onClick(View view)
	{
		fragment.getActivity().finish();
	}
}
