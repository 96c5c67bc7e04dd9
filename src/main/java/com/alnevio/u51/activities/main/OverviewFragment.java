/*
 * Home overview screen: onCreateView builds the title bar, pull-to-refresh and five cards, then
 * either runs OverviewLoadTask when init data already exists or, on first run, hides the content,
 * shows the no-account header views and starts an AccountInitializer reporting to initListener.
 * Listener objects are created once per fragment, registered with the app EventDispatcher in
 * onCreateView and removed in onDestroyView, which also stops the initializer. loadHomeData and
 * resetAndReload both drive a SyncManager that reports to loadListener; resetAndReload first wipes
 * local caches and ebank tasks. onResume reloads when the stored update time falls on an earlier
 * calendar day and updates the bind-mobile banner.
 */
package com.alnevio.u51.activities.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.main.home.AccountFlowCard;
import com.alnevio.u51.activities.main.home.AssetsSummaryCard;
import com.alnevio.u51.activities.main.home.HomeLoadingController;
import com.alnevio.u51.activities.main.home.NextTwoWeekBillCard;
import com.alnevio.u51.activities.main.home.RemindCard;
import com.alnevio.u51.activities.main.home.WaterBillCard;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.core.StringBundleListener;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.prefs.CommonPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.bank.refresh.BankRefreshManager;
import com.alnevio.u51.bank.refresh.EbankTaskManager;
import com.alnevio.u51.bank.refresh.EbankImportRegistry;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.widget.ActionCallback;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.PullToRefreshView;
import com.alnevio.u51.widget.TitleLayout;

import java.util.Calendar;

public class OverviewFragment extends BaseFragment {

    static String logTag = "HomePageFragment";

    private View rootView = null;
    PullToRefreshView refreshView;
    View contentView;
    LoadingLayout loadingLayout;
    /**
     * Set true by resetAndReload; while true, loadHomeData starts no sync.
     */
    boolean homeLoaded;
    AccountInitializer accountInitializer;
    SyncManager homeDataLoader;
    WaterBillCard waterBillCard;
    AccountFlowCard newTradeRemindCard;
    AssetsSummaryCard accountCard;
    NextTwoWeekBillCard recentBillCard;
    RemindCard remindCard;
    HomeLoadingController headerViews;
    private View bindMobileRemindView;

    /**
     * Held in fields so onDestroyView removes the same instances that onCreateView added to the
     * dispatcher.
     */
    private AnalyzeCallback initListener = new OverviewRefreshCallback(this);
    SyncCallback loadListener = new OverviewStateCallback(this);

    private ActionCallback refreshListener = new RetryClickCallback(this);

    View.OnClickListener clickListener = new ReloadClickListener(this);

    private StringBundleListener sessionListener = new ImportStateListener(this);

    private BundleListener eventListener = new OverviewEventHandler(this);

    // 清除本地数据后重新加载首页
    static void resetAndReload(OverviewFragment fragment, Context context) {
        // Cancels and drops the running loader before wiping caches, the bank refresh, ebank tasks
        // and import tasks, so nothing from the old run stays queued when the new SyncManager
        // starts. Needs onCreateView to have run, since it uses the view fields.
        if (fragment.homeDataLoader != null) {
            fragment.homeDataLoader.cancel();
        }
        fragment.homeDataLoader = null;
        BankRefreshManager.getInstance(context).stopRefresh();
        new UserDataCache(context).clearAll();
        EbankTaskManager.getInstance(context).cancelAll();
        EbankImportRegistry.getInstance().clearTasks();
        fragment.loadingLayout.setVisibility(View.GONE);
        fragment.contentView.setVisibility(View.GONE);
        // Marks the home as loaded so a later loadHomeData does not start a second sync alongside
        // this one.
        fragment.homeLoaded = true;
        fragment.inflateHeaderViews();
        fragment.headerViews.show();
        // This loader is given the header views, while loadHomeData passes null, and it is started
        // with true rather than false.
        fragment.homeDataLoader = new SyncManager(fragment.getActivity(), fragment.headerViews);
        fragment.homeDataLoader.setCallback(fragment.loadListener);
        fragment.homeDataLoader.start2(true);
    }

    /**
     * Only nulls the field, without calling stop(), and always returns null.
     */
    static AccountInitializer clearAccountInitializer(OverviewFragment fragment) {
        fragment.accountInitializer = null;
        return null;
    }

    /**
     * 无账户数据时的界面
     */
    final void inflateHeaderViews() {
        // Inflates each ViewStub only once per view hierarchy: a stub is removed from the layout
        // when inflated, so finding it again would return null. onCreateView resets headerViews so
        // a new view inflates its own stubs.
        if (headerViews == null) {
            View loading =((ViewStub)rootView.findViewById(R.id.ViewStub_No_Account_Data)).inflate();
            ViewStub guideStub = (ViewStub) rootView.findViewById(R.id.ViewStub_HomePage_Tips);
            View tipsView = guideStub.inflate();
            headerViews = new HomeLoadingController(this, loading, tipsView);
        }
    }

    /**
     * Returns true only when the banner is shown: a profile whose from is "quick" and countItems()
     * of at least 2. E.g. a quick user with 1 item gets the banner hidden and false, with 3 items
     * it is shown and true; a non-quick user or no profile gives hidden and false.
     */
    final boolean refreshBindMobileRemind() {
        boolean refresh = false;
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        String from = "";
        if (userInfo != null) {
            from = userInfo.getFrom();
        }

        // Calling equals on the literal also covers a null from.
        if ("quick".equals(from)) {
            // 快速注册的用户
            if (AppDataHolder.getInstance().countItems() < 2) {
                if (bindMobileRemindView != null) {
                    bindMobileRemindView.setVisibility(View.GONE);
                }
            } else {
                // The banner stub is inflated lazily on first need and its click listener attached
                // once.
                if (bindMobileRemindView == null) {
                    ViewStub remindStub = (ViewStub)rootView.findViewById(R.id.ViewStub_HomePage_Remind_Bind_Mobile);
                    bindMobileRemindView = remindStub.inflate();
                    bindMobileRemindView.setOnClickListener(new BindMobileClickListener(this));
                }
                bindMobileRemindView.setVisibility(View.VISIBLE);
                refresh = true;
            }
        } else {
            if (bindMobileRemindView != null) {
                bindMobileRemindView.setVisibility(View.GONE);
            }
        }

        return refresh;
    }

    // 每天第一次时刷新全部账户
    static void refreshAccountsIfNewDay(OverviewFragment fragment) {
        // The last full refresh time is kept in prefs under the "REFRESH_ALL_ACCOUNT" file,
        // separate from the update time onResume uses.
        long lastRefreshTime = PrefsHelper.getLong2(fragment.getActivity(), "REFRESH_ALL_ACCOUNT", "refresh_account");
        long now = System.currentTimeMillis();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lastRefreshTime);
        int lastYear = calendar.get(Calendar.YEAR);
        int lastMonth = calendar.get(Calendar.MONTH);
        int lastDay = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.setTimeInMillis(now);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        String.format("refresh time : %d-%d-%d, curr time : %d-%d-%d", Integer.valueOf(lastYear), Integer.valueOf(lastMonth),
                Integer.valueOf(lastDay), Integer.valueOf(year), Integer.valueOf(month), Integer.valueOf(day));
        // Compares calendar dates in the default time zone, not a 24-hour span: 23:50 and 00:10
        // the next morning count as different days. A network connection is also required.
        if ((lastYear != year || lastMonth != month || lastDay != day) && DeviceUtils.isNetworkAvailable(fragment.getActivity())) {
            BankRefreshManager refresher = BankRefreshManager.getInstance(fragment.getActivity().getApplicationContext());
            // Skips when a refresh is already running, so this call never starts a second one.
            if (refresher != null && !refresher.isRefreshing()) {
                UserInfo userInfo = AppDataHolder.getInstance().getProfile();
                refresher.startRefresh(userInfo.getUserId(), userInfo.getToken());
            }
        }
    }

    /**
     * Starts a sync only if the home is not yet marked loaded, a profile exists and the network is
     * up; otherwise it does nothing, not even the refresh indicator.
     */
    public final void loadHomeData() {
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();

        if (!homeLoaded && userInfo != null && DeviceUtils.isNetworkAvailable(getActivity())) {
            refreshView.showRefreshing();
            homeDataLoader = new SyncManager(getActivity(), null);
            homeDataLoader.setCallback(loadListener);
            homeDataLoader.start2(false);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        String message = "onAttach():" + toString();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String message = "onCreate():" + toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        String message = "onCreateView():" + toString();
        rootView = inflater.inflate(R.layout.fragment_overview, null);
        // The new root has fresh ViewStubs, so references into the previous view are dropped and
        // re-inflated on demand.
        headerViews = null;
        bindMobileRemindView = null;

        TitleLayout header = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Home_Page);
        header.setTitle(R.string.title_home_page);
        header.setRightIcon(R.drawable.icon_add);
        header.getRightContainer().setOnClickListener(new AddAccountClickListener(this));// 添加账单
        header.setLeftIcon(R.drawable.icon_cash_account);
        header.getLeftContainer().setOnClickListener(new CashAccountClickListener(this));// 现金账户

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
        refreshView = (PullToRefreshView) rootView.findViewById(R.id.PullToRefreshView_Home_Page);

        refreshView.setActionCallback(refreshListener);

        contentView = rootView.findViewById(R.id.LinearLayout_HomePage_Content);

        waterBillCard = new WaterBillCard(this, rootView.findViewById(R.id.RelativeLayout_HomePage_WaterBill));
        newTradeRemindCard = new AccountFlowCard(this, rootView.findViewById(R.id.RelativeLayout_NewTrade_Remind_Hint));
        accountCard = new AssetsSummaryCard(this, rootView.findViewById(R.id.RelativeLayout_HomePage_Account));
        recentBillCard = new NextTwoWeekBillCard(this, rootView.findViewById(R.id.RelativeLayout_HomePage_RecentBill), true);
        remindCard = new RemindCard(this, rootView.findViewById(R.id.RelativeLayout_HomePage_Remind));

        // Init data present means a later launch: the load task fills the cards; otherwise the
        // first-run path shows initialization progress.
        if (CommonPrefs.isInitData(getActivity())) {// 不是第一次了
            new OverviewLoadTask(this, getActivity().getApplicationContext()).execute();
        } else {
            contentView.setVisibility(View.GONE);
            inflateHeaderViews();
            headerViews.show();
            // 显示分析账户进度
            accountInitializer = new AccountInitializer(getActivity(), headerViews);
            // start() does nothing without a loaded profile, leaving the header views shown.
            accountInitializer.start();
            accountInitializer.setListener(initListener);
        }

        EventDispatcher ed = AppDataHolder.getInstance().getEventDispatcher();

        // Added on each view creation and removed in onDestroyView, so each listener is registered
        // once per live view.
        ed.addStringListener(sessionListener);
        ed.addListener(eventListener);

        return rootView;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        String message = "onDestroy():" + toString();
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        String message = "onDestroyView():" + toString();
        // stop() queues the status check and the reference is dropped; the next first-run view
        // creates a new initializer.
        if (accountInitializer != null) {
            accountInitializer.stop();
            accountInitializer = null;
        }

        EventDispatcher ed = AppDataHolder.getInstance().getEventDispatcher();
        ed.removeStringListener(sessionListener);
        ed.removeListener(eventListener);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (CommonPrefs.isInitData(getActivity())) {// 不是第一次了
            // 不是同一天时重新加载
            long lastRefreshTime = AppDataHolder.getInstance().getUpdateTime();
            long now = System.currentTimeMillis();

            Calendar lastCal = Calendar.getInstance();
            lastCal.setTimeInMillis(lastRefreshTime);
            Calendar nowCal = Calendar.getInstance();
            nowCal.setTimeInMillis(now);

            boolean sameDayFlag = (lastCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR))
                    && (lastCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH))
                    && (lastCal.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH));

            if (!sameDayFlag) {
                new OverviewLoadTask(this, getActivity().getApplicationContext()).execute();
            }
        }

        // Runs on every resume, including the first run.
        refreshBindMobileRemind();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        String message = "onSaveInstanceState:" + toString();
    }
}
