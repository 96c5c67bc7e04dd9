/*
 * Lists the banks that have service records, drawn from the bank ids in BankServiceDao. Only banks
 * that also have an AccountRecord in the app's item map are shown. Each shown bank goes into one
 * of two lists, depending on whether any loaded LoanRecord has a type equal to its id. Both lists
 * are sorted and given to a single BankServiceMainAdapter, which is kept across view recreations.
 * The adapter feeds a pinned-header list whose item clicks and back button go to listener classes
 * that receive this fragment.
 */
package com.alnevio.u51.activities.ebankservice;

import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BankServiceDao;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.widget.TitleLayout;
import com.hjy.pinnedheaderlistview.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 银行服务列表界面Fragment
 */
public class BankServiceMainFragment extends BaseFragment {

    private View rootView;

    private TitleLayout titleLayout;

    /**
     * Holds banks that have at least one matching LoanRecord in the bill list.
     */
    private ArrayList supportedBanks;

    /**
     * Holds banks with an AccountRecord but no matching LoanRecord.
     */
    private ArrayList unsupportedBanks;

    private ListView listView;

    private com.hjy.pinnedheaderlistview.widget.j itemClickListener;

    BankServiceMainAdapter adapter;

    public BankServiceMainFragment() {
        super();
        // The listener is created once per fragment instance and reused by every view this
        // fragment inflates.
        itemClickListener = new BankServiceMainItemClickListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_banklist, null);

        UserInfo profile = AppDataHolder.getInstance().getProfile();

        listView = (PinnedHeaderListView) rootView.findViewById(R.id.ListView_BankList);

        View emptyView = getActivity().getLayoutInflater().inflate(R.layout.empty_view, null);
        // The footer is added as not selectable, so clicking it does not count as an item click.
        listView.addFooterView(emptyView, null, false);

        // 初始化 TitleBar按钮事件
        titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_BankList);
        titleLayout.setTitle(R.string.bankservice);
        titleLayout.setLeftButtonIcon(R.drawable.icon_back);
        titleLayout.getLeftButton().setOnClickListener(new BankServiceMainRetryClickListener(this));

        // Without a profile, no adapter or item listener is attached, and the list shows only its
        // footer.
        if (profile != null) {
            // Fresh lists are built on each view creation, so earlier contents are never carried
            // over.
            supportedBanks = new ArrayList();
            unsupportedBanks = new ArrayList();

            Map supportedBankMap = AppDataHolder.getInstance().getItemMap();
            List billList = AppDataHolder.getInstance().getBillList();

            SparseArray bankIdArray = BankServiceDao.getBankIds(getActivity());

            // A null id array or a null bill list leaves both lists empty, but they are still
            // sorted and handed to the adapter.
            if (bankIdArray != null && billList != null) {

                for (int index = 0; index < bankIdArray.size(); index++) {
                    // SparseArray keys are ints. Boxing to Integer lets the id be used as the map
                    // key and compared with each record's type.
                    Integer bankId = (Integer) bankIdArray.keyAt(index);

                    if (supportedBankMap != null) {
                        // 支持的银行
                        AccountRecord account = (AccountRecord) supportedBankMap.get(bankId);

                        // A bank id with no AccountRecord in the map is skipped entirely.
                        if (account != null) {
                            // 有账单的银行放在最上面
                            boolean isExistBill = false;
                            // A linear scan of the bills per bank. The first record whose type
                            // equals the bank id settles the choice.
                            for (int i = 0; i < billList.size(); i++) {
                                LoanRecord loanRecord = (LoanRecord) billList.get(i);
                                if (loanRecord != null && loanRecord.getType() == bankId) {
                                    isExistBill = true;
                                    break;
                                }
                            }
                            if (isExistBill) {
                                supportedBanks.add(account);
                            } else {
                                unsupportedBanks.add(account);
                            }
                        }
                    }
                }
            }

            // Both lists use the same comparator, and each is sorted only within itself.
            Collections.sort(unsupportedBanks, new BankServiceSortComparator(this));
            Collections.sort(supportedBanks, new BankServiceSortComparator(this));

            // An adapter from an earlier view is refreshed with the new lists rather than
            // replaced.
            if (adapter != null) {
                adapter.setData(supportedBanks, unsupportedBanks);
            } else {
                adapter = new BankServiceMainAdapter(this, supportedBanks, unsupportedBanks);
            }
            // A view rebuilt on the way back from the back stack is a new list, so it gets them too.
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
