package com.alnevio.u51.activities.fp;

import static com.alnevio.u51.activities.main.MainScreens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.data.model.account.UserInfo;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The planner tab: dragging the avatar down asks for a recommendation and adds it to the list. */
@RunWith(RobolectricTestRunner.class)
public class PlannerJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void draggingTheAvatarDownAddsARecommendation() throws Exception {
        UserInfo user = MainScreens.signIn("planner");
        // A card whose payment falls due in three days, which the planner's tips name.
        LocalDate today = LocalDate.now();
        ManualAlertApi.saveUserBill(user.getUserId(), user.getToken(), "{\"bill_id\":0,\"ub_id\":0,\"user_id\":\"" + user.getUserId()
                + "\",\"bank_id\":3,\"bank_name\":\"招商银行\",\"card_no\":\"6225880012349999\",\"card_type\":1,\"name_on_card\":\"张三\","
                + "\"bill_day\":" + today.getDayOfMonth() + ",\"payment_due_day\":" + today.plusDays(3).getDayOfMonth()
                + ",\"new_balance\":\"800\",\"credit_limit\":\"10000\"}");
        MainActivity activity = MainScreens.open(null);
        activity.findViewById(R.id.LinearLayout_Main_Tab_Fp).performClick();
        settle(10);
        FpMainFragment planner = (FpMainFragment) activity.getSupportFragmentManager().findFragmentByTag("fp_main");
        assertEquals(0, planner.adapter.getCount());

        View avatar = planner.getView().findViewById(R.id.FrameLayout_Fp_Avatar);
        float x = avatar.getLeft() + avatar.getWidth() / 2f;
        float y = avatar.getTop() + avatar.getHeight() / 2f;
        touch(planner.bottomLayout, MotionEvent.ACTION_DOWN, x, y);
        for (int step = 1; step <= 10; step++) {
            touch(planner.bottomLayout, MotionEvent.ACTION_MOVE, x, y + step * 20);
        }
        touch(planner.bottomLayout, MotionEvent.ACTION_UP, x, y + 200);
        MainScreens.waitUntil(() -> planner.adapter.getCount() == 1);
        String added = planner.adapter.getItem(0);
        assertTrue(added, added.startsWith("招商银行信用卡账单将于"));
    }
}
