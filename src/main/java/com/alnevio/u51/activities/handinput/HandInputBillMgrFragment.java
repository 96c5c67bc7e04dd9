/*
 * Shows the user's manually entered bills in a list, or a no-data text when there are none.
 * onCreateView starts LoadBillListTask for the logged-in user and registers a listener with the
 * app event dispatcher, which onDestroyView removes. showBillList takes a list and builds the
 * adapter and item click handling from it.
 */
package com.alnevio.u51.activities.handinput;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.widget.TitleLayout;

import java.util.List;

/**
 * 账单管理界面
 */
public class HandInputBillMgrFragment extends BaseFragment {

    View rootView;
    BillListAdapter billAdapter;
    private BundleListener accountListener = new BillResultListener(this);

    // 有账单时显示列表，否则显示无数据提示
    final void showBillList(List list) {
        // A non-empty list gets a non-selectable empty_view footer, a new adapter and the item
        // click listener, and the no-data text is hidden (INVISIBLE keeps its space). A null or
        // empty list only shows the no-data text.
        if (list != null && list.size() > 0) {
            View footerView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
            ListView billListView = (ListView) rootView.findViewById(R.id.ListView_Hand_Input);
            billListView.addFooterView(footerView, null, false);
            billAdapter = new BillListAdapter(this, getActivity(), list);
            billListView.setAdapter(billAdapter);
            billListView.setOnItemClickListener(itemClickListener);
            ((TextView) rootView.findViewById(R.id.TextView_No_Data)).setVisibility(View.INVISIBLE);
        } else {
            ((TextView) rootView.findViewById(R.id.TextView_No_Data)).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_handinput_bill_manager, null);
        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Hand_Input);
        titleLayout.setTitle(R.string.title_handinput_bill_mgr);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new MgrCloseClickListener(this));

        // Without a profile no load starts, and the list stays empty until showBillList is called.
        if (AppDataHolder.getInstance().getProfile() != null) {
            new LoadBillListTask(this, getActivity().getApplicationContext(), AppDataHolder.getInstance().getProfile()
                    .getUserId()).execute((Void) null);
        }
        AppDataHolder.getInstance().getEventDispatcher().addListener(accountListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppDataHolder.getInstance().getEventDispatcher().removeListener(accountListener);
    }

    /**
     * Created with the fragment, so it already exists when showBillList attaches it.
     */
    AdapterView.OnItemClickListener itemClickListener = new BillItemClickListener(this);

}
