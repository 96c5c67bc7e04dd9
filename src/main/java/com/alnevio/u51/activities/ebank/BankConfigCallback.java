/*
 * Handles a tap on an entry in the import-result list built by LoadBankListTask, leaving the page
 * for either the transaction flow or the bank-import page. For status 1 it checks whether the time
 * saved in the entry's extra info, in milliseconds, falls within the last twelve hours or is
 * missing. If so it opens the flow page with line_id and out_type from the first result object;
 * otherwise it sends the user to import again. Status 2 always goes to import, and a null engine
 * or any other status does nothing. The fragment is reached through the owning task's field.
 */
package com.alnevio.u51.activities.ebank;

import android.os.Bundle;

import com.alnevio.u51.activities.account.AccountFlowFragment;
import com.alnevio.u51.activities.ebank.adapters.OnEngineSelectedListener;
import com.alnevio.u51.core.ProductCodeMapper;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.ebank.EngineConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 成功导入流水后，点击跳转到流水首页.
 * 
 */
final class BankConfigCallback implements OnEngineSelectedListener {

    /**
     * The owning task; only its fragment field is read, and only when an entry is tapped.
     */
    final LoadBankListTask loadTask;

    BankConfigCallback(LoadBankListTask lbl) {
        loadTask = lbl;
    }

    @Override
    public final void onEngineSelected(EngineConfig engine) {
        if (engine != null) {
            int isComplete = engine.getComplete();
            if (isComplete == 1) {
                loadTask.fragment.popFragment();
                // 显示交易流水列表,信用卡
                long lineId = 0;
                int cardType = 0;
                // 12小时之前的时间点
                long nowTime = System.currentTimeMillis() - 43200000L;
                // saveTime stays 0 when the extra info is null or not a number, because parse
                // errors are swallowed.
                long saveTime = 0;
                String extra = engine.getExtraInfo();
                try {
                    saveTime = Long.parseLong(extra);
                } catch (Exception e) {
                }
                // A zero saveTime counts as fresh. For example, a time saved 3 hours ago is above
                // the cutoff and opens the flow page, while one saved 13 hours ago falls to the
                // import branch.
                if (nowTime < saveTime || saveTime == 0) {
                    // This path reads getResult, whereas AccountEngineConfigListener reads
                    // getResultList.
                    String resultInfo = engine.getResult();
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
                    // 转换out_type
                    AccountType accountType = AccountType.fromId(cardType);
                    // The card type is normalised through AccountType; when fromId finds no match
                    // and returns null, the raw value is kept.
                    cardType = accountType != null ? accountType.getId() : cardType;

                    AccountFlowFragment flow = new AccountFlowFragment();
                    Bundle data = new Bundle();
                    data.putLong("line_id", lineId);
                    data.putInt("out_type", cardType);
                    flow.setArguments(data);
                    loadTask.fragment
                            .addFragment(flow, "account_flow", "account_flow");
                } else {
                    // 跳转到导入流水界面
                    UserBankImportFragmentNew bankInfo = new UserBankImportFragmentNew();
                    Bundle extra1 = new Bundle();
                    extra1.putInt("bank_id", engine.getBankId());
                    extra1.putString("bank_name", engine.getBankName());
                    bankInfo.setArguments(extra1);
                    String productCode = ProductCodeMapper.getProductCode(engine.getBankId());
                    loadTask.fragment.addFragment(bankInfo, productCode, productCode);
                }
            } else if (isComplete == 2) {
                loadTask.fragment.popFragment();
                // 跳转到导入流水界面
                UserBankImportFragmentNew bankInfo = new UserBankImportFragmentNew();
                Bundle extra1 = new Bundle();
                extra1.putInt("bank_id", engine.getBankId());
                extra1.putString("bank_name", engine.getBankName());
                bankInfo.setArguments(extra1);
                String productCode = ProductCodeMapper.getProductCode(engine.getBankId());
                loadTask.fragment.addFragment(bankInfo, productCode, productCode);
            }
        }
    }
}
