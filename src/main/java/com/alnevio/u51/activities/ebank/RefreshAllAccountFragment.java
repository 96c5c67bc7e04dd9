/*
 * Shows the per-bank state of the batch refresh held by the BankRefreshManager singleton.
 * onCreateView picks one of three screens. When no batch is running, it shows either the cached
 * banks with a hint to tap an item, or a loading layout with the no-data text. While a batch runs,
 * it shows the current banks and the manager's last message and registers four callbacks on the
 * manager. The callbacks and the handler are each built with this fragment, and the handler also
 * carries the SMS countdown. onDestroy marks the fragment destroyed, releases its lists and
 * dialog, and removes two of the registered listeners.
 */
package com.alnevio.u51.activities.ebank;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.ebank.adapters.OnEngineSelectedListener;
import com.alnevio.u51.activities.ebank.adapters.RefreshAccountAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.bank.refresh.ListCallback;
import com.alnevio.u51.bank.refresh.BankRefreshManager;
import com.alnevio.u51.bank.refresh.ProgressCallback;
import com.alnevio.u51.bank.refresh.DoneCallback;
import com.alnevio.u51.bank.refresh.RefreshCallback;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;
import com.alnevio.u51.widget.VerifyCodeDialog;

import java.util.List;

/**
 * 一键更新状态查询Fragment
 */
public class RefreshAllAccountFragment extends BaseFragment {
    private View                rootView;
    BankRefreshManager          refreshManager;
    /**用户ID. */
    private String              userId;
    /**用户令牌. */
    private String              userToken;
    /**
     * Holds the app version name from DeviceUtils.getAppVersionName, set only when onCreate has an
     * activity.
     */
    private String              deviceId;
    /**刷新没捂状态显示列表 */
    ListView                    listView;
    /**刷新进度显示控件 */
    LoadingLayout               loadingLayout;
    /**刷新列表显示Adapter */
    RefreshAccountAdapter       accountAdapter;
    /** Activity */
    Activity                    activity;
    /**更新列表脚注显示 */
    private View                footView;
    /** 验证码对话框 */
    private VerifyCodeDialog    progressDialog;

    TextView                    titleView;
    /**
     * Set at the very start of onDestroy, before super.onDestroy runs, so any reader during
     * teardown already sees true.
     */
    boolean                     destroyed;
    /**
     * True while updateSmsCountdown shows a count above zero, and false once the count reaches
     * zero.
     */
    boolean                     resendEnabled;
    /**更新状态 */
    int                         refreshState       = 0;
    /**上次更新加载时间. */
    long                        lastRefreshTime    = 0;

    private List                pendingAccounts;
    private List                finishedAccounts;

    /**线程锁 */
    private Object              lock               = new Object();

    /**
     * Of these four, progressCallback and accountCallback are set with setter methods, while
     * finishCallback and stepCallback are added as listeners.
     */
    RefreshCallback   progressCallback   = new RefreshStatusListener(this);
    ProgressCallback      finishCallback     = new RefreshMessageSender(this);
    private DoneCallback accountCallback = new EmptyDataListener(this);
    ListCallback     stepCallback       = new ListMessageSender(this);

    @SuppressLint("HandlerLeak")
    Handler                     handler            = new RefreshAllAccountHandler(this);

    /**点击监听 */
    private View.OnClickListener reloadClickListener = new ReloadClickListener(this);
    private OnEngineSelectedListener itemListener       = new AccountEngineConfigListener(this);

    /** 短信验证码倒计时, 每秒更新一次按钮文字. */
    static void updateSmsCountdown(RefreshAllAccountFragment fragment, int seconds, TextView textView) {
        // A null TextView does nothing. At zero, the label is reset and resendEnabled is cleared.
        // Any other value, for example 30, shows the wait text with 30 and queues message 1004 to
        // the handler one second later, carrying 30 in arg1 and the view in obj. The next value
        // shown depends on how the handler uses arg1.
        if (textView != null) {
            if (seconds == 0) {
                fragment.resendEnabled = false;
                textView.setText(R.string.ebank_verify_get_sms);
            } else {
                fragment.resendEnabled = true;
                textView.setText(fragment.activity.getResources()
                        .getString(R.string.ebank_verify_get_sms_later, Integer.valueOf(seconds)));
                if (fragment.handler != null) {
                    Message message = fragment.handler.obtainMessage(1004);
                    message.arg1 = seconds;
                    message.obj = textView;
                    fragment.handler.sendMessageDelayed(message, 1000L);
                }
            }
        }
    }

    /** 显示刷新进度. */
    final void showAccounts(List banks) {
        // Locks on the class object, not on the lock field, so calls from every instance are
        // serialized.
        synchronized (RefreshAllAccountFragment.class) {
            if (banks == null) {
                return;
            }
            if (listView == null)
                return;
            // The first call builds the adapter and adds the footer before setAdapter, as older
            // ListView versions require, and the footer is not selectable. Later calls only
            // replace the items.
            if (accountAdapter == null) {
                // 没有adapter的时候，初始化adapter,并绑定到listview上
                accountAdapter = new RefreshAccountAdapter(activity);
                accountAdapter.setItems(banks);
                listView.addFooterView(footView, null, false);
                listView.setAdapter(accountAdapter);
                listView.setOnItemClickListener(accountAdapter);
                accountAdapter.setListener(itemListener);
            } else {
                if (accountAdapter != null)
                    accountAdapter.setItems(banks);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this.getActivity();
        if (activity != null) {
            // 从DataHolder取得数据
            UserInfo userInfo = AppDataHolder.getInstance().getProfile();
            userId = userInfo.getUserId();
            userToken = userInfo.getToken();
            refreshManager = BankRefreshManager.getInstance(activity.getApplicationContext());
            deviceId = DeviceUtils.getAppVersionName(activity);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh_all_account, null);
        footView = inflater.inflate(R.layout.empty_foot_view, null);
        
        TitleLayout titleLayout=(TitleLayout) rootView.findViewById(R.id.TitleLayout_Refresh_Account);
        titleLayout.setTitle(R.string.refresh_all_account);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new RetryClickListener(this));
        
        titleLayout.setRightIcon(R.drawable.icon_cancel);
        titleLayout.getRightContainer().setOnClickListener(new StopRefreshClickListener(this));

        titleView = (TextView) rootView.findViewById(R.id.TextView_Title);
        listView = (ListView) rootView.findViewById(R.id.ListView_Refresh_Statu);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.ProgressView_Loading);
        
        loadingLayout.setRetryListener(reloadClickListener);

        // Callbacks are registered only in the running branch; when no batch is running the screen
        // is static.
        if (!refreshManager.isBatchRunning()) {
            // 结果显示层
            List cacheList = refreshManager.getCachedBanks();
            // An empty cached list is handled like no cache, so the loading layout shows the
            // no-data text.
            if (cacheList != null && cacheList.size() != 0) {
                // 有缓存的银行
                titleView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.GONE);
                titleView.setText(R.string.refresh_click_item_2_import);
                showAccounts(cacheList);
            } else {
                titleView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingLayout.showLoading();
                loadingLayout.setLoadingText(R.string.no_data_hint);
            }
        } else {
            // Run Time的情况下 结果显示层
            titleView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            loadingLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(refreshManager.getLastMessage())) {
                titleView.setText(refreshManager.getLastMessage());
            }
            showAccounts(refreshManager.getBanks());
            refreshManager.setBankListener(progressCallback);
            refreshManager.addProgressListener(finishCallback);
            refreshManager.addResultListener(stepCallback);
            refreshManager.setRefreshCallback(accountCallback);

        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
        if (pendingAccounts != null) {
            pendingAccounts.clear();
            pendingAccounts = null;
        }
        if (finishedAccounts != null) {
            finishedAccounts.clear();
            finishedAccounts = null;
        }

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
        // refreshManager is null here when onCreate ran without an activity, so it is fetched
        // again from the activity's application context.
        if (refreshManager == null) {
            refreshManager = BankRefreshManager.getInstance(activity
                    .getApplicationContext());
        }
        // Only the two added listeners are removed; the bank listener and refresh callback set
        // through the setters stay registered on the manager.
        refreshManager.removeResultListener(stepCallback);
        refreshManager.removeProgressListener(finishCallback);
    }
}
