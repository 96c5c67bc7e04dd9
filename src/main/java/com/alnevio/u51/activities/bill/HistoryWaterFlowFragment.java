/*
 * Transaction history screen for one month, split into three pages (all, expense, income) in a
 * view pager. onCreate reads the month and starting tab from arguments or saved state, derives the
 * month's start and end date-times and registers an account-change listener, which onDestroy
 * removes. onCreateView builds a list view, a loading footer and an adapter for each tab, kept in
 * parallel lists indexed by tab. It then sets the title and starts a BillPageLoadTask if a profile
 * exists. showTypePopup offers a type list whose mark follows the pager's current page, and
 * updateTitle rebuilds the title from the month and a tab name.
 */
package com.alnevio.u51.activities.bill;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.AccountFlowFragment;
import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.NonSwipeableViewPager;
import com.alnevio.u51.widget.TitleLayout;
import com.hjy.pinnedheaderlistview.widget.PinnedHeaderListView;

import java.util.ArrayList;

/**
 * 交易流水
 *
 */
public class HistoryWaterFlowFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Passed to BillPageLoadTask as the page size.
     */
    int pageSize = 100;
    NonSwipeableViewPager viewPager;
    /**
     * listViews, footerViews, adapters and the tab lists below are parallel lists: index 0 is all,
     * 1 is expense and 2 is income, in the order onCreateView fills them.
     */
    ArrayList<View> listViews;
    ArrayList<View> footerViews;
    ArrayList<ShoppingSheetAdapter> adapters;
    ArrayList<String> tabTitles;
    ArrayList<Boolean> tabVisible;
    ArrayList<Integer> tabOffsets;
    ArrayList<Integer> tabTypes;
    ArrayList<Boolean> tabSelected;
    LoadingLayout loadingLayout;
    /**
     * Set true in onCreateView only when a profile exists.
     */
    boolean hasAccount;
    /**
     * Starting tab index, used both as the pager's first page and as an index into the tab lists.
     */
    private int ioType;
    private View rootView;
    /**
     * Month being shown, as a yyyy-MM-dd string taken from arguments or saved state.
     */
    private String waterBillDate;
    /**
     * Start and end date-times of waterBillDate's month, computed once in onCreate; later changes
     * to waterBillDate do not update them.
     */
    String startDate;
    String endDate;
    TitleLayout titleLayout;

    /**
     * Adapter installed on viewPager in onCreateView.
     */
    android.support.v4.view.PagerAdapter pageChangeListener = new MonthPagerAdapter(this);
    private com.hjy.pinnedheaderlistview.widget.j headerListener = new PinnedShoppingSheetClickListener(this);
    /**
     * Added to the event dispatcher in onCreate and removed in onDestroy, so it lives as long as
     * the fragment rather than its view.
     */
    private BundleListener accountChangeListener = new BillResultReceiver(this);

    /**
     * Builds the title from waterBillDate's year and month and appends the tab name in brackets;
     * for tab index 1 it appends "(" plus the expense title plus ")". The title is left unchanged
     * if the month is missing or does not parse.
     */
    final void updateTitle(int tabIndex) {
        if (waterBillDate != null) {
            int[] dateParts = DateUtils.parseDateParts(waterBillDate, "yyyy-MM-dd");
            if (dateParts != null) {
                String typeText = "(" + tabTitles.get(tabIndex) + ")";
                titleLayout.setTitle(getString(R.string.water_bill_date_title, dateParts[0], dateParts[1]) + typeText);
            }
        }
    }

    // 弹出收支类型选择列表
    static void showTypePopup(HistoryWaterFlowFragment fragment, View anchor) {
        // Nothing is shown when the activity returns no inflater.
        LayoutInflater layoutInflater = fragment.getActivity().getLayoutInflater();
        if (layoutInflater != null) {
            View popupView = layoutInflater.inflate(R.layout.popup_window_layout_shoppingsheet, null);
            ListView popupList = (ListView) popupView.findViewById(R.id.ListView_Popup_Window_List);
            // Rows come straight from tabTitles, so a row's position equals its tab index and the
            // pager's current item marks the selected row.
            HistoryPopupAdapter popupAdapter = new HistoryPopupAdapter(fragment, fragment.getActivity(), fragment.tabTitles);
            popupAdapter.setSelectedIndex(fragment.viewPager.getCurrentItem());
            popupList.setAdapter(popupAdapter);
            PopupWindow popupWindow = new PopupWindow(popupView);
            // Full screen width and MATCH_PARENT height let the popup cover the screen below the
            // anchor.
            popupWindow.setWidth(fragment.getResources().getDisplayMetrics().widthPixels);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            // A background drawable is set together with focusable and outside-touchable, because
            // on older Android versions a PopupWindow without a background does not dismiss on an
            // outside touch or the back key.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            anchor.getLocationOnScreen(new int[2]);
            popupWindow.showAsDropDown(anchor, 0, 0);
            // BillFilterItemClickListener handles item clicks and PopupDismissListener handles
            // taps on the popup's root view; both receive the popup window.
            popupList.setOnItemClickListener(new BillFilterItemClickListener(fragment, popupWindow));
            popupView.setOnClickListener(new PopupDismissListener(fragment, popupWindow));
        }
    }

    @Override
    public void onClick(View view) {
        // Only Button_Non_Event is handled; it opens AccountFlowFragment with line_id 0 and
        // out_type 0, added under the tag account_flow.
        switch (view.getId()) {
            case R.id.Button_Non_Event:
                AccountFlowFragment frag = new AccountFlowFragment();
                Bundle arguments = new Bundle();
                arguments.putLong("line_id", 0L);
                arguments.putInt("out_type", 0);
                frag.setArguments(arguments);
                addFragment(frag, "account_flow", "account_flow");
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        // Saved state is read first and arguments afterwards, so when both exist the argument
        // values win.
        if (savedInstanceState != null) {
            ioType = savedInstanceState.getInt("io_type", 0);
            waterBillDate = savedInstanceState.getString("waterbill_date");
        }
        if (arguments != null) {
            ioType = arguments.getInt("io_type", 0);
            waterBillDate = arguments.getString("waterbill_date");
        }

        startDate = DateUtils.getMonthStartDateTime(waterBillDate);
        endDate = DateUtils.getMonthEndDateTime(waterBillDate);

        AppDataHolder.getInstance().getEventDispatcher().addListener(accountChangeListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tag_shopping_sheet, null);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.ViewPager);
        // Every per-tab list is built with exactly three entries, in the order all, expense,
        // income, and the loop below indexes them together.
        tabTitles = new ArrayList();
        tabTitles.add(getString(R.string.all));
        tabTitles.add(getString(R.string.expend));
        tabTitles.add(getString(R.string.income));
        // tabSelected becomes true only for ioType, and only when the initial load starts further
        // down.
        tabSelected = new ArrayList();
        tabSelected.add(false);
        tabSelected.add(false);
        tabSelected.add(false);

        tabVisible = new ArrayList();
        tabVisible.add(true);
        tabVisible.add(true);
        tabVisible.add(true);

        listViews = new ArrayList();
        View view_all = layoutInflater.inflate(R.layout.tag_listview, null);
        View view_expend = layoutInflater.inflate(R.layout.tag_listview, null);
        View view_income = layoutInflater.inflate(R.layout.tag_listview, null);
        listViews.add(view_all);
        listViews.add(view_expend);
        listViews.add(view_income);

        footerViews = new ArrayList();
        View loading_footer_all = getActivity().getLayoutInflater().inflate(R.layout.loading_more, null);
        View loading_footer_expend = getActivity().getLayoutInflater().inflate(R.layout.loading_more, null);
        View loading_footer_income = getActivity().getLayoutInflater().inflate(R.layout.loading_more, null);
        footerViews.add(loading_footer_all);
        footerViews.add(loading_footer_expend);
        footerViews.add(loading_footer_income);

        adapters = new ArrayList();
        ShoppingSheetAdapter adapter_all = new ShoppingSheetAdapter(getActivity());
        ShoppingSheetAdapter adapter_expend = new ShoppingSheetAdapter(getActivity());
        ShoppingSheetAdapter adapter_income = new ShoppingSheetAdapter(getActivity());
        adapters.add(adapter_all);
        adapters.add(adapter_expend);
        adapters.add(adapter_income);

        // Starting per-tab values kept beside the other lists: tabTypes begin at 1 and tabOffsets
        // at 0.
        tabTypes = new ArrayList();
        tabTypes.add(1);
        tabTypes.add(1);
        tabTypes.add(1);

        tabOffsets = new ArrayList();
        tabOffsets.add(0);
        tabOffsets.add(0);
        tabOffsets.add(0);

        // Wires each tab's list with its loading footer, a non-selectable empty-view footer, its
        // adapter, the header listener and a LoadMoreScrollListener. Footers are added before
        // setAdapter, which older ListView versions require, and the tag stores the tab index so
        // that shared listeners can tell the lists apart.
        for (int index = 0; index < listViews.size(); index++) {
            PinnedHeaderListView listView = (PinnedHeaderListView) listViews.get(index).findViewById(R.id.ListView_Tag);
            listView.addFooterView(footerViews.get(index));
            listView.addFooterView(getActivity().getLayoutInflater().inflate(R.layout.empty_view, null), null, false);
            listView.setAdapter((ListAdapter) adapters.get(index));
            listView.a(headerListener);
            listView.setTag(index);
            listView.setOnScrollListener(new LoadMoreScrollListener(this));
        }

        viewPager.setAdapter(pageChangeListener);
        // Opens the pager directly on the starting tab, without animation.
        viewPager.setCurrentItem(ioType, false);

        titleLayout = ((TitleLayout) rootView.findViewById(R.id.TitleLayout_Tag));
        // The title needs tabTitles and viewPager, so it is set only after both exist.
        updateTitle(viewPager.getCurrentItem());
        titleLayout.showArrowDown();
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new WaterFlowReloadClickListener(this));
        titleLayout.getPlaceholder().setOnClickListener(new WaterFlowSortClickListener(this));

        // Without a profile no data is requested and hasAccount stays false.
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null) {
            hasAccount = true;
            tabSelected.set(ioType, true);

            // 需要加载数据
            BillPageLoadTask loadTask = new BillPageLoadTask(this, getActivity().getApplicationContext(), ioType,
                    tabTypes.get(0), pageSize);
            loadTask.execute(new String[]{userInfo.getUserId()});
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppDataHolder.getInstance().getEventDispatcher().removeListener(accountChangeListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the month and the starting tab under the same keys onCreate reads back; the
        // pager's current page is not saved.
        outState.putString("waterbill_date", waterBillDate);
        outState.putInt("io_type", ioType);
    }

}
