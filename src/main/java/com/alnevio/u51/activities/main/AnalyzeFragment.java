package com.alnevio.u51.activities.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.main.home.BudgetCard;
import com.alnevio.u51.activities.main.home.ConsumeCategoryCard;
import com.alnevio.u51.activities.main.home.EventCard;
import com.alnevio.u51.activities.main.home.GuideAddListener;
import com.alnevio.u51.activities.main.home.HistoryFlowCard;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.widget.ActionCallback;
import com.alnevio.u51.widget.PullToRefreshView;
import com.alnevio.u51.widget.TitleLayout;

/**
 * Builds the analysis tab: a title bar with add and cash-account buttons, a pull-to-refresh view
 * and four cards, each bound to its own sub-view of the inflated layout. refreshData either starts
 * LoadAccountsTask when AppDataHolder has data, or hides the refresh view and shows a guide view
 * that is inflated from a ViewStub once per view. dataChangeListener is added to the shared event
 * dispatcher in onCreateView and removed in onDestroyView, so the registration follows the view's
 * lifetime.
 */
public class AnalyzeFragment extends BaseFragment {

    PullToRefreshView refreshView;

    BudgetCard budgetCard;

    EventCard eventCard;

    ConsumeCategoryCard consumeCategoryCard;

    HistoryFlowCard historyBillCard;

    /**
     * Null until showNoAccountView first runs for the current view. It is reset in onDestroyView
     * because it wraps a view inside the old rootView.
     */
    GuideAddListener noAccountCard;

    /**
     * Kept because showNoAccountView finds the ViewStub in it later, after onCreateView has
     * returned.
     */
    private View rootView;

    /**
     * One instance per fragment, so the same object is passed to both addListener and
     * removeListener.
     */
    private BundleListener dataChangeListener = new AnalyzeEventListener(this);

    private ActionCallback refreshListener = new RefreshListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初始化布局
        rootView = inflater.inflate(R.layout.fragment_analyze, null);

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Analyze);
        titleLayout.setTitle(R.string.tab_analyze);
        titleLayout.setRightIcon(R.drawable.icon_add);
        titleLayout.getRightContainer().setOnClickListener(new ImportClickListener(AnalyzeFragment.this));

        titleLayout.setLeftIcon(R.drawable.icon_cash_account);
        titleLayout.getLeftContainer().setOnClickListener(new AnalyzeCashAccountClickListener(AnalyzeFragment.this));

        refreshView = (PullToRefreshView) rootView.findViewById(R.id.PullToRefreshView_Home_Page);
        refreshView.setRefreshCallback(refreshListener);
        // Starts hidden; refreshData's no-data branch keeps it hidden and shows the guide view
        // instead.
        refreshView.setVisibility(View.GONE);

        // 初始化预算一卡
        budgetCard = new BudgetCard(AnalyzeFragment.this, rootView.findViewById(R.id.RelativeLayout_HomePage_Budget));
        // 初始化优惠一卡
        eventCard = new EventCard(AnalyzeFragment.this, rootView.findViewById(R.id.RelativeLayout_HomePage_Event));
        // 消费分析一卡
        consumeCategoryCard = new ConsumeCategoryCard(AnalyzeFragment.this, rootView.findViewById(R.id.RelativeLayout_HomePage_ConsumeCategory));
        // 资金流水一卡
        historyBillCard = new HistoryFlowCard(AnalyzeFragment.this, rootView.findViewById(R.id.RelativeLayout_HomePage_HistoryBill));

        // 调用刷新
        refreshData();

        // Registered after the cards exist and the first refresh has started. Each onCreateView
        // adds it once and each onDestroyView removes it.
        AppDataHolder.getInstance().getEventDispatcher().addListener(dataChangeListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().removeListener(dataChangeListener);
        // The next onCreateView produces a new rootView with a fresh stub, and clearing this field
        // makes showNoAccountView inflate that new stub instead of reusing a card tied to the
        // destroyed views.
        noAccountCard = null;
    }

    /**
     * Uses getActivity(), so it must run while the fragment is attached, as it is when called from
     * onCreateView.
     */
    final void refreshData() {
        if (AppDataHolder.getInstance().hasData()) {
            new LoadAccountsTask(AnalyzeFragment.this, getActivity().getApplicationContext()).execute(new Void[0]);
        } else {
            refreshView.setVisibility(View.GONE);
            showNoAccountView();
        }
    }

    final void showNoAccountView() {
        // A ViewStub can be inflated only once, so the card is created on the first call and later
        // calls just make it visible again.
        if (noAccountCard == null) {
            // 引入诱导视图
            ViewStub guideView = (ViewStub) rootView.findViewById(R.id.ViewStub_No_Account_Data);
            noAccountCard = new GuideAddListener(this, guideView.inflate());
        }
        noAccountCard.setGuideVisibility(View.VISIBLE);
    }
}
