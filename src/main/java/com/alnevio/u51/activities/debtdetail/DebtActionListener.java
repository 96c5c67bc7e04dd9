/*
 * Handles a tap on the debt detail screen. It logs an A0085 event when a user config exists. If
 * Alipay info is present, it opens the add-user-data screen. Otherwise it builds a UserSetConfig
 * from the debt account and starts a login task through the fragment's EbankImportManager. The
 * login type and refresh interval come from the fragment fields userSetType and userBankId, which
 * DebtConfigTask fills in.
 */
package com.alnevio.u51.activities.debtdetail;

import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.bank.refresh.EbankImportManager;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.StringFormatUtil;

final class DebtActionListener implements View.OnClickListener {
    final DebtFragment fragment;

    DebtActionListener(DebtFragment debtfragment) {
        fragment = debtfragment;
    }

    @Override
    public final void onClick(View view) {
        // The A0085 event is logged before either branch runs, so it is recorded whether or not a
        // login task starts.
        if (fragment.userConfig != null) {
            LogManager.getInstance().logEvent(fragment.userConfig.getUserId(), AppDataHolder.getInstance().getKeyword(), fragment.pageCode, "A0085");
        }
        if (fragment.alipayInfo != null) {
            fragment.showAddUserDataFragment();
        } else {
            // Login type and refresh interval are copied from userSetType and userBankId, which
            // DebtConfigTask's onPostExecute sets from the stored account match; until that task
            // finishes they hold the fragment's starting values.
            UserSetConfig userSetConfig = new UserSetConfig();
            userSetConfig.setLoginType(fragment.userSetType);
            userSetConfig.setRefreshInterval(fragment.userBankId);
            if (fragment.alipayInfo != null) {
                userSetConfig.setToken(fragment.alipayInfo.getAccountNumber());
                userSetConfig.setAccountName(fragment.alipayInfo.getAccountName());
                userSetConfig.setRetryCount(AccountType.ALIPAY.getId());
                userSetConfig.setLastSyncTime(fragment.alipayInfo.getLastSyncTime());
            } else if (fragment.debtInfo != null) {
                // For a debit account the token is the account number and the retry count is set
                // to the DEBIT account type id.
                userSetConfig.setToken(fragment.debtInfo.getAccountNumber());
                userSetConfig.setAccountName(fragment.debtInfo.getAccountName());
                userSetConfig.setRetryCount(AccountType.DEBIT.getId());
                userSetConfig.setLastSyncTime(fragment.debtInfo.getLastSyncTime());
            }
            int i;
            // Alipay accounts always use type 55
            if (fragment.alipayInfo != null) {
                i = 55;
            } else if (fragment.debtInfo != null) {
                // i is the bank type passed to startLoginTask; it is 0 when neither account info
                // is set.
                i = fragment.debtInfo.getBankType();
            } else {
                i = 0;
            }
            String s = userSetConfig.getAccountName();
            int j = 0;
            if (fragment.alipayInfo != null) {
                j = 3;
            } else if (fragment.debtInfo != null) {
                // Bank type 58 gets mode 3 and any other debit bank type gets 2. For example, type
                // 12 gives i = 12 and j = 2, while type 58 gives i = 58 and j = 3. With no account
                // info j stays 0.
                if (i != 58) {
                    j = 2;
                } else {
                    j = 3;
                }
            }
            // The manager is created on the first tap and kept on the fragment, so later taps
            // reuse the same instance.
            if (fragment.autoRefresher == null) {
                fragment.autoRefresher = new EbankImportManager();
            }
            // Without a user config no login task starts, because both the user id and the token
            // come from it.
            if (fragment.userConfig != null) {
                fragment.autoRefresher.setUserSetConfig(userSetConfig);
                // setUserSetConfig and init run before startLoginTask, so the manager already has
                // the config, activity and credentials when the task starts.
                fragment.autoRefresher.init(fragment.getActivity(), fragment.userConfig.getUserId(), fragment.userConfig.getToken());
                if (fragment.autoRefresher != null) {
                    // The screen's centered title text is passed to the task, turned into an empty
                    // string if it is null.
                    String title = ((TextView) fragment.rootView.findViewById(R.id.TextView_Title_Center_Text)).getText().toString();
                    String s1 = userSetConfig.getToken();
                    fragment.autoRefresher.startLoginTask(fragment.userConfig.getUserId(), fragment.userConfig.getToken(), StringFormatUtil.nullToEmpty(title), s1, i, j, s);
                }
            }
        }
    }
}
