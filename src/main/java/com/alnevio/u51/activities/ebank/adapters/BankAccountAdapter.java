/*
 * Feeds a popup list with bank account entries: one row per BankAccountConfig, showing its bank
 * token and a delete icon. The caller installs one delete listener and then supplies the list
 * through setAccounts. Every row's icon shares that listener and carries its own config as a tag,
 * so the listener can read the tag to tell which account was tapped. An empty or null list closes
 * the popup instead of refreshing it.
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
import com.alnevio.u51.data.model.ebank.BankAccountConfig;
import com.alnevio.u51.widget.popupmenu.ZdListPopupWindow;

import java.util.List;

/**
 * 删除银行账户Adapter
 * 
 */
public final class BankAccountAdapter extends BaseAdapter {
	/**
	 * Used only to close the popup when setAccounts receives no accounts. It may be null, in which
	 * case nothing is closed.
	 */
	private ZdListPopupWindow	popupWindow;

	// 删除点击事件监听
	private View.OnClickListener	deleteListener;

	// 弹窗显示的账户列表
	private List				accounts;

	private LayoutInflater	inflater;

	/**
	 * 
	 * @param context
	 * @param popupWindow
	 *            当无账户时，关闭弹出菜单窗口
	 */
	public BankAccountAdapter(Context context, ZdListPopupWindow popupWindow) {
		super();
		this.popupWindow = popupWindow;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void setDeleteListener(View.OnClickListener onClickListener) {
		deleteListener = onClickListener;
	}

	/**
	 * 设置账户列表数据，并刷新View；
	 * 
	 * @param bankAccountConfigs
	 *            账户列表数据
	 */
	public final void setAccounts(List bankAccountConfigs) {
		// A null or empty list leaves the previously set list in place without a refresh. The
		// popup is dismissed only if it is showing.
		if ((bankAccountConfigs != null) && (bankAccountConfigs.size() > 0)) {
			accounts = bankAccountConfigs;
			// 刷新账户列表
			this.notifyDataSetChanged();
		}
		// 账户列表为空时，关闭弹出菜单
		else if ((popupWindow != null) && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	@Override
	public final int getCount() {
		// Zero until a non-empty list has been set, so the popup shows no rows before then.
		return accounts == null ? 0 : accounts.size();
	}

	@Override
	public final Object getItem(int position) {
		return accounts.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View v = convertView;
		if (v == null) {
			v = inflater.inflate(R.layout.list_item_user_bank_account, null);
		}

		TextView contentTextView = (TextView) v.findViewById(
				R.id.TextView_Pop_Menu_Content);

		ImageView imageView = (ImageView) v.findViewById(
				R.id.ImageView_Delete);

		// Applied on each bind, so a recycled row picks up the current listener.
		if (deleteListener != null) {
			imageView.setOnClickListener(deleteListener);
		}

		BankAccountConfig bankAccountConfig = (BankAccountConfig) getItem(
				position);

		if (bankAccountConfig != null) {

			// The tags let the shared delete listener find this row's account. A recycled row is
			// re-tagged here on every bind.
			v.setTag(bankAccountConfig);
			imageView.setTag(bankAccountConfig);

			contentTextView.setText(bankAccountConfig.getBankToken());
		}

		return v;
	}
}
