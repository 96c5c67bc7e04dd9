/*
 * Backs a single-choice list of error reasons read from the error_report_arr_cash string array. A
 * parallel boolean array tracks which row is checked, and selectedIndex remembers that row; the
 * first reason starts out selected. The adapter is also its own item-click listener, so a tap
 * updates both and calls notifyDataSetChanged. getView then redraws every checkbox from the array,
 * and getSelectedReason returns the chosen reason text.
 */
package com.alnevio.u51.activities.ebankservice;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.widget.CheckableImageView;

/**
 * 错误报告原因适配器
 * 
 */
public final class ErrorReasonAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {
	final ErrorReportFragment fragment;

	private String[] reasons;
	private boolean[] checked;
	
	/** 当前选择的索引值 **/
	private int selectedIndex = 0;
	
	public ErrorReasonAdapter(ErrorReportFragment fragment) {
		this.fragment = fragment;
		reasons = this.fragment.getResources().getStringArray(
				R.array.error_report_arr_cash);
		// checked has one slot per reason and is set all false before index 0 is marked, so one
		// entry ends up true.
		checked = new boolean[reasons == null ? 0 : reasons.length];
		for (int i = 0; i < checked.length; i++) {
			checked[i] = false;
		}
		checked[0] = true;
		selectedIndex = 0;
	}
	
	public final String getSelectedReason() {
		return reasons[selectedIndex];
	}

	@Override
	public final int getCount() {
		return reasons == null ? 0 : reasons.length;
	}

	@Override
	public final Object getItem(int position) {
		return reasons == null ? null : reasons[position];
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		ErrorReasonViewHolder holder;
		if (convertView == null) {
			holder = new ErrorReasonViewHolder(this);
			convertView = fragment
					.getActivity()
					.getLayoutInflater()
					.inflate(R.layout.list_item_correction_error, null);
			holder.reasonText = (TextView) convertView.findViewById(R.id.text);
			holder.checkBox = (CheckableImageView) convertView
					.findViewById(R.id.checkable);
			convertView.setTag(holder);
		} else {
			holder = (ErrorReasonViewHolder) convertView.getTag();
		}
		if (null != reasons) {
			holder.reasonText.setText(reasons[position]);
		}
		// The checkbox state is set on every bind, so a recycled row never keeps the check of the
		// row it last showed.
		holder.checkBox.setChecked(checked[position]);
		return convertView;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// A position beyond the reasons is ignored and leaves the selection unchanged.
		if (position >= checked.length) {
			return;
		}
		// Clearing every flag before setting one keeps the choice exclusive. For example, tapping
		// row 2 after row 0 leaves only checked[2] true and sets selectedIndex to 2.
		for (int i = 0; i < checked.length; i++) {
			checked[i] = false;
		}
		checked[position] = true;
		selectedIndex = position;
		this.notifyDataSetChanged();
	}
}
