/*
 * Loads one category's amount breakdown for a single key in the background, then removes from the
 * result any summary whose mapped record reports 2 from getOverdueDays. It stores the filtered
 * list in the fragment's monthCache under that key and binds it. onPreExecute shows the fragment's
 * loading view, and onPostExecute hides it on every path before it handles the result. The key
 * read in doInBackground is the only state kept between the background call and the UI-thread
 * callback. A missing result or a nonzero result code ends in a toast, and nothing is cached.
 */
package com.alnevio.u51.activities.category;

import android.util.SparseArray;

import android.view.View;
import com.alnevio.u51.R;
import com.alnevio.u51.api.ChartApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentResult;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.UiUtils;

import java.util.ArrayList;
import java.util.Iterator;

final class CategoryListLoadTask extends BackgroundTask
{

    /**
     * Host fragment; its rootView, items, monthCache and categoryId are read and written here on
     * the UI thread.
     */
    final ConsumeSubCategoryFragment fragment;

    private String key;
    @Override
    protected final Object doInBackground(Object params[])
    {
        String userId = ((String[])params)[0];
        String token = ((String[])params)[1];
        // The key is kept for onPostExecute, which caches and binds under it. Params are userId,
        // token, key.
        key = ((String[])params)[2];
        String logText = (new StringBuilder("chart category :")).append(key).toString();
        // The returned object becomes the argument of onPostExecute, which casts it to
        // RepaymentResult.
        return ChartApi.getAmountCategoryChart(userId, token, key, fragment.categoryId, "B", null);
    }

    CategoryListLoadTask(ConsumeSubCategoryFragment fragment)
    {
        super();
        this.fragment = fragment;
    }
    @Override
    protected final void onPostExecute(Object result)
    {
        RepaymentResult repaymentResult = (RepaymentResult)result;
        super.onPostExecute(repaymentResult);
        // A detached fragment has no activity to toast with, and its views may be gone, so the
        // result is dropped.
        if(fragment.getActivity() == null)
            return;
        // Hidden before branching, so the spinner goes away on success, on a server error and on a
        // network error alike.
        fragment.rootView.findViewById(R.id.LinearLayout_Category_Loading).setVisibility(View.GONE);
        if(repaymentResult != null)
        {
            // Code 0 is the only success case; any other code shows the server's message.
            if(repaymentResult.getCode() == 0)
            {
                fragment.items = repaymentResult.getPlans();
                if(fragment.items != null)
                {
                    AppDataHolder appdataholder = AppDataHolder.getInstance();
                    SparseArray sparsearray = appdataholder.getCategoryMap();
                    if(sparsearray != null)
                    {
                        // Matches are gathered first and removed after the loop, because removing
                        // from the list while the iterator walks it would throw
                        // ConcurrentModificationException.
                        ArrayList arraylist = new ArrayList();
                        Iterator iterator = fragment.items.iterator();
                        do
                        {
                            if(!iterator.hasNext())
                                break;
                            RepaymentSummary repaymentsummary = (RepaymentSummary)iterator.next();
                            // Summaries are matched to records by getPlanCount(); a summary with
                            // no mapped record is kept.
                            RepaymentRecord repaymentrecord = (RepaymentRecord)sparsearray.get(repaymentsummary.getPlanCount());
                            if(repaymentrecord != null)
                            {
                                int categoryType = repaymentrecord.getOverdueDays();
                                if(categoryType == 2)
                                    arraylist.add(repaymentsummary);
                            }
                        } while(true);
                        fragment.items.removeAll(arraylist);
                    }
                }
                // This still runs when items is null, so a null list is cached and bound under the
                // key.
                fragment.monthCache.put(key, fragment.items);
                fragment.bindData(key);
            } else
            {
                UiUtils.showToast(fragment.getActivity(), true, repaymentResult.getMessage());
            }
        } else
        {
            // A null result, rather than a nonzero code, is reported as a network error.
            UiUtils.showToast(fragment.getActivity(), true, R.string.network_error);
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Shown before the request starts; onPostExecute hides it again.
        fragment.rootView.findViewById(R.id.LinearLayout_Category_Loading).setVisibility(View.VISIBLE);
    }
}
