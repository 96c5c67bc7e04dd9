/*
 * Shows the transactions for one tag on three pages titled all, expend and income, inside a
 * NonSwipeableViewPager where each page is a pinned-header list with its own adapter and loading
 * footer. Per-page state lives in parallel lists, and index i in every list refers to the same
 * page. onCreate reads the tag id, date and name, fills three lookup maps from AppDataHolder's
 * cached lists and registers dataListener, which onDestroy removes. onCreateView builds all the
 * parallel lists before wiring the views, then starts a PageLoadTask for page 0 when a profile
 * exists. The package's listener and adapter classes read and change these package-private fields
 * directly.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListAdapter;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.AccountFlowFragment;
import com.alnevio.u51.activities.shoppingsheet.adapter.ShoppingSheetAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.NonSwipeableViewPager;
import com.alnevio.u51.widget.TitleLayout;
import com.hjy.pinnedheaderlistview.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventShoppingSheetFragment extends BaseFragment implements View.OnClickListener {
    // Common
    private View rootView;
    /**
     * Taken from arguments or saved state in onCreate and written back in onSaveInstanceState.
     */
    int tagId;
    private String waterbillDate;
    private String tagName;

    // View
    LoadingLayout loadingLayout;
    TitleLayout titleLayout;
    private Button nonEventButton;
    View nonEventLayout;
    NonSwipeableViewPager viewPager;

    // Array & Data
    ArrayList pageViews;
    /**
     * Page titles, also fed to SheetPagerAdapter and to the popup's FilterPopupAdapter, so a popup
     * row position equals a page index.
     */
    ArrayList pageTitles;
    /**
     * One adapter per page; SheetChangeListener only touches the adapter of the page currently
     * shown.
     */
    ArrayList<ShoppingSheetAdapter> pageAdapters;
    /**
     * One footer per page; ShoppingSheetScrollListener shows its loading row while a further page
     * is fetched.
     */
    ArrayList<View> footerViews;
    private ArrayList pageOffsets;
    /**
     * Next page number to request for each page, starting at 1 and passed to PageLoadTask.
     */
    ArrayList pageNumbers;
    /**
     * Each page starts as true, and while a page's flag is true, ShoppingSheetScrollListener
     * starts no further load for it.
     */
    ArrayList pageDoneFlags;
    /**
     * Set to true before a PageLoadTask starts, so scrolling cannot start a second load for the
     * same page at the same time.
     */
    ArrayList pageLoadingFlags;
    ArrayList pageCounts;
    
    // 标记
    boolean isLoading;

    // Config
    int pageSize = 100;

    // Cache
    private Map merchantMap = new HashMap();
    /**
     * DebitBillLineInfo entries keyed by line id; a later entry with the same id replaces the
     * earlier one.
     */
    private Map categoryMap = new HashMap();
    /**
     * AlipayBillLineInfo entries keyed by line id, filled the same way in onCreate.
     */
    private Map accountMap = new HashMap();
    // Adapter
    PagerAdapter pagerAdapter = new SheetPagerAdapter(this);

    // 监听
    private com.hjy.pinnedheaderlistview.widget.j headerListener = new SheetItemClickListener(this);
    /**
     * Must stay the same instance, because onDestroy removes exactly the object that onCreate
     * registered.
     */
    private BundleListener dataListener = new SheetChangeListener(this);

    /**
     * 更新标题
     */
    final void updateTitle(int pos) {
        // With a valid index the title is the event label, the page name in parentheses, a colon
        // and the tag name. For example, pos 1 gives "<event>(<expend>):<tag>". An invalid index
        // leaves out the parenthesised part, and a null tagName becomes an empty string.
        if (isValidIndex(pos, pageTitles)) {
            String tabName = "(" + (String) pageTitles.get(pos) + ")";
            titleLayout.setTitle(getString(R.string.event) + tabName + ":"
                    + (tagName != null ? tagName : ""));
        } else {
            titleLayout.setTitle(getString(R.string.event) + ":"
                    + (tagName != null ? tagName : ""));
        }
    }

    /**
     * True only when the list is non-null, 0 <= index < size and the element is non-null. For
     * example, index 3 on a three-page list gives false. Callers check this before get() so that
     * bad positions are skipped rather than throwing.
     */
    public static boolean isValidIndex(int index, ArrayList<?> list) {
        return list != null && index >= 0 && index < list.size()
                && list.get(index) != null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        // Opens AccountFlowFragment with line_id 0 and out_type 0.
        case R.id.Button_Non_Event: {
            // 记账事件
            AccountFlowFragment fragment = new AccountFlowFragment();
            Bundle bundle = new Bundle();
            bundle.putLong("line_id", 0);
            bundle.putInt("out_type", 0);
            fragment.setArguments(bundle);
            addFragment(fragment, "account_flow", "account_flow");
            break;
        }

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // Saved state is read first and arguments are read after it, so when both exist the
        // arguments win.
        if (savedInstanceState != null) {
            tagId = savedInstanceState.getInt("tag_id");
            waterbillDate = savedInstanceState.getString("waterbill_date");
            tagName = savedInstanceState.getString("tag_name");
        }
        if (args != null) {
            tagId = args.getInt("tag_id");
            waterbillDate = args.getString("waterbill_date");
            tagName = args.getString("tag_name");
        }

        // 加载缓存
        AppDataHolder dataHolder = AppDataHolder.getInstance();
        List userBillList = dataHolder.getBillList();
        List consumeList = dataHolder.getConsumeList();
        List loanList = dataHolder.getLoanList();
        // Each item is cast to LoanRecord and keyed by its start time. Records sharing a start
        // time keep only the last one, and an element of another type throws ClassCastException.
        if (userBillList != null) {
            for (Object bill : userBillList) {
                LoanRecord record = (LoanRecord) bill;
                merchantMap.put(record.getStartTime(), record);
            }
        }
        if (consumeList != null) {
            for (Object bill : consumeList) {
                DebitBillLineInfo lineInfo = (DebitBillLineInfo) bill;
                categoryMap.put(lineInfo.getLineId(), lineInfo);
            }
        }
        if (loanList != null) {
            for (Object bill : loanList) {
                AlipayBillLineInfo lineInfo = (AlipayBillLineInfo) bill;
                accountMap.put(lineInfo.getLineId(), lineInfo);
            }
        }

        // Registered here and removed in onDestroy, so the listener lasts for the fragment's whole
        // life.
        AppDataHolder.getInstance().getEventDispatcher().addListener(dataListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_tag_shopping_sheet, null);

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
        LayoutInflater inflater2 = getActivity().getLayoutInflater();

        // 切换
        viewPager = (NonSwipeableViewPager) rootView.findViewById(R.id.ViewPager);
        // All of the per-page lists get three entries in the same order before the loop below
        // reads them by index.
        pageTitles = new ArrayList();
        pageTitles.add(getString(R.string.all));
        pageTitles.add(getString(R.string.expend));
        pageTitles.add(getString(R.string.income));

        pageLoadingFlags = new ArrayList();
        pageLoadingFlags.add(false);
        pageLoadingFlags.add(false);
        pageLoadingFlags.add(false);

        pageDoneFlags = new ArrayList();
        pageDoneFlags.add(true);
        pageDoneFlags.add(true);
        pageDoneFlags.add(true);
        
        // 列表
        pageViews = new ArrayList();
        // Each page gets its own inflated view, because one View cannot sit in more than one
        // parent.
        View views1 = inflater2.inflate(R.layout.tag_listview, null);
        View views2 = inflater2.inflate(R.layout.tag_listview, null);
        View views3 = inflater2.inflate(R.layout.tag_listview, null);
        pageViews.add(views1);
        pageViews.add(views2);
        pageViews.add(views3);
        // Footer
        footerViews = new ArrayList();
        View loadingMore1 = getActivity().getLayoutInflater().inflate(R.layout.loading_more, null);
        View loadingMore2 = getActivity().getLayoutInflater().inflate(R.layout.loading_more, null);
        View loadingMore3 = getActivity().getLayoutInflater().inflate(R.layout.loading_more, null);
        footerViews.add(loadingMore1);
        footerViews.add(loadingMore2);
        footerViews.add(loadingMore3);
        // Adapter
        pageAdapters = new ArrayList();
        ShoppingSheetAdapter adapter1 = new ShoppingSheetAdapter(getActivity());
        ShoppingSheetAdapter adapter2 = new ShoppingSheetAdapter(getActivity());
        ShoppingSheetAdapter adapter3 = new ShoppingSheetAdapter(getActivity());
        pageAdapters.add(adapter1);
        pageAdapters.add(adapter2);
        pageAdapters.add(adapter3);
        // Offset
        pageOffsets = new ArrayList();
        pageOffsets.add(0);
        pageOffsets.add(0);
        pageOffsets.add(0);
        // Page
        pageNumbers = new ArrayList();
        pageNumbers.add(1);
        pageNumbers.add(1);
        pageNumbers.add(1);
        // Count
        pageCounts = new ArrayList();
        pageCounts.add(0);
        pageCounts.add(0);
        pageCounts.add(0);

        if (pageViews != null) {
            for (int i = 0; i < pageViews.size(); ++i) {
                // Null page views are skipped, so pages that could not be built get no list
                // wiring.
                View pageView = (View) pageViews.get(i);
                if (pageView == null) {
                    continue;
                }
                // 列表项
                PinnedHeaderListView pinnedListView = (PinnedHeaderListView) pageView
                        .findViewById(R.id.ListView_Tag);

                // Footer
                if (isValidIndex(i, footerViews)) {
                    // Footers are added before setAdapter, which older ListView versions require.
                    pinnedListView.addFooterView(footerViews.get(i));
                }
                // This second footer is non-selectable, so taps on the empty padding row are
                // ignored.
                pinnedListView.addFooterView(getActivity().getLayoutInflater().inflate(
                        R.layout.empty_view, null), null, false);
                // 绑定Adapter
                if (isValidIndex(i, pageAdapters)) {
                    pinnedListView.setAdapter((ListAdapter) pageAdapters.get(i));
                }

                // 点击事件
                pinnedListView.a(headerListener);
                // The page index is stored as the tag, and ShoppingSheetScrollListener reads it to
                // pick that page's flags, footer and page number.
                pinnedListView.setTag(i);
                pinnedListView.setOnScrollListener(new ShoppingSheetScrollListener(this));
            }
            // 分页视图
            viewPager.setAdapter(pagerAdapter);
        }

        // 顶部标题
        titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Tag);
        // At this point the current item is 0, so the title shows the all-page name.
        updateTitle(viewPager.getCurrentItem());
        // 设置箭头
        titleLayout.showArrowDown();
        // 设置返回按钮
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new BackClickListener(this));
        // 设置分页按钮
        titleLayout.getPlaceholder().setOnClickListener(new TitleRightClickListener(this));

        // 非事件布局
        nonEventLayout = rootView.findViewById(R.id.LinearLayout_Non_Event);
        // 记账按钮
        nonEventButton = (Button) rootView.findViewById(R.id.Button_Non_Event);
        nonEventButton.setOnClickListener(this);

        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        if (userInfo != null) {
            // Marks page 0 as loading, then requests page number 1 with pageSize 100. Without a
            // profile no load starts, and every page stays empty until one is chosen in the popup.
            isLoading = true;
            
            pageLoadingFlags.set(0, true);
            new PageLoadTask(this, getActivity().getApplicationContext(), 0,
                    (Integer) pageNumbers.get(0), pageSize).execute(new String[] { userInfo.getUserId() });
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters dataListener so the dispatcher stops calling into this fragment after it is
        // destroyed.
        AppDataHolder.getInstance().getEventDispatcher().removeListener(dataListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same three keys that onCreate reads back.
        outState.putInt("tag_id", tagId);
        outState.putString("waterbill_date", waterbillDate);
        outState.putString("tag_name", tagName);
    }
}
