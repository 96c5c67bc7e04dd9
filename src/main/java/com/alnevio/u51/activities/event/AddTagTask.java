/*
 * Background task behind the add button of EditTagFragment. It sends the typed tag to
 * ShoppingTagApi.addShoppingTag. On success it puts the returned entry into the shared tag map,
 * marks it checked and inserts it at the top of the tag list. A progress dialog covers the
 * request, and failures show the server message or a network error toast.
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
import com.alnevio.u51.util.UiUtils;

final class AddTagTask extends BackgroundTask {

    AddTagTask(EditTagFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] p) {
        String params[] = (String[])p;
        // params holds the user id, token and tag text in that order, as built by
        // EditTagAddListener.
        return ShoppingTagApi.addShoppingTag(params[0], params[1], params[2]);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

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

        if (fragment.getActivity() != null) {
            if (response != null) {
                if (response.getCode() == 0 && response.getEntry() != null) {
                    UiUtils.showToast(fragment.getActivity(), true,
                            R.string.add_event_success);

                    SparseArray tagMap = AppDataHolder.getInstance().getTagMap();

                    Entry entry = response.getEntry();
                    // The map is saved back to AppDataHolder only when a new one is created here;
                    // an existing map is changed in place.
                    if (tagMap != null) {
                        tagMap.put(entry.getStatus(), entry);
                    } else {
                        tagMap = new SparseArray();
                        tagMap.put(entry.getStatus(), entry);
                        AppDataHolder.getInstance().setTagMap(tagMap);
                    }

                    // Marking the id in checkedTags before addEntry makes the refreshed row draw
                    // with its box ticked. It also puts the new tag into the list the done button
                    // saves.
                    if (fragment.tagAdapter != null) {
                        fragment.checkedTags.put(Integer.valueOf(entry.getStatus()), (Boolean)true);
                        fragment.tagAdapter.addEntry(entry);
                    }
                } else {
                    UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
                }
            } else {
                UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
            }
        }
    }

    final EditTagFragment fragment;
    Dialog dialog;
}
