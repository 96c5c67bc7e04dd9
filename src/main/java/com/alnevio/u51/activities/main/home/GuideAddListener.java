/*
 * Handles taps on the five entries of the add-data guide shown on a host fragment. A tap is
 * dropped when the host has no activity. Otherwise the entry usually records an analytics event
 * and a log event, tagged with a page code that depends on the host fragment's class. It then
 * pushes a follow-up fragment, posts an event or starts an activity. The housing-fund entry
 * records neither event.
 */
package com.alnevio.u51.activities.main.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.jaldatec.housingfund.activity.AddAccountActivity;
import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.AccountListFragment;
import com.alnevio.u51.activities.ebank.ImportEmailFragment;
import com.alnevio.u51.activities.ebank.UserBankListFragment;
import com.alnevio.u51.activities.main.AnalyzeFragment;
import com.alnevio.u51.activities.main.OverviewFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.EventTracker;

/**
 * 添加数据引导流程中
 */
public final class GuideAddListener implements View.OnClickListener {


    /**
     * Host fragment. Its class picks the page code, and it is used to push the follow-up screens.
     */
    private BaseFragment fragment;
    private View view;

    public GuideAddListener(BaseFragment fragment, View view) {
        this.fragment = fragment;
        this.view = view;

        // One listener serves every entry, so onClick dispatches on the id of the clicked view.
        this.view.findViewById(R.id.LinearLayout_Guide_Add_Ebank).setOnClickListener(this);
        this.view.findViewById(R.id.LinearLayout_Guide_Add_Credit).setOnClickListener(this);
        this.view.findViewById(R.id.LinearLayout_Guide_Add_Mobile).setOnClickListener(this);
        this.view.findViewById(R.id.LinearLayout_Guide_Add_Gjj).setOnClickListener(this);
        this.view.findViewById(R.id.LinearLayout_Guide_Add_Enter_Demo).setOnClickListener(this);
    }

    /**
     * Shows or hides the whole guide view. It takes View.VISIBLE, INVISIBLE or GONE.
     */
    public final void setGuideVisibility(int visibility) {
        view.setVisibility(visibility);
    }

    @Override
    public final void onClick(View v) {
        FragmentActivity fa = fragment.getActivity();

        if (fa != null) {
            AppDataHolder holder = AppDataHolder.getInstance();
            UserInfo user = holder.getProfile();

            // Stays null when the host is none of the three listed fragment types, and that null
            // is then passed to logEvent.
            String pageCode = null;

            if (fragment instanceof OverviewFragment) {
                pageCode = "P008";
            } else if (fragment instanceof AccountListFragment) {
                pageCode = "P009";
            } else if (fragment instanceof AnalyzeFragment) {
                pageCode = "P010";
            }

            if (v.getId() == R.id.LinearLayout_Guide_Add_Ebank) {
                EventTracker.trackEvent(fa, "guide_click_ebank_import");
                LogManager.getInstance().logEvent(
                        user != null ? user.getUserId() : null,
                        holder.getKeyword(),
                        pageCode, "A0060");
                // Bank import and mobile import both open UserBankListFragment under the same tag.
                // Only bank_type differs: 1 here, 3 in the mobile branch.
                UserBankListFragment f = new UserBankListFragment();
                Bundle args = new Bundle();
                args.putInt("bank_type", 1);
                args.putBoolean("title_exist", true);
                f.setArguments(args);
                fragment.addFragment(f, "add_user_account_bank",
                        "add_user_account_bank");
                // The bank list is loaded only when the new fragment reports that it holds no data
                // yet. This check runs after addFragment.
                if (f.hasNoData()) {
                    f.loadBanks();
                }
            } else if (v.getId() == R.id.LinearLayout_Guide_Add_Credit) {
                EventTracker.trackEvent(fa,
                        "guide_click_email_import");
                LogManager.getInstance().logEvent(
                        user != null ? user.getUserId() : null,
                        holder.getKeyword(),
                        pageCode, "A0061");
                // Email import opens ImportEmailFragment with only the title flag and no
                // bank_type.
                ImportEmailFragment f = new ImportEmailFragment();
                Bundle args = new Bundle();
                args.putBoolean("title_exist", true);
                f.setArguments(args);
                fragment.addFragment(f, "add_user_account_mail",
                        "add_user_account_mail");
            } else if (v.getId() == R.id.LinearLayout_Guide_Add_Mobile) {
                EventTracker.trackEvent(fa,
                        "guide_click_mobile_import");
                LogManager.getInstance().logEvent(
                        user != null ? user.getUserId() : null,
                        holder.getKeyword(),
                        pageCode, "A0062");
                UserBankListFragment f = new UserBankListFragment();
                Bundle args = new Bundle();
                args.putInt("bank_type", 3);
                args.putBoolean("title_exist", true);
                f.setArguments(args);
                fragment.addFragment(f,
                        "add_user_account_bank",
                        "add_user_account_bank");
                if (f.hasNoData()) {

                    f.loadBanks();
                }
            } else if (v.getId() == R.id.LinearLayout_Guide_Add_Enter_Demo) {
                EventTracker.trackEvent(fa, "home_show_demo");
                LogManager.getInstance().logEvent(user != null ? user.getUserId() : null,
                        holder.getKeyword(), pageCode,
                        "A0063");
                // The demo event is posted when nobody is signed in or when the user id differs
                // from "3". For id "3" the tap is only logged.
                if (user == null || !"3".equals(user.getUserId())) {
                    AppDataHolder.getInstance().getEventDispatcher().postEvent(
                            23, null, null);
                }
            } else if (v.getId() == R.id.LinearLayout_Guide_Add_Gjj) {
                // The housing-fund entry builds that module's own UserInfo from the current user's
                // id and the U51 channel. It passes that object as the accountInfo extra.
                com.jaldatec.housingfund.account.UserInfo userInfo = new com.jaldatec.housingfund
                        .account.UserInfo();
                userInfo.setUid(fragment.getCurrentUser().getUserId());
                userInfo.setAppId(com.jaldatec.housingfund.account.Channel.U51);
                Intent intent = new Intent(fragment.getActivity(), AddAccountActivity.class);
                intent.putExtra("accountInfo", userInfo);
                // The activity is started from the host activity, not the fragment, so the result
                // for request code 1 is delivered to the activity's onActivityResult.
                fragment.getActivity().startActivityForResult(intent, 1);
            }
        }
    }

}
