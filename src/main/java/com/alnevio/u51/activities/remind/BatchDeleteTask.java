package com.alnevio.u51.activities.remind;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.activities.remind.adapter.RemindAdapter;
import com.alnevio.u51.api.advise.AdviseApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;

/**
 * Deletes the checked advice items on the server, removes them from the list once the server
 * reports success, and leaves check mode. Parameters are userId, token and a comma-separated id string.
 */
final class BatchDeleteTask extends BackgroundTask {

    /**
     * 父Fragment
     */
    final RemindFragment fragment;
    private String ids;
    private Context context;

    public BatchDeleteTask(RemindFragment f) {
        this.fragment = f;
        // Keeps the application context; it stays null if the fragment is no longer attached.
        Context c = f.getActivity();
        if (c != null) {
            c = c.getApplicationContext();
        }
        context = c;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        String[] arr = (String[]) arg0;
        String userId = arr[0];
        String token = arr[1];

        // Kept so onPostExecute removes exactly the ids that were sent.
        ids = arr[2];
        return AdviseApi.deleteAdvises(userId, token, ids);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((ApiResponse) result);

        // The checked items leave the list only when the server reports them deleted (code 0).
        AppDataHolder.getInstance().getEventDispatcher().postEvent(33, null, null);
        if (fragment.adapter != null) {
            if (result != null && ((ApiResponse) result).getCode() == 0) {
                fragment.adapter.removeIds(ids);
            }
            fragment.adapter.setMode(RemindAdapter.NORMAL_MODE);
            fragment.adapter.clearChecked();
        }

        // Restores the normal title bar after check mode ends.
        fragment.initTitleLayout();
        fragment.okButton.setVisibility(View.GONE);
    }
}
