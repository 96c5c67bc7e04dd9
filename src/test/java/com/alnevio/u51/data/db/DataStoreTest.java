package com.alnevio.u51.data.db;

import android.content.Context;
import android.database.Cursor;

import com.alnevio.u51.data.db.card2.BillDao;
import com.alnevio.u51.data.db.card2.UserBankDao;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.db.table.order.OrderInfoTable;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.order.OrderInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/**
 * The stores the screens read, written and read back through U51DataProvider.
 */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void currentUserIsStoredOnceAndAnExperienceUserComesFirst() {
        assertEquals("", UserInfoDao.getCurrentUserKey(context));
        UserInfoDao.saveCurrentUser(context, "{\"UserId\":\"7\"}");
        UserInfoDao.saveCurrentUser(context, "{\"UserId\":\"8\"}");
        assertEquals("{\"UserId\":\"8\"}", UserInfoDao.getCurrentUserKey(context));

        UserInfoDao.saveExperienceUser(context, "{\"UserId\":\"guest\"}");
        assertEquals("{\"UserId\":\"guest\"}", UserInfoDao.getCurrentUserKey(context));
        UserInfoDao.deleteExperienceUser(context);
        assertEquals("{\"UserId\":\"8\"}", UserInfoDao.getCurrentUserKey(context));

        assertEquals(1, UserInfoDao.deleteCurrentUser(context));
        assertEquals("", UserInfoDao.getCurrentUserKey(context));
    }

    @Test
    public void lastModifyTimeIsKeptPerUserAndTag() {
        UserInfoDao.saveLastModifyTime(context, "7", "Bill", "2026-01-01");
        UserInfoDao.saveLastModifyTime(context, "7", "Bill", "2026-02-01");
        UserInfoDao.saveLastModifyTime(context, "8", "Bill", "2026-03-01");
        assertEquals("2026-02-01", UserInfoDao.getLastModifyTime(context, "7", "Bill"));
        assertEquals("", UserInfoDao.getLastModifyTime(context, "7", "Cash"));
    }

    @Test
    public void cardAndItsBillsAreListedForTheirUser() {
        UserBankDao.saveUserBanks(context, Arrays.asList(card(11, "7", "招商银行"), card(12, "9", "中信银行")));
        UserBankDao.saveUserBanks(context, Arrays.asList(card(11, "7", "招商银行信用卡")));
        List cards = UserBankDao.listUserBanks(context, "7");
        assertEquals(1, cards.size());
        assertEquals("招商银行信用卡", ((LoanRecord) cards.get(0)).getCode());

        BillDao.saveBills(context, Arrays.asList(bill(101, 11, "2026-01-20"), bill(102, 11, "2026-02-20"),
                bill(103, 12, "2026-02-21")));
        List bills = BillDao.listBillsByUserBank(context, 11);
        assertEquals(2, bills.size());
        assertEquals(102, ((CreditCardDetail) bills.get(0)).getCreateTime());
        assertEquals(101, ((CreditCardDetail) bills.get(1)).getCreateTime());
    }

    /** Without a date range (null dates) the bill list counts and lists every trade of the user. */
    @Test
    public void tradesAreCountedAndListedWithoutADateRange() {
        ShoppingSheetInfo sheet = new ShoppingSheetInfo();
        sheet.setCostId(501);
        sheet.setAttr("");
        sheet.setGroupTime("2026-02-03 10:00:00");
        ShoppingSheetDao.saveAll(context, Arrays.asList(sheet), "7", false);
        assertEquals(1, ShoppingSheetDao.countByUserAndTimeRange(context, 0, "7", null, null));
        assertEquals(1, ShoppingSheetDao.listByUserPaged(context, 0, "7", 1, 15, null, null).size());
    }

    @Test
    public void providerAnswersQueriesOnTheTipTable() {
        OrderInfo tip = new OrderInfo();
        tip.setStatus(5);
        tip.setTitle("本月账单已出");
        OrderInfoTable.insert(context, Arrays.asList(tip));
        Cursor cursor = context.getContentResolver().query(OrderInfoTable.CONTENT_URI,
                new String[] { "log_id", "content" }, "log_id = ?", new String[] { "5" }, null);
        try {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("本月账单已出", cursor.getString(1));
        } finally {
            cursor.close();
        }
    }

    private static LoanRecord card(long ubId, String userId, String bankName) {
        LoanRecord card = new LoanRecord();
        card.setStartTime(ubId);
        card.setTitle(userId);
        card.setCode(bankName);
        return card;
    }

    private static CreditCardDetail bill(long billId, long ubId, String dueDate) {
        CreditCardDetail bill = new CreditCardDetail();
        bill.setCreateTime(billId);
        bill.setOpenTime(ubId);
        bill.setHolderName(dueDate);
        return bill;
    }
}
