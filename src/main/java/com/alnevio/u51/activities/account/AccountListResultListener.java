/*
 * Reacts to numbered events posted to the account list and updates the fragment's pull-to-refresh
 * view, empty view and adapter. Ids 38, 35, 24, 25, 39 and 42 each have their own branch; any
 * other id is ignored. Nothing runs once the fragment has no activity, so events that arrive after
 * it detaches cannot touch views. Card aliases are read from CardDao, and the summary figures are
 * read from the shared AppDataHolder.
 */
package com.alnevio.u51.activities.account;

import android.os.Bundle;

import android.view.View;
import java.util.Iterator;
import java.util.List;

final class AccountListResultListener
    implements com.alnevio.u51.core.BundleListener
{

    final AccountListFragment fragment;

    AccountListResultListener(AccountListFragment fragment)
    {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onEvent(int id, Bundle extras, Object data)
    {
        // Every branch below sits behind this check; a detached fragment silently drops all
        // events.
        if(fragment.getActivity() != null)
            if(id == 38)
            {
                // Only an Integer payload updates the text; a null or other type leaves the
                // refreshing label unchanged. For example, 45 becomes the fixed prefix followed by
                // "45%".
                if(data != null && (data instanceof Integer))
                {
                    int progress = ((Integer)data).intValue();
                    fragment.pullRefreshView.setRefreshingText((new StringBuilder("\u6570\u636E\u6B63\u5728\u540C\u6B65\u4E2D")).append(progress).append("%").toString());
                }
            } else
            if(id == 35)
            {
                // Reloads the data first, then ends the pull-to-refresh animation only if one is
                // running.
                fragment.refreshData();
                if(fragment.pullRefreshView.isRefreshing())
                    fragment.pullRefreshView.onRefreshComplete();
            } else
            if(id == 25)
            {
                // Ids 24 and 25 take the same path: the list is hidden and the empty view is shown
                // instead.
                fragment.pullRefreshView.setVisibility(View.GONE);
                fragment.showEmptyView();
            } else
            if(id == 24)
            {
                fragment.pullRefreshView.setVisibility(View.GONE);
                fragment.showEmptyView();
            } else
            if(id == 39)
            {
                // Needs both an adapter to update and extras carrying ub_id and type; without
                // either, the event is dropped.
                if(fragment.adapter != null && extras != null)
                {
                    long ubId = extras.getLong("ub_id");
                    int type = extras.getInt("type");
                    // A debit card's (type 1) nickname is on its row with auto_id 0, where the list's load reads it.
                    com.alnevio.u51.data.model.credit.CreditCard debit = type == 1 ? com.alnevio.u51.data.db.card2.CardDao.findByUbId(fragment.getActivity(), ubId) : null;
                    // A debit card found by ub_id contributes only its note; otherwise every alias
                    // stored for that ub_id is read.
                    List list = debit != null ? java.util.Collections.singletonList(debit.getNote()) : com.alnevio.u51.data.db.card2.CardDao.getAliases(fragment.getActivity(), ubId);
                    StringBuffer stringbuffer = new StringBuffer();
                    if(list != null)
                    {
                        // Join the non-blank aliases, each preceded by a space
                        for(Iterator iterator = list.iterator(); iterator.hasNext();)
                        {
                            String alias = (String)iterator.next();
                            if(!com.alnevio.u51.util.StringFormatUtil.isBlank(alias))
                                stringbuffer.append(" ").append(alias);
                        }

                    }
                    // For example, aliases ["A", "", "B"] give " A B", with a leading space. An
                    // empty or null list gives "".
                    String aliasText = stringbuffer.toString();
                    fragment.adapter.setCardAlias(ubId, type, aliasText);
                }
            } else
            if(id == 42)
                if(fragment.adapter == null)
                {
                    // Without an adapter the summary cannot be patched in place, so a full refresh
                    // is done instead.
                    fragment.refreshData();
                } else
                {
                    if(fragment.emptyDataView != null)
                        fragment.emptyDataView.setGuideVisibility(8);
                    // The list is made visible again in case ids 24 or 25 hid it earlier.
                    fragment.pullRefreshView.setVisibility(View.VISIBLE);
                    com.alnevio.u51.core.AppDataHolder appdataholder = com.alnevio.u51.core.AppDataHolder.getInstance();
                    List billList = appdataholder.getBillList();
                    List consumeList = appdataholder.getConsumeList();
                    List loanList = appdataholder.getLoanList();
                    com.alnevio.u51.data.model.gjj.ScoreInfo scoreinfo = com.alnevio.u51.core.AppDataHolder.getInstance().getGjjAmount();
                    fragment.adapter.setScoreInfo(scoreinfo);
                    // The summary is rebuilt from the bill, consume and loan lists currently held
                    // in AppDataHolder, together with the housing fund score.
                    fragment.updateSummary(billList, consumeList, loanList, scoreinfo);
                }
    }
}
