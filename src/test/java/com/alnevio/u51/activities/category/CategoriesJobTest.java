package com.alnevio.u51.activities.category;

import static com.alnevio.u51.activities.main.MainScreens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.bill.CategoryFlowFragment;
import com.alnevio.u51.activities.main.MainActivity;
import com.alnevio.u51.activities.main.MainScreens;
import com.alnevio.u51.cash.CashApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.category.RepaymentSummary;
import com.alnevio.u51.widget.TitleLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;

import stubserver.Lines;

/** From the analyze tab: spending by category and sub-category with totals; a card trade moved to another category. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesJobTest {

    private UserInfo user;

    @Before
    public void signIn() throws Exception {
        user = MainScreens.signIn("cate");
    }

    @Test
    public void categoriesSubCategoriesAndAModifiedTrade() throws Exception {
        // The chart opens on the month before the current one.
        String now = LocalDate.now().minusMonths(1) + " 12:00:00";
        CashApi.addCash(user.getUserId(), user.getToken(), now, "60", "", "3", "", "", "", "", "0");
        CashApi.addCash(user.getUserId(), user.getToken(), now, "50", "", "8", "", "", "", "", "0");
        Lines.card(user.getUserId(), now, 12, 2, "包子铺");
        DataSyncTask sync = new DataSyncTask(RuntimeEnvironment.getApplication(), user.getUserId(), user.getToken());
        sync.syncCategories();
        sync.syncCreditShoppingSheets(1);
        // The main screen's first sync may send the records again, and the database then gives them new ids: it ends first.
        final boolean[] synced = {false};
        AppDataHolder.getInstance().getEventDispatcher().addListener((what, bundle, object) -> synced[0] |= what == 36);
        FragmentActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil(() -> synced[0] && AppDataHolder.getInstance().getCategoryMap() != null);
        main.findViewById(R.id.LinearLayout_Main_Tab_Analyze).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.RelativeLayout_HomePage_ConsumeCategory).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ConsumeCategoryFragment categories = (ConsumeCategoryFragment) main.getSupportFragmentManager().findFragmentByTag("consume_category");
        waitUntil(() -> categories.adapter != null && categories.adapter.getCount() == 2);
        assertEquals("￥122.00", ((TextView) categories.getView().findViewById(R.id.TextView_Consume_Category_Amount)).getText().toString());
        RepaymentSummary food = (RepaymentSummary) categories.adapter.getItem(0);
        assertEquals("餐饮", food.getRecord().getRepayTitle());
        assertEquals(72, food.getTotalAmount(), 0.001);

        categories.getView().findViewById(R.id.ImageView_Sub_Category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        final ConsumeSubCategoryFragment subs = (ConsumeSubCategoryFragment) main.getSupportFragmentManager().findFragmentByTag("consume_sub_category");
        waitUntil(() -> subs.adapter != null && subs.adapter.getCount() == 2);
        assertEquals(12, ((RepaymentSummary) subs.adapter.getItem(1)).getTotalAmount(), 0.001);

        ((ListView) subs.getView().findViewById(R.id.ListView_Category_List)).performItemClick(null, 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        final CategoryFlowFragment flow = (CategoryFlowFragment) main.getSupportFragmentManager().findFragmentByTag("category_flow");
        ListView trades = (ListView) flow.getView().findViewById(R.id.ListView_Category_ShoppingSheet_Income);
        waitUntil(() -> trades.getAdapter() != null && trades.getAdapter().getCount() > trades.getHeaderViewsCount() + 1);
        trades.performItemClick(null, trades.getHeaderViewsCount() + 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = main.getSupportFragmentManager().findFragmentByTag("edit_shopping_sheet");
        assertEquals("三餐", text(sheet.getView(), R.id.TextView_Edit_Category));

        sheet.getView().findViewById(R.id.RelativeLayout_Edit_Category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment modify = main.getSupportFragmentManager().findFragmentByTag("category_list");
        // A sub-category is saved as soon as it is picked.
        ((ListView) modify.getView().findViewById(R.id.ListView_Sub_Category)).performItemClick(null, 2, 0);
        waitUntil(() -> "下午茶".equals(text(sheet.getView(), R.id.TextView_Edit_Category)));

        // Only another parent picked, then 确定: that parent is saved, not the sub at the old sub's place under it.
        sheet.getView().findViewById(R.id.RelativeLayout_Edit_Category).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        modify = main.getSupportFragmentManager().findFragmentByTag("category_list");
        ListView parents = (ListView) modify.getView().findViewById(R.id.ListView_Parent_Category);
        final RepaymentRecord parent = (RepaymentRecord) parents.getItemAtPosition(1);
        parents.performItemClick(null, 1, 0);
        ((TitleLayout) modify.getView().findViewById(R.id.TitleLayout_Budget_Category)).getRightContainer().performClick();
        waitUntil(() -> parent.getRepayTitle().equals(text(sheet.getView(), R.id.TextView_Edit_Category)));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
