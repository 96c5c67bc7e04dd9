package com.alnevio.u51.activities.handinput;

import static com.alnevio.u51.activities.main.MainScreens.settle;
import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.StartApp;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.widget.SwitchButton;

import java.time.Duration;
import java.time.LocalDate;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** A monthly bill whose start date is picked for next month is saved, 近期账单 lists it with its remark, and its detail shows that coming payment, which its switch marks paid. */
@RunWith(RobolectricTestRunner.class)
public class HandInputBillDetailJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void pickedStartDateGivesTheComingPayment() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.signIn("handdetail");
        MainActivity activity = MainScreens.open(null);
        HandInputBillFragment form = new HandInputBillFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, form, "hand_input").commitNow();
        // The name and cycle pages hand back 房租, monthly with no end (9999 periods).
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("name", "房租"));
        form.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("period", 1).putExtra("type", 0).putExtra("total_period", 9999));
        ((TextView) form.getView().findViewById(R.id.EditText_HandInput_Amount)).setText("1500");
        ((TextView) form.getView().findViewById(R.id.EditText_HandInput_Remark)).setText("万科城 3栋");
        LocalDate start = LocalDate.now().plusMonths(1).withDayOfMonth(15);
        form.getView().findViewById(R.id.LinearLayout_HandInput_StartDate).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(start.getYear(), start.getMonthValue() - 1, 15);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(1);
        assertEquals(start.getYear() + "-" + start.getMonthValue() + "-15", form.startDate);
        form.getView().findViewById(R.id.Button_HandInput_Submit).performClick();
        String added = context.getString(R.string.dialog_msg_add_bill_succ, "房租");
        waitUntil(() -> StartApp.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(added));
        ShadowDialog.getLatestDialog().dismiss();

        // A new main screen syncs the bill and its payments; the detail opens as the home list opens it.
        MainActivity main = MainScreens.open(null);
        waitUntil(() -> {
            List bills = AppDataHolder.getInstance().getAccountList();
            return bills != null && !bills.isEmpty()
                && BillAlertDao.findLatestShoppingSheet(context, ((ProductItem) bills.get(0)).getItemId()) != null;
        });
        // 近期账单 lists the bill with its remark where a card shows its number, without the card's 尾号.
        main.getSupportFragmentManager().findFragmentByTag("tab_home_page").getView()
                .findViewById(R.id.RelativeLayout_HomePage_RecentBill).performClick();
        waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("recent_bill") != null && StartApp.texts(
                main.getSupportFragmentManager().findFragmentByTag("recent_bill").getView()).contains("万科城 3栋"));
        List<String> row = StartApp.texts(main.getSupportFragmentManager().findFragmentByTag("recent_bill").getView());
        assertTrue(row.toString(), row.contains("万科城 3栋") && !row.contains("尾号"));
        ProductItem bill = (ProductItem) AppDataHolder.getInstance().getAccountList().get(0);
        HandInputBillDetailFragment detail = new HandInputBillDetailFragment();
        Bundle args = new Bundle();
        args.putLong("bill_id", bill.getItemId());
        args.putString("alert_name", bill.getSubtitle());
        detail.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, detail, "hand_bill_detail").commitNow();
        settle(20);

        // The coming payment is the start date's, unpaid, first at the top; none has fallen due before it.
        List<String> texts = StartApp.texts(detail.getView());
        assertTrue(texts.toString(), texts.contains(String.format("%d/%02d/15", start.getYear(), start.getMonthValue())));
        assertTrue(texts.toString(), texts.contains(context.getString(R.string.due_to_date)));
        assertEquals(start.toString(), detail.bill.getProduct().getTag().substring(0, 10));
        assertEquals(0, detail.adapter.getCount());

        // The paid switch marks the coming payment paid on the server, then here.
        ((CompoundButton) detail.getView().findViewById(R.id.SwitchButton_Bill)).setChecked(true);
        waitUntil(() -> detail.bill.getProduct().getStatus() == 1);
    }

    @Test
    public void aRecycledRowsSwitchMarksItsOwnPayment() throws Exception {
        UserInfo user = MainScreens.signIn("handrows");
        ManualAlertApi.addManualAlert(user.getUserId(), user.getToken(), "房租", 1, 0, 1500, 12,
                LocalDate.now().minusMonths(3).toString(), 1, "");
        MainActivity main = MainScreens.open(null);
        waitUntil(() -> AppDataHolder.getInstance().getAccountList() != null && !AppDataHolder.getInstance().getAccountList().isEmpty());
        HandInputBillDetailFragment detail = new HandInputBillDetailFragment();
        Bundle args = new Bundle();
        args.putLong("bill_id", ((ProductItem) AppDataHolder.getInstance().getAccountList().get(0)).getItemId());
        detail.setArguments(args);
        main.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, detail, "hand_bill_detail").commitNow();
        waitUntil(() -> detail.adapter != null && detail.adapter.getCount() >= 2);

        // The list hands the first row's view back to show the second payment; its switch is that payment's.
        View row = detail.adapter.getView(1, detail.adapter.getView(0, null, detail.listView), detail.listView);
        ((CompoundButton) row.findViewById(R.id.SwitchButton_Bill)).setChecked(true);
        waitUntil(() -> ((ProductDetail) detail.adapter.getItem(1)).getStatus() == 1);
        assertEquals(0, ((ProductDetail) detail.adapter.getItem(0)).getStatus());
    }

    @Test
    public void draggingTheOffPaidSwitchAcrossTurnsItOn() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        activity.setContentView(R.layout.list_item_hand_bill_detail_list);
        shadowOf(Looper.getMainLooper()).idle();
        SwitchButton paid = (SwitchButton) activity.findViewById(R.id.SwitchButton_Bill);
        int width = paid.getWidth();
        // A slow drag from the off thumb over to the other end, then release.
        long down = SystemClock.uptimeMillis();
        paid.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, width - 5, 10, 0));
        paid.onTouchEvent(MotionEvent.obtain(down, down + 300, MotionEvent.ACTION_MOVE, 5, 10, 0));
        paid.onTouchEvent(MotionEvent.obtain(down, down + 600, MotionEvent.ACTION_UP, 5, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(paid.isChecked());
    }
}
