/*
 * Fetches the monthly income and payment amounts for HistoryFlowCard and hands them back to the
 * card. onPreExecute can show a progress state. doInBackground calls the chart API with the four
 * positional strings from loadHistory. On success, onPostExecute caches and shows the data. On
 * failure, when progress was shown, it switches the card to a retry state wired to the card's
 * retryListener.
 */
package com.alnevio.u51.activities.main.home;

import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.SpendIncomeChartApi;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.chart.LocationRecord;
import com.alnevio.u51.data.model.chart.MapResult;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.Map;

final class HistoryLoadTask extends BackgroundTask {

    final HistoryFlowCard card;
    /**
     * True for loads that show progress, including retries. When it is false, failures leave the
     * card's current display untouched.
     */
    private boolean showProgress;

    public HistoryLoadTask(HistoryFlowCard card, boolean showProgress) {
        this.card = card;
        this.showProgress = showProgress;
    }

    @Override
    protected final Object doInBackground(Object... param) {
        String userId = (String) param[0];
        String token = (String) param[1];
        String startDate = (String) param[2];
        String endDate = (String) param[3];
        MapResult result = SpendIncomeChartApi.getChartAmountMonth(userId, token, startDate, endDate, null);
        return result;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            card.loadingLayout.setVisibility(View.VISIBLE);
            card.loadingLayout.showGettingData();
            card.loadingLayout.setLoadingText(R.string.getting_data);
            card.historyFlowView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected final void onPostExecute(Object param) {
        super.onPostExecute(param);
        MapResult result = (MapResult) param;
        // All updates are skipped once the fragment has no activity.
        if (card.fragment.getActivity() != null) {
            if (result != null) {
                // Code 0 means success. The map is stored in UserDataCache before it is drawn.
                if (result.getCode() == 0) {
                    Map<String, LocationRecord> data = result.getExtras();
                    new UserDataCache(card.fragment.getActivity()).setHistoryBill(data);
                    card.loadingLayout.setVisibility(View.GONE);
                    card.showHistory(data);
                } else {
                    // For a non-zero code the server message is shown, with null turned into an
                    // empty string.
                    if (showProgress) {
                        card.loadingLayout.setRetryText(StringFormatUtil.nullToEmpty(result.getMessage()));
                        card.loadingLayout.showRetry();
                        card.loadingLayout.setRetryListener(card.retryListener);
                    }
                }
            } else {
                // A null result gets the generic load-error text instead.
                if (showProgress) {
                    card.loadingLayout.setRetryTextRes(R.string.load_data_error);
                    card.loadingLayout.showRetry();
                    card.loadingLayout.setRetryListener(card.retryListener);
                }
            }
        }
    }
}
