/*
 * Click handler for the analysis fragment. It logs an analytics event for the current user and
 * keyword, then opens the cash account screen from the fragment's host activity.
 */
package com.alnevio.u51.activities.main;

import android.content.Intent;
import android.view.View;

import com.alnevio.u51.activities.cash.CashAccountActivity;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;

final class AnalyzeCashAccountClickListener implements View.OnClickListener {
    final AnalyzeFragment fragment;

    AnalyzeCashAccountClickListener(AnalyzeFragment analyzeFragment) {
        fragment = analyzeFragment;
    }

    @Override
    public final void onClick(View view) {
        AppDataHolder dataHolder = AppDataHolder.getInstance();
        UserInfo userInfo = dataHolder.getProfile();
        // A missing profile does not stop the click: the event is logged with a null user id and
        // navigation still happens.
        String userId = userInfo != null ? userInfo.getUserId()
                : null;
        LogManager.getInstance().logEvent(userId, dataHolder.getKeyword(), "",
                "");
        // The event is logged before the Intent is built, so it is recorded even if starting the
        // activity fails.
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), CashAccountActivity.class);
        fragment.startActivity(intent);
    }
}
