package com.alnevio.u51.activities.handinput;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.model.account.UserInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Hand input: a bill with name, amount, cycle and start date is added; empty or past fields are refused. */
@RunWith(RobolectricTestRunner.class)
public class HandInputJobTest {

    private static void submit(HandInputBillFragment fragment) throws Exception {
        fragment.getView().findViewById(R.id.Button_HandInput_Submit).performClick();
        for (int i = 0; i < 200; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void billIsAddedAndIncompleteOnesRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        MainScreens.signIn("hand");
        MainActivity activity = MainScreens.open(null);
        HandInputBillFragment fragment = new HandInputBillFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, fragment, "hand_input").commitNow();

        submit(fragment);
        assertEquals(context.getString(R.string.pls_input_bill_name), ShadowToast.getTextOfLatestToast());

        // The name and cycle pages hand their choice back as activity results 1 and 2.
        fragment.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("name", "房贷"));
        fragment.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("period", 1).putExtra("type", 0).putExtra("total_period", 12));
        ((TextView) fragment.getView().findViewById(R.id.EditText_HandInput_Amount)).setText("3200");
        fragment.startDate = "2000-01-01";
        submit(fragment);
        assertEquals(context.getString(R.string.next_start_date_is_wrong), ShadowToast.getTextOfLatestToast());

        fragment.startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        submit(fragment);
        String message = context.getString(R.string.dialog_msg_add_bill_succ, "房贷");
        TextView shown = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.TextView_Message);
        assertEquals(message, shown.getText().toString());
    }

    @Test
    public void deletingTheLastBillClearsItsRow() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        UserInfo user = MainScreens.signIn("handdel");
        HandInputBillFragment form = new HandInputBillFragment();
        MainScreens.open(null).getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, form, "hand_input").commitNow();
        form.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("name", "车贷"));
        form.onActivityResult(2, Activity.RESULT_OK, new Intent().putExtra("period", 1).putExtra("type", 0).putExtra("total_period", 12));
        ((TextView) form.getView().findViewById(R.id.EditText_HandInput_Amount)).setText("1500");
        form.startDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        submit(form);
        ShadowDialog.getLatestDialog().dismiss();

        // A new main screen syncs the bill; the form opened then lists it, and deleting that last bill clears its row.
        MainActivity main = MainScreens.open(null);
        MainScreens.waitUntil(() -> BillAlertDao.findUnpaidAlerts(context, user.getUserId()) != null);
        HandInputBillFragment fragment = new HandInputBillFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, fragment, "hand_input").commitNow();
        MainScreens.waitUntil(() -> fragment.handInputLayout != null && fragment.handInputLayout.getChildCount() == 1);
        fragment.handInputLayout.getChildAt(0).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_Right).performClick();
        MainScreens.waitUntil(() -> BillAlertDao.findUnpaidAlerts(context, user.getUserId()) == null);
        MainScreens.settle(20);
        assertEquals(0, fragment.handInputLayout.getChildCount());
    }
}
