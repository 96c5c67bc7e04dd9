/*
 * Background task that saves a shopping sheet's tags and other fields through
 * ShoppingSheetApi.setShoppingSheet. On success it also writes the new tag string to the local
 * sheet row. Back on the UI thread it closes the progress dialog. It then either passes the tags
 * to the target fragment through onActivityResult and pops EditTagFragment, or shows the server
 * message or a network error toast.
 */
package com.alnevio.u51.activities.event;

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

final class SaveShoppingSheetTask extends BackgroundTask {

    /**
     * Every request field is fixed here by EditTagDoneListener, so execute needs no parameters.
     */
    public SaveShoppingSheetTask(EditTagFragment fragment, String userId, String token,
            int notOutType, long groupTime, int outType, String costId,
            int categoryId, String tags, String note, String attr) {
        this.fragment = fragment;
        this.userId = userId;
        this.token = token;
        this.notOutType = notOutType;
        this.groupTime = groupTime;
        this.outType = outType;
        this.costId = costId;
        this.categoryId = categoryId;
        this.tags = tags;
        this.note = note;
        this.attr = attr;
    }

    @Override
    protected final Object doInBackground(Object[] param) {
        ApiResponse response = ShoppingSheetApi.setShoppingSheet(
                userId, token, notOutType, groupTime, outType,
                costId, categoryId, tags, note, attr);

        // The local update runs on the background thread only after a zero code. It needs the
        // application context captured in onPreExecute; without that context the server copy
        // changes but the local row keeps its old tags.
        if (response != null && response.getCode() == 0 && context != null) {
            ShoppingSheetDao.updateTag(context, tags, fragment.sheetId);
        }

        return response;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null) {
            // The application context is kept rather than the activity, so the background step
            // does not hold on to the activity.
            context = fragment.getActivity().getApplicationContext();
            dialog = UiUtils.showProgress(fragment.getActivity(), 0,
                    R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiResponse response = (ApiResponse) result;
        super.onPostExecute(response);

        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (fragment.getActivity() != null) {
            if (response != null) {
                if (response.getCode() == 0) {
                    // The result reaches the caller only when a target fragment was set. Without
                    // one, the screen stays open after a successful save.
                    Fragment targetFragment = fragment.getTargetFragment();
                    if (targetFragment != null) {
                        int requestCode = fragment.getTargetRequestCode();
                        Intent intent = new Intent();
                        intent.putExtra("tags", tags);
                        targetFragment.onActivityResult(
                                requestCode, Activity.RESULT_OK, intent);
                        fragment.popFragment();
                    }
                } else {
                    UiUtils.showToast(fragment.getActivity(), true,
                            response.getMessage());
                }
            } else {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
            }
        }
    }

    final EditTagFragment fragment;

    String userId;
    String token;
    int notOutType;
    long groupTime;
    int outType;
    String costId;
    int categoryId;
    String tags;
    String note;
    String attr;

    Context context;
    Dialog dialog;
}
