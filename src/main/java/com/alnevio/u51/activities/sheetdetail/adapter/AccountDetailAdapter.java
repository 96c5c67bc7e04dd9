/*
 * Feeds a list of shopping sheets in which rows with line id 0 appear as top-level entries and
 * rows with a line id appear as child transactions. The constructor first indexes the credit,
 * debit and Alipay line lists from AppDataHolder into three maps. fillItemDetails then writes
 * date, weekday, category, bank, tag and account-holder fields into each ShoppingSheetInfo in
 * place. getView only reads those prepared fields, so entries added to the list later are shown
 * without them.
 */
package com.alnevio.u51.activities.sheetdetail.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AccountDetailAdapter extends BaseAdapter {

    /**
     * 数据流，如信用卡流水
     */
    private List items;
    /**
     * Used to inflate rows and to resolve strings and money colours.
     */
    private Context context;

    /**
     * 信用卡map
     */
    private Map creditCardMap = new HashMap();

    /**
     * 储蓄卡map
     */
    private Map debitCardMap = new HashMap();

    /**
     * 支付宝map
     */
    private Map alipayMap = new HashMap();

    /**
     * The three maps must be filled before fillItemDetails runs, because it reads them. When two
     * records share a key, the later one replaces the earlier.
     */
    public AccountDetailAdapter(Context context, List items) {
        this.context = context;
        
        // 拿到账单流表里的数据，需要对数据中，加入上述流水表的数据
        final AppDataHolder holder = AppDataHolder.getInstance();
        // The credit list is keyed by start time, while the debit and Alipay lists are keyed by
        // line id. A null list leaves its map empty.
        List<LoanRecord> creditCardList = holder.getBillList(); // 信用卡列表
        List<DebitBillLineInfo> debitCardList = holder.getConsumeList(); // 储蓄卡列表
        List<AlipayBillLineInfo> alipayList = holder.getLoanList();  // 支付宝列表

        if (creditCardList != null) {
            for (final LoanRecord creditCard : creditCardList) {
                creditCardMap.put(creditCard.getStartTime(), creditCard);
            }
        }
        if (debitCardList != null) {
            for (final DebitBillLineInfo debitCard : debitCardList) {
                debitCardMap.put(debitCard.getLineId(), debitCard);
            }
        }
        if (alipayList != null) {
            for (final AlipayBillLineInfo alipayLineInfo : alipayList) {
                alipayMap.put(alipayLineInfo.getLineId(), alipayLineInfo);
            }
        }

        this.items = items;
        // Items are changed in place and kept by reference, so the caller's list is the one
        // displayed.
        fillItemDetails(this.items);

    }

    /**
     * 为数据源中的每条账单补全日期、分类、账户与事件信息
     */
    private void fillItemDetails(List items) {

        // A null or empty list leaves nothing to prepare.
        if (items == null || items.isEmpty())
            return;

        // These two maps are fetched once per call, while the tag map is fetched again for each
        // item inside the loop.
        final Map itemMap = AppDataHolder.getInstance().getItemMap();
        final SparseArray categoryMap = AppDataHolder.getInstance().getCategoryMap();
        if (items != null && items.size() > 0) {
            for (Object object : items) {
                final ShoppingSheetInfo item = (ShoppingSheetInfo) object;
                // A null group time is parsed as empty text. When parseDateTimeParts returns null,
                // the item keeps its previous category, bank, tag and account fields too, because
                // every later step sits inside this check.
                int[] date =
                        DateUtils.parseDateTimeParts(StringFormatUtil
                                .nullToEmpty(item.getGroupTime()));
                if (date != null) {
                    item.setDate(date);
                    item.setWeek(DateUtils.getWeekdayNameOf(item.getGroupTime()));

                    if (categoryMap != null) {
                        // A positive category id wins, otherwise getTCategoryId is used. For
                        // example, ids 0 and 12 look up 12. No match leaves the old category info
                        // in place.
                        RepaymentRecord record =
                                (RepaymentRecord) categoryMap.get(item.getCategoryId() > 0 ? item
                                        .getCategoryId() : item.getTCategoryId());
                        if (record != null)
                            item.setCategoryInfo(record);
                    }
                    // 设置当前条目所对应的银行卡信息
                    if (itemMap != null) {
                        // A bank id with no entry in the map sets the bank info to null.
                        item.setBankInfo((AccountRecord) itemMap.get(item.getBankId()));
                    }

                    // 根据tag里存的数据,计算相应的事件标签
                    SparseArray tagMap = AppDataHolder.getInstance().getTagMap();
                    // 这里应该要用LinkedHashMap以保证tag的显示顺序
                    Map eventMap = null;
                    String tags = item.getTag();
                    // Tag text is a comma-separated list of ids. For "3,,x,7", the empty part is
                    // skipped and "x" fails to parse and is logged. Ids 3 and 7 are kept in that
                    // order if tagMap has them, and ids missing from tagMap are dropped. A
                    // repeated id keeps its first position.
                    if (tagMap != null && !StringFormatUtil.isBlank(tags)) {
                        eventMap = new LinkedHashMap(); // 保留插入顺序
                        String[] tagId = tags.split(",");
                        if (tagId != null) {
                            for (String id : tagId) {
                                if (!StringFormatUtil.isBlank(id)) {
                                    try {
                                        int tagInt = Integer.parseInt(id);
                                        Entry entry = (Entry) tagMap.get(tagInt);
                                        if (entry != null) {
                                            eventMap.put(tagInt, entry);
                                        }
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                    }
                    // The map is null when there are no tags or no tag map, and getView treats
                    // that the same as an empty map.
                    item.setTagMap(eventMap);
                    
                    // 根据type和line_id拿到交易的出账人姓名和卡号，并set到ShoppingSheetInfo当中
                    int type = item.getOutType();
                    long lineId = item.getLineId();
                    // Account-holder name and card number come from the list that matches outType,
                    // looked up by line id. Top-level rows with line id 0 and other out types skip
                    // this. Each continue only ends this item's work, since nothing follows in the
                    // loop body.
                    if (lineId > 0) {
                        if (type == AccountType.ALIPAY.getId()) {
                            AlipayBillLineInfo info = (AlipayBillLineInfo) alipayMap.get(lineId);
                            if (info != null) {
                                item.setAccountUserName(info.getUserName());
                                item.setAccountCardNums(info.getAccount());
                            }
                            continue;
                        }
                        
                        if (type == AccountType.DEBIT.getId()) {
                            DebitBillLineInfo info = (DebitBillLineInfo) debitCardMap.get(lineId);
                            if (info != null) {
                                item.setAccountUserName(info.getNameOnBill());
                                item.setAccountCardNums(info.getCardNums());
                            }
                            continue;
                        }
                        
                        if (type == AccountType.CREDIT.getId()) {
                            LoanRecord info = (LoanRecord) creditCardMap.get(lineId);
                            if (info != null) {
                                // For credit lines, the record's number is stored as the user name
                                // and the detail's issuer as the card number, which getView shows
                                // as fallbacks.
                                item.setAccountUserName(info.getNumber());
                                CreditCardDetail detail = info.getDetail();
                                if (detail != null) {
                                    item.setAccountCardNums(detail.getIssuer());
                                }
                            }
                            continue;
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null instead of throwing, and the callers below check for
        // it.
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Rows have no stable ids, so every position reports 0.
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // There are two layouts, so a recycled view passed to getView always comes from a row of
        // the same type.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        ShoppingSheetInfo item = (ShoppingSheetInfo) this.getItem(position);
        if (item != null) {
            // Line id 0 marks a top-level row (type 0) and any other line id a child row (type 1).
            // A missing item also counts as type 0.
            return item.getLineId() == 0 ? 0 : 1;
        }
        return 0;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {

        int viewType = getItemViewType(position);
        // A row is inflated and its views looked up only when no recycled view is given. The
        // holder stored in the view's tag spares later findViewById calls.
        if (convertView == null) {
            final LayoutInflater inflater =
                    (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (viewType == 0) {
                convertView = inflater.inflate(R.layout.list_item_account_detail_child_complex,
                        null);
            } else if (viewType == 1) {
                convertView = inflater
                        .inflate(R.layout.list_item_account_detail_child_complex_child, null);
            }
            final AccountDetailViewHolder holder = new AccountDetailViewHolder();
            holder.iconView = (ImageView) convertView.findViewById(R.id.ImageView_Cate_Icon);
            holder.shopNameView = (TextView) convertView
                    .findViewById(R.id.TextView_Account_Detail_ShopName);
            holder.dateView = (TextView) convertView.findViewById(R.id.TextView_Account_Detail_Date);
            holder.categoryView = (TextView) convertView
                    .findViewById(R.id.TextView_Account_Detail_Category);
            holder.amountView = (TextView) convertView
                    .findViewById(R.id.TextView_Account_Detail_Amount);
            holder.dividerView = (ImageView) convertView.findViewById(R.id.ImageView_Divider);
            holder.bankNameView = (TextView) convertView
                    .findViewById(R.id.TextView_Account_Detail_BankName);
            holder.cardTypeView = (TextView) convertView
                    .findViewById(R.id.TextView_Account_Detail_CardType);
            holder.userNameView = (TextView) convertView
                    .findViewById(R.id.TextView_Account_Detail_UserName);
            holder.baoxiaoIconView = (ImageView) convertView.findViewById(R.id.ImageView_Baoxiao);

            holder.dayView = (TextView) convertView.findViewById(R.id.TextView_Detail_Day);
            holder.weekView = (TextView) convertView.findViewById(R.id.TextView_Detail_Week);
            holder.dateLayout = (LinearLayout) convertView
                    .findViewById(R.id.LinearLayout_Detail_Date);
            holder.remarkView = (TextView) convertView
                    .findViewById(R.id.TextView_Account_Detail_Remark);
            holder.tagView = (TextView) convertView.findViewById(R.id.TextView_Account_Detail_Tag);
            // Only the top-level layout has these three views. In child rows unsettledView,
            // triangleView and clipView stay null, and the child branch below never touches them.
            if (viewType == 0) {
                holder.unsettledView = (TextView) convertView
                        .findViewById(R.id.TextView_Account_Detail_Unsettled);
                holder.triangleView = (TriangleView) convertView
                        .findViewById(R.id.TriangleView_Account_Detail);
                holder.clipView = (ImageView) convertView.findViewById(R.id.ImageView_Clip);
                holder.clipView.setVisibility(View.INVISIBLE);

                // 隐藏子类布局相关信息
                holder.bankNameView.setVisibility(View.GONE);
                holder.cardTypeView.setVisibility(View.GONE);
                holder.userNameView.setVisibility(View.GONE);
            }

            convertView.setTag(holder);
        }

        final AccountDetailViewHolder holder = (AccountDetailViewHolder) convertView.getTag();
        final ShoppingSheetInfo item = (ShoppingSheetInfo) getItem(position);
        if (item != null) {
            if (viewType == 0) {
                // Element 2 of the parsed date is shown as the day, padded to two digits, so 5
                // becomes "05" and 12 stays "12". With no date, the day and week views keep
                // whatever a recycled row showed.
                int[] date = item.getDate();
                if (date != null) {
                    final String day = date[2] <= 9 ? "0" + date[2] : "" + date[2];
                    holder.dayView.setText(day);
                    holder.weekView.setText(item.getWeek() != null ? item.getWeek() : "");
                }

                // The shop line is the description, a space, then the opposite bank, the opposite
                // name and the opposite card in brackets when present. For example, "Lunch", "B",
                // "N" and "1234" give "Lunch BN[1234]".
                String oppositeCardNo = TextUtils.isEmpty(item.getOppositeCardNo()) ? "" : String
                        .format("[%s]", item.getOppositeCardNo());
                String shopNameRemaker = item.getOppositeBank() + item.getNameOnOppositeCard()
                        + oppositeCardNo;
                holder.shopNameView.setText(item.getDescription() + " " + shopNameRemaker);

                RepaymentRecord record = item.getCategoryInfo();
                // The icon id is the record's period count when non-zero, otherwise its record id,
                // and 0 when there is no category record.
                final int cateIconId =
                        record != null ? record.getPeriodCount() != 0 ? record.getPeriodCount()
                                : record.getRecordId() : 0;
                holder.iconView.setBackgroundResource(CategoryIconMapper.getCategoryIcon(cateIconId));
                final String repayTitle = record != null ? record.getRepayTitle() : "";
                holder.categoryView.setText(repayTitle);

                // The absolute amount is passed together with getIoType, which also picks the text
                // colour.
                holder.amountView.setText(StringFormatUtil.formatMoney(
                        Math.abs(item.getAmountMoney()), item.getIoType(), item.getCurrencyType()));
                holder.amountView.setTextColor(StringFormatUtil.moneyColor(context,
                        item.getIoType()));
                // INVISIBLE hides a zero amount but keeps its space in the row.
                if (item.getAmountMoney() == 0) {
                    holder.amountView.setVisibility(View.INVISIBLE);
                } else {
                    holder.amountView.setVisibility(View.VISIBLE);
                }

                // 一级标题特有信息
                holder.unsettledView.setVisibility(View.GONE);
                // The count text uses getCount() - 1, so 4 rows give 3, although the view was just
                // hidden.
                holder.unsettledView.setText(context.getString(R.string.how_many_trade,
                        getCount() - 1));
                holder.triangleView.setVisibility(View.VISIBLE);
                holder.dividerView.setVisibility(View.GONE);

                // 显示tag
                Map tagMap = item.getTagMap();
                // Titles are joined with "、" and the last one is followed by a space, so titles A
                // and B give "事件：A、B ". The order follows the LinkedHashMap built in
                // fillItemDetails.
                if (tagMap == null || tagMap.size() == 0) {
                    holder.tagView.setVisibility(View.GONE);
                } else {
                    String eventName = "";
                    for (Iterator itre = tagMap.keySet().iterator(); itre.hasNext();) {
                        Integer key = (Integer) itre.next();
                        Entry eventEntry = ((Entry) tagMap.get(key));
                        if (!itre.hasNext()) {
                            eventName += (eventEntry.getTitle() + " ");
                        } else {
                            eventName += (eventEntry.getTitle() + "、");
                        }
                    }
                    holder.tagView.setText("事件：" + eventName);
                    holder.tagView.setVisibility(View.VISIBLE);
                }

                // 显示备注
                String remark = item.getNote();
                // Visibility is set on both paths because a recycled row may still show the
                // previous item's remark.
                if (!StringFormatUtil.isBlank(remark)) {
                    holder.remarkView.setText("备注：" + remark);
                    holder.remarkView.setVisibility(View.VISIBLE);
                } else {
                    holder.remarkView.setVisibility(View.GONE);
                }
            } else if (viewType == 1) {
                // The day is still filled in, but for child rows the whole date block is made
                // invisible just below.
                int[] date = item.getDate();
                if (date != null) {
                    final String dayText = date[2] <= 9 ? "0" + date[2] : "" + date[2];
                    holder.dayView.setText(dayText);
                    holder.weekView.setText(item.getWeek() != null ? item.getWeek() : "");
                }
                // 子级view需要隐藏日期
                holder.dateLayout.setVisibility(View.INVISIBLE);

                // 子行界面显示对方账户的银行名+姓名+尾号。

                String oppositeCardNo = TextUtils.isEmpty(item.getOppositeCardNo()) ? "" : String
                        .format("[%s]", item.getOppositeCardNo());
                String shopNameRemaker = item.getOppositeBank() + item.getNameOnOppositeCard()
                        + oppositeCardNo;
                holder.shopNameView.setText(item.getDescription() + " " + shopNameRemaker);

                // Child rows show a bank icon chosen by bank id instead of a category icon.
                holder.iconView.setBackgroundResource(BankIconMapper.getBankIcon(item.getBankId())); // 子行设置相应的银行图案

                String dateFormat = item.getGroupTime();
                // The first ten characters of group time are kept and dashes become slashes, so
                // "yyyy-MM-dd HH:mm" shows as "yyyy/MM/dd". Shorter text is shown unchanged.
                if (dateFormat != null && dateFormat.length() >= 10) {
                    String temp = dateFormat.substring(0, 10);
                    dateFormat = temp.replaceAll("-", "/");
                }
                holder.dateView.setText(dateFormat);

                holder.amountView.setText(StringFormatUtil.formatMoney(
                        Math.abs(item.getAmountMoney()), item.getIoType(), item.getCurrencyType()));
                holder.amountView.setTextColor(StringFormatUtil.moneyColor(context,
                        item.getIoType()));
                AccountRecord info = item.getBankInfo();
                // Without bank info the subtitle prefix is empty.
                String bankSpacing = info != null ? info.getSubtitle() : "";
                // 显示账户信息与卡号，卡号为空时使用出账账户的卡号
                String cardInfo = "";
                // The item's own card number is preferred. When it is blank, the account card
                // number set in fillItemDetails is used. Alipay numbers go through maskPhone,
                // others are shown as they are, and null becomes empty text.
                if (!StringFormatUtil.isBlank(item.getCardNums())) {
                    cardInfo =
                            bankSpacing
                                    + (item.getOutType() == AccountType.ALIPAY.getId() ? StringFormatUtil
                                            .maskPhone(StringFormatUtil
                                                    .nullToEmpty(item.getCardNums()))
                                            : StringFormatUtil.nullToEmpty(item.getCardNums()));
                } else {
                    cardInfo =
                            bankSpacing
                                    + (item.getOutType() == AccountType.ALIPAY.getId() ? StringFormatUtil
                                            .maskPhone(StringFormatUtil
                                                    .nullToEmpty(item.getAccountCardNums()))
                                            : StringFormatUtil.nullToEmpty(item
                                                    .getAccountCardNums()));
                }
                holder.bankNameView.setText(cardInfo); // 显示对应的卡号

                // Credit lines get the credit label. Debit lines get the debit label unless the
                // bank id is 58. Anything else gets an empty label, which also clears a recycled
                // row.
                if (item.getOutType() == AccountType.CREDIT.getId()) {
                    holder.cardTypeView.setText(R.string.card_type_credit_with_bracket);
                } else if (item.getOutType() == AccountType.DEBIT.getId()
                        && item.getBankId() != 58) {
                    holder.cardTypeView.setText(R.string.card_type_debt_with_bracket);
                } else {
                    holder.cardTypeView.setText("");
                }
                holder.userNameView.setText(StringFormatUtil.nullToEmpty(item.getAccountUserName()));

                // 显示tag
                Map tagMap = item.getTagMap();
                if (tagMap == null || tagMap.size() == 0) {
                    holder.tagView.setVisibility(View.GONE);
                } else {
                    String eventName = "";
                    for (Iterator itre = tagMap.keySet().iterator(); itre.hasNext();) {
                        Integer key = (Integer) itre.next();
                        Entry eventEntry = ((Entry) tagMap.get(key));
                        if (!itre.hasNext()) {
                            eventName += (eventEntry.getTitle() + " ");
                        } else {
                            eventName += (eventEntry.getTitle() + "、");
                        }
                    }
                    holder.tagView.setText("事件：" + eventName);
                    holder.tagView.setVisibility(View.VISIBLE); // child要显示TagView
                }

                // 显示备注
                String remark = item.getNote();
                if (!StringFormatUtil.isBlank(remark)) {
                    holder.remarkView.setText("备注：" + remark);
                    holder.remarkView.setVisibility(View.VISIBLE); // child要显示RemarkView
                } else {
                    holder.remarkView.setVisibility(View.GONE);
                }
            }

            // The reimbursement icon uses the same test as the edit screen's switch: any "A" in
            // attr shows it.
            if (item.getAttr() != null && item.getAttr().contains("A")) {
                holder.baoxiaoIconView.setVisibility(View.VISIBLE);
            } else {
                holder.baoxiaoIconView.setVisibility(View.GONE);
            }

        }

        return convertView;
    }
}
