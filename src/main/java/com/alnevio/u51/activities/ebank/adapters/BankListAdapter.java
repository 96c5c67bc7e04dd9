/*
 * Supplies NetBankInfo rows, each showing a bank name and the icon BankIconMapper picks for its
 * bank id. setBanks sorts the given list in place by bank index using BankOrderComparator and
 * keeps a reference to that list. getView also tags each row with its NetBankInfo, so click
 * handlers can read the bank back from the view.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.model.ebank.NetBankInfo;

import java.util.Collections;
import java.util.List;

/**
 * 网银银行列表适配器
 * 
 */
public final class BankListAdapter extends BaseAdapter {

	private List banks; // 当前显示的银行列表
	private Context context; // 上下文环境

	public BankListAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置适配器显示的银行列表
	 * 
	 * @param banks 银行对象列表
	 */
	public void setBanks(List banks) {
		// The old list is dropped without being modified; with a null or empty argument the field
		// stays null, so getCount returns 0.
		if (this.banks != null) {
			this.banks = null;
		}
		// Sorting works on the caller's own list, so the caller sees the new order as well.
		if (banks != null && banks.size() > 0) {
			// 根据银行排序字段进行排序
			Collections.sort(banks, new BankOrderComparator());
			this.banks = banks;
		}
	}

	@Override
	public int getCount() {
		return this.banks == null ? 0 : this.banks.size();
	}

	@Override
	public Object getItem(int id) {
		// Returns null while no list is set.
		return this.banks == null ? null : (NetBankInfo) this.banks.get(id);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int idx, View view, ViewGroup group) {
		BankListViewHolder holder;
		if (view == null) {
			holder = new BankListViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.list_item_bank_list, null);
			holder.nameView = (TextView) view.findViewById(R.id.TextView_BankList_BankName);
			holder.iconView = (ImageView) view.findViewById(R.id.ImageView_BankList_BankIcon);
			view.setTag(holder);
		}
		holder = (BankListViewHolder) view.getTag();
		NetBankInfo bank = (NetBankInfo) this.banks.get(idx);
		if (bank != null) {
			// Stored under the icon view id as a keyed tag, separate from the unkeyed holder tag,
			// so both can live on the same row.
			view.setTag(R.id.ImageView_BankList_BankIcon, bank);
			holder.nameView.setText(bank.getBankName());
			// The icon is set as the background, not as the image, of the icon view.
			holder.iconView.setBackgroundResource(BankIconMapper.getBankIcon(bank.getBankId()));
		}
		return view;
	}
}
