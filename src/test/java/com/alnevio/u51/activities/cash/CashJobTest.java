package com.alnevio.u51.activities.cash;

import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import java.time.Duration;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.account.AccountFlowFragment;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.widget.PullToRefreshView;
import com.alnevio.u51.widget.TitleLayout;
import org.robolectric.shadows.ShadowDialog;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * From the overview's cash button: record an expense (a common category, a sum on the keypad) and an income with amount,
 * category, description and address; the cash account shows both and their totals; edit one's description, tag it to an
 * event, delete it.
 */
@RunWith(RobolectricTestRunner.class)
public class CashJobTest {

    @Before
    public void signIn() throws Exception {
        MainScreens.signIn("cash");
    }

    /** Presses the keypad keys with these labels: "+" is tapped, as its touch listener takes it. */
    static void type(View root, String... keys) {
        ViewGroup grid = (ViewGroup) root.findViewById(R.id.Gridlayout_Input_Num);
        for (String key : keys) {
            for (int i = 0; i < CashAccountFragment.keypadLabels.length; i++) {
                View cell = grid.findViewWithTag("gridlayoutcell" + i);
                if (CashAccountFragment.keypadLabels[i].equals(key) && key.equals("+")) {
                    cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
                    cell.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
                } else if (CashAccountFragment.keypadLabels[i].equals(key)) {
                    cell.performClick();
                }
            }
        }
    }

    /** An income, or an expense under the common category at that index. */
    static CashAccountActivity record(Intent intent, boolean income, int common, String description, String address, String... keys) {
        CashAccountActivity cash = Robolectric.buildActivity(CashAccountActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = cash.getSupportFragmentManager().findFragmentByTag("cash_account").getView();
        if (income) {
            root.findViewById(R.id.switchIncome).performClick();
        } else {
            // A category picked from the panel closes it.
            CashAccountFragment fragment = (CashAccountFragment) cash.getSupportFragmentManager().findFragmentByTag("cash_account");
            root.findViewById(R.id.LinearLayout_Cash_Select_Category).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            fragment.subListView.performItemClick(null, 2, 2);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertFalse(fragment.categoryShown);
            // Tapping the parent already chosen keeps its sub-category.
            String chosen = text(root, R.id.TextView_Category_Name);
            root.findViewById(R.id.LinearLayout_Cash_Select_Category).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            fragment.parentListView.performItemClick(null, 0, 0);
            assertEquals(chosen, text(root, R.id.TextView_Category_Name));
            root.findViewById(R.id.LinearLayout_Cash_Select_Category).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            root.findViewWithTag("cellViewPager" + common).performClick();
            // A common category opens the keypad.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            assertEquals(View.VISIBLE, root.findViewById(R.id.Gridlayout_Input_Num).getVisibility());
        }
        type(root, keys);
        ((EditText) root.findViewById(R.id.EditText_Cash_Tag)).setText(description);
        ((EditText) root.findViewById(R.id.TextView_Address)).setText(address);
        root.findViewById(R.id.LinearLayout_Title_Right).performClick();
        return cash;
    }

    @Test
    public void recordAnExpenseAndAnIncome() throws Exception {
        // The main screen's first sync may send the records again, and the database then gives them new ids: it ends first.
        final boolean[] synced = {false};
        AppDataHolder.getInstance().getEventDispatcher().addListener((what, bundle, object) -> synced[0] |= what == 36);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> synced[0] && AppDataHolder.getInstance().getCategoryList() != null);
        main.findViewById(R.id.LinearLayout_Title_Left).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(CashAccountActivity.class.getName(), intent.getComponent().getClassName());

        // Common category 8 is 打车; 12+8 is summed by "=", the done key while an operator is pending.
        CashAccountActivity expense = record(intent, false, 8, "回家", "公司楼下", "1", "2", "+", "8", "完成");
        waitUntil(expense::isFinishing);
        CashAccountActivity income = record(intent, true, 0, "奖金", "", "3", "0", "0");
        waitUntil(income::isFinishing);
        // Each save starts a cash sync whose end makes the overview sync again, and a sync stores the entries it is sent again
        // under new ids: a flow loaded before they all end holds stale ids. Wait until no sync has run for a second.
        PullToRefreshView overview = (PullToRefreshView) main.findViewById(R.id.PullToRefreshView_Home_Page);
        int[] quietRounds = {0};
        waitUntil(() -> (quietRounds[0] = syncing() || overview.isRefreshing() ? 0 : quietRounds[0] + 1) >= 20);

        main.findViewById(R.id.LinearLayout_Main_Tab_Account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView accounts = (ListView) main.findViewById(R.id.ListView_Account);
        // The expense's row opens its sheet. A sync that ends late stores the entries again under new ids, and a sheet
        // opened from a flow loaded before it finds no entry and closes at once: the flow is then opened again.
        ExpandableListView[] shown = new ExpandableListView[1];
        waitUntil(() -> {
            if (main.getSupportFragmentManager().findFragmentByTag("edit_cash_shopping_sheet") != null) {
                return true;
            }
            ExpandableListView flow = shown[0] = openCashFlow(main, accounts);
            int lunch = ((ShoppingSheetInfo) flow.getExpandableListAdapter().getChild(0, 0)).getAmountMoney() == 300 ? 1 : 0;
            flow.performItemClick(null, flow.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, lunch)), 0);
            shadowOf(Looper.getMainLooper()).idle();
            return main.getSupportFragmentManager().findFragmentByTag("edit_cash_shopping_sheet") != null;
        });
        ExpandableListView list = shown[0];
        EditCashSheetFragment sheet = (EditCashSheetFragment) main.getSupportFragmentManager().findFragmentByTag("edit_cash_shopping_sheet");
        assertEquals("回家", text(sheet.getView(), R.id.TextView_Edit_Description));
        assertEquals("交通出行", text(sheet.getView(), R.id.TextView_Edit_Category));
        assertEquals("公司楼下", text(sheet.getView(), R.id.TextView_Edit_Address));

        sheet.getView().findViewById(R.id.RelativeLayout_Edit_Description).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment remark = main.getSupportFragmentManager().findFragmentByTag("edit_cash_remark");
        ((EditText) remark.getView().findViewById(R.id.EditText_Remark)).setText("晚饭");
        ((TitleLayout) remark.getView().findViewById(R.id.TitleLayout_Remark)).getRightContainer().performClick();
        waitUntil(() -> "晚饭".equals(text(sheet.getView(), R.id.TextView_Edit_Description)));

        sheet.getView().findViewById(R.id.RelativeLayout_Edit_Event).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View event = main.getSupportFragmentManager().findFragmentByTag("edit_cash_event").getView();
        ((EditText) event.findViewById(R.id.EditText_Event)).setText("旅行");
        event.findViewById(R.id.Button_Event_Add).performClick();
        ListView events = (ListView) event.findViewById(R.id.ListView_History_Event);
        waitUntil(() -> events.getAdapter().getCount() > events.getFooterViewsCount());
        ((CheckBox) events.getAdapter().getView(0, null, events).findViewById(R.id.CheckBox_Event)).setChecked(true);
        ((TitleLayout) event.findViewById(R.id.TitleLayout_Event)).getRightContainer().performClick();
        waitUntil(() -> "旅行".equals(text(sheet.getView(), R.id.TextView_Edit_Event)));

        ((TitleLayout) sheet.getView().findViewById(R.id.TitleLayout_Edit_Bill)).getRightContainer().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_Right).performClick();
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
    }

    /** A new record takes the address of the location fix that arrives after the screen opens. */
    @Test
    public void newRecordTakesTheLocationFix() {
        CashAccountActivity cash = Robolectric.buildActivity(CashAccountActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View root = cash.getSupportFragmentManager().findFragmentByTag("cash_account").getView();
        assertEquals("浙江省杭州市", text(root, R.id.TextView_Address));
    }

    /** Opens the cash account's flow from the account tab, the newest on top, and waits for its two entries. */
    static ExpandableListView openCashFlow(MainActivity main, ListView accounts) throws Exception {
        accounts.performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment flow = null;
        for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
            flow = shown instanceof AccountFlowFragment ? shown : flow;
        }
        ExpandableListView list = (ExpandableListView) flow.getView().findViewById(R.id.ListView_Account_Detail);
        waitUntil(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2);
        waitUntil(() -> "￥300.00".equals(text(list, R.id.TextView_Account_Detail_Amount_Income))
                && "￥-20.00".equals(text(list, R.id.TextView_Account_Detail_Amount_Expend)));
        if (!list.isGroupExpanded(0)) {
            list.expandGroup(0);
        }
        return list;
    }

    /** True while a thread of the app syncs with the server (a cash sync, or the overview's). */
    static boolean syncing() {
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                String name = frame.getClassName();
                if (name.startsWith("com.alnevio.u51.") && (name.endsWith("SyncTask") || name.endsWith("SyncThread"))) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
