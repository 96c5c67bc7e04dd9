/*
 * List adapter that shows the shared bank records, each row with an icon chosen by record id and
 * the record's title. The constructor sorts the list it is given in place by record id, so the
 * caller's list object is reordered too. A null list gives an empty adapter.
 */
package com.alnevio.u51.activities.handinput.credit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.model.AccountRecord;

import java.util.Collections;
import java.util.List;

final class BankListAdapter extends BaseAdapter
{
	final SelectBankFragment fragment;
	private Context context;
	private List items;
	
	public BankListAdapter(SelectBankFragment fragment, Context context, List items)
	{
		this.fragment = fragment;
		
		this.context = context;
		this.items = items;
		
		// do sorting
		if (this.items != null)
		{
			Collections.sort(this.items, new BankComparator(fragment));
		}
	}
	
	@Override
	public final int getCount()
	{
		return this.items != null ? this.items.size() : 0;
	}
	
	@Override
	public final Object getItem(int index)
	{
		// A null list, or an index at or past the end, yields null; getView then leaves the
		// recycled row's icon and text as they were.
		return (this.items != null && index < this.items.size()) ? this.items.get(index) : null;
	}
	
	@Override
	public final long getItemId(int id)
	{
		return 0;
	}
	
	@Override
	public final View getView(int index, View contentView, ViewGroup parent)
	{
		// Rows are recycled: a new view is inflated only when none is passed in, so both the icon
		// and the name must be set on every call.
		if (contentView == null)
		{
			LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			contentView = inflater.inflate(R.layout.list_item_bank_list, null);
		}
		
		ImageView bankIcon = (ImageView) contentView.findViewById(R.id.ImageView_BankList_BankIcon);
		TextView bankName = (TextView) contentView.findViewById(R.id.TextView_BankList_BankName);
		
		AccountRecord record = (AccountRecord) getItem(index);
		if (record != null)
		{
			bankIcon.setBackgroundResource(BankIconMapper.getBankIcon(record.getRecordId()));
			bankName.setText(record.getTitle());
		}
		
		return contentView;
	}
}
