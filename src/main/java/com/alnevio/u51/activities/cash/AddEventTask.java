/*
 * Creates a new event tag on the server off the main thread, then merges it into the screen and a
 * global cache. onPreExecute shows a spinner when the fragment is attached, and doInBackground
 * expects a three-element String array of user id, token and title. onPostExecute dismisses the
 * spinner and reports errors as toasts. On success it stores the returned Entry, keyed by its
 * status value, in the shared tag map and in the fragment's selection, then prepends it to the
 * adapter.
 */
package com.alnevio.u51.activities.cash;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.util.SparseArray;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ShoppingTagApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.data.model.item.ItemHolder;
import com.alnevio.u51.util.UiUtils;

final class AddEventTask extends BackgroundTask {
    Dialog progressDialog;
    final EditCashTagFragment fragment;


    AddEventTask(EditCashTagFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        // The cast requires the caller to pass a String[] with the user id at index 0, the token
        // at 1 and the title at 2, as AddEventClickListener supplies them.
        String[] args = (String[]) params;
        String userId = args[0];
        String accessToken = args[1];
        String title = args[2];
        return ShoppingTagApi.addShoppingTag(userId, accessToken, title);
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (fragment.getActivity() != null) {
            progressDialog = UiUtils.showProgress(fragment.getActivity(),
                    ProgressDialog.STYLE_SPINNER, R.string.submiting_data);
        }
    }


    @Override
    protected void onPostExecute(Object result) {
        ItemHolder response = (ItemHolder) result;
        super.onPostExecute(response);
        try {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stop once the fragment is detached, since the toasts and adapter work below need a live
        // activity.
        if (fragment.getActivity() == null) {
            return;
        }
        
        if (response == null) {
            UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
        } else {
            // A code of 0 that comes with no entry is handled like a failure and shows the server
            // message.
            if (response.getCode() == 0 && response.getEntry()!=null) {
                UiUtils.showToast(fragment.getActivity(), true, R.string.add_event_success);
                // 同时加入全局的标签缓存
                SparseArray<Entry> data_holder = AppDataHolder.getInstance().getTagMap();
                Entry entry_temp = response.getEntry();
                // The global map may not exist yet; it is then created and registered, so later
                // readers of AppDataHolder see this tag.
                if (data_holder != null) {
                    data_holder.put(entry_temp.getStatus(), entry_temp);
                } else {
                    data_holder = new SparseArray<Entry>();
                    data_holder.put(entry_temp.getStatus(), entry_temp);
                    AppDataHolder.getInstance().setTagMap(data_holder);
                }
                
                // The new tag is marked selected before it is added, so getView renders its
                // checkbox ticked.
                if(fragment.adapter != null){
                    fragment.selectedTagIds.put(entry_temp.getStatus(),true);
                    fragment.adapter.addTag(entry_temp);
                }

            } else {
                UiUtils.showToast(fragment.getActivity(), true, response.getMessage());
            }
        }

    }

}
