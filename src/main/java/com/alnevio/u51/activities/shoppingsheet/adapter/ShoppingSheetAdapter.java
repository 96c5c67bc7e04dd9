/*
 * Turns a flat list of transaction records into date groups for a pinned-header list, newest date
 * first, and binds each row to one of four layouts. setTransactions enriches each record with
 * category, bank, account and tag data from AppDataHolder and from the lookup maps built in the
 * constructor, sets its complex flag, groups it by an integer date key and passes the groups to
 * mergeGroups, which adopts or appends them into groupedItems. The row count and getChild both
 * walk a group's records and count an expanded parent's children as extra rows, so both read the
 * same flag and mExpandedMap. Counts are cached in mPositionCountMap until a merge or a removal
 * clears them. updateTransaction and removeTransaction change the held records in place and then
 * refresh the list.
 */
package com.alnevio.u51.activities.shoppingsheet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.CategoryIconMapper;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TriangleView;
import com.hjy.pinnedheaderlistview.widget.b;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 购物单列表适配器，按日期分组显示交易记录
 */
public final class ShoppingSheetAdapter extends b {
    /**
     * Expansion state of parent rows, keyed by the record id boxed as Long, with a Boolean value;
     * a missing key counts as collapsed. Row counting, getChild and the type 1 binding all read
     * it, so when it changes, the cached count for that group has to be dropped too. It has
     * package access, so other classes in this package can change it directly.
     */
    Map mExpandedMap;

    /**
     * Cache of row counts keyed by display position, not by date key, holding Integer values. It
     * is only valid while the set and order of groups stays the same, which is why mergeGroups and
     * removeTransaction clear all of it.
     */
    SparseArray mPositionCountMap;

    private Context context;

    /**
     * Obtained once from the context's layout_inflater system service, which is the value of
     * Context.LAYOUT_INFLATER_SERVICE, and used for every row and header that is inflated.
     */
    private LayoutInflater mInflater;

    /**
     * Records grouped by integer date key. SparseArray keeps its keys in ascending order and
     * display positions are read from the end, so position 0 holds the highest key. Each value is
     * a mutable list of top-level records, and children stay inside their parent's child list. It
     * is null before the first non-empty merge, and it becomes null again when a merge finds it
     * empty and gets no new groups.
     */
    private SparseArray groupedItems;

    /**
     * The three lookup maps for fillAccountInfo are filled only in the constructor, from the lists
     * AppDataHolder holds at that moment, so later changes to those lists are not seen. The credit
     * map is keyed by each record's getStartTime value, and the debit and Alipay maps by
     * getLineId.
     */
    private Map creditCards;

    private Map debitCards;

    private Map alipayAccounts;

    /**
     * A single listener instance is shared by the status icon of every type 1 row. The row a click
     * came from is carried in the icon's tag_group_position and tag_child_position tags, which are
     * set on each bind.
     */
    private View.OnClickListener clickListener;

    /**
     * Builds the three account lookup maps from AppDataHolder. A null list leaves its map empty,
     * so fillAccountInfo then finds nothing for that account type. For a duplicate key the later
     * record in the list wins, because HashMap.put replaces the earlier value. No groups are
     * loaded here, so the list stays empty until setTransactions is called.
     */
    public ShoppingSheetAdapter(Context context) {
        this.mExpandedMap = new HashMap();
        this.mPositionCountMap = new SparseArray();
        this.creditCards = new HashMap();
        this.debitCards = new HashMap();
        this.alipayAccounts = new HashMap();
        this.clickListener = new ToggleCheckClickListener(this);
        this.context = context;
        this.mInflater = (LayoutInflater) this.context
                .getSystemService("layout_inflater");
        AppDataHolder holder = AppDataHolder.getInstance();

        // Each list's elements are cast to the record type of its map, so a list holding another
        // type throws ClassCastException while the adapter is being built.
        List billList = holder.getBillList();
        List consumeList = holder.getConsumeList();
        List alipayList = holder.getLoanList();
        if (billList != null) {
            for (Iterator iterator = billList.iterator(); iterator.hasNext();) {
                LoanRecord record = (LoanRecord) iterator.next();
                this.creditCards.put(record.getStartTime(), record);
            }
        }
        if (consumeList != null) {
            for (Iterator iterator = consumeList.iterator(); iterator.hasNext();) {
                DebitBillLineInfo record = (DebitBillLineInfo) iterator.next();
                this.debitCards.put(record.getLineId(), record);
            }
        }
        if (alipayList != null) {
            for (Iterator iterator = alipayList.iterator(); iterator.hasNext();) {
                AlipayBillLineInfo record = (AlipayBillLineInfo) iterator.next();
                this.alipayAccounts.put(record.getLineId(), record);
            }
        }
    }

    /**
     * Folds newly built groups into groupedItems. When groupedItems is null or empty, the new
     * array replaces it outright. Otherwise each new key's list is appended to the existing list
     * for that key, or added as a new group. With groups already present, a null or empty argument
     * changes nothing and does not notify. Calling this twice with the same records therefore
     * lists them twice.
     */
    private void mergeGroups(SparseArray groups) {
        // Merged items change the row counts, so the cached ones are dropped.
        this.mPositionCountMap.clear();
        if (this.groupedItems == null || this.groupedItems.size() == 0) {
            if (this.groupedItems != null) {
                this.groupedItems.clear();
                this.groupedItems = null;
            }
            if (groups != null && groups.size() > 0) {
                this.groupedItems = groups;
                notifyDataSetChanged();
            }
        } else if (groups != null && groups.size() > 0) {
            // Keys not yet present are inserted with put, which keeps the keys sorted, so a new
            // date lands at its proper display position. Example: existing keys 10 and 30 plus a
            // new key 20 give keys 10, 20 and 30, and 20 shows at position 1.
            int groupSize = groups.size();
            for (int i = 0; i < groupSize; i++) {
                int groupId = groups.keyAt(i);
                List newItems = (List) groups.get(groupId);
                List oldItems = (List) this.groupedItems.get(groupId);
                if (oldItems != null) {
                    if (newItems != null && newItems.size() > 0) {
                        // Appended records go after the records already in that group, whatever
                        // their times.
                        oldItems.addAll(newItems);
                    }
                } else {
                    this.groupedItems.put(groupId, newItems);
                }
            }
            notifyDataSetChanged();
        }

    }

    /**
     * Copies the account holder name and card text from the matching lookup map onto a record,
     * choosing the map by outType. A record keeps whatever account values it already had when its
     * lineId is 0 or below, when its outType is not Alipay, debit or credit, or when the map has
     * no entry. The long lineId is boxed to Long for the lookup, so only keys stored as equal Long
     * values match. For credit, the name comes from getNumber and the card text from the detail's
     * getIssuer, and the card text is left alone when the detail is null.
     */
    private void fillAccountInfo(ShoppingSheetInfo info) {
        int outType = info.getOutType();
        long lineId = info.getLineId();
        if (lineId > 0L)
            if (outType == AccountType.ALIPAY.getId()) {
                AlipayBillLineInfo altAccount = (AlipayBillLineInfo) this.alipayAccounts
                        .get(lineId);
                if (altAccount != null) {
                    info.setAccountUserName(altAccount.getUserName());
                    info.setAccountCardNums(altAccount.getAccount());
                }
            } else if (outType == AccountType.DEBIT.getId()) {
                DebitBillLineInfo debitInfo = (DebitBillLineInfo) this.debitCards
                        .get(lineId);
                if (debitInfo != null) {
                    info.setAccountUserName(debitInfo.getNameOnBill());
                    info.setAccountCardNums(debitInfo.getCardNums());
                }
            } else if (outType == AccountType.CREDIT.getId()) {
                LoanRecord creditInfo = (LoanRecord) this.creditCards
                        .get(lineId);
                if (creditInfo != null) {
                    info.setAccountUserName(creditInfo.getNumber());
                    CreditCardDetail creditCardDetail = creditInfo.getDetail();
                    if (creditCardDetail != null)
                        info.setAccountCardNums(creditCardDetail.getIssuer());
                }
            }
    }

    /**
     * Returns 4, matching the four child types 0 to 3 that b_ can return and that the child view
     * method inflates separately. A recycled view is cast to the holder of its own type, so this
     * count has to cover every type.
     */
    @Override
    public final int b() {
        return 4;
    }

    /**
     * Number of date groups, which is 0 while groupedItems is null.
     */
    @Override
    public final int a() {
        return this.groupedItems == null ? 0 : this.groupedItems.size();
    }

    /**
     * Counts the rows of the group at display position groupId: one row for each top-level record,
     * plus the child list size of each type 1 parent marked expanded. Example: record A with flag
     * 0 and record B with flag 1 and 3 children give 1 + 1 + 3 = 5 rows when B is expanded, and 2
     * when it is collapsed. A position past the last group yields 0, and that 0 is cached too.
     */
    @Override
    public final int a(int groupId) {
        // The count is cached per display position and returned until mPositionCountMap is
        // cleared, which removeTransaction and a merge do; the expand toggle drops its own group's.
        Integer cacheCount = (Integer) this.mPositionCountMap.get(groupId);
        if (cacheCount != null) {
            return cacheCount.intValue();
        }
        int itemCount = 0;
        if (this.groupedItems != null && groupId < this.groupedItems.size()) {
            int size = this.groupedItems.size();
            // Positions count down from the highest key. With 3 groups, position 0 reads keyAt(2)
            // and position 2 reads keyAt(0).
            int dateKey = this.groupedItems.keyAt(size - groupId - 1);
            List childItems = (List) this.groupedItems.get(dateKey);
            if (childItems != null) {
                itemCount = 0;
                for (Iterator iterator = childItems.iterator(); iterator
                        .hasNext();) {
                    ShoppingSheetInfo temp = (ShoppingSheetInfo) iterator
                            .next();
                    itemCount++;
                    if (temp.getComplexFlag() == 1) {
                        Boolean isExpanded = (Boolean) this.mExpandedMap
                                .get(Long.valueOf(temp.getId()));
                        if (isExpanded != null && isExpanded.booleanValue()
                                && temp.getChildList() != null) {
                            itemCount += temp.getChildList().size();
                        }
                    }
                }
            }
        }
        // append stores the count under this position. It is cheapest when keys arrive in
        // ascending order, but it still works for any key.
        this.mPositionCountMap.append(groupId, Integer.valueOf(itemCount));
        return itemCount;
    }

    /**
     * Maps a row index within a group to its record by repeating the counting walk. Each record
     * covers one row, plus one row per child when it is an expanded type 1 parent. When the
     * running count first goes past childId, that record's span holds the row. Returns null for a
     * missing group, or for a childId at or beyond the group's row count. This walk and a(int)
     * must count in the same way, or rows and records drift apart.
     */
    public final Object getChild(int groupId, int childId) {
        if (this.groupedItems != null && groupId < this.groupedItems.size()) {
            int size = this.groupedItems.size();
            // 分组按日期倒序显示
            int dateKey = this.groupedItems.keyAt(size - groupId - 1);
            List childItems = (List) this.groupedItems.get(dateKey);
            if (childItems != null) {
                int itemCount = 0;
                for (Iterator iterator = childItems.iterator(); iterator
                        .hasNext();) {
                    ShoppingSheetInfo temp = (ShoppingSheetInfo) iterator
                            .next();
                    itemCount++;
                    if (temp.getComplexFlag() == 1) {
                        Boolean isExpanded = (Boolean) this.mExpandedMap
                                .get(Long.valueOf(temp.getId()));
                        if (isExpanded != null && isExpanded.booleanValue()
                                && temp.getChildList() != null) {
                            itemCount += temp.getChildList().size();
                        }
                    }
                    if (itemCount > childId) {
                        if (temp.getComplexFlag() == 0) {
                            return temp;
                        }
                        Boolean isExpanded = (Boolean) this.mExpandedMap
                                .get(Long.valueOf(temp.getId()));
                        if (isExpanded != null && isExpanded.booleanValue()) {
                            // dataId is the distance from the row to the last row of the span, so
                            // a dataId equal to the child count marks the first row, which is the
                            // parent itself. Example: a parent on row 4 with 3 children spans rows
                            // 4 to 7, and itemCount becomes 8. childId 4 gives dataId 3 and
                            // returns the parent. childId 5 gives dataId 2 and then index 3 - 2 -
                            // 1 = 0. childId 7 gives index 2.
                            int dataId = itemCount - childId - 1;
                            List subItems = temp.getChildList();
                            int childCount = 0;
                            if (subItems != null) {
                                childCount = subItems.size();
                            }
                            if (dataId != childCount) {
                                // 展开的子项倒序排列在父项之后
                                int subSize = childCount;
                                dataId = subSize - dataId - 1;
                                if (dataId >= 0 && subItems != null
                                        && dataId < subItems.size()) {
                                    return subItems.get(dataId);
                                }
                            } else {
                                return temp;
                            }
                        } else {
                            // A parent that is not marked expanded takes up a single row, and it
                            // is the record for that row.
                            return temp;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Row view type: the record's complexFlag when it is 1, 2 or 3, and 0 otherwise, including
     * rows with no record. setTransactions sets 0 for plain records, 3 for cash records, 1 for
     * records with children and 2 for those children. So type 2 rows only appear through an
     * expanded parent in getChild.
     */
    @Override
    public final int b_(int groupId, int childId) {
        ShoppingSheetInfo info = (ShoppingSheetInfo) this.getChild(groupId,
                childId);
        if (info != null) {
            if (info.getComplexFlag() == 0) {
                return 0;
            }
            if (info.getComplexFlag() == 1) {
                return 1;
            }
            if (info.getComplexFlag() == 2) {
                return 2;
            }
            if (info.getComplexFlag() == 3) {
                return 3;
            }
            return 0;
        } else {
            return 0;
        }
    }

    /**
     * Builds or rebinds the row view for one record. A new view is inflated for the row's type and
     * given a holder of looked-up subviews. A recycled view must come from a row of the same type,
     * because its tag is cast to the matching holder and fields such as triangleView are only set
     * for their own type. Types 0 to 2 share ShopItemViewHolder and the binding below, while type
     * 3 uses CashItemViewHolder and its own layout.
     */
    @Override
    public final View a(int groupId, int childId, View convertView) {
        int childType = this.b_(groupId, childId);
        View curView = convertView;
        if (convertView == null) {
            curView = this.mInflater.inflate(
                    R.layout.list_item_event_shopping_content_child, null);
            if (childType == 0) {
                curView = this.mInflater.inflate(
                        R.layout.list_item_event_shopping_content_child, null);
            } else if (childType == 1) {
                curView = this.mInflater
                        .inflate(
                                R.layout.list_item_event_shopping_content_child_complex_child,
                                null);
            } else if (childType == 2) {
                curView = this.mInflater
                        .inflate(
                                R.layout.list_item_event_shopping_content_child_complex,
                                null);
            } else if (childType == 3) {
                curView = this.mInflater.inflate(R.layout.list_item_cash_flow,
                        null);
            }

            // Types 0, 1 and 2 share one holder class. The fields that differ by type are filled
            // in the branches below and stay null for the other types.
            if (childType != 3) {
                ShopItemViewHolder holder = new ShopItemViewHolder();
                holder.subtitleText = (TextView) curView
                        .findViewById(R.id.TextView_Tag_Shopping_Name);
                holder.titleText = (TextView) curView
                        .findViewById(R.id.TextView_Tag_Amount);
                holder.checkIcon = (ImageView) curView
                        .findViewById(R.id.ImageView_Cate_Icon);
                holder.iconView = (ImageView) curView
                        .findViewById(R.id.ImageView_Divider);
                holder.remarkText = (TextView) curView
                        .findViewById(R.id.TextView_Tag_Card_BankName);
                holder.totalText = (TextView) curView
                        .findViewById(R.id.TextView_Tag_Card_CardType);
                holder.dateText = (TextView) curView
                        .findViewById(R.id.TextView_Tag_Card_UserName);
                holder.arrowIcon = (ImageView) curView
                        .findViewById(R.id.ImageView_Baoxiao);
                holder.countText = (TextView) curView
                        .findViewById(R.id.TextView_Cate_Shopping_CateName);
                holder.priceText = (TextView) curView
                        .findViewById(R.id.TextView_Cate_Shopping_Other);
                holder.itemView = curView
                        .findViewById(R.id.LinearLayout_Shoping_Card);
                if (childType == 0) {
                    holder.addressText = (TextView) curView
                            .findViewById(R.id.TextView_Account_Detail_Unsettled);
                } else if (childType == 1) {
                    holder.triangleView = (TriangleView) curView
                            .findViewById(R.id.TriangleView_Event_Detail);
                    holder.statusIcon = (ImageView) curView
                            .findViewById(R.id.ImageView_Clip);
                    // Only type 1 rows get the click listener. It is attached once, when the view
                    // is inflated, and the row identity is refreshed on every bind through the
                    // icon's tags.
                    holder.statusIcon.setOnClickListener(this.clickListener);
                    holder.addressText = (TextView) curView
                            .findViewById(R.id.TextView_Account_Detail_Unsettled);
                    holder.nameText = (TextView) curView
                            .findViewById(R.id.child_count);
                } else if (childType == 2) {
                    holder.addressText = (TextView) curView
                            .findViewById(R.id.TextView_Account_Detail_Unsettled);
                }
                curView.setTag(holder);
            } else {
                CashItemViewHolder cashHolder = new CashItemViewHolder((byte) 0);
                cashHolder.iconView = (ImageView) curView
                        .findViewById(R.id.ImageView_Cate_Icon);
                cashHolder.shopNameText = (TextView) curView
                        .findViewById(R.id.TextView_Account_Detail_ShopName);
                cashHolder.categoryText = (TextView) curView
                        .findViewById(R.id.TextView_Account_Detail_Category);
                cashHolder.amountText = (TextView) curView
                        .findViewById(R.id.TextView_Account_Detail_Amount);
                cashHolder.dividerView = (ImageView) curView
                        .findViewById(R.id.ImageView_Divider);
                cashHolder.reimburseIcon = (ImageView) curView
                        .findViewById(R.id.ImageView_Baoxiao);
                cashHolder.dayText = (TextView) curView
                        .findViewById(R.id.TextView_Detail_Day);
                cashHolder.weekText = (TextView) curView
                        .findViewById(R.id.TextView_Detail_Week);
                cashHolder.dateLayout = (LinearLayout) curView
                        .findViewById(R.id.LinearLayout_Detail_Date);
                cashHolder.remarkText = (TextView) curView
                        .findViewById(R.id.TextView_Account_Detail_Remark);
                cashHolder.tagText = (TextView) curView
                        .findViewById(R.id.TextView_Account_Detail_Tag);
                cashHolder.addressText = (TextView) curView
                        .findViewById(R.id.TextView_Account_Detail_Addr);
                cashHolder.atmText = (TextView) curView
                        .findViewById(R.id.TextView_Account_Detail_Atm);
                curView.setTag(cashHolder);
            }
        }
        if (childType != 3) {
            ShopItemViewHolder holder = (ShopItemViewHolder) curView.getTag();
            ShoppingSheetInfo info = (ShoppingSheetInfo) this.getChild(groupId, childId);
            // A null record, as for a row past the group's end, leaves the recycled view's old
            // contents in place.
            if (info != null) {
                RepaymentRecord categoryInfo = info.getCategoryInfo();
                if (childType != 0 && childType != 2) {
                    if (childType == 1) {
                        // The icon id is the category's period count when that is non-zero, and
                        // its record id otherwise; with no category, 0 is passed to
                        // CategoryIconMapper. Example: periodCount 0 and recordId 12 give
                        // getCategoryIcon(12).
                        int categoryId = 0;
                        if (categoryInfo != null) {
                            categoryId = (categoryInfo.getPeriodCount() != 0) ?
                                    categoryInfo.getPeriodCount() : categoryInfo.getRecordId();
                        }
                        holder.checkIcon.setBackgroundResource(CategoryIconMapper
                                .getCategoryIcon(categoryId));
                        // The subtitle is the description, a space, then the counterpart's name,
                        // bank and card number in brackets. The bracket part is left out when the
                        // card number is empty. Example: description D, name N, bank K and card
                        // 1234 give "D NK[1234]".
                        String name = info.getNameOnOppositeCard();
                        name += info.getOppositeBank();
                        String cardStr = "";
                        if (!TextUtils.isEmpty(info.getOppositeCardNo())) {
                            cardStr = "[" + info.getOppositeCardNo() + "]";
                        }
                        name += cardStr;
                        holder.subtitleText.setText(info.getDescription() + " "
                                + name);
                        // Only credit and debit accounts get a bracketed type label; other
                        // outTypes, Alipay and cash among them, leave it empty.
                        String str = "";
                        if (info.getOutType() == AccountType.CREDIT.getId()) {
                            str = "["
                                    + this.context
                                            .getString(R.string.card_type_credit)
                                    + "]";
                        } else if (info.getOutType() == AccountType.DEBIT.getId()) {
                            str = "["
                                    + this.context.getString(R.string.card_type_debt)
                                    + "]";
                        }
                        String nameOnCard = StringFormatUtil.nullToEmpty(info
                                .getAccountUserName());
                        String bankName = "";
                        AccountRecord bankInfo = info.getBankInfo();
                        if (bankInfo != null) {
                            bankName = bankInfo.getSubtitle();
                        }
                        String cardText;
                        // For Alipay the card value is passed through StringFormatUtil.maskPhone before
                        // being shown. Other types show the card number text as is.
                        if (!StringFormatUtil.isBlank(info.getCardNums())) {
                            cardStr = (info.getOutType() == AccountType.ALIPAY
                                    .getId()) ? StringFormatUtil
                                    .maskPhone(StringFormatUtil
                                            .nullToEmpty(info.getCardNums()))
                                    : StringFormatUtil.nullToEmpty(info
                                            .getCardNums());
                            cardText = bankName + cardStr;
                        } else {
                            cardStr = (info.getOutType() == AccountType.ALIPAY
                                    .getId()) ? StringFormatUtil
                                    .maskPhone(StringFormatUtil
                                            .nullToEmpty(info
                                                    .getMaskedCardNums()))
                                    : StringFormatUtil.nullToEmpty(info
                                            .getCardNums());
                            cardText = bankName + cardStr;
                        }
                        holder.remarkText.setText(StringFormatUtil
                                .nullToEmpty(cardText));
                        holder.totalText.setText(str);
                        holder.dateText.setText(nameOnCard);
                        holder.titleText.setText(StringFormatUtil.formatMoney(
                                Math.abs(info.getAmountMoney()), info.getIoType(),
                                info.getCurrencyType()));
                        holder.titleText.setTextColor(StringFormatUtil.moneyColor(
                                this.context, info.getIoType()));
                        // An expanded parent shows the triangle pointing at its children and hides
                        // the icon view. A collapsed parent keeps the triangle's space with
                        // INVISIBLE and shows the icon view.
                        Boolean isExpand = (Boolean) this.mExpandedMap.get(Long
                                .valueOf(info.getId()));
                        if (isExpand != null && isExpand.booleanValue()) {
                            holder.triangleView.setVisibility(View.VISIBLE);
                            holder.iconView.setVisibility(View.GONE);
                        } else {
                            holder.triangleView.setVisibility(View.INVISIBLE);
                            holder.iconView.setVisibility(View.VISIBLE);
                        }
                        // The click listener reads these two tags to find the clicked row, so they
                        // are rewritten on each bind; otherwise a recycled icon would still carry
                        // the previous row's positions.
                        holder.statusIcon.setTag(R.integer.tag_group_position,
                                Integer.valueOf(groupId));
                        holder.statusIcon.setTag(R.integer.tag_child_position,
                                Integer.valueOf(childId));
                        // The trade-count text is written but kept hidden. The visible count is
                        // nameText, which holds the child list size, or 0 when there is no list.
                        holder.addressText.setVisibility(View.GONE);
                        holder.addressText.setText(this.context.getString(
                                R.string.how_many_trade,
                                Integer.valueOf(info.getChildList() != null ? info
                                        .getChildList().size() : 0)));
                        holder.nameText.setText(String.valueOf(info != null
                                && info.getChildList() != null ? info.getChildList().size() : 0));
                    }
                } else {
                    // Plain records, type 0, take their icon from the category. Children of a
                    // parent, type 2, take it from BankIconMapper by bank id.
                    if (childType == 0) {
                        int categoryId;
                        if (categoryInfo != null) {
                            categoryId = categoryInfo.getPeriodCount() != 0 ? categoryInfo
                                    .getPeriodCount() : categoryInfo
                                    .getRecordId();
                        } else {
                            categoryId = 0;
                        }
                        holder.checkIcon
                                .setBackgroundResource(CategoryIconMapper
                                        .getCategoryIcon(categoryId));
                    } else {
                        int bankId = info.getBankId();
                        holder.checkIcon
                                .setBackgroundResource(BankIconMapper.getBankIcon(bankId));
                    }
                    String tagContent = info.getNameOnOppositeCard();
                    tagContent += info.getOppositeBank();
                    String cardNo = "";
                    if (!TextUtils.isEmpty(info.getOppositeCardNo())) {
                        cardNo = "[" + info.getOppositeCardNo() + "]";
                    }
                    tagContent += cardNo;
                    holder.subtitleText.setText(info.getDescription() + " "
                            + tagContent);
                    String typeStr = "";
                    if (info.getOutType() == AccountType.CREDIT.getId()) {
                        typeStr = "["
                                + this.context
                                        .getString(R.string.card_type_credit)
                                + "]";
                    } else if (info.getOutType() == AccountType.DEBIT.getId()) {
                        typeStr = "["
                                + this.context.getString(R.string.card_type_debt)
                                + "]";
                    }
                    String userName = StringFormatUtil.nullToEmpty(info
                            .getAccountUserName());
                    String bankName = "";
                    AccountRecord bankInfo = info.getBankInfo();
                    if (bankInfo != null) {
                        bankName = bankInfo.getSubtitle();
                    }
                    String cardText;
                    // No phone masking is applied on this path, for Alipay or any other account
                    // type.
                    if (!StringFormatUtil.isBlank(info.getCardNums())) {
                        cardText = bankName + StringFormatUtil.nullToEmpty(info
                                .getCardNums());
                    } else {
                        cardText = bankName + StringFormatUtil.nullToEmpty(info
                                .getMaskedCardNums());
                    }
                    holder.remarkText.setText(StringFormatUtil
                            .nullToEmpty(cardText));
                    holder.totalText.setText(typeStr);
                    holder.dateText.setText(userName);
                    holder.titleText.setText(StringFormatUtil.formatMoney(
                            Math.abs(info.getAmountMoney()), info.getIoType(),
                            info.getCurrencyType()));
                    holder.titleText
                            .setTextColor(StringFormatUtil.moneyColor(
                                    this.context, info.getIoType()));
                    holder.addressText.setVisibility(View.GONE);
                    // An attr string that contains "A", such as "AB", shows the arrow icon, while
                    // null or a string without "A" hides it. The same check runs again further
                    // down for every type.
                    if (info.getAttr() != null
                            && info.getAttr().contains("A")) {
                        holder.arrowIcon.setVisibility(View.VISIBLE);
                    } else {
                        holder.arrowIcon.setVisibility(View.GONE);
                    }
                }
                // The category's repay title, if there is one, becomes the category label. A
                // missing category or a null title gives an empty label.
                RepaymentRecord categoryInfo3 = info.getCategoryInfo();
                if (categoryInfo3 != null && holder.countText != null) {
                    CharSequence name = categoryInfo3.getRepayTitle() != null ? categoryInfo3
                            .getRepayTitle() : "";
                    holder.countText.setText(name);
                } else if (holder.countText != null) {
                    holder.countText.setText("");
                }
                // Visibility follows the text currently in the view. The text is cleared above
                // when the entry has no category.
                if (!holder.countText.getText().toString().equals("")) {
                    if (holder.countText != null) {
                        holder.countText.setVisibility(View.VISIBLE);
                    }
                } else if (holder.countText != null) {
                    holder.countText.setVisibility(View.GONE);
                }
                if (StringFormatUtil.isBlank(holder.subtitleText.getText().toString())) {
                    holder.subtitleText.setVisibility(View.GONE);
                } else {
                    holder.subtitleText.setVisibility(View.VISIBLE);
                }
                // The card label, card text and account name are computed again here and written
                // over what the branches above set. So for every type, the card text shown is the
                // bank subtitle followed by the card numbers, or by the masked numbers when the
                // card numbers are blank.
                String str = "";
                if (info.getOutType() == AccountType.CREDIT.getId()) {
                    str = "["
                            + this.context
                                    .getString(R.string.card_type_credit)
                            + "]";
                } else if (info.getOutType() == AccountType.DEBIT.getId()) {
                    str = "["
                            + this.context.getString(R.string.card_type_debt)
                            + "]";
                }
                String bankSubtitle = "";
                AccountRecord bankInfo2 = info.getBankInfo();
                if (bankInfo2 != null) {
                    bankSubtitle = bankInfo2.getSubtitle();
                }
                String bankName2;
                if (!StringFormatUtil.isBlank(info.getCardNums())) {
                    bankName2 = bankSubtitle + StringFormatUtil.nullToEmpty(info
                            .getCardNums());
                } else {
                    bankName2 = bankSubtitle + StringFormatUtil.nullToEmpty(info
                            .getMaskedCardNums());
                }
                holder.remarkText
                        .setText(StringFormatUtil
                                .nullToEmpty(bankName2));
                holder.totalText.setText(str);
                String accountUserName = StringFormatUtil.nullToEmpty(info.getAccountUserName());
                holder.dateText.setText(accountUserName);
                // The card line is hidden only when all three texts are empty. Example: a record
                // with no bank info, no card numbers, no masked numbers, no account name, and an
                // outType other than credit or debit.
                if ((holder.remarkText.getText().toString()
                        + holder.totalText.getText().toString()
                        + holder.dateText.getText().toString()).equals("")) {
                    holder.itemView.setVisibility(View.GONE);
                } else {
                    holder.itemView.setVisibility(View.VISIBLE);
                }
                if (info.getAttr() != null
                        && info.getAttr().contains("A")) {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowIcon.setVisibility(View.GONE);
                }
                // Event titles are joined in the tag map's iteration order with "、", and the last
                // one is followed by a space. The tag maps built in this adapter are
                // LinkedHashMaps, so the order follows the ids in the tag string. Example: titles
                // A and B give "事件：A、B ".
                String eventStr = "";
                String eventText = "";
                Map tagMap = info.getTagMap();
                if (tagMap != null && tagMap.size() != 0) {
                    StringBuilder eventSb = new StringBuilder();
                    Iterator iterator = tagMap.keySet().iterator();
                    while (iterator.hasNext()) {
                        Integer eventId = (Integer) iterator.next();
                        Entry eventInfo = (Entry) tagMap.get(eventId);
                        if (!iterator.hasNext()) {
                            eventSb.append(eventInfo.getTitle())
                                    .append(" ");
                        } else {
                            eventSb.append(eventInfo.getTitle()).append(
                                    "、");
                        }
                    }
                    eventStr = eventSb.toString();
                    eventText = "" + (!eventStr.equals("") ? "事件："
                            + eventStr : "");
                }
                // With events, the note goes on a new line after them; without events, the note
                // stands alone. Example: events "事件：A " and note N give "事件：A \n备注：N", no events
                // and note N give "备注：N", and neither gives an empty string.
                String remarkInfo = (eventText.equals("") ? (eventText + (!StringFormatUtil.isBlank(info.getNote()) ? "备注："
                        + info.getNote() : "")) : eventText + (!StringFormatUtil.isBlank(info.getNote()) ? "\n备注："
                        + info.getNote() : ""));
                holder.priceText.setText(remarkInfo);
                // Visibility is decided from the note and eventStr, not from the remarkInfo text
                // itself.
                if (StringFormatUtil.isBlank(info.getNote())
                        && eventStr.equals("")) {
                    holder.priceText.setVisibility(View.GONE);
                } else {
                    holder.priceText.setVisibility(View.VISIBLE);
                }
                if (info.getAttr() != null
                        && info.getAttr().contains("A")) {
                    holder.arrowIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.arrowIcon.setVisibility(View.GONE);
                }
            }
        } else {
            // Cash rows use their own layout: category icon and name, the description as shop
            // name, address and installment marker only when present, and the amount formatted
            // with currency type 1 instead of the record's currency type.
            CashItemViewHolder holder2 = (CashItemViewHolder) curView.getTag();
            ShoppingSheetInfo info = (ShoppingSheetInfo) this.getChild(
                    groupId, childId);
            if (info != null) {
                RepaymentRecord categoryInfo = info.getCategoryInfo();
                int categoryId = 0;
                if (categoryInfo != null) {
                    categoryId = categoryInfo.getPeriodCount() != 0 ? categoryInfo
                            .getPeriodCount()
                            : categoryInfo.getRecordId();
                }
                String categoryName = "";
                if (categoryInfo != null) {
                    categoryName = categoryInfo.getRepayTitle();
                }
                holder2.iconView.setBackgroundResource(CategoryIconMapper
                        .getCategoryIcon(categoryId));
                holder2.categoryText.setText(categoryName);
                // With a description, the shop name line is shown and the category name is drawn
                // in the gray color. Without one, the shop name is hidden and the category name
                // uses the dark color.
                if (!StringFormatUtil.isBlank(info.getDescription())) {
                    holder2.shopNameText.setVisibility(View.VISIBLE);
                    holder2.shopNameText.setText(info.getDescription());
                    holder2.categoryText.setTextColor(this.context
                            .getResources()
                            .getColor(R.color.text_color_gray));
                } else {
                    holder2.shopNameText.setVisibility(View.GONE);
                    holder2.categoryText.setTextColor(this.context
                            .getResources().getColor(R.color.text_color_dark));
                }
                if (!StringFormatUtil.isBlank(info.getTransAddr())) {
                    holder2.addressText.setVisibility(View.VISIBLE);
                    holder2.addressText.setText(info.getTransAddr());
                } else {
                    holder2.addressText.setVisibility(View.GONE);
                }
                // Any non-zero installment value shows the installment marker text.
                if (info.getInstallment() != 0) {
                    holder2.atmText.setVisibility(View.VISIBLE);
                } else {
                    holder2.atmText.setVisibility(View.GONE);
                }
                holder2.amountText.setText(StringFormatUtil.formatMoney(
                        Math.abs(info.getAmountMoney()), info.getIoType(), 1));
                holder2.amountText.setTextColor(StringFormatUtil.moneyColor(
                        this.context, info.getIoType()));

                // Event titles are built in the same format as for the other types, but no note is
                // added, and the tag line is shown only when that text is not blank.
                String eventText = "";
                Map map = info.getTagMap();
                if (map != null && map.size() != 0) {
                    StringBuilder eventSb = new StringBuilder();
                    Iterator iterator = map.keySet().iterator();
                    while (iterator.hasNext()) {
                        Integer eventId = (Integer) iterator.next();
                        Entry eventInfo = (Entry) map.get(eventId);
                        if (!iterator.hasNext()) {
                            eventSb.append(eventInfo.getTitle()).append(" ");
                        } else {
                            eventSb.append(eventInfo.getTitle()).append("、");
                        }
                    }
                    eventText = eventSb.toString();
                    eventText = "" + (!eventText.equals("") ? "事件："
                            + eventText : "");
                }
                if (!StringFormatUtil.isBlank(eventText)) {
                    holder2.tagText.setVisibility(View.VISIBLE);
                    holder2.tagText.setText(eventText);
                } else {
                    holder2.tagText.setVisibility(View.GONE);
                }
                // The date block, remark and reimburse icon of this layout are always hidden in
                // this list.
                holder2.dateLayout.setVisibility(View.GONE);
                holder2.remarkText.setVisibility(View.GONE);
                holder2.reimburseIcon.setVisibility(View.GONE);
            }
        }
        return curView;
    }

    /**
     * Binds the pinned group header. Its title is the first record's group time, or its pay date
     * for a cash record, formatted by DateUtils.formatChineseDate. This is the same field
     * setTransactions used to pick the group key. When the group is missing or empty, the title is
     * not written, so a recycled header keeps its previous text.
     */
    @Override
    public final View a(int groupId, View convertView) {
        View dateTitle = convertView;
        if (convertView == null) {
            dateTitle = this.mInflater.inflate(
                    R.layout.list_item_comm_group_title, null);
        }
        TextView date = (TextView) dateTitle
                .findViewById(R.id.TextView_Group_Title);
        if (this.groupedItems != null && groupId < this.groupedItems.size()) {
            int size = this.groupedItems.size();
            int dateKey = this.groupedItems.keyAt(size - groupId - 1);
            List groupItems = (List) this.groupedItems.get(dateKey);
            if (groupItems != null && groupItems.size() > 0) {
                ShoppingSheetInfo curGroupInfo = (ShoppingSheetInfo) groupItems
                        .get(0);
                if (curGroupInfo != null) {
                    String dateString = StringFormatUtil.nullToEmpty(curGroupInfo
                            .getGroupTime());
                    if (curGroupInfo.getOutType() == AccountType.CASH.getId()) {
                        dateString = StringFormatUtil.nullToEmpty(
                                curGroupInfo.getPayDate());
                    }
                    date.setText(DateUtils.formatChineseDate(dateString));
                }
            }
        }

        return dateTitle;
    }

    /**
     * Applies an edited record to the copy the adapter holds, matched by id; info must not be
     * null, since getOutType is called on it first. Cash records and other records take separate
     * paths. Cash records are copied into and then the whole set is regrouped. Other records are
     * found through the date key of their group time and updated in place, whether they are
     * parents or children.
     */
    public final void updateTransaction(ShoppingSheetInfo info) {
        if (info.getOutType() == AccountType.CASH.getId()) {
            if (info != null) {
                List groups = new ArrayList();
                AppDataHolder.getInstance().getCategoryMap();
                // The cash path flattens every top-level record of every group, in ascending key
                // order, into one list, and updates matching records along the way. It then
                // empties groupedItems and hands the list to setTransactions. A record whose pay
                // date changed therefore moves to its new group, and its category, bank, account
                // and tag data are worked out again. While groupedItems is null, nothing is done
                // and the list is not refreshed.
                if (this.groupedItems != null) {
                    int groupsSize = this.groupedItems.size();
                    for (int i = 0; i < groupsSize; i++) {
                        int groupId = this.groupedItems.keyAt(i);
                        List items = (List) this.groupedItems.get(groupId);
                        if (items != null) {
                            Iterator iterator = items.iterator();
                            while (iterator.hasNext()) {
                                ShoppingSheetInfo temp = (ShoppingSheetInfo) iterator.next();
                                // Every top-level record with this id in any group is updated,
                                // because the loop does not stop at the first match. Records
                                // inside a parent's child list are not searched on this path, but
                                // they travel with their parent.
                                if (info.getId() == temp.getId()) {
                                    temp.setNote(info.getNote());
                                    temp.setTag(info.getTag());
                                    temp.setCategoryId(info.getCategoryId());
                                    temp.setCategoryInfo(info.getCategoryInfo());
                                    temp.setAttr(info.getAttr());
                                    temp.setInstallment(info.getInstallment());
                                    temp.setBalance(info.getBalance());
                                    temp.setFee(info.getFee());
                                    temp.setPayDate(info.getPayDate());
                                    temp.setTransAddr(info.getTransAddr());
                                    temp.setDescription(info.getDescription());
                                    temp.setAmountMoney(info.getAmountMoney());
                                    // The tag map is rebuilt from the tag string the same way
                                    // setTransactions does it. A blank tag string or a missing tag
                                    // table sets the map to null, while a tag string with no known
                                    // ids leaves an empty map.
                                    SparseArray tagArr = AppDataHolder
                                            .getInstance().getTagMap();
                                    String tagsStr = info.getTag();
                                    Map tagMap2 = null;
                                    if (tagArr != null && !StringFormatUtil.isBlank(tagsStr)) {
                                        String[] tagsIdStr = tagsStr.split(",");
                                        if (tagsIdStr != null) {
                                            tagMap2 = new LinkedHashMap();
                                            for (String id : tagsIdStr) {
                                                if (!StringFormatUtil.isBlank(id) && TextUtils.isDigitsOnly(id)) {
                                                    Entry tag = (Entry) tagArr.get(Integer.parseInt(id));
                                                    if (tag != null) {
                                                        tagMap2.put(Integer.valueOf(id), tag);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    if (tagMap2 != null && tagMap2.size() >= 0) {
                                        temp.setTagMap(tagMap2);
                                    } else {
                                        temp.setTagMap(null);
                                    }
                                }
                                groups.add(temp);
                            }
                        }
                    }
                    // Clearing first makes mergeGroups adopt the rebuilt groups, instead of
                    // appending every record a second time to its existing group.
                    this.groupedItems.clear();
                    this.setTransactions(groups);
                }
            }
        } else {
            // The group key is rebuilt from the group time as year * 10000 + month * 100 + day;
            // for example, year 1, month 2 and day 3 give 10203. The lookup only finds a group
            // when this equals the key setTransactions got from DateUtils.toDateIntFromDateTime,
            // so info must carry the group time the stored record was grouped under. A null parse
            // result ends the method without a refresh.
            int[] date = DateUtils.parseDateTimeParts(StringFormatUtil.nullToEmpty(
                    info.getGroupTime()));
            if (date != null) {
                int year = date[0];
                int month = date[1];
                int day = date[2];
                int groupKey = year * 10000 + month * 100;
                groupKey += day;
                if (this.groupedItems != null) {
                    List childList = (List) this.groupedItems.get(groupKey);
                    if (childList != null) {
                        long id = info.getId();
                        Iterator iterator = childList.iterator();
                        ShoppingSheetInfo child;
                        // Each top-level record is checked, then its child list, one level deep,
                        // before moving on to the next record. The first match is updated and the
                        // list refreshed right away.
                        while (iterator.hasNext()) {
                            child = (ShoppingSheetInfo) iterator.next();
                            if (id == child.getId()) {
                                // On this path the record keeps its group and position even when
                                // its pay date changes, and category data is set last. List sizes
                                // do not change, so the cached row counts stay valid.
                                child.setNote(info.getNote());
                                child.setTag(info.getTag());
                                child.setAttr(info.getAttr());
                                child.setInstallment(info.getInstallment());
                                child.setBalance(info.getBalance());
                                child.setFee(info.getFee());
                                child.setPayDate(info.getPayDate());
                                child.setTransAddr(info.getTransAddr());
                                child.setDescription(info.getDescription());
                                child.setAmountMoney(info.getAmountMoney());
                                SparseArray tagArr = AppDataHolder
                                        .getInstance().getTagMap();
                                String tagsStr = info.getTag();
                                Map tagMap2 = null;
                                if (tagArr != null && !StringFormatUtil.isBlank(tagsStr)) {
                                    String[] tagsIdStr = tagsStr.split(",");
                                    if (tagsIdStr != null) {
                                        tagMap2 = new LinkedHashMap();
                                        for (String id2 : tagsIdStr) {
                                            if (!StringFormatUtil
                                                    .isBlank(id2) && TextUtils.isDigitsOnly(id2)) {
                                                Entry tag = (Entry) tagArr
                                                        .get(Integer
                                                                .parseInt(id2));
                                                if (tag != null) {
                                                    tagMap2.put(
                                                            Integer.valueOf(id2),
                                                            tag);
                                                }
                                            }
                                        }
                                    }
                                }
                                if (tagMap2 != null && tagMap2.size() >= 0) {
                                    child.setTagMap(tagMap2);
                                } else {
                                    child.setTagMap(null);
                                }
                                child.setCategoryId(info.getCategoryId());
                                child.setCategoryInfo(info.getCategoryInfo());
                                this.notifyDataSetChanged();
                                return;
                            }
                            if (child.getChildList() != null
                                    && !child.getChildList().isEmpty()) {
                                Iterator childIterator = child.getChildList()
                                        .iterator();
                                while (childIterator.hasNext()) {
                                    ShoppingSheetInfo childInfo = (ShoppingSheetInfo) childIterator.next();
                                    if (id == childInfo.getId()) {
                                        childInfo.setNote(info.getNote());
                                        childInfo.setTag(info.getTag());
                                        childInfo.setAttr(info.getAttr());
                                        childInfo.setInstallment(info
                                                .getInstallment());
                                        childInfo.setBalance(info
                                                .getBalance());
                                        childInfo.setFee(info.getFee());
                                        childInfo.setPayDate(info
                                                .getPayDate());
                                        childInfo.setTransAddr(info
                                                .getTransAddr());
                                        childInfo.setDescription(info
                                                .getDescription());
                                        childInfo.setAmountMoney(info
                                                .getAmountMoney());
                                        SparseArray tagArr = AppDataHolder
                                                .getInstance()
                                                .getTagMap();
                                        String tagsStr = info.getTag();
                                        Map tagMap2 = null;
                                        if (tagArr != null && !StringFormatUtil
                                                        .isBlank(tagsStr)) {
                                            String[] tagsIdStr = tagsStr
                                                    .split(",");
                                            if (tagsIdStr != null) {
                                                tagMap2 = new LinkedHashMap();
                                                for (String id2 : tagsIdStr) {
                                                    if (!StringFormatUtil
                                                            .isBlank(id2) && TextUtils.isDigitsOnly(id2)) {
                                                        Entry tag = (Entry) tagArr
                                                                .get(Integer
                                                                        .parseInt(id2));
                                                        if (tag != null) {
                                                            tagMap2.put(
                                                                    Integer.valueOf(id2),
                                                                    tag);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        if (tagMap2 != null
                                                && tagMap2.size() >= 0) {
                                            childInfo
                                                    .setTagMap(tagMap2);
                                        } else {
                                            childInfo.setTagMap(null);
                                        }
                                        childInfo.setCategoryId(info.getCategoryId());
                                        childInfo.setCategoryInfo(info.getCategoryInfo());
                                        this.notifyDataSetChanged();
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
                // Reached when no record matched; the list is refreshed anyway.
                this.notifyDataSetChanged();
            }
        }

    }

    /**
     * Removes top-level records whose id matches item's, at most one per group, and drops a group
     * that becomes empty. Records inside a parent's child list are not searched. The list is
     * refreshed even when nothing was removed or there are no groups.
     */
    public final void removeTransaction(ShoppingSheetInfo item) {
        if (this.groupedItems != null && this.groupedItems.size() != 0) {
            this.mPositionCountMap.clear();
            int size = this.groupedItems.size();

            for (int i = 0; i < size; ++i) {
                int key = this.groupedItems.keyAt(i);
                List childList = (List) this.groupedItems.get(key);
                if (childList != null && childList.size() > 0) {
                    Iterator iterator = childList.iterator();
                    while (iterator.hasNext()) {
                        ShoppingSheetInfo shoppingInfo = (ShoppingSheetInfo) iterator.next();
                        if (item.getId() == shoppingInfo.getId()) {
                            // Removing through the list and breaking at once means the iterator is
                            // not used after the change, which would otherwise throw
                            // ConcurrentModificationException.
                            childList.remove(shoppingInfo);
                            break;
                        }
                    }

                    // size was read before the loop, so the loop ends right after a group is
                    // removed, because the old size would index past the end of the shrunken
                    // array. Groups after an emptied group are therefore not searched.
                    if (childList.size() == 0) {
                        this.groupedItems.remove(key);
                        break;
                    }
                }
            }
        }

        this.notifyDataSetChanged();
    }

    /**
     * Enriches each non-null record and its children, groups them by date key, and merges the
     * result into the groups already shown. The key comes from the group time, or from the pay
     * date for cash records, through DateUtils.toDateIntFromDateTime. Existing groups are appended
     * to rather than replaced, so records already shown are listed twice unless groupedItems was
     * emptied first. Within a group, records keep their input order.
     */
    public final void setTransactions(List list) {
        SparseArray sparseArray = new SparseArray();
        if (list != null) {
            for (Iterator iterator = list.iterator(); iterator.hasNext();) {
                ShoppingSheetInfo info = (ShoppingSheetInfo) iterator.next();
                if (info != null) {
                    int key = DateUtils.toDateIntFromDateTime(info.getGroupTime());
                    if (info.getOutType() == AccountType.CASH.getId()) {
                        key = DateUtils.toDateIntFromDateTime(info.getPayDate());
                    }

                    List currentItems = (List) sparseArray.get(key);
                    if (currentItems == null) {
                        currentItems = new ArrayList();
                    }

                    List childItems = info.getChildList();
                    // The category is looked up by categoryId when it is positive, and by
                    // getTCategoryId otherwise; for example, categoryId 0 and tCategoryId 5 look
                    // up 5. A miss keeps whatever category the record already had. Without a
                    // category table, neither the parent nor its children are touched.
                    SparseArray categoryArr = AppDataHolder.getInstance().getCategoryMap();
                    if (categoryArr != null) {
                        RepaymentRecord categoryInfo = (RepaymentRecord) categoryArr.get(info.getCategoryId() > 0 ? info.getCategoryId() : info.getTCategoryId());

                        if (categoryInfo != null) {
                            info.setCategoryInfo(categoryInfo);
                        }

                        if (childItems != null) {
                            Iterator childIterator = childItems.iterator();
                            while (childIterator.hasNext()) {
                                ShoppingSheetInfo childInfo = (ShoppingSheetInfo) childIterator
                                        .next();
                                if (childInfo != null) {
                                    RepaymentRecord childCategoryInfo = (RepaymentRecord) categoryArr
                                            .get(childInfo.getCategoryId() > 0 ? childInfo
                                                    .getCategoryId()
                                                    : childInfo.getTCategoryId());

                                    if (childCategoryInfo != null) {
                                        childInfo
                                                .setCategoryInfo(childCategoryInfo);
                                    }
                                }
                            }
                        }
                    }

                    // Bank info is set from the item map by bank id whenever that map exists, so a
                    // missing entry replaces any earlier bank info with null.
                    Map itemMap = AppDataHolder.getInstance().getItemMap();
                    if (itemMap != null) {
                        info.setBankInfo((AccountRecord) itemMap.get(Integer.valueOf(info.getBankId())));
                    }
                    this.fillAccountInfo(info);
                    SparseArray tagArr = AppDataHolder.getInstance().getTagMap();
                    Map tagMap = null;
                    String tagsStr = info.getTag();
                    if (tagArr != null && !StringFormatUtil.isBlank(tagsStr)) {
                        // Tags are a comma-separated list of ids. A piece that is not a plain
                        // integer, for example "3 " with a trailing space, is skipped.
                        String[] tagsIdStr = tagsStr.split(",");
                        if (tagsIdStr != null) {
                            tagMap = new LinkedHashMap();
                            for (String id : tagsIdStr) {
                                if (!StringFormatUtil.isBlank(id) && TextUtils.isDigitsOnly(id)) {
                                    // An id made only of digits but beyond int range, such as
                                    // "99999999999", still passes isDigitsOnly, then makes
                                    // Integer.parseInt throw NumberFormatException, which ends the
                                    // whole call.
                                    Entry tag = (Entry) tagArr.get(Integer.parseInt(id));
                                    if (tag != null) {
                                        tagMap.put(Integer.valueOf(id), tag);
                                    }
                                }
                            }
                        }
                    }

                    // A record without a usable tag string keeps its previous tag map here, while
                    // a tag string with no known ids sets an empty map.
                    if (tagMap != null && tagMap.size() >= 0) {
                        info.setTagMap(tagMap);
                    }

                    // The flags decide the row type: 0 by default, 3 for cash, and 1 for any
                    // record with a non-empty child list, cash included, since that check comes
                    // last. Each child gets flag 2.
                    info.setComplexFlag(0);
                    if (info.getOutType() == AccountType.CASH.getId()) {
                        info.setComplexFlag(3);
                    }

                    if (childItems != null && childItems.size() > 0) {
                        info.setComplexFlag(1);
                        Iterator childIterator = childItems.iterator();

                        while (childIterator.hasNext()) {
                            ShoppingSheetInfo childInfo = (ShoppingSheetInfo) childIterator.next();
                            // Children are enriched like their parent, with bank info, account
                            // data and tags, and the same rules apply for misses.
                            childInfo.setComplexFlag(2);
                            if (itemMap != null) {
                                childInfo.setBankInfo((AccountRecord) itemMap.get(Integer.valueOf(childInfo.getBankId())));
                            }

                            this.fillAccountInfo(childInfo);
                            Map childTagMap = null;
                            String childTag = childInfo.getTag();
                            if (tagArr != null && !StringFormatUtil.isBlank(childTag)) {
                                String[] idStr = childTag.split(",");
                                if (idStr != null) {
                                    childTagMap = new LinkedHashMap();
                                    for (String id : idStr) {
                                        if (!StringFormatUtil.isBlank(id) && TextUtils.isDigitsOnly(id)) {
                                            Entry cTag = (Entry) tagArr.get(Integer.parseInt(id));
                                            if (cTag != null) {
                                                childTagMap.put(Integer.valueOf(id), cTag);
                                            }
                                        }
                                    }
                                }
                            }

                            if (childTagMap != null && childTagMap.size() >= 0) {
                                childInfo.setTagMap(childTagMap);
                            }
                        }
                    }

                    // The record object itself is stored, so setter calls made later by
                    // updateTransaction show up directly in the rows.
                    currentItems.add(info);
                    sparseArray.put(key, currentItems);
                }
            }
        }

        // With empty input, the existing groups stay as they are and the list is not refreshed.
        this.mergeGroups(sparseArray);
    }

}
