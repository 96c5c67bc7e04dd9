/*
 * Saves an edited description for a cash record. The server is updated first through
 * CashApi.modifyCash, and the local shopping-sheet row is written only on a success code.
 * onPreExecute captures the application context and shows a progress dialog. doInBackground makes
 * the request and writes the local row. onPostExecute closes the dialog, then either hands the
 * text to the target fragment and pops the editor, or shows a toast.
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

final class DescriptionSaveTask extends BackgroundTask {

    private String accountId;
    private String ledgerId;
    private String bookId;
    /**
     * The remark typed by the user; it is sent in the note position of modifyCash and written to
     * the local row.
     */
    private String description;
    /**
     * Holds the bill's category id as passed by DescriptionSaveClickListener; it fills the
     * category position of modifyCash.
     */
    private String cashSheetId;
    private String tagId;
    private String time;
    private String amount;
    private String shopName;
    private String remark;
    String userId;
    String token;

    public DescriptionSaveTask(EditCashDescriptionFragment editCashDescriptionFragment, String userId, String token,
            String accountId, String ledgerId, String bookId, String description,
            String cashSheetId, String tagId, String time, String amount, String shopName,
            String remark) {
        descriptionFragment = editCashDescriptionFragment;

        this.userId = userId;
        this.token = token;
        this.accountId = accountId;
        this.ledgerId = ledgerId;
        this.bookId = bookId;
        this.description = description;
        this.cashSheetId = cashSheetId;
        this.tagId = tagId;
        this.time = time;
        this.amount = amount;
        this.shopName = shopName;
        this.remark = remark;
    }

    final EditCashDescriptionFragment descriptionFragment;
    /**
     * Null when the fragment was detached at onPreExecute, which makes doInBackground skip the
     * local write.
     */
    Context context;

    @Override
    protected final Object doInBackground(Object[] args) {
        ApiResponse result = CashApi.modifyCash(userId, token, accountId, ledgerId, bookId, description, cashSheetId, tagId, time, amount, shopName, remark);
        if (result != null && result.getCode() == 0 && context != null) {
            long id = descriptionFragment.shoppingSheetId;
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            // The key string must match the provider's column name exactly as written.
            values.put("decription", description);
            // The row is selected by _id built from shoppingSheetId; for example, id 42 gives the
            // selection "_id = 42".
            resolver.update(ShoppingSheetNewContract.CONTENT_URI, values, "_id = " + id, null);
        }
        return result;
    }

    Dialog progressDialog;

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (descriptionFragment.getActivity() != null) {
            context = descriptionFragment.getActivity().getApplicationContext();
            progressDialog =
                    UiUtils.showProgress(descriptionFragment.getActivity(), 0, R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse)result;
        super.onPostExecute(result);
        // Any exception from dismissing is printed and swallowed, so the outcome below is still
        // handled.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (descriptionFragment.getActivity() != null) {
            if (response != null) {
                if (response.getCode() == 0) {
                    Fragment target = descriptionFragment.getTargetFragment();
                    // If no target fragment is set, a successful save notifies no one and the
                    // editor stays open.
                    if (target != null) {
                        int requestCode = descriptionFragment.getTargetRequestCode();
                        Intent data = new Intent();
                        // The text is read again from the EditText, not from the description
                        // field, so it reflects the view when the task finishes.
                        data.putExtra("description", ((EditText)descriptionFragment.rootView.findViewById(R.id.EditText_Remark)).getText().toString());
                        // The target receives the result through a direct call to onActivityResult
                        // with RESULT_OK.
                        target.onActivityResult(requestCode, Activity.RESULT_OK, data);
                        descriptionFragment.popFragment();
                    }
                } else {
                    UiUtils.showToast(descriptionFragment.getActivity(), true, response.getMessage());
                }
            } else {
                // A null response is reported as a network error.
                UiUtils.showToast(descriptionFragment.getActivity(), true, R.string.network_error);
            }
        }
    }
}
