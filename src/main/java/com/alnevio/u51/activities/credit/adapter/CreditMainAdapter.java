/*
 * Feeds a pinned-header list with up to three sections of credit card and bill rows. setData sorts
 * the supplied ListItem objects with ItemComparator, splits them into cardItems, notOutItems and
 * inactiveItems, rebuilds groupKeys and calls notifyDataSetChanged. The overridden a(...) methods
 * and getChild then map section and row positions back onto those lists. Row and header views are
 * recycled through ItemViewHolder and SectionHeaderViewHolder tags. HeaderClickListener flips the
 * two expanded flags shared with this class to collapse or expand a section.
 */
package com.alnevio.u51.activities.credit.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;
import com.hjy.pinnedheaderlistview.widget.b;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CreditMainAdapter extends b {
    private Context context;
    /**
     * Rows that still need attention: checked cards whose repay day is not 1 and whose interest or
     * fee amount is positive, plus bills whose product status is 0. setData creates this list
     * lazily, so it may be null.
     */
    private List cardItems;
    /**
     * Cards that are checked but fail the cardItems test, unchecked cards with a recent note, and
     * paid bills with ordinal above 1 and count of -90 or more; null until first needed.
     */
    private List notOutItems;
    /**
     * Cards with no detail or an old note, bills with no product, and paid bills that fail the
     * not-out test; null until first needed.
     */
    private List inactiveItems;
    /**
     * Maps section key to section type. setData only puts the pairs 0→0, 1→1 and 2→2, so key and
     * type are equal, and keyAt(position) gives the type of the position-th present section in
     * ascending key order.
     */
    private SparseIntArray groupKeys = new SparseIntArray();
    /**
     * Shown in the title of section 0; null switches that header to the no-card text.
     */
    private LoanRecord recommendCard;

    /**
     * Groups thousands and always keeps two decimals, so 1234.5 formats as 1,234.50 and 0 formats
     * as 0.00.
     */
    private DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

    /**
     * Package-private so HeaderClickListener can toggle them. While a flag is false, a(int)
     * reports zero rows for that section, although its list stays filled.
     */
    boolean notOutExpanded = true;
    boolean inactiveExpanded = true;

    public CreditMainAdapter(Context context) {
        this.context = context;
    }

    // number of sections
    @Override
    public int a() {
        return groupKeys.size();
    }

    // number of rows in a section; collapsed sections have none
    @Override
    public int a(int groupPosition) {
        // Example: with notOutItems empty and inactiveItems filled, groupKeys holds keys {0, 2},
        // so groupPosition 1 resolves to type 2 and the inactive list.
        int key = groupKeys.keyAt(groupPosition);
        int type = groupKeys.get(key);
        int count = 0;
        // Section 0 ignores both expanded flags, so all of its rows always show.
        if (type == 0) {
            count = cardItems != null ? cardItems.size() : 0;
        } else if (type == 1) {
            count = notOutExpanded && notOutItems != null ? notOutItems.size() : 0;
        } else if (type == 2) {
            count = inactiveExpanded && inactiveItems != null ? inactiveItems.size() : 0;
        }
        return count;
    }

    /**
     * Returns the ListItem for a row, or null when the list is missing or the row is out of range.
     * Unlike a(int), it ignores the expanded flags. The row view skips binding when this returns
     * null.
     */
    public Object getChild(int groupPosition, int childPosition) {
        int key = groupKeys.keyAt(groupPosition);
        int type = groupKeys.get(key);
        Object obj = null;
        if (type == 0) {
            obj = (cardItems != null && childPosition < cardItems.size()) ? cardItems.get(childPosition) : null;
        } else if (type == 1) {
            obj = (notOutItems != null && childPosition < notOutItems.size()) ? notOutItems.get(childPosition) : null;
        } else if (type == 2) {
            obj = (inactiveItems != null && childPosition < inactiveItems.size()) ? inactiveItems.get(childPosition) : null;
        }
        return obj;
    }

    // row view
    @Override
    public View a(int groupPosition, int childPosition, View view) {
        // Views are inflated and looked up only for a fresh row. A recycled view already carries
        // its holder as its tag, so every branch below must reset each field it depends on.
        if (view == null) {
            view = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_credit_main_simple, null);

            ItemViewHolder holder = new ItemViewHolder();
            holder.bankName = (TextView) view
                    .findViewById(R.id.TextView_Credit_Bank_Name);
            holder.userName = (TextView) view
                    .findViewById(R.id.TextView_Credit_Username);
            holder.cardNo = (TextView) view.findViewById(R.id.TextView_Credit_CardNo);
            holder.daysText = (TextView) view
                    .findViewById(R.id.TextView_Credit_Days);
            holder.dueText = (TextView) view.findViewById(R.id.TextView_Credit_Duetopay);
            holder.dayLabel = (TextView) view.findViewById(R.id.TextView_Credit_DayLabel);
            holder.daysLayout = view.findViewById(R.id.RelativeLayout_Credit_Days);
            holder.repayStateText = (TextView) view.findViewById(R.id.TextView_Credit_Repay_State);
            holder.amountText = (TextView) view.findViewById(R.id.TextView_Credit_Bill_Amount);
            holder.amountRemark = (TextView) view.findViewById(R.id.TextView_Credit_Bill_Amount_Remark);
            holder.divider = view.findViewById(R.id.TextView_Credit_Line);
            holder.bankRemark = (TextView) view.findViewById(R.id.TextView_Credit_Bank_Remark);

            view.setTag(holder);

        }
        // The cast requires every list entry to be a ListItem, which setData guarantees.
        ListItem data = (ListItem) getChild(groupPosition, childPosition);

        if (data != null) {
            ItemViewHolder holder = (ItemViewHolder) view.getTag();
            if (data.kind == 0) {
                LoanRecord loanRecord = data.card;
                // bankName starts as the record code. It is then replaced by the extra's name for
                // type 0 records, or by the detail's bank name for any other type when a detail
                // exists.
                holder.bankName.setText(loanRecord.getCode());

                holder.userName.setText(loanRecord.getNumber());
                if (loanRecord.getType() == 0 && loanRecord.getExtra() != null) {
                    holder.bankName.setText(loanRecord.getExtra().getName());
                }
                CreditCardDetail creditCard = loanRecord.getDetail();
                if (creditCard != null && loanRecord.getType() != 0) {
                    holder.bankName.setText(creditCard.getBankName());
                }
                holder.cardNo.setText(creditCard != null ? creditCard.getIssuer() : "--");

                // A recycled bill row leaves the divider invisible and the remark shown, so card
                // rows restore both.
                holder.divider.setVisibility(View.VISIBLE);

                holder.bankRemark.setVisibility(View.GONE);

                // Unchecked records, and records without a detail, get the placeholder state. This
                // matches setData, which never puts them in cardItems.
                if (creditCard == null || !loanRecord.isChecked()) {
                    showLackBill(holder);
                } else {
                    // && binds tighter than ||, so this reads repayDay == 1 or (interest and fee
                    // both <= 0). That is the exact negation of the test setData uses to put a
                    // checked card in cardItems, so this branch renders not-out cards in gray.
                    if (creditCard.getRepayDay() == 1 || creditCard.getInterestRate() <= 0 && creditCard.getFeeRate() <= 0) {
                        holder.daysLayout.setVisibility(View.VISIBLE);
                        holder.repayStateText.setVisibility(View.INVISIBLE);
                        int rank = loanRecord.getRank();
                        UiUtils.setRelativeDayLabel(holder.daysText, rank);
                        Resources resources = context.getResources();
                        holder.daysText.setTextColor(resources.getColor(R.color.text_color_gray));
                        holder.dayLabel.setTextColor(resources.getColor(R.color.text_color_gray));

                        holder.dueText.setText(R.string.bill_is_out);
                        holder.dueText.setBackgroundResource(R.drawable.round_gray_drawable);

                        // Example: interest 1234.5 with fee 20 gives the fixed prefix, then
                        // 1,234.50, a plus sign, the symbol from Currency for the card grade, and
                        // 20.00. A zero fee adds nothing.
                        double amount = creditCard.getInterestRate();
                        String amountText = String.format("\uFFE5%s", amountFormat.format(amount));

                        if (creditCard.getFeeRate() != 0d) {
                            amountText += String.format("+%s%s", Currency.getSymbol(creditCard.getCardGrade()), amountFormat.format(creditCard
                                    .getFeeRate()));
                        }
                        holder.amountText.setTextColor(resources.getColor(R.color.text_color_gray));
                        holder.amountText.setText(amountText);

                        // Both amounts at or below zero read as nothing to pay. Reaching here
                        // through repayDay 1 with a positive amount reads as paid.
                        if (creditCard.getInterestRate() <= 0 && creditCard.getFeeRate() <= 0) {
                            holder.amountRemark.setText("(" + resources.getString(R.string.not_need_pay) + ")");
                        } else {
                            holder.amountRemark.setText("(" + resources.getString(R.string.have_paied) + ")");
                        }
                    } else {
                        holder.daysLayout.setVisibility(View.VISIBLE);
                        holder.repayStateText.setVisibility(View.INVISIBLE);

                        // getOrder supplies the day count. Zero or more shows the day label with
                        // the due text. A negative value shows the raw number with the overdue
                        // text.
                        int days = loanRecord.getOrder();
                        if (days >= 0) {
                            UiUtils.setDayLabel(holder.daysText, days);
                            holder.daysText.setTextColor(context.getResources().getColor(
                                    R.color.text_color_dark));
                            holder.dueText.setText(R.string.credit_due_to_date);
                        } else {
                            holder.daysText.setText("" + days);
                            holder.daysText.setTextColor(context.getResources().getColor(
                                    R.color.money_color_red));
                            holder.dueText.setText(R.string.exceed_time_limit);
                        }
                        Resources resources = context.getResources();
                        holder.daysText.setTextColor(resources.getColor(R.color.text_color_dark));
                        holder.dayLabel.setTextColor(resources.getColor(R.color.text_color_dull_gray));
                        // The due badge background is chosen by UiUtils from the same day count
                        // that drove the label.
                        UiUtils.setLevelBackground(holder.dueText, days);

                        double amount = creditCard.getInterestRate();
                        // With repay day 2 the balance is subtracted before formatting, so
                        // interest 1000 and balance 200 show 800.00.
                        if (creditCard.getRepayDay() == 2) {
                            amount -= creditCard.getBalance();
                        }

                        String amountText = String.format("\uFFE5%s", amountFormat.format(amount));
                        if (creditCard.getFeeRate() != 0d) {
                            amountText += String.format("+%s%s", Currency.getSymbol(creditCard.getCardGrade()), amountFormat.format(creditCard
                                    .getFeeRate()));
                        }
                        holder.amountText.setTextColor(context.getResources().getColor(
                                R.color.money_color_red));
                        holder.amountText.setText(amountText);
                        // Cleared because a recycled paid row would otherwise keep its remark.
                        holder.amountRemark.setText("");
                    }
                }
            } else if (data.kind == 1) {
                ProductItem productItem = data.bill;
                String name = productItem.getSubtitle();
                holder.bankName.setText(name);
                // Bill rows have no user name or card number, so both are blanked to clear
                // recycled card text.
                holder.userName.setText("");
                holder.cardNo.setText("");
                holder.divider.setVisibility(View.INVISIBLE);

                String remark = productItem.getImage();
                // The product image string is used as remark text and shown only when not blank.
                if (!StringFormatUtil.isBlank(remark)) {
                    holder.bankRemark.setVisibility(View.VISIBLE);
                    holder.bankRemark.setText(remark);
                } else {
                    holder.bankRemark.setVisibility(View.GONE);
                }

                double price = productItem.getPrice();
                // Formatted once from the price and shared by both status branches below.
                String amountText = String.format("\uFFE5%s", amountFormat.format(price));
                // Stays true unless a branch below fills the day area. A missing product, or a
                // non-zero status with ordinal above 1 and count below -3, falls through to
                // showLackBill.
                boolean showLack = true;
                ProductDetail productDetail = productItem.getProduct();
                int delta = productItem.getCount();

                if (productDetail != null) {
                    // Status 0 matches setData's rule for cardItems, so these rows use the
                    // due/overdue styling driven by getCount.
                    if (productDetail.getStatus() == 0) {
                        showLack = false;
                        holder.daysLayout.setVisibility(View.VISIBLE);
                        holder.repayStateText.setVisibility(View.INVISIBLE);

                        if (delta >= 0) {
                            UiUtils.setDayLabel(holder.daysText, delta);
                            holder.daysText.setTextColor(context.getResources().getColor(
                                    R.color.text_color_dark));
                            holder.dueText.setText(R.string.credit_due_to_date);
                        } else {
                            holder.daysText.setText("" + delta);
                            holder.daysText.setTextColor(context.getResources().getColor(
                                    R.color.money_color_red));
                            holder.dueText.setText(R.string.exceed_time_limit);
                        }
                        Resources resources = context.getResources();
                        holder.daysText.setTextColor(resources.getColor(R.color.text_color_dark));
                        holder.dayLabel.setTextColor(resources.getColor(R.color.text_color_dull_gray));
                        UiUtils.setLevelBackground(holder.dueText, delta);


                        holder.amountText.setTextColor(context.getResources().getColor(
                                R.color.money_color_red));

                        holder.amountText.setText(amountText);
                        holder.amountRemark.setText("");
                    } else {
                        Resources resources = context.getResources();
                        holder.amountText.setTextColor(resources.getColor(R.color.text_color_gray));

                        holder.amountText.setText(amountText);
                        holder.amountRemark.setText("(" + resources.getString(R.string.have_paied) + ")");

                        // Ordinal 1 or less shows an empty state text instead of the day area.
                        if (productItem.getOrdinal() <= 1) {
                            showLack = false;
                            holder.daysLayout.setVisibility(View.INVISIBLE);
                            holder.repayStateText.setVisibility(View.VISIBLE);
                            holder.repayStateText.setText("");
                        } else if (delta >= -3) {
                            showLack = false;
                            holder.daysLayout.setVisibility(View.VISIBLE);
                            holder.repayStateText.setVisibility(View.INVISIBLE);

                            UiUtils.setRelativeDayLabel(holder.daysText, delta + 1);
                            holder.daysText.setTextColor(resources.getColor(R.color.text_color_gray));
                            holder.dayLabel.setTextColor(resources.getColor(R.color.text_color_gray));
                            holder.dueText.setText(R.string.bill_is_out);
                            holder.dueText.setBackgroundResource(R.drawable.round_gray_drawable);
                        }
                    }
                }

                // Runs last so its placeholder state overrides anything set above.
                if (showLack) {
                    showLackBill(holder);
                }
            }
        }
        return view;
    }

    /**
     * Shared placeholder for rows with no usable bill. It hides the day area, shows the lack-bill
     * text in gray, and replaces the amount with dashes and an empty remark.
     */
    private void showLackBill(ItemViewHolder holder) {
        holder.daysLayout.setVisibility(View.INVISIBLE);
        holder.repayStateText.setVisibility(View.VISIBLE);
        holder.repayStateText.setText(R.string.lack_bill);
        holder.repayStateText.setTextColor(context.getResources().getColor(
                R.color.text_color_gray));
        holder.amountText.setTextColor(context.getResources().getColor(
                R.color.text_color_gray));
        holder.amountText.setText("---");
        holder.amountRemark.setText("");
    }

    // section header view
    @Override
    public View a(int groupPosition, View convertView) {
        if (convertView == null) {
            convertView = ((LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.list_item_credit_group_header, null);

            SectionHeaderViewHolder holder = new SectionHeaderViewHolder();
            holder.title = (TextView) convertView
                    .findViewById(R.id.TextView_Title);
            holder.arrow = (ImageView) convertView
                    .findViewById(R.id.ImageView_Arrow);
            holder.content = convertView
                    .findViewById(R.id.RelativeLayout_Content);
            // One listener is attached per inflated header. It reads the section type from the
            // content tag, which is refreshed on every bind below, so a recycled header toggles
            // the right section.
            holder.content.setOnClickListener(new HeaderClickListener(this));
            convertView.setTag(holder);
        }
        SectionHeaderViewHolder holder = (SectionHeaderViewHolder) convertView.getTag();

        int key = groupKeys.keyAt(groupPosition);
        int type = groupKeys.get(key);
        // The type is autoboxed to Integer, which HeaderClickListener unboxes.
        holder.content.setTag(type);
        if (type == 0) {
            holder.content.setBackgroundColor(0xFFE0EAF3);

            // Name defaults to the recommended card's code and is replaced by the extra's name
            // when present. Number is the detail's issuer, or empty without a detail. Both go into
            // the title together with the card's level.
            if (recommendCard != null) {
                String name = recommendCard.getCode();
                String number = "";
                CreditCardDetail creditCard = recommendCard.getDetail();
                if (recommendCard.getExtra() != null) {
                    name = recommendCard.getExtra().getName();
                }
                if (creditCard != null) {
                    number = creditCard.getIssuer();
                }
                holder.title.setText(context.getString(R.string.max_interest_card_recommend, name, number, recommendCard.getLevel()));
            } else {
                holder.title.setText(R.string.no_credit_card);
            }

            // No arrow, because a(int) never collapses section 0.
            holder.arrow.setVisibility(View.INVISIBLE);
        } else if (type == 1) {
            holder.content.setBackgroundColor(0xFFEDF1F2);
            // The count comes from the full list, so it stays the same while the section is
            // collapsed.
            holder.title.setText(context.getString(R.string.credit_not_out_total,
                    notOutItems != null ? notOutItems.size() : 0));
            holder.arrow.setVisibility(View.VISIBLE);
            // A down arrow marks an expanded section and a right arrow a collapsed one.
            if (notOutExpanded) {
                holder.arrow.setImageResource(R.drawable.icon_arrow_down_gray);
            } else {
                holder.arrow.setImageResource(R.drawable.icon_arrow_right_gray);
            }
        } else if (type == 2) {
            holder.content.setBackgroundColor(0xFFEDF1F2);
            holder.title.setText(R.string.inactive_bill);
            holder.arrow.setVisibility(View.VISIBLE);
            if (inactiveExpanded) {
                holder.arrow.setImageResource(R.drawable.icon_arrow_down_gray);
            } else {
                holder.arrow.setImageResource(R.drawable.icon_arrow_right_gray);
            }
        }
        return convertView;
    }

    /**
     * Rebuilds all sections from data. The list is sorted in place, so the caller's order changes.
     * With null data every list ends up empty, but section 0 and the recommended card are still
     * set.
     */
    public void setData(List data, LoanRecord recommendCard) {
        // Lists are cleared instead of replaced, so they stay allocated across calls and are only
        // created on first use below.
        if (cardItems != null) {
            cardItems.clear();
        }
        if (notOutItems != null) {
            notOutItems.clear();
        }
        if (inactiveItems != null) {
            inactiveItems.clear();
        }
        if (data != null) {
            // Sorting before the split keeps ItemComparator order within each section, because
            // items are appended in iteration order.
            Collections.sort(data, new ItemComparator());

            Iterator iterator = data.iterator();
            while (iterator.hasNext()) {
                ListItem listItem = (ListItem) iterator.next();
                if (listItem.kind == 0) {
                    LoanRecord record = listItem.card;
                    CreditCardDetail creditCard = record.getDetail();
                    // Checked cards with a detail are split by amount. Other cards go to inactive
                    // when there is no detail, or when the negated DateUtils.getDaysFromToday of
                    // the note exceeds 90; otherwise they go to not-out. For example, a negated
                    // count of 30 lands in notOutItems.
                    if (creditCard != null && record.isChecked()) {
                        if (creditCard.getRepayDay() != 1 && (creditCard.getInterestRate() > 0 || creditCard.getFeeRate() > 0)) {
                            if (cardItems == null) {
                                cardItems = new ArrayList();
                            }
                            cardItems.add(listItem);
                        } else {
                            if (notOutItems == null) {
                                notOutItems = new ArrayList();
                            }
                            notOutItems.add(listItem);
                        }
                    } else if (creditCard == null || -DateUtils.getDaysFromToday(creditCard.getNote()) > 90) {
                        // no bill data for more than 90 days
                        if (inactiveItems == null) {
                            inactiveItems = new ArrayList();
                        }
                        inactiveItems.add(listItem);
                    } else {
                        if (notOutItems == null) {
                            notOutItems = new ArrayList();
                        }
                        notOutItems.add(listItem);
                    }
                } else if (listItem.kind == 1) {
                    // Items whose kind is neither 0 nor 1 match no branch and are dropped.
                    ProductItem bill = listItem.bill;
                    ProductDetail productDetail = bill.getProduct();
                    boolean isNotOut = false;
                    if (productDetail != null) {
                        if (productDetail.getStatus() == 0) {
                            if (cardItems == null) {
                                cardItems = new ArrayList();
                            }
                            cardItems.add(listItem);
                        } else {
                            int ordinal = bill.getOrdinal();
                            int days = bill.getCount();
                            // A paid bill is not-out only when its ordinal is above 1 and its
                            // count is -90 or more. Ordinal 2 with count -30 goes to notOutItems,
                            // while ordinal 1 or count -91 goes to inactiveItems.
                            if (ordinal > 1 && days >= -90) {
                                isNotOut = true;
                            }
                            if (isNotOut) {
                                if (notOutItems == null) {
                                    notOutItems = new ArrayList();
                                }
                                notOutItems.add(listItem);
                            } else {
                                if (inactiveItems == null) {
                                    inactiveItems = new ArrayList();
                                }
                                inactiveItems.add(listItem);
                            }
                        }
                    } else {
                        if (inactiveItems == null) {
                            inactiveItems = new ArrayList();
                        }
                        inactiveItems.add(listItem);
                    }
                }
            }
        }
        groupKeys.clear();

        // Section 0 is always added, even with no cardItems, so its header can show the
        // recommendation or the no-card text. Sections 1 and 2 appear only when their lists have
        // rows.
        groupKeys.put(0, 0);
        if (notOutItems != null && notOutItems.size() > 0) {
            groupKeys.put(1, 1);
        }
        if (inactiveItems != null && inactiveItems.size() > 0) {
            groupKeys.put(2, 2);
        }

        // Set before the refresh so the rebound header of section 0 uses the new card.
        this.recommendCard = recommendCard;
        notifyDataSetChanged();
    }
}
