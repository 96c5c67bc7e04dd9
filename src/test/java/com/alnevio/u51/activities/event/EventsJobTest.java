package com.alnevio.u51.activities.event;

import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.widget.TitleLayout;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Events: one added on the event list is listed; a tag added on a record's tag screen is saved on the record. */
@RunWith(RobolectricTestRunner.class)
public class EventsJobTest {

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }
    private MainActivity activity;

    @Before
    public void signIn() throws Exception {
        UserInfo user = MainScreens.signIn("event");
        CashApi.addCash(user.getUserId(), user.getToken(), String.format("%tF 12:00:00", System.currentTimeMillis()), "35.5", "午饭", "1",
                "", "", "", "", "");
        activity = MainScreens.open(null);
    }

    @Test
    public void addsAnEventAndTagsARecord() throws Exception {
        final EventListFragment events = new EventListFragment();
        activity.addFragment(events, "event_list", "event_list");
        shadowOf(Looper.getMainLooper()).idle();
        ((TitleLayout) events.getView().findViewById(R.id.TitleLayout_Event)).getRightContainer().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.EditText_Dialog_Amount)).setText("旅行");
        dialog.findViewById(R.id.TextView_Submit_Button).performClick();
        waitUntil(() -> events.adapter != null && events.adapter.getCount() == 1);

        final String userId = AppDataHolder.getInstance().getProfile().getUserId();
        waitUntil(() -> ShoppingSheetDao.listUnionPaged(activity, userId, 0, 10) != null);
        final ShoppingSheetInfo sheet = (ShoppingSheetInfo) ShoppingSheetDao.listUnionPaged(activity, userId, 0, 10).get(0);
        final EditTagFragment tags = new EditTagFragment();
        Bundle args = new Bundle();
        args.putInt("shopping_sheet_id", sheet.getId());
        tags.setArguments(args);
        activity.addFragment(tags, "edit_tag", "edit_tag");
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) tags.getView().findViewById(R.id.EditText_Event)).setText("出差");
        tags.getView().findViewById(R.id.Button_Event_Add).performClick();
        final ListView list = (ListView) tags.getView().findViewById(R.id.ListView_History_Event);
        waitUntil(() -> list.getAdapter().getCount() == 3);
        Entry added = null;
        for (int i = 0; i < 2; i++) {
            Entry tag = (Entry) list.getAdapter().getItem(i);
            if ("出差".equals(tag.getTitle())) {
                added = tag;
                ((CheckBox) list.getAdapter().getView(i, null, list).findViewById(R.id.CheckBox_Event)).setChecked(true);
            }
        }
        ((TitleLayout) tags.getView().findViewById(R.id.TitleLayout_Event)).getRightContainer().performClick();
        final String tagId = "" + added.getStatus();
        waitUntil(() -> tagId.equals(ShoppingSheetDao.getById(activity, sheet.getId()).getTag()));
    }
}
