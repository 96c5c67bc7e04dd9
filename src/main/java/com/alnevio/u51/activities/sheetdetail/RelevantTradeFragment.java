/*
 * Lists every shopping sheet that shares one group code. onCreate reads the code from the
 * arguments or, when that gives none, from saved state. onCreateView sets up the title bar,
 * queries ShoppingSheetDao.listByGroupCode and shows the result through an AccountDetailAdapter in
 * a ListView. The code is saved again in onSaveInstanceState, so a recreated fragment finds it.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.sheetdetail.adapter.AccountDetailAdapter;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

import java.util.List;

public class RelevantTradeFragment extends BaseFragment
{
    private View rootView;
    private String groupCode;
    private AccountDetailAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener = new RelevantTradeItemClickListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null)
        {
            groupCode = args.getString("group_code");
        }
        // Saved state is read only when the arguments gave no code, and only if a saved bundle
        // exists.
        if (null == groupCode && null != savedInstanceState)
        {
            groupCode = savedInstanceState.getString("group_code");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_relevant_trade, null);

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Relevant_Trade);
        titleLayout.setTitle(R.string.relevant_trade);
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new RelevantTradeClickListener(this));

        // Without a group code there is nothing to list, so the fragment pops itself and returns
        // the layout with only the title bar set up.
        if (StringFormatUtil.isBlank(groupCode))
        {
            popFragment();
            return rootView;
        }

        List<ShoppingSheetInfo> sheets = ShoppingSheetDao.listByGroupCode(getActivity(), groupCode);
        adapter = new AccountDetailAdapter(getActivity(), sheets);

        ListView listView = (ListView) rootView.findViewById(R.id.ListView_Relevant_Trade);
        // The footer is added before setAdapter, which older ListView versions require. Passing
        // false makes it non-selectable, so it never reaches the item click listener.
        listView.addFooterView(inflater.inflate(R.layout.empty_view, null), null, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putString("group_code", groupCode);
    }
}
