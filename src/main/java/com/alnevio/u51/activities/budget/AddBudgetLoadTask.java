/*
 * Loads a five-month chart for one category in the background and fills AddBudgetFragment with it.
 * doInBackground takes a user id and token and asks ChartApi for the fragment's categoryId. The
 * range runs from the month start returned by getMonthStartOffset(4) to the end of the current
 * month. onPreExecute shows the loading layout. onPostExecute then does one of three things: it
 * hands the data to loadDailyBudgets and then initViews, it builds empty data for the total
 * budget, or it shows an error whose retry runs the fragment's amountClickListener.
 */
package com.alnevio.u51.activities.budget;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ChartApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.category.RepaymentResult;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.DateUtils;

import java.util.HashMap;
import java.util.Map;

final class AddBudgetLoadTask extends BackgroundTask {

    /**
     * Screen whose categoryId, loadingLayout and listeners this task reads and drives.
     */
    final AddBudgetFragment fragment;
    /**
     * Gates the UI work in onPreExecute and onPostExecute.
     */
    private boolean active = true;

    public AddBudgetLoadTask(AddBudgetFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // params must be a String array with the user id first and the token second, as
        // AddBudgetRefreshListener passes them; any other array type fails this cast.
        String[] stringParams = (String[]) params;
        String userId = stringParams[0];
        String token = stringParams[1];
        // Both bounds are epoch milliseconds derived from month-start strings, so the query covers
        // whole months.
        long endDate = DateUtils.getMonthEndMillisOfDate(DateUtils.getCurrentMonthStart());
        long startDate = DateUtils.getMonthStartMillisOfDate(DateUtils.getMonthStartOffset(4));
        return ChartApi.getMonthCategoryChart(userId, token, fragment.categoryId, startDate, endDate);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (active) {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            fragment.loadingLayout.showLoadingState();
        }
    }

    @Override
    protected final void onPostExecute(Object param) {
        // A null result is treated below as a network failure, except for the total budget.
        RepaymentResult result = (RepaymentResult) param;
        super.onPostExecute(result);
        // getActivity() is null once the fragment is detached, and then no view is touched.
        if (fragment.getActivity() != null && active) {
            if (result != null && result.getCode() == 0) {
                // Code 0 is success; loadDailyBudgets runs before initViews, the same order the
                // empty-data path below uses.
                fragment.loadDailyBudgets(result.getExtra());
                fragment.initViews();
                fragment.loadingLayout.setVisibility(View.GONE);
            } else if (result == null) {
                //总预算（categoryId为0）没有返回数据时，构造数据给前端
                //当还有其他分类时，而接口没有返回数据，则认为是错误
                if (fragment.categoryId == 0) {
                    // The total budget (category 0) with no response gets a zero summary for each
                    // of the five months, so the screen still renders. All five keys share one
                    // summary instance. initViews then builds the screen from it.
                    Map dailyBudgets = new HashMap<String, RepaymentSummary>();
                    RepaymentSummary summary = new RepaymentSummary();
                    summary.setTotalAmount(0.0);
                    dailyBudgets.put(DateUtils.getCurrentMonthStart(), summary);
                    dailyBudgets.put(DateUtils.getMonthStartOffset(1), summary);
                    dailyBudgets.put(DateUtils.getMonthStartOffset(2), summary);
                    dailyBudgets.put(DateUtils.getMonthStartOffset(3), summary);
                    dailyBudgets.put(DateUtils.getMonthStartOffset(4), summary);
                    fragment.loadDailyBudgets(dailyBudgets);
                    fragment.initViews();
                    fragment.loadingLayout.setVisibility(View.GONE);
                }else {
                    // network error
                    fragment.loadingLayout.showErrorState();
                    // A non-zero category with no reply shows the network error text, and retry is
                    // wired to the fragment's amountClickListener.
                    fragment.loadingLayout.setErrorText(R.string.network_error);
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                    fragment.loadingLayout.setRetryListener(fragment.amountClickListener);
                }
            } else if (result.getCode() != 0) {
                // A non-zero code means the server answered but refused, so the text differs from
                // the null case while the retry hook stays the same.
                fragment.loadingLayout.showErrorState();
                fragment.loadingLayout.setErrorText(R.string.load_data_error);
                fragment.loadingLayout.setVisibility(View.VISIBLE);
                fragment.loadingLayout.setRetryListener(fragment.amountClickListener);
            }
        }
    }

}
