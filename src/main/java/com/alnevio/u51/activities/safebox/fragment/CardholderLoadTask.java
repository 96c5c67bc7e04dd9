/*
 * Loads saved cardholder names off the main thread through BankCardDao. When any exist, it
 * attaches them as dropdown suggestions to the fragment's holder input.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BankCardDao;

import java.util.List;

final class CardholderLoadTask extends BackgroundTask
{

	final SafeboxCardholderFragment fragment;
	Context context;

	public CardholderLoadTask(
		SafeboxCardholderFragment safeboxcardholderfragment, Context context1)
	{
		super();
		fragment = safeboxcardholderfragment;
		// Keeps only the application context for the background query; it outlives the fragment's
		// activity.
		context = context1.getApplicationContext();
	}

	@Override
	protected final Object doInBackground(Object aobj[])
	{
		return BankCardDao.getCardHolderNames(context);
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		List list = (List) obj;
		// A null or empty result leaves the input without an adapter. A detached fragment is
		// skipped because the adapter needs its activity.
		if (list != null && list.size() > 0 && fragment.getActivity() != null)
		{
			ArrayAdapter arrayadapter = new ArrayAdapter(
				fragment.getActivity(), android.R.layout.simple_dropdown_item_1line, list);
			fragment.holderInput.setAdapter(arrayadapter);
		}
	}
}
