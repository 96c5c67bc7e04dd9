package com.alnevio.u51.activities.account.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.account.sort.NameComparator;
import com.alnevio.u51.activities.account.sort.RankItemComparator;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.CategoryIconMapper;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.bill2.BillSummary;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TriangleView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Expandable list of a user's bill entries grouped by month. Each group is one BillSummary; its
 * children are the top-level entries, plus the sub-entries of any parent row that is currently
 * expanded.
 */
public final class AccountDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Cached child count per group position. It is cleared in notifyDataSetChanged and
     * notifyDataSetInvalidated, so any change to the items or to expandedStates has to be followed
     * by one of those calls, or the old counts are served.
     */
    SparseArray childCountCache = new SparseArray();
    /**
     * Maps an entry id to whether that parent row shows its sub-entries; a missing key means
     * collapsed. Lookups pass getId(), an int that autoboxes to Integer, so writers must also use
     * Integer keys; a Long key would never match.
     */
    Map             expandedStates = new HashMap();
    private Context context;
    private SparseArray groupsByKey;
    private List groups;
    private int barMaxWidth;
    /**
     * Largest monthly income or expense seen so far, used to scale the group bars. It is never
     * reset, so across rebuilds it only grows.
     */
    private double    maxAmount   = 0d;
    private boolean   showCardInfo = false;
    private boolean   showUnsettled = false;
    /**
     * These three maps are read by fillAccountNames with Long.valueOf(accountId) keys. An entry
     * only matches if the key put here is a Long equal to the entry's account id.
     */
    private Map creditCardsById = new HashMap();
    private Map debitCardsById = new HashMap();
    private Map alipayAccountsById = new HashMap();
    private int indentWidth;
    private int fullIndent;
    private android.view.View.OnClickListener clipClickListener;

    /**
     * Fills the account lookup maps from AppDataHolder once. Entries added there later are not
     * seen by this adapter. The maps must be filled before any setItems call, because
     * rebuildGroups reads them through fillAccountNames.
     */
    public AccountDetailAdapter(Context context, boolean showCardInfo, boolean showUnsettled) {
        super();
        clipClickListener = new ChildCheckClickListener(this);
        this.context = context;
        this.showCardInfo = showCardInfo;
        this.showUnsettled = showUnsettled;
        groups = new ArrayList();
        groupsByKey = new SparseArray();
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so these are 10dp and 44dp converted to pixels:
        // the two left insets used for the child row divider.
        indentWidth = (int)TypedValue.applyDimension(1, 10F, context.getResources().getDisplayMetrics());
        fullIndent = (int)TypedValue.applyDimension(1, 44F, context.getResources().getDisplayMetrics());
        AppDataHolder ref = AppDataHolder.getInstance();
        List billList = ref.getBillList();
        List consumeList = ref.getConsumeList();
        List loanList = ref.getLoanList();
        if (billList != null) {
            LoanRecord record;
            for(Iterator iterator = billList.iterator(); iterator.hasNext(); creditCardsById.put(record.getStartTime(), record))
                record = (LoanRecord)iterator.next();
        }

        if (consumeList != null) {
            DebitBillLineInfo debitbilllineinfo;
            for(Iterator iterator1 = consumeList.iterator(); iterator1.hasNext(); debitCardsById.put(debitbilllineinfo.getLineId(), debitbilllineinfo))
                debitbilllineinfo = (DebitBillLineInfo)iterator1.next();
        }

        if (loanList != null) {
            AlipayBillLineInfo alipaybilllineinfo;
            for(Iterator iterator2 = loanList.iterator(); iterator2.hasNext(); alipayAccountsById.put(alipaybilllineinfo.getLineId(), alipaybilllineinfo))
                alipaybilllineinfo = (AlipayBillLineInfo)iterator2.next();
        }

        // With a null list rebuildGroups does nothing, so a new adapter has no groups until
        // setItems is called.
        rebuildGroups(null);
    }

    /**
     * Stores the holder as the view's tag. getGroupView relies on that tag when a row view is
     * recycled.
     */
    private static GroupHolder createGroupHolder(View view) {
        GroupHolder groupholder = new GroupHolder();
        groupholder.yearView = (TextView) view.findViewById(R.id.TextView_Detail_Year);
        groupholder.monthView = (TextView) view.findViewById(R.id.TextView_Detail_Month);
        groupholder.dayView = (TextView) view.findViewById(R.id.TextView_Detail_Day);
        groupholder.incomeIcon = (ImageView) view.findViewById(R.id.ImageView_Detail_Income);
        groupholder.incomeView = (TextView) view.findViewById(R.id.TextView_Detail_Income);
        groupholder.expendIcon = (ImageView) view.findViewById(R.id.ImageView_Detail_Expend);
        groupholder.expendView = (TextView) view.findViewById(R.id.TextView_Detail_Expend);
        groupholder.indicator = (ImageView) view.findViewById(R.id.ImageView_Detail_Indicator);
        groupholder.divider = (ImageView) view.findViewById(R.id.ImageView_Divider);
        view.setTag(groupholder);
        return groupholder;
    }

    /**
     * Drops every group and the count cache without notifying. The caller has to call
     * notifyDataSetChanged for the list to redraw. Expansion state and maxAmount are kept.
     */
    public final void clearAll() {
        if(groups != null) {
            groups.clear();
        }
        if(groupsByKey != null) {
            groupsByKey.clear();
        }
        if(childCountCache != null) {
            childCountCache.clear();
        }
    }

    /**
     * Rebuilds the groups from every top-level entry whose getId() differs from the argument.
     * Sub-entries travel inside their parents' child lists. groupsByKey is cleared first because
     * rebuildGroups adds into existing month groups instead of replacing them.
     */
    public final void removeByAccountId(long accountId) {
        List l = new ArrayList();
        AppDataHolder.getInstance().getCategoryMap();

        if (groups != null) {
            for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
                BillSummary billSummary = (BillSummary) iterator.next();
                List billItems = billSummary.getItems();
                if (billItems != null) {
                    for (Iterator iterator1 = billItems.iterator(); iterator1.hasNext(); ) {
                        ShoppingSheetInfo shoppingSheetInfo = (ShoppingSheetInfo) iterator1.next();
                        if (shoppingSheetInfo.getId() != accountId) {
                            l.add(shoppingSheetInfo);
                        }
                    }
                }
            }
        }

        groupsByKey.clear();
        childCountCache.clear();

        setItems(l);
    }

    /**
     * Copies the editable fields of billItem onto the shown entry with the same id. Cash entries
     * are grouped by pay date, and an edit can move one to another month, so that path re-sorts
     * the whole list. Other entries are patched in place within the month of their group time. The
     * same field list is copied in three places below, and a newly editable field has to be added
     * to each of them.
     */
    public final void updateItem(ShoppingSheetInfo billItem) {
        if(billItem != null && billItem.getOutType() == AccountType.CASH.getId()) {
            if(billItem == null) {
                return;
            }
            // Collects every top-level entry, edited or not, so the list can be rebuilt from
            // scratch. Only top-level ids are compared here; sub-entries are not searched on this
            // path.
            List l = new ArrayList();
            AppDataHolder.getInstance().getCategoryMap();
            if (groups != null) {
                for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
                    BillSummary billSummary = (BillSummary) iterator.next();
                    List billItems = billSummary.getItems();
                    if (billItems != null)
                        for (Iterator iterator1 = billItems.iterator(); iterator1.hasNext(); ) {
                            ShoppingSheetInfo shoppingSheetInfo = (ShoppingSheetInfo) iterator1.next();
                            if (billItem.getId() == shoppingSheetInfo.getId()) {
                                shoppingSheetInfo.setNote(billItem.getNote());
                                shoppingSheetInfo.setTag(billItem.getTag());
                                shoppingSheetInfo.setCategoryId(billItem.getCategoryId());
                                shoppingSheetInfo.setRepayment(billItem.getCategoryInfo());
                                shoppingSheetInfo.setAttr(billItem.getAttr());
                                shoppingSheetInfo.setInstallment(billItem.getInstallment());
                                shoppingSheetInfo.setBalance(billItem.getBalance());
                                shoppingSheetInfo.setFee(billItem.getFee());
                                shoppingSheetInfo.setPayDate(billItem.getPayDate());
                                shoppingSheetInfo.setTransAddr(billItem.getTransAddr());
                                shoppingSheetInfo.setDescription(billItem.getDescription());
                                shoppingSheetInfo.setAmountMoney(billItem.getAmountMoney());
                                SparseArray g = AppDataHolder.getInstance().getTagMap();
                                String s2 = billItem.getTag();
                                Map tagMap;
                                if (g == null || StringFormatUtil.isBlank(s2) || (s2.split(",") == null)) {
                                    tagMap = null;
                                } else {
                                    tagMap = new LinkedHashMap<Integer, Entry>();
                                    String[] s3 = s2.split(",");
                                    if (s3 != null)
                                        for (int k = 0; k < s3.length; k++) {
                                            String s4 = s3[k];
                                            if (!StringFormatUtil.isBlank(s4)) {
                                                // No try/catch here, so a non-numeric tag id throws
                                                // NumberFormatException out of updateItem.
                                                // rebuildGroups logs such ids and skips them
                                                // instead.
                                                Entry tag = (Entry) g.get(Integer.parseInt(s4));
                                                if (tag != null) {
                                                    tagMap.put(Integer.valueOf(s4), tag);
                                                }
                                            }
                                        }
                                }
                                // size() is never negative, so any non-null map is stored, even an
                                // empty one.
                                if (tagMap != null && tagMap.size() >= 0) {
                                    shoppingSheetInfo.setTagMap(tagMap);
                                } else {
                                    shoppingSheetInfo.setTagMap(null);
                                }

                            }
                            l.add(shoppingSheetInfo);
                        }
                }
                // Both the key index and the list are cleared, so setItems rebuilds every month
                // group and does not append to the old ones.
                groupsByKey.clear();
                groups.clear();

                setItems(l);
            }
        }else{
            // Only the month given by the edited entry's group time is searched. If no entry or
            // sub-entry there has the id, nothing changes and no notification is sent.
            int ai[] = DateUtils.parseDateTimeParts(StringFormatUtil.nullToEmpty(billItem.getGroupTime()));
            if(ai != null) {
                // Group key is year * 100 + month, the same key rebuildGroups uses. Month 7 adds 7
                // to year * 100, and months stay below 100, so keys from different years never
                // collide.
                int i = ai[0] * 100 + ai[1];
                BillSummary billsummary = (BillSummary)groupsByKey.get(i);
                new ArrayList();
                if(billsummary != null) {
                    List list1 = billsummary.getItems();
                    if(list1 != null) {
                        int k = billItem.getId();
                        Iterator iterator = list1.iterator();
                        do {
                            if(!iterator.hasNext()) {
                                break;
                            }
                            ShoppingSheetInfo billitem = (ShoppingSheetInfo)iterator.next();
                            // A matching top-level entry is handled first. Otherwise its child
                            // list is searched before the loop moves on to the next entry.
                            if(billitem.getId() == k) {
                                billitem.setNote(billItem.getNote());
                                billitem.setTag(billItem.getTag());
                                billitem.setCategoryId(billItem.getCategoryId());
                                billitem.setRepayment(billItem.getCategoryInfo());
                                billitem.setAttr(billItem.getAttr());
                                billitem.setInstallment(billItem.getInstallment());
                                billitem.setBalance(billItem.getBalance());
                                billitem.setFee(billItem.getFee());
                                billitem.setPayDate(billItem.getPayDate());
                                billitem.setTransAddr(billItem.getTransAddr());
                                billitem.setDescription(billItem.getDescription());
                                billitem.setAmountMoney(billItem.getAmountMoney());
                                SparseArray g = AppDataHolder.getInstance().getTagMap();
                                String s2 = billItem.getTag();
                                Map tagMap;
                                if(g == null || StringFormatUtil.isBlank(s2) || s2.split(",") == null){
                                    tagMap = null;
                                }else{
                                    tagMap = new LinkedHashMap();
                                    String as[] = s2.split(",");
                                    if(as != null) {
                                        String as1[] = as;
                                        int l1 = as1.length;
                                        for(int i2 = 0; i2 < l1; i2++) {
                                            String s4 = as1[i2];
                                            if(!StringFormatUtil.isBlank(s4)) {
                                                Entry titleMap = (Entry)g.get(Integer.parseInt(s4));
                                                if(titleMap != null)
                                                    tagMap.put(Integer.valueOf(s4), titleMap);
                                            }
                                        }

                                    }
                                }
                                if(tagMap != null && tagMap.size() >= 0) {
                                    billitem.setTagMap(tagMap);
                                } else {
                                    billitem.setTagMap(null);
                                }

                                // Fields are changed in place, so a redraw is enough and no
                                // regrouping happens. This also clears the child count cache.
                                notifyDataSetChanged();
                                return;
                            }

                            // the edited item may also be one of this item's children
                            List list3 = billitem.getChildList();
                            if(list3 != null && !list3.isEmpty()) {
                                for(Iterator iterator2 = list3.iterator(); iterator2.hasNext();) {
                                    ShoppingSheetInfo childItem = (ShoppingSheetInfo)iterator2.next();
                                    if(childItem.getId() == k) {
                                        StringFormatUtil.nullToEmpty(billItem.getGroupTime());
                                        if(ai != null){
                                            // The sub-entry takes its date from the edited entry's
                                            // group time; its weekday text is left as it was.
                                            childItem.setDate(ai);
                                            childItem.setNote(billItem.getNote());
                                            childItem.setTag(billItem.getTag());
                                            childItem.setCategoryId(billItem.getCategoryId());
                                            childItem.setRepayment(billItem.getCategoryInfo());
                                            childItem.setAttr(billItem.getAttr());
                                            childItem.setInstallment(billItem.getInstallment());
                                            childItem.setBalance(billItem.getBalance());
                                            childItem.setFee(billItem.getFee());
                                            childItem.setPayDate(billItem.getPayDate());
                                            childItem.setTransAddr(billItem.getTransAddr());
                                            childItem.setDescription(billItem.getDescription());
                                            childItem.setAmountMoney(billItem.getAmountMoney());
                                            SparseArray g3g = AppDataHolder.getInstance().getTagMap();
                                            String s22 = billItem.getTag();
                                            Map tagMap1;
                                            if(g3g == null || StringFormatUtil.isBlank(s22) || s22.split(",") == null){
                                                tagMap1 = null;
                                            }else {
                                                tagMap1 = new LinkedHashMap();
                                                String as3[] = s22.split(",");
                                                if(as3 != null) {
                                                    String as4[] = as3;
                                                    int i4 = as4.length;
                                                    for(int j4 = 0; j4 < i4; j4++) {
                                                        String s44 = as4[j4];
                                                        if(!StringFormatUtil.isBlank(s44)) {
                                                            Entry tag = (Entry)g3g.get(Integer.parseInt(s44));
                                                            if(tag != null)
                                                                tagMap1.put(Integer.valueOf(s44), tag);
                                                        }
                                                    }

                                                }
                                            }
                                            if(tagMap1 != null && tagMap1.size() >= 0) {
                                                childItem.setTagMap(tagMap1);
                                            } else {
                                                childItem.setTagMap(null);
                                            }
                                            notifyDataSetChanged();
                                            return;
                                        }

                                    }
                                }

                            }
                        } while(true);
                    }
                }
            }
        }
    }

    /**
     * Adds the entries to the existing month groups and redraws. It does not clear first, so
     * replacing the content needs clearAll or a cleared groupsByKey beforehand. A null list only
     * triggers the redraw.
     */
    public final void setItems(List list) {
        StringBuilder stringbuilder = (new StringBuilder()).append("before add size = ");
        String s;
        if(list == null)
            s = "0";
        else
            s = list.size() + "";
        stringbuilder.append(s).toString();
        rebuildGroups(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the first 10 characters and turns '-' into '/'. For example "yyyy-MM-dd HH:mm" gives
     * "yyyy/MM/dd". Null or shorter strings are returned unchanged.
     */
    private static String formatDate(String s) {
        if(s == null || s.length() < 10) {
            return s;
        } else {
            return s.substring(0, 10).replaceAll("-", "/");
        }
    }

    /**
     * Sets the user name and card number fields from the lookup map that matches the entry's
     * account type. An unknown type or an id missing from the map leaves both fields untouched.
     */
    private void fillAccountNames(ShoppingSheetInfo billItem) {
        int outType = billItem.getOutType();
        long accountId = billItem.getAccountId();
        // Zero or negative means the entry is not linked to an account, so there is nothing to
        // look up.
        if (accountId <= 0L) {
            return;
        }
        if (outType == AccountType.ALIPAY.getId()) {
            AlipayBillLineInfo l =
                    (AlipayBillLineInfo) alipayAccountsById.get(Long.valueOf(accountId));
            if (l != null) {
                billItem.setAccountUserName(l.getUserName());
                billItem.setAccountCardNums(l.getAccount());
            }
        } else if (outType == AccountType.DEBIT.getId()) {
            DebitBillLineInfo l = (DebitBillLineInfo) debitCardsById.get(Long.valueOf(accountId));
            if (l != null) {
                billItem.setAccountUserName(l.getNameOnBill());
                billItem.setAccountCardNums(l.getCardNums());
            }
        } else if (outType == AccountType.CREDIT.getId()) {
            // For credit entries the user name comes from getNumber and the card number from the
            // detail's issuer. A null detail leaves the card number as it was.
            LoanRecord l = (LoanRecord) creditCardsById.get(Long.valueOf(accountId));
            if (l != null) {
                billItem.setAccountUserName(l.getNumber());
                CreditCardDetail detail = l.getDetail();
                if (detail != null) {
                    billItem.setAccountCardNums(detail.getIssuer());
                }
            }
        }
    }

    /**
     * Adds each entry to its month group, attaches category, bank, tags, complex flag and account
     * names, then rebuilds the sorted group list and the totals. Entries whose date does not parse
     * are dropped. groupsByKey is not cleared here, so repeated calls add to the same groups.
     */
    private void rebuildGroups(List billList) {
        if(billList != null) {
            Map map = AppDataHolder.getInstance().getItemMap();
            SparseArray amap = AppDataHolder.getInstance().getCategoryMap();
            if(billList != null && billList.size() > 0) {
                for(Iterator iterator = billList.iterator(); iterator.hasNext();) {
                    ShoppingSheetInfo billitem = (ShoppingSheetInfo)iterator.next();
                    // Cash entries are grouped by pay date, all others by group time. getChildView
                    // uses the same rule when it formats the date.
                    String s = StringFormatUtil.nullToEmpty(billitem.getGroupTime());
                    if(billitem.getOutType() == AccountType.CASH.getId()){
                        s = StringFormatUtil.nullToEmpty(billitem.getPayDate());
                    }
                    int ai[] = DateUtils.parseDateTimeParts(s);
                    if(ai != null) {
                        // Key is year * 100 + month. The month part is below 100, so a later year
                        // always has a larger key.
                        int i = ai[0] * 100 + ai[1];
                        billitem.setDate(ai);
                        billitem.setWeek(DateUtils.getWeekdayNameOf(s));
                        BillSummary billsummary = (BillSummary)groupsByKey.get(i);
                        if(billsummary == null) {
                            billsummary = new BillSummary();
                            // totalCount holds the year and pageSize holds the month; getGroupView
                            // reads them back in that sense.
                            billsummary.setTotalCount(ai[0]);
                            billsummary.setPageSize(ai[1]);
                            // Title spans the whole month. For a month with 28 days and month
                            // number 2 it reads "2.1-2.28".
                            billsummary.setTitle(ai[1] + ".1-" + ai[1] + "." + DateUtils.getDaysInMonth(ai[0], ai[1]));
                            groupsByKey.put(i, billsummary);
                        }
                        billsummary.addItem(billitem);

                        if(amap != null) {
                            // Category id 0 or below falls back to the tCategoryId. An id missing
                            // from the category map leaves the current category untouched.
                            RepaymentRecord record = (RepaymentRecord)amap.get(billitem.getCategoryId() <= 0 ? billitem.getTCategoryId() : billitem.getCategoryId());
                            if(record != null){
                                billitem.setRepayment(record);
                            }
                        }
                        if(map != null) {
                            AccountRecord bankinfo = (AccountRecord)map.get(Integer.valueOf(billitem.getBankId()));
                            billitem.setBankInfo(bankinfo);
                        }
                        // The tag string holds comma-separated tag ids. Ids missing from the tag
                        // map are skipped. LinkedHashMap keeps the order of the string for
                        // display, and a repeated id keeps a single entry.
                        SparseArray g = AppDataHolder.getInstance().getTagMap();
                        String s1 = billitem.getTag();
                        Map tagMap;
                        if(g == null || StringFormatUtil.isBlank(s1)){
                            tagMap = null;
                        }else {
                            tagMap = new LinkedHashMap();
                            String as[] = s1.split(",");
                            if(as != null) {
                                String as1[] = as;
                                int j = as1.length;
                                for(int k = 0; k < j; k++) {
                                    String s4 = as1[k];
                                    if(!StringFormatUtil.isBlank(s4)) {
                                        // A non-numeric id is logged and skipped, so one bad id
                                        // does not drop the other tags.
                                        try {
                                            int tagId = Integer.parseInt(s4);
                                            Entry Entry = (Entry)g.get(tagId);
                                            if(Entry != null)
                                                tagMap.put(tagId, Entry);
                                        }
                                        catch(NumberFormatException numberformatexception) {
                                            numberformatexception.printStackTrace();
                                        }

                                    }
                                }

                            }
                        }
                        billitem.setTagMap(tagMap);
                        fillAccountNames(billitem);
                        // complex flag: 0 normal, 1 parent with children, 2 child, 3 cash
                        billitem.setComplexFlag(0);
                        // Cash overrides the flag, even for an entry with a child list. Only flag
                        // 1 rows expand in getChild and getChildrenCount, so a cash entry's
                        // sub-entries are never listed.
                        if(billitem.getOutType() == AccountType.CASH.getId()){
                            billitem.setComplexFlag(3);
                        }
                        List childlist = billitem.getChildList();
                        if(childlist != null && childlist.size() > 0) {
                            billitem.setComplexFlag(1);
                            if(billitem.getOutType() == AccountType.CASH.getId()){
                                billitem.setComplexFlag(3);
                            }
                            // Sub-entries get flag 2 and their bank info. Their date, weekday,
                            // tags and account names are filled only when their date parses.
                            for(Iterator iterator2 = childlist.iterator(); iterator2.hasNext();) {
                                ShoppingSheetInfo childbillitem = (ShoppingSheetInfo)iterator2.next();
                                childbillitem.setComplexFlag(2);
                                if(map != null) {
                                    AccountRecord bankinfo1 = (AccountRecord)map.get(Integer.valueOf(childbillitem.getBankId()));
                                    childbillitem.setBankInfo(bankinfo1);
                                }

                                String s2 = StringFormatUtil.nullToEmpty(childbillitem.getGroupTime());

                                // Under a cash parent, every sub-entry takes the parent's pay date
                                // instead of its own group time.
                                if(billitem.getOutType() == AccountType.CASH.getId()){
                                    s2 = StringFormatUtil.nullToEmpty(billitem.getPayDate());
                                }
                                ai = DateUtils.parseDateTimeParts(s2);
                                if(ai != null) {
                                    childbillitem.setDate(ai);
                                    childbillitem.setWeek(DateUtils.getWeekdayNameOf(s2));

                                    SparseArray g2 = AppDataHolder.getInstance().getTagMap();
                                    String s5 = childbillitem.getTag();
                                    Map tagMap2;
                                    if(g2 == null || StringFormatUtil.isBlank(s5)) {
                                        tagMap2 = null;
                                    }else {
                                        tagMap2 = new LinkedHashMap();
                                        String as2[] = s5.split(",");
                                        if(as2 != null) {
                                            String as3[] = as2;
                                            int j3 = as3.length;
                                            for(int k3 = 0; k3 < j3; k3++) {
                                                String s6 = as3[k3];
                                                if(!StringFormatUtil.isBlank(s6)) {
                                                    try {
                                                        int tagId = Integer.parseInt(s6);
                                                        Entry tag = (Entry)g2.get(tagId);
                                                        if(tag != null)
                                                            tagMap2.put(tagId, tag);
                                                    }
                                                    catch(NumberFormatException numberformatexception1) {
                                                        numberformatexception1.printStackTrace();
                                                    }

                                                }
                                            }

                                        }
                                    }
                                    childbillitem.setTagMap(tagMap2);
                                    fillAccountNames(childbillitem);
                                }
                            }

                        }

                    }
                }
            }


            // The list is rebuilt from every group in the key index, including groups kept from
            // earlier calls.
            groups.clear();

            for(int l = 0; l < groupsByKey.size(); l++) {
                int key = groupsByKey.keyAt(l);
                BillSummary item = (BillSummary)groupsByKey.get(key);
                groups.add(item);
            }

            // Only groups and top-level entries are sorted. Sub-entries keep the order of their
            // child list.
            Collections.sort(groups, new RankItemComparator());
            NameComparator namecomparator = new NameComparator();
            for (Iterator iterator1 = groups.iterator(); iterator1.hasNext();) {
                BillSummary billsummary2 = (BillSummary) iterator1.next();
                List list = billsummary2.getItems();
                if (list != null) {
                    Collections.sort(list, namecomparator);
                    double d = 0.0D;
                    double d2 = 0.0D;
                    for (Iterator iterator2 = list.iterator(); iterator2.hasNext(); ) {
                        ShoppingSheetInfo billitem1 = (ShoppingSheetInfo) iterator2.next();
                        // Amounts are summed as absolute values by direction. An entry that is
                        // neither IN nor OUT counts toward neither total. Sub-entries are not
                        // added.
                        if (billitem1.getIoType() == BillDirection.IN.getCode())
                            d2 += Math.abs(billitem1.getAmountMoney());
                        else if (billitem1.getIoType() == BillDirection.OUT.getCode())
                            d += Math.abs(billitem1.getAmountMoney());
                    }

                    billsummary2.setIncome(d2);
                    billsummary2.setExpense(d);
                    double d1 = Math.max(Math.abs(d2), Math.abs(d));
                    if (maxAmount < d1)
                        maxAmount = d1;
                }
            }

            // If every total is zero, this fallback keeps the bar width division in getGroupView
            // away from dividing by zero.
            if (maxAmount <= 0.0D)
                maxAmount = 10000D;
            // The longest bar is a quarter of the screen width. For example, 1080 px gives 270 px.
            barMaxWidth = (int) ((double) context.getResources().getDisplayMetrics().widthPixels / 4D);
        }
    }


    /**
     * Maps a flat child position to an entry. Every top-level entry takes one position, and an
     * expanded flag 1 parent is followed by all of its sub-entries. A position past the end
     * returns null.
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        BillSummary group = (BillSummary) getGroup(groupPosition);
        int counter = 0;
        if (group != null) {
            List list = group.getItems();
            if (list != null) {
                Iterator iterator = list.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ShoppingSheetInfo shoppingsheetinfo = (ShoppingSheetInfo) iterator.next();
                    counter++;
                    if (shoppingsheetinfo.getComplexFlag() == 1) {
                        Boolean flag = (Boolean) expandedStates.get(shoppingsheetinfo.getId());
                        if (flag != null && flag.booleanValue() && shoppingsheetinfo.getChildList() != null)
                            counter += shoppingsheetinfo.getChildList().size();
                    }
                    // counter is now one past the last position covered by this entry and its
                    // shown sub-entries.
                    if (counter > childPosition) {
                        if (shoppingsheetinfo.getComplexFlag() == 0)
                            return shoppingsheetinfo;
                        Boolean flag1 = (Boolean) expandedStates.get(shoppingsheetinfo.getId());
                        if (flag1 == null || !flag1.booleanValue())
                            return shoppingsheetinfo;
                        // j counts positions from childPosition to the end of this block. Example:
                        // two entries before a parent with 3 shown sub-entries give counter 6.
                        // Position 2 gives j 3, which equals k, so it is the parent row. Position
                        // 3 gives j 2, so l is 0, the first sub-entry. Position 5 gives j 0, so l
                        // is 2, the last sub-entry.
                        int j = counter - childPosition - 1;
                        int k = 0;
                        if (shoppingsheetinfo.getChildList() != null)
                            k = shoppingsheetinfo.getChildList().size();
                        if (j == k)
                            return shoppingsheetinfo;
                        int l = k - j - 1;
                        if (l >= 0 && shoppingsheetinfo.getChildList() != null && l < shoppingsheetinfo.getChildList().size())
                            return shoppingsheetinfo.getChildList().get(l);
                    }
                } while (true);
            }
        }
        return null;
    }

    /**
     * Ids are not stable (see hasStableIds), so every child returns the same id.
     */
    @Override
    public final long getChildId(int i, int j) {
        return 0L;
    }

    /**
     * The view type is the complex flag, so recycled views match their layout and holder class.
     * Any other flag value, or a null child, falls back to type 0.
     */
    @Override
    public final int getChildType(int groupPosition, int childPosition) {
        ShoppingSheetInfo billItem = (ShoppingSheetInfo) getChild(groupPosition, childPosition);
        if (billItem != null) {
            if(billItem.getComplexFlag() == 0) {
                return 0;
            }else if(billItem.getComplexFlag() == 1) {
                return 1;
            }else if(billItem.getComplexFlag() == 2) {
                return 2;
            }else if(billItem.getComplexFlag() == 3) {
                return 3;
            }
        }
        return 0;
    }

    /**
     * Must cover every value getChildType can return, 0 to 3; otherwise the list could hand a view
     * of the wrong layout as convertView.
     */
    @Override
    public final int getChildTypeCount() {
        return 4;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean flag, View view, ViewGroup viewgroup) {
        View view1 = view;
        int i = getChildType(groupPosition, childPosition);
        // Layout and holder are chosen once per new view. Recycled views of the same type keep the
        // holder and the visibility settings made here.
        if(view1 == null) {
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
            if(i == 0) {
                view1 = layoutinflater.inflate(R.layout.list_item_account_detail_child, null);
            }else if(i == 1) {
                view1 = layoutinflater.inflate(R.layout.list_item_account_detail_child_complex, null);
            }else if(i == 2){
                view1 = layoutinflater.inflate(R.layout.list_item_account_detail_child_complex_child, null);
            }else if(i == 3){
                view1 = layoutinflater.inflate(R.layout.list_item_cash_flow, null);
            }
            if(i == 3){
                CashFlowHolder cashflowholder = new CashFlowHolder();
                cashflowholder.icon = (ImageView)view1.findViewById(R.id.ImageView_Cate_Icon);
                cashflowholder.shopName = (TextView)view1.findViewById(R.id.TextView_Account_Detail_ShopName);
                cashflowholder.category = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Category);
                cashflowholder.amount = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Amount);
                cashflowholder.divider = (ImageView)view1.findViewById(R.id.ImageView_Divider);
                cashflowholder.reimburseIcon = (ImageView)view1.findViewById(R.id.ImageView_Baoxiao);
                cashflowholder.dayView = (TextView)view1.findViewById(R.id.TextView_Detail_Day);
                cashflowholder.weekView = (TextView)view1.findViewById(R.id.TextView_Detail_Week);
                cashflowholder.dateLayout = (LinearLayout)view1.findViewById(R.id.LinearLayout_Detail_Date);
                cashflowholder.remarkView = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Remark);
                cashflowholder.tagView = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Tag);
                cashflowholder.addrView = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Addr);
                cashflowholder.atmView = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Atm);
                view1.setTag(cashflowholder);
            }else{
                ChildHolder childholder = new ChildHolder();
                childholder.icon = (ImageView)view1.findViewById(R.id.ImageView_Cate_Icon);
                childholder.shopName = (TextView)view1.findViewById(R.id.TextView_Account_Detail_ShopName);
                childholder.date = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Date);
                childholder.category = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Category);
                childholder.amount = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Amount);
                childholder.divider = (ImageView)view1.findViewById(R.id.ImageView_Divider);
                childholder.bankName = (TextView)view1.findViewById(R.id.TextView_Account_Detail_BankName);
                childholder.cardType = (TextView)view1.findViewById(R.id.TextView_Account_Detail_CardType);
                childholder.userName = (TextView)view1.findViewById(R.id.TextView_Account_Detail_UserName);
                childholder.reimburseIcon = (ImageView)view1.findViewById(R.id.ImageView_Baoxiao);
                childholder.dayView = (TextView)view1.findViewById(R.id.TextView_Detail_Day);
                childholder.weekView = (TextView)view1.findViewById(R.id.TextView_Detail_Week);
                childholder.dateLayout = (LinearLayout)view1.findViewById(R.id.LinearLayout_Detail_Date);

                childholder.remarkView = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Remark);
                childholder.tagView = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Tag);

                if(i == 0){
                    childholder.unsettledView = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Unsettled);
                    // showCardInfo is only set in the constructor, so hiding these once at
                    // inflation time holds for the view's whole life.
                    if(!showCardInfo) {
                        childholder.bankName.setVisibility(8);
                        childholder.cardType.setVisibility(8);
                        childholder.userName.setVisibility(8);
                    }
                    childholder.newRemindIcon = (ImageView)view1.findViewById(R.id.ImageView_New_Remind);

                }else if(i == 1) {
                    childholder.unsettledView = (TextView)view1.findViewById(R.id.TextView_Account_Detail_Unsettled);
                    childholder.triangleView = (TriangleView)view1.findViewById(R.id.TriangleView_Account_Detail);
                    childholder.clipIcon = (ImageView)view1.findViewById(R.id.ImageView_Clip);
                    // Every parent row shares one listener; the row is told apart through the
                    // position tags set when binding.
                    childholder.clipIcon.setOnClickListener(clipClickListener);
                    childholder.childCountView = (TextView)view1.findViewById(R.id.child_count);
                    childholder.bankName.setVisibility(View.GONE);
                    childholder.cardType.setVisibility(View.GONE);
                    childholder.userName.setVisibility(View.GONE);
                }else if(i == 2){
                    childholder.newRemindIcon = (ImageView)view1.findViewById(R.id.ImageView_New_Remind);
                }
                view1.setTag(childholder);
            }
        }



        if(i != 3){
            ChildHolder itemholder = (ChildHolder)view1.getTag();

            ShoppingSheetInfo billitem = (ShoppingSheetInfo)getChild(groupPosition, childPosition);
            if(billitem != null){
                ShoppingSheetInfo billitem2;
                ShoppingSheetInfo billitem3;
                int ai[];
                int ai2[];
                int ai3[];
                // The previous and next rows decide whether this row shows the date column and how
                // far its divider is indented.
                if(childPosition - 1 >= 0)
                    billitem2 = (ShoppingSheetInfo)getChild(groupPosition, childPosition - 1);
                else
                    billitem2 = null;
                // getChild returns null past the last position, so the last row gets a null next
                // row.
                if(childPosition <= getChildrenCount(groupPosition))
                    billitem3 = (ShoppingSheetInfo)getChild(groupPosition, childPosition + 1);
                else
                    billitem3 = null;
                // show the date column only on the first item of a day and indent the divider inside a day
                LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)itemholder.divider.getLayoutParams();
                // Only the day-of-month element [2] is compared. The date column shows on the
                // first row of a day. The divider is indented 44dp when the next row is on the
                // same day and 10dp when the day changes.
                if(billitem3 != null && billitem != null && billitem2 != null){
                    ai = billitem.getDate();
                    ai2 = billitem3.getDate();
                    ai3 = billitem2.getDate();
                    if(ai != null && ai2 != null && ai3 != null){
                        if(ai[2] != ai3[2] && ai[2] != ai2[2]){
                            layoutparams.leftMargin = indentWidth;
                            itemholder.dateLayout.setVisibility(0);
                        }else if(ai[2] != ai2[2] && ai[2] == ai3[2]){
                            layoutparams.leftMargin = indentWidth;
                            itemholder.dateLayout.setVisibility(4);
                        }else if(ai[2] == ai2[2] && ai[2] == ai3[2]){
                            layoutparams.leftMargin = fullIndent;
                            itemholder.dateLayout.setVisibility(4);
                        }else if(ai[2] == ai2[2] && ai[2] != ai3[2]){
                            layoutparams.leftMargin = fullIndent;
                            itemholder.dateLayout.setVisibility(0);
                        }
                    }else{
                        layoutparams.leftMargin = 0;
                        itemholder.dateLayout.setVisibility(0);
                    }
                }else
                if(billitem2 == null && billitem != null && billitem3 != null){
                    ai = billitem.getDate();
                    ai2 = billitem3.getDate();
                    if(ai != null && ai2 != null){
                        if(ai[2] != ai2[2]){
                            layoutparams.leftMargin = indentWidth;
                            itemholder.dateLayout.setVisibility(4);
                        }else{
                            layoutparams.leftMargin = fullIndent;
                            itemholder.dateLayout.setVisibility(0);
                        }
                    }else{
                        layoutparams.leftMargin = 0;
                        itemholder.dateLayout.setVisibility(0);
                    }
                }else
                if(billitem2 != null && billitem != null && billitem3 == null){
                    layoutparams.leftMargin = 0;
                    ai = billitem.getDate();
                    ai3 = billitem2.getDate();
                    if(ai != null && ai3 != null){
                        if(ai[2] == ai3[2]){
                            itemholder.dateLayout.setVisibility(4);
                        }else{
                            itemholder.dateLayout.setVisibility(0);
                        }
                    }else{
                        itemholder.dateLayout.setVisibility(0);
                    }
                }else
                if(billitem2 == null && billitem != null && billitem3 == null){
                    layoutparams.leftMargin = 0;
                    itemholder.dateLayout.setVisibility(0);
                }

                // Position 0 always has no previous row, so it always shows its date.
                if(childPosition == 0){
                    itemholder.dateLayout.setVisibility(0);
                }

                if(i == 0){
                    String s = "";
                    if(!TextUtils.isEmpty(billitem.getOppositeCardNo()))
                        s = String.format("[%s]", new Object[] {
                                billitem.getOppositeCardNo()
                        });
                    String s5 = billitem.getOppositeBank() + billitem.getNameOnOppositeCard() + s;
                    itemholder.shopName.setText(billitem.getDescription() + " " + s5);
                    ai3 = billitem.getDate();
                    if(ai3 != null){
                        // Day is zero-padded to two digits, for example 7 becomes "07".
                        itemholder.dayView.setText(ai3[2] > 9 ? "" + ai3[2] : "0" + ai3[2]);
                        itemholder.weekView.setText(billitem.getWeek() == null ? "" : billitem.getWeek());

                    }
                    java.util.Map map = billitem.getTagMap();
                    // Tag titles are joined with a separator, and the last title is followed by a
                    // space. The same format is built for every row type.
                    if(map != null && map.size() != 0){
                        String s11 = "";
                        for(Iterator iterator = map.keySet().iterator(); iterator.hasNext(); ){
                            Integer integer = (Integer)iterator.next();
                            Entry tag = (Entry)map.get(integer);
                            if(!iterator.hasNext()){
                                s11 = s11 + tag.getTitle() + " ";
                            }else{
                                s11 = s11 + tag.getTitle() + "\u3001";
                            }
                        }
                        itemholder.tagView.setText("\u4E8B\u4EF6\uFF1A" + s11);
                        itemholder.tagView.setVisibility(0);
                    }else
                    {
                        itemholder.tagView.setVisibility(8);
                    }
                    String s8 = billitem.getNote();
                    if(!StringFormatUtil.isBlank(s8)){
                        itemholder.remarkView.setText("\u5907\u6CE8\uFF1A" + s8);
                        itemholder.remarkView.setVisibility(0);
                    }else{
                        itemholder.remarkView.setVisibility(8);
                    }
                    RepaymentRecord repaymentrecord = billitem.getCategoryInfo();
                    // The icon key is the period count when non-zero, otherwise the record id. A
                    // null category gives key 0.
                    int j2 = 0;
                    if(repaymentrecord != null)
                        j2 = repaymentrecord.getPeriodCount() != 0 ? repaymentrecord.getPeriodCount() : repaymentrecord.getRecordId();

                    int iconid = CategoryIconMapper.getCategoryIcon(j2);
                    itemholder.icon.setBackgroundResource(iconid);
                    itemholder.category.setText(repaymentrecord == null ? "" : repaymentrecord.getRepayTitle());

                    String s12 = StringFormatUtil.nullToEmpty(billitem.getGroupTime());
                    if(billitem.getOutType() == AccountType.CASH.getId()){
                        s12 = StringFormatUtil.nullToEmpty(billitem.getPayDate());
                    }
                    itemholder.date.setText(formatDate(s12));
                    itemholder.amount.setText(StringFormatUtil.formatMoney(Math.abs(billitem.getAmountMoney()), billitem.getIoType(), billitem.getCurrencyType()));
                    itemholder.amount.setTextColor(StringFormatUtil.moneyColor(context, billitem.getIoType()));
                    if(showUnsettled){
                        // linked to an account but not yet part of a bill
                        boolean flag4 = false;
                        if(billitem.getAccountId() > 0 && billitem.getBillId() == 0L){
                            flag4 = true;
                        }
                        itemholder.unsettledView.setVisibility(flag4 ? 0 : 8);
                    }else{
                        itemholder.unsettledView.setVisibility(8);
                    }
                    if(showCardInfo){
                        AccountRecord bankInfo = billitem.getBankInfo();
                        String myAccountBankName = "";
                        if (bankInfo != null) {
                            myAccountBankName = bankInfo.getSubtitle();
                        }

                        String acctNum = "";
                        // Card number falls back to the raw account when blank. Alipay numbers go
                        // through StringFormatUtil.maskPhone on either path.
                        if (!StringFormatUtil.isBlank(billitem.getCardNums()))
                            acctNum = billitem.getOutType() == AccountType.ALIPAY.getId() ? StringFormatUtil.maskPhone(StringFormatUtil.nullToEmpty(billitem.getCardNums())) : StringFormatUtil.nullToEmpty(billitem.getCardNums());
                        else
                            acctNum = billitem.getOutType() == AccountType.ALIPAY.getId() ? StringFormatUtil.maskPhone(StringFormatUtil.nullToEmpty(billitem.getRawAccount())) : StringFormatUtil.nullToEmpty(billitem.getRawAccount());
                        itemholder.bankName.setText(StringFormatUtil.nullToEmpty(myAccountBankName + acctNum));


                        if(billitem.getOutType() == AccountType.CREDIT.getId()){
                            itemholder.cardType.setText(R.string.card_type_credit_with_bracket);
                        }else if(billitem.getOutType() == AccountType.DEBIT.getId() && billitem.getBankId() != 58){
                            itemholder.cardType.setText(R.string.card_type_credit_with_bracket);
                        }else{
                            itemholder.cardType.setText("");
                        }

                        String s17 = StringFormatUtil.nullToEmpty(billitem.getAccountUserName());
                        itemholder.userName.setText(s17);

                    }
                    // The new-entry marker shows only when the update flag is exactly 0. INVISIBLE
                    // keeps the row layout stable.
                    if(billitem.getFlagUpdate() == 0){
                        itemholder.newRemindIcon.setVisibility(0);
                    }else{
                        itemholder.newRemindIcon.setVisibility(4);
                    }
                }else if(i == 1){
                    int ai4[] = billitem.getDate();
                    if(ai4 != null){
                        itemholder.dayView.setText(ai4[2] > 9 ? "" + ai4[2] : "0" + ai4[2]);
                        itemholder.weekView.setText(billitem.getWeek() == null ? "" : billitem.getWeek());
                    }
                    String s1 = "";
                    if(!TextUtils.isEmpty(billitem.getOppositeCardNo()))
                        s1 = String.format("[%s]", new Object[] {
                                billitem.getOppositeCardNo()
                        });
                    String s6 = billitem.getOppositeBank() + billitem.getNameOnOppositeCard() + s1;
                    itemholder.shopName.setText(billitem.getDescription() + " " + s6);
                    RepaymentRecord repaymentrecord3 = billitem.getCategoryInfo();
                    int j4 = 0;
                    if(repaymentrecord3 != null)
                        j4 = repaymentrecord3.getPeriodCount() != 0 ? repaymentrecord3.getPeriodCount() : repaymentrecord3.getRecordId();

                    int l4 = CategoryIconMapper.getCategoryIcon(j4);
                    itemholder.icon.setBackgroundResource(l4);
                    itemholder.category.setText(repaymentrecord3 == null ? "" : repaymentrecord3.getRepayTitle());

                    itemholder.date.setText(formatDate(billitem.getGroupTime()));
                    itemholder.amount.setText(StringFormatUtil.formatMoney(Math.abs(billitem.getAmountMoney()), billitem.getIoType(), billitem.getCurrencyType()));
                    itemholder.amount.setTextColor(StringFormatUtil.moneyColor(context, billitem.getIoType()));
                    // An exact zero total hides the amount but keeps its space.
                    if(billitem.getAmountMoney() == 0.0D){
                        itemholder.amount.setVisibility(View.INVISIBLE);
                    }else{
                        itemholder.amount.setVisibility(View.VISIBLE);
                    }
                    // The view is hidden, but its text is still set to the trade count.
                    itemholder.unsettledView.setVisibility(View.GONE);
                    String countStr = context.getString(R.string.how_many_trade,
                                    Integer.valueOf(billitem.getChildList() != null ? billitem.getChildList().size() : 0));
                    itemholder.unsettledView.setText(countStr);

                    // An expanded parent shows the triangle and drops its divider.
                    Boolean flag10 = (Boolean)expandedStates.get(billitem.getId());
                    if(flag10 != null && flag10.booleanValue() == true){
                        itemholder.triangleView.setVisibility(View.VISIBLE);
                        itemholder.divider.setVisibility(View.GONE);
                    }else{
                        itemholder.triangleView.setVisibility(View.INVISIBLE);
                        itemholder.divider.setVisibility(View.VISIBLE);
                    }
                    // Views are recycled, so both position tags are rewritten on every bind.
                    itemholder.clipIcon.setTag(R.integer.tag_group_position, Integer.valueOf(groupPosition));
                    itemholder.clipIcon.setTag(R.integer.tag_child_position, Integer.valueOf(childPosition));
                    java.util.Map map1 = billitem.getTagMap();
                    if(map1 != null && map1.size() != 0){
                        String s13 = "";
                        for(Iterator iterator1 = map1.keySet().iterator(); iterator1.hasNext(); ){
                            Integer integer1 = (Integer)iterator1.next();
                            Entry tag1 = (Entry)map1.get(integer1);
                            if(!iterator1.hasNext()){
                                s13 = s13 + tag1.getTitle() + " ";
                            }else{
                                s13 = s13 + tag1.getTitle() + "\u3001";
                            }
                        }
                        itemholder.tagView.setText("\u4E8B\u4EF6\uFF1A" + s13);
                        itemholder.tagView.setVisibility(0);
                    }else{
                        itemholder.tagView.setVisibility(8);
                    }
                    String s9 = billitem.getNote();
                    if(!StringFormatUtil.isBlank(s9)){
                        itemholder.remarkView.setText("\u5907\u6CE8\uFF1A" + s9);
                        itemholder.remarkView.setVisibility(0);
                    }else
                    {
                        itemholder.remarkView.setVisibility(8);
                    }
                    itemholder.childCountView.setText((billitem != null && billitem.getChildList() != null) ? billitem.getChildList().size() + "" :"0");
                }else if(i == 2){
                    int ai1[] = billitem.getDate();
                    if(ai1 != null)
                    {
                        itemholder.dayView.setText(ai1[2] > 9 ? "" + ai1[2] : "0" + ai1[2]);
                        itemholder.weekView.setText(billitem.getWeek() == null ? "" : billitem.getWeek());
                    }
                    // Sub-entry rows never show the date column, whatever the neighbour checks
                    // above decided.
                    itemholder.dateLayout.setVisibility(4);
                    String s2 = "";
                    if(!TextUtils.isEmpty(billitem.getOppositeCardNo()))
                        s2 = String.format("[%s]", new Object[] {
                                billitem.getOppositeCardNo()
                        });
                    String s7 = billitem.getOppositeBank() + billitem.getNameOnOppositeCard() + s2;
                    itemholder.shopName.setText(billitem.getDescription() + " " + s7);

                    // Sub-entry rows use a bank icon instead of a category icon.
                    int l2 = BankIconMapper.getBankIcon(billitem.getBankId());
                    itemholder.icon.setBackgroundResource(l2);
                    itemholder.date.setText(formatDate(billitem.getGroupTime()));
                    itemholder.amount.setText(StringFormatUtil.formatMoney(Math.abs(billitem.getAmountMoney()), billitem.getIoType(), billitem.getCurrencyType()));
                    itemholder.amount.setTextColor(StringFormatUtil.moneyColor(context, billitem.getIoType()));

                    AccountRecord bankInfo1 = billitem.getBankInfo();
                    String myAccountBankName1 = "";
                    if (bankInfo1 != null) {
                        myAccountBankName1 = bankInfo1.getSubtitle();
                    }

                    String acctNum2 = "";
                    if (!StringFormatUtil.isBlank(billitem.getCardNums()))
                        acctNum2 = billitem.getOutType() == AccountType.ALIPAY.getId() ? StringFormatUtil.maskPhone(StringFormatUtil.nullToEmpty(billitem.getCardNums())) : StringFormatUtil.nullToEmpty(billitem.getCardNums());
                    else
                        acctNum2 = billitem.getOutType() == AccountType.ALIPAY.getId() ? StringFormatUtil.maskPhone(StringFormatUtil.nullToEmpty(billitem.getRawAccount())) : StringFormatUtil.nullToEmpty(billitem.getRawAccount());
                    itemholder.bankName.setText(myAccountBankName1 + acctNum2);


                    if(billitem.getOutType() == AccountType.CREDIT.getId()){
                        itemholder.cardType.setText(R.string.card_type_credit_with_bracket);
                    }else if(billitem.getOutType() == AccountType.DEBIT.getId() && billitem.getBankId() != 58){
                        itemholder.cardType.setText(R.string.card_type_credit_with_bracket);
                    }else{
                        itemholder.cardType.setText("");
                    }

                    String s18 = StringFormatUtil.nullToEmpty(billitem.getAccountUserName());
                    itemholder.userName.setText(s18);

                    java.util.Map map2 = billitem.getTagMap();
                    if(map2 != null && map2.size() != 0){
                        String s14 = "";
                        for(Iterator iterator3 = map2.keySet().iterator(); iterator3.hasNext(); ){
                            Integer integer3 = (Integer)iterator3.next();
                            Entry tag3 = (Entry)map2.get(integer3);
                            if(!iterator3.hasNext()){
                                s14 = s14 + tag3.getTitle() + " ";
                            }else{
                                s14 = s14 + tag3.getTitle() + "\u3001";
                            }
                        }
                        itemholder.tagView.setText("\u4E8B\u4EF6\uFF1A" + s14);
                        itemholder.tagView.setVisibility(0);
                    }else
                    {
                        itemholder.tagView.setVisibility(8);
                    }
                    String s10 = billitem.getNote();
                    if(!StringFormatUtil.isBlank(s10)){
                        itemholder.remarkView.setText("\u5907\u6CE8\uFF1A" + s10);
                        itemholder.remarkView.setVisibility(0);
                    }else{
                        itemholder.remarkView.setVisibility(8);
                    }

                    if(billitem.getFlagUpdate() == 0){
                        itemholder.newRemindIcon.setVisibility(0);
                    }else{
                        itemholder.newRemindIcon.setVisibility(4);
                    }
                }



                // The reimburse icon shows only when the attr string contains "A".
                if(billitem.getAttr() != null && billitem.getAttr().contains("A"))
                    itemholder.reimburseIcon.setVisibility(0);
                else
                    itemholder.reimburseIcon.setVisibility(8);
            }
        }else{
            // Cash rows get the same date-column and divider rules as the other types.
            CashFlowHolder cashflowHolder = (CashFlowHolder)view1.getTag();
            ShoppingSheetInfo billitem = (ShoppingSheetInfo)getChild(groupPosition, childPosition);
            if(billitem != null){
                int ai[];
                int ai1[];
                int ai2[];
                ShoppingSheetInfo billitem2;
                ShoppingSheetInfo billitem3;
                if(childPosition - 1 >= 0)
                    billitem2 = (ShoppingSheetInfo)getChild(groupPosition, childPosition - 1);
                else
                    billitem2 = null;
                if(childPosition <= getChildrenCount(groupPosition))
                    billitem3 = (ShoppingSheetInfo)getChild(groupPosition, childPosition + 1);
                else
                    billitem3 = null;
                LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)cashflowHolder.divider.getLayoutParams();
                if(billitem3 != null && billitem != null && billitem2 != null){
                    ai = billitem.getDate();
                    ai1 = billitem3.getDate();
                    ai2 = billitem2.getDate();
                    if(ai != null && ai1 != null && ai2 != null){
                        if(ai[2] != ai2[2] && ai[2] != ai1[2]){
                            layoutparams.leftMargin = indentWidth;
                            cashflowHolder.dateLayout.setVisibility(0);
                        }else if(ai[2] != ai1[2] && ai[2] == ai2[2]){
                            layoutparams.leftMargin = indentWidth;
                            cashflowHolder.dateLayout.setVisibility(4);
                        }else if(ai[2] == ai1[2] && ai[2] == ai2[2]){
                            layoutparams.leftMargin = fullIndent;
                            cashflowHolder.dateLayout.setVisibility(4);
                        }else if(ai[2] == ai1[2] && ai[2] != ai2[2]){
                            layoutparams.leftMargin = fullIndent;
                            cashflowHolder.dateLayout.setVisibility(0);
                        }
                    }else{
                        layoutparams.leftMargin = 0;
                        cashflowHolder.dateLayout.setVisibility(0);
                    }
                }else
                if(billitem2 == null && billitem != null && billitem3 != null){
                    ai = billitem.getDate();
                    ai1 = billitem3.getDate();
                    if(ai != null && ai1 != null){
                        if(ai[2] != ai1[2]){
                            layoutparams.leftMargin = indentWidth;
                            cashflowHolder.dateLayout.setVisibility(4);
                        }else{
                            layoutparams.leftMargin = fullIndent;
                            cashflowHolder.dateLayout.setVisibility(0);
                        }
                    }else{
                        layoutparams.leftMargin = 0;
                        cashflowHolder.dateLayout.setVisibility(0);
                    }
                }else
                if(billitem2 != null && billitem != null && billitem3 == null){
                    layoutparams.leftMargin = 0;
                    ai = billitem.getDate();
                    ai2 = billitem2.getDate();
                    if(ai != null && ai2 != null){
                        if(ai[2] == ai2[2]){
                            cashflowHolder.dateLayout.setVisibility(4);
                        }else{
                            cashflowHolder.dateLayout.setVisibility(0);
                        }
                    }else{
                        cashflowHolder.dateLayout.setVisibility(0);
                    }
                }else
                if(billitem2 == null && billitem != null && billitem3 == null){
                    layoutparams.leftMargin = 0;
                    cashflowHolder.dateLayout.setVisibility(0);
                }

                if(childPosition == 0){
                    cashflowHolder.dateLayout.setVisibility(0);
                }

                ai = billitem.getDate();
                if(ai != null){
                    cashflowHolder.dayView.setText(ai[2] > 9 ? "" + ai[2] : "0" + ai[2]);
                    cashflowHolder.weekView.setText(billitem.getWeek() == null ? "" : billitem.getWeek());

                }
                RepaymentRecord repaymentrecord1 = billitem.getCategoryInfo();
                int k2 = 0;
                if(repaymentrecord1 != null)
                    k2 = repaymentrecord1.getPeriodCount() != 0 ? repaymentrecord1.getPeriodCount() : repaymentrecord1.getRecordId();

                String s3 = (repaymentrecord1 != null) ? repaymentrecord1.getRepayTitle() : "";

                int l3 = CategoryIconMapper.getCategoryIcon(k2);
                cashflowHolder.icon.setBackgroundResource(l3);
                cashflowHolder.category.setText(s3);
                // With no description, the category line takes the dark color as the row's main
                // text.
                if(StringFormatUtil.isBlank(billitem.getDescription())){
                    cashflowHolder.shopName.setVisibility(8);
                    cashflowHolder.category.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                }else{
                    cashflowHolder.shopName.setVisibility(0);
                    cashflowHolder.shopName.setText(billitem.getDescription());
                    cashflowHolder.category.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                }
                if(StringFormatUtil.isBlank(billitem.getTransAddr()))
                    cashflowHolder.addrView.setVisibility(8);
                else
                {
                    cashflowHolder.addrView.setVisibility(0);
                    cashflowHolder.addrView.setText(billitem.getTransAddr());
                }
                // Any non-zero installment value shows the atm marker.
                if(billitem.getInstallment() == 0){
                    cashflowHolder.atmView.setVisibility(8);
                }else{
                    cashflowHolder.atmView.setVisibility(0);
                }
                cashflowHolder.amount.setText(StringFormatUtil.formatMoney(Math.abs(billitem.getAmountMoney()), billitem.getIoType(), 1));
                cashflowHolder.amount.setTextColor(StringFormatUtil.moneyColor(context, billitem.getIoType()));
                java.util.Map map3 = billitem.getTagMap();
                String s15 = "";
                if(map3 != null && map3.size() != 0){
                    String s16 = "";
                    for(Iterator iterator4 = map3.keySet().iterator(); iterator4.hasNext(); ){
                        Integer integer4 = (Integer)iterator4.next();
                        Entry tag4 = (Entry)map3.get(integer4);
                        if(!iterator4.hasNext()){
                            s16 = s16 + tag4.getTitle() + " ";
                        }else{
                            s16 = s16 + tag4.getTitle() + "\u3001";
                        }
                    }
                    // Tag text stays empty when every title was blank, which hides the tag line
                    // below.
                    s15 = s15 + (s16.equals("") ? "" : "\u4E8B\u4EF6\uFF1A" + s16);
                }
                if(!StringFormatUtil.isBlank(s15)){
                    cashflowHolder.tagView.setVisibility(0);
                    cashflowHolder.tagView.setText(s15);
                }else{
                    cashflowHolder.tagView.setVisibility(8);
                }
                // Cash rows never show the remark or the reimburse icon.
                cashflowHolder.remarkView.setVisibility(8);
                cashflowHolder.reimburseIcon.setVisibility(8);
            }
        }

        return view1;
    }

    /**
     * Counts one position per top-level entry, plus every sub-entry of an expanded flag 1 parent;
     * this must agree with getChild. The result is cached per group until the next notify.
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        Integer count = (Integer) childCountCache.get(groupPosition);
        if (count != null) {
            return count.intValue();
        }
        count = 0;
        // A position outside the list counts as 0, and that 0 is cached too.
        if (groups != null && groupPosition < groups.size()) {
            List list = ((BillSummary) groups.get(groupPosition)).getItems();
            if (list == null) {
                count = Integer.valueOf(0);
            } else {
                ShoppingSheetInfo shoppingsheetinfo;
                // The loop's update step adds the entry's own position after any shown sub-entries
                // have been added.
                for (Iterator iterator = list.iterator(); iterator.hasNext(); count = Integer.valueOf(count.intValue() + 1)) {
                    shoppingsheetinfo = (ShoppingSheetInfo) iterator.next();
                    if(shoppingsheetinfo.getComplexFlag() == 1){
                        Boolean flag = (Boolean) expandedStates.get(shoppingsheetinfo.getId());
                        if(flag != null && flag.booleanValue() == true && shoppingsheetinfo.getChildList() != null){
                            count = count + shoppingsheetinfo.getChildList().size();
                        }
                    }
                }
            }

        }

        childCountCache.append(groupPosition, count);
        return count.intValue();
    }

    @Override
    public final Object getGroup(int i) {
        return groups != null && i < groups.size() ? groups.get(i) : null;
    }

    @Override
    public final int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public final long getGroupId(int i) {
        return 0L;
    }

    /**
     * Draws the month header. The bar widths are the month's totals scaled against maxAmount.
     */
    @Override
    public final View getGroupView(int i, boolean flag, View view, ViewGroup viewgroup) {
        View view1 = view;
        if(view1 == null) {
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
            view1 = layoutinflater.inflate(R.layout.list_item_account_detail_group, null);
            createGroupHolder(view1);
        }
        GroupHolder groupholder = (GroupHolder)view1.getTag();
        // A recycled view without a holder gets one built now.
        if(groupholder == null) {
            groupholder = createGroupHolder(view1);
        }
        BillSummary billsummary = (BillSummary)getGroup(i);
        if(billsummary != null) {
            TextView textview = groupholder.monthView;
            String s;
            // Month is zero-padded, for example 3 becomes "03".
            if(billsummary.getPageSize() < 10)
                s = "0";
            else
                s = "";
            textview.setText(s + billsummary.getPageSize() + context.getString(R.string.month));
            groupholder.yearView.setText("" + billsummary.getTotalCount());
            groupholder.dayView.setText(billsummary.getTitle());
            LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)groupholder.incomeIcon.getLayoutParams();
            // Example: income 500 with maxAmount 2000 and barMaxWidth 270 gives 67 px. Zero or
            // rounding down to 0 is raised to 1 px so the bar stays visible.
            int j = (int)((Math.abs(billsummary.getIncome()) / maxAmount) * (double)barMaxWidth);
            int k;
            if(j <= 0)
                k = 1;
            else
                k = j;
            layoutparams.width = k;
            LinearLayout.LayoutParams layoutparams1 = (LinearLayout.LayoutParams)groupholder.expendIcon.getLayoutParams();
            int l = (int)((Math.abs(billsummary.getExpense()) / maxAmount) * (double)barMaxWidth);
            int i1;
            if(l > 0)
                i1 = l;
            else
                i1 = 1;
            layoutparams1.width = i1;
            groupholder.incomeView.setText(StringFormatUtil.formatMoney(Math.abs(billsummary.getIncome()), BillDirection.IN.getCode(), Currency.CURRENCY_RMB.getCode()));
            groupholder.incomeView.setTextColor(StringFormatUtil.moneyColor(context, BillDirection.IN.getCode()));
            groupholder.expendView.setText(StringFormatUtil.formatMoney(Math.abs(billsummary.getExpense()), BillDirection.OUT.getCode(), Currency.CURRENCY_RMB.getCode()));
            groupholder.expendView.setTextColor(StringFormatUtil.moneyColor(context, BillDirection.OUT.getCode()));
            // flag is the group's expanded state and picks the arrow direction.
            if(flag) {
                groupholder.indicator.setBackgroundResource(R.drawable.icon_arrow_down_gray);
            } else {
                groupholder.indicator.setBackgroundResource(R.drawable.icon_arrow_right_gray);
            }

        }
        return view1;
    }

    /**
     * Without stable ids the list keys group expansion to positions, so removing or re-sorting
     * groups can move the expanded state to another month.
     */
    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int i, int j) {
        return true;
    }

    /**
     * Clears the cached child counts, which depend on the items and on expandedStates.
     */
    @Override
    public final void notifyDataSetChanged() {
        childCountCache.clear();
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        childCountCache.clear();
    }
}
