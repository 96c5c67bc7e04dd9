/*
 * Computes the hint text for the account-flow card from local trade counts and writes it into that
 * card's view. doInBackground builds the string through computeHint. onPostExecute sets the text
 * only while the card's fragment still has an activity.
 */
package com.alnevio.u51.activities.main.home;

import android.content.Context;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.util.DateUtils;

final class NewTradeHintTask extends BackgroundTask {

    final AccountFlowCard card;
    private Context context;

    NewTradeHintTask(AccountFlowCard card, Context context) {
        this.card = card;
        this.context = context;
    }

    /**
     * Picks the first case that applies, in order: trades not yet updated (count shown), trades
     * this month (count shown), trades last month (no count), otherwise a generic hint. For
     * example, with 0 not-updated trades and 4 trades this month, it returns see_curr_month_trade
     * formatted with 4.
     */
    private String computeHint(String userId) {
        int newTradeCount = ShoppingSheetDao.countNotUpdated(context, userId);

        String s = "";
        if (newTradeCount > 0) {
            s = context.getString(R.string.see_new_trade, newTradeCount);
        } else {
            // An exception in the month queries is printed and the empty string is returned, which
            // clears the hint.
            try {
                // Offset 0 is the current month and offset 1 the previous one. Each month is
                // expanded to its first and last date-time for the range count.
                String currentMonth = DateUtils.getMonthStartOffset(0);
                String currentMontFirstDay = DateUtils.getMonthStartDateTime(currentMonth);
                String currentMontLastDay = DateUtils.getMonthEndDateTime(currentMonth);
                int currentMonthTradeCount = ShoppingSheetDao.countByGroupTimeRange(context, userId, currentMontFirstDay
                        , currentMontLastDay);
                if (currentMonthTradeCount > 0) {
                    s = context.getString(R.string.see_curr_month_trade, currentMonthTradeCount);
                } else {
                    String lastMonth = DateUtils.getMonthStartOffset(1);
                    String lastMonthFirstDay = DateUtils.getMonthStartDateTime(lastMonth);
                    String lastMonthLastDay = DateUtils.getMonthEndDateTime(lastMonth);
                    int lastMonthTradeCount = ShoppingSheetDao.countByGroupTimeRange(context, userId, lastMonthFirstDay, lastMonthLastDay);
                    if (lastMonthTradeCount > 0) {
                        s = context.getString(R.string.see_last_month_trade);
                    } else {
                        s = context.getString(R.string.set_all_trade);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // The single argument is the user id passed by AccountFlowCard.refreshNewTradeHint.
        String userId = (String) args[0];
        return computeHint(userId);
    }

    @Override
    protected final void onPostExecute(Object param) {
        super.onPostExecute(param);
        String result = (String) param;
        if (card.fragment.getActivity() != null) {
            TextView hintView = (TextView) card.view.findViewById(R.id.TextView_NewTrade_Remind_Hint);
            hintView.setText(result);
        }
    }
}
