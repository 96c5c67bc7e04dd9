/*
 * Shows refresh-management rows, each a BankRefreshMgrConfig with a bank icon, the bank title from
 * the shared item map, the holder name, the login key and a batch toggle image. The adapter itself
 * is the click listener of every toggle and forwards the clicked view to the
 * RefreshButtonListener, which can read the row's config from the view's tag. The toggle image
 * only reflects getIsBatch at bind time, so the config has to change and the row be rebound for
 * the image to flip.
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
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.ebank.BankRefreshMgrConfig;

import java.util.List;
import java.util.Map;

/**
 * 设置里的刷新账户管理适配器
 * 
 */
public final class RefreshBankAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;
	private LayoutInflater inflater;
	private List items; // 显示的账号列表(BankRefreshMgrConfig)
	private RefreshButtonListener listener;
	private Map bankMap;
	
	public RefreshBankAdapter(Context context) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);

		this.bankMap = AppDataHolder.getInstance().getItemMap();
	}

	/**
	 * Callers must pass a position below getCount and have items set; getItem and getView rely on
	 * this.
	 */
	private BankRefreshMgrConfig getAccountAt(int idx) {
		return (BankRefreshMgrConfig) this.items.get(idx);
	}

	/**
	 * 设置批量导入按钮的监听器
	 * 
	 * @param listener
	 */
	public void setListener(RefreshButtonListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置列表显示项
	 * 
	 * @param accounts
	 */
	public void setItems(List accounts) {
		// 先清空之前保存的数据
		if (this.items != null && this.items != accounts) {
			this.items.clear();
		}
		this.items = accounts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int idx) {
		return getAccountAt(idx);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int idx, View view, ViewGroup group) {
		RefreshBankViewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.list_item_refresh_bank_mgr, null);
			holder = new RefreshBankViewHolder(this);
			holder.trueNameView = (TextView) view.findViewById(R.id.TextView_True_Name);
			holder.cardNumView = (TextView) view.findViewById(R.id.TextView_Card_Num);
			holder.bankNameView = (TextView) view.findViewById(R.id.TextView_Bank_Name);
			holder.bankIconView = (ImageView) view.findViewById(R.id.ImageView_Bank_Icon);
			holder.batchButton = (ImageView) view.findViewById(R.id.ImageView_Batch_Button);
			view.setTag(holder);
		}
		holder = (RefreshBankViewHolder) view.getTag();
		BankRefreshMgrConfig bank = getAccountAt(idx);
		if (bank != null) {
			// USE AppDataHolder
			if (this.bankMap != null) {
				// With no map the title view is left as it was, so a recycled row keeps the title
				// it showed before.
				AccountRecord accSet = (AccountRecord) bankMap.get(bank.getBankId());
				holder.bankNameView.setText(accSet.getTitle());	
			}
			holder.trueNameView.setText(bank.getTrueName());
			holder.cardNumView.setText(bank.getLoginKey());
			holder.bankIconView.setImageResource(BankIconMapper.getBankIcon(bank
					.getBankId()));
			// The tag is replaced on each bind, so the listener sees the config of the row
			// currently shown.
			holder.batchButton.setOnClickListener(this);
			holder.batchButton.setTag(bank);
			// 1 shows the on image; any other value shows the off image.
			if (bank.getIsBatch() == 1) {
				holder.batchButton.setImageResource(R.drawable.bank_refresh_on);
			} else {
				holder.batchButton.setImageResource(R.drawable.bank_refresh_off);
			}
		}
		return view;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, taps on the toggle do nothing.
		if (this.listener != null) {
			this.listener.onRefreshClick(v);
		}
	}
}
