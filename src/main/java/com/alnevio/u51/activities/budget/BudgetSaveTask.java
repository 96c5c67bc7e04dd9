/*
 * Creates a budget on the server and merges it into the budget screen. doInBackground reads the
 * user id, token, amount, category id and parent id, picks the budget type and calls
 * BudgetApi.createBudget for the current month, keeping the reply in budgetResult. On success,
 * onPostExecute fills in the new item's title and remark and appends it to the current month's
 * list in AppDataHolder's extra map. It then recomputes the header totals, adds the item to the
 * adapter, posts event 3 and starts a BudgetLoadTask. On a non-zero code it shows the server
 * message as a toast.
 */
package com.alnevio.u51.activities.budget;

import android.util.SparseArray;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.api.BudgetApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.data.model.bill3.BillWrapper;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class BudgetSaveTask extends BackgroundTask {

    final BudgetMainFragment fragment;
    /**
     * Carries the reply from doInBackground to onPostExecute; the task itself returns null, so
     * this field is the only channel.
     */
    private BillWrapper budgetResult;

    BudgetSaveTask(BudgetMainFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        BillWrapper result = null;
        Object[] objectParams = params;
        String userId = (String) objectParams[0];
        String token = (String) objectParams[1];
        // params arrive in the order BudgetResultListener passes them; these casts unbox the
        // autoboxed Integers.
        int amount = (int) objectParams[2];
        int categoryId = (int) objectParams[3];
        int parentId = (int) objectParams[4];
        String startDate = DateUtils.getCurrentMonthStart();
        // 0:总预算 1:一级预算 2：二级预算
        String budgetType;
        // Examples: category 0 with parent 0 gives "0"; category 0 with parent 5 gives "2";
        // category 7 with parent 3 gives "2"; category 7 with parent 0 gives "1".
        if(categoryId == 0 && parentId == 0){
            budgetType = "0";
        } else if(categoryId == 0 || parentId != 0){
            budgetType = "2";
        } else {
            budgetType = "1";
        }
        // Numeric arguments go to the API as decimal strings built by concatenation.
        result = BudgetApi.createBudget(userId, token, ""+amount, ""+categoryId, ""+parentId, budgetType, startDate);

        // 失败时也保留结果，用于提示错误信息
        budgetResult = result;
        return null;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        fragment.loadingLayout.setVisibility(View.VISIBLE);
        fragment.loadingLayout.showLoadingState();
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast to Void holds because doInBackground always returns null.
        super.onPostExecute((Void) result);
        if(fragment.getActivity() == null){
            return;
        }
        if (budgetResult != null && budgetResult.getCode() == 0) {
            if (fragment.adapter != null) {
                BillDetail newItem = budgetResult.getDetail();
                if (newItem != null) {
                    // A stage number and a status of 0 together mark the total budget, which gets
                    // the sumbudget string as its remark as well.
                    if(newItem.getStageNo() == 0 && newItem.getStatus() == 0){ //总预算时的特判

                        newItem.setTitle(fragment.getActivity().getResources().getString(R.string.sumbudget)); //将标题显示为总预算
                        newItem.setRemark(fragment.getActivity().getResources().getString(R.string.sumbudget));
                    }else{
                        // Other items fill a missing title or remark from the category map, keyed
                        // by stage number. The literal text "null" also counts as missing.
                        SparseArray<RepaymentRecord> cateMap = AppDataHolder.getInstance().getCategoryMap();
                        if (cateMap != null) {
                            RepaymentRecord record = cateMap.get(newItem.getStageNo());
                            if(record != null){
                                if(newItem.getTitle() == null || newItem.getTitle().equals("null")){
                                    newItem.setTitle(record.getRepayTitle());
                                }
                                if(newItem.getRemark() == null || newItem.getRemark().equals("null")){
                                    // A non-zero period count picks the record's remark; otherwise
                                    // the repay title doubles as the remark.
                                    if(record.getPeriodCount() != 0){
                                        newItem.setRemark(record.getRemark());
                                    }else{
                                        newItem.setRemark(record.getRepayTitle());
                                    }
                                }
                            }
                        }
                    }

                    String currentMonth = DateUtils.getCurrentMonthStart();
                    Map items = AppDataHolder.getInstance().getExtraMap();
                    List list = null;
                    // The new item joins the cached list for the current month, so the totals
                    // include it before the reload. With no cached map, a fresh one is created and
                    // registered.
                    if (items != null) {
                        list = (List) items.get(currentMonth);
                        if (list == null) {
                            list = new ArrayList<BillDetail>();
                        }
                        list.add(newItem);
                        items.put(currentMonth, list);
                    } else {
                        list = new ArrayList<BillDetail>();
                        list.add(newItem);
                        items = new HashMap<String, List<BillDetail>>();
                        items.put(currentMonth, list);
                        AppDataHolder.getInstance().setExtraMap(items);
                    }
                    // 计算合计
                    double[] totals = fragment.computeTotals(list);
                    // 刷新统计view
                    fragment.updateHeader(fragment.pbWidth, totals[0], totals[1]);
                    // 更新对应的预算列表
                    fragment.adapter.addItem(newItem);
                    //发广播 刷新数据源
                    AppDataHolder.getInstance().getEventDispatcher().postEvent(
                            3, null, null);
                    //再次刷新列表
                    UserInfo info = BudgetMainFragment.getCurrentUser();
                    // The reload fetches the month again from the server after the local merge.
                    if (info != null) {
                        new BudgetLoadTask(fragment).execute(
                                new String[]{info.getUserId(), info.getToken()});

                    }
                }
            }
        } else if (budgetResult != null && budgetResult.getCode() != 0) {
            if (fragment.getActivity() != null) {
                UiUtils.showToast(fragment.getActivity(), true, budgetResult.getMessage());
            }
        }
        // Runs on every outcome, including a null reply, so the overlay is hidden and reset to its
        // loading state for the next task.
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.loadingLayout.showLoadingState();
    }

}
