/*
 * Handles a click on the credit detail screen by logging an event, building a UserSetConfig from
 * the fragment's login type, account type, card issuer, credit account type id, account name and
 * last sync time, and starting a login task through the fragment's EbankImportManager. The manager
 * is created on first use and stored back on the fragment, so later clicks reuse it. Without
 * userInfo, only the config is built and nothing is started. The listener reads and writes the
 * fragment's fields directly, so those fields must be set before any click arrives.
 */
package com.alnevio.u51.activities.creditdetail;

import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.bank.refresh.EbankImportManager;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.StringFormatUtil;

final class ConfigClickListener implements View.OnClickListener {
    final CreditFragment fragment;

    ConfigClickListener(CreditFragment creditFragment) {
        this.fragment = creditFragment;
    }

    @Override
    public final void onClick(View v) {
        if (this.fragment.userInfo != null) {
            LogManager.getInstance().logEvent(this.fragment.userInfo.getUserId(), AppDataHolder.getInstance().getKeyword(), this.fragment.pageCode, "A0085");
        }
        UserSetConfig userSetConfig = new UserSetConfig();
        userSetConfig.setLoginType(this.fragment.loginType);
        userSetConfig.setRefreshInterval(this.fragment.accountType);
        CreditCardDetail cardDetail = this.fragment.creditCard.getCardDetail();
        // A missing card detail yields empty strings for issuer and bank logo, but the fragment's
        // creditCard itself must be non-null here.
        userSetConfig.setToken(cardDetail == null ? "" : cardDetail.getIssuer());
        userSetConfig.setRetryCount(AccountType.CREDIT.getId());
        userSetConfig.setAccountName(this.fragment.creditCard.getAccountName());
        userSetConfig.setLastSyncTime(this.fragment.creditCard.getLastSyncTime());
        if (this.fragment.tracker == null) {
            this.fragment.tracker = new EbankImportManager();
        }
        if (this.fragment.userInfo != null) {
            this.fragment.tracker.setUserSetConfig(userSetConfig);
            // init runs on every click with the same user id and token that startLoginTask
            // receives, and it always comes first.
            this.fragment.tracker.init(this.fragment.getActivity(), this.fragment.userInfo.getUserId(), this.fragment.userInfo.getToken());
            int bankType = this.fragment.creditCard.getBankType();
            String bankLogo = cardDetail == null ? "" : cardDetail.getBankLogo();
            if (this.fragment.tracker != null) {
                // The bank name handed to the login task is whatever text the title view currently
                // shows, with null turned into an empty string.
                TextView bankNameField = (TextView) this.fragment.rootView.findViewById(R.id.TextView_Title_Center_Text);
                String issuer = cardDetail == null ? "" : cardDetail.getIssuer();
                this.fragment.tracker.startLoginTask(this.fragment.userInfo.getUserId(), this.fragment.userInfo.getToken(), StringFormatUtil.nullToEmpty(bankNameField.getText().toString()), issuer, bankType, 1, bankLogo);
            }
        }
    }
}
