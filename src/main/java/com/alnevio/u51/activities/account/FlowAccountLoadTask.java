/*
 * Looks up the saved bank account configuration for the account shown in the flow screen on a
 * background thread. It writes two values back onto the fragment: flowCount and collapsedGroup.
 * The constructor picks the user key to match against, from the first of debtCardAccount,
 * creditCardAccount or alipayAccount that is set. The task returns nothing and updates no views
 * itself.
 */
package com.alnevio.u51.activities.account;

import android.content.Context;

import com.alnevio.u51.core.BackgroundTask;

import java.util.List;

final class FlowAccountLoadTask extends BackgroundTask
{

    public FlowAccountLoadTask(AccountFlowFragment fragment, Context context, String accountId, int itemType)
    {
        super();
        this.fragment = fragment;
        this.accountId = accountId;
        this.itemType = itemType;
        this.context = context;
        // The debit account wins over credit, and credit wins over Alipay. If none is set, userId
        // stays null and is passed to the matcher as null.
        if(fragment.debtCardAccount != null)
            userId = "" + fragment.debtCardAccount.getUserId();
        else
        if(fragment.creditCardAccount != null)
        {
            com.alnevio.u51.data.model.credit.CreditCardDetail creditcarddetail = fragment.creditCardAccount.getCardDetail();
            String issuer;
            if(creditcarddetail == null)
                issuer = "";
            else
                issuer = creditcarddetail.getIssuer();
            userId = issuer;
        } else
        if(fragment.alipayAccount != null)
            userId = "" + fragment.alipayAccount.getUserId();
    }

    @Override
    protected final Object doInBackground(Object params[])
    {
        if(context != null)
        {
            // The item type is passed as its decimal string; for example, 3 becomes "3".
            List list = com.alnevio.u51.data.db.dao.BankAccountConfigStore.queryByUserAndBank(context, accountId, (new StringBuilder()).append(itemType).toString());
            // An empty or null result leaves flowCount and collapsedGroup unchanged.
            if(list != null && list.size() > 0)
            {
                int match[] = com.alnevio.u51.activities.account.sort.BankAccountMatcher.findMatchPosition(list, userId);
                // A result is used only if it has at least two entries. Its first entry (the
                // verify state) sets flowCount and its second (the login type) collapsedGroup.
                if(match != null && match.length > 1)
                {
                    fragment.collapsedGroup = match[1];
                    fragment.flowCount = match[0];
                }
            }
        }
        return null;
    }

    final AccountFlowFragment fragment;
    private Context context;
    private String accountId;
    private String userId;
    private int itemType;
}
