/*
 * Sends one record id, with the user's id and token, to AdviseApi.markAdviseRead in the
 * background, then updates the matching record in the adapter. Parameters are userId, token and
 * the id string, in that order.
 */
package com.alnevio.u51.activities.remind;

import android.content.Context;

import com.alnevio.u51.api.advise.AdviseApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.ApiResponse;

final class MarkReadTask extends BackgroundTask {

    /**
     * 父Fragment
     */
    final RemindFragment fragment;
    private String ids;
    private Context context;

    public MarkReadTask(RemindFragment f) {
        this.fragment = f;
        Context c = f.getActivity().getApplicationContext();
        context = c;
    }

    @Override
    protected final Object doInBackground(Object[] arg0) {
        String[] arr = (String[]) arg0;
        String userId = arr[0];
        String token = arr[1];
        // Kept so onPostExecute, which runs after doInBackground, can parse it back into the int
        // id.
        ids = arr[2];

        return AdviseApi.markAdviseRead(userId, token, ids);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((ApiResponse) result);

        if (fragment.adapter != null) {
            // The adapter is updated whatever the response was; ids must hold a plain int such as
            // "42".
            fragment.adapter.markRead(Integer.parseInt(ids));
        }
    }
}
