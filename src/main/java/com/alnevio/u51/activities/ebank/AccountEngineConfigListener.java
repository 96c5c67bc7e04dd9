/*
 * Handles a tap on an engine entry in the refresh-all account list by leaving the current page for
 * either a transaction-flow page or a bank-import page, chosen by the entry's completion status.
 * Status 1 reads line_id and card_type from the first object of the result JSON array and passes
 * them to the flow page. Status 2 passes the bank id and name to the import page, which is added
 * under the product code mapped from the bank id. A null engine or any other status does nothing.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;

import com.alnevio.u51.activities.account.AccountFlowFragment;
import com.alnevio.u51.activities.ebank.adapters.OnEngineSelectedListener;
import com.alnevio.u51.core.ProductCodeMapper;
import com.alnevio.u51.data.model.ebank.EngineConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据导入状态打开流水页面或导入页面.
 * 
 */
final class AccountEngineConfigListener implements OnEngineSelectedListener {

    /**
     * The page whose back stack is popped and pushed; it must be non-null whenever a status-1 or
     * status-2 entry is tapped.
     */
    final RefreshAllAccountFragment fragment;

    AccountEngineConfigListener(RefreshAllAccountFragment rf) {
        fragment = rf;
    }

    @Override
    public final void onEngineSelected(EngineConfig engine) {
        if (engine != null) {
            int isComplete = engine.getComplete();
            if (isComplete == 1) {
                fragment.popFragment();
                String resultInfo = engine.getResultList();
                // Both values stay 0 when the result string is null, is not a JSON array, is
                // empty, or lacks a key, because the catch below swallows every parse error; for
                // example, [{"line_id":42}] gives lineId 42 and cardType 0.
                long lineId = 0;
                int cardType = 0;
                try {
                    JSONArray array = new JSONArray(resultInfo);
                    if (array.length() > 0) {
                        // 只取第一个做参数
                        JSONObject object = array.getJSONObject(0);
                        if (object.has("line_id")) {
                            lineId = object.getLong("line_id");
                        }
                        if (object.has("card_type")) {
                            cardType = object.getInt("card_type");
                        }
                    }
                } catch (Exception e) {
                }
                // 显示交易流水列表
                AccountFlowFragment flow = new AccountFlowFragment();
                Bundle data = new Bundle();
                data.putLong("line_id", lineId);
                // The raw card_type goes out under the key out_type without the AccountType
                // conversion that BankConfigCallback applies.
                data.putInt("out_type", cardType);
                flow.setArguments(data);
                fragment.addFragment(flow, "account_flow", "account_flow");
            } else if (isComplete == 2) {
                fragment.popFragment();
                // 跳转到导入流水界面
                UserBankImportFragmentNew bankInfo = new UserBankImportFragmentNew();
                Bundle extra = new Bundle();
                extra.putInt("bank_id", engine.getBankId());
                extra.putString("bank_name", engine.getBankName());
                bankInfo.setArguments(extra);
                // The product code fills both tag arguments of addFragment.
                String productCode = ProductCodeMapper.getProductCode(engine.getBankId());
                fragment.addFragment(bankInfo, productCode, productCode);
            }
        }
    }
}
