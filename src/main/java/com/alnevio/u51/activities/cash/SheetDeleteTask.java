/*
 * Deletes one cash record on the server and then from the local shopping-sheet table, with a
 * progress dialog shown while it runs. On success it posts an event carrying a delete flag and the
 * bill through the app's event dispatcher, then pops the editor; otherwise it shows a toast.
 */
package com.alnevio.u51.activities.cash;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.db.schema.ShoppingSheetNewContract;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class SheetDeleteTask extends BackgroundTask {
    private Context context;
    private String userId;
    private String token;

    public SheetDeleteTask(EditCashSheetFragment editCashSheetFragment, Context context, String userId,
            String token) {
        fragment = editCashSheetFragment;
        this.context = context;
        this.userId = userId;
        this.token = token;
    }

    final EditCashSheetFragment fragment;

    @Override
    protected final Object doInBackground(Object[] arg0) {
        // The server call uses fragment.billId, while the local row is addressed by
        // fragment.shoppingSheetId.
        ApiResponse result = CashApi.deleteCash(userId, token, fragment.billId + "");
        // Codes 0 and 4 both count as success, here and in onPostExecute, so the local row is
        // removed in either case.
        if (result != null && (result.getCode() == 0 || result.getCode() == 4)) {
            long id = fragment.shoppingSheetId;
            // A null context skips the local delete, but the response is still returned and
            // handled.
            if (context != null) {
                ContentResolver resolver = context.getContentResolver();
                // Example: shoppingSheetId 42 deletes the rows matching "_id = 42".
                resolver.delete(ShoppingSheetNewContract.CONTENT_URI,
                        "_id = " + id, null);
            }
        }
        return result;
    }

    private Dialog progressDialog;

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // When the fragment is detached no dialog is shown and progressDialog stays null, which
        // the dismissal check allows.
        if (fragment.getActivity() != null) {
            progressDialog =
                    UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse)result;
        super.onPostExecute(result);
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (fragment.getActivity() != null) {
            if (response != null) {
                if (response.getCode() == 0 || response.getCode() == 4) {
                    EventDispatcher dispatcher = AppDataHolder.getInstance().getEventDispatcher();
                    Bundle bundle = new Bundle();
                    // Receivers of event 18 get this bundle with isDelete set to true, along with
                    // the deleted bill.
                    bundle.putBoolean("isDelete", true);
                    dispatcher.postEvent(18, bundle, fragment.bill);
                    fragment.popFragment();
                } else {
                    UiUtils.showToast(fragment.getActivity(), false, response.getMessage());
                }
            } else {
                UiUtils.showToast(fragment.getActivity(), false, R.string.network_error);
            }
        }
    }
}
