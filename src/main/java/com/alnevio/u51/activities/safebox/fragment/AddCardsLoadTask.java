/*
 * Builds the fragment's card list on a worker thread. Back on the UI thread, it shows either the
 * saved-card list or the empty add-card form, depending on whether any cards came back.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import java.util.List;

final class AddCardsLoadTask extends AsyncTask {

    final SafeboxAddCardsFragment fragment;
    private Context context;

    public AddCardsLoadTask(SafeboxAddCardsFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
    }

    @Override
    protected final void onPreExecute() {
    }
    
    @Override
    protected final Object doInBackground(Object[] params) {
        // This runs off the UI thread, so buildCardList must not touch views.
        return fragment.buildCardList(context);
    }

    @Override
    protected final void onPostExecute(Object result) {
        List list = (List) result;
        // All view updates are skipped if the fragment was detached while loading.
        if (fragment.getActivity() != null) {
            if (list != null && list.size() > 0) {
                fragment.showCardsLayout.setVisibility(View.VISIBLE);
                fragment.addCardsLayout.setVisibility(View.GONE);
                fragment.initCardList(list);
            } else {
                fragment.addCardsLayout.setVisibility(View.VISIBLE);
                fragment.showCardsLayout.setVisibility(View.GONE);
                fragment.initTypeList();
            }
        }
    }

}
