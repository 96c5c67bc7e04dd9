/*
 * Submits a changed cash sheet to the server off the main thread and keeps the local pay date in
 * step. doInBackground calls CashApi.modifyCash with the constructor's values. On code 0 it also
 * updates the pay_date column of the row whose _id equals the fragment's bill id, through the
 * content resolver. onPostExecute dismisses the spinner; on success it shows the new date, stores
 * it on the bill and refreshes the sheet, and failures become toasts.
 */
package com.alnevio.u51.activities.cash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.schema.ShoppingSheetNewContract;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.UiUtils;

final class SaveCashSheetTask extends BackgroundTask {
	Dialog progressDialog;
	final EditCashSheetFragment fragment;
	Context context;
	String cashId;
	String cashDate;
	private String accountId;
	private String payDate;
	private String amount;
	private String remark;
	private String type;
	private String categoryId;
	private String timestamp;
	private String accountName;
	private String categoryName;
	private String tags;


	
	/**
	 * Arguments go to the fields assigned below; for example, accountMills becomes timestamp and
	 * name becomes accountName.
	 */
	public SaveCashSheetTask(EditCashSheetFragment fragment,Context mContext, String cashId2, String cashDate2, String accountId,
			String payDate, String amount, String remark, String type,
			String categoryId, String accountMills, String name, String categoryName,
			String tags) {
		this.fragment = fragment;
		this.context = mContext;
		this.cashId = cashId2;
		this.cashDate = cashDate2;
		this.accountId = accountId;
		this.payDate = payDate;
		this.amount = amount;
		this.remark = remark;
		this.type = type;
		this.categoryId = categoryId;
		this.timestamp = accountMills;
		this.accountName = name;
		this.categoryName = categoryName;
		this.tags = tags;
	}



	@Override
	protected Object doInBackground(Object[] params) {
		ApiResponse response = CashApi.modifyCash(cashId, cashDate, accountId, payDate,
				amount, remark, type, categoryId, timestamp, accountName, categoryName, tags);
		// 更新成功后
		if (response != null && response.getCode() == 0 && context != null) {
			// Reads fragment.bill on the background thread, so bill must be set before the task
			// runs.
			long billId = fragment.bill.getId();
			ContentResolver contentResolver = context.getContentResolver();
			ContentValues values = new ContentValues();
			values.put("pay_date", payDate);
			// The selection is built by concatenating the numeric id, for example "_id = 42", with
			// no selection arguments.
			contentResolver.update(ShoppingSheetNewContract.CONTENT_URI,
					values, "_id = " + billId, null);
		}
		return response;
	}


	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (fragment.getActivity() != null) {
			progressDialog = UiUtils.showProgress(fragment.getActivity(),
					ProgressDialog.STYLE_SPINNER, R.string.submiting_data);
		}
	}



	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		ApiResponse response = (ApiResponse) result;
		try {
			if (progressDialog != null) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (fragment.getActivity() == null) {
			return;
		}

		if (response == null) {
			UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
		} else {
			if (response.getCode() == 0) {
				// The screen and the bill change only after the server reported success, matching
				// the database write in doInBackground.
				fragment.timeView.setText(DateUtils.toSlashDate(payDate));
				fragment.bill.setPayDate(payDate);
				fragment.refreshSheet();
			} else {
				UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
			}
		}
	}
}
