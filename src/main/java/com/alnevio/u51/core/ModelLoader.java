/*
 * Builds bill and alert models enriched with data from several DAOs. loadBill and loadBillsByUser
 * fetch LoanRecord entries and pass each one through fillAccountInfo, which attaches the bill
 * detail and derived day counts, and then through fillCategoryInfo, which attaches a summary.
 * loadItems adds a days-from-today note and the latest shopping sheet to each unpaid alert.
 */
package com.alnevio.u51.core;

import android.content.Context;

import com.alnevio.u51.data.DateUtils;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.db.card2.BillDao;
import com.alnevio.u51.data.db.card2.BillSummaryDao;
import com.alnevio.u51.data.db.card2.UserBankDao;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.Iterator;
import java.util.List;

public final class ModelLoader {

    /**
     * Returns null when no record exists for the id; otherwise the record comes back with its
     * detail and summary filled in.
     */
    public static final LoanRecord loadBill(Context context, long itemId) {
        final LoanRecord bill = UserBankDao.getUserBank(context, itemId);
        if (bill != null) {
            fillAccountInfo(context, bill);
            fillCategoryInfo(context, bill);
        }
        return bill;
    }

    /**
     * The loop's update clause attaches the latest shopping sheet after each item's body runs, so
     * every item gets one even when its link is null or shorter than ten characters and no note is
     * set. The note is the day count as a string, so 3 becomes "3".
     */
    public static final List loadItems(Context context, String userId) {
        final List items = BillAlertDao.findUnpaidAlerts(context, userId);
        if (items != null && !items.isEmpty()) {
            String expire = null;
            ProductItem item;
            for (Iterator iterator = items.iterator(); iterator.hasNext(); item.setProduct(BillAlertDao
                    .findLatestShoppingSheet(context, item.getItemId()))) {
                item = (ProductItem) iterator.next();
                expire = item.getLink();
                // only the leading yyyy-MM-dd part of the value is used
                if (expire != null && expire.length() >= 10) {
                    expire = expire.substring(0, 10);
                    expire = "" + com.alnevio.u51.util.DateUtils.getDaysFromToday(expire);
                    item.setNote(expire);
                }
            }
        }
        return items;
    }

    public static final List loadBillsByUser(Context context, String userId) {
        final List bills = UserBankDao.listUserBanks(context, userId);
        if (bills != null && !bills.isEmpty()) {
            for (final Iterator iterator = bills.iterator(); iterator.hasNext();) {
                LoanRecord bill = (LoanRecord) iterator.next();
                fillAccountInfo(context, bill);
                fillCategoryInfo(context, bill);
            }
        }
        return bills;
    }

    /**
     * The record's getEndTime value is the key for looking up the bill detail; a null detail
     * leaves checked, source, note, order, rank and level untouched.
     */
    private static void fillAccountInfo(Context context, LoanRecord bill) {
    	CreditCardDetail selBillDetail = BillDao.getBill(context, bill.getEndTime());
        bill.setDetail(selBillDetail);
        // Parsed for type 0 even when the address is blank, and for any other type only when the
        // address is not blank.
        if (bill.getType() == 0 || !StringFormatUtil.isBlank(bill.getAddress())) {
            bill.setExtra(DateUtils.parseCardInfo(bill.getAddress()));
        }
        if (selBillDetail != null) {
            String selectedBillday = selBillDetail.getNote();
            boolean checked = DateUtils.isInCurrentPeriod(selectedBillday);
            bill.setChecked(checked);
            // Source, note, order and rank are filled only when the detail's note date falls in
            // the current period; the level below is set for every non-null detail.
            if (checked) {
                bill.setSource(selectedBillday);
                bill.setNote(DateUtils.getLastBillDate(selectedBillday));
                bill.setOrder(DateUtils.getDaysToDate(selBillDetail.getHolderName()));
                String nextPeriod = DateUtils.getNextMonthDate(selBillDetail.getNote());
                int daysToDate = DateUtils.getDaysToDateSafe(nextPeriod);
                bill.setRank(daysToDate);
            }
            bill.setLevel(DateUtils.getDaysToRepay(selBillDetail.getNote(),
                    selBillDetail.getHolderName()));
        }
    }

    /**
     * Looks up the summary by the record's getStartTime value.
     */
    private static void fillCategoryInfo(Context context, LoanRecord bill) {
        bill.setMeta(BillSummaryDao.getBillSummaryByUserBank(context, bill.getStartTime()));
    }
}
