/*
 * Shows the bank settings list for batch refresh, which LoadBankMgrTask loads. A task starts when
 * the view is created and again on each click of the loading layout's retry control. This fragment
 * is that control's click listener, and onClick does not look at which view was clicked.
 * onCreateView reads the user id and token from the AppDataHolder profile. The header, footer and
 * BankSwitchListener sit in package-visible fields. onDestroyView cancels the latest task and
 * clears the field.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.ebank.adapters.RefreshBankAdapter;
import com.alnevio.u51.activities.ebank.adapters.RefreshButtonListener;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 一键更新银行设置Fragment
 */
public class RefreshBankMgrFragment extends BaseFragment implements View.OnClickListener {
    private View                rootView;
    /** 用户ID. */
    String                      userId;
    /** 用户令牌. */
    String                      userToken;
    /** 刷新列表 */
    ListView                    listView;
    /** 刷新进度显示控件 */
    LoadingLayout               loadingLayout;
    /** 银行刷新列表显示 */
    RefreshBankAdapter          bankAdapter;
    /**
     * Holds the app version name, set only when onCreate runs with an activity.
     */
    String                      deviceId;
    /** 银行刷新列表显示头注 */
    View                        headerView;
    /** 银行刷新列表显示脚注. */
    View                        footView;
    /** 银行开关点击监听. */
    RefreshButtonListener       bankItemListener   = new BankSwitchListener(this);
    LoadBankMgrTask             loadTask;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            deviceId = DeviceUtils.getAppVersionName(getActivity());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh_bank_mgr, null);

        // 从DataHolder取得数据
        userId = AppDataHolder.getInstance().getProfile().getUserId();
        userToken = AppDataHolder.getInstance().getProfile().getToken();

        TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Setting);
        titleLayout.setTitle(R.string.title_refresh_all_mgr);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new BankMgrBackClickListener(this));

        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
        listView = (ListView) rootView.findViewById(R.id.ListView_Refresh_Bank);

        // 初始化添加头注
        LayoutInflater inflater1 = LayoutInflater.from(getActivity());
        // Both list decorations are inflated without a parent view.
        headerView = inflater1.inflate(R.layout.list_header_empty, null);
        footView =  inflater1.inflate(R.layout.refresh_bank_mgr_foot_view, null);
        loadingLayout.setRetryListener(this);

        loadTask = new LoadBankMgrTask(this, 1);
        loadTask.execute();
        return rootView;
    }

    @Override
    public void onClick(View v) {
        // The task already held is replaced without being cancelled, so onDestroyView cancels only
        // the newest one.
        loadTask = new LoadBankMgrTask(this, 1);
        loadTask.execute();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
    }
}
