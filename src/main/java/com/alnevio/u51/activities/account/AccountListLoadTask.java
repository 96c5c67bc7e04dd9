/*
 * Loads the account list's data in the background: it pairs each credit, debit and Alipay bill
 * with its correction count and fills in card notes as subtitles. It then hands the counts to
 * AccountListFragment and swaps the loading view for the list or the empty view. doInBackground
 * reads the three bill lists from the AppDataHolder singleton and the correction records from
 * ShoppingSheetDao. It writes labels and notes straight into the held bill objects, but the counts
 * stay in this task's three maps until onPostExecute copies them onto the host. onPreExecute and
 * onPostExecute both need the host's rootView to be set already.
 */
package com.alnevio.u51.activities.account;

import android.content.Context;
import android.view.View;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BackgroundTask;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.bill2.BillRevision;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 账单数据加载任务
 * @see AccountListFragment
 */
final class AccountListLoadTask extends BackgroundTask {

    final AccountListFragment mHost;
    /**
     * Keyed by each credit bill's start time, with its correction count as the value; stays null
     * when there are no credit bills or no correction records.
     */
    private HashMap mBillCounts; //信用卡账单
    /**
     * Keyed by each debit bill's line id, with its correction count; null under the same
     * conditions as mBillCounts.
     */
    private HashMap mCashCounts; //借记账户账单
    /**
     * Keyed by each Alipay bill's line id, with its correction count; null under the same
     * conditions as mBillCounts.
     */
    private HashMap mShoppingCounts; //支付宝账单
    private Context mContext = null;

    public AccountListLoadTask(AccountListFragment fragment, Context context) {
        mHost = fragment;
        mContext = context;
    }

    // 后台加载修正次数与副标题
    @Override
    protected final Object doInBackground(Object[] args) {
        AppDataHolder dholder = AppDataHolder.getInstance();
        List bills = dholder.getBillList();
        List cashconsumes = dholder.getConsumeList();
        List shoppingconsume = dholder.getLoanList();
        List<BillRevision> revisions = null;
        // a.加载账单修正次数
        if (mContext != null) {
            // Without a context no records are read, so revisions stays null and none of the three
            // count maps is built.
            revisions = ShoppingSheetDao.listLineOutCounts(mContext);
        }
        // 1.信用卡账单
        if (bills != null && !bills.isEmpty()) {
            if (revisions != null && !revisions.isEmpty()) {
                // Every credit bill gets an entry, with 0 when no CREDIT-type record has a bill id
                // equal to the bill's start time.
                for (LoanRecord loaninfo : (List<LoanRecord>) bills) {
                    if (mBillCounts == null) {
                        mBillCounts = new HashMap();
                    }
                    boolean isCount = false;
                    int count = 0;
                    for (int i = 0; i < revisions.size(); i++) {
                        BillRevision billcount = revisions.get(i);
                        if (billcount.getBillId() == loaninfo.getStartTime()
                                && billcount.getAccountType() == AccountType.CREDIT.getId()) {
                            // 当前账单的修正次数
                            isCount = true;
                            count = billcount.getCount();
                            // Removing the matched record stops it from matching again and
                            // shortens the scan for later bills; the debit and Alipay loops see
                            // the list as left here. Example: with CREDIT records for ids 5 and 9
                            // and a DEBIT record for 5, bill 5 takes the first one and two records
                            // remain.
                            revisions.remove(i);
                            break;
                        }
                    }
                    if (isCount) {
                        mBillCounts.put(loaninfo.getStartTime(), count);
                    } else {
                        mBillCounts.put(loaninfo.getStartTime(), 0);
                    }
                }
            }
        }
        // 2.借记账户账单
        if (cashconsumes != null && !cashconsumes.isEmpty()) {
            // This checks the list as the credit loop left it, so if every record was consumed
            // there, no debit map is built and mCashCounts stays null.
            if (revisions != null && !revisions.isEmpty()) {
                for (DebitBillLineInfo cashinfo : (List<DebitBillLineInfo>) cashconsumes) {
                    if (mCashCounts == null) {
                        mCashCounts = new HashMap();
                    }
                    boolean isCount = false;
                    int count = 0;
                    for (int i = 0; i < revisions.size(); i++) {
                        BillRevision billcount = revisions.get(i);
                        // The type check keeps a debit bill from taking a CREDIT or ALIPAY record
                        // that happens to share its id.
                        if (billcount.getBillId() == cashinfo.getLineId()
                                && billcount.getAccountType() == AccountType.DEBIT.getId()) {
                            // 当前账单的修正次数
                            isCount = true;
                            count = billcount.getCount();
                            revisions.remove(i);
                            break;
                        }
                    }
                    if (isCount) {
                        mCashCounts.put(cashinfo.getLineId(), count);
                    } else {
                        mCashCounts.put(cashinfo.getLineId(), 0);
                    }
                }
            }
        }
        // 3.支付宝账单
        if (shoppingconsume != null && !shoppingconsume.isEmpty()) {
            // Sees whatever the credit and debit loops left; if nothing remains, mShoppingCounts
            // stays null.
            if (revisions != null && !revisions.isEmpty()) {
                for (AlipayBillLineInfo ubinfo : (List<AlipayBillLineInfo>) shoppingconsume) {
                    if (mShoppingCounts == null) {
                        mShoppingCounts = new HashMap();
                    }
                    boolean isCount = false;
                    int count = 0;
                    for (int i = 0; i < revisions.size(); i++) {
                        BillRevision billcount = revisions.get(i);
                        if (billcount.getBillId() == ubinfo.getLineId()
                                && billcount.getAccountType() == AccountType.ALIPAY.getId()) {
                            // 当前账单的修正次数
                            isCount = true;
                            count = billcount.getCount();
                            revisions.remove(i);
                            break;
                        }
                    }
                    if (isCount) {
                        mShoppingCounts.put(ubinfo.getLineId(), count);
                    } else {
                        mShoppingCounts.put(ubinfo.getLineId(), 0);
                    }
                }
            }
        }
        // b.加载副标题(卡标签)
        // 1.加载信用卡账单副标题
        if (bills != null && !bills.isEmpty()) {
            // Saved card summaries are matched against each credit bill by comparing ubId with the
            // bill's start time as a string.
            List<CreditCard> infos = CardDao.getSavedCardSummaries(mContext);
            StringBuffer sb = new StringBuffer();
            for (LoanRecord record : (List<LoanRecord>) bills) {
                // The buffer is shared across bills, so it is cleared first; a bill with no
                // matching card then gets an empty label, not the previous bill's text.
                sb.delete(0, sb.length());
                if (infos == null) {
                    record.setLabel(sb.toString());
                    continue;
                }
                Iterator<CreditCard> itr = infos.iterator();
                while (itr.hasNext()) {
                    CreditCard info = itr.next();
                    // Example: start time 1001 matches ubId "1001"; two such cards with notes "A"
                    // and "B" give the label " A B", and a blank note adds nothing.
                    if (("" + record.getStartTime()).equals(info.getUbId())) {
                        if (!StringFormatUtil.isBlank(info.getNote())) {
                            sb.append(" ").append(info.getNote());
                        }
                        // A matched card is dropped from infos, so it labels one bill at most and
                        // later bills scan fewer entries.
                        itr.remove();
                    }
                }
                record.setLabel(sb.toString());
            }
        }
        // 2.加载借记账户副标题
        if (cashconsumes != null && !cashconsumes.isEmpty()) {
            // Debit bills use the unsaved summaries, matched by line id the same way, and the
            // result goes into setNote rather than a label.
            List<CreditCard> infos = CardDao.getUnsavedCardSummaries(mContext);
            StringBuffer sb = new StringBuffer();
            for (DebitBillLineInfo subinfo : (List<DebitBillLineInfo>) cashconsumes) {
                sb.delete(0, sb.length());
                if (infos == null) {
                    subinfo.setNote(sb.toString());
                    continue;
                }
                Iterator<CreditCard> itr = infos.iterator();
                while (itr.hasNext()) {
                    CreditCard info = itr.next();
                    if (("" + subinfo.getLineId()).equals(info.getUbId())) {
                        if (!StringFormatUtil.isBlank(info.getNote())) {
                            sb.append(" ").append(info.getNote());
                        }
                        itr.remove();
                    }
                }
                subinfo.setNote(sb.toString());
            }
        }
        // The result is unused; everything is passed on through the count fields and the changed
        // bill objects.
        return null;
    }

    // 执行前显示加载视图
    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        View loadingview = mHost.rootView.findViewById(R.id.LinearLayout_Loading);
        loadingview.setVisibility(View.VISIBLE);
    }

    // 加载完成后刷新界面
    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        // 处理数据加载
        mHost.billCounts = mBillCounts;
        mHost.cashCounts = mCashCounts;
        mHost.shoppingCounts = mShoppingCounts;
        View loadingview = mHost.rootView.findViewById(R.id.LinearLayout_Loading);
        loadingview.setVisibility(View.GONE);
        // A detached fragment stops here, after the loading view has already been hidden.
        if (mHost.getActivity() == null) return;
        // hasData decides between the list with pull-to-refresh and the empty view.
        if (AppDataHolder.getInstance().hasData()) {
            // 显示数据
            mHost.showAccountList();
            mHost.pullRefreshView.setVisibility(View.VISIBLE);
            if (mHost.emptyDataView != null) {
                // 隐藏空数据视图
                mHost.emptyDataView.setGuideVisibility(View.GONE);
            }
        } else {
            // 空数据隐藏
            mHost.pullRefreshView.setVisibility(View.GONE);
            mHost.showEmptyView();
        }
    }

}
