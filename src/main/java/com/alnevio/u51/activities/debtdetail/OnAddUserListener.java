/*
 * Callback that a host such as DebtFragment implements to open the add-user screen.
 */
package com.alnevio.u51.activities.debtdetail;

public interface OnAddUserListener {

    /**
     * 添加用户的回调
     */
    void onAddUserRequested();

}
