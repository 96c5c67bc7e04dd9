/*
 * Feeds an expandable list of one credit card's bill periods: each group is a CreditCardWrapper
 * from the list passed in, and its children are ShoppingSheetInfo transactions cached in dayCache
 * under a bill id. setTransactions parses, enriches and caches a batch of transactions for one
 * key, then refreshes the list. updateTransaction patches one cached row in place.
 * getChildrenCount, getChild and the two view builders read back from groups and dayCache. Group
 * position 0 uses the unbilled-period header, position 1 a month header with repayment state, seek
 * bar and dialogs, and later positions a plain month header. The dialog helpers pass the adapter,
 * the dialog and the bill detail to listener classes, and markGroupPaid/markGroupUnpaid set
 * wrapper flags that change child counts and child row types.
 */
package com.alnevio.u51.activities.creditdetail.adapter;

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
import com.alnevio.u51.activities.credit.dialog.SetReturnPartDialog;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.CategoryIconMapper;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.bill2.BillSummary;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.CreditCardWrapper;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.ButtonDialog;
import com.alnevio.u51.widget.RepaymentSeekBar;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 贷记卡信用卡详单适配器
 */
public final class CreditDetailAdapter extends BaseExpandableListAdapter {


	/**
	 * 逗号格式化
	 */
	private static DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");
	
	/**
	 * bill summaries keyed by bill id
	 */
	private android.support.v4.util.LongSparseArray dayCache;
	
	/**
	 * Read only when a child row is first inflated and when it is bound; the shown code assigns it
	 * nothing but false, so the bank, card-type and user-name views stay hidden.
	 */
	private boolean showExtra = false;
	Context context;
	/**
	 * CreditCardWrapper groups indexed by list position; getGroupType picks the header layout from
	 * that position alone, so the caller's order decides which group is the unbilled one (index 0)
	 * and which has repayment controls (index 1).
	 */
	private List groups;
	/**
	 * Left margin, in pixels, of a row's divider when the next row falls on the same day of month;
	 * smallIndent is used when the day changes.
	 */
	private int largeIndent;
	private int smallIndent;
	
	//当前信用卡信息
	LoanRecord card;
	
	/**
	 * @param context host's context
	 * @param groupList group data
	 * @param c current card
	 */
	public CreditDetailAdapter(Context context, List groupList,LoanRecord c) {
		this.context = context;
		this.showExtra = false;
		this.groups = groupList;
		this.dayCache = new android.support.v4.util.LongSparseArray();		
		this.card = c;

		// Both indents are converted from dp using the display metrics and truncated by the int
		// cast, e.g. at density 1.5 they become 15 and 66 pixels.
		this.smallIndent = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f,
				context.getResources().getDisplayMetrics());	
		this.largeIndent = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44.0f,
				context.getResources().getDisplayMetrics());

		// Indexes the bill list by id for applyCardInfo; cardsById is a field initializer, so it
		// already exists when this constructor body runs.
		List list = AppDataHolder.getInstance().getBillList();
		if (list != null) {
			for (Iterator iterator = list.iterator(); iterator.hasNext();) {
				LoanRecord ba = (LoanRecord) iterator.next();
				cardsById.put(ba.getId(), ba);
			}
		}
	}

	/**
	 * 生成月布局头视图显示快照
	 * @param v
	 * @return
	 */
	private static RepaymentViewHolder createMonthHolder(View v) {
		// Creates a holder for the month header with repayment controls (group type 1) and stores
		// it as the view's tag, which is how getGroupView finds it again on a recycled view.
		RepaymentViewHolder holder = new RepaymentViewHolder();
		holder.monthText = (TextView) v.findViewById(R.id.TextView_Credit_Month);
		holder.yearText = (TextView) v.findViewById(R.id.TextView_Credit_Year);
		holder.billCycleText = (TextView) v.findViewById(R.id.TextView_Credit_Bill_Cycle);
		holder.indicatorImage = (ImageView) v.findViewById(R.id.ImageView_Detail_Indicator);
		holder.notPayText = (TextView) v.findViewById(R.id.TextView_Credit_Notpay);
		holder.hasPaidText = (TextView) v.findViewById(R.id.TextView_Credit_HasPaid);
		holder.paidPartLayout = v.findViewById(R.id.LinearLayout_Credit_PaidPart);
		holder.paidPartAmountText = (TextView) v.findViewById(R.id.TextView_Credit_PaidPart_Amount);
		holder.remainPayLayout = v.findViewById(R.id.LinearLayout_Credit_RemainPay);
		holder.remainPayLabelText = (TextView) v.findViewById(R.id.TextView_Credit_RemainPayLabel);
		holder.remainPayAmountText = (TextView) v.findViewById(R.id.TextView_Credit_RemainPay_Amount);
		holder.seekBar = (RepaymentSeekBar) v.findViewById(R.id.RepaymentSeekBar_Credit);
		v.setTag(holder);
		return holder;
	}

	/**
	 * 生成未出账月布局头视图显示快照
	 * @param v
	 * @return
	 */
	private static RepaymentViewHolder createNotOutHolder(View v) {
		// Holder for the unbilled-period header (group type 0); it has an amount view but no
		// repayment views, so only the fields set here may be touched for that type.
		RepaymentViewHolder holder = new RepaymentViewHolder();
		holder.billCycleText = (TextView) v.findViewById(R.id.TextView_Credit_Bill_Cycle);
		holder.indicatorImage = (ImageView) v.findViewById(R.id.ImageView_Detail_Indicator);
		holder.amountText = (TextView) v.findViewById(R.id.TextView_Credit_Amount);
		holder.monthText = (TextView) v.findViewById(R.id.TextView_Credit_Month);
		holder.yearText = (TextView) v.findViewById(R.id.TextView_Credit_Year);
		v.setTag(holder);
		return holder;
	}

	/**
	 * 设置打算还的款项对话框
	 * @param repayAmount
	 * @param normal
	 */
	public final void showPartialPaidDialog(double repayAmount, CreditCardDetail normal) {
		// Opens the partial-repayment dialog prefilled with the amount; submit is handled by
		// RepayAmountClickListener with this adapter and the bill detail, cancel by
		// CreditDialogCloseListener.
		SetReturnPartDialog srpDialog = new SetReturnPartDialog(context);
		double rmb = repayAmount;
		// "#0.00" has no grouping, so 1234.5 is shown as "1234.50", unlike amountFormat's
		// "1,234.50", which keeps the text editable as a plain number.
		srpDialog.setAmount(new DecimalFormat("#0.00").format(rmb));
		srpDialog.getCancelButton().setOnClickListener(new CreditDialogCloseListener(this, srpDialog));
		srpDialog.getSubmitButton().setOnClickListener(new RepayAmountClickListener(this, srpDialog, normal));
		srpDialog.show();
	}

	/**
	 * 生成正常布局头视图显示快照
	 * @param v
	 * @return
	 */
	private static RepaymentViewHolder createNormalHolder(View v) {
		// Holder for plain month headers (group type 2), which only need the remaining-pay layout
		// and amount besides the date and arrow views.
		RepaymentViewHolder holder = new RepaymentViewHolder();
		holder.monthText = (TextView) v.findViewById(R.id.TextView_Credit_Month);
		holder.yearText = (TextView) v.findViewById(R.id.TextView_Credit_Year);
		holder.billCycleText = (TextView) v.findViewById(R.id.TextView_Credit_Bill_Cycle);
		holder.indicatorImage = (ImageView) v.findViewById(R.id.ImageView_Detail_Indicator);
		holder.remainPayLayout = v.findViewById(R.id.LinearLayout_Credit_RemainPay);
		holder.remainPayAmountText = (TextView) v.findViewById(R.id.TextView_Credit_RemainPay_Amount);
		v.setTag(holder);
		return holder;
	}

	/**
	 * 标记某一组未还款
	 * @param groupPos
	 */
	public final void markGroupUnpaid(int groupPos) {
		// Calls select() on the wrapper; getChildType then reports type 0 for this group's rows.
		// Positions past the end give a null group and are ignored.
		final CreditCardWrapper group = (CreditCardWrapper) getGroup(groupPos);
		if (group != null) {
			group.select();
		}
	}

	
	/**
	 * 缓存指定月份的详单
	 * @param key
	 * @param bills
	 */
	public final void setTransactions(long key, List bills) {
		// Appends each parsed transaction to the BillSummary cached under key and enriches it with
		// date parts, weekday, category, bank, tag map and card info. A null list changes nothing
		// and sends no refresh. Nothing already cached is removed here.
		if (bills != null) {
			int outType;
			
			Map bankMap = AppDataHolder.getInstance().getItemMap();
			SparseArray keyMap = AppDataHolder.getInstance().getCategoryMap();
			ShoppingSheetInfo transaction;
			// iterate each bill
			for (Iterator iterator = bills != null && bills.size() > 0 ? bills.iterator() : null; iterator != null
					&& iterator.hasNext();) {
				transaction = (ShoppingSheetInfo) iterator.next();

				// cache day
				int md[] = DateUtils.parseDateTimeParts(StringFormatUtil.nullToEmpty(transaction.getGroupTime()));
				// Transactions whose group time cannot be parsed into year, month and day are
				// dropped from the cache entirely.
				if (md == null)
					continue;
				final int year = md[0];
				final int month = md[1];
				
				// restructure date to filter day and time
				transaction.setDate(md);
				transaction.setWeek(DateUtils.getWeekdayNameOf(transaction.getGroupTime()));
				transaction.setDayOfMonth(md[2]);
								
				// add item into the summary of this key
				BillSummary summary = (BillSummary) this.dayCache.get(key);
				if (summary == null) {
					summary = new BillSummary();
					// The year and month are stored through setTotalCount and setPageSize as the
					// code stands.
					summary.setTotalCount(year);
					summary.setPageSize(month);
					// For month 3 the title is "3.1-3.N", where N is
					// DateUtils.getDaysInMonth(year, 3).
					summary.setTitle(month + ".1-" + month + "." + DateUtils.getDaysInMonth(year, month));
					dayCache.put(key, summary);
				}
				summary.addItem(transaction);
								
				if (keyMap != null) {
					// A positive categoryId wins; otherwise the TCategoryId is used as the key
					// into the category map. An unknown key leaves the repay info unchanged.
					outType = transaction.getCategoryId() > 0 ? transaction.getCategoryId() : transaction.getTCategoryId();
					RepaymentRecord kw = (RepaymentRecord) keyMap.get(outType);
					if (kw != null) {
						transaction.setRepayInfo(kw);
					}
				}
				// binding bank info
				if (bankMap != null) {
					// The bank map is keyed by boxed Integer, so the bank id is boxed before
					// lookup. A missing entry sets null bank info.
					transaction.setBankInfo((AccountRecord) bankMap.get(Integer.valueOf(transaction.getBankId())));
				}

				// parse tag info
				SparseArray tagMap = AppDataHolder.getInstance().getTagMap();
				final String tags = transaction.getTag();
				Map tmap = null;
				// Tags are comma-separated ids resolved in string order into a LinkedHashMap. For
				// "3,,x,7", the empty piece is skipped, "x" fails to parse and is skipped after a
				// stack trace, and 3 and 7 are kept if the tag map knows them. A repeated id keeps
				// a single entry.
				if (tagMap != null && !StringFormatUtil.isBlank(tags)) {
					tmap = new LinkedHashMap();
					String ids[] = tags.split(",");
					if (ids != null) {
						for (int i = 0; i < ids.length; i++) {
							String id = ids[i];
							if (!StringFormatUtil.isBlank(id)) {
								try {
									int nid = Integer.parseInt(id);
									Entry tnInfo = (Entry) tagMap.get(nid);
									if (tnInfo != null) {
										tmap.put(Integer.valueOf(nid), tnInfo);
									}
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
							}
						}
					}
				}
				// The map is null when the tag map is unavailable or the tag string is blank, and
				// getChildView then hides the tag line.
				transaction.setTagMap(tmap);
				applyCardInfo(transaction);

				// outType is reused here to hold the account type. Cash transactions get flag 3,
				// but a transaction with children is overwritten to flag 1 just below, and each
				// child gets flag 2.
				if ((outType = transaction.getOutType()) == AccountType.CASH.getId())
					transaction.setComplexFlag(3);

				List subBills = transaction.getChildList();
				if (subBills != null && subBills.size() > 0) {
					transaction.setComplexFlag(1);
					for (Iterator subIterator = subBills.iterator(); subIterator.hasNext();) {
						ShoppingSheetInfo subBill = (ShoppingSheetInfo) subIterator.next();
						subBill.setComplexFlag(2);
						// bind bank info
						if (bankMap != null)
							subBill.setBankInfo((AccountRecord) bankMap.get(Integer.valueOf(subBill.getBankId())));
						String subTime = StringFormatUtil.nullToEmpty(subBill.getGroupTime());
						int subMd[] = DateUtils.parseDateTimeParts(subTime);
						// A child with an unparseable time keeps the bank info set above but gets
						// no date, weekday, tag map or card info.
						if (subMd == null)
							continue;
						subBill.setDate(subMd);
						subBill.setWeek(DateUtils.getWeekdayNameOf(subTime));
						Map subTagMap = null;
						// parse tag info
						String subTags = subBill.getTag();
						if (tagMap != null && !StringFormatUtil.isBlank(subTags)) {
							subTagMap = new LinkedHashMap();
							String subIds[] = subTags.split(",");
							if (subIds != null) {
								for (int j = 0; j < subIds.length; j++) {
									String subId = subIds[j];
									if (!StringFormatUtil.isBlank(subId)) {
										try {
											int nid = Integer.parseInt(subId);
											Entry subTagInfo = (Entry) tagMap.get(nid);
											if (subTagInfo != null) {
												subTagMap.put(Integer.valueOf(nid), subTagInfo);
											}
										} catch (NumberFormatException e) {
											e.printStackTrace();
										}
									}
								}
							}
						}
						subBill.setTagMap(subTagMap);
						applyCardInfo(subBill);

					}

				}
			}

			// A single refresh after the whole batch, so the list redraws once per call.
			notifyDataSetChanged();
		}
	}
	/**
	 * 弹出确认设为未还对话框
	 * @param normal
	 */
	public final void confirmSetUnpaid(CreditCardDetail normal) {
		// Asks for confirmation before marking the bill unpaid: OK goes to
		// RepayStateZeroClickListener with the detail, and Cancel to CloseDialogRefreshListener.
		ButtonDialog editDailog = new ButtonDialog(context);
		editDailog.setTitle(R.string.hint);
		editDailog.setMessage(R.string.msg_confirm_set_unpaid);
		editDailog.setNegativeText(R.string.cancel);
		editDailog.setNegativeListener(new CloseDialogRefreshListener(this, editDailog));
		editDailog.setPositiveText(R.string.ok);
		editDailog.setPositiveListener(new RepayStateZeroClickListener(this, editDailog, normal));
		editDailog.show();
	}

	/**
	 * 刷新指定详单
	 * @param trans
	 */
	public final void updateTransaction(ShoppingSheetInfo trans) {
		Map tmap = null;
		// Looks up the summary under the transaction's bill id, so it only finds rows cached by
		// setTransactions under that same id. If the time cannot be parsed, or no row id matches,
		// nothing changes and no refresh is sent.
		String date = StringFormatUtil.nullToEmpty(trans.getGroupTime());
		int md[] = DateUtils.parseDateTimeParts(date);
		if (md != null) {
			BillSummary dayGroup = (BillSummary) dayCache.get(trans.getBillId());
			if (dayGroup != null) {
				List items = dayGroup.getItems();
				if (items != null) {
					int id = trans.getId();
					Iterator iterator = items.iterator();
					do {
						if (!iterator.hasNext())
							break;
						ShoppingSheetInfo item = (ShoppingSheetInfo) iterator.next();
						// On the first top-level id match, note, tag, category id, category info
						// and attr are copied. The tag map is rebuilt as in setTransactions, and
						// the method refreshes and returns without searching further.
						if (item.getId() == id) {
							item.setNote(trans.getNote());
							item.setTag(trans.getTag());
							item.setCategoryId(trans.getCategoryId());
							item.setRepayInfo(trans.getCategoryInfo());
							item.setAttr(trans.getAttr());
							SparseArray tagMap = AppDataHolder.getInstance().getTagMap();
							final String tags = trans.getTag();
							if (tagMap != null && !StringFormatUtil.isBlank(tags)) {
								tmap = new LinkedHashMap();
								String ids[] = tags.split(",");
								if (ids != null) {
									int i = 0;
									String tagId = null;
									for (; i < ids.length; i++) {
										tagId = ids[i];
										if (!StringFormatUtil.isBlank(tagId)) {
											// As in setTransactions, a non-numeric tag id is
											// skipped.
											try {
												Entry tnInfo = (Entry) tagMap.get(Integer.parseInt(tagId));
												if (tnInfo != null)
													tmap.put(Integer.valueOf(tagId), tnInfo);
											} catch (NumberFormatException e) {
												e.printStackTrace();
											}
										}
									}

								}
								// tmap was just created, so this branch is the one taken. It may
								// hold an empty map when no id resolved, which getChildView treats
								// like no tags.
								if (tmap != null && tmap.size() >= 0)
									item.setTagMap(tmap);
								else
									item.setTagMap((Map) null);
								//notify list view refresh.
								notifyDataSetChanged();
								return;
							} else {
								item.setTagMap((Map) null);
							}
							notifyDataSetChanged();
							return;
						}
						// A parent without that id is searched through its children before moving
						// to the next parent, so a match nested under an earlier parent is found
						// before a later top-level one.
						List chdList = item.getChildList();
						if (chdList == null || chdList.isEmpty())
							continue;
						for (Iterator childIterator = chdList.iterator(); childIterator.hasNext();) {
							ShoppingSheetInfo child = (ShoppingSheetInfo) childIterator.next();
							if (child.getId() == id) {
								StringFormatUtil.nullToEmpty(trans.getGroupTime());
								if (md != null) {
									// Unlike the top-level case, a matched child also receives the
									// newly parsed date parts, which drive its day label and
									// indent grouping.
									child.setDate(md);
									child.setNote(trans.getNote());
									child.setTag(trans.getTag());
									child.setCategoryId(trans.getCategoryId());
									child.setRepayInfo(trans.getCategoryInfo());
									child.setAttr(trans.getAttr());
									SparseArray tagMap = AppDataHolder.getInstance().getTagMap();
									final String tags = trans.getTag();
									if (tagMap != null && !StringFormatUtil.isBlank(tags)) {
										tmap = new LinkedHashMap();
										String ids[] = tags.split(",");
										if (ids != null) {
											int j = 0;
											String tagId = null;
											for (; j < ids.length; j++) {
												tagId = ids[j];
												if (!StringFormatUtil.isBlank(tagId)) {
													try {
														Entry tnInfo = (Entry) tagMap.get(Integer.parseInt(tagId));
														if (tnInfo != null)
															tmap.put(Integer.valueOf(tagId), tnInfo);
													} catch (NumberFormatException e) {
														e.printStackTrace();
													}
												}
											}

										}
										if (tmap != null && tmap.size() >= 0)
											child.setTagMap(tmap);
										else
											child.setTagMap((Map) null);
										
										notifyDataSetChanged();
										return;
									} else {
										child.setTagMap((Map) null);
									}
									notifyDataSetChanged();
									return;
								}
							}
							
						}

					} while (true);
				}
			}
		}
	}

	/**
	 * 标记某一组已还款
	 * @param groupPos
	 */
	public final void markGroupPaid(int groupPos) {
		// Calls expand() on the wrapper; getChildrenCount then returns 1 for this group even when
		// no transactions are cached, giving room for the placeholder row.
		final CreditCardWrapper group = (CreditCardWrapper) getGroup(groupPos);
		if (group != null) {
			group.expand();
		}
	}
	
	/**
	 * 弹出确认已还款对话框
	 * @param normal
	 */
	public final void confirmSetPaid(CreditCardDetail normal) {
		// Confirmation for marking the bill paid: OK goes to RepayStateOneClickListener with the
		// detail, and Cancel to CloseDialogNotifyListener.
		ButtonDialog editDailog = new ButtonDialog(context);
		editDailog.setTitle(R.string.hint);
		editDailog.setMessage(R.string.msg_is_has_paid);
		editDailog.setNegativeText(R.string.cancel);
		editDailog.setNegativeListener(new CloseDialogNotifyListener(this, editDailog));
		editDailog.setPositiveText(R.string.ok);
		editDailog.setPositiveListener(new RepayStateOneClickListener(this, editDailog, normal));
		editDailog.show();
	}

	public final int getChildType(int groupPosition, int childPosition) {
		// Unselected groups use type 1, the full transaction row. Selected groups and missing
		// groups use type 0, the no-data path, so recycled views of the two layouts are never
		// mixed.
		final CreditCardWrapper group = (CreditCardWrapper) getGroup(groupPosition);
		if (group != null) {
			if (!group.isSelected())
				return 1;
			else
				return 0;
		} else {
			return 0;
		}
	}

	public final int getChildTypeCount() {
		// Must match the values 0 and 1 returned by getChildType, or the list's view recycling
		// would misbehave.
		return 2;
	}

	public final View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		int childType = getChildType(groupPosition, childPosition);
		// Type 0 only builds the no-data row when there is no child and the group counts exactly
		// one row. Its text depends on whether this is the unbilled group at position 0. Otherwise
		// convertView is returned as given.
		if (childType == 0) {
			ShoppingSheetInfo child = (ShoppingSheetInfo) getChild(
					groupPosition, childPosition);
			if (child == null
					&& getChildrenCount(groupPosition) == 1) {
				// 此处代码处理当未出账单无数据时候的显示
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.list_item_account_detail_child_no_data, null);
				TextView no_data = (TextView) convertView
						.findViewById(R.id.no_data);
				if (groupPosition == 0) {
					no_data.setText(R.string.not_out_credit_Data);
				} else {
					// 当账单为空时候
					no_data.setText(R.string.no_credit_bill);
				}

			}
		} else if (childType == 1) {
			// The row layout and its holder are built only when there is no view to reuse.
			// Everything else below is rebound on every call.
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(android.content.Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(
						R.layout.list_item_account_detail_child, null);

				CreditCardViewHolder holder = new CreditCardViewHolder();
				holder.categoryIcon = (ImageView) convertView
						.findViewById(R.id.ImageView_Cate_Icon);
				holder.shopNameText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_ShopName);
				holder.dateText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_Date);
				holder.categoryText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_Category);
				holder.amountText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_Amount);
				holder.divider = (ImageView) convertView
						.findViewById(R.id.ImageView_Divider);
				holder.bankNameText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_BankName);
				holder.cardTypeText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_CardType);
				holder.userNameText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_UserName);

				holder.reimburseIcon = (ImageView) convertView
						.findViewById(R.id.ImageView_Baoxiao);

				holder.dayText = (TextView) convertView
						.findViewById(R.id.TextView_Detail_Day);
				holder.weekText = (TextView) convertView
						.findViewById(R.id.TextView_Detail_Week);
				holder.dateLayout = (LinearLayout) convertView
						.findViewById(R.id.LinearLayout_Detail_Date);
				holder.remarkText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_Remark);
				holder.tagText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_Tag);
				holder.unsettledText = (TextView) convertView
						.findViewById(R.id.TextView_Account_Detail_Unsettled);
				// Visibility of the extra views is decided only at inflation, so a reused row
				// keeps whatever it had.
				if (!showExtra) {
					holder.bankNameText.setVisibility(View.GONE);
					holder.cardTypeText.setVisibility(View.GONE);
					holder.userNameText.setVisibility(View.GONE);
				}
				holder.newRemindIcon = (ImageView) convertView
						.findViewById(R.id.ImageView_New_Remind);
				convertView.setTag(holder);
			}
			// Relies on type-1 views always carrying a CreditCardViewHolder tag, which
			// getChildTypeCount/getChildType keep apart from type-0 views.
			CreditCardViewHolder holder = (CreditCardViewHolder) convertView
					.getTag();

			ShoppingSheetInfo child = (ShoppingSheetInfo) getChild(
					groupPosition, childPosition);
			if (child != null) {
				// Neighbours are fetched to group consecutive rows sharing a day of month.
				// getChild returns null outside the list, so the first row has no previous row and
				// the last has no next one.
				ShoppingSheetInfo previousRow = childPosition - 1 >= 0 ? (ShoppingSheetInfo) getChild(groupPosition,
						childPosition - 1) : null;

				// For the last row, childPosition + 1 is out of range, so getChild yields null and
				// the last-row branch is taken.
				ShoppingSheetInfo nextRow = childPosition <= getChildrenCount(groupPosition) ? (ShoppingSheetInfo) getChild(
						groupPosition, childPosition + 1) : null;

				LinearLayout.LayoutParams params = ((LinearLayout.LayoutParams) holder.divider
						.getLayoutParams());
	
				// Trace for days [5,5,5,7]: row 0 has a large indent and shows the date; row 1 has
				// a large indent and hides it; row 2 has a small indent and hides it; row 3 has
				// margin 0 and shows the date because 7 differs from 5. Only md[2] is compared,
				// not month or year.
				if (nextRow != null && child != null
						&& previousRow != null) {
					int md[] = child.getDate();
					int nextMd[] = nextRow.getDate();
					int previousMd[] = previousRow.getDate();
					if (md == null || nextMd == null || previousMd == null) {
						params.leftMargin = 0;
						holder.dateLayout.setVisibility(View.VISIBLE);
					} else if (md[2] != previousMd[2] && md[2] != nextMd[2]) {
						params.leftMargin = smallIndent;
						holder.dateLayout.setVisibility(View.VISIBLE);
					} else if (md[2] != nextMd[2] && md[2] == previousMd[2]) {
						params.leftMargin = smallIndent;
						holder.dateLayout.setVisibility(View.INVISIBLE);
					} else if (md[2] == nextMd[2] && md[2] == previousMd[2]) {
						params.leftMargin = largeIndent;
						holder.dateLayout.setVisibility(View.INVISIBLE);
					} else if (md[2] == nextMd[2] && md[2] != previousMd[2]) {
						params.leftMargin = largeIndent;
						holder.dateLayout.setVisibility(View.VISIBLE);
					}
				} else if (previousRow == null && child != null
						&& nextRow != null) {
					int md[] = child.getDate();
					int nextMd[] = nextRow.getDate();
					if (md == null || nextMd == null) {
						params.leftMargin = 0;
						holder.dateLayout.setVisibility(View.VISIBLE);

					} else if (md[2] == nextMd[2]) {
						params.leftMargin = largeIndent;
						holder.dateLayout.setVisibility(View.VISIBLE);
					} else {
						// A first row whose day differs from the next is set INVISIBLE here, but
						// the childPosition == 0 check below makes its date visible again.
						params.leftMargin = smallIndent;
						holder.dateLayout.setVisibility(View.INVISIBLE);
					}
				} else if (previousRow != null && child != null
						&& nextRow == null) {
					// The last row's divider is never indented. Its date is hidden only when it
					// shares the previous row's day.
					params.leftMargin = 0;
					int md[] = child.getDate();
					int previousMd[] = previousRow.getDate();
					if (md == null || previousMd == null) {
						holder.dateLayout.setVisibility(View.VISIBLE);
					} else if (md[2] == previousMd[2]) {
						holder.dateLayout.setVisibility(View.INVISIBLE);
					} else {
						holder.dateLayout.setVisibility(View.VISIBLE);
					}
				} else if (previousRow == null && child != null
						&& nextRow == null) {
					params.leftMargin = 0;
					holder.dateLayout.setVisibility(View.VISIBLE);
				}

				// Forces the first row of a group to show its day whatever the neighbour
				// comparison decided.
				if (childPosition == 0) {
					holder.dateLayout.setVisibility(View.VISIBLE);
				}

				String strOut = "";
				// The line is the description plus the opposite bank, name on opposite card and
				// bracketed card number, e.g. "desc BankName[1234]". A null opposite bank or name
				// is concatenated as the text "null".
				if (!TextUtils.isEmpty(child.getOppositeCardNo())) {
					strOut = String.format("[%s]", child.getOppositeCardNo());
				}
				String acctUser = child.getOppositeBank()
						+ child.getNameOnOppositeCard() + strOut;
				holder.shopNameText.setText(child.getDescription() + " " + acctUser);
				int md[] = child.getDate();
				// 设置日
				if (md != null) {
					// Days below 10 are zero-padded, e.g. 7 becomes "07". Rows without date parts
					// keep the day and week text of a recycled view.
					String day = md[2] <= 9 ? "0" + md[2] : md[2] + "";
					holder.dayText.setText(day);
					// 设置星期
					String week = child.getWeek() != null ? child.getWeek() : "";
					holder.weekText.setText(week);
				}

				Map tmap = child.getTagMap();
				int tsize = tmap != null ? tmap.size() : 0;
				// Tag names follow the map's insertion order, separated by "、" with a trailing
				// space after the last, e.g. "事件：A、B ".
				if (tmap != null && tsize != 0) {
					String tagName = "";
					for (Iterator tagIterator = tmap.keySet().iterator(); tagIterator
							.hasNext();) {
						Integer key = (Integer) tagIterator.next();
						Entry tInfo = (Entry) tmap.get(key);
						if (tagIterator.hasNext())
							tagName = tagName + tInfo.getName() + "、";
						else
							tagName = tagName + tInfo.getName() + " ";

					}

					holder.tagText.setText("事件：" + tagName);
					holder.tagText.setVisibility(View.VISIBLE);
				} else {
					holder.tagText.setVisibility(View.GONE);
				}

				String note;
				if (!StringFormatUtil.isBlank(note = child.getNote())) {
					holder.remarkText.setText("备注：" + note);
					holder.remarkText.setVisibility(View.VISIBLE);
				} else {
					holder.remarkText.setVisibility(View.GONE);
				}

				RepaymentRecord category = child.getCategoryInfo();
				int iconId = 0;
				if (category != null) {
					// A subcategory takes its parent's icon. With no category the id is 0 and
					// CategoryIconMapper decides the icon.
					iconId = category.getParentId() != 0 ? category.getParentId() : category.getId();
				}

				int res = CategoryIconMapper.getCategoryIcon(iconId);
				holder.categoryIcon.setBackgroundResource(res);
				holder.categoryText.setText(category != null ? category.getName() : "");

				String date = child.getGroupTime();
				// 只显示日期部分
				if (date != null && date.length() >= 10) {
					date = date.substring(0, 10);
					date = date.replaceAll("-", "/");
				}
				holder.dateText.setText(date);

				// The sign is dropped with Math.abs, so direction comes only from the io type,
				// which also picks the text colour.
				holder.amountText.setText(StringFormatUtil.formatMoney(
						Math.abs(child.getAmountMoney()), child.getIoType(),
						child.getCurrencyType()));
				holder.amountText.setTextColor(StringFormatUtil.moneyColor(context,
						child.getIoType()));

				// A transaction with a group key but no bill id yet is flagged as unsettled.
				boolean unset = child.getGroupKey() > 0 && child.getBillId() == 0;
				holder.unsettledText.setVisibility(unset ? View.VISIBLE : View.GONE);

				if (showExtra) {
					String userName;
					AccountRecord bankInfo = child.getBankInfo();
					String cardName = bankInfo != null ? bankInfo.getName() : "";
					// Card numbers are preferred, falling back to the owner card number when
					// blank. For Alipay-type accounts the value goes through maskPhone before
					// being appended to the bank name.
					if (!StringFormatUtil.isBlank(child.getCardNums())) {
						userName = cardName
								+ (child.getOutType() == AccountType.ALIPAY
										.getId() ? StringFormatUtil.maskPhone(StringFormatUtil
										.nullToEmpty(child.getCardNums()))
										: StringFormatUtil.nullToEmpty(child
												.getCardNums()));
					} else {
						userName = cardName
								+ (child.getOutType() == AccountType.ALIPAY
										.getId() ? StringFormatUtil.maskPhone(StringFormatUtil
										.nullToEmpty(child.getOwnerCardNo()))
										: StringFormatUtil.nullToEmpty(child
												.getOwnerCardNo()));
					}
					holder.bankNameText.setText(StringFormatUtil.nullToEmpty(userName));
					// Credit accounts get the credit label and debit accounts the debit label,
					// except bank id 58; anything else clears the text so a recycled row does not
					// keep an old label.
					if (child.getOutType() == AccountType.CREDIT.getId()) {
						holder.cardTypeText.setText(R.string.card_type_credit_with_bracket);
					} else if (child.getOutType() == AccountType.DEBIT.getId() && child.getBankId() != 58) {
						holder.cardTypeText.setText(R.string.card_type_debt_with_bracket);
					} else {
						holder.cardTypeText.setText("");
					}
					holder.userNameText.setText(StringFormatUtil.nullToEmpty(child
							.getAccountUserName()));
				}
				// Rows with flagUpdate 0 show the new-item marker.
				if (child.getFlagUpdate() == 0) {
					holder.newRemindIcon.setVisibility(View.VISIBLE);
				} else {
					holder.newRemindIcon.setVisibility(View.INVISIBLE);
				}
				// An attr string containing "A" shows the reimbursement icon.
				if (child.getAttr() != null && child.getAttr().contains("A")) {
					holder.reimburseIcon.setVisibility(View.VISIBLE);
				} else {
					holder.reimburseIcon.setVisibility(View.GONE);
				}
			}
		}

		return convertView;
	}

	public final int getChildrenCount(int groupPosition) {
		// Visible groups read the summary cached under their detail's bill id; other groups read
		// the unbilled summary under key 0. The count is the cached item count, or 1 when nothing
		// is cached and the wrapper is expanded, else 0.
		CreditCardWrapper bill = (CreditCardWrapper) getGroup(groupPosition);
		if (bill != null) {
			BillSummary dg;
			final CreditCardDetail detail = bill.getDetail();
			if (bill.isVisible()) {
				dg = detail != null && dayCache != null ? (BillSummary) dayCache.get(detail.getBillId()) : null;
			} else {
				// 未出账的详单缓存在键 0 下
				dg = dayCache != null ? (BillSummary) dayCache.get(0L) : null;
			}
			if (dg != null) {
				List list = dg.getItems();
				if (list != null)
					return list.size();
			}
			// This single row has no child object, which is the case getChildView's type-0 branch
			// renders as a no-data message.
			if (bill.isExpanded())
				return 1;
		}
		return 0;
	}

	public final Object getChild(int groupPosition, int childPosition) {
		CreditCardWrapper bill = (CreditCardWrapper) getGroup(groupPosition);
		// Uses the same key choice as getChildrenCount. Out-of-range positions and groups without
		// cached items return null, which getChildView uses to detect the first and last rows.
		final CreditCardDetail detail = bill.getDetail();
		if (bill != null) {
			BillSummary dg = null;
			if (bill.isVisible()) {
				dg = detail != null && dayCache != null ? (BillSummary) dayCache.get(detail.getBillId()) : null;
			} else {
				// 未出账的详单缓存在键 0 下
				dg = dayCache != null && dayCache.size() > 0 ? (BillSummary) dayCache.get(0L) : null;
			}
			if (dg != null) {
				List list = dg.getItems();
				if (list != null && childPosition >= 0 && childPosition < list.size())
					return list.get(childPosition);
			}
		}
		return null;
	}
	
	public final long getChildId(int groupPosition, int childPosition) {
		// Ids are constant 0, which is why hasStableIds reports false.
		return 0;
	}

	public final int getGroupCount() {
		return groups != null ? groups.size() : 0;
	}

	public final Object getGroup(int groupPosition) {
		// Only the upper bound is checked. Past the end it returns null, which most callers here
		// treat as "no group".
		return groups != null && groupPosition < groups.size() ? groups.get(groupPosition) : null;
	}
	
	public final long getGroupId(int groupPosition) {
		return 0;
	}

	public final int getGroupType(int groupPosition) {
		// Position alone picks the header layout: 0 for the unbilled header, 1 for the repayment
		// header, 2 for every later month.
		return groupPosition == 0 ? 0 : groupPosition == 1 ? 1 : 2;
	}

	public final int getGroupTypeCount() {
		return 3;
	}

	public final View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		int groupType = getGroupType(groupPosition);
		// The layout and holder are chosen by group type only when inflating. Reused views come
		// from the same type because getGroupTypeCount is 3.
		if (convertView == null) {
			LayoutInflater flater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			if (groupType == 2) {
				convertView = flater.inflate(
						R.layout.list_item_credit_detail_group_normal_month,
						null);
			} else if (groupType == 1) {
				convertView = flater.inflate(
						R.layout.list_item_credit_detail_group_month, null);
			} else if (groupType == 0) {
				convertView = flater.inflate(
						R.layout.list_item_credit_detail_group_notout_month,
						null);
			}
			if (groupType == 1) {
				createMonthHolder(convertView);
			} else if (groupType == 2) {
				createNormalHolder(convertView);
			} else if (groupType == 0) {
				createNotOutHolder(convertView);
			}
		}
		RepaymentViewHolder holder = (RepaymentViewHolder) convertView
				.getTag();
		
		// A reused view without a holder tag gets its holder rebuilt before binding.
		if (holder == null) {
			if (groupType == 1) {
				holder = createMonthHolder(convertView);
			} else if (groupType == 2) {
				holder = createNormalHolder(convertView);
			} else if (groupType == 0) {
				createNotOutHolder(convertView);
			}
		}

		CreditCardWrapper bill = (CreditCardWrapper) getGroup(groupPosition);
		//update UI
		if (bill != null) {
			// Visible groups render from their CreditCardDetail. The unbilled header at position 0
			// is only rendered when its wrapper is not visible.
			if (bill.isVisible()) {
				CreditCardDetail ccd = bill.getDetail();
				if (ccd != null) {
					if (groupType == 1) {
						String billDue =  StringFormatUtil.nullToEmpty(ccd.getBillDate());
						// The bill date must parse as yyyy-MM-dd into exactly three parts.
						// Otherwise month, year and cycle texts keep a recycled view's values.
						final int md[] = DateUtils.parseDateParts(billDue, "yyyy-MM-dd");
						if (md != null && md.length == 3) {
							holder.monthText.setText(md[1] + "月");
							holder.yearText.setText(md[0] + "");
							
							// 获取账单周期
							String billDuration = StringFormatUtil.nullToEmpty(DateUtils.getPreviousMonthDay(billDue, "yyyy-MM-dd"));
							// The cycle runs from DateUtils.getPreviousMonthDay of the bill date
							// to the bill date, printed as "M/D-M/D" without zero padding.
							final int cycleStart[] = DateUtils.parseDateParts(billDuration, "yyyy-MM-dd");
							if (cycleStart != null && cycleStart.length == 3) {
								holder.billCycleText.setText(String.format("%d/%d-%d/%d", cycleStart[1], cycleStart[2], md[1], md[2]));
							}
						}		
						// Repay states 0 (unpaid), 1 (paid) and 2 (partly paid) each set the
						// status texts, layouts and seek bar; any other value leaves them as the
						// recycled view had them.
						if (ccd.getRepayState() == 0) {
							holder.notPayText
									.setVisibility(android.view.View.VISIBLE);
							holder.hasPaidText
									.setVisibility(android.view.View.INVISIBLE);
							holder.paidPartLayout.setVisibility(android.view.View.INVISIBLE);
							holder.remainPayLayout.setVisibility(android.view.View.VISIBLE);
							holder.remainPayLabelText.setText(R.string.credit_should_pay);
							//应还款总额
							String dueText = String.format("￥%s",amountFormat.format(ccd.getAmount()));
							if(ccd.getForeignAmount() != 0){
								double recpayfee = ccd.getForeignAmount();
								// A non-zero foreign amount is appended as "+" with its currency
								// symbol. A foreign currency code of 0 falls back to the USD
								// symbol, so the text reads like "￥1,000.00+$50.00".
								String foreignText = String.format("+%s%s",Currency.getSymbol(ccd.getForeignCurrency() == 0 ? Currency.CURRENCY_USD.getCode() : ccd.getForeignCurrency()),amountFormat.format(recpayfee));
								dueText +=  foreignText;
							}
							holder.remainPayAmountText.setText(dueText);
							holder.seekBar
									.setProgress(0.0D);
						} else if (ccd.getRepayState() == 1) {
							holder.notPayText
									.setVisibility(android.view.View.INVISIBLE);
							holder.hasPaidText
									.setVisibility(android.view.View.VISIBLE);
							holder.paidPartLayout
									.setVisibility(android.view.View.INVISIBLE);
							holder.remainPayLayout
									.setVisibility(android.view.View.INVISIBLE);
							holder.seekBar
									.setProgress(1.0D);
						} else if (ccd.getRepayState() == 2) {
							// Partly paid: the remaining amount and the paid amount are both
							// shown, and the bar reflects the paid share.
							holder.notPayText
									.setVisibility(android.view.View.INVISIBLE);
							holder.hasPaidText
									.setVisibility(android.view.View.INVISIBLE);
							holder.paidPartLayout.setVisibility(android.view.View.VISIBLE);
							holder.remainPayLayout.setVisibility(android.view.View.VISIBLE);
							// 剩余还款计算

							holder.remainPayLabelText
									.setText(R.string.credit_remain_pay);
							// The total converts the foreign part to RMB with Currency.toRmb.
							// Example: amount 1000, no foreign amount, paid 250 gives remaining
							// 750 and progress 0.25. Overpayment clamps the remaining amount to 0.
							double twopay = ccd.getAmount();
							double recallpayfee =   ccd.getForeignAmount();
							if(recallpayfee != 0){
								twopay +=  Currency.toRmb(ccd.getForeignAmount(), ccd.getForeignCurrency());
							}
							double repayamount = twopay - ccd.getPaidAmount();
							if (repayamount < 0D) {
								repayamount = 0.0D;
							}
							// A zero total counts as fully paid, which also avoids dividing by
							// zero.
							if (twopay == 0.0D) {
								holder.seekBar
										.setProgress(1.0D);
							} else {
								holder.seekBar
										.setProgress(ccd.getPaidAmount()
												/ twopay);
							}
							holder.remainPayAmountText.setText(String.format("￥%s", amountFormat.format(repayamount)));
							// 计算已还款
							holder.paidPartAmountText.setText(String.format("￥%s", amountFormat.format(ccd.getPaidAmount())));
						}
						// The arrow points down while expanded and right while collapsed.
						if (isExpanded) {
							holder.indicatorImage
									.setImageResource(R.drawable.icon_arrow_down_gray);
						} else {
							holder.indicatorImage
									.setImageResource(R.drawable.icon_arrow_right_gray);
						}
						// A new listener is bound on every redraw so the bar acts on the detail of
						// the group now shown in this recycled view.
						holder.seekBar
								.setProgressListener(new RepaymentSeekListener(this, ccd));
					} else if (groupType == 2) {
						// Plain months show the date, cycle and amount text the same way as the
						// repayment header, without status or seek bar.
						String billDue =  StringFormatUtil.nullToEmpty(ccd.getBillDate());
						final int md[] = DateUtils.parseDateParts(billDue, "yyyy-MM-dd");
						if (md != null && md.length == 3) {							
							holder.monthText.setText(md[1] + "月");
							holder.yearText.setText(md[0] + "");
							
							// 获取账单周期
							String billDuration =  StringFormatUtil.nullToEmpty(DateUtils.getPreviousMonthDay(billDue, "yyyy-MM-dd"));	
							final int cycleStart[] = DateUtils.parseDateParts(billDuration, "yyyy-MM-dd");
							if (cycleStart != null && cycleStart.length == 3) {
								holder.billCycleText.setText(String.format("%d/%d-%d/%d", cycleStart[1], cycleStart[2], md[1], md[2]));
							}
						}
						holder.remainPayLayout
								.setVisibility(View.VISIBLE);
						
						// 根据金额正负取收支类型
						int ioType = ccd.getAmount() < 0 ? BillDirection.OUT.getValue()
								: BillDirection.IN.getValue();
						String dueText = String.format("￥%s",amountFormat.format(ccd.getAmount()));
						if(ccd.getForeignAmount() != 0){
							double recpayfee = ccd.getForeignAmount();
							String foreignText = String.format("+%s%s",Currency.getSymbol(ccd.getForeignCurrency() == 0 ? Currency.CURRENCY_USD.getCode() : ccd.getForeignCurrency()),amountFormat.format(recpayfee));
							dueText +=  foreignText;
						}
						holder.remainPayAmountText.setText(dueText);
				
						if (isExpanded) {
							holder.indicatorImage
									.setImageResource(R.drawable.icon_arrow_down_gray);
						} else {
							holder.indicatorImage
									.setImageResource(R.drawable.icon_arrow_right_gray);
						}
					}
				}
			} else if (groupType == 0) {
				// The unbilled header needs the current card. Its period ends today and starts at
				// a bill date derived from the card.
				if (card != null) {
					String bToday = StringFormatUtil
							.nullToEmpty(DateUtils.getToday());
					final int md[] = DateUtils.parseDateParts(bToday, "yyyy-MM-dd");
					if (md != null && md.length == 3) {
						holder.monthText.setText(md[1] + "月");
						holder.yearText.setText(md[0] + "");
						String cycleStartDate;
						// With a bill day set, the start is the last bill date for that day;
						// otherwise it is the next bill date after the card's last bill date.
						if(card.hasBillDay()){
							cycleStartDate = StringFormatUtil
									.nullToEmpty(com.alnevio.u51.data.DateUtils.getLastBillDate(card.getBillDay()));
						}else{
							cycleStartDate = StringFormatUtil
									.nullToEmpty(com.alnevio.u51.data.DateUtils.getNextBillDate(card.getLastBillDate()));
						}
						final int cycleStart[] = DateUtils.parseDateParts(cycleStartDate, "yyyy-MM-dd");
						if (cycleStart != null && cycleStart.length == 3) {
							holder.billCycleText.setText(String.format("%d/%d-%d/%d",
									cycleStart[1], cycleStart[2], md[1], md[2]));
						}
					}
					// The wrapper's weight is the unbilled total: non-negative is shown as income
					// and negative as expense, with the absolute value formatted in RMB.
					int ioType = bill.getWeight() >= 0 ? BillDirection.IN
							.getValue() : BillDirection.OUT.getValue();
					holder.amountText.setText(StringFormatUtil.formatMoney(
							Math.abs(bill.getWeight()), ioType,
							Currency.CURRENCY_RMB.getCode()));
					holder.amountText.setTextColor(StringFormatUtil.moneyColor(
							context, ioType));
				}
				
				if (isExpanded) {
					holder.indicatorImage
							.setImageResource(R.drawable.icon_arrow_down_gray);
				} else {
					holder.indicatorImage
							.setImageResource(R.drawable.icon_arrow_right_gray);
				}
			}
		}
		
		return convertView;
	}

	public final boolean hasStableIds() {
		// Ids are constant, so the list must not match rows by id across data changes.
		return false;
	}

	/**
	 * Cards from AppDataHolder's bill list keyed by id, filled once in the constructor and read by
	 * applyCardInfo.
	 */
	private Map cardsById = new HashMap();
	
	
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		// Every child row accepts clicks, including the no-data placeholder.
		return true;
	}
	
	public final void notifyDataSetChanged() {
		// Only forwards to the base class. setTransactions and updateTransaction rely on it to
		// redraw after changing cached rows.
		super.notifyDataSetChanged();
	}
	
	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
	
	/**
	 * 根据卡信息设置帐单
	 * @param transaction
	 */
	private void applyCardInfo(ShoppingSheetInfo transaction) {
		// The transaction's group key is used as the card id. When a card matches, its user name
		// and its detail's card number are copied onto the transaction for the extra row info.
		long id = transaction.getGroupKey();
		LoanRecord ba = (LoanRecord)cardsById.get(id);
		if(ba != null){
			transaction.setAccountUserName(ba.getUserName());
			CreditCardDetail detail = ba.getDetail();
			if(detail != null){				
				transaction.setAccountCardNums(detail.getCardNumber());
			}
		}		
	}	
}
