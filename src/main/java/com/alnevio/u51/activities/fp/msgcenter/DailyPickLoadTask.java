/*
 * Loads items for a DailyPickFragment. doInBackground sets the fragment's items field to null, and
 * onPostExecute passes that field on to the fragment's adapter.
 */
package com.alnevio.u51.activities.fp.msgcenter;

import android.content.Context;

import com.alnevio.u51.core.BackgroundTask;

final class DailyPickLoadTask extends BackgroundTask {
    final DailyPickFragment fragment;

    Context context;

    public DailyPickLoadTask(DailyPickFragment f, Context context) {
        this.fragment = f;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        fragment.items = null;
        
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);

        // Skips the hand-off once the fragment is detached, because getActivity then returns null.
        // A setItems call with null adds no rows.
        if (fragment.getActivity() != null) {
            fragment.adapter.setItems(fragment.items);
        }
    }
}
