package com.alnevio.u51.activities.account;

import android.content.Context;

import com.alnevio.u51.core.BackgroundTask;

import java.util.List;

/**
 * Finds where the fragment's account sits in the stored bank account config list, and writes that
 * position to the fragment from the background thread.
 */
final class FlowAccountLoadTask extends BackgroundTask
{

    public FlowAccountLoadTask(AccountFlowFragment accountflowfragment, Context context1, String s, int i)
    {
        super();
        fragment = accountflowfragment;
        accountId = s;
        itemType = i;
        context = context1;
        // userId comes from the first non-null of the debit, credit and Alipay accounts. For a
        // credit card it is the issuer, or "" when there is no card detail. If none is set, it
        // stays null.
        if(accountflowfragment.debtCardAccount != null)
            userId = "" + accountflowfragment.debtCardAccount.getUserId();
        else
        if(accountflowfragment.creditCardAccount != null)
        {
            com.alnevio.u51.data.model.credit.CreditCardDetail creditcarddetail = accountflowfragment.creditCardAccount.getCardDetail();
            String s1;
            if(creditcarddetail == null)
                s1 = "";
            else
                s1 = creditcarddetail.getIssuer();
            userId = s1;
        } else
        if(accountflowfragment.alipayAccount != null)
            userId = "" + accountflowfragment.alipayAccount.getUserId();
    }

    @Override
    protected final Object doInBackground(Object aobj[])
    {
        if(context != null)
        {
            // itemType is passed as its decimal string.
            List list = com.alnevio.u51.data.db.dao.BankAccountConfigStore.queryByUserAndBank(context, accountId, (new StringBuilder()).append(itemType).toString());
            if(list != null && list.size() > 0)
            {
                int ai[] = com.alnevio.u51.activities.account.sort.BankAccountMatcher.findMatchPosition(list, userId);
                // A result is used only if it has at least two entries. Its first entry (the
                // verify state) sets flowCount and its second (the login type) collapsedGroup.
                if(ai != null && ai.length > 1)
                {
                    fragment.collapsedGroup = ai[1];
                    fragment.flowCount = ai[0];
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
