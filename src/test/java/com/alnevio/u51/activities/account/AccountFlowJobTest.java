package com.alnevio.u51.activities.account;

import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import stubserver.State;

/** From the account tab: all accounts' flow by month, newest first, the next page when scrolled to the end, an error reported on an entry. */
@RunWith(RobolectricTestRunner.class)
public class AccountFlowJobTest {

    private UserInfo user;

    @Before
    public void signIn() throws Exception {
        user = MainScreens.signIn("flow");
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void flowPagesSortsAndTakesAnErrorReport() throws Exception {
        // One page holds 100 entries: the month before comes on the second.
        LocalDate today = LocalDate.now();
        CashApi.addCash(user.getUserId(), user.getToken(), today.minusMonths(1) + " 12:00:00", "7", "早饭", "3", "", "", "", "", "0");
        for (int i = 0; i < 100; i++) {
            CashApi.addCash(user.getUserId(), user.getToken(), today + " 12:00:00", "" + (i + 1), "", "3", "", "", "", "", "0");
        }
        DataSyncTask sync = new DataSyncTask(RuntimeEnvironment.getApplication(), user.getUserId(), user.getToken());
        sync.syncCategories();
        sync.syncCreditShoppingSheets(1);
        // The main screen's first sync may send the records again, and the database then gives them new ids: it ends first.
        final boolean[] synced = {false};
        AppDataHolder.getInstance().getEventDispatcher().addListener((what, bundle, object) -> synced[0] |= what == 36);
        MainActivity main = MainScreens.open(null);
        waitUntil(() -> synced[0] && AppDataHolder.getInstance().getCategoryList() != null);
        main.findViewById(R.id.LinearLayout_Main_Tab_Account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) main.findViewById(R.id.ListView_Account)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final AccountFlowFragment flow = (AccountFlowFragment) main.getSupportFragmentManager().findFragmentByTag("account_flow");
        final ExpandableListView list = flow.listView;
        // A slow run may have the next page already.
        waitUntil(() -> flow.adapter.getGroupCount() >= 1 && flow.adapter.getChildrenCount(0) == 100);

        // Scrolled to the end of the first page.
        flow.scrollListener.onScroll(list, list.getCount() - 8, 8, list.getCount());
        waitUntil(() -> flow.adapter.getGroupCount() == 2);
        assertEquals(today.getMonthValue(), ((ShoppingSheetInfo) flow.adapter.getChild(0, 0)).getDate()[1]);
        ShoppingSheetInfo breakfast = (ShoppingSheetInfo) flow.adapter.getChild(1, 0);
        assertEquals(7, breakfast.getAmountMoney(), 0.001);

        list.expandGroup(1);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().findFragmentByTag("edit_cash_shopping_sheet").getView()
                .findViewById(R.id.TextView_error_report).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ErrorReportFragment report = (ErrorReportFragment) main.getSupportFragmentManager().findFragmentByTag("error_report");
        ListView kinds = (ListView) report.getView().findViewById(R.id.ListView_Crrection_Error);
        kinds.performItemClick(null, 1, 1);
        ((EditText) report.getView().findViewById(R.id.EditText_Error_Content)).setText("金额不对");
        report.getView().findViewById(R.id.Button_Error_Report_Submit).performClick();
        waitUntil(() -> main.getString(R.string.error_report_success).equals(ShadowToast.getTextOfLatestToast()));
        String sent = State.REPORTS.get("bank errors");
        String kind = main.getResources().getStringArray(R.array.error_report_arr)[1];
        assertTrue(sent, sent.contains(kind) && sent.contains("金额不对") && sent.contains("早饭"));
    }
}
