package com.alnevio.u51.activities.bill;

import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.widget.TitleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/** From the overview's water bill: this month by category, the month before, a category's flow and trend, the history by month, filtered. */
@RunWith(RobolectricTestRunner.class)
public class WaterBillJobTest {

    private UserInfo user;

    @Before
    public void signIn() throws Exception {
        user = MainScreens.signIn("bill");
    }

    private void spend(LocalDate day, String amount, int category) {
        assertEquals(0, CashApi.addCash(user.getUserId(), user.getToken(), day + " 12:00:00", amount, "", "" + category, "", "", "", "",
                "0").getCode());
    }

    /** Syncs the trades spent, then opens the overview's water bill on a new main screen. */
    private FragmentActivity openWaterBill() throws Exception {
        DataSyncTask sync = new DataSyncTask(RuntimeEnvironment.getApplication(), user.getUserId(), user.getToken());
        sync.syncCategories();
        sync.syncCreditShoppingSheets(1);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> AppDataHolder.getInstance().getCategoryMap() != null);
        main.findViewById(R.id.RelativeLayout_HomePage_WaterBill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void monthsCategoriesAndHistory() throws Exception {
        LocalDate today = LocalDate.now();
        spend(today, "30", 3);
        spend(today, "50", 8);
        spend(today, "5000", 35);
        spend(today.minusMonths(1), "20", 4);
        FragmentActivity main = openWaterBill();
        final WaterBillFragmentNew bill = (WaterBillFragmentNew) main.getSupportFragmentManager().findFragmentByTag("water_bill");
        waitUntil(() -> bill.adapter.a() == 2 && bill.adapter.a(0) == 2);
        assertEquals(50, ((RepaymentSummary) bill.adapter.getItemAt(0, 0)).getTotalAmount(), 0.001);
        assertEquals(-5000, ((RepaymentSummary) bill.adapter.getItemAt(1, 0)).getTotalAmount(), 0.001);

        ((TitleLayout) bill.getView().findViewById(R.id.TitleLayout_Bill)).getPlaceholder().performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(today.minusMonths(1).getYear(), today.minusMonths(1).getMonthValue() - 1, 1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> bill.adapter.a() == 1 && ((RepaymentSummary) bill.adapter.getItemAt(0, 0)).getTotalAmount() == 20);

        ListView categories = (ListView) bill.getView().findViewById(R.id.ListView_Water_Bill);
        categories.performItemClick(null, categories.getHeaderViewsCount() + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final CategoryFlowFragment flow = (CategoryFlowFragment) main.getSupportFragmentManager().findFragmentByTag("category_flow");
        waitUntil(() -> flow.categoryAdapter != null && flow.categoryAdapter.a() == 1
                && flow.dataMap != null && flow.dataMap.containsKey(today.minusMonths(1).withDayOfMonth(1).toString()));
        assertEquals(20, ((ShoppingSheetInfo) flow.categoryAdapter.getChild(0, 0)).getAmountMoney(), 0.001);

        main.findViewById(R.id.LinearLayout_Main_Tab_Analyze).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.RelativeLayout_HomePage_HistoryBill).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final HistoryWaterBillFragment history = (HistoryWaterBillFragment) main.getSupportFragmentManager().findFragmentByTag("history_water_bill");
        waitUntil(() -> history.topLayout.getTag() != null);
        history.topLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final HistoryWaterFlowFragment trades = (HistoryWaterFlowFragment) main.getSupportFragmentManager().findFragmentByTag("history_water_flow");
        waitUntil(() -> trades.adapters.get(trades.viewPager.getCurrentItem()).a() == 1);
        ((TitleLayout) trades.getView().findViewById(R.id.TitleLayout_Tag)).getPlaceholder().performClick();
        ListView filters = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.ListView_Popup_Window_List);
        filters.performItemClick(null, 2, 0);
        waitUntil(() -> trades.viewPager.getCurrentItem() == 2 && trades.adapters.get(2).a() == 1);
        assertEquals(5000, ((ShoppingSheetInfo) trades.adapters.get(2).getChild(0, 0)).getAmountMoney(), 0.001);
    }

    @Test
    public void aCategorysFlowPagesThroughEachTradeOnce() throws Exception {
        // 20 trades on the 2nd of this month, the first page; 5 on the 1st, the second.
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        for (int i = 1; i <= 25; i++) {
            assertEquals(0, CashApi.addCash(user.getUserId(), user.getToken(), String.format("%s 12:%02d:00", i > 5 ? first.plusDays(1) : first, i),
                    "" + i, "", "4", "", "", "", "", "0").getCode());
        }
        FragmentActivity main = openWaterBill();
        final WaterBillFragmentNew bill = (WaterBillFragmentNew) main.getSupportFragmentManager().findFragmentByTag("water_bill");
        waitUntil(() -> bill.adapter.a() == 1);
        ListView categories = (ListView) bill.getView().findViewById(R.id.ListView_Water_Bill);
        categories.performItemClick(null, categories.getHeaderViewsCount() + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final CategoryFlowFragment flow = (CategoryFlowFragment) main.getSupportFragmentManager().findFragmentByTag("category_flow");
        waitUntil(() -> flow.categoryAdapter != null && !flow.isLoading);

        // Scrolling to the first page's end loads the other 5.
        new CategoryFlowScrollListener(flow).onScroll((ListView) flow.getView().findViewById(R.id.ListView_Category_ShoppingSheet_Income), 0, 20, 22);
        waitUntil(() -> !flow.isLoading);
        List<Double> amounts = new ArrayList<Double>();
        for (int section = 0; section < flow.categoryAdapter.a(); section++) {
            for (int row = 0; row < flow.categoryAdapter.a(section); row++) {
                amounts.add(((ShoppingSheetInfo) flow.categoryAdapter.getChild(section, row)).getAmountMoney());
            }
        }
        assertEquals(amounts.toString(), 25, amounts.size());
        assertEquals(amounts.toString(), 25, new HashSet<Double>(amounts).size());
    }
}
