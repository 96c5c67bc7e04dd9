/*
 * Holds the signed-in user's loaded data as one process-wide instance reached through getInstance.
 * When a profile is set, reloadFromDb queries bank and category lists, user bank records, unpaid
 * alert items, two kinds of bill lines and an order count. It stores the results with their lookup
 * maps, stamps updateTime and starts a thread that rebuilds reminders from the new lists. hasData,
 * hasCoreData and countItems summarise which sources hold entries, and clear drops the
 * user-specific state. Only reload and reloadFromDb are synchronized; the getters and setters
 * touch fields without locking.
 */
package com.alnevio.u51.core;

import android.content.Context;
import android.util.SparseArray;

import com.alnevio.u51.data.db.dao.BankDao;
import com.alnevio.u51.data.db.dao.CategoryDao;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.db.bill2.BillLineStore;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.finance.FinanceInfo;
import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.data.model.stats.ListResult;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class AppDataHolder {

    /**
     * Package-private so CacheRefreshTask can read the user id from another thread; a null profile
     * turns both reload methods into no-ops.
     */
    UserInfo profile;

    private List itemList;

    /**
     * Rebuilt by setItemList, keyed by each AccountRecord's record id.
     */
    private Map itemMap;

    private Map extraMap;

    private List categoryList;

    /**
     * Rebuilt by setCategoryList, keyed by each RepaymentRecord's record id and sized to the list.
     */
    private SparseArray categoryMap;

    private SparseArray tagMap;

    /**
     * Created once in the constructor and kept across clear(), so registered listeners outlive a
     * data reset.
     */
    private EventDispatcher eventDispatcher;

    private boolean loaded;

    private ListResult advice;

    private List accountList;

    private List billList;

    private String keyword;

    private List consumeList;

    private List loanList;

    private Map summaryMap;

    private String userId;

    private int page;

    private String region;

    private long timestamp;

    private double amount;
    
    private double balance;
    
    private ScoreInfo gjjAmount;
    
    /**
     * 用户资产信息
     */
    private FinanceInfo finance;
    
    /**
     * Set from ShoppingSheetDao.countAlipayByUser on reload; hasData treats any value above zero
     * as data, while countItems ignores it.
     */
    private int count;

    /**
     * Starts at construction time and is reset after each reloadFromDb pass that has a profile.
     */
    private long updateTime;

    /**
     * Private so the only instance is the one DataHolderInstance creates.
     */
    private AppDataHolder() {
        updateTime = System.currentTimeMillis();
        eventDispatcher = new EventDispatcher();
    }

    /**
     * The nested class is initialised on the first call, and JVM class initialisation runs once,
     * so every caller gets the same object without explicit locking.
     */
    public static AppDataHolder getInstance() {
        return DataHolderInstance.instance;
    }

    /**
     * Same guard as reloadFromDb, which takes the same lock reentrantly; both calls do the same
     * work.
     */
    public final synchronized void reload(Context context) {
        if (profile != null) {
            reloadFromDb(context);
        }
    }

    /**
     * Every query runs into locals before any field is assigned, so an exception from a DAO leaves
     * the previous data in place instead of a mix of old and new lists.
     */
    public final synchronized void reloadFromDb(Context context) {
    	if (profile != null) {
    		final List itemList = BankDao.getAllBanks(context);
    		final List categoryList = CategoryDao.getAllCategories(context);
    		final List billList = ModelLoader.loadBillsByUser(context, profile.getUserId());
    		final List accountList = ModelLoader.loadItems(context, profile.getUserId());
    		final List consumeList = BillLineStore.getLinesByUser(context, profile.getUserId());
    		final List loanList = com.alnevio.u51.data.db.dao.alipay.BillLineStore.queryBillLinesByUser(context, profile.getUserId());
    		final int count = ShoppingSheetDao.countAlipayByUser(context, profile.getUserId());
    		// Goes through the setters so itemMap and categoryMap are rebuilt together with their
    		// lists.
    		setItemList(itemList);
    		setCategoryList(categoryList);
    		this.billList = billList;
    		this.accountList = accountList;
    		this.consumeList = consumeList;
    		this.loanList = loanList;
    		this.count = count;
    		updateTime = System.currentTimeMillis();
    		// reminders are refreshed off the calling thread
    		(new Thread(new CacheRefreshTask(this, context, billList, accountList))).start();
    	}
    }

    /**
     * Nulls the profile, the bank and category lists with their maps, the tag map and the per-user
     * data, which also stops reloads until setProfile is called again. extraMap, keyword, userId,
     * page, region, timestamp, amount, balance, count, loaded, updateTime and the dispatcher keep
     * their values.
     */
    public final void clear() {
        profile = null;
        itemList = null;
        itemMap = null;
        categoryList = null;
        categoryMap = null;
        tagMap = null;
        advice = null;
        accountList = null;
        billList = null;
        consumeList = null;
        loanList = null;
        summaryMap = null;
        gjjAmount = null;
        finance = null;
    }

    /**
     * True when any of six sources has entries: a non-empty bill, account, consume or loan list, a
     * count above zero, or a gjj score with level above zero. Null lists count as empty. Example:
     * with every list null and count 2, the result is true.
     */
    public final boolean hasData() {
        boolean bills = false;
        if (billList != null) {
            bills = billList.size() > 0;
        }
        boolean accounts = false;
        if (accountList != null) {
            accounts = accountList.size() > 0;
        }
        boolean consumes = false;
        if (consumeList != null) {
            consumes = consumeList.size() > 0;
        }
        boolean loans = false;
        if (loanList != null) {
            loans = loanList.size() > 0;
        }
        boolean orders = false;
        if (count > 0) {
            orders = true;
        }
        boolean gjjs = false;
        if (gjjAmount != null && gjjAmount.getLevel() > 0) {
            gjjs = true;
        }
        return bills || accounts || consumes || loans || orders || gjjs;
    }

    /**
     * Same test as hasData without the account list and the count, so a user with only accounts
     * and orders gets false here but true from hasData.
     */
    public final boolean hasCoreData() {
        boolean bills = false;
        if (billList != null) {
            bills = billList.size() > 0;
        }
        boolean consumes = false;
        if (consumeList != null) {
            consumes = consumeList.size() > 0;
        }
        boolean loans = false;
        if (loanList != null) {
            loans = loanList.size() > 0;
        }
        boolean gjjs = false;
        if (gjjAmount != null && gjjAmount.getLevel() > 0) {
            gjjs = true;
        }
        return bills || consumes || loans || gjjs;
    }

    /**
     * Sums the four list sizes, counting null as zero; count and gjjAmount are left out. Example:
     * 2 bills, null accounts, 3 consume lines and 1 loan line give 6.
     */
    public final int countItems() {
        int billSize = 0;
        if (billList != null) billSize = billList.size();
        int accountSize = 0;
        if (accountList != null) accountSize = accountList.size();
        int consumeSize = 0;
        if (consumeList != null) {
            consumeSize = consumeList.size();
        }
        int loanSize = 0;
        if (loanList != null) {
            loanSize = loanList.size();
        }
        return billSize + accountSize + consumeSize + loanSize;
    }

    /**
     * A null list and an empty list both count as empty.
     */
    public final boolean isItemListEmpty() {
        return itemList == null || itemList.isEmpty();
    }

    public final boolean hasProfile() {
        return profile != null;
    }

    public final UserInfo getProfile() {
        return profile;
    }

    public final List getItemList() {
        return itemList;
    }

    public final Map getItemMap() {
        return itemMap;
    }

    public final Map getExtraMap() {
        return extraMap;
    }

    public final List getCategoryList() {
        return categoryList;
    }

    public final SparseArray getCategoryMap() {
        return categoryMap;
    }

    public final SparseArray getTagMap() {
        return tagMap;
    }

    public final EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public final boolean isLoaded() {
        return loaded;
    }

    public final ListResult getAdvice() {
        return advice;
    }

    public final List getAccountList() {
        return accountList;
    }

    public final List getBillList() {
        return billList;
    }

    public final String getKeyword() {
        return keyword;
    }

    public final List getConsumeList() {
        return consumeList;
    }

    public final List getLoanList() {
        return loanList;
    }

    public final long getUpdateTime() {
        return updateTime;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final Map getSummaryMap() {
        return summaryMap;
    }

    public final String getUserId() {
        return userId;
    }

    public final int getPage() {
        return page;
    }

    public final String getRegion() {
        return region;
    }

    public final double getAmount() {
        return amount;
    }

    public final double getBalance() {
        return balance;
    }
    
    /**
     * 公积金信息
     */
    public final ScoreInfo getGjjAmount() {
        return gjjAmount;
    }

    /**
     * 用户总资产信息
     */
	public final FinanceInfo getFinance() {
		return finance;
	}

    /**
     * Every element must be an AccountRecord, or the cast throws partway through after itemList
     * and itemMap have already been replaced. A repeated id keeps the last element. Passing null
     * clears the list but leaves the previous itemMap.
     */
    public final void setItemList(List itemList) {
        this.itemList = itemList;
        if (itemList != null) {
            this.itemMap = new HashMap();
            for (Object item : itemList) {
                AccountRecord accountItem = (AccountRecord) item;
                this.itemMap.put(accountItem.getRecordId(), item);
            }
        }
    }

    public final void setExtraMap(Map extraMap) {
        this.extraMap = extraMap;
    }

    /**
     * Elements must be RepaymentRecord with an int-compatible record id for the SparseArray key. A
     * repeated id keeps the last element, and passing null leaves the previous categoryMap.
     */
    public final void setCategoryList(List categoryList) {
        this.categoryList = categoryList;
        if (categoryList != null) {
            this.categoryMap = new SparseArray(categoryList.size());
            for (Object category : categoryList) {
                RepaymentRecord cat = (RepaymentRecord) category;
                this.categoryMap.put(cat.getRecordId(), category);
            }
        }
    }

    public final void setTagMap(SparseArray tagMap) {
        this.tagMap = tagMap;
    }

    public final void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public final void setAdvice(ListResult advice) {
        this.advice = advice;
    }

    public final void setAccountList(List accountList) {
        this.accountList = accountList;
    }

    public final void setBillList(List billList) {
        this.billList = billList;
    }

    public final void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public final void setConsumeList(List consumeList) {
        this.consumeList = consumeList;
    }

    public final void setLoanList(List loanList) {
        this.loanList = loanList;
    }

    public final void setSummaryMap(Map summaryMap) {
        this.summaryMap = summaryMap;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setPage(int page) {
        this.page = page;
    }

    public final void setRegion(String region) {
        this.region = region;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setProfile(UserInfo profile) {
        this.profile = profile;
    }

    public final void setAmount(double amount) {
        this.amount = amount;
    }

    public final void setBalance(double balance) {
        this.balance = balance;
    }
    
    /**
     * hasData and hasCoreData count this only when its level is above zero.
     */
    public final void setGjjAmount(ScoreInfo amount) {
    	this.gjjAmount = amount;
    }

    /**
     * 用户总资产信息
     */
	public final void setFinance(FinanceInfo finance) {
		this.finance = finance;
	}

    public final void setCount(int count) {
        this.count = count;
    }

    /**
     * Holder that creates the singleton lazily and only once.
     */
    static class DataHolderInstance {

        static AppDataHolder instance = new AppDataHolder();

    }
}
