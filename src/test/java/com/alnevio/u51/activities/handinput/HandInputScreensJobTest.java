package com.alnevio.u51.activities.handinput;

import static com.alnevio.u51.activities.main.MainScreens.settle;
import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.AccountRecord;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.app.DatePickerDialog;

/** Hand input from the add page's bill-name list: a credit card with a picked or named bank, two bills and their manager, the loan calculator in both repayment types. */
@RunWith(RobolectricTestRunner.class)
public class HandInputScreensJobTest {
    private MainActivity activity;

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    private Fragment page(String tag) throws Exception {
        settle(10);
        Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertTrue(tag, page != null && page.getView() != null);
        return page;
    }

    private void click(Fragment page, int id) throws Exception {
        page.getView().findViewById(id).performClick();
        settle(10);
    }

    private void type(Fragment page, int id, String text) {
        ((TextView) page.getView().findViewById(id)).setText(text);
    }

    private String text(Fragment page, int id) {
        return ((TextView) page.getView().findViewById(id)).getText().toString();
    }

    private String dialogMessage() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.TextView_Message) != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView_Message)).getText().toString();
    }

    /** Signs in and opens the add page's bill-name list, as its 手动输入 entry does. */
    private Fragment openBillNames() throws Exception {
        MainScreens.signIn("handin");
        // The main screen's first sync ends first, so the sync that an added bill asks for runs after it.
        final boolean[] synced = {false};
        AppDataHolder.getInstance().getEventDispatcher().addListener((what, bundle, object) -> synced[0] |= what == 36);
        activity = MainScreens.open(null);
        waitUntil(() -> synced[0]);
        InputBillNameFragment names = new InputBillNameFragment();
        Bundle args = new Bundle();
        args.putInt("is_add_bill", 1);
        args.putBoolean("title_exist", true);
        names.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, names, "P021")
                .addToBackStack("P021").commit();
        return page("P021");
    }

    private void addBill(Fragment names, String name) throws Exception {
        type(names, R.id.EditText_HandInput_CustomName, name);
        click(names, R.id.Button_HandInput_CustomName);
        Fragment form = page("P022");
        type(form, R.id.EditText_HandInput_Amount, "120");
        click(form, R.id.LinearLayout_HandInput_Cycle);
        Fragment cycle = page("input_bill_cycle");
        ListView cycles = (ListView) cycle.getView().findViewById(R.id.ListView_Hand_Input_Cycle);
        cycles.performItemClick(cycles.getChildAt(1), 1, 0);
        ((com.alnevio.u51.widget.TitleLayout) cycle.getView().findViewById(R.id.TitleLayout_Hand_Input)).getRightContainer().performClick();
        settle(10);
        click(form, R.id.LinearLayout_HandInput_StartDate);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(5);
        assertEquals(activity.getString(R.string.period_per_month), text(form, R.id.TextView_HandInput_Cycle));
        click(form, R.id.Button_HandInput_Submit);
        assertEquals(activity.getString(R.string.dialog_msg_add_bill_succ, name), dialogMessage());
        ShadowDialog.getLatestDialog().dismiss();
        activity.getSupportFragmentManager().popBackStackImmediate("P022", android.support.v4.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Test
    public void creditCardTakesANamedOrPickedBank() throws Exception {
        Fragment names = openBillNames();
        ListView list = (ListView) names.getView().findViewById(R.id.ListView_HandInput_Common);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Fragment card = page("P030");

        click(card, R.id.LinearLayout_Add_Card_Bank);
        Fragment banks = page("select_bank");
        type(banks, R.id.EditText_HandInput_CustomName, "家乡银行");
        click(banks, R.id.Button_HandInput_CustomName);
        assertEquals("家乡银行", text(card, R.id.TextView_Add_Card_Bank));

        waitUntil(() -> AppDataHolder.getInstance().getItemList() != null && !AppDataHolder.getInstance().getItemList().isEmpty());
        click(card, R.id.LinearLayout_Add_Card_Bank);
        ListView bankList = (ListView) page("select_bank").getView().findViewById(R.id.ListView_HandInput_Common);
        AccountRecord first = (AccountRecord) bankList.getItemAtPosition(0);
        bankList.performItemClick(bankList.getChildAt(0), 0, 0);
        settle(10);
        assertEquals(first.getTitle(), text(card, R.id.TextView_Add_Card_Bank));

        type(card, R.id.EditText_Add_Card_Nums, "6225880099998888");
        type(card, R.id.EditText_Add_Card_NameOnBill, "李四");
        type(card, R.id.EditText_Add_Card_Credit_Limit, "20000");
        type(card, R.id.EditText_Add_Card_Bill_Balance, "1500");
        type(card, R.id.EditText_Add_Card_Bill_Date, "8");
        type(card, R.id.EditText_Add_Card_Pay_Date, "26");
        click(card, R.id.Button_Add_Card_Submit);
        assertEquals(activity.getString(R.string.dialog_msg_add_credit_succ), dialogMessage());
    }

    @Test
    public void secondBillShowsTheFirstAndTheManagerListsBoth() throws Exception {
        Fragment names = openBillNames();
        addBill(names, "物业费");

        type(names, R.id.EditText_HandInput_CustomName, "宽带费");
        click(names, R.id.Button_HandInput_CustomName);
        Fragment form = page("P022");
        waitUntil(() -> StartApp.texts(form.getView()).contains("物业费"));
        activity.getSupportFragmentManager().popBackStackImmediate();
        addBill(names, "宽带费");

        // A new start syncs the bills added since the last sync, as the main screen loads its data once.
        MainScreens.closeAll();
        activity = MainScreens.open(null);
        String userId = AppDataHolder.getInstance().getProfile().getUserId();
        waitUntil(() -> com.alnevio.u51.data.db.dao.BillAlertDao.findUnpaidAlerts(activity, userId).size() == 2);
        HandInputBillMgrFragment manager = new HandInputBillMgrFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, manager, "hand_input_bill_mgr").commit();
        waitUntil(() -> manager.billAdapter != null && manager.billAdapter.getCount() == 2);
        settle(10);
        assertTrue(StartApp.texts(manager.getView()).containsAll(java.util.Arrays.asList("物业费", "宽带费")));
    }

    @Test
    public void loanIsComputedInBothRepaymentTypes() throws Exception {
        Fragment names = openBillNames();
        ListView list = (ListView) names.getView().findViewById(R.id.ListView_HandInput_Common);
        list.performItemClick(list.getChildAt(1), 1, 0);
        Fragment form = page("P022");
        assertEquals("房屋贷款", text(form, R.id.TextView_HandInput_Name));

        click(form, R.id.ImageView_HandInput_Amount_DeleteOrCalc);
        Fragment loan = page("input_bill_name_single");
        type(loan, R.id.EditText_HandInput_Loan_Business, "100");
        type(loan, R.id.EditText_HandInput_Years, "30");
        click(loan, R.id.Button_HandInput_Calc);
        Fragment result = page("loan_result");
        assertEquals("6,353.60 元", text(result, R.id.TextView_HandInput_Loan_pay_preMonth));
        click(result, R.id.Button_HandInput_Result_Submit);
        assertEquals("6353.60", text(form, R.id.EditText_HandInput_Amount));

        click(form, R.id.ImageView_HandInput_Amount_DeleteOrCalc);
        loan = page("input_bill_name_single");
        click(loan, R.id.LinearLayout_HandInput_Loan_Type);
        Fragment types = page("loan_type");
        ListView typeList = (ListView) types.getView().findViewById(R.id.ListView_Hand_Input_Cycle);
        typeList.performItemClick(typeList.getChildAt(0), 0, 0);
        ((com.alnevio.u51.widget.TitleLayout) types.getView().findViewById(R.id.TitleLayout_Hand_Input)).getRightContainer().performClick();
        settle(10);
        assertEquals("等额本金", text(loan, R.id.TextView_HandInput_Loan_Type));
        type(loan, R.id.EditText_HandInput_Loan_Business, "100");
        type(loan, R.id.EditText_HandInput_Years, "30");
        click(loan, R.id.Button_HandInput_Calc);
        result = page("loan_result");
        ListView months = (ListView) result.getView().findViewById(R.id.ListView_HandInput_Pay_Monthes);
        assertEquals(360, months.getAdapter().getCount());
        assertEquals(View.VISIBLE, months.getVisibility());

        // A custom rate of a lone "." is taken as no number, and the calculator stays open.
        click(loan, R.id.LinearLayout_HandInput_Loan_Business_Lilv);
        LoanCateFragment rates = (LoanCateFragment) page("loan_business");
        rates.cycleInput.getOnFocusChangeListener().onFocusChange(rates.cycleInput, true);
        rates.cycleInput.setText(".");
        ((com.alnevio.u51.widget.TitleLayout) rates.getView().findViewById(R.id.TitleLayout_Hand_Input)).getRightContainer().performClick();
        settle(10);
        assertTrue(text(loan, R.id.TextView_HandInput_Loan_Business_Lilv).endsWith("(.%)"));
    }
}
