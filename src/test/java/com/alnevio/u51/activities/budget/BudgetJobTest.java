package com.alnevio.u51.activities.budget;

import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.api.BudgetApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill3.BillDetail;
import com.alnevio.u51.widget.TitleLayout;
import com.hjy.pinnedheaderlistview.widget.PinnedHeaderListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/** From the analyze tab: add a category budget with the amount keypad, see it, edit it, delete it; set up the month's budgets from the list's footer. */
@RunWith(RobolectricTestRunner.class)
public class BudgetJobTest {
    private UserInfo user;

    @Before
    public void signIn() throws Exception {
        user = MainScreens.signIn("budget");
    }

    /** The budget list of the analyze tab, once loaded. */
    static BudgetMainFragment openBudgets(MainActivity activity) throws Exception {
        waitUntil(() -> AppDataHolder.getInstance().getCategoryList() != null);
        activity.findViewById(R.id.LinearLayout_Main_Tab_Analyze).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.RelativeLayout_HomePage_Budget).performClick();
        final BudgetMainFragment budget = (BudgetMainFragment) shown(activity, "budget");
        waitUntil(() -> budget.loadingLayout.getVisibility() == android.view.View.GONE);
        return budget;
    }

    /** The list's 设置预算 footer, and 确定 in the dialog it asks with. */
    static void setUpFromFooter(BudgetMainFragment budget) {
        budget.getView().findViewById(R.id.initbudgetinfo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_Right).performClick();
    }

    static Fragment shown(FragmentActivity activity, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Types the amount into the keypad dialog of the add screen, once its chart has loaded (the load sets the amount anew). */
    static AddBudgetFragment enterAmount(FragmentActivity activity, String amount) throws Exception {
        AddBudgetFragment add = (AddBudgetFragment) shown(activity, "budget_add");
        waitUntil(() -> add.loadingLayout.getVisibility() == android.view.View.GONE);
        add.getView().findViewById(R.id.LinearLayout_Budget_Add_Amount).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.EditText_Dialog_Budget)).setText(amount);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    static void save(AddBudgetFragment add) {
        ((TitleLayout) add.getView().findViewById(R.id.TitleLayout_Budget_Add)).getRightButton().performClick();
    }

    @Test
    public void addSeeEditAndDeleteABudget() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final BudgetMainFragment budget = openBudgets(activity);
        final Object loaded = budget.adapter;

        ((TitleLayout) budget.getView().findViewById(R.id.TitleLayout_Budget)).getRightButton().performClick();
        ExpandableListView categories = (ExpandableListView) shown(activity, "category_list").getView()
                .findViewById(R.id.ListView_Budget_Category);
        int child = categories.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 1));
        categories.performItemClick(null, child, 0);
        assertEquals("￥0.00", enterAmount(activity, "").amountView.getText().toString());
        save(enterAmount(activity, "800"));
        // The save shows the new row at once, then reloads the month into a new list: an edit before that reload ends is lost.
        waitUntil(() -> budget.adapter != loaded && budget.loadingLayout.getVisibility() == android.view.View.GONE
                && budget.adapter.getItem(0, 0) != null);
        BillDetail added = budget.adapter.getItem(0, 0);
        assertEquals("三餐", added.getTitle());
        assertEquals(800, added.getTotal(), 0.001);
        android.view.View row = budget.adapter.a(0, 0, null);
        assertTrue(((TextView) row.findViewById(R.id.TextView_Budget_Amount)).getText().toString().contains("800.00"));

        row.findViewById(R.id.ImageView_Budget_Edit).performClick();
        save(enterAmount(activity, "500"));
        waitUntil(() -> budget.loadingLayout.getVisibility() == android.view.View.GONE && budget.adapter.getItem(0, 0).getTotal() == 500);

        PinnedHeaderListView list = (PinnedHeaderListView) budget.getView().findViewById(R.id.ListView_Budget);
        list.getOnItemLongClickListener().onItemLongClick(list, null, list.getHeaderViewsCount() + 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_Right).performClick();
        waitUntil(() -> budget.adapter.getItem(0, 0) == null);
    }

    @Test
    public void setUpCarriesLastMonthsBudgetsOver() throws Exception {
        String lastMonth = LocalDate.now().withDayOfMonth(1).minusMonths(1).toString();
        BudgetApi.createBudget(user.getUserId(), user.getToken(), "600", "2", "1", "2", lastMonth);
        final BudgetMainFragment budget = openBudgets(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertEquals(null, budget.adapter.getItem(0, 0));

        setUpFromFooter(budget);
        waitUntil(() -> budget.adapter.getItem(0, 0) != null);
        assertEquals("三餐", budget.adapter.getItem(0, 0).getTitle());
        assertEquals(600, budget.adapter.getItem(0, 0).getTotal(), 0.001);
    }

    @Test
    public void setUpWithNothingLastMonthSaysSo() throws Exception {
        final BudgetMainFragment budget = openBudgets(Robolectric.buildActivity(MainActivity.class).setup().get());
        setUpFromFooter(budget);
        waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("上月没有预算和支出"));
        assertEquals(null, budget.adapter.getItem(0, 0));
    }
}
