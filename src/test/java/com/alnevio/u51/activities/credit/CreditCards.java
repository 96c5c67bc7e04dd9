package com.alnevio.u51.activities.credit;

import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.data.model.account.UserInfo;

/** The credit card that the credit and home job tests give their user. */
public final class CreditCards {

    /** Saves a 招商银行 credit card (limit 10000, bill day 5, due day 25) with the given number and balance for the user. */
    public static void seedCard(UserInfo user, String cardNo, String balance) {
        ManualAlertApi.saveUserBill(user.getUserId(), user.getToken(), "{\"bill_id\":0,\"ub_id\":0,\"user_id\":\"" + user.getUserId()
                + "\",\"bank_id\":3,\"bank_name\":\"招商银行\",\"card_no\":\"" + cardNo + "\",\"card_type\":1,\"name_on_card\":\"张三\","
                + "\"bill_day\":5,\"payment_due_day\":25,\"new_balance\":\"" + balance + "\",\"credit_limit\":\"10000\"}");
    }
}
