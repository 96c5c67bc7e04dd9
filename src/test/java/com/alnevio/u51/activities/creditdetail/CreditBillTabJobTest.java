package com.alnevio.u51.activities.creditdetail;

import static com.alnevio.u51.activities.main.MainScreens.settle;
import static org.junit.Assert.assertTrue;


import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.credit.CreditCards;
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailAdapter;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A synced credit card's 账单 tab shows its month rows: the bill not yet out and the latest bill with its amount due. */
@RunWith(RobolectricTestRunner.class)
public class CreditBillTabJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void billTabShowsTheMonthRows() throws Exception {
        UserInfo user = MainScreens.signIn("bills");
        CreditCards.seedCard(user, "6225880012345678", "1200");
        MainActivity activity = MainScreens.open(null);
        MainScreens.waitUntil(() -> StartApp.texts(activity).contains("￥-1,200.00"));
        LoanRecord card = (LoanRecord) ((List) AppDataHolder.getInstance().getBillList()).get(0);

        CreditFragment detail = CreditCards.openDetail(activity, card.getLineId(), "credit_detail");
        settle(50);
        detail.getView().findViewById(R.id.ImageView_Credit_Tab_Bill).performClick();
        MainScreens.waitUntil(() -> detail.billFragment.billAdapter != null && detail.billFragment.billAdapter.getGroupCount() >= 2);
        // The rows as the list draws them: the bill not yet out, then the latest bill with its amount due.
        CreditDetailAdapter rows = detail.billFragment.billAdapter;
        List<String> notOut = StartApp.texts(rows.getGroupView(0, false, null, detail.billFragment.listView));
        List<String> latest = StartApp.texts(rows.getGroupView(1, false, null, detail.billFragment.listView));
        assertTrue(notOut.toString(), notOut.contains("未出账单") && notOut.get(0).endsWith("月"));
        assertTrue(latest.toString(), latest.contains("未还款") && latest.contains("￥1,200.00"));
    }
}
