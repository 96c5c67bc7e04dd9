/*
 * Fetches the user's event tags from the server off the main thread and fills the tag editor's
 * list. onPreExecute shows the loading layout, and doInBackground expects a String array of user
 * id, token and bill type. onPostExecute then either hides the loading layout and hands the
 * entries to the adapter, or shows an error with a retry listener taken from the fragment.
 */
package com.alnevio.u51.activities.cash;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ShoppingTagApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.item.EntryList;

final class LoadEventsTask extends BackgroundTask {

    final EditCashTagFragment fragment;


    LoadEventsTask(EditCashTagFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        String[] args = (String[]) params;
        String userId = args[0];
        String token = args[1];
        String billtype = args[2];
        return ShoppingTagApi.getShoppingTags(userId, token, billtype);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Dereferences loadingLayout with no check, so the fragment's views must exist before
        // execute is called.
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.loadingLayout.showLoading();
    }


    @Override
    protected void onPostExecute(Object result) {
        EntryList response = (EntryList) result;
        super.onPostExecute(response);

        if (fragment.getActivity() == null) {
            return;
        }

        if (response == null) {
            fragment.loadingLayout.showError(R.string.network_error);
            fragment.loadingLayout.hideLoading();
            fragment.loadingLayout.setRetryListener(fragment.itemClickListener);
        } else {
            // A network failure and a non-zero code differ only in the error text shown; both
            // offer a retry.
            if (response.getCode() == 0) {
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.adapter.setTags(response.getEntries());
            } else {
                fragment.loadingLayout.showError(R.string.load_data_error);
                fragment.loadingLayout.hideLoading();
                fragment.loadingLayout.setRetryListener(fragment.itemClickListener);
            }
        }
    }
}
