/*
 * Sends an edited shopping sheet's attributes to the server in the background and mirrors a
 * successful change locally. onPreExecute captures the application context and shows a progress
 * dialog. doInBackground calls ShoppingSheetApi.setShoppingSheet and, on code 0, writes groupCode
 * into the local database row for the fragment's sheetId. onPostExecute closes the dialog, then
 * either refreshes the fragment's switch, sheet view and cached sheet, or shows an error toast.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.app.Dialog;
import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ShoppingSheetApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class SaveShoppingSheetTask extends BackgroundTask {

    final EditShoppingSheetFragment fragment;
    String accountId;
    String accountName;
    int typeId;
    long lineId;
    int outType;
    String costId;
    int categoryId;
    String tagId;
    String note;
    String groupCode;

    /**
     * Both stay null when the fragment had no activity in onPreExecute, and the later steps check
     * for that.
     */
    Dialog progressDialog;
    Context context;

    public SaveShoppingSheetTask(EditShoppingSheetFragment fragment, String accountId,
            String accountName, int typeId, long lineId, int outType, String costId,
            int categoryId, String tagId, String note, String groupCode) {
        super();
        this.fragment = fragment;
        this.accountId = accountId;
        this.accountName = accountName;
        this.typeId = typeId;
        this.lineId = lineId;
        this.outType = outType;
        this.costId = costId;
        this.categoryId = categoryId;
        this.tagId = tagId;
        this.note = note;
        this.groupCode = groupCode;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        ApiResponse data = ShoppingSheetApi.setShoppingSheet(accountId, accountName, typeId,
                lineId, outType, costId, categoryId, tagId, note, groupCode);
        // Code 0 means success. A null response or any other code leaves the database untouched
        // and is passed on to onPostExecute unchanged.
        if (data != null && data.getCode() == 0) { // 修改成功后,更新本地数据库
            // The context is only set in onPreExecute. If it is still null, the local update is
            // skipped even though the server accepted the change.
            if (context != null) {
                ShoppingSheetDao.updateAttr(context, groupCode, fragment.sheetId);
            }
        }
        return data;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null) {
            context = fragment.getActivity().getApplicationContext();
            progressDialog = UiUtils.showProgress(fragment.getActivity(), 0,
                    R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse data = (ApiResponse) result;
        super.onPostExecute(data);

        // Any exception from dismissing the dialog is logged and swallowed, so the result handling
        // below still runs.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // If the fragment has lost its activity by now, nothing is shown, although the database
        // may already have been updated.
        if (fragment.getActivity() == null) {
            return;
        }

        if (data != null) {

            // The switch mirrors the new groupCode. A code in which A was inserted turns it on,
            // and one in which the first A was replaced by B turns it off.
            if (data.getCode() == 0) {
                // 刷新辅助信息
                if (groupCode != null && groupCode.contains("A")) { // 若存在报销标识,则设置开关为打开状态
                    fragment.setCheckBoxState(true);
                } else { // 否则设置开关为关闭状态
                    fragment.setCheckBoxState(false);
                }
                EditShoppingSheetFragment.refreshSheetInfo(fragment);

                if (fragment.sheet != null) { // 更新后修改缓存里的数据
                    fragment.sheet.setAttr(groupCode);
                }
            } else {
                UiUtils.showToast(fragment.getActivity(), true, data.getMessage());
            }
        } else {
            // A null response is reported as a network error.
            UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
        }
    }
}
