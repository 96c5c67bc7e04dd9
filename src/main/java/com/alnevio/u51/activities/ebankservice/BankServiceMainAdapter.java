/*
 * Supplies a sectioned bank list. Up to two sections are stored in a SparseArray: key 0 holds
 * haveCardList and key 1 holds otherBankList. The section count, row count, row view, header view
 * and getItem methods all turn a visible section index into its key with keyAt, so an empty list
 * leaves no gap. setData rebuilds the sections and notifies observers. Each row view keeps its
 * child views in a BankServiceMainViewHolder stored as the view's tag.
 */
package com.alnevio.u51.activities.ebankservice;

import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.model.AccountRecord;
import com.hjy.pinnedheaderlistview.widget.b;

import java.util.List;

/**
 * 银行列表适配器
 * 
 */
final class BankServiceMainAdapter extends b {
	final BankServiceMainFragment fragment;

	private List haveCardList;
	private List otherBankList;
	private SparseArray sections;

	public BankServiceMainAdapter(BankServiceMainFragment fragment,
			List haveCardList, List otherBankList) {
		this.fragment = fragment;
		this.haveCardList = haveCardList;
		this.otherBankList = otherBankList;
		// A list is added only when it is non-null and non-empty, so the map holds 0, 1 or 2
		// entries.
		sections = new SparseArray();
		if (this.haveCardList != null && this.haveCardList.size() > 0) {
			sections.put(0, this.haveCardList);
		}
		if (this.otherBankList != null && this.otherBankList.size() > 0) {
			sections.put(1, this.otherBankList);
		}
	}

	/**
	 * Returns the number of non-empty sections, from 0 to 2.
	 */
	@Override
	public final int a() {
		int sectionCount = sections == null ? 0 : sections.size();
		return sectionCount;
	}

	@Override
	public final int a(int section) {
		int i;
		if (sections == null) {
			i = 0;
		} else {
			// A section index past the stored entries yields zero rows instead of throwing.
			if (section >= sections.size()) {
				i = 0;
			} else {
				// 获取列表的key值，在初始化方法中添加
				int key = sections.keyAt(section);
				List mList = (List) sections.get(key);
				i = mList == null ? 0 : mList.size();
			}
		}
		return i;
	}

	/**
	 * Reuses convertView when one is given; otherwise it inflates a row and stores its views in a
	 * holder as the tag, which the else branch reads back.
	 */
	@Override
	public final View a(int section, int position, View convertView) {
		BankServiceMainViewHolder holder;
		if (convertView == null) {
			convertView = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.list_item_banklist, null);
			holder = new BankServiceMainViewHolder(this);
			holder.bankIcon = (ImageView) convertView
					.findViewById(R.id.ImageView_BankList_BankIcon);
			holder.bankName = (TextView) convertView
					.findViewById(R.id.TextView_BankList_BankName);
			holder.dividerShort = (ImageView) convertView
					.findViewById(R.id.ImageView_Dividershort);
			holder.dividerLong = (ImageView) convertView
					.findViewById(R.id.ImageView_DividerLong);
			convertView.setTag(holder);
		} else {
			holder = (BankServiceMainViewHolder) convertView.getTag();
		}
		AccountRecord record = (AccountRecord) getItem(section, position);
		// A null record, as for a position out of range, leaves the recycled views unchanged.
		if (record != null) {
			holder.bankIcon.setBackgroundResource(BankIconMapper
					.getBankIcon(record.getRecordId()));
			holder.bankName.setText(record.getTitle());
			// Every row but the last in its section shows the short divider, and the last row
			// shows the long one. For example, with 3 rows, positions 0 and 1 get the short
			// divider and position 2 gets the long one.
			if (position < a(section) - 1) {
				holder.dividerShort.setVisibility(View.VISIBLE);
				holder.dividerLong.setVisibility(View.GONE);
			} else {
				holder.dividerShort.setVisibility(View.GONE);
				holder.dividerLong.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * The title is chosen by the section's key, not its index, so the otherbank title still
	 * appears when the first section is absent.
	 */
	@Override
	public final View a(int section, View convertView) {
		if (convertView == null) {
			convertView = fragment.getActivity().getLayoutInflater()
					.inflate(R.layout.list_item_comm_group_title, null);
		}
		TextView textView = (TextView) convertView
				.findViewById(R.id.TextView_Group_Title);
		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) textView
				.getLayoutParams();
		// Left alignment is set on every call, so recycled headers get it too.
		layoutParams.gravity = Gravity.LEFT;
		if (sections != null) {
			if (section < sections.size()) {
				// 设置每个section的标题
				int key = sections.keyAt(section);
				if (key == 0) {
					textView.setText(R.string.bankservice_havecard);
				} else if (key == 1) {
					textView.setText(R.string.bankservice_otherbank);
				}
			}
		}
		return convertView;
	}

	/**
	 * Returns null for a section or position out of range; the row builder and
	 * BankServiceMainItemClickListener check for that null.
	 */
	public final Object getItem(int section, int position) {
		Object record = null;
		if (sections == null) {
			record = null;
		} else {
			if (section < sections.size()) {
				// 获取列表的key值，在初始化方法中添加
				int key = sections.keyAt(section);
				List mList = (List) sections.get(key);
				if (mList == null) {
					record = null;
				} else {
					if (mList.size() > position) {
						record = mList.get(position);
					}
				}
			}
		}
		return record;
	}

	/**
	 * Rebuilds the section map from scratch under the same non-empty rule as the constructor, then
	 * notifies observers so the list redraws.
	 */
	public final void setData(List haveCardList, List otherBankList) {
		this.haveCardList = haveCardList;
		this.otherBankList = otherBankList;
		if (sections != null) {
			sections.clear();
		}
		sections = new SparseArray();
		if (this.haveCardList != null && this.haveCardList.size() > 0) {
			sections.put(0, this.haveCardList);
		}
		if (this.otherBankList != null && this.otherBankList.size() > 0) {
			sections.put(1, this.otherBankList);
		}
		this.notifyDataSetChanged();
	}
}
