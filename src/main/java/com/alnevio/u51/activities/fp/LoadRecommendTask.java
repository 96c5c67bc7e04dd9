/*
 * Fetches one recommendation for the logged-in user and turns the result into one new line in the
 * planner list. onPreExecute disables the bottom swipe area. doInBackground fetches the response
 * and, if it carries an order, saves that order to the order table. onPostExecute re-enables the
 * swipe area, hides the chat view and adds a message through the adapter.
 */
package com.alnevio.u51.activities.fp;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.tips.TipsApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.table.order.OrderInfoTable;
import com.alnevio.u51.data.model.order.OrderInfo;
import com.alnevio.u51.data.model.order.OrderInfoResponse;

import java.util.ArrayList;
import java.util.List;

final class LoadRecommendTask extends BackgroundTask
{
    final FpMainFragment owner;
    private Context context;
    public LoadRecommendTask(final FpMainFragment fragment, Context context)
    {
        owner = fragment;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        // Expects a String array holding the user id at index 0 and the token at index 1, as
        // SwipeDownHandler builds it.
        final String[] str = (String[]) params;
        final OrderInfoResponse response = TipsApi.getTips(str[0], str[1]);
        // Only a code of 0 together with an order is stored. The order is wrapped in a one-element
        // list for OrderInfoTable.insert.
        if (response != null && response.getCode() == 0)
        {
            final OrderInfo orderInfo = response.getOrder();
            if (orderInfo != null)
            {
                final List<OrderInfo> list = new ArrayList<OrderInfo>();
                list.add(orderInfo);
                OrderInfoTable.insert(context, list);
            }
        }
        // The response is returned even when it is null or has a non-zero code, so onPostExecute
        // decides what to show.
        return response;
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Blocks further swipes on the bottom area until onPostExecute re-enables it.
        owner.bottomLayout.setEnabled(false);
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        final OrderInfoResponse response = (OrderInfoResponse)result;
        super.onPostExecute(response);

        // Skips all UI work when the fragment no longer has an activity.
        if (owner.getActivity() != null)
        {
            owner.bottomLayout.setEnabled(true);
            owner.chatView.setVisibility(View.INVISIBLE);
            // A null response is shown as the network error string from resources.
            if (response == null)
            {
                owner.adapter.addItem(context.getResources().getString(R.string.network_error));
                return;
            }
            // With code 0, the line is the order title if there is an order, otherwise the server
            // message. Any other code shows the message. Each path adds exactly one line.
            if (response.getCode() == 0)
            {
                final OrderInfo orderInfo = response.getOrder();
                if (orderInfo != null)
                {
                    owner.adapter.addItem(orderInfo.getTitle());
                }
                else
                {
                    owner.adapter.addItem(response.getMessage());
                }
            }
            else
            {
                final String message = response.getMessage();
                owner.adapter.addItem(message);
            }
        }
    }
}
