/*
 * Background task that sends a new event name to ShoppingTagApi.addShoppingTag and applies the
 * reply on the UI thread. A progress dialog shown before the call is closed afterwards. On success
 * the returned entry is stored in the shared tag map under its status value, the fragment's event
 * list is reloaded and the hint preference is set. Failures show the server message or a network
 * error toast.
 */
package com.alnevio.u51.activities.event;

import android.app.Dialog;
import android.util.SparseArray;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ShoppingTagApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.data.model.item.ItemHolder;
import com.alnevio.u51.data.prefs.CommonPrefs;
import com.alnevio.u51.util.UiUtils;

final class AddEventTask extends BackgroundTask {

    AddEventTask(EventListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] p) {
        // Expects exactly three strings in this order: user id, token and event name, as passed by
        // AddDialogConfirmListener.
        String params[] = (String[])p;
        return ShoppingTagApi.addShoppingTag(params[0], params[1], params[2]);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        // No dialog is shown when the fragment is detached, so dialog can stay null; onPostExecute
        // checks for that before dismissing.
        if (fragment.getActivity() != null) {
            dialog = UiUtils.showProgress(fragment.getActivity(), 0, R.string.submiting_data);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        ItemHolder response = (ItemHolder)result;
        super.onPostExecute(response);

        try {
            if (dialog != null) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All UI work is skipped if the fragment has lost its activity while the request was
        // running.
        if (fragment.getActivity() != null) {
            if (response != null) {
                if (response.getCode() == 0 && response.getEntry() != null) {
                    UiUtils.showToast(fragment.getActivity(), true,
                            R.string.add_event_success);

                    SparseArray tagMap = AppDataHolder.getInstance().getTagMap();

                    Entry entry = response.getEntry();
                    if (tagMap != null) {
                        tagMap.put(entry.getStatus(), entry);
                    } else {
                        tagMap = new SparseArray();
                        tagMap.put(entry.getStatus(), entry);
                    }
                    AppDataHolder.getInstance().setTagMap(tagMap);

                    fragment.loadEvents();
                    CommonPrefs.setEnvHintShown(fragment.getActivity(), true);
                } else {
                    UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
                }
            } else {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
            }
        }
    }

    final EventListFragment fragment;

    Dialog dialog;
}
