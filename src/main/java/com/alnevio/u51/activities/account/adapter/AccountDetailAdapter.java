/*
 * Shows items with amounts in an expandable list: one group per pair of leading date parts, and
 * each group row carries income and expense totals drawn as scaled bars. setItems hands items to
 * rebuildGroups. For each item whose date parses, rebuildGroups fills in data from AppDataHolder
 * lookups and from the account maps the constructor builds, and files the item under groupsByKey.
 * It then copies the groups into the sorted groups list and totals them. Child rows use four
 * layouts, picked by each item's complex flag. An expanded parent splices its sub-items into the
 * group's rows. getChild and getChildrenCount share that rule through expandedStates, and counts
 * stay cached until notifyDataSetChanged clears them.
 */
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
 * Group rows are BillSummary objects and child rows are ShoppingSheetInfo objects. A group's items
 * list holds only top-level items. Sub-items stay in each parent's child list and are reached only
 * through the position walk in getChild.
 */
public final class AccountDetailAdapter extends BaseExpandableListAdapter {
    /**
     * Maps a group position to its visible child row count, filled lazily by getChildrenCount. The
     * count depends on both the items and expandedStates, so any change to either must be followed
     * by notifyDataSetChanged or notifyDataSetInvalidated, which clear this cache. Otherwise
     * getChildrenCount keeps returning the old number while getChild walks the new state.
     */
    SparseArray childCountCache = new SparseArray();
    /**
     * Maps an item's boxed getId() value to a Boolean expanded flag; a missing entry counts as
     * collapsed. Entries must be put with the same boxed key type to be found. This class only
     * reads the map, and it is package-visible.
     */
    Map             expandedStates = new HashMap();
    private Context context;
    /**
     * Index of groups keyed by first date part * 100 + second date part, e.g. parts 12 and 3 give
     * 1203. rebuildGroups adds items to whatever BillSummary already sits under a key. Items that
     * are already present must therefore be re-added only after this index is cleared, or they
     * appear twice.
     */
    private SparseArray groupsByKey;
    /**
     * The groups in display order, rebuilt from groupsByKey on each non-null rebuild. Indexes into
     * this list are the group positions used by the list view, getGroup and childCountCache.
     */
    private List groups;
    /**
     * Width in pixels of a bar for a total equal to maxAmount, set by rebuildGroups to a quarter
     * of the screen width. It is 0 until the first non-null rebuild.
     */
    private int barMaxWidth;
    /**
     * Largest income or expense total of any group seen by this adapter. rebuildGroups only raises
     * it (or sets 10000 when it is still not positive), so bar widths are relative to that peak
     * and getGroupView never divides by zero.
     */
    private double    maxAmount   = 0d;
    /**
     * Assigned only in the constructor. Type-0 rows therefore hide their bank, card type and user
     * name views once, when inflated, and recycled views keep that state.
     */
    private boolean   showCardInfo = false;
    /**
     * When true, type-0 rows show the unsettled label for items whose accountId is above 0 and
     * whose billId is 0. When false, that label is always hidden.
     */
    private boolean   showUnsettled = false;
    /**
     * Lookup maps for fillAccountNames, filled once in the constructor from AppDataHolder and not
     * refreshed afterwards. This one holds LoanRecord values keyed by getStartTime().
     */
    private Map creditCardsById = new HashMap();
    /**
     * DebitBillLineInfo values keyed by getLineId(), used for debit items.
     */
    private Map debitCardsById = new HashMap();
    /**
     * AlipayBillLineInfo values keyed by getLineId(), used for Alipay items.
     */
    private Map alipayAccountsById = new HashMap();
    /**
     * Divider left margin under the last row of a day: 10 dp in pixels.
     */
    private int indentWidth;
    /**
     * Divider left margin under a row followed by a same-day row: 44 dp in pixels.
     */
    private int fullIndent;
    /**
     * One listener instance shared by every parent row's clip icon. Each icon carries its own
     * group and child positions as view tags, so the listener can tell which row was tapped.
     */
    private android.view.View.OnClickListener clipClickListener;

    /**
     * Reads AppDataHolder's bill, consume and loan lists once to build the three account maps. A
     * null list leaves its map empty, and fillAccountNames then leaves those items' account fields
     * as they were.
     */
    public AccountDetailAdapter(Context context, boolean showCardInfo, boolean showUnsettled) {
        super();
        clipClickListener = new ChildCheckClickListener(this);
        this.context = context;
        this.showCardInfo = showCardInfo;
        this.showUnsettled = showUnsettled;
        groups = new ArrayList();
        groupsByKey = new SparseArray();
        // applyDimension multiplies by the display density, e.g. 10 dp at density 2.0 gives 20 px.
        // The cast truncates any fraction.
        indentWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10F, context.getResources().getDisplayMetrics());
        // 44 dp becomes 88 px at density 2.0.
        fullIndent = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44F, context.getResources().getDisplayMetrics());
        AppDataHolder ref = AppDataHolder.getInstance();
        List billList = ref.getBillList();
        List consumeList = ref.getConsumeList();
        List loanList = ref.getLoanList();
        if (billList != null) {
            LoanRecord record;
            // The put sits in the loop's update clause, so it runs after the body casts each
            // element. Every record lands in the map under getStartTime(), and a later record with
            // an equal key replaces an earlier one.
            for(Iterator iterator = billList.iterator(); iterator.hasNext(); creditCardsById.put(record.getStartTime(), record))
                record = (LoanRecord)iterator.next();
        }

        if (consumeList != null) {
            DebitBillLineInfo debitbilllineinfo;
            // Same pattern: each line info is put under its getLineId(), with later duplicates
            // winning.
            for(Iterator iterator = consumeList.iterator(); iterator.hasNext(); debitCardsById.put(debitbilllineinfo.getLineId(), debitbilllineinfo))
                debitbilllineinfo = (DebitBillLineInfo)iterator.next();
        }

        if (loanList != null) {
            AlipayBillLineInfo alipaybilllineinfo;
            // Same pattern for the loan list, filling the Alipay map by getLineId().
            for(Iterator iterator = loanList.iterator(); iterator.hasNext(); alipayAccountsById.put(alipaybilllineinfo.getLineId(), alipaybilllineinfo))
                alipaybilllineinfo = (AlipayBillLineInfo)iterator.next();
        }

        // With a null list rebuildGroups returns at once. A new adapter therefore has no groups,
        // no bar width and maxAmount 0 until setItems is called with a list.
        rebuildGroups(null);
    }

    /**
     * Looks up the group row's views once and stores the holder as the view's tag. Later binds on
     * a recycled row read the tag instead of calling findViewById again.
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
     * Empties groups, the key index and the count cache. maxAmount, barMaxWidth, expandedStates
     * and the account maps are kept. Nothing is notified, so the caller calls notifyDataSetChanged
     * for the list to pick up the change.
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
     * Rebuilds the groups without the top-level items whose getId() equals the argument. Sub-items
     * are never compared and stay in their parents' child lists. The surviving items go back
     * through rebuildGroups, which re-derives their dates, categories, tags and flags and files
     * them into fresh groups.
     */
    public final void removeByAccountId(long accountId) {
        // Collects the surviving top-level items from every group, in current display order,
        // before any state is cleared.
        List kept = new ArrayList();
        AppDataHolder.getInstance().getCategoryMap();

        if (groups != null) {
            for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
                BillSummary billSummary = (BillSummary) iterator.next();
                List billItems = billSummary.getItems();
                if (billItems != null) {
                    for (Iterator itemIterator = billItems.iterator(); itemIterator.hasNext(); ) {
                        ShoppingSheetInfo shoppingSheetInfo = (ShoppingSheetInfo) itemIterator.next();
                        // Every item with a different id is kept. Several items with a matching id
                        // are all dropped, since the loop never stops early.
                        if (shoppingSheetInfo.getId() != accountId) {
                            kept.add(shoppingSheetInfo);
                        }
                    }
                }
            }
        }

        // Cleared before setItems because rebuildGroups adds to the BillSummary it finds under
        // each key; keeping the old entries would list every surviving item twice. The groups list
        // itself is cleared inside rebuildGroups.
        groupsByKey.clear();
        // setItems also clears this cache through notifyDataSetChanged; clearing it here as well
        // keeps the count from being read stale in between.
        childCountCache.clear();

        setItems(kept);
    }

    /**
     * Copies the edited fields of billItem onto the shown item with the same getId(). Cash items
     * trigger a full rebuild, because their group comes from the pay date, which the copy may
     * change. Other items are matched only inside the group named by billItem's groupTime and
     * redrawn in place. When no group or item matches, nothing changes and nothing is redrawn.
     */
    public final void updateItem(ShoppingSheetInfo billItem) {
        if(billItem != null && billItem.getOutType() == AccountType.CASH.getId()) {
            if(billItem == null) {
                return;
            }
            // Every top-level item, edited or not, is gathered so the rebuild can refile all of
            // them.
            List allItems = new ArrayList();
            AppDataHolder.getInstance().getCategoryMap();
            if (groups != null) {
                for (Iterator iterator = groups.iterator(); iterator.hasNext(); ) {
                    BillSummary billSummary = (BillSummary) iterator.next();
                    List billItems = billSummary.getItems();
                    if (billItems != null)
                        for (Iterator itemIterator = billItems.iterator(); itemIterator.hasNext(); ) {
                            ShoppingSheetInfo shoppingSheetInfo = (ShoppingSheetInfo) itemIterator.next();
                            // Every top-level item with this id is updated, since the scan does
                            // not stop at the first match.
                            if (billItem.getId() == shoppingSheetInfo.getId()) {
                                shoppingSheetInfo.setNote(billItem.getNote());
                                shoppingSheetInfo.setTag(billItem.getTag());
                                shoppingSheetInfo.setCategoryId(billItem.getCategoryId());
                                // The category object is taken from billItem as is. The rebuild
                                // that follows replaces it whenever the category map has an entry
                                // for the item's category id.
                                shoppingSheetInfo.setRepayment(billItem.getCategoryInfo());
                                shoppingSheetInfo.setAttr(billItem.getAttr());
                                shoppingSheetInfo.setInstallment(billItem.getInstallment());
                                shoppingSheetInfo.setBalance(billItem.getBalance());
                                shoppingSheetInfo.setFee(billItem.getFee());
                                shoppingSheetInfo.setPayDate(billItem.getPayDate());
                                shoppingSheetInfo.setTransAddr(billItem.getTransAddr());
                                shoppingSheetInfo.setDescription(billItem.getDescription());
                                shoppingSheetInfo.setAmountMoney(billItem.getAmountMoney());
                                SparseArray tagsById = AppDataHolder.getInstance().getTagMap();
                                String tagText = billItem.getTag();
                                Map tagMap;
                                // Turns the comma-separated tag id string into an ordered map of
                                // id to Entry from AppDataHolder's tag map. For example, "3,,7"
                                // splits into "3", "" and "7": the blank piece is skipped, and ids
                                // with no Entry are dropped. A piece that is not a number makes
                                // Integer.parseInt throw, and nothing in this method catches it.
                                if (tagsById == null || StringFormatUtil.isBlank(tagText) || (tagText.split(",") == null)) {
                                    tagMap = null;
                                } else {
                                    // LinkedHashMap keeps the order in which tag ids appear in the
                                    // string. getChildView joins titles in that order.
                                    tagMap = new LinkedHashMap<Integer, Entry>();
                                    String[] tagIds = tagText.split(",");
                                    if (tagIds != null)
                                        for (int k = 0; k < tagIds.length; k++) {
                                            String idText = tagIds[k];
                                            if (!StringFormatUtil.isBlank(idText)) {
                                                Entry tag = (Entry) tagsById.get(Integer.parseInt(idText));
                                                if (tag != null) {
                                                    tagMap.put(Integer.valueOf(idText), tag);
                                                }
                                            }
                                        }
                                }
                                // A string whose ids all miss the tag map leaves an empty map
                                // here. getChildView hides the tag line for empty and null maps
                                // alike.
                                if (tagMap != null && tagMap.size() >= 0) {
                                    shoppingSheetInfo.setTagMap(tagMap);
                                } else {
                                    shoppingSheetInfo.setTagMap(null);
                                }

                            }
                            // Added whether or not it matched, so the rebuild receives the full
                            // set of top-level items.
                            allItems.add(shoppingSheetInfo);
                        }
                }
                // Both the index and the list are cleared before the rebuild. Every item is then
                // filed afresh, into the group its possibly new pay date selects.
                groupsByKey.clear();
                groups.clear();

                setItems(allItems);
            }
        }else{
            // Non-cash path. The group is found from billItem's groupTime, which is not one of the
            // copied fields. A matched top-level item therefore keeps its group and stored date,
            // while a matched sub-item is given these date parts.
            int dateParts[] = DateUtils.parseDateTimeParts(StringFormatUtil.nullToEmpty(billItem.getGroupTime()));
            if(dateParts != null) {
                // Same key formula as rebuildGroups, so equal date parts find the same group.
                int groupKey = dateParts[0] * 100 + dateParts[1];
                BillSummary billsummary = (BillSummary)groupsByKey.get(groupKey);
                new ArrayList();
                // With no group under this key the method ends without any change or redraw.
                if(billsummary != null) {
                    List items = billsummary.getItems();
                    if(items != null) {
                        int itemId = billItem.getId();
                        Iterator iterator = items.iterator();
                        do {
                            if(!iterator.hasNext()) {
                                break;
                            }
                            ShoppingSheetInfo shownItem = (ShoppingSheetInfo)iterator.next();
                            // A top-level match is updated and redrawn right away. The return ends
                            // the search, so only the first item in the group with this id
                            // changes.
                            if(shownItem.getId() == itemId) {
                                shownItem.setNote(billItem.getNote());
                                shownItem.setTag(billItem.getTag());
                                shownItem.setCategoryId(billItem.getCategoryId());
                                shownItem.setRepayment(billItem.getCategoryInfo());
                                shownItem.setAttr(billItem.getAttr());
                                shownItem.setInstallment(billItem.getInstallment());
                                shownItem.setBalance(billItem.getBalance());
                                shownItem.setFee(billItem.getFee());
                                shownItem.setPayDate(billItem.getPayDate());
                                shownItem.setTransAddr(billItem.getTransAddr());
                                shownItem.setDescription(billItem.getDescription());
                                shownItem.setAmountMoney(billItem.getAmountMoney());
                                SparseArray tagsById = AppDataHolder.getInstance().getTagMap();
                                String tagText = billItem.getTag();
                                Map tagMap;
                                // Same tag parsing as the cash path above. A non-numeric id throws
                                // out of the method here too.
                                if(tagsById == null || StringFormatUtil.isBlank(tagText) || tagText.split(",") == null){
                                    tagMap = null;
                                }else{
                                    tagMap = new LinkedHashMap();
                                    String tagIds[] = tagText.split(",");
                                    if(tagIds != null) {
                                        String idArray[] = tagIds;
                                        int idCount = idArray.length;
                                        for(int i = 0; i < idCount; i++) {
                                            String idText = idArray[i];
                                            if(!StringFormatUtil.isBlank(idText)) {
                                                Entry tag = (Entry)tagsById.get(Integer.parseInt(idText));
                                                if(tag != null)
                                                    tagMap.put(Integer.valueOf(idText), tag);
                                            }
                                        }

                                    }
                                }
                                if(tagMap != null && tagMap.size() >= 0) {
                                    shownItem.setTagMap(tagMap);
                                } else {
                                    shownItem.setTagMap(null);
                                }

                                // Field changes do not alter row counts, but redrawing goes
                                // through the overridden notifyDataSetChanged, which also drops
                                // the count cache.
                                notifyDataSetChanged();
                                return;
                            }

                            // the edited item may also be one of this item's children
                            List children = shownItem.getChildList();
                            if(children != null && !children.isEmpty()) {
                                for(Iterator childIterator = children.iterator(); childIterator.hasNext();) {
                                    ShoppingSheetInfo childItem = (ShoppingSheetInfo)childIterator.next();
                                    // Sub-items are compared only when their parent's own id did
                                    // not match. Parents are checked in list order.
                                    if(childItem.getId() == itemId) {
                                        StringFormatUtil.nullToEmpty(billItem.getGroupTime());
                                        if(dateParts != null){
                                            // Only the date parts are replaced. The stored weekday
                                            // text is left as it was.
                                            childItem.setDate(dateParts);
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
                                            SparseArray tagsById = AppDataHolder.getInstance().getTagMap();
                                            String tagText = billItem.getTag();
                                            Map tagMap;
                                            // Same tag parsing again, now applied to the matched
                                            // sub-item.
                                            if(tagsById == null || StringFormatUtil.isBlank(tagText) || tagText.split(",") == null){
                                                tagMap = null;
                                            }else {
                                                tagMap = new LinkedHashMap();
                                                String tagIds[] = tagText.split(",");
                                                if(tagIds != null) {
                                                    String idArray[] = tagIds;
                                                    int idCount = idArray.length;
                                                    for(int j = 0; j < idCount; j++) {
                                                        String idText = idArray[j];
                                                        if(!StringFormatUtil.isBlank(idText)) {
                                                            Entry tag = (Entry)tagsById.get(Integer.parseInt(idText));
                                                            if(tag != null)
                                                                tagMap.put(Integer.valueOf(idText), tag);
                                                        }
                                                    }

                                                }
                                            }
                                            if(tagMap != null && tagMap.size() >= 0) {
                                                childItem.setTagMap(tagMap);
                                            } else {
                                                childItem.setTagMap(null);
                                            }
                                            // Ends the whole method; later sub-items and parents
                                            // are not checked.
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
     * Feeds a list of ShoppingSheetInfo into the existing index and redraws. Items are added to
     * whatever groups already exist, so calling this twice with the same list shows each item
     * twice. Replacing the content means calling clearAll, or clearing groupsByKey, first. A null
     * list changes nothing but still triggers a redraw.
     */
    public final void setItems(List list) {
        StringBuilder stringbuilder = (new StringBuilder()).append("before add size = ");
        String sizeText;
        if(list == null)
            sizeText = "0";
        else
            sizeText = list.size() + "";
        stringbuilder.append(sizeText).toString();
        // Rebuilds before notifying, so the list's re-query already sees the new groups and an
        // empty count cache.
        rebuildGroups(list);
        notifyDataSetChanged();
    }

    /**
     * Keeps the first ten characters and turns each '-' into '/'. For example, "ab-cd-efgh rest"
     * becomes "ab/cd/efgh". Null or shorter text is returned unchanged.
     */
    private static String formatDate(String dateTime) {
        if(dateTime == null || dateTime.length() < 10) {
            return dateTime;
        } else {
            return dateTime.substring(0, 10).replaceAll("-", "/");
        }
    }

    /**
     * Copies the owner name and the card or account number from the matching entry in the
     * constructor's maps onto the item, choosing the map by outType. Alipay and debit items use
     * their line info. Credit items use the LoanRecord's getNumber() as the name and its detail's
     * issuer as the card number. Items with accountId 0 or below, of another outType, or with no
     * matching entry keep their current values.
     */
    private void fillAccountNames(ShoppingSheetInfo billItem) {
        int outType = billItem.getOutType();
        long accountId = billItem.getAccountId();
        // Ids of 0 or below mean the item has no linked account, so no lookup is made.
        if (accountId <= 0L) {
            return;
        }
        if (outType == AccountType.ALIPAY.getId()) {
            AlipayBillLineInfo account =
                    (AlipayBillLineInfo) alipayAccountsById.get(Long.valueOf(accountId));
            if (account != null) {
                billItem.setAccountUserName(account.getUserName());
                billItem.setAccountCardNums(account.getAccount());
            }
        } else if (outType == AccountType.DEBIT.getId()) {
            DebitBillLineInfo account = (DebitBillLineInfo) debitCardsById.get(Long.valueOf(accountId));
            if (account != null) {
                billItem.setAccountUserName(account.getNameOnBill());
                billItem.setAccountCardNums(account.getCardNums());
            }
        } else if (outType == AccountType.CREDIT.getId()) {
            LoanRecord account = (LoanRecord) creditCardsById.get(Long.valueOf(accountId));
            if (account != null) {
                billItem.setAccountUserName(account.getNumber());
                CreditCardDetail detail = account.getDetail();
                // A credit record without detail still sets the name; only the card number is left
                // untouched.
                if (detail != null) {
                    billItem.setAccountCardNums(detail.getIssuer());
                }
            }
        }
    }

    /**
     * Does all grouping and enrichment for a batch. A null list leaves every field, including
     * groups, untouched. Each item gets its date parts, weekday, category, bank info, tag map,
     * account names and complex flag, and is filed under its group key. Afterwards the groups list
     * is rebuilt from the index and sorted, and totals and the bar scale are recomputed.
     */
    private void rebuildGroups(List billList) {
        if(billList != null) {
            Map banksById = AppDataHolder.getInstance().getItemMap();
            SparseArray categories = AppDataHolder.getInstance().getCategoryMap();
            if(billList != null && billList.size() > 0) {
                for(Iterator iterator = billList.iterator(); iterator.hasNext();) {
                    ShoppingSheetInfo billitem = (ShoppingSheetInfo)iterator.next();
                    // Cash items are grouped by their pay date, all others by groupTime. A null
                    // text becomes the empty string before parsing.
                    String dateText = StringFormatUtil.nullToEmpty(billitem.getGroupTime());
                    if(billitem.getOutType() == AccountType.CASH.getId()){
                        dateText = StringFormatUtil.nullToEmpty(billitem.getPayDate());
                    }
                    int dateParts[] = DateUtils.parseDateTimeParts(dateText);
                    // An item whose date text does not parse is left out of every group and is
                    // never shown.
                    if(dateParts != null) {
                        int groupKey = dateParts[0] * 100 + dateParts[1];
                        // Stored on the item so getChildView can compare the third part with
                        // neighbouring rows and print it as the day number.
                        billitem.setDate(dateParts);
                        billitem.setWeek(DateUtils.getWeekdayNameOf(dateText));
                        BillSummary billsummary = (BillSummary)groupsByKey.get(groupKey);
                        // A new group takes its numbers from the first item filed under the key.
                        // setTotalCount gets the first date part and setPageSize the second, which
                        // getGroupView shows as year and month. The title runs from the 1st to the
                        // day count DateUtils.getDaysInMonth returns: for example, second part 4
                        // with 30 days gives "4.1-4.30".
                        if(billsummary == null) {
                            billsummary = new BillSummary();
                            billsummary.setTotalCount(dateParts[0]);
                            billsummary.setPageSize(dateParts[1]);
                            billsummary.setTitle(dateParts[1] + ".1-" + dateParts[1] + "." + DateUtils.getDaysInMonth(dateParts[0], dateParts[1]));
                            groupsByKey.put(groupKey, billsummary);
                        }
                        // Items keep their list order within a group until the NameComparator sort
                        // below.
                        billsummary.addItem(billitem);

                        if(categories != null) {
                            // Looks the category up by getCategoryId(), or by getTCategoryId()
                            // when that is 0 or negative. A miss keeps whatever category info the
                            // item already had, such as the one updateItem copied.
                            RepaymentRecord record = (RepaymentRecord)categories.get(billitem.getCategoryId() <= 0 ? billitem.getTCategoryId() : billitem.getCategoryId());
                            if(record != null){
                                billitem.setRepayment(record);
                            }
                        }
                        if(banksById != null) {
                            // Unlike the category, bank info is assigned whenever the bank map
                            // exists, so a bankId missing from the map sets it to null.
                            AccountRecord bankinfo = (AccountRecord)banksById.get(Integer.valueOf(billitem.getBankId()));
                            billitem.setBankInfo(bankinfo);
                        }
                        SparseArray tagsById = AppDataHolder.getInstance().getTagMap();
                        String tagText = billitem.getTag();
                        Map tagMap;
                        // Same tag parsing as updateItem, except that a non-numeric piece is
                        // caught, its stack trace printed, and the piece skipped while the rest
                        // are kept. A blank tag string or missing tag map gives a null map.
                        if(tagsById == null || StringFormatUtil.isBlank(tagText)){
                            tagMap = null;
                        }else {
                            tagMap = new LinkedHashMap();
                            String tagIds[] = tagText.split(",");
                            if(tagIds != null) {
                                String idArray[] = tagIds;
                                int idCount = idArray.length;
                                for(int k = 0; k < idCount; k++) {
                                    String idText = idArray[k];
                                    if(!StringFormatUtil.isBlank(idText)) {
                                        try {
                                            int tagId = Integer.parseInt(idText);
                                            Entry tag = (Entry)tagsById.get(tagId);
                                            if(tag != null)
                                                tagMap.put(tagId, tag);
                                        }
                                        catch(NumberFormatException numberformatexception) {
                                            numberformatexception.printStackTrace();
                                        }

                                    }
                                }

                            }
                        }
                        billitem.setTagMap(tagMap);
                        // Runs after the tag step, using the maps the constructor built.
                        fillAccountNames(billitem);
                        // complex flag: 0 normal, 1 parent with children, 2 child, 3 cash
                        billitem.setComplexFlag(0);
                        // A cash item ends as flag 3 whether or not it has children. getChild and
                        // getChildrenCount only expand flag 1, so a cash parent's sub-items never
                        // become rows.
                        if(billitem.getOutType() == AccountType.CASH.getId()){
                            billitem.setComplexFlag(3);
                        }
                        List childlist = billitem.getChildList();
                        if(childlist != null && childlist.size() > 0) {
                            // Any non-empty child list makes a non-cash item a flag-1 parent,
                            // which uses the complex layout and can expand.
                            billitem.setComplexFlag(1);
                            if(billitem.getOutType() == AccountType.CASH.getId()){
                                billitem.setComplexFlag(3);
                            }
                            // Sub-items get flag 2 and bank info but are not filed into any group;
                            // they are reached only through their parent. They are also left out
                            // of the group totals below, and no category lookup is made for them.
                            for(Iterator childIterator = childlist.iterator(); childIterator.hasNext();) {
                                ShoppingSheetInfo childbillitem = (ShoppingSheetInfo)childIterator.next();
                                childbillitem.setComplexFlag(2);
                                if(banksById != null) {
                                    AccountRecord bankinfo = (AccountRecord)banksById.get(Integer.valueOf(childbillitem.getBankId()));
                                    childbillitem.setBankInfo(bankinfo);
                                }

                                String childDateText = StringFormatUtil.nullToEmpty(childbillitem.getGroupTime());

                                // Sub-items of a cash parent take the parent's pay date; all
                                // others use their own groupTime.
                                if(billitem.getOutType() == AccountType.CASH.getId()){
                                    childDateText = StringFormatUtil.nullToEmpty(billitem.getPayDate());
                                }
                                // dateParts is reused for the sub-item. The parent's key was
                                // already computed and used, so the parent stays where it was
                                // filed.
                                dateParts = DateUtils.parseDateTimeParts(childDateText);
                                // A sub-item whose date fails to parse keeps flag 2 and its bank
                                // info but gets no date, weekday, tag map or account names.
                                if(dateParts != null) {
                                    childbillitem.setDate(dateParts);
                                    childbillitem.setWeek(DateUtils.getWeekdayNameOf(childDateText));

                                    SparseArray childTagsById = AppDataHolder.getInstance().getTagMap();
                                    String childTagText = childbillitem.getTag();
                                    Map childTagMap;
                                    if(childTagsById == null || StringFormatUtil.isBlank(childTagText)) {
                                        childTagMap = null;
                                    }else {
                                        childTagMap = new LinkedHashMap();
                                        String childTagIds[] = childTagText.split(",");
                                        if(childTagIds != null) {
                                            String childIdArray[] = childTagIds;
                                            int childIdCount = childIdArray.length;
                                            for(int k = 0; k < childIdCount; k++) {
                                                String childIdText = childIdArray[k];
                                                if(!StringFormatUtil.isBlank(childIdText)) {
                                                    try {
                                                        int tagId = Integer.parseInt(childIdText);
                                                        Entry tag = (Entry)childTagsById.get(tagId);
                                                        if(tag != null)
                                                            childTagMap.put(tagId, tag);
                                                    }
                                                    catch(NumberFormatException numberformatexception) {
                                                        numberformatexception.printStackTrace();
                                                    }

                                                }
                                            }

                                        }
                                    }
                                    childbillitem.setTagMap(childTagMap);
                                    fillAccountNames(childbillitem);
                                }
                            }

                        }

                    }
                }
            }


            // Rebuilt from the whole index on every call, so groups added by earlier batches stay
            // listed alongside new ones.
            groups.clear();

            // SparseArray yields keys in ascending order, but the sort below decides the final
            // order.
            for(int l = 0; l < groupsByKey.size(); l++) {
                int key = groupsByKey.keyAt(l);
                BillSummary item = (BillSummary)groupsByKey.get(key);
                groups.add(item);
            }

            // Group order is whatever RankItemComparator defines. Items inside each group are then
            // sorted with one shared NameComparator.
            Collections.sort(groups, new RankItemComparator());
            NameComparator namecomparator = new NameComparator();
            for (Iterator groupIterator = groups.iterator(); groupIterator.hasNext();) {
                BillSummary billsummary = (BillSummary) groupIterator.next();
                List items = billsummary.getItems();
                if (items != null) {
                    Collections.sort(items, namecomparator);
                    // Totals count only top-level items, by absolute amount. An item with ioType
                    // IN adds to income, one with OUT adds to expense, and any other code adds to
                    // neither. For example, amounts -30 (OUT) and 50 (IN) give expense 30 and
                    // income 50.
                    double expense = 0.0D;
                    double income = 0.0D;
                    for (Iterator itemIterator = items.iterator(); itemIterator.hasNext(); ) {
                        ShoppingSheetInfo billitem = (ShoppingSheetInfo) itemIterator.next();
                        if (billitem.getIoType() == BillDirection.IN.getCode())
                            income += Math.abs(billitem.getAmountMoney());
                        else if (billitem.getIoType() == BillDirection.OUT.getCode())
                            expense += Math.abs(billitem.getAmountMoney());
                    }

                    billsummary.setIncome(income);
                    billsummary.setExpense(expense);
                    // The larger of a group's two totals competes for maxAmount. For example,
                    // income 50 and expense 30 offer 50.
                    double largerTotal = Math.max(Math.abs(income), Math.abs(expense));
                    if (maxAmount < largerTotal)
                        maxAmount = largerTotal;
                }
            }

            // With no positive total anywhere, bars are scaled against 10000, so every bar in
            // getGroupView falls to its 1-pixel minimum unless a total is large.
            if (maxAmount <= 0.0D)
                maxAmount = 10000D;
            // A quarter of the screen width, e.g. 1080 px wide gives 270 px. Integer truncation
            // drops any fraction.
            barMaxWidth = (int) ((double) context.getResources().getDisplayMetrics().widthPixels / 4D);
        }
    }


    /**
     * Maps a flat child position inside a group to an item. Each top-level item takes one row, and
     * an expanded flag-1 parent also takes one row per sub-item right after it. Returns null for
     * an unknown group or a position past the last row; getChildView relies on that null to detect
     * the last row.
     */
    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        BillSummary group = (BillSummary) getGroup(groupPosition);
        int counter = 0;
        if (group != null) {
            List items = group.getItems();
            if (items != null) {
                Iterator iterator = items.iterator();
                do {
                    if (!iterator.hasNext()) {
                        break;
                    }
                    ShoppingSheetInfo shoppingsheetinfo = (ShoppingSheetInfo) iterator.next();
                    // counter is the number of rows covered so far, including the whole block of
                    // the current item once its sub-items are added.
                    counter++;
                    // Only flag-1 parents grow their block. They do so when expandedStates holds
                    // true for their id and they have a child list.
                    if (shoppingsheetinfo.getComplexFlag() == 1) {
                        Boolean expanded = (Boolean) expandedStates.get(shoppingsheetinfo.getId());
                        if (expanded != null && expanded.booleanValue() && shoppingsheetinfo.getChildList() != null)
                            counter += shoppingsheetinfo.getChildList().size();
                    }
                    // The first block whose end passes childPosition holds the wanted row.
                    if (counter > childPosition) {
                        if (shoppingsheetinfo.getComplexFlag() == 0)
                            return shoppingsheetinfo;
                        // An item that expandedStates does not mark as expanded is a single row
                        // and is returned itself.
                        Boolean expanded = (Boolean) expandedStates.get(shoppingsheetinfo.getId());
                        if (expanded == null || !expanded.booleanValue())
                            return shoppingsheetinfo;
                        // positionsLeft counts positions from childPosition to the end of this block. Example:
                        // two entries before a parent with 3 shown sub-entries give counter 6.
                        // Position 2 gives positionsLeft 3, which equals childCount, so it is the parent row. Position
                        // 3 gives positionsLeft 2, so childIndex is 0, the first sub-entry. Position 5 gives positionsLeft 0, so childIndex
                        // is 2, the last sub-entry.
                        int positionsLeft = counter - childPosition - 1;
                        int childCount = 0;
                        if (shoppingsheetinfo.getChildList() != null)
                            childCount = shoppingsheetinfo.getChildList().size();
                        if (positionsLeft == childCount)
                            return shoppingsheetinfo;
                        int childIndex = childCount - positionsLeft - 1;
                        if (childIndex >= 0 && shoppingsheetinfo.getChildList() != null && childIndex < shoppingsheetinfo.getChildList().size())
                            return shoppingsheetinfo.getChildList().get(childIndex);
                    }
                } while (true);
            }
        }
        return null;
    }

    @Override
    public final long getChildId(int i, int j) {
        return 0L;
    }

    /**
     * Uses the complex flag directly as the view type, so views are recycled only between rows of
     * the same flag. A null item or an unknown flag falls back to type 0.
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
     * Matches the four flags 0 to 3 that getChildType returns. The list keeps one recycle pool per
     * type and needs every type to be below this count.
     */
    @Override
    public final int getChildTypeCount() {
        return 4;
    }

    /**
     * Binds one child row. It inflates a view and caches a holder when the list passes none. It
     * then uses the neighbouring rows to decide whether to show the date column and how far to
     * indent the divider, and finally fills the fields for the row's type. Types 0 to 2 use
     * ChildHolder; cash rows use CashFlowHolder.
     */
    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View row = convertView;
        int viewType = getChildType(groupPosition, childPosition);
        if(row == null) {
            // Inflating with a null root drops the layout_ attributes of the XML's root element.
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
            if(viewType == 0) {
                row = layoutinflater.inflate(R.layout.list_item_account_detail_child, null);
            }else if(viewType == 1) {
                row = layoutinflater.inflate(R.layout.list_item_account_detail_child_complex, null);
            }else if(viewType == 2){
                row = layoutinflater.inflate(R.layout.list_item_account_detail_child_complex_child, null);
            }else if(viewType == 3){
                row = layoutinflater.inflate(R.layout.list_item_cash_flow, null);
            }
            // Cash rows get their own holder type. Their binding below reads only the fields set
            // here.
            if(viewType == 3){
                CashFlowHolder cashflowholder = new CashFlowHolder();
                cashflowholder.icon = (ImageView)row.findViewById(R.id.ImageView_Cate_Icon);
                cashflowholder.shopName = (TextView)row.findViewById(R.id.TextView_Account_Detail_ShopName);
                cashflowholder.category = (TextView)row.findViewById(R.id.TextView_Account_Detail_Category);
                cashflowholder.amount = (TextView)row.findViewById(R.id.TextView_Account_Detail_Amount);
                cashflowholder.divider = (ImageView)row.findViewById(R.id.ImageView_Divider);
                cashflowholder.reimburseIcon = (ImageView)row.findViewById(R.id.ImageView_Baoxiao);
                cashflowholder.dayView = (TextView)row.findViewById(R.id.TextView_Detail_Day);
                cashflowholder.weekView = (TextView)row.findViewById(R.id.TextView_Detail_Week);
                cashflowholder.dateLayout = (LinearLayout)row.findViewById(R.id.LinearLayout_Detail_Date);
                cashflowholder.remarkView = (TextView)row.findViewById(R.id.TextView_Account_Detail_Remark);
                cashflowholder.tagView = (TextView)row.findViewById(R.id.TextView_Account_Detail_Tag);
                cashflowholder.addrView = (TextView)row.findViewById(R.id.TextView_Account_Detail_Addr);
                cashflowholder.atmView = (TextView)row.findViewById(R.id.TextView_Account_Detail_Atm);
                row.setTag(cashflowholder);
            }else{
                ChildHolder childholder = new ChildHolder();
                childholder.icon = (ImageView)row.findViewById(R.id.ImageView_Cate_Icon);
                childholder.shopName = (TextView)row.findViewById(R.id.TextView_Account_Detail_ShopName);
                childholder.date = (TextView)row.findViewById(R.id.TextView_Account_Detail_Date);
                childholder.category = (TextView)row.findViewById(R.id.TextView_Account_Detail_Category);
                childholder.amount = (TextView)row.findViewById(R.id.TextView_Account_Detail_Amount);
                childholder.divider = (ImageView)row.findViewById(R.id.ImageView_Divider);
                childholder.bankName = (TextView)row.findViewById(R.id.TextView_Account_Detail_BankName);
                childholder.cardType = (TextView)row.findViewById(R.id.TextView_Account_Detail_CardType);
                childholder.userName = (TextView)row.findViewById(R.id.TextView_Account_Detail_UserName);
                childholder.reimburseIcon = (ImageView)row.findViewById(R.id.ImageView_Baoxiao);
                childholder.dayView = (TextView)row.findViewById(R.id.TextView_Detail_Day);
                childholder.weekView = (TextView)row.findViewById(R.id.TextView_Detail_Week);
                childholder.dateLayout = (LinearLayout)row.findViewById(R.id.LinearLayout_Detail_Date);

                childholder.remarkView = (TextView)row.findViewById(R.id.TextView_Account_Detail_Remark);
                childholder.tagView = (TextView)row.findViewById(R.id.TextView_Account_Detail_Tag);

                // Each type looks up only the views its layout has, and the binding below touches
                // only the fields found for its own type; for example, type 2 never uses
                // unsettledView.
                if(viewType == 0){
                    childholder.unsettledView = (TextView)row.findViewById(R.id.TextView_Account_Detail_Unsettled);
                    if(!showCardInfo) {
                        childholder.bankName.setVisibility(View.GONE);
                        childholder.cardType.setVisibility(View.GONE);
                        childholder.userName.setVisibility(View.GONE);
                    }
                    childholder.newRemindIcon = (ImageView)row.findViewById(R.id.ImageView_New_Remind);

                }else if(viewType == 1) {
                    childholder.unsettledView = (TextView)row.findViewById(R.id.TextView_Account_Detail_Unsettled);
                    childholder.triangleView = (TriangleView)row.findViewById(R.id.TriangleView_Account_Detail);
                    childholder.clipIcon = (ImageView)row.findViewById(R.id.ImageView_Clip);
                    // Attached once at inflation. The positions the listener needs are refreshed
                    // on each bind through the icon's tags.
                    childholder.clipIcon.setOnClickListener(clipClickListener);
                    childholder.childCountView = (TextView)row.findViewById(R.id.child_count);
                    // Parent rows never show card details, whatever showCardInfo says.
                    childholder.bankName.setVisibility(View.GONE);
                    childholder.cardType.setVisibility(View.GONE);
                    childholder.userName.setVisibility(View.GONE);
                }else if(viewType == 2){
                    childholder.newRemindIcon = (ImageView)row.findViewById(R.id.ImageView_New_Remind);
                }
                row.setTag(childholder);
            }
        }



        if(viewType != 3){
            ChildHolder itemholder = (ChildHolder)row.getTag();

            ShoppingSheetInfo billitem = (ShoppingSheetInfo)getChild(groupPosition, childPosition);
            if(billitem != null){
                ShoppingSheetInfo previousItem;
                ShoppingSheetInfo nextItem;
                int date[];
                int nextDate[];
                int previousDate[];
                // The previous row comes from getChild, so it may be a sub-item of an expanded
                // parent.
                if(childPosition - 1 >= 0)
                    previousItem = (ShoppingSheetInfo)getChild(groupPosition, childPosition - 1);
                else
                    previousItem = null;
                // At the last row getChild returns null for childPosition + 1, so nextItem is null
                // there.
                if(childPosition <= getChildrenCount(groupPosition))
                    nextItem = (ShoppingSheetInfo)getChild(groupPosition, childPosition + 1);
                else
                    nextItem = null;
                // show the date column only on the first item of a day and indent the divider inside a day
                LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)itemholder.divider.getLayoutParams();
                // Only the third date part is compared. With day parts 5, 5, 6 for the previous,
                // current and next rows, the current row is the last of its day: date column
                // hidden, divider indented by indentWidth. Parts 4, 5, 5 make it the first of its
                // day: date shown, divider at fullIndent.
                if(nextItem != null && billitem != null && previousItem != null){
                    date = billitem.getDate();
                    nextDate = nextItem.getDate();
                    previousDate = previousItem.getDate();
                    // If any of the three rows lacks date parts, the divider spans the full width
                    // and the date shows.
                    if(date != null && nextDate != null && previousDate != null){
                        if(date[2] != previousDate[2] && date[2] != nextDate[2]){
                            layoutparams.leftMargin = indentWidth;
                            itemholder.dateLayout.setVisibility(View.VISIBLE);
                        }else if(date[2] != nextDate[2] && date[2] == previousDate[2]){
                            layoutparams.leftMargin = indentWidth;
                            itemholder.dateLayout.setVisibility(View.INVISIBLE);
                        }else if(date[2] == nextDate[2] && date[2] == previousDate[2]){
                            layoutparams.leftMargin = fullIndent;
                            itemholder.dateLayout.setVisibility(View.INVISIBLE);
                        }else if(date[2] == nextDate[2] && date[2] != previousDate[2]){
                            layoutparams.leftMargin = fullIndent;
                            itemholder.dateLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        layoutparams.leftMargin = 0;
                        itemholder.dateLayout.setVisibility(View.VISIBLE);
                    }
                }else
                if(previousItem == null && billitem != null && nextItem != null){
                    date = billitem.getDate();
                    nextDate = nextItem.getDate();
                    if(date != null && nextDate != null){
                        if(date[2] != nextDate[2]){
                            layoutparams.leftMargin = indentWidth;
                            itemholder.dateLayout.setVisibility(View.INVISIBLE);
                        }else{
                            layoutparams.leftMargin = fullIndent;
                            itemholder.dateLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        layoutparams.leftMargin = 0;
                        itemholder.dateLayout.setVisibility(View.VISIBLE);
                    }
                }else
                if(previousItem != null && billitem != null && nextItem == null){
                    layoutparams.leftMargin = 0;
                    date = billitem.getDate();
                    previousDate = previousItem.getDate();
                    if(date != null && previousDate != null){
                        if(date[2] == previousDate[2]){
                            itemholder.dateLayout.setVisibility(View.INVISIBLE);
                        }else{
                            itemholder.dateLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        itemholder.dateLayout.setVisibility(View.VISIBLE);
                    }
                }else
                if(previousItem == null && billitem != null && nextItem == null){
                    layoutparams.leftMargin = 0;
                    itemholder.dateLayout.setVisibility(View.VISIBLE);
                }

                // The first row of a group always shows its date column, overriding the choice
                // above.
                if(childPosition == 0){
                    itemholder.dateLayout.setVisibility(View.VISIBLE);
                }

                if(viewType == 0){
                    String oppositeCardText = "";
                    if(!TextUtils.isEmpty(billitem.getOppositeCardNo()))
                        oppositeCardText = String.format("[%s]", new Object[] {
                                billitem.getOppositeCardNo()
                        });
                    // The shop line joins the description, a space, the opposite bank, the
                    // opposite name, and the opposite card number in brackets. The bracket part is
                    // left out when that number is empty. A null part is written by string
                    // concatenation as the text null.
                    String oppositeText = billitem.getOppositeBank() + billitem.getNameOnOppositeCard() + oppositeCardText;
                    itemholder.shopName.setText(billitem.getDescription() + " " + oppositeText);
                    date = billitem.getDate();
                    if(date != null){
                        // Day parts below 10 get a leading zero: 7 shows as "07", 12 as "12".
                        itemholder.dayView.setText(date[2] > 9 ? "" + date[2] : "0" + date[2]);
                        itemholder.weekView.setText(billitem.getWeek() == null ? "" : billitem.getWeek());

                    }
                    java.util.Map tagMap = billitem.getTagMap();
                    // Tag titles are joined in the map's insertion order, with a fixed separator
                    // character between titles and a space after the last one, then prefixed with
                    // a fixed label. For example, titles A and B give the label, then "A", the
                    // separator, and "B ". A null or empty map hides the line.
                    if(tagMap != null && tagMap.size() != 0){
                        String tagText = "";
                        for(Iterator iterator = tagMap.keySet().iterator(); iterator.hasNext(); ){
                            Integer tagId = (Integer)iterator.next();
                            Entry tag = (Entry)tagMap.get(tagId);
                            if(!iterator.hasNext()){
                                tagText = tagText + tag.getTitle() + " ";
                            }else{
                                tagText = tagText + tag.getTitle() + "\u3001";
                            }
                        }
                        itemholder.tagView.setText("\u4E8B\u4EF6\uFF1A" + tagText);
                        itemholder.tagView.setVisibility(View.VISIBLE);
                    }else
                    {
                        itemholder.tagView.setVisibility(View.GONE);
                    }
                    String note = billitem.getNote();
                    if(!StringFormatUtil.isBlank(note)){
                        // A blank note hides the remark line; otherwise the note is shown after a
                        // fixed prefix.
                        itemholder.remarkView.setText("\u5907\u6CE8\uFF1A" + note);
                        itemholder.remarkView.setVisibility(View.VISIBLE);
                    }else{
                        itemholder.remarkView.setVisibility(View.GONE);
                    }
                    RepaymentRecord repaymentrecord = billitem.getCategoryInfo();
                    int iconKey = 0;
                    if(repaymentrecord != null)
                        iconKey = repaymentrecord.getPeriodCount() != 0 ? repaymentrecord.getPeriodCount() : repaymentrecord.getRecordId();

                    int iconid = CategoryIconMapper.getCategoryIcon(iconKey);
                    itemholder.icon.setBackgroundResource(iconid);
                    itemholder.category.setText(repaymentrecord == null ? "" : repaymentrecord.getRepayTitle());

                    String dateText = StringFormatUtil.nullToEmpty(billitem.getGroupTime());
                    if(billitem.getOutType() == AccountType.CASH.getId()){
                        dateText = StringFormatUtil.nullToEmpty(billitem.getPayDate());
                    }
                    itemholder.date.setText(formatDate(dateText));
                    // The amount is formatted from its absolute value. The sign and colour come
                    // from ioType, and the currency from the item's own currency type.
                    itemholder.amount.setText(StringFormatUtil.formatMoney(Math.abs(billitem.getAmountMoney()), billitem.getIoType(), billitem.getCurrencyType()));
                    itemholder.amount.setTextColor(StringFormatUtil.moneyColor(context, billitem.getIoType()));
                    if(showUnsettled){
                        // linked to an account but not yet part of a bill
                        boolean unsettled = false;
                        if(billitem.getAccountId() > 0 && billitem.getBillId() == 0L){
                            unsettled = true;
                        }
                        // 0 and 8 are the values of View.VISIBLE and View.GONE.
                        itemholder.unsettledView.setVisibility(unsettled ? 0 : 8);
                    }else{
                        itemholder.unsettledView.setVisibility(View.GONE);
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
                        // The bank subtitle and the account number are concatenated with no
                        // separator between them.
                        itemholder.bankName.setText(StringFormatUtil.nullToEmpty(myAccountBankName + acctNum));


                        // Credit items show the credit label. Debit items show the debit label
                        // except when their bankId is 58; every other case shows nothing.
                        if(billitem.getOutType() == AccountType.CREDIT.getId()){
                            itemholder.cardType.setText(R.string.card_type_credit_with_bracket);
                        }else if(billitem.getOutType() == AccountType.DEBIT.getId() && billitem.getBankId() != 58){
                            itemholder.cardType.setText(R.string.card_type_debt_with_bracket);
                        }else{
                            itemholder.cardType.setText("");
                        }

                        String accountUserName = StringFormatUtil.nullToEmpty(billitem.getAccountUserName());
                        itemholder.userName.setText(accountUserName);

                    }
                    // A flagUpdate of 0 shows the new-item mark. INVISIBLE keeps the mark's space
                    // in the layout when it is not shown.
                    if(billitem.getFlagUpdate() == 0){
                        itemholder.newRemindIcon.setVisibility(View.VISIBLE);
                    }else{
                        itemholder.newRemindIcon.setVisibility(View.INVISIBLE);
                    }
                }else if(viewType == 1){
                    // Parent rows print the day from their own date parts. Whether the date column
                    // shows was decided by the neighbour logic above.
                    int itemDate[] = billitem.getDate();
                    if(itemDate != null){
                        itemholder.dayView.setText(itemDate[2] > 9 ? "" + itemDate[2] : "0" + itemDate[2]);
                        itemholder.weekView.setText(billitem.getWeek() == null ? "" : billitem.getWeek());
                    }
                    String oppositeCardText = "";
                    if(!TextUtils.isEmpty(billitem.getOppositeCardNo()))
                        oppositeCardText = String.format("[%s]", new Object[] {
                                billitem.getOppositeCardNo()
                        });
                    String oppositeText = billitem.getOppositeBank() + billitem.getNameOnOppositeCard() + oppositeCardText;
                    itemholder.shopName.setText(billitem.getDescription() + " " + oppositeText);
                    RepaymentRecord repaymentrecord = billitem.getCategoryInfo();
                    int iconKey = 0;
                    if(repaymentrecord != null)
                        iconKey = repaymentrecord.getPeriodCount() != 0 ? repaymentrecord.getPeriodCount() : repaymentrecord.getRecordId();

                    int iconid = CategoryIconMapper.getCategoryIcon(iconKey);
                    itemholder.icon.setBackgroundResource(iconid);
                    itemholder.category.setText(repaymentrecord == null ? "" : repaymentrecord.getRepayTitle());

                    // Parent rows format groupTime directly; flag-1 items are never cash, so no
                    // pay-date fallback is needed.
                    itemholder.date.setText(formatDate(billitem.getGroupTime()));
                    itemholder.amount.setText(StringFormatUtil.formatMoney(Math.abs(billitem.getAmountMoney()), billitem.getIoType(), billitem.getCurrencyType()));
                    itemholder.amount.setTextColor(StringFormatUtil.moneyColor(context, billitem.getIoType()));
                    // A parent whose own amount is exactly 0 keeps the amount's space but shows
                    // nothing.
                    if(billitem.getAmountMoney() == 0.0D){
                        itemholder.amount.setVisibility(View.INVISIBLE);
                    }else{
                        itemholder.amount.setVisibility(View.VISIBLE);
                    }
                    itemholder.unsettledView.setVisibility(View.GONE);
                    // The count string is built from the child list size, and 0 when there is
                    // none.
                    String countStr = context.getString(R.string.how_many_trade,
                                    Integer.valueOf(billitem.getChildList() != null ? billitem.getChildList().size() : 0));
                    itemholder.unsettledView.setText(countStr);

                    // An expanded parent shows the triangle and hides its divider, joining it
                    // visually to the sub-item rows that follow.
                    Boolean expanded = (Boolean)expandedStates.get(billitem.getId());
                    if(expanded != null && expanded.booleanValue() == true){
                        itemholder.triangleView.setVisibility(View.VISIBLE);
                        itemholder.divider.setVisibility(View.GONE);
                    }else{
                        itemholder.triangleView.setVisibility(View.INVISIBLE);
                        itemholder.divider.setVisibility(View.VISIBLE);
                    }
                    // Stored on every bind because recycled views move between positions. The
                    // shared click listener reads these tags to find the row.
                    itemholder.clipIcon.setTag(R.integer.tag_group_position, Integer.valueOf(groupPosition));
                    itemholder.clipIcon.setTag(R.integer.tag_child_position, Integer.valueOf(childPosition));
                    java.util.Map tagMap = billitem.getTagMap();
                    if(tagMap != null && tagMap.size() != 0){
                        String tagText = "";
                        for(Iterator iterator = tagMap.keySet().iterator(); iterator.hasNext(); ){
                            Integer tagId = (Integer)iterator.next();
                            Entry tag = (Entry)tagMap.get(tagId);
                            if(!iterator.hasNext()){
                                tagText = tagText + tag.getTitle() + " ";
                            }else{
                                tagText = tagText + tag.getTitle() + "\u3001";
                            }
                        }
                        itemholder.tagView.setText("\u4E8B\u4EF6\uFF1A" + tagText);
                        itemholder.tagView.setVisibility(View.VISIBLE);
                    }else{
                        itemholder.tagView.setVisibility(View.GONE);
                    }
                    String note = billitem.getNote();
                    if(!StringFormatUtil.isBlank(note)){
                        itemholder.remarkView.setText("\u5907\u6CE8\uFF1A" + note);
                        itemholder.remarkView.setVisibility(View.VISIBLE);
                    }else
                    {
                        itemholder.remarkView.setVisibility(View.GONE);
                    }
                    // Shows the number of sub-items as plain digits, 0 when there is no child
                    // list.
                    itemholder.childCountView.setText((billitem != null && billitem.getChildList() != null) ? billitem.getChildList().size() + "" :"0");
                }else if(viewType == 2){
                    int itemDate[] = billitem.getDate();
                    if(itemDate != null)
                    {
                        itemholder.dayView.setText(itemDate[2] > 9 ? "" + itemDate[2] : "0" + itemDate[2]);
                        itemholder.weekView.setText(billitem.getWeek() == null ? "" : billitem.getWeek());
                    }
                    // Sub-item rows never show the date column, overriding the neighbour logic
                    // above.
                    itemholder.dateLayout.setVisibility(View.INVISIBLE);
                    String oppositeCardText = "";
                    if(!TextUtils.isEmpty(billitem.getOppositeCardNo()))
                        oppositeCardText = String.format("[%s]", new Object[] {
                                billitem.getOppositeCardNo()
                        });
                    String oppositeText = billitem.getOppositeBank() + billitem.getNameOnOppositeCard() + oppositeCardText;
                    itemholder.shopName.setText(billitem.getDescription() + " " + oppositeText);

                    // Sub-item rows take their icon from the bank id rather than from a category.
                    int iconid = BankIconMapper.getBankIcon(billitem.getBankId());
                    itemholder.icon.setBackgroundResource(iconid);
                    itemholder.date.setText(formatDate(billitem.getGroupTime()));
                    itemholder.amount.setText(StringFormatUtil.formatMoney(Math.abs(billitem.getAmountMoney()), billitem.getIoType(), billitem.getCurrencyType()));
                    itemholder.amount.setTextColor(StringFormatUtil.moneyColor(context, billitem.getIoType()));

                    // Sub-item rows always show card details, independent of showCardInfo.
                    AccountRecord bankInfo = billitem.getBankInfo();
                    String myAccountBankName = "";
                    if (bankInfo != null) {
                        myAccountBankName = bankInfo.getSubtitle();
                    }

                    String acctNum = "";
                    if (!StringFormatUtil.isBlank(billitem.getCardNums()))
                        acctNum = billitem.getOutType() == AccountType.ALIPAY.getId() ? StringFormatUtil.maskPhone(StringFormatUtil.nullToEmpty(billitem.getCardNums())) : StringFormatUtil.nullToEmpty(billitem.getCardNums());
                    else
                        acctNum = billitem.getOutType() == AccountType.ALIPAY.getId() ? StringFormatUtil.maskPhone(StringFormatUtil.nullToEmpty(billitem.getRawAccount())) : StringFormatUtil.nullToEmpty(billitem.getRawAccount());
                    itemholder.bankName.setText(myAccountBankName + acctNum);


                    if(billitem.getOutType() == AccountType.CREDIT.getId()){
                        itemholder.cardType.setText(R.string.card_type_credit_with_bracket);
                    }else if(billitem.getOutType() == AccountType.DEBIT.getId() && billitem.getBankId() != 58){
                        itemholder.cardType.setText(R.string.card_type_debt_with_bracket);
                    }else{
                        itemholder.cardType.setText("");
                    }

                    String accountUserName = StringFormatUtil.nullToEmpty(billitem.getAccountUserName());
                    itemholder.userName.setText(accountUserName);

                    java.util.Map tagMap = billitem.getTagMap();
                    if(tagMap != null && tagMap.size() != 0){
                        String tagText = "";
                        for(Iterator iterator = tagMap.keySet().iterator(); iterator.hasNext(); ){
                            Integer tagId = (Integer)iterator.next();
                            Entry tag = (Entry)tagMap.get(tagId);
                            if(!iterator.hasNext()){
                                tagText = tagText + tag.getTitle() + " ";
                            }else{
                                tagText = tagText + tag.getTitle() + "\u3001";
                            }
                        }
                        itemholder.tagView.setText("\u4E8B\u4EF6\uFF1A" + tagText);
                        itemholder.tagView.setVisibility(View.VISIBLE);
                    }else
                    {
                        itemholder.tagView.setVisibility(View.GONE);
                    }
                    String note = billitem.getNote();
                    if(!StringFormatUtil.isBlank(note)){
                        itemholder.remarkView.setText("\u5907\u6CE8\uFF1A" + note);
                        itemholder.remarkView.setVisibility(View.VISIBLE);
                    }else{
                        itemholder.remarkView.setVisibility(View.GONE);
                    }

                    if(billitem.getFlagUpdate() == 0){
                        itemholder.newRemindIcon.setVisibility(View.VISIBLE);
                    }else{
                        itemholder.newRemindIcon.setVisibility(View.INVISIBLE);
                    }
                }



                // Types 0 to 2 show the reimburse icon when the attr string contains "A" anywhere.
                if(billitem.getAttr() != null && billitem.getAttr().contains("A"))
                    itemholder.reimburseIcon.setVisibility(View.VISIBLE);
                else
                    itemholder.reimburseIcon.setVisibility(View.GONE);
            }
        }else{
            // Cash rows repeat the neighbour-based date and divider logic, then bind only the
            // fields the cash layout has.
            CashFlowHolder cashflowHolder = (CashFlowHolder)row.getTag();
            ShoppingSheetInfo billitem = (ShoppingSheetInfo)getChild(groupPosition, childPosition);
            if(billitem != null){
                int date[];
                int nextDate[];
                int previousDate[];
                ShoppingSheetInfo previousItem;
                ShoppingSheetInfo nextItem;
                if(childPosition - 1 >= 0)
                    previousItem = (ShoppingSheetInfo)getChild(groupPosition, childPosition - 1);
                else
                    previousItem = null;
                if(childPosition <= getChildrenCount(groupPosition))
                    nextItem = (ShoppingSheetInfo)getChild(groupPosition, childPosition + 1);
                else
                    nextItem = null;
                LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)cashflowHolder.divider.getLayoutParams();
                if(nextItem != null && billitem != null && previousItem != null){
                    date = billitem.getDate();
                    nextDate = nextItem.getDate();
                    previousDate = previousItem.getDate();
                    if(date != null && nextDate != null && previousDate != null){
                        if(date[2] != previousDate[2] && date[2] != nextDate[2]){
                            layoutparams.leftMargin = indentWidth;
                            cashflowHolder.dateLayout.setVisibility(View.VISIBLE);
                        }else if(date[2] != nextDate[2] && date[2] == previousDate[2]){
                            layoutparams.leftMargin = indentWidth;
                            cashflowHolder.dateLayout.setVisibility(View.INVISIBLE);
                        }else if(date[2] == nextDate[2] && date[2] == previousDate[2]){
                            layoutparams.leftMargin = fullIndent;
                            cashflowHolder.dateLayout.setVisibility(View.INVISIBLE);
                        }else if(date[2] == nextDate[2] && date[2] != previousDate[2]){
                            layoutparams.leftMargin = fullIndent;
                            cashflowHolder.dateLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        layoutparams.leftMargin = 0;
                        cashflowHolder.dateLayout.setVisibility(View.VISIBLE);
                    }
                }else
                if(previousItem == null && billitem != null && nextItem != null){
                    date = billitem.getDate();
                    nextDate = nextItem.getDate();
                    if(date != null && nextDate != null){
                        if(date[2] != nextDate[2]){
                            layoutparams.leftMargin = indentWidth;
                            cashflowHolder.dateLayout.setVisibility(View.INVISIBLE);
                        }else{
                            layoutparams.leftMargin = fullIndent;
                            cashflowHolder.dateLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        layoutparams.leftMargin = 0;
                        cashflowHolder.dateLayout.setVisibility(View.VISIBLE);
                    }
                }else
                if(previousItem != null && billitem != null && nextItem == null){
                    layoutparams.leftMargin = 0;
                    date = billitem.getDate();
                    previousDate = previousItem.getDate();
                    if(date != null && previousDate != null){
                        if(date[2] == previousDate[2]){
                            cashflowHolder.dateLayout.setVisibility(View.INVISIBLE);
                        }else{
                            cashflowHolder.dateLayout.setVisibility(View.VISIBLE);
                        }
                    }else{
                        cashflowHolder.dateLayout.setVisibility(View.VISIBLE);
                    }
                }else
                if(previousItem == null && billitem != null && nextItem == null){
                    layoutparams.leftMargin = 0;
                    cashflowHolder.dateLayout.setVisibility(View.VISIBLE);
                }

                // As with other rows, the first row of a group always shows its date.
                if(childPosition == 0){
                    cashflowHolder.dateLayout.setVisibility(View.VISIBLE);
                }

                date = billitem.getDate();
                if(date != null){
                    cashflowHolder.dayView.setText(date[2] > 9 ? "" + date[2] : "0" + date[2]);
                    cashflowHolder.weekView.setText(billitem.getWeek() == null ? "" : billitem.getWeek());

                }
                RepaymentRecord repaymentrecord = billitem.getCategoryInfo();
                int iconKey = 0;
                if(repaymentrecord != null)
                    iconKey = repaymentrecord.getPeriodCount() != 0 ? repaymentrecord.getPeriodCount() : repaymentrecord.getRecordId();

                // An item without category info shows an empty category line and the icon for key
                // 0.
                String categoryTitle = (repaymentrecord != null) ? repaymentrecord.getRepayTitle() : "";

                int iconid = CategoryIconMapper.getCategoryIcon(iconKey);
                cashflowHolder.icon.setBackgroundResource(iconid);
                cashflowHolder.category.setText(categoryTitle);
                // Without a description the category becomes the main line, drawn in the dark text
                // colour. With a description, the category drops to the gray colour under the shop
                // name.
                if(StringFormatUtil.isBlank(billitem.getDescription())){
                    cashflowHolder.shopName.setVisibility(View.GONE);
                    cashflowHolder.category.setTextColor(context.getResources().getColor(R.color.text_color_dark));
                }else{
                    cashflowHolder.shopName.setVisibility(View.VISIBLE);
                    cashflowHolder.shopName.setText(billitem.getDescription());
                    cashflowHolder.category.setTextColor(context.getResources().getColor(R.color.text_color_gray));
                }
                if(StringFormatUtil.isBlank(billitem.getTransAddr()))
                    cashflowHolder.addrView.setVisibility(View.GONE);
                else
                {
                    cashflowHolder.addrView.setVisibility(View.VISIBLE);
                    cashflowHolder.addrView.setText(billitem.getTransAddr());
                }
                // The ATM mark is shown for any non-zero installment value.
                if(billitem.getInstallment() == 0){
                    cashflowHolder.atmView.setVisibility(View.GONE);
                }else{
                    cashflowHolder.atmView.setVisibility(View.VISIBLE);
                }
                // Cash rows format with currency code 1, not the item's own currency type.
                cashflowHolder.amount.setText(StringFormatUtil.formatMoney(Math.abs(billitem.getAmountMoney()), billitem.getIoType(), 1));
                cashflowHolder.amount.setTextColor(StringFormatUtil.moneyColor(context, billitem.getIoType()));
                java.util.Map tagMap = billitem.getTagMap();
                String tagLine = "";
                if(tagMap != null && tagMap.size() != 0){
                    String tagText = "";
                    for(Iterator iterator = tagMap.keySet().iterator(); iterator.hasNext(); ){
                        Integer tagId = (Integer)iterator.next();
                        Entry tag = (Entry)tagMap.get(tagId);
                        if(!iterator.hasNext()){
                            tagText = tagText + tag.getTitle() + " ";
                        }else{
                            tagText = tagText + tag.getTitle() + "\u3001";
                        }
                    }
                    // The label is added only when the joined text is non-empty, and a blank
                    // result hides the tag view.
                    tagLine = tagLine + (tagText.equals("") ? "" : "\u4E8B\u4EF6\uFF1A" + tagText);
                }
                if(!StringFormatUtil.isBlank(tagLine)){
                    cashflowHolder.tagView.setVisibility(View.VISIBLE);
                    cashflowHolder.tagView.setText(tagLine);
                }else{
                    cashflowHolder.tagView.setVisibility(View.GONE);
                }
                // Cash rows never show a remark or the reimburse icon, even when the item has a
                // note or attr.
                cashflowHolder.remarkView.setVisibility(View.GONE);
                cashflowHolder.reimburseIcon.setVisibility(View.GONE);
            }
        }

        return row;
    }

    /**
     * Returns the cached row count, or counts one row per top-level item plus the sub-items of
     * each expanded flag-1 parent, the same rule getChild walks. For example, three items, one of
     * them an expanded parent with two sub-items, give 5; collapsed, they give 3. A position with
     * no group counts 0, and that 0 is cached too.
     */
    @Override
    public final int getChildrenCount(int groupPosition) {
        Integer count = (Integer) childCountCache.get(groupPosition);
        if (count != null) {
            return count.intValue();
        }
        count = 0;
        if (groups != null && groupPosition < groups.size()) {
            List items = ((BillSummary) groups.get(groupPosition)).getItems();
            if (items == null) {
                count = Integer.valueOf(0);
            } else {
                ShoppingSheetInfo shoppingsheetinfo;
                // The increment in the loop header adds the item's own row after the body has
                // added any sub-items.
                for (Iterator iterator = items.iterator(); iterator.hasNext(); count = Integer.valueOf(count.intValue() + 1)) {
                    shoppingsheetinfo = (ShoppingSheetInfo) iterator.next();
                    if(shoppingsheetinfo.getComplexFlag() == 1){
                        Boolean expanded = (Boolean) expandedStates.get(shoppingsheetinfo.getId());
                        if(expanded != null && expanded.booleanValue() == true && shoppingsheetinfo.getChildList() != null){
                            count = count + shoppingsheetinfo.getChildList().size();
                        }
                    }
                }
            }

        }

        // SparseArray.append accepts any key; it is just quickest when keys arrive in increasing
        // order.
        childCountCache.append(groupPosition, count);
        return count.intValue();
    }

    @Override
    public final Object getGroup(int i) {
        // Positions at or past the end give null, which getChild and getGroupView treat as an
        // empty group.
        return groups != null && i < groups.size() ? groups.get(i) : null;
    }

    @Override
    public final int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public final long getGroupId(int i) {
        // Group and child ids are all 0, and hasStableIds reports false, so the list cannot match
        // rows across changes by id.
        return 0L;
    }

    /**
     * Draws the group row: the month part with a leading zero below 10, the year part, the
     * day-range title, and income and expense bars scaled against maxAmount.
     */
    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View row = convertView;
        if(row == null) {
            LayoutInflater layoutinflater = (LayoutInflater)context.getSystemService("layout_inflater");
            row = layoutinflater.inflate(R.layout.list_item_account_detail_group, null);
            createGroupHolder(row);
        }
        GroupHolder groupholder = (GroupHolder)row.getTag();
        // A recycled view that carries no GroupHolder tag gets one here.
        if(groupholder == null) {
            groupholder = createGroupHolder(row);
        }
        BillSummary billsummary = (BillSummary)getGroup(groupPosition);
        if(billsummary != null) {
            TextView textview = groupholder.monthView;
            String monthPrefix;
            if(billsummary.getPageSize() < 10)
                monthPrefix = "0";
            else
                monthPrefix = "";
            textview.setText(monthPrefix + billsummary.getPageSize() + context.getString(R.string.month));
            groupholder.yearView.setText("" + billsummary.getTotalCount());
            groupholder.dayView.setText(billsummary.getTitle());
            LinearLayout.LayoutParams incomeParams = (LinearLayout.LayoutParams)groupholder.incomeIcon.getLayoutParams();
            // For example, income 2500 with maxAmount 10000 and barMaxWidth 270 gives 0.25 × 270 =
            // 67.5, truncated to 67 px. A result of 0 is raised to 1 so the bar never vanishes.
            int incomeWidth = (int)((Math.abs(billsummary.getIncome()) / maxAmount) * (double)barMaxWidth);
            int incomeBarWidth;
            if(incomeWidth <= 0)
                incomeBarWidth = 1;
            else
                incomeBarWidth = incomeWidth;
            incomeParams.width = incomeBarWidth;
            LinearLayout.LayoutParams expenseParams = (LinearLayout.LayoutParams)groupholder.expendIcon.getLayoutParams();
            // Same scaling for expense. The minimum of 1 px is written with the comparison
            // reversed.
            int expenseWidth = (int)((Math.abs(billsummary.getExpense()) / maxAmount) * (double)barMaxWidth);
            int expenseBarWidth;
            if(expenseWidth > 0)
                expenseBarWidth = expenseWidth;
            else
                expenseBarWidth = 1;
            expenseParams.width = expenseBarWidth;
            // Group totals are always formatted with the code of Currency.CURRENCY_RMB, whatever
            // currency the items use.
            groupholder.incomeView.setText(StringFormatUtil.formatMoney(Math.abs(billsummary.getIncome()), BillDirection.IN.getCode(), Currency.CURRENCY_RMB.getCode()));
            groupholder.incomeView.setTextColor(StringFormatUtil.moneyColor(context, BillDirection.IN.getCode()));
            groupholder.expendView.setText(StringFormatUtil.formatMoney(Math.abs(billsummary.getExpense()), BillDirection.OUT.getCode(), Currency.CURRENCY_RMB.getCode()));
            groupholder.expendView.setTextColor(StringFormatUtil.moneyColor(context, BillDirection.OUT.getCode()));
            // isExpanded is the group's expanded state and picks the arrow direction.
            if(isExpanded) {
                groupholder.indicator.setBackgroundResource(R.drawable.icon_arrow_down_gray);
            } else {
                groupholder.indicator.setBackgroundResource(R.drawable.icon_arrow_right_gray);
            }

        }
        return row;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int i, int j) {
        return true;
    }

    /**
     * The cache is cleared before super notifies observers. The list re-queries child counts while
     * handling the change, and would otherwise read the old cached values.
     */
    @Override
    public final void notifyDataSetChanged() {
        childCountCache.clear();
        super.notifyDataSetChanged();
    }

    /**
     * Here the cache is cleared after observers have been told. Any count read during that
     * notification comes from the old cache.
     */
    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
        childCountCache.clear();
    }
}
