/*
 * Looks up, off the main thread, the stored bank account configuration that matches the fragment's
 * account and writes the match back. The constructor captures the account number from debtInfo,
 * else from alipayInfo. doInBackground queries the store by account name and bank type and asks
 * BankAccountMatcher for a match. onPostExecute stores the two result values in userBankId and
 * userSetType, which DebtActionListener later reads, and hands a new UserSetConfig to the
 * fragment's more page.
 */
package com.alnevio.u51.activities.debtdetail;

import android.content.Context;

import com.alnevio.u51.activities.account.sort.BankAccountMatcher;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.ebank.UserSetConfig;

import java.util.List;

final class DebtConfigTask extends BackgroundTask {
    final DebtFragment fragment;

    private Context context;
    private String accountName;
    private String accountNumber;
    private int bankType;

    public DebtConfigTask(DebtFragment debtfragment, Context context1, String s, int i) {
        super();
        fragment = debtfragment;
        context = context1;
        accountName = s;
        bankType = i;
        // Debt info wins over Alipay info here when both are set.
        if (fragment.debtInfo != null) {
            accountNumber = fragment.debtInfo.getAccountNumber();
        } else if (fragment.alipayInfo != null) {
            accountNumber = fragment.alipayInfo.getAccountNumber();
        }
    }

    @Override
    protected final Object doInBackground(Object[] aobj) {
        if (context != null) {
            // The bank type is sent as a string, so type 12 becomes "12".
            List list = BankAccountConfigStore.queryByUserAndBank(context, accountName, bankType + "");
            // A null or empty query result skips the matcher, and the task returns null.
            if (list != null && list.size() > 0) {
                return BankAccountMatcher.findMatchPosition(list, accountNumber);
            }
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object obj) {
        int ai[] = (int[]) obj;
        super.onPostExecute(ai);
        obj = new UserSetConfig();
        // Only results with at least two entries are used. A result of {4, 2} sets userBankId to 4
        // and userSetType to 2. A null or single-entry result leaves both fields, and the config's
        // login type and interval, unset.
        if (ai != null && ai.length > 1) {
            fragment.userBankId = ai[0];
            fragment.userSetType = ai[1];
            ((UserSetConfig) (obj)).setLoginType(fragment.userSetType);
            ((UserSetConfig) (obj)).setRefreshInterval(fragment.userBankId);
        }
        // Unlike the constructor, this checks Alipay info before debt info when filling the
        // config.
        if (fragment.alipayInfo != null) {
            ((UserSetConfig) (obj)).setToken(fragment.alipayInfo.getAccountNumber());
            ((UserSetConfig) (obj)).setAccountName(fragment.alipayInfo.getAccountName());
            ((UserSetConfig) (obj)).setRetryCount(AccountType.ALIPAY.getId());
            ((UserSetConfig) (obj)).setLastSyncTime(fragment.alipayInfo.getLastSyncTime());
        } else if (fragment.debtInfo != null) {
            ((UserSetConfig) (obj)).setToken(fragment.debtInfo.getAccountNumber());
            ((UserSetConfig) (obj)).setAccountName(fragment.debtInfo.getAccountName());
            ((UserSetConfig) (obj)).setRetryCount(AccountType.DEBIT.getId());
            ((UserSetConfig) (obj)).setLastSyncTime(fragment.debtInfo.getLastSyncTime());
        }
        // The task may finish before the pager builds page 1. In that case getItem later gives
        // this instance the pager's setup.
        if (fragment.moreFragment == null) {
            fragment.moreFragment = new DebtDetailMoreFragment();
        }
        fragment.moreFragment.setUserSetConfig(((UserSetConfig) (obj)));
    }
}
