package com.alnevio.u51.activities.finance;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.api.lifecondition.LifeConditionApi;
import com.alnevio.u51.data.model.account.UserInfo;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Simple finance check: consistent answers are checked on the server and end on the report, ranked as percents among the users; spending above means goes to the wrong-result page. */
@RunWith(RobolectricTestRunner.class)
public class SimpleFinanceJobTest {

    private static Fragment waitFor(MainActivity activity, String tag) throws Exception {
        Fragment fragment = null;
        for (int i = 0; i < 600 && fragment == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        }
        assertNotNull(tag, fragment);
        return fragment;
    }

    private static SimpleFinanceDataSubmitFragment open(MainActivity activity) {
        SimpleFinanceDataSubmitFragment submit = new SimpleFinanceDataSubmitFragment();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.FrameLayout_Main_Fragment, submit, "P023").commitNow();
        return submit;
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    @Test
    public void answersAreCheckedOrSentToTheWrongResultPage() throws Exception {
        // A user before, with less saved and earned.
        UserInfo before = MainScreens.signIn("finlow");
        LifeConditionApi.submitCondition(before.getUserId(), before.getToken(), "1", "1", "1", "0", "500", "400");
        MainScreens.signIn("fin");
        MainActivity activity = MainScreens.open(null);

        SimpleFinanceDataSubmitFragment wrong = open(activity);
        wrong.monthConsume = 3000;
        wrong.getView().findViewById(R.id.TextView_Finance_Start_Check).performClick();
        waitFor(activity, "finance_wrong_result");

        SimpleFinanceDataSubmitFragment right = open(activity);
        right.getView().findViewById(R.id.TextView_Finance_Start_Check).performClick();
        SimpleFinanceCheckFragment check = (SimpleFinanceCheckFragment) waitFor(activity, "P024");
        for (int i = 0; i < 600 && check.checkResult == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        assertNotNull(check.checkResult);
        assertTrue(check.checkResult.getLevel() >= 1 && check.checkResult.getLevel() <= 4);
        check.getView().findViewById(R.id.TextView_Check_Result_Report).performClick();
        View report = waitFor(activity, "P025").getView();
        String deposit = ((TextView) report.findViewById(R.id.TextView_Finance_Rank)).getText().toString();
        assertTrue(deposit, deposit.matches("您的存款优于([1-9]\\d?|100)%的人"));
        String income = ((TextView) report.findViewById(R.id.TextView_Income_Rank)).getText().toString();
        assertTrue(income, income.matches("您的收入优于([1-9]\\d?|100)%的人"));
    }
}
