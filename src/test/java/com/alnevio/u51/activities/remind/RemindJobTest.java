package com.alnevio.u51.activities.remind;

import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.api.advise.AdviseApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.stats.ListResult;
import com.alnevio.u51.widget.TitleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Reminders: the user's messages listed by day, one read by a tap, checked ones deleted. */
@RunWith(RobolectricTestRunner.class)
public class RemindJobTest {
    private UserInfo user;

    @Before
    public void signIn() throws Exception {
        user = MainScreens.signIn("remind");
    }

    private int unread() {
        return AdviseApi.countNewAdvise(user.getUserId(), user.getToken()).getCount();
    }

    private RemindFragment openReminders() {
        ListResult advice = new ListResult();
        advice.setItems(AdviseApi.getAdvises(user.getUserId(), user.getToken(), "0", "200").getItems());
        AppDataHolder.getInstance().setAdvice(advice);
        FragmentActivity activity = Robolectric.setupActivity(FragmentActivity.class);
        RemindFragment fragment = new RemindFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        ((ListView) fragment.getView().findViewById(R.id.ListView_Remind)).layout(0, 0, 480, 800);
        return fragment;
    }

    private static void checkAndDelete(RemindFragment fragment, ListView list, View row) {
        ((TitleLayout) fragment.getView().findViewById(R.id.TitleLayout_Remind)).getRightContainer().performClick();
        list.performItemClick(row, 1, 1);
        fragment.getView().findViewById(R.id.Button_Ok).performClick();
    }

    @Test
    public void listsReadsAndDeletesReminders() throws Exception {
        final RemindFragment fragment = openReminders();
        final ListView list = (ListView) fragment.getView().findViewById(R.id.ListView_Remind);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("欢迎使用", ((TextView) row.findViewById(R.id.TextView_Remind_Name)).getText().toString());
        assertEquals(1, unread());

        list.performItemClick(row, 1, 1);
        waitUntil(() -> unread() == 0);

        checkAndDelete(fragment, list, row);
        waitUntil(() -> fragment.adapter.a() == 0);
        assertEquals(0, AdviseApi.getAdvises(user.getUserId(), user.getToken(), "0", "200").getItems().size());
    }

    @Test
    public void aDeleteTheServerRefusesLeavesTheReminderListed() throws Exception {
        final RemindFragment fragment = openReminders();
        ListView list = (ListView) fragment.getView().findViewById(R.id.ListView_Remind);
        String token = user.getToken();
        user.setToken("expired");
        checkAndDelete(fragment, list, list.getAdapter().getView(1, null, list));
        waitUntil(() -> fragment.okButton.getVisibility() == View.GONE);
        assertEquals(1, fragment.adapter.a());
        assertEquals(1, AdviseApi.getAdvises(user.getUserId(), token, "0", "200").getItems().size());
    }
}
