/*
 * Sends a category change for one cash record to the server off the main thread and, on success,
 * copies the new category into the local shopping-sheet table. onPreExecute captures the
 * application context and shows a progress dialog. doInBackground calls CashApi.modifyCash and
 * updates the local row. onPostExecute closes the dialog, then either hands the chosen category
 * back to the target fragment and pops the editor, or shows a toast with the server message or a
 * network error.
 */
package com.alnevio.u51.activities.cash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alnevio.u51.R;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class CategoryAddTask extends BackgroundTask {
    String userId;
    String token;
    private String accountId;
    private String ledgerId;
    private String bookId;
    private String note;
    private String categoryId;
    private String tagId;
    private String time;
    private String amount;
    private String shopName;
    private String remark;

    public CategoryAddTask(EditCashCategoryFragment cashCategoryFragment, String userId, String token,
            String accountId, String ledgerId, String bookId, String note, String categoryId,
            String tagId, String time, String amount, String shopName, String remark) {
        fragment = cashCategoryFragment;
        this.userId = userId;
        this.token = token;
        this.accountId = accountId;
        this.ledgerId = ledgerId;
        this.bookId = bookId;
        this.note = note;
        this.categoryId = categoryId;
        this.tagId = tagId;
        this.time = time;
        this.amount = amount;
        this.shopName = shopName;
        this.remark = remark;
    }

    final EditCashCategoryFragment fragment;
    /**
     * Set only in onPreExecute, and only when the fragment is attached; it is read later on the
     * background thread.
     */
    Context context;

    @Override
    protected final Object doInBackground(Object[] args) {
        ApiResponse result = CashApi.modifyCash(userId, token, accountId, ledgerId, bookId, note, categoryId, tagId, time, amount, shopName, remark);
        // A code of 0 counts as success. The local update is skipped when onPreExecute found no
        // activity, because context is then still null.
        if (result != null && result.getCode() == 0 && context != null) {
            // Integer.parseInt throws NumberFormatException if categoryId is not a decimal integer
            // string.
            int categoryId = Integer.parseInt(this.categoryId);
            ShoppingSheetDao.updateCategoryId(context, categoryId, fragment.shoppingSheetId);
        }
        return result;
    }

    Dialog progressDialog;

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null) {
            context = fragment.getActivity().getApplicationContext();
            progressDialog =
                    UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse)result;
        super.onPostExecute(result);
        // Any exception from dismissing is printed and swallowed, so the result handling below
        // still runs.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If the fragment is no longer attached, neither a toast nor a result is produced.
        if (fragment.getActivity() != null) {
            if (response != null) {
                if (response.getCode() == 0) {
                    Fragment target = fragment.getTargetFragment();
                    // Without a target fragment, a successful change notifies no one and the
                    // editor stays open.
                    if (target != null) {
                        int requestCode = fragment.getTargetRequestCode();
                        Intent data = new Intent();
                        // The category goes back as an Integer extra under "cate_id", parsed again
                        // from the string field.
                        data.putExtra("cate_id", Integer.valueOf(categoryId));
                        // The result reaches the target by a direct call to its onActivityResult,
                        // with RESULT_OK and the target request code.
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
}
