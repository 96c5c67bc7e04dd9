/*
 * Sends an edited cash record to CashApi.modifyCash in the background. On code 0 it updates
 * trans_addr of the matching local shopping sheet row and hands the remark field text back to the
 * target fragment. The constructor stores its twelve strings, and doInBackground forwards them in
 * the order they were passed, so callers must keep that order. onPreExecute must run first to
 * capture the application context; without one the local update is skipped.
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

/**
 * Background task of transaction address update
 */
final class UpdateAddressTask extends BackgroundTask {

    Dialog progressDialog;
    /**
     * Set only in onPreExecute when an activity exists, and stays null otherwise.
     */
    Context context;

    final EditCashAddressFragment fragment;
    private String amount;
    private String description;
    private String typeId;
    private String date;
    private String categoryId;
    private String accountId;
    private String accountName;
    private String address;
    private String remark;
    private String extra;


    /**
     * Constructor
     *
     * @param frmnt the fragment holding this task
     */
    UpdateAddressTask(EditCashAddressFragment frmnt, String id, String token,
        String information, String cAmount, String datetime, String optr, String account,
        String cBalance, String updateType, String place, String remkStr, String deleteStr) {
        fragment = frmnt;
        userId = id;
        userName = token;
        categoryId = information;
        description = cAmount;
        accountId = datetime;
        accountName = optr;
        date = account;
        amount = cBalance;
        typeId = updateType;
        // The tenth string, which AddressDoneClickListener fills with the remark field text,
        // becomes the value written to trans_addr.
        address = place;
        remark = remkStr;
        extra = deleteStr;
    }

    /**
     * userId holds the id argument and userName the token argument. Both lead the modifyCash call.
     */
    String userId;
    String userName;

    @Override
    protected final Object doInBackground(Object[] params) {
        ApiResponse response = CashApi.modifyCash(userId, userName, categoryId, description,
            accountId, accountName, date, amount, typeId, address, remark, extra);
        // The local row is touched only after a successful server call and when a context was
        // captured.
        if (response != null && response.getCode() == 0 && context != null) {
            ContentResolver resolver = context.getContentResolver();
            ContentValues values = new ContentValues();
            values.put("trans_addr", address);
            // The row is chosen by fragment.shoppingSheetId joined into the where clause.
            resolver.update(ShoppingSheetNewContract.CONTENT_URI, values,
                "_id = " + fragment.shoppingSheetId, null);
        }
        return response;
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
    protected final void onPostExecute(Object obj) {
        ApiResponse response = (ApiResponse) obj;
        super.onPostExecute(response);
        // dismiss can throw if the window is already gone, so it is caught and the result is still
        // processed.
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.getActivity() != null) {
            if (response != null) {
                if (response.getCode() == 0) {
                    // Without a target fragment, a successful update neither delivers a result nor
                    // pops this page.
                    Fragment targetFragment = fragment.getTargetFragment();
                    if (targetFragment != null) {
                        int requestCode = fragment.getTargetRequestCode();
                        Intent data = new Intent();
                        // The remark field is read again at completion, so the target receives its
                        // current text under the key "address".
                        String remark = ((EditText) fragment.rootView.findViewById(R.id.EditText_Remark)).getText().toString();
                        data.putExtra("address", remark);
                        // onActivityResult is called directly and synchronously, so the target
                        // sees the result before this page is popped.
                        targetFragment.onActivityResult(requestCode, Activity.RESULT_OK, data);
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
