/*
 * Orders bank records by ascending record id: the difference of the two ids decides, so ids 3 and
 * 7 give -4 and record 3 sorts first.
 */
package com.alnevio.u51.activities.handinput.credit;

import java.util.Comparator;

import com.alnevio.u51.data.model.AccountRecord;

final class BankComparator implements Comparator
{
	final SelectBankFragment fragment;
	
	BankComparator(SelectBankFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public final int compare(Object obj1, Object obj2)
	{
		AccountRecord record1 = (AccountRecord) obj1;
		AccountRecord record2 = (AccountRecord) obj2;
		
		int id1 = record1.getRecordId();
		int id2 = record2.getRecordId();
		
		return id1 - id2;
	}
}
