/*
 * Runs the full account sync in the background and loads its results into AppDataHolder.
 * doInBackground first calls each DataSyncTask sync step in a fixed order. The engine, registered
 * with setListener, reports stages to onValuesChanged, which raises SyncManager's progress ceiling
 * and sets the has* flags for the kinds of data that changed. Afterwards each changed kind, or
 * every kind when showDialog is set, is reloaded from local storage. Reminders are then
 * rescheduled, bill records are matched to credit summaries, and score info, shopping tags and
 * finance data are fetched. Each later stage is guarded by isCancelled().
 */
package com.alnevio.u51.activities.main;

import android.content.Context;
import android.util.SparseArray;

import com.alnevio.u51.alarm.AlarmScheduler;
import com.alnevio.u51.api.GjjApi;
import com.alnevio.u51.api.ShoppingTagApi;
import com.alnevio.u51.api.lifecondition.LifeConditionApi;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.core.DataSyncTask;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.core.ModelLoader;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.core.ValuesListener;
import com.alnevio.u51.data.db.dao.BankDao;
import com.alnevio.u51.data.db.dao.CategoryDao;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.db.bill2.BillLineStore;
import com.alnevio.u51.data.db.card2.BillSummaryDao;
import com.alnevio.u51.data.model.credit.CreditRepayInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.data.model.gjj.ScoreInfoResponse;
import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.data.model.item.EntryList;
import com.alnevio.u51.data.prefs.CommonPrefs;
import com.alnevio.u51.data.prefs.PrefsHelper;

import java.util.List;

final class SyncTask extends BackgroundTask implements ValuesListener {
    final SyncManager syncManager;
    private Context context;
    private DataSyncTask syncEngine;
    private String userId;
    private String token;
    /**
     * These flags start false for each new task, are set from onValuesChanged while the sync steps
     * run, and decide afterwards which lists doInBackground reloads.
     */
    private boolean hasAccounts;
    private boolean hasBills;
    private boolean hasTransactions;
    private boolean hasCards;
    private boolean hasReminders;
    private AppDataHolder userData;
    /**
     * The app event dispatcher; it receives event 38 with a percentage, which AnalyzeEventListener
     * shows as sync text.
     */
    private EventDispatcher progressCallback;

    public SyncTask(SyncManager syncManager, Context context, String userId, String token) {
        this.syncManager = syncManager;
        // Only the application context is stored, while the DataSyncTask engine is given the
        // context exactly as passed.
        this.context = context.getApplicationContext();
        this.userId = userId;
        this.token = token;
        this.syncEngine = new DataSyncTask(context, userId, token);
        // Registering as the listener is what routes the engine's stage reports into
        // onValuesChanged.
        this.syncEngine.setListener(this);
        this.userData = AppDataHolder.getInstance();
        this.progressCallback = this.userData.getEventDispatcher();
    }

    @Override
    public final void onValuesChanged(int type, int value1, int value2) {
        // Without the dialog, each report is forwarded as event 38 with type * 5 as the
        // percentage, for example 60 for type 12. This happens before the cancellation check.
        if (!syncManager.showDialog) {
            progressCallback.postEvent(38, null, type * 5);
        }

        if (!isCancelled()) {
            // Stage types set progress to the previous ceiling and publish the next one. For
            // example, type 2 sets progress 10 and publishes 15, which onProgressUpdate stores as
            // maxProgress, so ProgressHandler animates from 10 toward 15. Type 1 only publishes
            // 10.
            if (type == 1) {
                publishProgress(new Integer[]{10});
                // A positive value1 or value2 marks the kind as changed. When both are zero the
                // flag keeps its earlier value, and showDialog can still force the reload.
                if (value1 > 0 || value2 > 0) {
                    hasAccounts = true;
                }
            } else if (type == 2) {
                syncManager.progress = 10;
                publishProgress(new Integer[]{15});
                if (value1 > 0) {
                    hasBills = true;
                }
            } else if (type == 3) {
                syncManager.progress = 15;
                publishProgress(new Integer[]{25});
            } else if (type == 9) {
                syncManager.progress = 25;
                publishProgress(new Integer[]{30});
                // 保存支付宝数量
                int count = ShoppingSheetDao.countAlipayByUser(context, userId);
                userData.setCount(count);
            } else if (type == 12) {
                syncManager.progress = 30;
                publishProgress(new Integer[]{65});
                if (value1 > 0 || value2 > 0) {
                    hasTransactions = true;
                }
            } else if (type == 15) {
                syncManager.progress = 65;
                publishProgress(new Integer[]{85});
            } else if (type == 18) {
                syncManager.progress = 85;
                publishProgress(new Integer[]{98});
            } else if (type == 6) {
                if (value1 > 0 || value2 > 0) {
                    hasCards = true;
                }
            } else if (type == 8) {
                if (value1 > 0 || value2 > 0) {
                    hasCards = true;
                }
            } else if (type == 11) {
                if (value1 > 0 || value2 > 0) {
                    hasTransactions = true;
                }
            } else if (type == 13) {
                // Types 13 and 16 refresh the consume and loan lists right away instead of setting
                // a flag. doInBackground reloads them again only when hasReminders or showDialog
                // is set.
                if (value1 > 0 || value2 > 0) {
                    List billLines = BillLineStore
                            .getLinesByUser(context, userId);
                    userData.setConsumeList(billLines);
                }
            } else if (type == 16) {
                if (value1 > 0 || value2 > 0) {
                    List loanRecords = com.alnevio.u51.data.db.dao.alipay.BillLineStore
                            .queryBillLinesByUser(context, userId);
                    userData.setLoanList(loanRecords);
                }
            } else if (type == 5) {
                if (value1 > 0) {
                    hasReminders = true;
                }
            } else if (type == 19) {
                syncManager.progress = 90;
                publishProgress(new Integer[]{99});
            }
        }
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // The sync steps run unconditionally and in this order, because none of them checks
        // isCancelled. That is why onCancelled also cancels the engine itself.
        DataSyncTask dataSyncTask = syncEngine;
        // 同步银行数据
        dataSyncTask.syncBanks();
        // 同步分类数据
        dataSyncTask.syncCategories();
        // 同步卡服务数据
        dataSyncTask.syncBankServices(1);
        // 同步卡数据
        dataSyncTask.syncUserCards();
        dataSyncTask.clearDataOnImportChange();
        // 同步credit数据
        dataSyncTask.syncCreditBills();
        // 同步手写账单数据
        dataSyncTask.syncHandInputBills();
        // 同步债务数据
        dataSyncTask.syncDebtBills();
        // 同步支付宝数据
        dataSyncTask.syncAlipayBills();
        // 同步用户建议数据
        dataSyncTask.syncFpTips();
        if (!isCancelled()) {
            // showDialog forces every reload, so a sync started with the dialog refreshes the
            // holder even when the engine reported no changes.
            if (hasAccounts || syncManager.showDialog) {
                // 更新银行信息到应用内存
                List banks = BankDao.getAllBanks(context);
                userData.setItemList(banks);
            }
            if (!isCancelled()) {
                if (hasBills || syncManager.showDialog) {
                    List categories = CategoryDao
                            .getAllCategories(context);
                    userData.setCategoryList(categories);
                }
                if (!isCancelled()) {
                    // Events 38 with 96 to 100 mark the post-sync stages and are posted whether or
                    // not showDialog is set.
                    progressCallback.postEvent(38, null, 96);
                    // isNeedRemind becomes true when the bill list or the account list is
                    // reloaded. Reminders are then rebuilt from the holder's current lists, so
                    // either reload covers both lists.
                    boolean isNeedRemind = false;
                    if (hasCards || syncManager.showDialog) {
                        List<LoanRecord> loanRecords = ModelLoader
                                .loadBillsByUser(context, userId);
                        userData.setBillList(loanRecords);
                        isNeedRemind = true;
                    }
                    if (!isCancelled()) {
                        if (hasTransactions || syncManager.showDialog) {
                            List accounts = ModelLoader.loadItems(
                                    context, userId);
                            userData.setAccountList(accounts);
                            isNeedRemind = true;
                        }
                        if (!isCancelled()) {
                            if (isNeedRemind) {
                                // 设置提醒
                                AlarmScheduler.refreshReminders(context, userId,
                                        userData.getBillList(),
                                        userData.getAccountList());
                            }
                            progressCallback.postEvent(38, null, 97);
                            if (!isCancelled()) {
                                // hasReminders, set by type 5, reloads both the consume lines and
                                // the loan lines from their stores using the manager's context.
                                if (hasReminders || syncManager.showDialog) {
                                    List billLineList = BillLineStore
                                            .getLinesByUser(syncManager.context, userId); // 消费
                                    List loanRecordList = com.alnevio.u51.data.db.dao.alipay.BillLineStore
                                            .queryBillLinesByUser(syncManager.context,
                                                    userId); // 贷款
                                    userData.setConsumeList(billLineList);
                                    userData.setLoanList(loanRecordList);
                                }
                                progressCallback.postEvent(38, null, 98);
                                if (!isCancelled()) {
                                    // Each bill record in the holder is linked to the first credit
                                    // summary whose id equals the record's start time. The matched
                                    // summary is removed, so it cannot attach to a second record.
                                    List<CreditRepayInfo> creditList = BillSummaryDao
                                            .listBillSummaries(syncManager.context);
                                    List<LoanRecord> loanRecordList = AppDataHolder
                                            .getInstance().getBillList();
                                    if (loanRecordList != null
                                            && !loanRecordList.isEmpty()
                                            && creditList != null
                                            && !creditList.isEmpty()) {
                                        for (LoanRecord loanRecord : loanRecordList) {
                                            for (CreditRepayInfo creditRepayInfo : creditList) {
                                                if (loanRecord.getStartTime() == creditRepayInfo
                                                        .getId()) {
                                                    loanRecord.setMeta(creditRepayInfo);
                                                    // The break right after the remove stops iterating
                                                    // the modified list, which would otherwise throw
                                                    // ConcurrentModificationException.
                                                    creditList
                                                            .remove(creditRepayInfo);
                                                    break;
                                                }
                                            }

                                        }

                                    }
                                    progressCallback.postEvent(38, null, 99);
                                    if (!isCancelled()) {
                                        UserDataCache userDataCache = new UserDataCache(
                                                syncManager.context);
                                        if (!isCancelled()) {
                                            // The score request is a network call on this
                                            // background thread; a null response or nonzero code
                                            // leaves the stored score unchanged.
                                            ScoreInfoResponse scoreInfoResponse = GjjApi
                                                    .getGjjAmount(userId, token);
                                            if (scoreInfoResponse != null
                                                    && scoreInfoResponse
                                                            .getCode() == 0) {
                                                ScoreInfo scoreInfo = userData
                                                        .getGjjAmount();
                                                ScoreInfo newScoreInfo = scoreInfoResponse
                                                        .getScoreInfo();
                                                // The fetched score replaces the stored one when
                                                // none is stored, or when the new timestamp is
                                                // strictly later. For example, a stored 1000 with a
                                                // new 2000 is replaced, but a new 1000 keeps the old
                                                // score. The chosen value is written to the holder
                                                // and to the cache.
                                                if (scoreInfo == null
                                                        || (scoreInfo != null
                                                                && newScoreInfo != null && newScoreInfo
                                                                .getTimestamp() > scoreInfo
                                                                .getTimestamp())) {
                                                    userData.setGjjAmount(newScoreInfo);
                                                    userDataCache.setGjjAmount(newScoreInfo);
                                                }

                                            }
                                            if (!isCancelled()) {
                                                EntryList entryList = ShoppingTagApi
                                                        .getShoppingTags(userId,
                                                                token, "");
                                                // Cancellation is checked again after the tag
                                                // request returns, so a cancel during the call
                                                // discards its result.
                                                if (!isCancelled()) {
                                                    SparseArray<Entry> shoppingTagMap = new SparseArray<Entry>();
                                                    // On a null response or nonzero code, the cached
                                                    // tags and the holder's tag map stay as they were.
                                                    if (entryList != null
                                                            && entryList
                                                                    .getCode() == 0) {
                                                        List<Entry> tagList = entryList
                                                                .getEntries();
                                                        userDataCache
                                                                .setTags(tagList);
                                                        // Tags are keyed by their status value; tags sharing
                                                        // a status overwrite each other, and the last one in
                                                        // the list wins.
                                                        for (Entry tag : tagList) {
                                                            shoppingTagMap.put(
                                                                    tag.getStatus(),
                                                                    tag);
                                                        }
                                                        userData.setTagMap(shoppingTagMap);
                                                    }
                                                    // Event 38 with 100 is posted before the finance
                                                    // step, so listeners see 100% while finance data is
                                                    // still being read.
                                                    progressCallback
                                                            .postEvent(38, null,
                                                                    100);

                                                    UserDataCache userDataCache2 = new UserDataCache(
                                                            context);
                                                    AppDataHolder userData2 = AppDataHolder
                                                            .getInstance();
                                                    // The cached finance value is the default. A server
                                                    // fetch replaces it only while
                                                    // first_download_finance is false, and the flag
                                                    // turns true only after a non-null fetch, so a
                                                    // failed fetch is tried again on the next sync.
                                                    FinanceInfo finance = userDataCache2
                                                            .getFullFinance();
                                                    boolean isFirstDownloadFinance = PrefsHelper
                                                            .getBoolean2(
                                                                    context,
                                                                    "common",
                                                                    "first_download_finance",
                                                                    false);
                                                    if (!isFirstDownloadFinance) {
                                                        finance = LifeConditionApi
                                                                .fetchInputs(
                                                                        userId,
                                                                        token);
                                                        if (finance != null) {
                                                            CommonPrefs
                                                                    .setFirstDownloadFinance(
                                                                            context,
                                                                            true);
                                                        }
                                                    }
                                                    // Whichever finance value was chosen is stored both
                                                    // in the holder and back in the cache.
                                                    userData2.setFinance(finance);
                                                    userDataCache2
                                                            .setFullFinance(finance);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    @Override
    protected final void onProgressUpdate(Object[] values) {
        Integer[] progress = (Integer[]) values;
        super.onProgressUpdate(progress);
        // Only the newest published ceiling is kept; ProgressHandler reads maxProgress on its next
        // 500 ms tick.
        syncManager.maxProgress = progress[0];
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // The engine is cancelled as well, because doInBackground's sync steps do not check this
        // task's cancellation themselves.
        syncEngine.cancel();
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
        // Progress is forced to 100 and pending message 1 is removed, so the logo ends full even
        // when the last ceiling was 99, and the animation loop stops.
        syncManager.progress = 100;
        if (syncManager.progressHandler != null) {
            syncManager.progressHandler.removeMessages(1);
        }

        if (syncManager.progressView != null) {
            syncManager.progressView.setProgress(syncManager.progress);
        }

        // The end of the task is reported to the SyncManager callback through its onCancelled
        // method.
        if (syncManager.callback != null) {
            boolean isCancelled = syncManager.showDialog;
            syncManager.callback.onCancelled();
        }
    }
}
