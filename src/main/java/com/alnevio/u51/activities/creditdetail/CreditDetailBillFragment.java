/*
 * Shows the bills of one credit line in an ExpandableListView, under a blank header of
 * headerHeight pixels and above an empty footer. onCreate reads line_id, out_type and
 * header_height from the arguments, falling back to saved state, and onSaveInstanceState writes
 * the same keys back. onCreateView builds the list, wires the group, child and scroll listeners,
 * registers dataListener with the app-wide event dispatcher and starts BillLoadTask for lineId.
 * onDestroyView unregisters dataListener, so data events reach this fragment only while its view
 * exists. The static helpers take the fragment explicitly, so the listener and task classes in
 * this package can call them.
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
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.AmountUtils;
import com.alnevio.u51.data.model.credit.Bill;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.CreditCardWrapper;
import com.alnevio.u51.data.model.credit.LoanRecord;

public class CreditDetailBillFragment extends BaseFragment
{

    View headerView;
    int headerHeight;
    private int outType;
    String userId;
    LoanRecord creditLine;
    CreditDetailAdapter billAdapter;
    String title;
    ExpandableListView listView;
    View footerView;
    View emptyView;
    long lineId;
    boolean loaded = false;

    private ExpandableListView.OnChildClickListener childClickListener = new CreditDetailBillChildClickListener(
            this);
    private AbsListView.OnScrollListener scrollListener = new CreditDetailBillScrollListener(
            this);
    private BundleListener dataListener = new CreditDetailBillUpdateListener(
            this);

    private View rootView;

    // 分组明细未加载时按需加载
    static void loadGroupDetail(CreditDetailBillFragment fragment, int groupPosition)
    {
        // Nothing happens without an adapter or a group. A group with a detail loads that bill's
        // items by its bill id, and only while the group is collapsed. A group without a detail
        // loads with id 0, and only when it has no children yet, so a filled group is not fetched
        // again.
        if (fragment.billAdapter != null)
        {
            CreditCardWrapper group = (CreditCardWrapper) fragment.billAdapter.getGroup(groupPosition);
            if (group != null)
            {
                if (group.getDetail() != null)
                {
                    CreditCardDetail bill = group.getDetail();
                    if (!group.isExpanded() && bill != null)
                    {
                        new BillItemsLoadTask(fragment, fragment.getActivity()
                                .getApplicationContext(), groupPosition)
                                .execute(new Long[] { bill.getBillId() });
                    }
                }
                else if (fragment.billAdapter.getChildrenCount(groupPosition) == 0)
                {
                    new BillItemsLoadTask(fragment, fragment.getActivity()
                            .getApplicationContext(), groupPosition)
                            .execute(new Long[] { 0L });
                }
            }
        }
    }

    // 根据账户与当期账单的状态返回判断结果
    static boolean checkBillStatus(LoanRecord record)
    {
        // Returns true when the record or its current bill is null, the record is inactive, or the
        // bill is settled (see below). Returns false when daysLeft is negative, the status is 0,
        // or the bill amount does not exceed what has been paid. It returns true only when an
        // unpaid balance remains.
        boolean result = false;
        Bill bill = null;
        if (record != null)
        {
            bill = record.getCurrentBill();
        }
        if (record != null && bill != null)
        {
            if (!record.isActive())
            {
                return true;
            }
            // && binds tighter than ||, so this is true for status 1, or when both the amount due
            // and the minimum due are at most zero.
            if (bill.getStatus() == 1 || bill.getAmountDue() <= 0.0
                    && bill.getMinAmountDue() <= 0.0)
            {
                return true;
            }
            if (record.getDaysLeft() < 0 || bill.getStatus() == 0)
            {
                return result;
            }
            // Adds the foreign-currency payment, converted with the bill's exchange rate, to the
            // local payment. For example, 600 paid plus 400 converted gives 1000, so a billAmount
            // of 1000 returns false and 1001 returns true.
            double paid = bill.getPaidAmount()
                    + AmountUtils.convert(bill.getForeignPaidAmount(),
                            bill.getExchangeRate());
            if (!(bill.getBillAmount() > paid))
            {
                return result;
            }
        }
        return true;
    }

    public final void setActive(boolean b)
    {
        // The flag is stored in loaded; there is no separate active field.
        loaded = b;
    }

    /**
     * 计算下拉距离
     */
    public final int getHeaderOffset()
    {
        int translateY = 0;
        if (headerView != null && listView != null)
        {
            // Position 0 is the header added in onCreateView. While it is visible, its current top
            // is the offset. Once it has scrolled away, the full -headerHeight is reported, e.g.
            // -300 for a height of 300.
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

    public final void setTitle(String str)
    {
        title = str;
    }

    public final void setEmptyView(View view)
    {
        emptyView = view;
    }

    public final void setFooterView(View view)
    {
        footerView = view;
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

        // Saved state is used only when the arguments gave no nonzero line_id. In that case all
        // three values are replaced, including any out_type or header_height the arguments
        // supplied.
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
        rootView = inflater
                .inflate(R.layout.fragment_credit_detail_bill, null);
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
        // The placeholder's height is set in pixels, so the first bill row starts headerHeight
        // below the top of the list.
        layoutParams.height = headerHeight;
        headerView.findViewById(R.id.View_PlaceHolder).setLayoutParams(
                layoutParams);

        // Passing false makes the header unselectable. It takes flat position 0, which
        // getHeaderOffset depends on.
        listView.addHeaderView(headerView, null, false);

        listView.setOnGroupClickListener(new CreditBillGroupClickListener(this));

        // 接受滑动一屏的事件
        listView.setOnScrollListener(scrollListener);

        userId = AppDataHolder.getInstance().getProfile().getUserId();

        // This local shadows the footerView field, so the field keeps whatever setFooterView
        // stored.
        View footerView = inflater.inflate(R.layout.empty_view, null);
        listView.addFooterView(footerView, null, false);

        listView.setOnChildClickListener(childClickListener);
        // Paired with the removeListener in onDestroyView. Adding it here on every view creation
        // without that removal would register duplicate listeners.
        AppDataHolder.getInstance().getEventDispatcher().addListener(dataListener);

        // 加载账单列表
        BillLoadTask loadTask = new BillLoadTask(this, getActivity()
                .getApplicationContext());
        loadTask.execute(new Long[] { lineId });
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
        // These are the same keys onCreate reads back when its arguments carry no line_id.
        outState.putLong("line_id", lineId);
        outState.putInt("out_type", outType);
        outState.putInt("header_height", headerHeight);
    }
}
