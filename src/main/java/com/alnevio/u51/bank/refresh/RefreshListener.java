package com.alnevio.u51.bank.refresh;

import java.util.List;

/**
 * BatchRefreshManager calls this from its worker thread, not from the main thread.
 */
public interface RefreshListener {
    /**
     * 批量刷新结束后的回调接口
     * @param banks 银行数据
     */
    public void onBanksRefreshed(List banks);
}
