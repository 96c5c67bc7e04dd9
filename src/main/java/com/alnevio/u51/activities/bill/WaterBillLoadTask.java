/*
 * Background load of one month's category bill summaries for WaterBillFragmentNew, given a String
 * array holding the user id and then the token. doInBackground fetches two category charts for the
 * fragment's waterBillDate, first with type -1 and then with -2. It negates every amount from the
 * second chart, merges both lists and names each summary from the app's category map. onPreExecute
 * can show the loading view. onPostExecute shows a retry state for a network or server failure or
 * an empty state, or otherwise hands the list to the fragment's adapter.
 */
package com.alnevio.u51.activities.bill;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.ChartApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentResult;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 获取分类账单数据
 *
 */
final class WaterBillLoadTask extends BackgroundTask {
    /**
     * serverError is set when a response carries a nonzero result code and networkError when a
     * call returns null; onPostExecute reads both.
     */
    private boolean serverError = false;
    private boolean networkError = false;
    /**
     * Merged summaries, filled on the background thread and read in onPostExecute.
     */
    private List bills = new ArrayList();
    /**
     * When false the loading view is not shown, as in pull-to-refresh, where the refresh view
     * already shows progress.
     */
    private boolean showLoading;
    final WaterBillFragmentNew fragment;

    public WaterBillLoadTask(WaterBillFragmentNew fragment, boolean pShowLoading) {
        this.fragment = fragment;
        showLoading = pShowLoading;
    }

    @Override
    protected final Object doInBackground(Object[] paramVarArgs) {
        String[] strings = (String[]) paramVarArgs;
        String userId = strings[0];
        String token = strings[1];

        // Cancellation is checked before each network call and before the merge, so a cancelled
        // task stops early and leaves bills empty.
        if (!isCancelled()) {
            RepaymentResult repaymentResultPlus = ChartApi.getAmountCategoryChart(userId, token, fragment.waterBillDate,
                    -1, null, "true");
            if (repaymentResultPlus != null && repaymentResultPlus.getResultCode() == 0) {
                if (!isCancelled()) {
                    // The second call runs only after the first one succeeds, so a failure in the
                    // first call skips it.
                    RepaymentResult repaymentResultMinus = ChartApi.getAmountCategoryChart(userId, token,
                            fragment.waterBillDate, -2, null, "true");

                    if (repaymentResultMinus != null && repaymentResultMinus.getResultCode() == 0) {
                        if (!isCancelled()) {
                            if ((repaymentResultPlus.getPlans() != null)
                                    && (repaymentResultPlus.getPlans().size() > 0)) {
                                List plus = repaymentResultPlus.getPlans();
                                bills.addAll(plus);
                            }
                            if ((repaymentResultMinus.getPlans() != null)
                                    && (repaymentResultMinus.getPlans().size() > 0)) {
                                // Amounts from the -2 chart are negated in place so that both
                                // directions share one list; 120.5 becomes -120.5.
                                for (RepaymentSummary item : (List<RepaymentSummary>) repaymentResultMinus.getPlans()) {
                                    item.setTotalAmount(item.getTotalAmount() * -1.0);
                                }
                                List minus = repaymentResultMinus.getPlans();
                                bills.addAll(minus);
                            }

                            // The category map is fetched here, on the background thread, and
                            // stored on the fragment.
                            this.fragment.sparseItems = AppDataHolder.getInstance().getCategoryMap();
                            if (bills != null) {
                                Iterator localIterator = bills.iterator();
                                while (localIterator.hasNext()) {
                                    RepaymentSummary repaymentSummary = (RepaymentSummary) localIterator
                                            .next();
                                    if (this.fragment.sparseItems != null && repaymentSummary != null) {
                                        if (repaymentSummary.getPlanCount() < this.fragment.sparseItems.size()) {
                                            // A summary's plan count is the key into the category
                                            // map. A matching record supplies the name when its
                                            // title is not blank, and it is attached to the
                                            // summary either way.
                                            RepaymentRecord record = (RepaymentRecord) fragment.sparseItems
                                                    .get(repaymentSummary.getPlanCount());
                                            if (record != null) {
                                                String title = record.getRepayTitle();
                                                if (!StringFormatUtil.isBlank(title)) {
                                                    repaymentSummary.setPlanName(title);
                                                }
                                                repaymentSummary.setRecord(record);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        // Errors from the second call: null means no response and a nonzero code
                        // means a server-side failure.
                        if (repaymentResultMinus == null) {
                            networkError = true;
                        } else if (repaymentResultMinus.getResultCode() != 0) {
                            serverError = true;
                        }
                    }
                }
            } else if (repaymentResultPlus == null) {
                networkError = true;
            } else if (repaymentResultPlus.getResultCode() != 0) {
                serverError = true;
            }
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (showLoading) {
            fragment.loadingLayout.setVisibility(View.VISIBLE);
            fragment.loadingLayout.showGettingData();
        }
    }

    @Override
    protected final void onPostExecute(Object pResult) {
        super.onPostExecute((Void) pResult);
        // Nothing is touched once the fragment has no activity, because its views may be gone.
        if (fragment.getActivity() != null) {
            if (fragment.refreshView != null) {
                // The pull-to-refresh is ended on every outcome, success or failure.
                fragment.refreshView.onRefreshComplete();
            }
            // At most one flag is set per run, since the second call runs only after the first one
            // succeeds.
            if (serverError || networkError) {
                if (networkError) {
                    fragment.loadingLayout.setRetryTextRes(R.string.network_error);
                }
                if (serverError) {
                    fragment.loadingLayout.setRetryTextRes(R.string.load_data_error);
                }
                fragment.loadingLayout.showRetry();
                // Retry reuses the fragment's reload listener, which starts a new task that shows
                // the loading view.
                fragment.loadingLayout.setRetryListener(fragment.reloadClickListener);
                fragment.loadingLayout.getRetryButton().setVisibility(View.VISIBLE);
                fragment.loadingLayout.setVisibility(View.VISIBLE);
            } else {
                fragment.loadingLayout.setVisibility(View.GONE);
                if (bills != null && bills.size() > 0) {
                    fragment.adapter.setData(bills);
                } else {
                    // An empty result clears the adapter and shows the empty message with the
                    // retry button hidden.
                    fragment.adapter.setData(null);
                    fragment.loadingLayout.setRetryTextRes(R.string.load_data_empty);
                    fragment.loadingLayout.showRetry();
                    fragment.loadingLayout.getRetryButton().setVisibility(View.GONE);
                    fragment.loadingLayout.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
