/*
 * Asks a remote service, on a background thread, for the user's card entries. It then shows their
 * number in the fragment's card-count row, or hides the row when the number is zero.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.net.ApiRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class CardCountTask extends BackgroundTask {
    final SafeboxFragment fragment;
    private Context context;

    public CardCountTask(SafeboxFragment fragment, Context context) {
        this.fragment = fragment;
        // Only the application context is kept, so the request does not depend on the calling
        // activity.
        this.context = context.getApplicationContext();
    }

    @Override
    protected final Object doInBackground(Object ... arg0) {
        return loadCardCount();
    }

    @Override
    protected final void onPostExecute(Object result) {
        Integer count = (Integer) result;
        super.onPostExecute(count);
        // The result is shown only while the fragment is still attached.
        if (fragment.getActivity() != null) {
            // 展示信息
            if (count == 0) { // 隐藏卡片数据
                fragment.cardsNumLayout.setVisibility(View.GONE);
            } else {
                fragment.cardsNumLayout.setVisibility(View.VISIBLE);
                // The count fills the format argument, so 3 entries give the
                // safebox_total_cards_num text formatted with 3.
                String cardNum = fragment.getResources().getString(
                        R.string.safebox_total_cards_num, count);
                fragment.cardsNumView.setText(cardNum);
            }
        }
    }
    
    /**
     * 加载数据
     */
    private Integer loadCardCount() {
        // Every failure path returns this 0: no body, malformed JSON, or a code other than 1.
        int num = 0;
        String url = "https://www.service.example/service/cloud/sync_down.ashx";
        // The query carries fragment.userId as token and fragment.userName as userid, plus fixed
        // method and t parameters.
        String requestUrl = url + "?token=" + fragment.userId + "&userid=" + fragment.userName
                + "&method=1&t=0";
        
        ApiRequest request = new ApiRequest(context, requestUrl);
        String result = request.readBody();
        if (result != null) {
            try {
                JSONObject jObject = new JSONObject(result);
                int code = jObject.getInt("code");
                if (code == 1) {
                    // The count is the length of the content array, so
                    // {"code":1,"content":[x,y,z]} gives 3.
                    num = jObject.getJSONArray("content").length();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return num;
            }
        } else {
            return num;
        }
        
        return num;
    }
}
