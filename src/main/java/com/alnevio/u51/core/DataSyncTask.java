/*
 * Pulls incremental data from server APIs, often page by page, and writes it into local stores
 * through DAO calls and the content resolver, with one sync method per data set. Each data set has
 * a string key whose stored last-modify time, read through getSyncTime, goes out with the request
 * and is usually replaced by the server's value only after a pass that brought changes, so the
 * next call asks only for newer rows. Paged loops end on a null response, a nonzero result code,
 * or once page number times page size reaches the reported total. A shared cancelled flag, set by
 * cancel, is checked between steps in several methods so a running sync can return early. An
 * optional listener gets an event code and two counts when a step finishes, and syncCreditBills
 * chains user banks, credit surplus, bills, credit shopping sheets and bill stages in that order.
 */
package com.alnevio.u51.core;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.os.RemoteException;

import com.alnevio.u51.activities.credit.billstage.BillStageSummary;
import com.alnevio.u51.api.BankListApi;
import com.alnevio.u51.api.BankServiceApi;
import com.alnevio.u51.api.CategoryApi;
import com.alnevio.u51.api.ShoppingSheetApi;
import com.alnevio.u51.alert.ManualAlertApi;
import com.alnevio.u51.alipay.AlipayBillApi;
import com.alnevio.u51.alipay.AlipayBillLineApi;
import com.alnevio.u51.api.debitbill.DebitCardBillApi;
import com.alnevio.u51.api.debitbill.DebitCardBillLineApi;
import com.alnevio.u51.tips.TipsApi;
import com.alnevio.u51.api.userbank.BillQueryApi;
import com.alnevio.u51.api.userbank.CardApi;
import com.alnevio.u51.api.userbank.StageApi;
import com.alnevio.u51.api.userbank.UserBankApi;
import com.alnevio.u51.data.db.dao.BankDao;
import com.alnevio.u51.data.db.dao.BankServiceDao;
import com.alnevio.u51.data.db.dao.BillAlertDao;
import com.alnevio.u51.data.db.dao.CategoryDao;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.db.dao.UserInfoDao;
import com.alnevio.u51.data.db.bill2.BillLineStore;
import com.alnevio.u51.data.db.bill2.BillStore;
import com.alnevio.u51.data.db.card2.BillDao;
import com.alnevio.u51.data.db.card2.BillSummaryDao;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.db.card2.UserBankDao;
import com.alnevio.u51.data.db.util.ListGuard;
import com.alnevio.u51.data.db.schema.BillStageContract;
import com.alnevio.u51.data.db.alipay.AlipayBill;
import com.alnevio.u51.data.db.alipay.AlipayBillLine;
import com.alnevio.u51.data.db.bill.UserCard;
import com.alnevio.u51.data.db.debit.DebtBill;
import com.alnevio.u51.data.db.debit.DebtBillLine;
import com.alnevio.u51.data.model.ListResponse;
import com.alnevio.u51.data.model.alipay.BillDetailResponse;
import com.alnevio.u51.data.model.alipay.BillListResponse;
import com.alnevio.u51.data.model.bank.ServiceList;
import com.alnevio.u51.data.model.bill.ProductListResponse;
import com.alnevio.u51.data.model.bill.ProductPageResponse;
import com.alnevio.u51.data.model.bill2.BillQueryResult;
import com.alnevio.u51.data.model.bill2.BillTitle;
import com.alnevio.u51.data.model.category.RepaymentList;
import com.alnevio.u51.data.model.credit.CreditAccount;
import com.alnevio.u51.data.model.credit.CreditBillList;
import com.alnevio.u51.data.model.credit.CreditCardBrief;
import com.alnevio.u51.data.model.credit.CreditCardPage;
import com.alnevio.u51.data.model.credit.CreditInstallmentList;
import com.alnevio.u51.data.model.credit.ItemPage;
import com.alnevio.u51.data.model.debit.DebitBillIdsConfig;
import com.alnevio.u51.data.model.debit.DebitBillSummaryConfig;
import com.alnevio.u51.data.model.order.OrderListResponse;
import com.alnevio.u51.net.RequestHelper;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 同步具体的数据
 *
 */
public final class DataSyncTask {
    /**
     * Used for every DAO call and resolver lookup; syncUserCards and syncBillStages check it for
     * null before using the resolver, the other methods pass it on as is.
     */
    private Context context;
    /**
     * Optional; every callback site checks it for null, so a task with no listener still syncs and
     * stores data.
     */
    private ValuesListener listener;
    private String token;
    private String userId;
    /**
     * Set to true only by cancel and never reset, so after cancel every method that checks it
     * returns at its first check.
     */
    private boolean cancelled = false;

    public DataSyncTask(Context context, String userId, String token) {
        this.context = context;
        this.userId = userId;
        this.token = token;
    }

    /**
     * The stored time is sent as last_modify_time so the server returns only rows changed after
     * it; the shopping sheet loops treat a blank value as a full, non-incremental download.
     */
    private String getSyncTime(String syncTimeKey) {
        return UserInfoDao.getLastModifyTime(context, userId, syncTimeKey);
    }

    /**
     * Stores the server's last-modify time for this user and key, moving the starting point of the
     * next incremental request forward.
     */
    private void setSyncTime(String syncTimeKey, String time) {
        UserInfoDao.saveLastModifyTime(context, userId, syncTimeKey, time);
    }

    /**
     * Passes only the key, without the user id; if getSyncTime then yields a blank value, the next
     * shopping sheet sync of that key runs as a full download.
     */
    private void clearSyncTime(String syncTimeKey) {
        UserInfoDao.deleteLastModifyTime(context, syncTimeKey);
    }

    /**
     * 同步银行数据
     *
     * @return 是否有储存，如果有储存，才会触发setSyncTime动作
     */
    public final boolean syncBanks() {
        // 是否发生变动？
        boolean changed = false;

        // Single request with no paging; the whole bank list change set arrives in one response.
        String localLastModifyTime = getSyncTime("Bank");
        ListResponse response = BankListApi.getBankList(userId, token,
                localLastModifyTime);
        if (response != null && response.getResultCode() == 0) {
            String lastModifyTime = response.getLastModifyTime();

            // Saving and the listener call happen before the count check, so the listener is told
            // the count even when it is zero.
            BankDao.saveBanks(context, response.getItems());
            if (listener != null) {
                listener.onValuesChanged(1,
                        response.getItems() != null ? response.getItems()
                                .size() : 0, 0);
            }
            // 银行更新
            if (response.getItems() != null && response.getItems().size() > 0) {
                // The time only advances when at least one bank came back; an empty response keeps
                // the old time, and the method then returns false.
                setSyncTime("Bank", lastModifyTime);
                changed = true;
            }
        }

        return changed;
    }

    /**
     * 同步分类数据
     *
     * @return 是否发生变动
     */
    public final boolean syncCategories() {
        // 是否发生变动？
        boolean changed = false;

        String lastUpdate = getSyncTime("Category");
        RepaymentList response = CategoryApi.getCategories(userId, token,
                lastUpdate);
        if (response != null && response.getResultCode() == 0) {
            // Same pattern as syncBanks: save, report event 2 with the record count, and return
            // true only when records were non-empty.
            List models = response.getRecords();
            CategoryDao.saveCategories(context, models);
            if (listener != null) {
                listener.onValuesChanged(2,
                        models != null ? models.size() : 0, 0);
            }
            // 分类更新
            if (models != null && models.size() > 0) {
                setSyncTime("Category", response.getLastModifyTime());
                changed = true;
            }
        }

        return changed;
    }

    public final void setListener(ValuesListener listener) {
        this.listener = listener;
    }

    /**
     * 同步 FpTip 数据
     *
     */
    public final void syncFpTips() {
        // Checked both before the request and after the response, so a cancel during the network
        // call skips all storing.
        if (cancelled) {
            return;
        }

        String localLastModifyTime = getSyncTime("FpTip");
        OrderListResponse response = TipsApi.getTipsLogs(userId, token,
                localLastModifyTime);
        if (response != null && response.getResultCode() == 0) {
            if (cancelled) {
                return;
            }

            List models = response.getOrders();
            // The orders are handed to ListGuard.check; no other store is written here.
            ListGuard.check(context, models);

            if (models != null && models.size() > 0) {
                // The time advances only when orders came back, so an empty response repeats the
                // same request next time.
                setSyncTime("FpTip", response.getLastModifyTime());
            }

            if (listener != null) {
                listener.onValuesChanged(19,
                        response.getOrders() != null ? response.getOrders()
                                .size() : 0, 0);
            }
        }
    }

    /**
     * 同步银行服务
     *
     * @param startPageNo
     */
    public final void syncBankServices(int startPageNo) {
        // Pages of 500 starting at startPageNo; for example with a total of 1200 and start 1, page
        // 1 (500 < 1200) and page 2 (1000 < 1200) continue, page 3 (1500 >= 1200) ends the loop
        // and saves the time.
        int pageNo = startPageNo;

        while (true) {
            // Read on every pass but written only when the loop ends, so all pages of one run
            // share the same last_modify_time.
            String lastUpdate = getSyncTime("BankServiceExtNEW");
            List params = new ArrayList();
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("last_modify_time", lastUpdate));
            params.add(new BasicNameValuePair("page_no", "" + pageNo));
            params.add(new BasicNameValuePair("page_size", "500"));
            String json = RequestHelper.getSigned(
                    "https://www.billsync.example/service/bankservice/get_bankservice_list.ashx?",
                    params);
            // A failed request gives null JSON, which becomes a null response and ends the loop
            // without saving a time or calling the listener.
            ServiceList response = json == null ? null : BankServiceApi.getBankServices(json);
            if (response == null) {
                break;
            } else if (response.getResultCode() == 0) {
                List models = response.getItems();
                BankServiceDao.saveServices(context, models);
                int total = response.getTotal();
                // With a total of 0 the first page already satisfies the test, so the loop stops
                // at once, keeps the old time and reports event 3 with 0.
                if (pageNo * 500 >= total) {
                    if (total > 0) {
                        setSyncTime("BankServiceExtNEW", response.getLastModifyTime());
                    }
                    if (listener != null) {
                        listener.onValuesChanged(3, total, 0);
                    }
                    break;
                } else {
                    pageNo++;
                }
            } else {
                break;
            }
        }
    }

    /**
     * 同步用户卡列表
     *
     */
    public final synchronized void syncUserCards() {
        // Synchronized on the instance, as is syncBillStages, so the two never run at the same
        // time on one task.
        String localLastModifyTime = getSyncTime("UserCard");
        CreditCardPage response = CardApi.fetchCardList(userId, token,
                localLastModifyTime);
        if (response != null && response.getResultCode() == 0) {
            Context context = this.context;
            List<CreditCardBrief> summaries = response.getSummaries();

            // Each summary deletes the local rows that match its three values before the full card
            // list is saved, so summaries act as a removal list.
            if (context != null && summaries != null && !summaries.isEmpty()) {
                ContentResolver resolver = context.getContentResolver();
                for (CreditCardBrief summary : summaries) {
                    resolver.delete(
                            UserCard.contentUri,
                            "auto_id = ? and ub_id = ? and card_num = ?",
                            new String[] { "" + summary.getCardId(),
                                    "" + summary.getLastUpdate(),
                                    summary.getCardNumber() });
                }
            }

            // Cards are saved whether or not any summaries arrived.
            CardDao.saveCards(this.context, response.getCards());
            // Only a nonzero total moves the time; the listener gets event 4 with the total and
            // the summary count.
            if (response.getTotal() != 0) {
                setSyncTime("UserCard", response.getLastModifyTime());
            }
            if (listener != null) {
                listener.onValuesChanged(4,
                        response.getTotal(),
                        response.getSummaries() != null ? response
                                .getSummaries().size() : 0);
            }
        }
    }

    /**
     * 同步信用卡账单汇总数据
     *
     */
    public final void syncCreditBills() {
        // 拉取用户卡列表
        if (cancelled) {
            return;
        }

        // First step: the user bank change set, with deletions by id applied before the returned
        // rows are saved.
        String localLastModifyTime = getSyncTime("UserBank");
        ItemPage response = UserBankApi.fetchUserBanks(userId, token,
                localLastModifyTime);
        if (response != null && response.getResultCode() == 0) {
            if (cancelled) {
                return;
            }

            long[] ids = response.getIds();
            UserBankDao.deleteUserBanks(context, ids);

            List models = response.getItems();
            UserBankDao.saveUserBanks(context, models);

            // The time advances when anything was either saved or deleted, so a response carrying
            // only deletions still moves it forward.
            if ((models != null && models.size() > 0)
                    || (ids != null && ids.length > 0)) {
                setSyncTime("UserBank", response.getLastModifyTime());
            }

            if (listener != null) {
                listener.onValuesChanged(6,
                        models != null ? models.size() : 0,
                        response.getIds() != null ? response.getIds().length
                                : 0);
            }
        }

        // 拉取用户卡信用额度
        if (cancelled) {
            return;
        }

        // No sync time is sent for the credit surplus, so the full set is fetched and saved on
        // every run.
        CreditInstallmentList surplusResponse = BillQueryApi.fetchCreditSurplus(userId, token);

        if (surplusResponse != null && surplusResponse.getResultCode() == 0) {
            List summaries = surplusResponse.getInstallments();
            BillSummaryDao.saveBillSummaries(context, summaries);

            if (listener != null) {
                listener.onValuesChanged(7,
                        summaries != null ? summaries.size() : 0, 0);
            }
        }

        // 拉取信用卡账单
        if (cancelled) {
            return;
        }

        // Second step: bills in pages of 500, each page applying its deletions before saving its
        // items.
        int pageNo = 1;

        while (true) {
            String lastModifyTime = getSyncTime("Bill");
            List params = new ArrayList();
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("user_id", userId));
            params.add(new BasicNameValuePair("last_modify_time", lastModifyTime));
            params.add(new BasicNameValuePair("page_no", "" + pageNo));
            params.add(new BasicNameValuePair("page_size", "500"));
            String json = RequestHelper.getSigned(
                    "https://www.billsync.example/service/bill/get_list.ashx?", params);
            // As in syncBankServices, a failed request gives a null response that ends the loop
            // without touching the time.
            CreditBillList billResponse = json == null ? null : BillQueryApi.parseBillList(json);
            if (billResponse == null) {
                break;
            } else if (billResponse.getResultCode() == 0) {
                if (cancelled) {
                    return;
                }

                // 账单数据
                BillDao.deleteBills(context, billResponse.getIds());
                BillDao.saveBills(context, billResponse.getItems());
                // The loop's end test compares pageNo * 500 with the value taken from getPageNo.
                int total = billResponse.getPageNo();
                if (pageNo * 500 >= total) {
                    // The time advances when that value is positive or the page carried deletions,
                    // and the listener gets event 8 with both counts.
                    if (total > 0
                            || (billResponse.getIds() != null && billResponse.getIds().length > 0)) {
                        setSyncTime("Bill", billResponse.getLastModifyTime());
                    }
                    if (listener != null) {
                        listener.onValuesChanged(8,
                                total, billResponse.getIds() != null ? billResponse.getIds().length : 0);
                    }
                    break;
                } else {
                    // Returning here leaves the time unchanged, so pages already stored are
                    // fetched again from the old time on the next run.
                    if (cancelled) {
                        return;
                    }
                    pageNo++;
                }
            } else {
                break;
            }
        }

        // 同步信用卡账单中的消费记录
        if (!cancelled) {
            // Credit shopping sheets always start at page 1; bill stages run only if no cancel
            // came in while the sheets were syncing.
            syncCreditShoppingSheets(1);

            if (!cancelled) {
                syncBillStages();
            }
        }
    }

    /**
     * Upserts bill stages: it collects the ub_id of every returned stage, queries which already
     * exist locally, then batches an update for each existing one and an insert for each new one
     * into one applyBatch. For example stages with ub_id 5 and 7 and a local row for 7 give the
     * selection "ub_id in(5,7)", existingIds [7], an insert for 5 and an update where ub_id = 7.
     */
    private synchronized void syncBillStages() {
        String stageTime = getSyncTime("BillStage");
        BillStageSummary response = StageApi.fetchStageList(token, userId, stageTime);

        if (response != null && response.getResultCode() == 0) {
            List<CreditAccount> list = response.getBillStages();
            if (list != null && !list.isEmpty()) {
                Context context = this.context;
                if (context != null) {
                    ContentResolver resolver = context.getContentResolver();
                    ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
                    List<Long> existingIds = new ArrayList<Long>();

                    // 查询本地已存在的分期记录
                    StringBuffer selection = new StringBuffer();
                    // The ids are taken from getCreatedTime, the same value later stored as ub_id,
                    // so the query and the upsert match on one column.
                    selection.append("ub_id in(");
                    for (CreditAccount stage : list) {
                        selection.append(stage.getCreatedTime()).append(",");
                    }
                    // Removes the trailing comma; the non-empty check above guarantees at least
                    // one comma is present.
                    selection.deleteCharAt(selection.length() - 1);
                    selection.append(")");
                    Cursor cursor = resolver.query(BillStageContract.CONTENT_URI,
                            new String[] { "ub_id" }, selection.toString(), null, null);
                    // The cursor is closed in finally so it is released even if reading a row
                    // throws.
                    if (cursor != null) {
                        try {
                            if (cursor.moveToFirst()) {
                                do {
                                    existingIds.add(Long.valueOf(cursor.getInt(cursor.getColumnIndex("ub_id"))));
                                } while (cursor.moveToNext());
                            }
                        } finally {
                            cursor.close();
                        }
                    }

                    // 已存在的记录更新，其余插入
                    for (CreditAccount stage : list) {
                        ContentValues values = new ContentValues();
                        values.put("user_id", Long.valueOf(stage.getAccountId()));
                        values.put("ub_id", Long.valueOf(stage.getCreatedTime()));
                        values.put("bill_id", Long.valueOf(stage.getCreditLimit()));
                        values.put("bank_id", Integer.valueOf(stage.getAccountType()));
                        values.put("bill_date", stage.getAccountName());
                        values.put("stages", stage.getAccountNote());
                        long ubId = stage.getCreatedTime();
                        boolean exists = false;
                        // Linear search over the existing ids for each stage, so the cost grows
                        // with both list sizes.
                        for (Long id : existingIds) {
                            if (ubId == id.longValue()) {
                                exists = true;
                                break;
                            }
                        }
                        operations.add((exists
                                ? ContentProviderOperation.newUpdate(BillStageContract.CONTENT_URI).withValues(values)
                                        .withSelection("ub_id = " + ubId, null)
                                : ContentProviderOperation.newInsert(BillStageContract.CONTENT_URI).withValues(values))
                                .build());
                    }
                    // Failures of the batch are printed and swallowed, so the method carries on to
                    // save the time.
                    try {
                        resolver.applyBatch("com.alnevio.u51", operations);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (OperationApplicationException e) {
                        e.printStackTrace();
                    }
                }
                // Runs whenever the returned list is non-empty, after the batch step whatever its
                // outcome, and also when the context was null.
                setSyncTime("BillStage", response.getLastModifyTime());
            }

            // Event 10 always carries zero counts and fires for an empty list too, as long as the
            // result code was 0.
            if (listener != null) {
                listener.onValuesChanged(10, 0, 0);
            }
        }
    }

    /**
     * 同步信用卡账单消费记录
     *
     */
    public final void syncCreditShoppingSheets(int startPage) {
        // Pages of 1500; each page first deletes the records keyed by its summaries, then saves
        // its records.
        int pageNo = startPage;

        while (true) {
            String lastModifyTime = getSyncTime("CreditShoppingSheet");

            BillQueryResult response = ShoppingSheetApi
                    .getShoppingSheetPage3(userId, token,
                            lastModifyTime, pageNo);

            if (response == null) {
                break;
            } else if (response.getResultCode() == 0) {
                if (cancelled) {
                    return;
                }

                // 消费记录删除
                List removes = response.getSummaries();
                ShoppingSheetDao.deleteByCostKeys(context, removes);

                // 消费记录添加
                List models = response.getRecords();
                // A blank stored time marks a full download; in that case saveAll gets false and
                // markCreditUpdated runs for each page of that run, since the time is only written
                // when the loop ends.
                boolean isIncremental = !StringFormatUtil.isBlank(lastModifyTime);
                ShoppingSheetDao.saveAll(context, models, userId, isIncremental);
                if (!isIncremental) {
                    ShoppingSheetDao.markCreditUpdated(context);
                }

                int total = response.getTotal();
                int size = response.getSummaries() != null ? response.getSummaries().size() : 0;
                // For example a total of 4000 runs page 1 (1500 < 4000), page 2 (3000 < 4000) and
                // page 3 (4500 >= 4000), which ends the loop.
                if (pageNo * 1500 >= total) {
                    // The time is saved when records or removals exist, and also after an empty
                    // full download, so a first run with no data still records the server's time.
                    if (total > 0 || size > 0) {
                        setSyncTime("CreditShoppingSheet", response.getLastModifyTime());
                    } else if (StringFormatUtil.isBlank(lastModifyTime)) {
                        setSyncTime("CreditShoppingSheet", response.getLastModifyTime());
                    }
                    if (listener != null) {
                        listener.onValuesChanged(9, total,
                                size);
                    }
                    break;
                } else {
                    if (cancelled) {
                        return;
                    }
                    pageNo++;
                }
            } else {
                break;
            }
        }
    }

    /**
     * 同步借计卡账单汇总数据
     *
     */
    public final void syncDebtBills() {
        // 拉取借计卡账单行
        if (cancelled) {
            return;
        }

        // First of three steps: debit card bill lines in one request, with deletions applied
        // before saves.
        String localLastModifyTime = getSyncTime("DebtBillLine");
        DebitBillSummaryConfig response = DebitCardBillLineApi
                .fetchDebitCardBillLine(userId, token,
                        localLastModifyTime);
        if (response != null && response.getResultCode() == 0) {
            if (cancelled) {
                return;
            }

            long[] ids = response.getLineIds();
            BillLineStore.deleteLines(context, ids);

            List models = response.getLines();
            BillLineStore.saveLines(context, models);

            // Only saved lines move the time forward; a response carrying only deleted ids leaves
            // it as it was.
            if (models != null && models.size() > 0) {
                setSyncTime("DebtBillLine", response.getLastModifyTime());
            }

            if (listener != null) {
                listener.onValuesChanged(13,
                        models != null ? models.size() : 0,
                        response.getLineIds() != null ? response.getLineIds().length
                                : 0);
            }
        }

        // 拉取借计卡账单
        if (cancelled) {
            return;
        }

        // Second step: debit card bills in pages of 500, following the same loop and cancel checks
        // as the credit bill step.
        int pageNo = 1;

        while (true) {
            String lastModifyTime = getSyncTime("DebtBill");
            DebitBillIdsConfig billResponse = DebitCardBillApi
                    .fetchDebitCardBill(userId, token,
                            lastModifyTime, pageNo);
            if (billResponse == null) {
                break;
            } else if (billResponse.getResultCode() == 0) {
                if (cancelled) {
                    return;
                }

                // 账单数据
                List models = billResponse.getLines();
                BillStore.deleteBills(context, billResponse.getLineIds());
                BillStore.saveBills(context, models);
                int total = billResponse.getTotal();
                if (pageNo * 500 >= total) {
                    // Here only a positive total moves the time; deletions alone do not.
                    if (total > 0) {
                        setSyncTime("DebtBill", billResponse.getLastModifyTime());
                    }
                    if (listener != null) {
                        listener.onValuesChanged(14,
                                total, billResponse.getLineIds() != null ? billResponse.getLineIds().length : 0);
                    }
                    break;
                } else {
                    if (cancelled) {
                        return;
                    }
                    pageNo++;
                }
            } else {
                break;
            }
        }

        // 同步借计卡账单中的消费记录
        if (!cancelled) {
            // Third step reuses pageNo from 1, with pages of 1500 and markDebitUpdated after a
            // full download, mirroring syncCreditShoppingSheets.
            pageNo = 1;

            while (true) {
                String lastModifyTime = getSyncTime("DebtShoppingSheet");

                BillQueryResult pageResponse = ShoppingSheetApi
                        .getShoppingSheetPage2(userId, token,
                                lastModifyTime, pageNo);

                if (pageResponse == null) {
                    break;
                } else if (pageResponse.getResultCode() == 0) {
                    if (cancelled) {
                        return;
                    }

                    // 消费记录删除
                    List removes = pageResponse.getSummaries();
                    ShoppingSheetDao.deleteByCostKeys(context, removes);

                    // 消费记录添加
                    List models = pageResponse.getRecords();
                    boolean isIncremental = !StringFormatUtil.isBlank(lastModifyTime);
                    ShoppingSheetDao.saveAll(context, models, userId, isIncremental);
                    if (!isIncremental) {
                        ShoppingSheetDao.markDebitUpdated(context);
                    }

                    int total = pageResponse.getTotal();
                    int size = pageResponse.getSummaries() != null ? pageResponse.getSummaries().size() : 0;
                    // The same end test as the credit sheets: for example 1600 records need pages
                    // 1 and 2, since 3000 >= 1600.
                    if (pageNo * 1500 >= total) {
                        if (total > 0 || size > 0) {
                            setSyncTime("DebtShoppingSheet",
                                    pageResponse.getLastModifyTime());
                        } else if (StringFormatUtil.isBlank(lastModifyTime)) {
                            setSyncTime("DebtShoppingSheet",
                                    pageResponse.getLastModifyTime());
                        }
                        if (listener != null) {
                            listener.onValuesChanged(15, total,
                                    size);
                        }
                        break;
                    } else {
                        if (cancelled) {
                            return;
                        }
                        pageNo++;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * 同步支付宝账单
     *
     */
    public final void syncAlipayBills() {
        // 拉取支付宝账单行
        if (cancelled) {
            return;
        }

        // Same three-step layout as syncDebtBills, with its own keys and events 16, 17 and 18.
        String localLastModifyTime = getSyncTime("AlipayBillLine");
        BillDetailResponse response = AlipayBillLineApi
                .getBillLines(userId, token,
                        localLastModifyTime);
        if (response != null && response.getResultCode() == 0) {
            if (cancelled) {
                return;
            }

            long[] ids = response.getIds();
            // Fully qualified because BillLineStore and BillStore from db.bill2, which share
            // these simple names, are imported for the debit card sync.
            com.alnevio.u51.data.db.dao.alipay.BillLineStore.deleteBillLines(context, ids);

            List models = response.getItems();
            com.alnevio.u51.data.db.dao.alipay.BillLineStore.saveBillLines(context, models);

            // As with debit lines, deleted ids alone do not move the time.
            if (models != null && models.size() > 0) {
                setSyncTime("AlipayBillLine", response.getLastModifyTime());
            }

            if (listener != null) {
                listener.onValuesChanged(16,
                        models != null ? models.size() : 0,
                        response.getIds() != null ? response.getIds().length
                                : 0);
            }
        }

        // 拉取支付宝账单
        if (cancelled) {
            return;
        }

        // Bills in pages of 500; a positive total is the only thing that moves the time at the
        // end.
        int pageNo = 1;

        while (true) {
            String lastModifyTime = getSyncTime("AlipayBill");
            BillListResponse billResponse = AlipayBillApi
                    .getAlipayBills(userId, token,
                            lastModifyTime, pageNo);
            if (billResponse == null) {
                break;
            } else if (billResponse.getResultCode() == 0) {
                if (cancelled) {
                    return;
                }

                // 账单数据
                List models = billResponse.getBills();
                com.alnevio.u51.data.db.dao.alipay.BillStore.deleteBills(context, billResponse.getIds());
                com.alnevio.u51.data.db.dao.alipay.BillStore.saveBills(context, models);
                int total = billResponse.getTotal();
                if (pageNo * 500 >= total) {
                    if (total > 0) {
                        setSyncTime("AlipayBill", billResponse.getLastModifyTime());
                    }
                    if (listener != null) {
                        listener.onValuesChanged(17,
                                total, billResponse.getIds() != null ? billResponse.getIds().length : 0);
                    }
                    break;
                } else {
                    if (cancelled) {
                        return;
                    }
                    pageNo++;
                }
            } else {
                break;
            }
        }

        // 同步支付宝账单中的消费记录
        if (!cancelled) {
            // Shopping sheets in pages of 1500, calling markAlipayUpdated after a full download.
            pageNo = 1;

            while (true) {
                String lastModifyTime = getSyncTime("AlipayShoppingSheet");

                BillQueryResult pageResponse = ShoppingSheetApi
                        .getShoppingSheetPage1(userId, token,
                                lastModifyTime, pageNo);

                if (pageResponse == null) {
                    break;
                } else if (pageResponse.getResultCode() == 0) {
                    if (cancelled) {
                        return;
                    }

                    // 消费记录删除
                    List removes = pageResponse.getSummaries();
                    ShoppingSheetDao.deleteByCostKeys(context, removes);

                    // 消费记录添加
                    List models = pageResponse.getRecords();
                    boolean isIncremental = !StringFormatUtil.isBlank(lastModifyTime);
                    ShoppingSheetDao.saveAll(context, models, userId, isIncremental);
                    if (!isIncremental) {
                        ShoppingSheetDao.markAlipayUpdated(context);
                    }

                    int total = pageResponse.getTotal();
                    int size = pageResponse.getSummaries() != null ? pageResponse.getSummaries().size() : 0;
                    if (pageNo * 1500 >= total) {
                        // Saved on records or removals, or after an empty full download, as in the
                        // other shopping sheet loops.
                        if (total > 0 || size > 0) {
                            setSyncTime("AlipayShoppingSheet",
                                    pageResponse.getLastModifyTime());
                        } else if (StringFormatUtil.isBlank(lastModifyTime)) {
                            setSyncTime("AlipayShoppingSheet",
                                    pageResponse.getLastModifyTime());
                        }
                        if (listener != null) {
                            listener.onValuesChanged(18, total,
                                    size);
                        }
                        break;
                    } else {
                        if (cancelled) {
                            return;
                        }
                        pageNo++;
                    }
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Only sets the flag; a sync in progress stops at its next check, and methods that never check
     * it run to the end.
     */
    public final void cancel() {
        cancelled = true;
    }

    /**
     * Syncs manually entered alerts in one request, then their shopping sheets in pages of 100.
     */
    public final void syncHandInputBills() {
        if (cancelled) {
            return;
        }

        String localLastModifyTime = getSyncTime("HandInputBill");

        ProductPageResponse response = ManualAlertApi.getManualAlerts(userId,
                token, localLastModifyTime);
        if (response != null && response.getResultCode() == 0) {
            // Saves come before deletions here, the reverse of the bill steps.
            BillAlertDao.saveAlerts(context, response.getItems());
            // The count used for the time check and the listener comes from getPage.
            int total = response.getPage();
            long[] ids = response.getIds();
            BillAlertDao.deleteAlerts(context, ids);
            // The time advances when that count is positive or any ids were deleted.
            if (total > 0 || (ids != null && ids.length > 0)) {
                setSyncTime("HandInputBill", response.getLastModifyTime());
            }

            if (listener != null) {
                listener.onValuesChanged(11,
                        total, ids != null ? ids.length : 0);
            }
        }

        if (cancelled) {
            return;
        }

        // Unlike the other paged loops, this one has no cancel check between pages.
        int pageNo = 1;

        while (true) {
            String lastModifyTime = getSyncTime("HandInputShoppingSheet");

            ProductListResponse response0 = ManualAlertApi
                    .getManualAlertBills(userId, token,
                            lastModifyTime, pageNo);
            if (response0 == null) {
                break;
            } else if (response0.getResultCode() == 0) {
                BillAlertDao.saveShoppingSheets(context, response0.getProducts());

                int total = response0.getTotal();
                // 消费记录删除
                long[] removes = response0.getIds();
                BillAlertDao.deleteShoppingSheets(context, removes);

                // For example a total of 250 runs pages 1 (100 < 250), 2 (200 < 250) and 3 (300 >=
                // 250), which ends the loop.
                if (pageNo * 100 < total) {
                    pageNo++;
                } else {
                    // The time and event 12 happen only on the last page, so an interrupted run
                    // re-fetches from the old time.
                    if (total > 0 || (removes != null && removes.length > 0)) {
                        setSyncTime("HandInputShoppingSheet",
                                response0.getLastModifyTime());
                    }
                    if (listener != null) {
                        listener.onValuesChanged(12,
                                total, removes != null ? removes.length : 0);
                    }
                    break;
                }
            } else {
                break;
            }
        }
    }

    /**
     * Compares the import id from the server with the stored one and, when both are non-blank and
     * differ, wipes local shopping sheets and debit and other bills and resets their sync times so
     * the next syncs refetch them.
     */
    public final void clearDataOnImportChange() {
        // Returns at once for this user id without any request.
        if ("3".equals(userId)) {
            return;
        }

        BillTitle result = ShoppingSheetApi.getShoppingSheetRenew(userId, token);
        if (result != null && result.getResultCode() == 0) {
            String newImportId = result.getTitle();
            // Read before the new value is saved over it, so the comparison below sees the
            // previous id.
            String oldImportId = UserInfoDao.getImportId(context, userId);
            String.format("old import id : %s, new import id : %s", oldImportId,
                    newImportId);

            // The new id is stored on every successful response, whether or not it changed.
            UserInfoDao.saveImportId(context, userId, newImportId);

            if (listener != null) {
                int changeResult;
                // The comparison and the clearing run only when a listener is set; a blank id on
                // either side counts as no change.
                if (StringFormatUtil.isBlank(oldImportId)
                        || StringFormatUtil.isBlank(newImportId)
                        || newImportId.equals(oldImportId)) {
                    changeResult = 0;
                } else {
                    // 导入标识变化，清除本地账单与消费记录
                    changeResult = 100;
                    // Removes all shopping sheets plus debit and other bill lines and bills; the
                    // credit bill tables are left in place.
                    int deleteResult = ShoppingSheetDao.deleteAll(context);
                    int deleteResult2 = context.getContentResolver().delete(DebtBillLine.contentUri, null, null);
                    int deleteResult3 = context.getContentResolver().delete(DebtBill.contentUri, null, null);
                    int deleteResult4 = context.getContentResolver().delete(AlipayBillLine.contentUri, null, null);
                    int deleteResult5 = context.getContentResolver().delete(AlipayBill.contentUri, null, null);

                    // Clearing these seven keys makes the next sync of each data set start without
                    // a stored time, so the emptied tables are filled again.
                    clearSyncTime("CreditShoppingSheet");
                    clearSyncTime("DebtShoppingSheet");
                    clearSyncTime("AlipayShoppingSheet");
                    clearSyncTime("DebtBillLine");
                    clearSyncTime("DebtBill");
                    clearSyncTime("AlipayBillLine");
                    clearSyncTime("AlipayBill");

                    String.format("delete result %d, %d, %d, %d, %d", deleteResult, deleteResult2,
                            deleteResult3, deleteResult4, deleteResult5);
                }
                // Event 5 carries 100 when data was cleared and 0 otherwise.
                listener.onValuesChanged(5, changeResult, 0);
            }
        }
    }
}
