/*
 * Bill flow screen for one month, listing per-category summaries in a pinned-section list. From it
 * the user can refresh, pick another month, retry or open a category's own flow. onCreate takes
 * the month from arguments or saved state, and onCreateView builds the list, title bar and loading
 * view, then starts a WaterBillLoadTask. The task and the helper listeners work directly on the
 * package-private fields here. loadTask holds the latest task, and every load shown here cancels
 * the previous task first.
 */
package com.alnevio.u51.activities.bill;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.bill.adapter.PinnedBillAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.ActionCallback;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.PullToRefreshView;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 账单流水页面
 *
 */
public class WaterBillFragmentNew extends BaseFragment {
    PinnedBillAdapter adapter;
    LoadingLayout loadingLayout;
    PullToRefreshView refreshView;
    /**
     * Latest load task, replaced on every reload.
     */
    WaterBillLoadTask loadTask;
    private ActionCallback refreshListener = new WaterBillRefreshListener(this);
    View.OnClickListener reloadClickListener = new WaterBillReloadClickListener(this);
    /**
     * Month being shown, as yyyy-MM-dd; the load task reads it and the month picker changes it.
     */
    String waterBillDate;
    /**
     * Category map that WaterBillLoadTask takes from the app data holder and uses to name each
     * summary.
     */
    SparseArray sparseItems;
    private ListView listView;
    private View rootView;

    // 打开该分类的流水页面
    static void openCategoryFlow(WaterBillFragmentNew fragment, RepaymentSummary entity) {
        // Passes the plan name (empty if null), the plan count as the category id and the current
        // month to CategoryFlowFragment.
        CategoryFlowFragment categoryFragment = new CategoryFlowFragment();
        Bundle bundle = new Bundle();
        bundle.putString("cate_name", entity.getPlanName() != null ? entity.getPlanName() : "");
        bundle.putInt("cate_id", entity.getPlanCount());
        bundle.putString("waterbill_date", fragment.waterBillDate);
        categoryFragment.setArguments(bundle);
        fragment.addFragment(categoryFragment, "category_flow", "category_flow");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Arguments are read first and saved state afterwards, so a restored month overrides the
        // one originally passed in.
        if (arguments != null) {
            waterBillDate = arguments.getString("waterbill_date");
        }
        if (savedInstanceState != null) {
            waterBillDate = savedInstanceState.getString("waterbill_date");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_water_bill_new, null);
        listView = (ListView) rootView.findViewById(R.id.ListView_Water_Bill);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.PullToRefreshView_Water_Bill);
        refreshView.setOnRefreshListener(refreshListener);
        // The month title, back icon and picker click are set up only when a month is known.
        if (waterBillDate != null) {
            TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Bill);
            int[] dateParts = DateUtils.parseDateParts(waterBillDate, "yyyy-MM-dd");
            titleLayout.setTitle(getString(R.string.water_bill_date_title, dateParts[0], dateParts[1]));
            titleLayout.setLeftIcon(R.drawable.icon_back);
            titleLayout.showArrowDown();
            // Tapping the title placeholder opens the month picker, and the left container's click
            // pops this fragment.
            titleLayout.getPlaceholder().setOnClickListener(new WaterBillDateClickListener(this, titleLayout));
            titleLayout.getLeftContainer().setOnClickListener(new WaterBillRetryClickListener(this));
        }

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        // The empty-view footer is added before setAdapter and marked non-selectable, so clicks on
        // it are not reported as item clicks.
        listView.addFooterView(emptyView, null, false);

        adapter = new PinnedBillAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new WaterBillItemListener(this));
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // A load starts only when there is both a profile and a month, and this first load shows
        // the loading view.
        if (userInfo != null && waterBillDate != null) {
            if (loadTask != null) {
                loadTask.cancel();
            }
            loadTask = new WaterBillLoadTask(this, true);
            loadTask.execute(new String[]{userInfo.getUserId(), userInfo.getToken()});
        }
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the month is saved; the list data is loaded again when the view is rebuilt.
        outState.putString("waterbill_date", waterBillDate);
    }

}
