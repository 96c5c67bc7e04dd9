/*
 * Looks up the saved bank login settings for the current card in the background. doInBackground
 * queries configs by user id and bank id and, when any exist, asks BankAccountMatcher for the
 * entry that matches the card's issuer. onPostExecute writes the first two returned values into
 * CreditFragment's accountType and loginType. It then hands a UserSetConfig for the card to the
 * more page, creating that page fragment if the pager has not done so yet.
 */
package com.alnevio.u51.activities.creditdetail;

import android.content.Context;

import com.alnevio.u51.activities.account.sort.BankAccountMatcher;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.db.dao.BankAccountConfigStore;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.ebank.UserSetConfig;

import java.util.List;

final class ParentCategoryClickListener extends BackgroundTask {
    
    private Context context;
    private String userId;
    private int bankId;
    private String issuer;
    final CreditFragment fragment;
    
    public ParentCategoryClickListener(final CreditFragment fragment, final Context context, final String userId, final int bankId) {
        this.fragment = fragment;
        this.context = context;
        this.userId = userId;
        this.bankId = bankId;
        // Reads fragment.creditCard at construction, so the card must already be loaded;
        // CreditFragment starts this task only after its null check.
        final CreditCardDetail creditDetail = this.fragment.creditCard.getDetail();
        this.issuer = (creditDetail == null) ? "" : creditDetail.getIssuer();
    }
    
    @Override
    protected final Object doInBackground(final Object[] params) {
        if (this.context != null) {
            // The bank id is passed to the query as a decimal string.
            final List list = BankAccountConfigStore.queryByUserAndBank(this.context, this.userId, this.bankId + "");
            if (list != null && list.size() > 0) {
                final int[] indexReturn = BankAccountMatcher.findMatchPosition(list, this.issuer);
                return indexReturn;
            }
        }
        // With no context or no stored configs the result is null, which leaves the fragment's
        // accountType and loginType unchanged.
        return null;
    }
    
    @Override
    protected final void onPostExecute(final Object result) {
        final int[] indexReturn = (int[])result;
        super.onPostExecute(indexReturn);
        final UserSetConfig config = new UserSetConfig();
        // The result needs at least two values: index 0 is stored as accountType and index 1 as
        // loginType. Otherwise the config keeps its default values.
        if (indexReturn != null && indexReturn.length > 1) {
            this.fragment.accountType = indexReturn[0];
            this.fragment.loginType = indexReturn[1];
            config.setLoginType(this.fragment.loginType);
            config.setRefreshInterval(this.fragment.accountType);
        }
        CreditCardDetail creditDetail = this.fragment.creditCard.getDetail();
        config.setToken((creditDetail == null) ? "" : creditDetail.getIssuer());
        config.setRetryCount(AccountType.CREDIT.getId());
        config.setLastSyncTime(this.fragment.creditCard.getStartTime());
        config.setAccountName(this.fragment.creditCard.getNumber());
        // A page created here has no arguments yet, which CreditPagerAdapter detects before
        // completing that page's setup.
        if (this.fragment.moreFragment == null) {
            this.fragment.moreFragment = new CreditDetailMoreFragment();
        }
        this.fragment.moreFragment.setUserSetConfig(config);
    }
}
