/*
 * Callbacks for when a bank's first page configuration has loaded and for when an update ends.
 */
package com.alnevio.u51.bank.refresh;

import com.alnevio.u51.data.model.ebank.BankImportFirstPageConfig;

public interface EbankCallback {
    /**
     * 加载银行首页配置回调
     * @param bankConfig 首页配置
     */
    public void onBankLoaded(BankImportFirstPageConfig bankConfig);

    /**
     * 更新完成回调
     */
    public void onFinished();
}
