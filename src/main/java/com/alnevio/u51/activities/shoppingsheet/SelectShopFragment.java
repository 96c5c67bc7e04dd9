/*
 * Merchant picker with two tabs, search and history, each a ListView shown as one page of a
 * ViewPager through ListPagerAdapter. switchSearchHistory keeps isSearchMode, the tab indicator
 * icons, the label colours and the pager page in step. The tab headers call it only when the other
 * tab is tapped. The search list has a header with an EditText whose text changes go to
 * ShopSearchTextWatcher. Each list has its own item click listener, and a page change listener is
 * registered on the pager. The screen opens in search mode.
 */
package com.alnevio.u51.activities.shoppingsheet;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.bill.adapter.ListPagerAdapter;
import com.alnevio.u51.activities.shoppingsheet.adapter.HistoryShopAdapter;
import com.alnevio.u51.activities.shoppingsheet.adapter.SearchShopAdapter;
import com.alnevio.u51.util.UiUtils;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class SelectShopFragment extends BaseFragment implements View.OnClickListener {
    // View
    private View rootView;
    /**
     * Page 0 holds the search list and page 1 the history list, in the order set in onCreateView.
     */
    ViewPager viewPager;
    
    // Data
    private boolean isSearchMode = true;
    
    // Adapter
    private SearchShopAdapter searchAdapter;
    /**
     * Backs the history list at pager page 1.
     */
    private HistoryShopAdapter historyAdapter;

    // 监听
    private TextWatcher searchWatcher = new ShopSearchTextWatcher(this);

    /**
     * 切换搜索、历史
     */
    final void switchSearchHistory(boolean isSearch) {
        // The keyboard is hidden only when moving to history, because only the search tab has a
        // text field.
        if (!isSearch) {
            UiUtils.hideKeyboard(getActivity(), viewPager);
        }

        // The mode is stored first, so every visibility and colour check below uses the new value.
        isSearchMode = isSearch;
        // 设置显隐状态
        rootView.findViewById(R.id.ImageView_Search_Shop).setVisibility(
                isSearchMode ? View.VISIBLE : View.INVISIBLE);
        // The two indicator icons are always set opposite to each other; INVISIBLE keeps their
        // space in the layout.
        rootView.findViewById(R.id.ImageView_History_Shop).setVisibility(
                !isSearchMode ? View.VISIBLE : View.INVISIBLE);

        // 设置字体颜色
        int selectedColor = getResources().getColor(R.color.text_color_light_blue);
        // The selected tab gets the light blue colour and the other tab gets the dark colour.
        int normalColor = getResources().getColor(R.color.text_color_dark);
        ((TextView) rootView.findViewById(R.id.TextView_Search_Shop))
                .setTextColor(isSearchMode ? selectedColor : normalColor);
        ((TextView) rootView.findViewById(R.id.TextView_History_Shop))
                .setTextColor(!isSearchMode ? selectedColor : normalColor);

        // Search maps to page 0 and history to page 1, matching the list order built in
        // onCreateView.
        viewPager.setCurrentItem(isSearchMode ? 0 : 1, true);
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.RelativeLayout_Search_Shop: {
            // 搜索按钮
            if (!isSearchMode) {
                switchSearchHistory(true);
            }
            break;
        }

        case R.id.RelativeLayout_History_Shop: {
            // 历史按钮
            if (isSearchMode) {
                // Only switches when leaving search, mirroring the search button case.
                switchSearchHistory(false);
            }
            break;
        }

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the view is returned as this fragment's root.
        rootView = inflater.inflate(R.layout.fragment_shop, null);

        // 分页
        viewPager = (ViewPager) rootView.findViewById(R.id.ViewPager_Shop);
        // 标题
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Shop);
        titleLayout.setTitle(R.string.merchant);
        // 返回按钮
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new SelectShopBackClickListener(this));
        // 按钮切换
        rootView.findViewById(R.id.RelativeLayout_Search_Shop).setOnClickListener(this);
        rootView.findViewById(R.id.RelativeLayout_History_Shop).setOnClickListener(this);

        // 搜索
        ListView searchListView = new ListView(getActivity());
        // A zero cache colour hint makes the list draw over a transparent background while
        // scrolling.
        searchListView.setCacheColorHint(0x0000);
        // The same divider drawable is used for both lists.
        Drawable divider = getResources().getDrawable(R.drawable.gray_divider_line);
        searchListView.setDivider(divider);
        // 搜索头部
        View searchHeaderView = getActivity().getLayoutInflater().inflate(
                R.layout.list_item_shop_search_header, null);
        // The search box lives in the list header, so it scrolls with the results.
        EditText editText = (EditText) searchHeaderView.findViewById(R.id.EditText_Shop_Search);
        editText.addTextChangedListener(searchWatcher);
        // The header is added before setAdapter, which older ListView versions require.
        searchListView.addHeaderView(searchHeaderView);
        // FooterView
        searchListView.addFooterView(
                getActivity().getLayoutInflater().inflate(R.layout.empty_view, null), null, false);
        // Adapter
        searchAdapter = new SearchShopAdapter(getActivity());
        // Backs the search list at pager page 0.
        searchListView.setAdapter(searchAdapter);
        // 事件
        searchListView.setOnItemClickListener(new ShopListItemClickListener(this));

        // 历史
        ListView historyListView = new ListView(getActivity());
        // Set up like the search list but without a header.
        historyListView.setCacheColorHint(0x0000);
        historyListView.setDivider(divider);
        // FooterView
        historyListView.addFooterView(
                getActivity().getLayoutInflater().inflate(R.layout.empty_view, null), null, false);
        // Adapter
        historyAdapter = new HistoryShopAdapter(getActivity());
        historyListView.setAdapter(historyAdapter);
        // 事件
        historyListView.setOnItemClickListener(new ShopPopupItemClickListener(this));

        // 分页视图
        List list = new ArrayList();
        list.add(searchListView);
        list.add(historyListView);
        ListPagerAdapter pagerAdapter = new ListPagerAdapter(list);
        viewPager.setAdapter(pagerAdapter);

        // 分页切换
        viewPager.setOnPageChangeListener(new ShopPageChangeListener(this));

        // 搜索
        switchSearchHistory(true);

        // switchSearchHistory(true) has already run by this point, because it needs rootView and
        // the pager adapter in place.
        return rootView;
    }

}
