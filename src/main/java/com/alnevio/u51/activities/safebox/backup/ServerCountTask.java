/*
 * Asks the cloud list service for the user's cards, using the fragment's token and user id, and
 * counts the entries returned. When the count is zero, restore and clear are disabled; otherwise
 * the count is shown and both are enabled.
 */
package com.alnevio.u51.activities.safebox.backup;

import android.content.Context;

import com.alnevio.u51.R;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.net.ApiRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Counts the cards stored on the server.
 */
final class ServerCountTask extends BackgroundTask {

    final SafeboxBackupFragment fragment;

    private Context context;

    public ServerCountTask(SafeboxBackupFragment fragment, Context context) {
        this.fragment = fragment;
        this.context = context;
    }

    /**
     * Returns null only when there is no context. A null body, a code other than 1, or JSON that
     * cannot be parsed all give 0.
     */
    private Integer countServerCards() {
        Integer result = null;
        if (context == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("https://www.billsync.example/service/cloud/");
        builder.append("sync_down.ashx?");
        builder.append("token=").append(fragment.token);
        builder.append("&userid=").append(fragment.userId);
        // t is fixed at 0, matching the request that CloudRestoreTask sends with its syncTime of
        // 0.
        builder.append("&method=1&t=0");

        final ApiRequest api = new ApiRequest(context, builder.toString());
        String result2 = api.readBody();

        if (result2 != null) {
            try {
                JSONObject root = new JSONObject(result2);
                int code = root.getInt("code");
                if (code == 1) {
                    JSONArray cards = root.getJSONArray("content");
                    // Only the length of content is used; the entries themselves are not read.
                    int count = cards.length();

                    result = count;
                } else {
                    result = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                result = 0;
            }
        } else {
            result = 0;
        }
        return result;
    }

    @Override
    protected Object doInBackground(Object[] arrays) {
        return countServerCards();
    }

    @Override
    protected void onPostExecute(Object count) {
        super.onPostExecute((Integer) count);
        if (fragment.getActivity() == null) {
            return;
        }
        // At zero, the shown server count text is left unchanged and restore and clear are
        // disabled.
        if (((Integer) count).intValue() == 0) {
            fragment.setRecoverEnabled(false);
            fragment.setClearEnabled(false);
        } else {
            // Example: 3 entries show as 3 followed by the safebox_countnum string.
            fragment.serverCardNumber = count + fragment.getString(R.string.safebox_countnum);
            fragment.serverCardText.setText(fragment.serverCardNumber);
            fragment.setRecoverEnabled(true);
            fragment.setClearEnabled(true);
        }
    }

}
