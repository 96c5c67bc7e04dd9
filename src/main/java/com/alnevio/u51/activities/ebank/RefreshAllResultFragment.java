/*
 * Shows the result list of a batch refresh, using the same layout as RefreshAllAccountFragment
 * with the title text hidden. The back icon goes to ResultBackClickListener and the settings icon
 * to OpenBankMgrClickListener. Each onCreateView starts a new LoadBankListTask with this fragment
 * and the application context. The list view, loading layout, adapter and footer are
 * package-visible fields, and the handler is built with this fragment.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.ebank.adapters.RefreshAccountAdapter;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

/**
 * 一键更新状态查询Fragment(result)
 */
public class RefreshAllResultFragment extends BaseFragment  {
    private View                rootView;

    ListView                    listView;

    LoadingLayout               loadingLayout;

    RefreshAccountAdapter       resultAdapter;

    View                        footView;

    private Handler             handler           = new RefreshAllResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_refresh_all_account, null);
        footView = inflater.inflate(R.layout.empty_foot_view, null);

        TitleLayout titleLayout=(TitleLayout) rootView.findViewById(R.id.TitleLayout_Refresh_Account);
        titleLayout.setTitle(R.string.refresh_all_account);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new ResultBackClickListener(this));
        
        titleLayout.setRightIcon(R.drawable.icon_setting);
        titleLayout.getRightContainer().setOnClickListener(new OpenBankMgrClickListener(this));


        listView = (ListView) rootView.findViewById(R.id.ListView_Refresh_Statu);
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.ProgressView_Loading);

        
        View titleView = rootView
                .findViewById(R.id.TextView_Title);
        titleView.setVisibility(View.GONE);
        
        // getActivity() is used without a check, so the fragment must be attached when its view is
        // created.
        LoadBankListTask loadTask = new LoadBankListTask(this, getActivity().getApplicationContext());
        loadTask.execute();


        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
