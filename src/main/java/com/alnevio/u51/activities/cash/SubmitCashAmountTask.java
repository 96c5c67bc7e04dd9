/*
 * Sends an edited amount to the server through CashApi.modifyCash. On success it also writes the
 * amount into the local shopping-sheet row and hands it back to the fragment's target fragment.
 * onPreExecute captures the application context and shows a progress dialog, and submitAmount
 * makes the network call and does the local update. onPostExecute closes the dialog and reports
 * the outcome. Every request value reaches the constructor as a string.
 */
package com.alnevio.u51.activities.cash;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.schema.ShoppingSheetNewContract;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class SubmitCashAmountTask extends BackgroundTask {
    final EditCashAmountFragment fragment;
    /**
     * Set only in onPreExecute, and only when the fragment still has an activity; onPostExecute
     * checks it for null before dismissing it.
     */
    Dialog progressDialog;
    /**
     * Taken in onPreExecute; it stays null if the fragment had no activity then, and submitAmount
     * then skips the local database update.
     */
    Context context;
    String userId;
    String token;
    private String cashId;
    private String categoryId;
    private String amount;
    private String accountId;
    private String bookType;
    private String cashStatus;
    private String flag;
    private String remark;
    private String note;
    private String sortOrder;

    public SubmitCashAmountTask(EditCashAmountFragment fragment, String userId, String token, String cashId, String categoryId, String amount, String accountId, String bookType, String cashStatus, String flag, String remark, String note, String sortOrder) {
        this.fragment = fragment;
        this.userId = userId;
        this.token = token;
        this.cashId = cashId;
        this.categoryId = categoryId;
        this.amount = amount;
        this.accountId = accountId;
        this.bookType = bookType;
        this.cashStatus = cashStatus;
        this.flag = flag;
        this.remark = remark;
        this.note = note;
        this.sortOrder = sortOrder;
    }

    private ApiResponse submitAmount() {
        ApiResponse response = CashApi.modifyCash(userId, token, cashId, categoryId, amount, accountId, bookType, cashStatus, flag, remark, note, sortOrder);
        // A response code of 0 counts as success. The local row is touched only then, so a failed
        // or missing response leaves the database unchanged.
        if ((response != null) && (response.getCode() == 0)) {
            if (context != null) {
                // If the amount string does not parse as a double, the local update is dropped,
                // but the successful response is still returned.
                try {
                    // 提交成功后同步更新本地记录的金额
                    double amountValue = Double.parseDouble(amount);
                    // The row is picked by the fragment's shoppingSheetId, so for id 42 the
                    // selection becomes "_id = 42".
                    long rowId = fragment.shoppingSheetId;
                    ContentResolver resolver = context.getContentResolver();
                    ContentValues values = new ContentValues();
                    values.put("amount_money", Double.valueOf(amountValue));
                    resolver.update(ShoppingSheetNewContract.CONTENT_URI, values, "_id = " + rowId, null);
                } catch (NumberFormatException e) {
                }
            }
        }

        return response;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return submitAmount();
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (fragment.getActivity() != null) {
            context = fragment.getActivity().getApplicationContext();
            progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);

        // Any exception from dismissing is only printed, so the result handling below still runs.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no activity left, the result is dropped without a toast or callback.
        if (fragment.getActivity() != null) {
            if (response != null) {
                if (response.getCode() == 0) {
                    Fragment targetFragment = fragment.getTargetFragment();
                    // Without a target fragment the success is silent and the editor stays open,
                    // because popFragment is called only inside this branch.
                    if (targetFragment != null) {
                        int requestCode = fragment.getTargetRequestCode();
                        Intent intent = new Intent();

                        EditText amountView = (EditText) fragment.rootView.findViewById(R.id.EditText_Amount);
                        try {
                            // The amount is read again from the text field rather than taken from
                            // the stored string. If it no longer parses, the intent is sent
                            // without an "amount" extra.
                            double amount = Double.parseDouble(amountView.getText().toString());
                            intent.putExtra("amount", amount);
                        } catch (NumberFormatException e) {
                        }

                        // The target's onActivityResult is called directly, with its request code
                        // and RESULT_OK, before this fragment is popped.
                        targetFragment.onActivityResult(requestCode, Activity.RESULT_OK, intent);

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
