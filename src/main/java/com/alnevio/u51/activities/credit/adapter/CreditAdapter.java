/*
 * Adapts a mixed list of credit cards and hand-entered bills into up to three collapsible groups
 * for a pinned-header list. setData sorts the items, assigns each one to group 0, 1 or 2, and
 * records which groups exist in groupTypes. The group-count, child-count, header-view, child-view
 * and getChild methods all map a group position to its type through groupTypes. A click on a
 * header flips showUnpaidGroup or showInactiveGroup through GroupToggleListener, and the group
 * then collapses by reporting zero children.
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
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.bill.ProductDetail;
import com.alnevio.u51.data.model.bill.ProductItem;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class CreditAdapter extends com.hjy.pinnedheaderlistview.widget.b {
	/**
	 * Amounts print with grouping commas and exactly two decimals; for example, 1234.5 becomes
	 * 1,234.50.
	 */
	private DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");
	private Context context;
	/**
	 * This card is named in group 0's header; when it is null, the header shows the no-card text
	 * instead.
	 */
	private LoanRecord maxInterestCard;
	/**
	 * Maps each key to its group type, and the two are always equal. setData always puts key 0 and
	 * adds keys 1 and 2 only for non-empty lists. Because keyAt walks keys in ascending order,
	 * position order follows type order.
	 */
	private SparseIntArray groupTypes = new SparseIntArray();
	/**
	 * Child lists for group types 0, 1 and 2. Each is created the first time setData adds an item
	 * to it and is only cleared afterwards, so it stays null until then.
	 */
	private List cardItems;
	private List unpaidItems;
	private List inactiveItems;

	/**
	 * Expansion flags for groups 1 and 2, flipped by GroupToggleListener; group 0 has no flag and
	 * cannot collapse.
	 */
	boolean showUnpaidGroup = true;
	boolean showInactiveGroup = true;

	public CreditAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Shows the placeholder state for an entry with no usable statement: dashes for the three
	 * figures, no amount, the day counter hidden, and the lack_bill text in gray.
	 */
	private void bindLackBill(CardViewHolder viewHolder) {
		viewHolder.minPay.setText("-----");
		viewHolder.lastRepayDay.setText("-----");
		viewHolder.billCycle.setText("-----");
		viewHolder.billAmountLabel.setVisibility(View.INVISIBLE);
		viewHolder.billAmount.setText("");

		viewHolder.daysLayout.setVisibility(View.INVISIBLE);
		viewHolder.repayState.setVisibility(View.VISIBLE);
		viewHolder.repayState.setText(R.string.lack_bill);
		viewHolder.repayState.setTextColor(context.getResources().getColor(R.color.text_color_gray));
	}

	@Override
	public final int a() {
		return groupTypes.size();
	}

	@Override
	public final int a(int paramInt) {
		int n = 0;
		int key = groupTypes.keyAt(paramInt);
		int groupType = groupTypes.get(key);
		if (groupType == 0) {
		    if (null != cardItems) {
		        n = cardItems.size();
		    }
		} else if (groupType == 1) {
		    if (showUnpaidGroup && null != unpaidItems) {
                n = unpaidItems.size();
            }
		} else if (groupType == 2) {
		    if (showInactiveGroup && null != inactiveItems) {
		        n = inactiveItems.size();
		    }
		}

		return n;
	}

	@Override
	public final View a(int groupPosition, int childPosition, View paramView) {
		View view = paramView;
		if (view == null) {
			LayoutInflater localLayoutInflater = (LayoutInflater) context.getSystemService("layout_inflater");
			view = localLayoutInflater.inflate(R.layout.list_item_credit_main, null);
			CardViewHolder viewHolder = new CardViewHolder();
			viewHolder.bankIcon = ((ImageView) view.findViewById(R.id.ImageView_Credit_Bank_Icon));
			viewHolder.bankName = ((TextView) view.findViewById(R.id.TextView_Credit_Bank_Name));
			viewHolder.userName = ((TextView) view.findViewById(R.id.TextView_Credit_Username));
			viewHolder.cardNo = ((TextView) view.findViewById(R.id.TextView_Credit_CardNo));
			viewHolder.cardNoLabel = ((TextView) view.findViewById(R.id.TextView_Credit_CardNo_Label));

			viewHolder.minPay = ((TextView) view.findViewById(R.id.TextView_Credit_Minpay));
			viewHolder.lastRepayDay = ((TextView) view.findViewById(R.id.TextView_Credit_LastRepayDay));
			viewHolder.billCycle = ((TextView) view.findViewById(R.id.TextView_Credit_BillCycle));
			viewHolder.billAmount = ((TextView) view.findViewById(R.id.TextView_Credit_BillAmount));
			viewHolder.billAmountLabel = ((TextView) view.findViewById(R.id.TextView_Credit_BillAmount_Label));

			viewHolder.days = ((TextView) view.findViewById(R.id.TextView_Credit_Days));
			viewHolder.dueToPay = ((TextView) view.findViewById(R.id.TextView_Credit_Duetopay));
			viewHolder.daysLayout = view.findViewById(R.id.RelativeLayout_Credit_Days);
			viewHolder.repayState = ((TextView) view.findViewById(R.id.TextView_Credit_Repay_State));
			view.setTag(viewHolder);
		}

		CardViewHolder viewHolder = (CardViewHolder) view.getTag();
		ListItem listItem = (ListItem) getChild(groupPosition, childPosition);
		if (null != listItem) {
			// Only the bill branch clears this flag; for cards, the lack-bill state is chosen by
			// the statement check instead.
			boolean cardInvalid = true;
			if (listItem.kind == 0) {
				LoanRecord card = listItem.card;
				viewHolder.bankIcon.setBackgroundResource(BankIconMapper.getBankIcon(card.getType()));
				viewHolder.bankName.setText(card.getCode());
				viewHolder.userName.setText(card.getNumber());
				// Type 0 cards show the extra record's name in place of the code.
				if (card.getType() == 0 && null != card.getExtra()) {
					viewHolder.bankName.setText(card.getExtra().getName());
				}
				CreditCardDetail detail = card.getDetail();
				String issuer = "--";
				if (null != detail) {
					issuer = detail.getIssuer();
				}
				viewHolder.cardNo.setText(issuer);
				viewHolder.cardNoLabel.setVisibility(View.VISIBLE);
				// The figures appear only for a checked card with detail; any other card falls
				// through to bindLackBill.
				if (null != detail && card.isChecked()) {
					// For example, a daily limit of 1234.5 and a monthly limit of 20 give
					// "￥1,234.50+", then the symbol Currency.getSymbol returns for the card grade,
					// then "20.00". A zero monthly limit adds nothing.
					String minpay = String.format("￥%s", amountFormat.format(detail.getDailyLimit()));
					if (detail.getMonthlyLimit() != 0) {
						String monthlyLimit = amountFormat.format(detail.getMonthlyLimit());
						String feeRate = String.format("+%s%s", Currency.getSymbol(detail.getCardGrade()), monthlyLimit);
						minpay += feeRate;
					}
					viewHolder.minPay.setText(minpay);
					String repayDay = StringFormatUtil.nullToEmpty(detail.getHolderName());
					viewHolder.lastRepayDay.setText(repayDay.replace("-", "/"));
					String statementDate = StringFormatUtil.nullToEmpty(card.getNote());
					String repayDate = StringFormatUtil.nullToEmpty(card.getSource());
					// Both strings have their dashes turned into slashes and are joined with a
					// single dash, so two null values give just "-".
					String billCycle = statementDate.replace("-", "/");
					billCycle = billCycle + "-" + repayDate.replace("-", "/");
					viewHolder.billCycle.setText(billCycle);
					String totalAmount = String.format("￥%s", amountFormat.format(detail.getInterestRate()));
					if (detail.getFeeRate() != 0) {
						String feeRate = amountFormat.format(detail.getFeeRate());
						feeRate = String.format("+%s%s", Currency.getSymbol(detail.getCardGrade()), feeRate);
						totalAmount += feeRate;
					}
					viewHolder.billAmount.setText(totalAmount);
					viewHolder.billAmountLabel.setVisibility(View.VISIBLE);
					// This is the same test setData uses to put a checked card in group 1. Cards
					// passing it get green amounts and a relative day label from getRank.
					if (detail.getRepayDay() == 1 || (detail.getInterestRate() <= 0 && detail.getFeeRate() <= 0)) {
						viewHolder.repayState.setTextColor(context.getResources().getColor(R.color.money_color_green));
						viewHolder.daysLayout.setVisibility(View.VISIBLE);
						viewHolder.repayState.setVisibility(View.INVISIBLE);
						int order = card.getRank();
						UiUtils.setRelativeDayLabel(viewHolder.days, order);
						Resources res = context.getResources();
						viewHolder.days.setTextColor(res.getColor(R.color.text_color_gray));
						viewHolder.dueToPay.setText(R.string.bill_is_out);
						viewHolder.dueToPay.setBackgroundResource(R.drawable.round_gray_drawable);
						viewHolder.billAmount.setTextColor(context.getResources().getColor(R.color.money_color_green));
					} else {
						viewHolder.daysLayout.setVisibility(View.VISIBLE);
						viewHolder.repayState.setVisibility(View.INVISIBLE);
						int rank = card.getOrder();
						// A negative value is printed raw in red with the overdue text; zero or
						// more uses setDayLabel in dark text.
						if (rank >= 0) {
							UiUtils.setDayLabel(viewHolder.days, rank);
							viewHolder.days.setTextColor(context.getResources().getColor(R.color.text_color_dark));
							viewHolder.dueToPay.setText(R.string.credit_due_to_date);// 还款
						} else {
							viewHolder.days.setText(rank + "");// 逾期
							viewHolder.days.setTextColor(context.getResources().getColor(R.color.money_color_red));
							viewHolder.dueToPay.setText(R.string.exceed_time_limit);
						}
						// @purpose: 设置提醒背景
						UiUtils.setLevelBackground(viewHolder.dueToPay, rank);
						viewHolder.billAmount.setTextColor(context.getResources().getColor(R.color.money_color_red));
					}
				} else {
				    bindLackBill(viewHolder);
				}
			} else if (listItem.kind == 1) {
			    ProductItem product = listItem.bill;
				viewHolder.bankIcon.setBackgroundResource(0);
				viewHolder.bankName.setText(product.getSubtitle());
				viewHolder.userName.setText("");
				// A bill's remark takes the card number's place, without the 尾号 label.
				viewHolder.cardNo.setText(product.getImage());
				viewHolder.cardNoLabel.setVisibility(View.GONE);
				String amount = String.format("￥%s", amountFormat.format(product.getPrice()));
				ProductDetail detail = product.getProduct();
				// getCount drives the day counter the same way getOrder does for cards.
				int rank = product.getCount();
				viewHolder.minPay.setText("-----");
				if (null != detail) {
					// Status 0 is drawn as unpaid and counted as valid whatever the day value,
					// which matches setData putting such bills in group 0.
					boolean unpaid = detail.getStatus() == 0;
					if (unpaid) {
						cardInvalid = false;
						viewHolder.daysLayout.setVisibility(View.VISIBLE);
						viewHolder.repayState.setVisibility(View.INVISIBLE);

						if (rank >= 0) {
							UiUtils.setDayLabel(viewHolder.days, rank);
							viewHolder.days.setTextColor(context.getResources().getColor(R.color.text_color_dark));
							viewHolder.dueToPay.setText(R.string.credit_due_to_date);// 还款
						} else {
							viewHolder.days.setText(rank + "");// 逾期
							viewHolder.days.setTextColor(context.getResources().getColor(R.color.money_color_red));
							viewHolder.dueToPay.setText(R.string.exceed_time_limit);
						}

						// @purpose: 设置提醒背景
						UiUtils.setLevelBackground(viewHolder.dueToPay, rank);
						viewHolder.billAmount.setTextColor(context.getResources().getColor(R.color.money_color_red));
					} else {
						// A paid bill still shows as paid only while the count is -3 or above.
						// Below that, for example at -4, it ends up as a lack-bill row.
						if (rank >= -3) {
							cardInvalid = false;
							viewHolder.daysLayout.setVisibility(View.INVISIBLE);
							viewHolder.repayState.setVisibility(View.VISIBLE);
							viewHolder.repayState.setTextColor(context.getResources().getColor(R.color.money_color_green));
							viewHolder.repayState.setText(R.string.have_paied);
							viewHolder.billAmount.setTextColor(context.getResources().getColor(R.color.money_color_green));
						}
					}

					String day = StringFormatUtil.nullToEmpty(product.getLink());// 还款日期
					// Keeps the first ten characters, then swaps dashes for slashes; shorter
					// strings are used whole.
					if (day.length() >= 10) {
						day = day.substring(0, 10);
					}
					day = day.replace("-", "/");
					viewHolder.lastRepayDay.setText(day);
					int sort = product.getSort();
					int quantity = product.getQuantity();
					// An ordinal of 1 or less reads as no cycle. Otherwise sort 0 picks the
					// monthly texts and sort 1 the yearly ones. Quantity 0 is blank, 1 gives the
					// single-period text, and a value such as 3 is formatted into the how-many
					// text. Any other sort value leaves billCycle untouched.
					if (product.getOrdinal() <= 1) {
				        viewHolder.billCycle.setText(R.string.no_cycle);
                    } else if (sort == 0) {
                        if (quantity == 0) {
                            viewHolder.billCycle.setText("");
                        } else if (quantity == 1) {
                            viewHolder.billCycle.setText(R.string.period_per_month);
                        } else {
                            viewHolder.billCycle.setText(context.getString(R.string.how_many_period_per_month, quantity));
                        }
                    } else if (sort == 1) {
                        if (quantity == 0) {
                            viewHolder.billCycle.setText("");// 还款周期
                        } else if (quantity == 1) {
                            viewHolder.billCycle.setText(R.string.period_per_year);
                        } else {
                            viewHolder.billCycle.setText(context.getString(R.string.how_many_period_per_year, quantity));
                        }
                    }
					viewHolder.billAmount.setText(amount);
					viewHolder.billAmountLabel.setVisibility(View.VISIBLE);
				} 
				
				// This flag is still set when detail is null or when a paid bill is below -3, so
				// bindLackBill overrides the figures written above.
				if (cardInvalid) {
				    bindLackBill(viewHolder);
				}
			}
		}

		return view;
	}

	@Override
	public final View a(int groupPosition, View paramView) {
		View view = paramView;
		if (null == view) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService("layout_inflater");
			view = inflater.inflate(R.layout.list_item_credit_group_header, null);
			GroupViewHolder holder = new GroupViewHolder();
			holder.title = (TextView) view.findViewById(R.id.TextView_Title);
			holder.arrow = (ImageView) view.findViewById(R.id.ImageView_Arrow);
			holder.content = view.findViewById(R.id.RelativeLayout_Content);
			holder.content.setOnClickListener(new GroupToggleListener(this));
			view.setTag(holder);
		}

		GroupViewHolder holder = (GroupViewHolder) view.getTag();
		int key = groupTypes.keyAt(groupPosition);
		int groupType = groupTypes.get(key);
		holder.content.setTag(Integer.valueOf(groupType));
		if (groupType == 0) {
			holder.content.setBackgroundColor(0xffe0eaf3);
			if (maxInterestCard != null) {
				String bankName = maxInterestCard.getCode();
				if (null != maxInterestCard.getExtra()) {
					bankName = maxInterestCard.getExtra().getName();
				}
				CreditCardDetail detail = maxInterestCard.getDetail();
				String lastFour = "";
				if (null != detail) {
					lastFour = detail.getIssuer();
				}

				int level = maxInterestCard.getLevel();
				// The recommendation text takes the display name, the detail's issuer value (empty
				// when there is no detail) and the card's level.
				holder.title.setText(context.getString(R.string.max_interest_card_recommend, bankName, lastFour, level));
			} else {
				holder.title.setText(R.string.no_credit_card);
			}
			holder.arrow.setVisibility(View.INVISIBLE);
		} else if (groupType == 1) {
		    holder.content.setBackgroundColor(0xffedf1f2);
		    // The count is the full list size even when the group is collapsed.
		    holder.title.setText(context.getString(R.string.credit_not_out_total, unpaidItems != null ? unpaidItems.size() : 0));
		    holder.arrow.setVisibility(View.VISIBLE);
		} else if (groupType == 2) {
		    holder.content.setBackgroundColor(0xffedf1f2);
		    holder.title.setText(R.string.inactive_bill);
		    holder.arrow.setVisibility(View.VISIBLE);
		}

		return view;
	}

	/**
	 * Returns null for an index past the end of a list or for a list not yet created. Callers must
	 * check for null, as the click listener and the child view both do.
	 */
	public final Object getChild(int groupPosition, int childPosition) {
        Object child = null;
        int key = groupTypes.keyAt(groupPosition);
        int groupType = groupTypes.get(key);
        if (groupType == 0) {
            if (null != cardItems && childPosition < cardItems.size()) {
                child = cardItems.get(childPosition);
            }
        } else if (groupType == 1) {
            if (null != unpaidItems && childPosition < unpaidItems.size()) {
                child = unpaidItems.get(childPosition);
            }
        } else if (groupType == 2) {
            if (null != inactiveItems && childPosition < inactiveItems.size()) {
                child = inactiveItems.get(childPosition);
            }
        }

        return child;
	}

	/**
	 * Rebuilds all groups. It clears the previous lists, sorts the passed list in place with
	 * ItemComparator, and assigns each ListItem to a group. It then rebuilds groupTypes and
	 * notifies the list. A null list leaves only the empty group 0.
	 */
	public final void setData(List data, LoanRecord maxInterestCard) {
	    if (null != cardItems) {
	        cardItems.clear();
	    }
	    if (null != unpaidItems) {
	        unpaidItems.clear();
	    }
	    if (null != inactiveItems) {
            inactiveItems.clear();
        }
        if (null != data) {
            Collections.sort(data, new ItemComparator());
            Iterator iter = data.iterator();
            while (iter.hasNext()) {
                ListItem listItem = (ListItem) iter.next();
                if (listItem.kind == 0) {
                    LoanRecord card = listItem.card;
                    CreditCardDetail detail = card.getDetail();
                    // 是否已出账单
                    if (null != detail && card.isChecked()) {
                        // A checked card with detail goes to group 1 when its repay day is 1 or
                        // when neither interest rate nor fee rate is positive, and to group 0
                        // otherwise. The child view applies the same test when choosing its
                        // colors.
                        if (detail.getRepayDay() == 1 || !(detail.getInterestRate() > 0 || detail.getFeeRate() > 0)) {
                            if (null == unpaidItems) {
                                unpaidItems = new ArrayList();
                            }
                            unpaidItems.add(listItem);
                        } else {
                            if (null == cardItems) {
                                cardItems = new ArrayList();
                            }
                            cardItems.add(listItem);
                        }
                    } else {
                        int invalidTime = 90;
                        // Cards without detail go to group 2. Unchecked cards also go there once
                        // the negated getDaysFromToday of the detail's note exceeds 90 (for
                        // example, 91), and go to group 1 at 90 or less.
                        if (null == detail || -DateUtils.getDaysFromToday(detail.getNote()) > invalidTime) {
                            if (null == inactiveItems) {
                                inactiveItems = new ArrayList();
                            }
                            inactiveItems.add(listItem);
                        } else {
                            if (null == unpaidItems) {
                                unpaidItems = new ArrayList();
                            }
                            unpaidItems.add(listItem);
                        }
                    }
                } else if (listItem.kind == 1) {
                    ProductItem bill = listItem.bill;
                    ProductDetail detail = bill.getProduct();
                    // A bill counts as invalid without detail, with an ordinal of 1 or less, or
                    // with a count below -90. A status of 0 still puts it in group 0 first, so
                    // invalid only decides between groups 1 and 2.
                    boolean invalid = null == detail || (bill.getOrdinal() <= 1 || bill.getCount() < -90);
                    if (null != detail && detail.getStatus() == 0) {
                        if (null == cardItems) {
                            cardItems = new ArrayList();
                        }
                        cardItems.add(listItem);
                    } else {
                        if (invalid) {
                            if (null == inactiveItems) {
                                inactiveItems = new ArrayList();
                            }
                            inactiveItems.add(listItem);
                        } else {
                            if (null == unpaidItems) {
                                unpaidItems = new ArrayList();
                            }
                            unpaidItems.add(listItem);
                        }
                    }
                }
            }
        }
        groupTypes.clear();
        // Group 0 is always present, so its header shows even when there are no cards.
        groupTypes.put(0, 0);
        if (null != unpaidItems && unpaidItems.size() > 0) {
            groupTypes.put(1, 1);
        }
        if (null != inactiveItems && inactiveItems.size() > 0) {
            groupTypes.put(2, 2);
        }
		this.maxInterestCard = maxInterestCard;
		notifyDataSetChanged();
	}
}
