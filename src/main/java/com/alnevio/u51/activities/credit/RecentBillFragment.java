/*
 * Shows recent credit-card bills merged with purchased-product bills in one list. A two-week bill
 * chart sits on top, and a total-stage footer and a spacer sit below. When the view is created and
 * a user profile exists, it reads both lists from AppDataHolder, merges them with buildItems, and
 * picks an adapter in refreshList. A dispatcher listener is registered while the view lives and
 * removed in onDestroyView. Its package-private fields are shared with the small listener classes,
 * which switch adapters, open the menu and dialogs, and react to data events.
 */
package com.alnevio.u51.activities.credit;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.credit.adapter.CreditAdapter;
import com.alnevio.u51.activities.credit.adapter.CreditMainAdapter;
import com.alnevio.u51.activities.credit.adapter.ListItem;
import com.alnevio.u51.activities.credit.billstage.StageLoadTask;
import com.alnevio.u51.activities.main.home.NextTwoWeekBillCard;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.widget.TitleLayout2;
import com.alnevio.u51.widget.popupmenu.ActionPopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * 显示最近账单信息的Fragment
 */
public class RecentBillFragment extends BaseFragment {

    /**
     * The menu click listener builds the popup only once this is set.
     */
    View rootView;

    ListView listView;

    CreditMainAdapter billListAdapter;

    CreditAdapter simpleAdapter;

    /**
     * True while the simple CreditAdapter is shown and false for CreditMainAdapter. A long press
     * flips it.
     */
    boolean listMode = false;

    // 近期账单图表
    NextTwoWeekBillCard chartPresenter;

    /**
     * Credit-card LoanRecords from AppDataHolder. findTopBill sorts this list in place, and the
     * free-interest dialog copies it.
     */
    List bills;

    /**
     * Product items from the account list, which buildItems places after the cards.
     */
    List extraBills;

    /**
     * Output of buildItems, shown by whichever adapter is attached.
     */
    List mergedItems;

    /**
     * Created on the first menu click and reused after that.
     */
    ActionPopupMenu popupMenu;

    private AdapterView.OnItemLongClickListener itemLongClickListener = new RecentBillLongClickListener(this);
    
    /**
     * Make a list of ListItem by credits and bills updates
     * @param creditBills other bills
     * @param purchaseBills purchased products
     * @return merged list
     */
    static List buildItems(List creditBills, List purchaseBills) {
        List items = new ArrayList();
        ProductItem bill;
        LoanRecord card;
        ListItem item;
        ProductDetail product;

        // Card items (kind 0) come first in input order, followed by product items (kind 1). No
        // sorting happens here.
        if (null != creditBills) {
            for (Iterator it = creditBills.iterator(); it.hasNext();) {
                card = (LoanRecord) it.next();
                item = new ListItem();
                item.kind = 0;
                item.card = card;

                // A card with no detail, or one not checked, gets top priority and no day counts.
                // Otherwise it gets second priority when both the interest-rate and fee-rate
                // values are 0 or less, or when the repay day is 1. Its due and overdue days come
                // from its order and rank.
                if (null == card.getDetail() || !card.isChecked()) {
                    item.topPriority = true;
                } else {
                    item.topPriority = false;

                    final CreditCardDetail detail = card.getDetail();
                    if ((detail.getInterestRate() <= 0 && detail.getFeeRate() <= 0)
                            || detail.getRepayDay() == 1) {
                        item.secondPriority = true;
                    } else {
                        item.secondPriority = false;
                    }

                    item.dueDays = card.getOrder();
                    item.overdueDays = card.getRank();
                }

                items.add(item);
            }
        }

        if (null != purchaseBills) {
            for (Iterator it = purchaseBills.iterator(); it.hasNext();) {
                bill = (ProductItem) it.next();

                item = new ListItem();
                item.kind = 1;
                item.bill = bill;

                // This count drives both day fields in every branch with a product: dueDays is cf
                // and overdueDays is cf + 1.
                int cf = bill.getCount();

                product = bill.getProduct();

                // No product sets top priority only. Status 0 sets neither flag. Any other status
                // with cf ≥ -3 sets second priority only, and below -3 sets both. For example, cf
                // = -5 with a non-zero status gives both flags, dueDays -5 and overdueDays -4.
                if (null == product) {
                    item.topPriority = true;
                } else {
                    if (product.getStatus() == 0) {
                        item.topPriority = false;
                        item.secondPriority = false;
                        item.dueDays = cf;
                        item.overdueDays = cf + 1;
                    } else if (cf >= -3) {
                        item.topPriority = false;
                        item.secondPriority = true;
                        item.dueDays = cf;
                        item.overdueDays = cf + 1;
                    } else {
                        item.topPriority = true;
                        item.secondPriority = true;
                        item.dueDays = cf;
                        item.overdueDays = cf + 1;
                    }
                }

                items.add(item);
            }
        }

        return items;
    }

    /**
     * Sorts bills in place by descending level and returns the first one, so the list order
     * changes as a side effect. A null or empty list gives null.
     */
    final LoanRecord findTopBill() {
        if (null == bills || bills.isEmpty()) {
            return null;
        }

        Comparator comparator = new ReverseDaysComparator();
        Collections.sort(bills, comparator);
        return (LoanRecord) bills.get(0);
    }

    final void refreshList() {
        // The first call chooses the adapter. Two or fewer merged items use the simple adapter
        // with listMode true. More items, or a null mergedItems, use the full adapter. Later calls
        // only push fresh data into whichever adapters exist.
        if (null == simpleAdapter && null == billListAdapter) {
            if (null != mergedItems && mergedItems.size() <= 2) {
                // 2个以内的账单使用简略模式
                simpleAdapter = new CreditAdapter(getActivity());
                listView.setAdapter(simpleAdapter);
                simpleAdapter.setData(this.mergedItems, findTopBill());
                this.listMode = true;
            } else {
                billListAdapter = new CreditMainAdapter(getActivity());
                listView.setAdapter(billListAdapter);
                billListAdapter.setData(this.mergedItems, findTopBill());
                this.listMode = false;
            }
        } else {
            if (null != simpleAdapter) {
                simpleAdapter.setData(this.mergedItems, findTopBill());
            }
            if (null != billListAdapter) {
                billListAdapter.setData(this.mergedItems, findTopBill());
            }
        }
    }

    // 数据变更后刷新列表和图表, 并派发事件6
    static void refreshAfterDataChanged(RecentBillFragment fragment) {
        // Both adapters are updated when present, because a long press can create both.
        // mergedItems is used as it stands, so it must already be rebuilt for new data to appear.
        // Then the chart is redrawn and event 6 is posted with no bundle or payload.
        if (null != fragment.billListAdapter) {
            fragment.billListAdapter.setData(fragment.mergedItems, fragment.findTopBill());
        }
        if (null != fragment.simpleAdapter) {
            fragment.simpleAdapter.setData(fragment.mergedItems, fragment.findTopBill());
        }
        fragment.chartPresenter.updateBillView();
        AppDataHolder.getInstance().getEventDispatcher().postEvent(6, (Bundle) null, (Object) null);
    }

    private com.hjy.pinnedheaderlistview.widget.j itemClickListener = new RecentBillClickListener(this);

    /**
     * Registered at the end of onCreateView and removed in onDestroyView.
     */
    private BundleListener dataListener = new RecentBillEventListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_credit_main, null);

        // 设置标题
        TitleLayout2 titleLayout = (TitleLayout2) rootView
                .findViewById(R.id.TitleLayout_Credit_Main);
        titleLayout.showRecentBillTitle();
        titleLayout.showLeftBack();
        titleLayout.getLeftContainer().setOnClickListener(new RecentBillBackListener(this));
        titleLayout.showMoreMenu();
        titleLayout.getRightContainer().setOnClickListener(new RecentBillMenuClickListener(this));
        titleLayout.showFreeInterest();
        titleLayout.getRightContainer2().setOnClickListener(new FreeInterestClickListener(this));

        // 显示账单列表
        listView = (ListView) rootView.findViewById(R.id.ListView_Credit_Main);
        
        // 加入图表头部
        View card2WeeksHeader = inflater.inflate(R.layout.layout_recent_bill_chart, null);
        // The chart header is not selectable, so taps on it are not list items. The header and
        // footers are added before refreshList sets an adapter.
        listView.addHeaderView(card2WeeksHeader, null, false);
        chartPresenter = new NextTwoWeekBillCard(this, card2WeeksHeader, false);
        chartPresenter.updateBillView();
        
        View totalBillStageView = inflater.inflate(R.layout.list_item_total_bill_stage, null);
        UserInfo profile = AppDataHolder.getInstance().getProfile();
        // The stage total is loaded only for a logged-in user, through an async task whose
        // callback fills totalBillStageView. The footer is added either way.
        if(null != profile) {
            String currentUid = profile.getUserId();
            StageLoadTask loadTask = new StageLoadTask(getActivity().getApplicationContext());
            loadTask.setListener(new TotalAmountCallback(this, totalBillStageView));
            loadTask.execute(new String[]{currentUid});
        }
        listView.addFooterView(totalBillStageView);
        
        // 设置最下端的留空
        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        // Trailing spacer, not selectable.
        listView.addFooterView(emptyView, null, false);

        listView.setOnItemLongClickListener(itemLongClickListener);
        listView.setOnItemClickListener(itemClickListener);

        // 没有登录用户则不自动装载
        if (null != AppDataHolder.getInstance().getProfile()) {
            AppDataHolder dataHolder = AppDataHolder.getInstance();
            bills = dataHolder.getBillList();
            extraBills = dataHolder.getAccountList();
            mergedItems = buildItems(bills, extraBills);

            // 刷新列表
            refreshList();
        }

        // 注册监听
        AppDataHolder.getInstance().getEventDispatcher().addListener(dataListener);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // 注销监听
        AppDataHolder.getInstance().getEventDispatcher().removeListener(dataListener);
        // Clearing the adapters makes the next onCreateView's refreshList choose the mode afresh.
        simpleAdapter = null;
        billListAdapter = null;
    }
}
