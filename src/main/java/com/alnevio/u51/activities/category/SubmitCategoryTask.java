/*
 * Sends a sheet's new category to ShoppingSheetApi.setShoppingSheet in the background, with the
 * values ModifyCategoryFragment.submit collects. On a zero code the local sheet row gets
 * categoryId, the target fragment receives the id under "cate_id" with RESULT_OK, and the page
 * closes. Other outcomes show a toast, and a progress dialog covers the request.
 */
package com.alnevio.u51.activities.category;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ShoppingSheetApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

/*
 * 修改类别网络请求返回
 */
final class SubmitCategoryTask extends BackgroundTask {
	
	/**
	 * fragment
	 */
	final ModifyCategoryFragment fragment;
	
	String userId;
	
	String userKey;
	
	int periodType;
	
	long updateTime;
	
	int version;
	
	String sheetSerial;
	
	int categoryId;
	
	String code;
	
	String remark;
	
	String checksum;
	
	/**
	 * context
	 */
	Context context;
	
	/**
	 * progressDialog
	 */
	Dialog progressDialog;
	
	public SubmitCategoryTask(ModifyCategoryFragment fragment, String userId, String userKey,
			                  int periodType, long updateTime, int version, String sheetSerial,
			                  int categoryId, String code, String remark, String checksum) {
		super();
		this.fragment = fragment;
		this.userId = userId;
		this.userKey = userKey;
		this.periodType = periodType;
		this.updateTime = updateTime;
		this.version = version;
		this.sheetSerial = sheetSerial;
		this.categoryId = categoryId;
		this.code = code;
		this.remark = remark;
		this.checksum = checksum;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		ApiResponse response = ShoppingSheetApi.setShoppingSheet(userId, userKey, periodType, updateTime,
				                               version, sheetSerial, categoryId, code, remark, checksum);
		// The local row is updated only when the call succeeded and onPreExecute captured a
		// context; otherwise only the remote call is made.
		if (response != null && response.getCode() == 0 && context != null) {
	        ShoppingSheetDao.updateCategoryId(context, categoryId, fragment.sheetId);
	    }
		return response;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (fragment.getActivity() != null) {
    		// The application context is kept so the database write does not depend on the
    		// fragment's activity.
    		context = fragment.getActivity().getApplicationContext();
    	}
		progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		ApiResponse response = (ApiResponse) result;
		super.onPostExecute(response);
		// Dismissal failures are printed and ignored so the result is still handled.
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
		if (response != null) {
			if (response.getCode() == 0) {
				Fragment target = fragment.getTargetFragment();
				// Without a target fragment the page stays open even on success.
				if (target != null) {
					int requestCode = fragment.getTargetRequestCode();
					Intent data = new Intent();
					data.putExtra("cate_id", Integer.valueOf(categoryId));
					target.onActivityResult(requestCode, Activity.RESULT_OK, data);
					fragment.popFragment();
				}
			} else {
				UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
			}
		} else {
			UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
		}
		
	}
}
