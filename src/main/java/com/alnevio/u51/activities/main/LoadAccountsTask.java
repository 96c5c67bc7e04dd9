/*
 * Reads cached analysis data from UserDataCache off the main thread, then fills the analysis
 * fragment's cards with it. Results pass from doInBackground to onPostExecute through instance
 * fields, not through the return value. The cards are filled only when AppDataHolder reports data;
 * otherwise the refresh view is hidden and the no-account view is shown.
 */
package com.alnevio.u51.activities.main;

import android.content.Context;

import android.view.View;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.chart.GeoPosition;

import java.util.List;
import java.util.Map;

final class LoadAccountsTask extends BackgroundTask {
    final AnalyzeFragment fragment;
    private Context context;
    /**
     * Field names differ from their contents: accountList holds the chart categories, categoryMap
     * the history bill, and bankList the chart tags, as assigned in doInBackground.
     */
    private Map settingsMap;
    private List accountList;
    private Map categoryMap;
    private List bankList;
    private GeoPosition summary;

    public LoadAccountsTask(AnalyzeFragment analyzeFragment, Context context) {
        fragment = analyzeFragment;
        this.context = context;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // With a null context every field stays null, and onPostExecute then passes true to each
        // card's load call.
        if (this.context != null) {
            UserDataCache cache = new UserDataCache(this.context);
            settingsMap = cache.getBudget(); // 读取预算项
            accountList = cache.getChartCategories(); // 分类项数据
            categoryMap = cache.getHistoryBill(); // 历史账单
            bankList = cache.getChartTags(); // 事件项
            summary = cache.getPreConsumeInfo(); // 本月、上月消费信息
        }
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        if (fragment.noAccountCard != null) {
            // 8 is View.GONE; the guide is hidden before loading starts and again when data is
            // shown.
            fragment.noAccountCard.setGuideVisibility(8);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        if (fragment.getActivity() != null) {
            AppDataHolder dataHolder = AppDataHolder.getInstance();
            if (dataHolder.hasData()) {
                // The budget map is stored in the holder first and read back for updateProgress,
                // so the card works from the holder's copy.
                dataHolder.setExtraMap(settingsMap);
                fragment.refreshView.setVisibility(View.VISIBLE);
                if (fragment.noAccountCard != null) {
                    fragment.noAccountCard.setGuideVisibility(8);
                }
                fragment.budgetCard.updateProgress(dataHolder
                        .getExtraMap());
                fragment.eventCard.showEvents(bankList);
                fragment.consumeCategoryCard.showCategories(
                        accountList, summary);
                fragment.historyBillCard.showHistory(categoryMap);
                fragment.budgetCard.loadBudget();
                // Each card's load call receives true when its cached value was null. For example,
                // a null tag list leads to eventCard.loadData(true), while a non-null one leads to
                // loadData(false).
                fragment.eventCard.loadData(null == bankList);
                fragment.consumeCategoryCard.loadData(null == accountList);
                fragment.historyBillCard.loadHistory(null == categoryMap);
            } else {
                fragment.refreshView.setVisibility(View.GONE);
                fragment.showNoAccountView();
            }
        }
    }
}
