/*
 * Shows the banks from AppDataHolder as a single-choice list and exposes the current choice
 * through getters. A "bankId" argument preselects the matching bank when the view is created;
 * after that, selectBank changes the choice.
 */
package com.alnevio.u51.activities.safebox.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.safebox.adapter.BankListAdapter;
import com.alnevio.u51.activities.safebox.comparator.ModelIdComparator;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.AccountRecord;

import java.util.ArrayList;
import java.util.List;

public class SafeboxBankAutoFragment extends BaseFragment {
    private View rootView;

    private ListView bankListView;
    private BankListAdapter bankAdapter;
    private List bankList;

    AccountRecord selectedBank;
    String bankName;
    int bankId;

    /**
     * 加载银行列表
     */
    private List loadBanks() {
        // Keeps items with a positive record id other than 58, then sorts them with
        // ModelIdComparator. The result is empty when there are no items.
        bankList = new ArrayList();
        List<AccountRecord> subList = AppDataHolder.getInstance().getItemList();

        if (subList != null && subList.size() > 0) {
            for (AccountRecord item : subList) {
                if (item.getRecordId() > 0 && item.getRecordId() != 58) {
                    bankList.add(item);
                }
            }

            if (bankList != null && bankList.size() > 0) {
                bankList = ModelIdComparator.sort(bankList);
            }
        }

        return bankList;
    }

    // 选定当前选项
    public final void selectBank(int index) {
        // The adapter mark and all three fields come from the same index, which must be a valid
        // bankList position; the footer row has none.
        bankAdapter.select(index);

        selectedBank = (AccountRecord) bankList.get(index);
        bankName = ((AccountRecord) bankList.get(index)).getSubtitle();
        bankId = ((AccountRecord) bankList.get(index)).getRecordId();
    }

    // 获取银行名称
    public final String getBankName() {
        return bankName;
    }

    // 获取银行ID
    public final int getBankId() {
        return bankId;
    }

    // 获取已经选中的银行对象
    public final AccountRecord getSelectedBank() {
        return selectedBank;
    }

    /**
     * Only passes through to the base class.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_safebox_bank_auto, null);

        bankListView = (ListView) rootView.findViewById(R.id.ListView_Safebox_CardsList);

        bankAdapter = new BankListAdapter(getActivity(), loadBanks());

        Bundle args = getArguments();
        if (args != null) {
            // -1 when the key is absent. Without arguments bankId keeps its default 0; no listed
            // bank has id 0, so nothing is preselected.
            bankId = args.getInt("bankId", -1);
        }

        if (bankId != -1 && bankList != null && bankList.size() > 0) {

            for (int i = 0; i < bankList.size(); i++) {
                AccountRecord ar = (AccountRecord) bankList.get(i);

                // There is no break, so if ids repeat, the last match becomes the selection.
                if (bankId == ar.getRecordId()) {
                    bankAdapter.select(i);
                    bankName = ar.getSubtitle();

                    selectedBank = ar;
                }
            }
        }

        View bankListFooter = inflater.inflate(R.layout.list_footer, null, false);
        bankListView.addFooterView(bankListFooter);
        bankListView.setAdapter(bankAdapter);

        // 列表项点击事件
        bankListView.setOnItemClickListener(new BankItemClickListener(this));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
