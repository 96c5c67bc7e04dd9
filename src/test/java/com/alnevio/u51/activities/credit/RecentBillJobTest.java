package com.alnevio.u51.activities.credit;

import static com.alnevio.u51.activities.main.MainScreens.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.credit.billstage.BillStageActivity;
import com.alnevio.u51.activities.credit.billstage.CardStageActivity;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.widget.TitleLayout2;
import com.google.gson.JsonObject;
import com.hjy.pinnedheaderlistview.widget.b;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.State;

/**
 * Recent bills from the home page: the installment total, a bill's and a card's installment plans,
 * the interest-free rank, and the card's interest calculator with its late fee.
 */
@RunWith(RobolectricTestRunner.class)
public class RecentBillJobTest {

    private static void assertShows(Activity activity, String text) {
        List<String> texts = StartApp.texts(activity);
        assertTrue(text + " in " + texts, texts.contains(text));
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void installmentsRankAndInterestFromRecentBills() throws Exception {
        UserInfo user = MainScreens.signIn("stage");
        CreditCards.seedCard(user, "6225880012341234", "1200");
        // The bank's statement carries the card's installments (the server reads them from it).
        State.User account = State.USERS.get(user.getUserId());
        JsonObject stage = new JsonObject();
        stage.addProperty("user_id", Long.parseLong(account.id));
        stage.addProperty("ub_id", account.records("userbanks").get(0).get("ub_id").getAsLong());
        stage.addProperty("bill_id", 1);
        stage.addProperty("bank_id", 3);
        stage.addProperty("bill_date", "2026-12-05");
        stage.addProperty("stages", "[{\"Description\":\"消费分期\",\"CardNo\":\"1234\",\"BillStageList\":["
                + "{\"Year\":2027,\"Month\":1,\"Amount\":250.5,\"Sn\":1},{\"Year\":2027,\"Month\":2,\"Amount\":250.5,\"Sn\":2}]}]");
        stage.addProperty("last_modify_time", State.now());
        account.records("stages").add(stage);

        MainActivity main = MainScreens.open(null);
        MainScreens.waitUntil(() -> StartApp.texts(main).contains("￥-1,200.00"));
        main.getSupportFragmentManager().findFragmentByTag("tab_home_page").getView()
                .findViewById(R.id.RelativeLayout_HomePage_RecentBill).performClick();
        settle(50);
        RecentBillFragment recent = (RecentBillFragment) main.getSupportFragmentManager().findFragmentByTag("recent_bill");
        // The installment total row (below the cards) opens the bill's plans, and a plan the card's.
        ListView list = recent.listView;
        assertTrue(StartApp.texts(list.getAdapter().getView(list.getCount() - 2, null, list)).contains("￥501.00"));
        list.performItemClick(null, list.getCount() - 2, 0);
        BillStageActivity bills = Robolectric.buildActivity(BillStageActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        settle(50);
        assertShows(bills, "￥501.00");
        ((LinearLayout) bills.findViewById(R.id.LinearLayout_Stage_Content)).getChildAt(0).performClick();
        CardStageActivity card = Robolectric.buildActivity(CardStageActivity.class, shadowOf(bills).getNextStartedActivity()).setup().get();
        settle(20);
        assertShows(card, "￥250.50/期");

        // Interest-free rank: the card's limit and what is left of it, in 10,000s.
        ((TitleLayout2) recent.getView().findViewById(R.id.TitleLayout_Credit_Main)).getRightContainer2().performClick();
        settle(20);
        Fragment rank = main.getSupportFragmentManager().findFragmentByTag("DialogFreeInterest");
        List<String> rankTexts = StartApp.texts(((FreeInterestRankFragment) rank).getDialog().getWindow().getDecorView());
        assertTrue(rankTexts.toString(), rankTexts.contains("1.00万") && rankTexts.contains("0.88万"));
        ((FreeInterestRankFragment) rank).dismiss();

        // The card's row opens its detail; its calculator charges 5% of an unpaid minimum as late fee.
        b rows = (b) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        int row = 0;
        while (rows.isSectionHeader(row)) {
            row++;
        }
        list.performItemClick(null, row + list.getHeaderViewsCount(), 0);
        settle(50);
        Fragment detail = main.getSupportFragmentManager().findFragmentByTag("P028");
        detail.getView().findViewById(R.id.ImageView_Credit_About).performClick();
        settle(10);
        Fragment dialog = main.getSupportFragmentManager().findFragmentByTag("dialog");
        ((DialogFragment) dialog).getDialog().findViewById(R.id.ImageView_credit_intrest_compute).performClick();
        settle(20);
        Fragment calc = main.getSupportFragmentManager().findFragmentByTag("interest_calc");
        ((EditText) calc.getView().findViewById(R.id.EditText_Interest_WantTo_Pay)).setText("0");
        calc.getView().findViewById(R.id.Button_Interest_Submit).performClick();
        assertShows(main, "6.00元");
    }
}
