/*
 * Shows the account overview: a pull-to-refresh expandable list with a header of money totals, a
 * cash-account header row and the account groups supplied by AccountListAdapter. onCreateView
 * wires the title buttons, calls refreshData and registers dataListener with the shared event
 * dispatcher; onDestroyView removes it and drops adapter and emptyDataView so the next view
 * rebuilds them. When AppDataHolder has data a load task runs, otherwise the empty guide is shown;
 * showAccountList reads the bill, consume and loan lists plus the gjj balance from AppDataHolder
 * into both the header totals and the adapter. The three count maps and needsRefresh are not
 * assigned in this file; showAccountList and onHiddenChanged read them.
 */
package com.alnevio.u51.activities.account;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.adapter.AccountListAdapter;
import com.alnevio.u51.activities.main.home.GuideAddListener;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.AmountTotals;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.db.schema.ShoppingSheetNewContract;
import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ActionCallback;
import com.alnevio.u51.widget.PullToRefreshView;
import com.alnevio.u51.widget.TitleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountListFragment extends BaseFragment {

    PullToRefreshView pullRefreshView;
    ExpandableListView listView;
    View rootView;
    AccountListAdapter adapter;
    /**
     * Only consulted in onHiddenChanged: when true and all counts sum to zero, event 17 is posted
     * after the database update.
     */
    boolean needsRefresh = false;
    /**
     * Raw maps whose values are cast to Integer when summed, so every non-null value must be an
     * Integer or onHiddenChanged throws ClassCastException.
     */
    HashMap billCounts;
    HashMap cashCounts;
    HashMap shoppingCounts;
    /**
     * Created on the first run of showAccountList; updateSummary dereferences it, so updateSummary
     * must not run before the headers exist.
     */
    View headerView;

    /**
     * Each listener is created once per fragment instance and holds this fragment; dataListener is
     * the one registered with the event dispatcher for the lifetime of the view.
     */
    private BundleListener dataListener = new AccountListResultListener(this);
    private ActionCallback pullRefreshListener = new SyncRetryListener(this);
    ExpandableListView.OnGroupClickListener groupClickListener = new GroupClickListener(this);
    AdapterView.OnItemClickListener itemClickListener = new ItemClickListener(this);
    ExpandableListView.OnChildClickListener childClickListener = new ChildClickListener(this);
    /**
     * Built lazily from the ViewStub by showEmptyView and reset in onDestroyView, because a
     * ViewStub can be inflated only once per view hierarchy and a new view needs a new wrapper.
     */
    GuideAddListener emptyDataView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML root's layout params are not resolved against
        // container.
        rootView = inflater.inflate(R.layout.fragment_account, null);
        pullRefreshView = (PullToRefreshView) rootView.findViewById(R.id.PullToRefreshView_Account);
        pullRefreshView.a(pullRefreshListener);
        listView = (ExpandableListView) rootView.findViewById(R.id.ListView_Account);

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Account);
        titleLayout.setTitle(R.string.account);
        titleLayout.setLeftIcon(R.drawable.icon_cash_account);
        titleLayout.getLeftContainer().setOnClickListener(new AccountListCashAccountClickListener(this));
        titleLayout.setRightIcon(R.drawable.icon_add);
        titleLayout.getRightContainer().setOnClickListener(new AddAccountClickListener(this));

        // Loading starts before the dispatcher listener is added, so the first fill comes from
        // this call rather than from an event.
        refreshData();

        // Paired with the removeListener in onDestroyView, so the listener lives exactly as long
        // as the view.
        AppDataHolder.getInstance().getEventDispatcher().addListener(dataListener);

        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().removeListener(dataListener);
        // Clearing adapter makes the next showAccountList rebuild headers, footer and adapter on
        // the new ListView instead of adding them twice.
        adapter = null;
        emptyDataView = null;
    }

    void refreshData() {
        if (AppDataHolder.getInstance().hasData()) {
            // Passes the application context, not the Activity, to the load task.
            new AccountListLoadTask(this, getActivity().getApplicationContext()).execute();
        } else {
            // With no data the whole list is hidden and the guide stub is shown in its place.
            pullRefreshView.setVisibility(View.GONE);
            showEmptyView();
        }
    }

    final void updateSummary(List expenseList, List incomeList, List assetList, ScoreInfo gjjAccount) {
        TextView expense = (TextView) headerView.findViewById(R.id.TextView_Account_Income);
        TextView income = (TextView) headerView.findViewById(R.id.TextView_Account_Expend);
        TextView asset = (TextView) headerView.findViewById(R.id.TextView_Account_Assert);

        // sumAmounts must return at least two totals: index 0 goes into the inflow figure together
        // with the gjj score, index 1 into the outflow figure.
        double[] arrayOfResult = AmountTotals.sumAmounts(expenseList, incomeList, assetList);
        // A missing gjj account counts as zero.
        double d = gjjAccount != null ? gjjAccount.getScore() : 0.0D;
        expense.setText(StringFormatUtil.formatMoney(Math.abs(d + arrayOfResult[0]), BillDirection.IN.getCode(),
                Currency.CURRENCY_RMB.getCode()));
        income.setText(StringFormatUtil.formatMoney(Math.abs(arrayOfResult[1]), BillDirection.OUT.getCode(),
                Currency.CURRENCY_RMB.getCode()));
        expense.setTextColor(StringFormatUtil.moneyColor(getActivity(), BillDirection.IN.getCode()));
        income.setTextColor(StringFormatUtil.moneyColor(getActivity(), BillDirection.OUT.getCode()));

        // Net value, e.g. d = 100 and totals [300, -450] give 100 + 300 - 450 = -50, so direction
        // becomes OUT and the text shows 50.
        double assetValue = d + Math.abs(arrayOfResult[0]) - Math.abs(arrayOfResult[1]);
        int direction;
        // Zero counts as IN, so an empty account set is shown in the inflow colour.
        if (assetValue >= 0.0D)
            direction = BillDirection.IN.getCode();
        else
            direction = BillDirection.OUT.getCode();
        asset.setText(StringFormatUtil.formatMoney(Math.abs(assetValue), direction, Currency.CURRENCY_RMB.getCode()));
        asset.setTextColor(StringFormatUtil.moneyColor(getActivity(), direction));
    }

    final void showEmptyView() {
        // The stub is inflated only on the first call; later calls just make the guide visible
        // again.
        if (emptyDataView == null) {
            ViewStub viewStub = (ViewStub) rootView.findViewById(R.id.ViewStub_No_Account_Data);
            emptyDataView = new GuideAddListener(this, viewStub.inflate());
        }
        emptyDataView.setGuideVisibility(View.VISIBLE);
    }

    /** Hands the current new-trade counts to the list. */
    static void refreshCounts(AccountListFragment fragment) {
        fragment.showAccountList();
    }

    // Builds the list headers and adapter once, then binds the current account data.
    final void showAccountList() {
        // Headers and footer are added before setAdapter, the order older ListView versions
        // require.
        if (adapter == null) {
            adapter = new AccountListAdapter(getActivity());
            View footerView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
            headerView = getActivity().getLayoutInflater().inflate(R.layout.list_item_account_header, null);
            // Added as selectable, so taps on the summary header reach the item-click listener.
            listView.addHeaderView(headerView, null, true);
            View cashHeaderView = getActivity().getLayoutInflater().inflate(R.layout.list_item_account_list_group, null);
            // The cash row reuses the account-group layout; INVISIBLE hides its divider but keeps
            // its space.
            cashHeaderView.findViewById(R.id.ImageView_Divider).setVisibility(View.INVISIBLE);
            ((TextView) cashHeaderView.findViewById(R.id.TextView_Account_Name)).setText(R.string.cash_accout);
            ((ImageView) cashHeaderView.findViewById(R.id.ImageView_Account_BankIcon)).setImageResource(R.drawable.icon_cash);
            listView.addHeaderView(cashHeaderView, null, true);
            // The footer is not selectable, so taps on it are ignored.
            listView.addFooterView(footerView, null, false);
            listView.setAdapter(adapter);
            listView.setOnChildClickListener(childClickListener);
            listView.setOnItemClickListener(itemClickListener);
            listView.setOnGroupClickListener(groupClickListener);
        }
        // Lists are read fresh on every call, so each call reflects the shared holder's current
        // state.
        AppDataHolder holder = AppDataHolder.getInstance();
        List expenseList = holder.getBillList();
        List incomeList = holder.getConsumeList();
        List assetList = holder.getLoanList();
        ScoreInfo gjjAccount = AppDataHolder.getInstance().getGjjAmount();
        updateSummary(expenseList, incomeList, assetList, gjjAccount);
        // The count maps may still be null here; they are passed through unchanged.
        adapter.setData(expenseList, incomeList, assetList, billCounts, cashCounts, shoppingCounts, gjjAccount);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled; any other result is ignored.
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                // Expects a float balanceKey and a long refreshtimeKey; the time is scaled by 1000
                // before storing, e.g. 5 becomes 5000.
                Bundle bundle = data.getExtras();
                float balance = bundle.getFloat("balanceKey");
                long looktime = bundle.getLong("refreshtimeKey");
                String result = "gjj amount = " + balance + ", time = " + looktime;
                ScoreInfo gjjAccount = AppDataHolder.getInstance().getGjjAmount();
                // Reuses the holder's existing object so its other fields survive; a new one is
                // created only when none is cached.
                if (gjjAccount == null)
                    gjjAccount = new ScoreInfo();
                gjjAccount.setScore(balance);
                // A successful result is never stored with level 0, the value the cancel branch
                // writes.
                if (gjjAccount.getLevel() == 0)
                    gjjAccount.setLevel(1);

                gjjAccount.setTimestamp(1000L * looktime);
                // Written to both the in-memory holder and the persistent UserDataCache, then
                // event 42 is posted with no bundle or payload.
                AppDataHolder.getInstance().setGjjAmount(gjjAccount);
                new UserDataCache(getActivity()).setGjjAmount(gjjAccount);
                AppDataHolder.getInstance().getEventDispatcher().postEvent(42, (Bundle) null, (Object) null);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                ScoreInfo gjjAccount = AppDataHolder.getInstance().getGjjAmount();
                if (gjjAccount == null)
                    gjjAccount = new ScoreInfo();
                gjjAccount.setScore(0.0F);
                gjjAccount.setLevel(0);
                AppDataHolder.getInstance().setGjjAmount(gjjAccount);
                new UserDataCache(getActivity()).setGjjAmount(gjjAccount);
                AppDataHolder.getInstance().getEventDispatcher().postEvent(42, (Bundle) null, (Object) null);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Acts only when the fragment becomes hidden; becoming visible does nothing here.
        if (hidden) {
            // Sums every non-null value of the three maps, e.g. {a=2}, null and {b=0, c=null} give
            // 2, so nothing is updated.
            int totalCount = 0;
            if (billCounts != null) {
                for (Object entry : this.billCounts.entrySet()) {
                    Map.Entry bill = (Map.Entry) entry;
                    if (bill.getValue() != null) {
                        totalCount += ((Integer) bill.getValue()).intValue();
                    }
                }
            }
            if (cashCounts != null) {
                for (Object cashEntry : this.cashCounts.entrySet()) {
                    Map.Entry cash = (Map.Entry) cashEntry;
                    if (cash.getValue() != null) {
                        totalCount += ((Integer) cash.getValue()).intValue();
                    }
                }
            }
            if (shoppingCounts != null) {
                for (Object shoppingEntry : this.shoppingCounts.entrySet()) {
                    Map.Entry shopping = (Map.Entry) shoppingEntry;
                    if (shopping.getValue() != null) {
                        totalCount += ((Integer) shopping.getValue()).intValue();
                    }
                }
            }

            // Only when no counts remain: every shopping-sheet row with flag_update 0 is set to 1
            // through the content provider.
            if (totalCount == 0) {
                ContentResolver cr = getActivity().getContentResolver();
                ContentValues values = new ContentValues();
                values.put(
                        "flag_update",
                        Integer.valueOf(1));
                cr.update(
                        ShoppingSheetNewContract.CONTENT_URI,
                        values,
                        "flag_update = 0",
                        null);
                if (needsRefresh) {
                    AppDataHolder.getInstance().getEventDispatcher()
                            .postEvent(17, (Bundle) null, (Object) null);
                }
            }

        }
    }

}
