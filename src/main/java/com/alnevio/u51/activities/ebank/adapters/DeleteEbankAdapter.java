/*
 * Lists the user's saved bank login configurations for deletion. setConfig takes the account list
 * from a UserBankCustomConfig. getView labels each row with the bank title from the shared item
 * map plus the masked login name and token, and gives each delete button a DeleteClickListener for
 * its position. The deletion itself goes to the OnItemDeleteListener set through
 * setDeleteListener, which receives the position once the user confirms.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.data.model.ebank.UserBankCustomConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class DeleteEbankAdapter extends BaseAdapter {

	OnItemDeleteListener listener;
	Context context;
	private List items = new ArrayList();
	private Map bankMap;
	
	public DeleteEbankAdapter(Context context) {
		this.context = context;
		
		this.bankMap = AppDataHolder.getInstance().getItemMap();
	}

	public void clear() {
		if (this.items != null) {
			this.items.clear();
		}
		notifyDataSetChanged();
	}

	/**
	 * 指定删除的监听器
	 * 
	 * @param listener
	 */
	public void setDeleteListener(OnItemDeleteListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置用户的网银账号配置内容
	 * 
	 * @param config
	 *            用户网银账号配置
	 */
	public void setConfig(UserBankCustomConfig config) {
		if (this.items != null) {
			this.items.clear();
		}
		if (config != null) {
			// With a null config the old list stays in place, now emptied. This method does not
			// call notifyDataSetChanged, so the caller must refresh the list view.
			this.items = config.getAccounts();
		}
	}

	@Override
	public int getCount() {
		// The + 0 adds no rows; a null or empty list gives 0.
		return this.items != null && this.items.size() > 0 ? this.items
				.size() + 0 : 0;
	}

	@Override
	public Object getItem(int idx) {
		if (this.items != null && idx >= 0 && idx < this.items.size()) {
			return this.items.get(idx);
		}
		return null;
	}

	@Override
	public long getItemId(int idx) {
		return idx;
	}

	@Override
	public View getView(int idx, View view, ViewGroup group) {
		DeleteViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(R.layout.list_item_delete_ebank, null);
			holder = new DeleteViewHolder(this);
			holder.configView = (TextView) view.findViewById(R.id.TextView_Bank_Config);
			holder.deleteButton = (TextView) view.findViewById(R.id.TextView_Delete_Button);
			view.setTag(holder);
		}
		holder = (DeleteViewHolder) view.getTag();
		BankAccountConfig config = (BankAccountConfig) getItem(idx);
		if (config != null) {
			StringBuffer buffer = new StringBuffer();
			if (this.bankMap != null) {
				AccountRecord bank = null;
				if (bankMap != null) {
					// Rows whose line id is missing from the map show no bank title, only the
					// bracketed part.
					bank = (AccountRecord) bankMap.get(config.getLineId());
				}
				if (bank != null) {
					buffer.append(bank.getTitle());
				}
			}
			// The label takes the form title[masked name  masked token], with two spaces between
			// the two masked values.
			buffer.append("[")
					.append(StringFormatUtil.maskPhone(StringFormatUtil.nullToEmpty(config.getLoginName())) + "  ")
					.append(StringFormatUtil.maskPhone(config.getBankToken()) + "]");
			holder.configView.setText(buffer);
			// A new listener is set on every bind, so a recycled button always targets the
			// position it currently shows.
			holder.deleteButton.setOnClickListener(new DeleteClickListener(this,
					idx));
		}
		return view;
	}
}
