/*
 * Background task that fetches the tag list for EditTagFragment through
 * ShoppingTagApi.getShoppingTags. It shows the loading layout before the call. Afterwards it
 * either hides the layout and hands the entries to the tag adapter, or turns the layout into a
 * retry view wired to the fragment's reload listener.
 */
package com.alnevio.u51.activities.event;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ShoppingTagApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.item.EntryList;

final class LoadTagsTask extends BackgroundTask {

    LoadTagsTask(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] p) {
        String params[] = (String[]) p;
        return ShoppingTagApi.getShoppingTags(params[0], params[1], params[2]);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // Needs loadingLayout to be set; onCreateView sets it before calling loadTags.
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.loadingLayout.showGettingData();
    }

    @Override
    protected final void onPostExecute(Object result) {
        EntryList response = (EntryList) result;
        super.onPostExecute(response);

        if (fragment.getActivity() != null) {
            if (response != null) {
                // A non-zero code means the server refused the request, and a null response means
                // the call itself failed. The two cases differ only in the retry text.
                if (response.getCode() == 0) {
                    fragment.loadingLayout.setVisibility(View.GONE);
                    fragment.tagAdapter.setEntries(response.getEntries());
                } else {
                    fragment.loadingLayout.setRetryTextRes(R.string.load_data_error);
                    fragment.loadingLayout.showRetry();
                    fragment.loadingLayout.setRetryListener(fragment.reloadListener);
                }
            } else {
                fragment.loadingLayout.setRetryTextRes(R.string.network_error);
                fragment.loadingLayout.showRetry();
                fragment.loadingLayout.setRetryListener(fragment.reloadListener);
            }
        }
    }

    final EditTagFragment fragment;
}
