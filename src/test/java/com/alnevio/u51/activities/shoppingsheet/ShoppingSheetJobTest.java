package com.alnevio.u51.activities.shoppingsheet;

import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.api.ShoppingTagApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.widget.TitleLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.Lines;

/** From the analyze tab's events: an event's sheets; a sheet's detail with its remark edited, marked for reimbursement, its relevant trades. */
@RunWith(RobolectricTestRunner.class)
public class ShoppingSheetJobTest {

    private UserInfo user;

    @Before
    public void signIn() throws Exception {
        user = MainScreens.signIn("sheet");
    }

    @After
    public void closeScreens() {
        MainScreens.closeAll();
    }

    static Fragment shown(MainActivity main, String tag) {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void eventSheetsAndASheetsDetail() throws Exception {
        String trip = "" + ShoppingTagApi.addShoppingTag(user.getUserId(), user.getToken(), "旅行").getEntry().getStatus();
        String now = LocalDate.now() + " 12:00:00";
        Lines.card(user.getUserId(), now, 120, 2, "酒店", "Tag", trip, "GroupCode", "G1");
        Lines.card(user.getUserId(), now, 30, 2, "出租车", "Tag", trip, "GroupCode", "G1");
        DataSyncTask sync = new DataSyncTask(RuntimeEnvironment.getApplication(), user.getUserId(), user.getToken());
        sync.syncCategories();
        sync.syncCreditShoppingSheets(1);
        // The main screen's first sync may send the records again, and the database then gives them new ids: it ends first.
        final boolean[] synced = {false};
        AppDataHolder.getInstance().getEventDispatcher().addListener((what, bundle, object) -> synced[0] |= what == 36);
        final MainActivity main = MainScreens.open(null);
        waitUntil(() -> synced[0] && AppDataHolder.getInstance().getCategoryMap() != null);
        main.findViewById(R.id.LinearLayout_Main_Tab_Analyze).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.RelativeLayout_HomePage_Event).performClick();
        final ListView events = (ListView) shown(main, "event_list").getView().findViewById(R.id.ListView_Event);
        waitUntil(() -> events.getAdapter().getCount() > events.getFooterViewsCount());
        View event = events.getAdapter().getView(0, null, events);
        assertEquals("￥0.00", ((TextView) event.findViewById(R.id.TextView_Tag_AmountIn)).getText().toString());
        assertEquals("￥-150.00", ((TextView) event.findViewById(R.id.TextView_Tag_AmountOut)).getText().toString());
        events.performItemClick(null, 0, 0);

        final EventShoppingSheetFragment sheets = (EventShoppingSheetFragment) shown(main, "tag_shopping_sheet");
        waitUntil(() -> sheets.pageAdapters.get(0).getChild(0, 0) != null);
        ShoppingSheetInfo first = (ShoppingSheetInfo) sheets.pageAdapters.get(0).getChild(0, 0);
        ((ListView) ((View) sheets.pageViews.get(0)).findViewById(R.id.ListView_Tag)).performItemClick(null, 1, 0);

        final View detail = shown(main, "edit_shopping_sheet").getView();
        // The 商户 line names the sheet's tag, as its tag row does.
        assertEquals(first.getDescription() + " [旅行]", ((TextView) detail.findViewById(R.id.TextView_Edit_ShopName)).getText().toString());
        detail.findViewById(R.id.RelativeLayout_Edit_Remark).performClick();
        View remark = shown(main, "edit_remark").getView();
        ((EditText) remark.findViewById(R.id.EditText_Remark)).setText("发票已开");
        ((TitleLayout) remark.findViewById(R.id.TitleLayout_Remark)).getRightContainer().performClick();
        waitUntil(() -> "发票已开".equals(((TextView) detail.findViewById(R.id.TextView_Edit_Remark)).getText().toString()));

        detail.findViewById(R.id.RelativeLayout_Check_Place).performClick();
        waitUntil(() -> ShoppingSheetDao.getById(main, first.getId()).getAttr().contains("A"));

        detail.findViewById(R.id.RelativeLayout_Edit_RelevantTrade).performClick();
        ListView trades = (ListView) shown(main, "relevant_trage").getView().findViewById(R.id.ListView_Relevant_Trade);
        assertEquals(2, trades.getAdapter().getCount() - trades.getFooterViewsCount());
    }
}
