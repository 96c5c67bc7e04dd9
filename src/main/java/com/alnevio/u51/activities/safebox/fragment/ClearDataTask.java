/*
 * Wipes the safe box on a background thread, deleting the directory of stored files first and then
 * the card records. On the UI thread it either posts event 12 or shows a failure toast.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.util.SafeBoxFiles;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.BankCardDao;

final class ClearDataTask extends BackgroundTask {

    final SafeboxFragment fragment;
    Context context;

    public ClearDataTask(SafeboxFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context.getApplicationContext();
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected Object doInBackground(Object[] params) {
        SafeBoxFiles.deleteFile(SafeBoxFiles.safeBoxDir);
        // Both trailing arguments are null. Only the returned Boolean decides success, so the
        // result of the file delete never affects the toast.
        return BankCardDao.deleteCards(context, null, null);
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
    }

    @Override
    protected void onPostExecute(Object result) {
        boolean res = (Boolean) result;
        if (res) {
            AppDataHolder.getInstance().getEventDispatcher()
                    .postEvent(12, (Bundle) null, null);
        } else {
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.clear_data_failed),
                    Toast.LENGTH_SHORT).show();
        }
    }
}
