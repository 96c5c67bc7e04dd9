/*
 * Drives the home page assets card. The constructor binds the card's views and makes the whole
 * card clickable. refresh() recomputes total assets and debt from the bill, consume and loan lists
 * in AppDataHolder and animates both numbers. refreshNewAddCount() shows the badge of shopping
 * records not yet updated. Clicking the card logs statistics and posts event 34 with index 1
 * through the shared EventDispatcher.
 */
package com.alnevio.u51.activities.main.home;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.AmountTotals;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;
import com.alnevio.u51.widget.AutoNumberTextView;

/**
 * 账号资产卡片.
 */
public final class AssetsSummaryCard implements View.OnClickListener {

    private BaseFragment fragment;

    private View rootView;

    private AutoNumberTextView assetsView, debtView;

    private TextView newAddCountView, noAccountView;

    private View haveAccountView;

    /**
     * Created on the constructing thread's looper and handed to both number animations.
     */
    private Handler handler = new Handler();
    
    
    /**
     * Expects rootView to contain the assets, debt, badge, no-account and have-account views
     * looked up below; a missing id leaves that field null.
     */
    public AssetsSummaryCard(BaseFragment fragment, View rootView) {
        this.fragment = fragment;
        this.rootView = rootView;
        this.rootView.setOnClickListener(this);
        
        assetsView = (AutoNumberTextView) this.rootView
                .findViewById(R.id.TextView_HomePage_Total_Assets);
        debtView = (AutoNumberTextView) this.rootView
                .findViewById(R.id.TextView_HomePage_Total_Debt);
        newAddCountView = (TextView) this.rootView
                .findViewById(R.id.TextView_Account_New_Add_Count);
        noAccountView = (TextView) this.rootView
                .findViewById(R.id.TextView_No_Account);
        haveAccountView = this.rootView
                .findViewById(R.id.RelativeLayout_Have_Account);
    }
    
    public final void refresh() {
        // Skipped while the fragment is detached, so no view is touched without an activity.
        if (this.fragment.getActivity() != null) {
            AppDataHolder dataHolder = AppDataHolder
                    .getInstance();
            // 计算各种金额
            double[] arrayOfDouble = AmountTotals
                    .sumAmounts(
                            dataHolder
                                    .getBillList(),
                            dataHolder
                                    .getConsumeList(),
                            dataHolder
                                    .getLoanList());

            // Index 0 of the sums feeds assets and index 1 feeds debt. With core data the gjj
            // score is added to assets before the absolute value is taken, so a score of 1200 and
            // a sum of -300 display 900. Without core data the score is left out and the
            // no-account text replaces the account layout.
            if (dataHolder.hasCoreData()) {
                haveAccountView
                        .setVisibility(View.VISIBLE);

                ScoreInfo gjjInfo = dataHolder
                        .getGjjAmount();
                // Stays 0 when no ScoreInfo is held, so assets fall back to the bill sums alone.
                double gjjAmount = 0;
                if (gjjInfo != null) {
                    gjjAmount = gjjInfo.getScore();
                }
                assetsView
                        .startCount(
                                Math.abs(gjjAmount
                                        + arrayOfDouble[0]),
                                BillDirection.IN
                                        .getCode(),
                                Currency.CURRENCY_RMB
                                        .getCode(),
                                handler);
                debtView.startCount(
                        Math.abs(arrayOfDouble[1]),
                        BillDirection.OUT.getCode(),
                        Currency.CURRENCY_RMB
                                .getCode(), handler);

                // The new-record badge is refreshed only in this branch; in the no-data branch it
                // keeps its last state.
                refreshNewAddCount();
                noAccountView.setVisibility(View.INVISIBLE);
            } else {
                haveAccountView
                        .setVisibility(View.INVISIBLE);
                noAccountView
                        .setVisibility(View.VISIBLE);
                assetsView
                        .startCount(
                                Math.abs(arrayOfDouble[0]),
                                BillDirection.IN
                                        .getCode(),
                                Currency.CURRENCY_RMB
                                        .getCode(),
                                handler);
                debtView.startCount(
                        Math.abs(arrayOfDouble[1]),
                        BillDirection.OUT.getCode(),
                        Currency.CURRENCY_RMB
                                .getCode(), handler);
            }
        }
    }
    
    public final void refreshNewAddCount() {
        // 更新新增的消费记录数
        UserInfo user = AppDataHolder.getInstance().getProfile();
        // Counts records for the profile's user id, or "0" when no profile is loaded.
        // getActivity() is the context, so direct callers need the fragment attached.
        int count = ShoppingSheetDao
                .countNotUpdated(this.fragment.getActivity(),
                        user != null ? user.getUserId() : "0");
        // A count of 3 shows "3"; zero or a negative count hides the badge but keeps its space, as
        // INVISIBLE does.
        if (count > 0) {
            newAddCountView.setVisibility(View.VISIBLE);
            newAddCountView.setText(count + "");
        } else {
            newAddCountView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public final void onClick(View v) {
        // 账户资产
        if (this.fragment.getActivity() != null) {
            EventTracker.trackEvent(
                    this.fragment.getActivity(), "home_account");
            AppDataHolder dataHolder = AppDataHolder
                    .getInstance();
            UserInfo user = dataHolder.getProfile();
            String userId = user != null ? user.getUserId() : null;
            String dcode = dataHolder.getKeyword();
            LogManager
                    .getInstance()
                    .logEvent(userId, dcode, "P008", "A0038");
            
            EventDispatcher dispatcher = AppDataHolder
                    .getInstance().getEventDispatcher();
            Bundle params = new Bundle();
            // Index 1 is the value handed to event 34's listeners; the card itself does no
            // navigation.
            params.putInt("index", 1);
            dispatcher.postEvent(34, params, null);
        }
    }

}
