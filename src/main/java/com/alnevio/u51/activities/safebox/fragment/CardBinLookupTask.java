package com.alnevio.u51.activities.safebox.fragment;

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

/**
 * Finds the issuing bank from a card number's leading digits, then always closes the activity with
 * RESULT_OK.
 */
final class CardBinLookupTask extends AsyncTask
{

	/**
	 * Prefix search on CardBin. Stores the first matching row's BankID in bankId and returns true;
	 * no row or any query error returns false.
	 */
	private boolean queryBankId(String s)
	{
		SQLiteDatabase sqlitedatabase = null;
		Cursor cursor = null;
		try
		{
			sqlitedatabase = fragment.dbHelper.getReadableDatabase();
			cursor = sqlitedatabase.query("T_Bank_Card", null,
				"CardBin like ?", new String[]
					{
						s + "%"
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
	protected final Object doInBackground(Object aobj[])
	{
		String s = StringFormatUtil.nullToEmpty(((String[]) aobj)[0]);
		Integer integer;
		// The nine-digit prefix is tried first as the narrower match. Example: "6222021234567"
		// tries "622202123", then falls back to "6222".
		if (s.length() >= 9)
		{
			String s1 = s.substring(0, 9);
			found = queryBankId(s1);
		}
		if (!found)
		{
			// Reached directly for numbers under nine characters; shorter than four, the whole
			// string is used.
			String s3 = s.length() < 4 ? s : s.substring(0, 4);
			found = queryBankId(s3);
		}
		if (found)
		{
			List arraylist = new ArrayList();
			List list = AppDataHolder.getInstance().getItemList();
			if (list != null && list.size() > 0)
			{
				Iterator iterator = list.iterator();
				do
				{
					if (!iterator.hasNext())
					{
						break;
					}
					AccountRecord accountrecord1 = (AccountRecord) iterator
						.next();
					// Only records with a positive id other than 58 are kept as candidates.
					if (accountrecord1.getRecordId() > 0
						&& accountrecord1.getRecordId() != 58)
					{
						arraylist.add(accountrecord1);
					}
				} while (true);
				if (arraylist.size() > 0)
				{
					arraylist = ModelIdComparator.sort(arraylist);
				}
			}
			bankList = arraylist;
			// If several records share bankId, the last one in sorted order wins; with no match
			// bankInfo stays null.
			for (Iterator iterator1 = bankList.iterator(); iterator1.hasNext();)
			{
				AccountRecord accountrecord2 = (AccountRecord) iterator1
					.next();
				if (bankId == accountrecord2.getRecordId())
				{
					bankInfo = accountrecord2;
				}
			}

			integer = Integer.valueOf(bankId);
		}
		else
		{
			// -1 means no bank; onPostExecute treats any value of 0 or below the same way.
			integer = Integer.valueOf(-1);
		}
		return integer;
	}

	@Override
	protected final void onPostExecute(Object obj)
	{
		Integer integer = (Integer) obj;
		super.onPostExecute(integer);
		// Both branches return the card number; only a positive id adds bank_id and bankInfo.
		if (integer.intValue() > 0)
		{
			Intent intent1 = new Intent();
			Bundle bundle1 = new Bundle();
			bundle1.putString("card_num", fragment.cardNo);
			bundle1.putInt("bank_id", integer.intValue());
			if (bankInfo != null)
			{
				bundle1.putSerializable("bankInfo", bankInfo);
			}
			intent1.putExtras(bundle1);
			fragment.getActivity().setResult(-1, intent1);
			fragment.getActivity().finish();
		}
		else
		{
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putString("card_num", fragment.cardNo);
			intent.putExtras(bundle);
			fragment.getActivity().setResult(-1, intent);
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
