/*
 * Shows the transactions of one bill category, with a trend chart in the list header and a
 * pinned-header list below it. Category id, bill date and name arrive in the fragment arguments,
 * are saved with the instance state and are restored from it. The month range sent to
 * TrendLoadTask is derived from the bill date. A bill event listener is registered in onCreate and
 * removed in onDestroy. The static helpers take the fragment as an argument and update its adapter
 * and first-load flag.
 */
package com.alnevio.u51.activities.bill;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.EntrySelectListener;
import com.alnevio.u51.widget.LineTrendChartView;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;
import com.hjy.pinnedheaderlistview.widget.PinnedHeaderListView;
import com.hjy.pinnedheaderlistview.widget.j;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

public class CategoryFlowFragment extends BaseFragment {
    private TitleLayout titleLayout;
    View rootView;
    private PinnedHeaderListView listView;
    private View headerView;
    LoadingLayout loadingLayout;
    View footerView;
    LineTrendChartView trendChart;
    LoadingLayout flowLoadingLayout;
    private String cateName;
    int cateId;
    String billDate;
    protected ListLoadTask adapterHolder;
    ShoppingSheetAdapter categoryAdapter;
    boolean firstLoad;
    Map dataMap;
    boolean isLoading = false;
    Boolean hasMore = false;
    String currentMonth;
    String currentDate;
    int maxPage;
    int pageIndex = 1;
    int pageSize = 20;
    j scrollListener = new PinnedHeaderItemClickListener(this);


    private BundleListener accountListener = new BillEventListener(this);

    EntrySelectListener chartListener = new ChartNodeClickListener(this);
    View.OnClickListener backClickListener = new CurrentMonthClickListener(this);

    // On the first load the adapter and footers are set up; afterwards only the data is replaced.
    static void showList(CategoryFlowFragment fragment, List list) {
        // Setup runs only while firstLoad is set, for example after markFirstLoad, and it clears
        // the flag; later calls just hand the new list to the existing adapter, and they do
        // nothing before an adapter exists.
        if (fragment.firstLoad) {
            fragment.firstLoad = false;
            PinnedHeaderListView view = (PinnedHeaderListView) fragment.rootView.findViewById(R.id.ListView_Category_ShoppingSheet_Income);
            view.setVisibility(View.GONE);
            view.setEnabled(false);
            view.setVisibility(View.VISIBLE);
            view.setEnabled(true);
            fragment.categoryAdapter = new ShoppingSheetAdapter(fragment.getActivity());
            // The footer count check keeps repeated setups from stacking the loading footer and
            // the empty view, and the empty view is added as non-selectable.
            if (view.getFooterViewsCount() < 2) {
                view.addFooterView(fragment.footerView);
                view.addFooterView(fragment.getActivity().getLayoutInflater().inflate(R.layout.empty_view, null), null,
                        false);
            }
            // The new adapter replaces any earlier one, then receives the list and a change
            // notification.
            view.setAdapter(fragment.categoryAdapter);
            fragment.categoryAdapter.setTransactions(list);
            fragment.categoryAdapter.notifyDataSetChanged();
            view.a(fragment.scrollListener);
            view.setOnScrollListener(new CategoryFlowScrollListener(fragment));
        } else if (fragment.categoryAdapter != null) {
            fragment.categoryAdapter.setTransactions(list);
        }
    }

    /**
     * Always returns true after raising the flag, so the next showList call builds a new adapter.
     */
    static boolean markFirstLoad(CategoryFlowFragment fragment) {
        fragment.firstLoad = true;
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getArguments();
        if (extras != null) {
            this.cateId = extras.getInt("cate_id", 0);
            this.billDate = extras.getString("waterbill_date");
            this.cateName = extras.getString("cate_name");
        }
        // Saved state is read after the arguments, so on re-creation the saved values win, and a
        // missing cate_id falls back to 0.
        if (savedInstanceState != null) {
            this.cateId = savedInstanceState.getInt("cate_id", 0);
            this.billDate = savedInstanceState.getString("waterbill_date");
            this.cateName = savedInstanceState.getString("cate_name");
        }
        AppDataHolder.getInstance().getEventDispatcher().addListener(this.accountListener);
    }

    @Override
    @SuppressLint({"NewApi"})
    public View onCreateView(LayoutInflater inflater, ViewGroup paramViewGroup, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_category_flow, null);
        this.footerView = getActivity().getLayoutInflater().inflate(R.layout.loading_more, null);
        this.loadingLayout = (LoadingLayout) this.rootView.findViewById(R.id.LoadingLayout_All);
        this.loadingLayout.showGettingData();
        this.listView = (PinnedHeaderListView) this.rootView.findViewById(R.id.ListView_Category_ShoppingSheet_Income);
        this.headerView = inflater.inflate(R.layout.listview_categoryshoppingsheet_headview, null);
        this.listView.addHeaderView(this.headerView);
        // Mode 2 is View.OVER_SCROLL_NEVER, applied only above Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            this.listView.setOverScrollMode(2);
        }
        this.flowLoadingLayout = (LoadingLayout) this.rootView.findViewById(R.id.LoadingLayout_Month_Flow);
        this.flowLoadingLayout.showGettingData();

        this.titleLayout = (TitleLayout) this.rootView.findViewById(R.id.TitleLayout_Category_ShoppingSheet);
        if (this.cateName != null) {
            this.titleLayout.setTitle(this.cateName);
        }
        this.titleLayout.setLeftIcon(R.drawable.icon_back);
        this.titleLayout.getLeftContainer().setOnClickListener(new CategoryFlowClickListener(this));

        this.trendChart = (LineTrendChartView) this.headerView.findViewById(R.id.LineTrendChartView_Consume_Category);
        this.trendChart.setOnTopListener(new NextMonthListener(this));
        this.trendChart.setOnBottomListener(new PreviousMonthListener(this));
        // The window starts at the bill date offset by -5 months and is clamped to the current
        // month start when that point falls in the current month or later. The other end is the
        // start offset by 11 months; it is passed as beginDate, and the clamped start is passed as
        // endDate.
        String tempDate = DateUtils.getMonthStartOffsetFrom(this.billDate, -5);
        if (isCurrentOrFuture(tempDate)) {
            tempDate = DateUtils.getCurrentMonthStart();
        }
        String date = DateUtils.getMonthStartOffsetFrom(tempDate, 11);
        this.currentDate = tempDate;
        loadCategoryFlow(date, tempDate);
        ((ViewGroup) this.trendChart.getParent()).setVisibility(View.VISIBLE);
        return this.rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the listener added in onCreate stops the dispatcher from holding on to a
        // destroyed fragment.
        AppDataHolder.getInstance().getEventDispatcher().removeListener(this.accountListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys that onCreate reads back.
        outState.putInt("cate_id", this.cateId);
        outState.putString("waterbill_date", this.billDate);
        outState.putString("cate_name", this.cateName);
    }

    static boolean isCurrentOrFuture(String date) {
        // Both sides are parsed with the yyyy-MM-dd pattern, so the check is true when the date is
        // on or after the current month start.
        return DateUtils.toDateInt(date, new SimpleDateFormat("yyyy-MM-dd")) >= DateUtils.toDateInt(DateUtils.getCurrentMonthStart(), new SimpleDateFormat("yyyy-MM-dd"));
    }

    final void loadCategoryFlow(String beginDate, String endDate) {
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // Without a profile nothing is loaded and currentMonth keeps its old value.
        if (userInfo != null) {
            String userId = userInfo.getUserId();
            String token = userInfo.getToken();
            currentMonth = endDate;
            // endDate goes both to currentMonth and to the task constructor, while the task
            // parameters are user id, token and beginDate.
            new TrendLoadTask(this, endDate).execute(new String[]{userId, token, beginDate});
        }
    }
}
