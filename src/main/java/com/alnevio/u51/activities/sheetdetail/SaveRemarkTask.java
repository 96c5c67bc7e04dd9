/*
 * Sends an edited sheet note to the server off the UI thread and reports the result to
 * EditRemarkFragment. onPreExecute captures the application context and shows a progress dialog.
 * doInBackground calls ShoppingSheetApi.setShoppingSheet and, on response code 0, copies the note
 * into the local content provider. onPostExecute closes the dialog, then either returns the note
 * to the target fragment and pops, or shows an error toast.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ShoppingSheetApi;
import com.alnevio.u51.data.db.schema.ShoppingSheetNewContract;
import com.alnevio.u51.data.model.ApiResponse;
import com.alnevio.u51.util.UiUtils;

final class SaveRemarkTask extends com.alnevio.u51.core.BackgroundTask
{
    final EditRemarkFragment fragment;
    String userId;
    String token;
    int notOut;
    long lineId;
    int outType;
    String costId;
    int categoryId;
    String tag;
    String remark;
    String attr;

    public SaveRemarkTask(EditRemarkFragment fragment, String userId, String token, int notOut, long lineId, int outType,
        String costId, int categoryId, String tag, String remark, String attr)
    {
        this.fragment = fragment;
        this.userId = userId;
        this.token = token;
        this.notOut = notOut;
        this.lineId = lineId;
        this.outType = outType;
        this.costId = costId;
        this.categoryId = categoryId;
        this.tag = tag;
        this.remark = remark;
        this.attr = attr;

    }

    /**
     * Set in onPreExecute only while the fragment has an activity; if it stays null, the local
     * update is skipped.
     */
    Context context;
    Dialog progressDialog;

    @Override
    protected final Object doInBackground(Object[] arg0)
    {
        ApiResponse r = ShoppingSheetApi.setShoppingSheet(userId, token, notOut, lineId, outType, costId, categoryId,
            tag, remark, attr);
        // Response code 0 means success. Only then is the note column overwritten in the local row
        // whose _id equals the fragment's sheetId.
        if (r != null && r.getCode() == 0)
        {
            if (context != null)
            {
                // keep the local copy of the note in sync
                ContentResolver resolver = context.getContentResolver();
                ContentValues values = new ContentValues();
                values.put("note", remark);
                resolver.update(ShoppingSheetNewContract.CONTENT_URI, values, "_id = " + fragment.sheetId, null);
            }
        }
        return r;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        if (fragment.getActivity() != null)
        {
            // The application context is kept, not the activity, for use by the background update.
            context = fragment.getActivity().getApplicationContext();
            progressDialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        ApiResponse r = (ApiResponse) result;
        super.onPostExecute(r);
        // Any exception from dismiss is printed and ignored, so the result handling below still
        // runs.
        try
        {
            if (progressDialog != null)
            {
                progressDialog.dismiss();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Nothing is shown once the fragment has lost its activity. On success the note is
        // returned only when a target fragment is set; without one, the editor stays open.
        if (fragment.getActivity() != null)
        {
            if (r != null)
            {
                if (r.getCode() == 0)
                {
                    Fragment target = fragment.getTargetFragment();
                    if (target != null)
                    {
                        int requestCode = fragment.getTargetRequestCode();
                        Intent data = new Intent();
                        // The note is read again from the EditText here rather than taken from the
                        // remark field sent to the server.
                        EditText et_remark = (EditText) fragment.rootView.findViewById(R.id.EditText_Remark);
                        data.putExtra("remark", et_remark.getText().toString());
                        target.onActivityResult(requestCode, Activity.RESULT_OK, data);
                        fragment.popFragment();
                    }
                }
                else
                {
                    UiUtils.showToast(fragment.getActivity(), true, r.getMessage());
                }
            }
            else
            {
                // A null response is reported as a network error, while a non-zero code shows the
                // server's own message.
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
            }
        }
    }
}
