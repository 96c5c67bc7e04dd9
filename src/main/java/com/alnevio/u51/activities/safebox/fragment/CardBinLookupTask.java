/*
 * Maps a typed card number to a bank in the background and ends the card-number screen with the
 * outcome. The card's leading digits are matched against the CardBin column of T_Bank_Card, nine
 * digits first and then four. A hit sets bankId, which is then looked up among the app's cached
 * records to fill bankInfo. onPostExecute reads those fields on the main thread and returns the
 * card number, plus the bank id and record when one was found.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alnevio.u51.activities.safebox.comparator.ModelIdComparator;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

final class CardBinLookupTask extends AsyncTask
{

	/**
	 * Runs a LIKE prefix query and stores the BankID of the first matching row in bankId as a side
	 * effect. Returns false when no row matches or any exception occurs. The cursor and database
	 * are closed in finally on every path.
	 */
	private boolean queryBankId(String prefix)
	{
		SQLiteDatabase sqlitedatabase = null;
		Cursor cursor = null;
		try
		{
			sqlitedatabase = fragment.dbHelper.getReadableDatabase();
			cursor = sqlitedatabase.query("T_Bank_Card", null,
				"CardBin like ?", new String[]
					{
						prefix + "%"
					}, null, null, null);
			if (cursor != null && cursor.moveToFirst())
			{
				bankId = cursor.getInt(cursor.getColumnIndex("BankID"));
				return true;
			}
			return false;
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
			return false;
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
			if (sqlitedatabase != null)
			{
				sqlitedatabase.close();
			}
		}
	}

	@Override
	protected final Object doInBackground(Object params[])
	{
		String cardNumber = StringFormatUtil.nullToEmpty(((String[]) params)[0]);
		Integer result;
		// For 1234567890123456 the first pattern is 123456789%, and only on a miss does the lookup
		// fall back to 1234%.
		if (cardNumber.length() >= 9)
		{
			String longPrefix = cardNumber.substring(0, 9);
			found = queryBankId(longPrefix);
		}
		if (!found)
		{
			// Input shorter than four characters is used whole, although CardNumConfirmListener
			// only starts this task for four or more.
			String shortPrefix = cardNumber.length() < 4 ? cardNumber : cardNumber.substring(0, 4);
			found = queryBankId(shortPrefix);
		}
		if (found)
		{
			List candidates = new ArrayList();
			List records = AppDataHolder.getInstance().getItemList();
			if (records != null && records.size() > 0)
			{
				Iterator iterator = records.iterator();
				do
				{
					if (!iterator.hasNext())
					{
						break;
					}
					AccountRecord record = (AccountRecord) iterator
						.next();
					// Keeps records whose id is positive and not 58, then orders them with
					// ModelIdComparator.sort.
					if (record.getRecordId() > 0
						&& record.getRecordId() != 58)
					{
						candidates.add(record);
					}
				} while (true);
				if (candidates.size() > 0)
				{
					candidates = ModelIdComparator.sort(candidates);
				}
			}
			bankList = candidates;
			for (Iterator iterator = bankList.iterator(); iterator.hasNext();)
			{
				AccountRecord record = (AccountRecord) iterator
					.next();
				// There is no break, so if several records share the id, the last one is kept.
				if (bankId == record.getRecordId())
				{
					bankInfo = record;
				}
			}

			result = Integer.valueOf(bankId);
		}
		else
		{
			// -1 marks that no prefix matched. onPostExecute treats any value not above zero as
			// not found, which includes a BankID of 0.
			result = Integer.valueOf(-1);
		}
		return result;
	}

	@Override
	protected final void onPostExecute(Object result)
	{
		Integer resultBankId = (Integer) result;
		super.onPostExecute(resultBankId);
		if (resultBankId.intValue() > 0)
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("card_num", fragment.cardNo);
			bundle.putInt("bank_id", resultBankId.intValue());
			if (bankInfo != null)
			{
				bundle.putSerializable("bankInfo", bankInfo);
			}
			intent.putExtras(bundle);
			fragment.getActivity().setResult(Activity.RESULT_OK, intent);
			fragment.getActivity().finish();
		}
		else
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("card_num", fragment.cardNo);
			intent.putExtras(bundle);
			fragment.getActivity().setResult(Activity.RESULT_OK, intent);
			fragment.getActivity().finish();
		}
	}

	final SafeboxCardNumFragment fragment;
	boolean found;
	private List bankList;
	private AccountRecord bankInfo;
	private int bankId;
	private List cardList;

	CardBinLookupTask(SafeboxCardNumFragment safeboxcardnumfragment)
	{
		super();
		found = false;
		cardList = new ArrayList();
		bankInfo = null;
		fragment = safeboxcardnumfragment;
	}
}
