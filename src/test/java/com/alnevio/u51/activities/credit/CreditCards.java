package com.alnevio.u51.activities.credit;

import android.os.Bundle;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.creditdetail.CreditFragment;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.data.model.account.UserInfo;

/** The credit card that the credit and home job tests give their user, and its detail screen. */
public final class CreditCards {

    /** Saves a 招商银行 credit card (limit 10000, bill day 5, due day 25) with the given number and balance for the user. */
    public static void seedCard(UserInfo user, String cardNo, String balance) {
        ManualAlertApi.saveUserBill(user.getUserId(), user.getToken(), "{\"bill_id\":0,\"ub_id\":0,\"user_id\":\"" + user.getUserId()
                + "\",\"bank_id\":3,\"bank_name\":\"招商银行\",\"card_no\":\"" + cardNo + "\",\"card_type\":1,\"name_on_card\":\"张三\","
                + "\"bill_day\":5,\"payment_due_day\":25,\"new_balance\":\"" + balance + "\",\"credit_limit\":\"10000\"}");
    }

    /** Opens the detail of the card with this line id over the main screen, under the given tag. */
    public static CreditFragment openDetail(MainActivity main, long lineId, String tag) {
        CreditFragment detail = new CreditFragment();
        Bundle args = new Bundle();
        args.putLong("line_id", lineId);
        detail.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, detail, tag).commitNow();
        return detail;
    }
}
