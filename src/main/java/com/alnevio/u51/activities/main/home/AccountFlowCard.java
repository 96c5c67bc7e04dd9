/*
 * Wires a home-page card that opens the account-flow screen when tapped and refreshes a hint about
 * new trades in the background. The constructor registers the card as its own view's click
 * listener. refreshNewTradeHint starts a NewTradeHintTask that later writes into this card's view,
 * so the task shares both view and fragment with the card.
 */
package com.alnevio.u51.activities.main.home;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.AccountFlowFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;

/**
 * 账户流水卡片
 */
public final class AccountFlowCard implements View.OnClickListener {

    /**
     * Package-visible so NewTradeHintTask can check that the fragment still has an activity before
     * it touches the view.
     */
    BaseFragment fragment;
    /**
     * NewTradeHintTask reads this to find the hint text view.
     */
    View view;

    public AccountFlowCard(BaseFragment f, View view) {
        this.fragment = f;
        this.view = view;
        this.view.setOnClickListener(this);
    }

    /**
     * Does nothing when the fragment has no activity or nobody is signed in. The task receives the
     * application context rather than the activity.
     */
    public final void refreshNewTradeHint() {
        Activity activity = fragment.getActivity();
        UserInfo user = fragment.getCurrentUser();
        if (activity != null && user != null) {
            NewTradeHintTask task = new NewTradeHintTask(AccountFlowCard.this,
                    activity.getApplicationContext());
            task.execute(new String[]{user.getUserId()});
        }
    }

    @Override
    public final void onClick(View v) {
        AppDataHolder holder = AppDataHolder.getInstance();
        UserInfo user = holder.getProfile();
        LogManager.getInstance().logEvent(user != null ? user.getUserId() : null,
                holder.getKeyword(), "P008",
                "A0037");

        // Opens the flow list with line_id 0 and out_type 0, passing account_flow for both string
        // arguments of addFragment.
        AccountFlowFragment f = new AccountFlowFragment();
        Bundle args = new Bundle();
        args.putLong("line_id", 0);
        args.putInt("out_type", 0);
        f.setArguments(args);
        fragment.addFragment(f, "account_flow",
                "account_flow");
    }
}
