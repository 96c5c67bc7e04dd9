/*
 * Pages through the detail entries of one line, or of the home view when lineId is 0, in an
 * ExpandableListView backed by AccountDetailAdapter. onCreate reads line_id, out_type and
 * header_height from the arguments or from saved state, and onSaveInstanceState stores them again.
 * onCreateView adds a blank header and two footers, attaches the adapter, starts FlowPageLoadTask
 * for page and pageSize, and registers dataListener, which onDestroyView removes. The paging flags
 * live in package-private fields, so the listener and task objects built with this fragment can
 * read and change them.
 */
package com.alnevio.u51.activities.creditdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.adapter.AccountDetailAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.AccountType;

public class CreditDetailFlowFragment extends BaseFragment
{
    View headerView;
    int headerHeight;
    String userId;
    AccountDetailAdapter adapter;
    String filter;
    long lineId;
    /**
     * Pages are numbered from 1, so this is the first request.
     */
    int page = 1;
    /**
     * This is the number of entries asked for per page request.
     */
    int pageSize = 100;
    boolean refreshing;
    ExpandableListView listView;
    View footerView;
    View emptyView;
    boolean initialized = false;
    boolean finished = false;
    int total;
    boolean enabled = true;
    int outType;

    View placeholderView;

    private ExpandableListView.OnChildClickListener childClickListener = new CreditDetailFlowChildClickListener(
            this);
    AbsListView.OnScrollListener scrollListener = new CreditDetailFlowScrollListener(
            this);
    private BundleListener dataListener = new CreditDetailFlowUpdateListener(
            this);

    private View rootView;

    public final void setFilter(String str)
    {
        filter = str;
    }

    public final void setEmptyView(View view)
    {
        emptyView = view;
    }

    public final void setEnabled(boolean z)
    {
        enabled = z;
    }

    public final void setPlaceholderView(View view)
    {
        placeholderView = view;
    }

    /** 新增流水已显示, 不再按新增刷新。 */
    final void addNewItem()
    {
        // This only clears refreshing, with the same effect as setRefreshing(false).
        refreshing = false;
    }

    /** 已加载到最后一页。 */
    final void setNoMore()
    {
        // Once set, nothing in this class clears it again.
        finished = true;
    }

    public final void setRefreshing(boolean b)
    {
        refreshing = b;
    }

    /**
     * 计算下拉距离
     */
    public final int getHeaderOffset()
    {
        int translateY = 0;
        if (headerView != null && listView != null)
        {
            // Same rule as the bill fragment: the header's top while position 0 is visible,
            // otherwise -headerHeight.
            if (listView.getFirstVisiblePosition() == 0)
            {
                translateY = headerView.getTop();
            }
            else
            {
                // 下拉偏移量
                translateY = -headerHeight;
            }
        }
        return translateY;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null)
        {
            lineId = args.getLong("line_id");
            outType = args.getInt("out_type");
            headerHeight = args.getInt("header_height");
        }

        // Saved values replace all three fields only when the arguments gave no nonzero line_id.
        if (lineId == 0 && savedInstanceState != null)
        {
            lineId = savedInstanceState.getLong("line_id");
            outType = savedInstanceState.getInt("out_type");
            headerHeight = savedInstanceState.getInt("header_height");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        rootView = inflater
                .inflate(R.layout.fragment_credit_detail_flow, null);
        listView = (ExpandableListView) rootView
                .findViewById(R.id.ListView_Account_Detail);
        headerView = inflater.inflate(R.layout.empty_header_view, null);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) headerView
                .findViewById(R.id.View_PlaceHolder).getLayoutParams();
        if (layoutParams == null)
        {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = headerHeight;
        headerView.findViewById(R.id.View_PlaceHolder).setLayoutParams(
                layoutParams);

        listView.addHeaderView(headerView, null, false);

        userId = AppDataHolder.getInstance().getProfile().getUserId();

        // The loading-more footer is kept in the footerView field, shown at once and added as a
        // selectable row, so it stays at the bottom of the list while pages load.
        footerView = inflater.inflate(R.layout.loading_more, null);
        footerView.findViewById(R.id.RelativeLayout_Loading_More)
                .setVisibility(View.VISIBLE);
        listView.addFooterView(footerView);

        // This local shadows the field, so only the loading-more footer is reachable through
        // footerView.
        View footerView = inflater.inflate(R.layout.empty_view, null);
        listView.addFooterView(footerView, null, false);

        // 是否首页和信用账户明细.
        boolean isHome = (lineId == 0);
        // lineId 0 gives home and not credit. A positive lineId whose outType equals
        // AccountType.CREDIT's id gives credit. A negative lineId makes both false.
        boolean isCredit = (lineId > 0L)
                && (outType == AccountType.CREDIT.getId());
        adapter = new AccountDetailAdapter(getActivity(), isHome, isCredit);
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(childClickListener);

        // This is set after the adapter is attached and before the first page request starts.
        initialized = true;

        // The first request uses page 1 and pageSize 100, unless those fields were changed before
        // the view was created.
        FlowPageLoadTask loadTask = new FlowPageLoadTask(this, getActivity().getApplicationContext(), userId, lineId, outType, page, pageSize);
        loadTask.execute(new String[0]);
        // The listener is registered after the first load starts, and is removed in onDestroyView.
        AppDataHolder.getInstance().getEventDispatcher().addListener(dataListener);

        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().removeListener(dataListener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putLong("line_id", lineId);
        outState.putInt("out_type", outType);
        outState.putInt("header_height", headerHeight);
    }
}
