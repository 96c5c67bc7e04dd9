/*
 * Shows one shopping sheet's details and collects edits made in child screens: amount, account,
 * card type, counterparty, time, category, events, note, reimbursement mark and linked trades.
 * onCreateView loads the sheet by id and fills each view from it and from lookup tables in
 * AppDataHolder. Results come back through onActivityResult under request codes 100 (note), 101
 * (event tags) and 102 (category); each updates the view and the in-memory sheet and sets a
 * changed flag. When the view is destroyed, any set flag leads to one event carrying all four
 * flags and the sheet.
 */
package com.alnevio.u51.activities.sheetdetail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.db.dao.ShoppingSheetDao;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.category.RepaymentRecord;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.data.model.item.Entry;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

public class EditShoppingSheetFragment extends BaseFragment
{
    /**
     * Sheet row id from the "shopping_sheet_id" argument; 0 is treated as not supplied.
     */
    int sheetId;
    private View rootView;
    /**
     * Loaded in onCreateView; edits returned by child screens are applied to this object, which is
     * then sent with the change event.
     */
    ShoppingSheetInfo sheet;
    TextView amountView;
    TextView bankNameView;
    private TextView cardTypeView;
    private TextView shopNameView;
    TextView timeView;
    TextView categoryView;
    TextView eventView;
    TextView remarkView;
    private View relevantTradeLayout;
    private TextView relevantTradeView;

    /**
     * Each flag records one kind of edit made while this view existed, and onDestroyView reads
     * them to decide whether to post. reimbursementChanged is package-visible so refreshSheetInfo
     * can set it.
     */
    private boolean categoryChanged;
    private boolean remarkChanged;
    private boolean eventChanged;
    boolean reimbursementChanged;

    /**
     * One listener instance is shared by every editable row and the linked-trades row.
     */
    private View.OnClickListener clickListener = new ShoppingSheetClickListener(this);

    /**
     * Turns comma-separated tag ids into names from AppDataHolder's tag map, joined by "、". Each
     * found name is appended with a leading separator, and the first separator is deleted
     * afterwards; for "3,,7" with only 3 known, the result is that one name. Blank and unknown ids
     * are skipped. A blank input, or no resolved names, shows "- -". A non-integer id makes
     * Integer.valueOf throw NumberFormatException.
     */
    private static void setEventNames(String tags, TextView view)
    {
        StringBuffer eventNames = new StringBuffer();
        if (!StringFormatUtil.isBlank(tags))
        {
            String[] tagIds = tags.split(",");
            if (tagIds != null)
            {
                SparseArray<Entry> eventMap = AppDataHolder.getInstance().getTagMap();
                for (String id : tagIds)
                {
                    if (!StringFormatUtil.isBlank(id) && eventMap != null)
                    {
                        Entry t = eventMap.get(Integer.valueOf(id));
                        if (t != null)
                        {
                            eventNames.append("、").append(t.getName());
                        }
                    }
                }
            }
            // The buffer is still empty here only if no id resolved to a tag.
            if (eventNames.length() == 0)
            {
                eventNames.append("- -");
            }
            else
            {
                eventNames.deleteCharAt(0);
            }
        }
        else
        {
            eventNames.append("- -");
        }
        view.setText(eventNames.toString());
    }

    /** 报销标记已改 */
    static void refreshSheetInfo(EditShoppingSheetFragment fragment)
    {
        // Only the flag changes here; the checkbox image is redrawn separately by
        // setCheckBoxState.
        fragment.reimbursementChanged = true;
    }

    /**
     * Shows the reimbursement box as checked or unchecked by swapping its background drawable;
     * rootView must already be inflated.
     */
    final void setCheckBoxState(boolean isChecked)
    {
        ImageView checkBox = (ImageView) rootView.findViewById(R.id.ImageView_Check_Box);
        checkBox.setBackgroundResource(isChecked ? R.drawable.checkbox_pressed_bg : R.drawable.checkbox_normal_bg);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The "remark" extra read here is the one SaveRemarkTask puts in the Intent it delivers
        // after a successful save.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK)
        {
            String remark = data.getStringExtra("remark");
            TextView etRemark = (TextView) rootView.findViewById(R.id.TextView_Edit_Remark);
            String message = "remark : " + remark;
            etRemark.setText(remark);
            if (sheet != null)
            {
                // The in-memory sheet is updated as well, so the event posted from onDestroyView
                // carries the new note.
                sheet.setNote(remark);
            }
            remarkChanged = true;
        }
        else if (requestCode == 101 && resultCode == Activity.RESULT_OK)
        {
            // The chosen tag ids arrive as one comma-separated string and are rendered through
            // setEventNames.
            String tagIds = data.getStringExtra("tags");
            if (sheet != null)
            {
                sheet.setTag(tagIds);
            }
            TextView tvTag = (TextView) rootView.findViewById(R.id.TextView_Edit_Event);
            setEventNames(tagIds, tvTag);

            eventChanged = true;
        }
        else if (requestCode == 102 && resultCode == Activity.RESULT_OK)
        {
            // An id of 0 leaves the sheet's category unchanged, but categoryChanged is set for
            // every OK result of this request, including 0.
            int cate_id = data.getIntExtra("cate_id", 0);
            if (cate_id != 0 && sheet != null)
            {
                sheet.setCategoryId(cate_id);
                SparseArray<RepaymentRecord> categoryMap = AppDataHolder.getInstance().getCategoryMap();
                if (categoryMap != null)
                {
                    RepaymentRecord category = categoryMap.get(cate_id);
                    // The looked-up record is stored on the sheet next to its id, as onCreateView
                    // also does.
                    sheet.setCategoryInfo(category);
                    TextView category_text = (TextView) rootView.findViewById(R.id.TextView_Edit_Category);
                    category_text.setText(category.getRepayTitle());
                }
            }
            categoryChanged = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The arguments are the source of the id; without them sheetId stays 0.
        Bundle args = getArguments();
        if (args != null)
        {
            sheetId = args.getInt("shopping_sheet_id");
        }
        if (sheetId == 0)
        {
            savedInstanceState.getInt("shopping_sheet_id");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_edit_shopping_sheet, null);

        // A missing sheet ends the screen at once, and the bare layout is returned so the
        // framework still receives a view.
        sheet = ShoppingSheetDao.getById(getActivity(), sheetId);
        if (sheet == null)
        {
            popFragment();
            return rootView;
        }

        TitleLayout titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Edit_Bill);

        titleLayout.setTitle(R.string.account_detail);

        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new SheetBackClickListener(this));

        // The right title-bar container gets SheetNoopClickListener, so taps there have no effect.
        titleLayout.getRightContainer().setOnClickListener(new SheetNoopClickListener(this));

        if (sheet != null)
        {
            amountView = (TextView) rootView.findViewById(R.id.TextView_Edit_Amount);
            bankNameView = (TextView) rootView.findViewById(R.id.TextView_Edit_BankName);
            cardTypeView = (TextView) rootView.findViewById(R.id.TextView_Edit_CardType);
            shopNameView = (TextView) rootView.findViewById(R.id.TextView_Edit_ShopName);
            timeView = (TextView) rootView.findViewById(R.id.TextView_Edit_Time);
            categoryView = (TextView) rootView.findViewById(R.id.TextView_Edit_Category);
            eventView = (TextView) rootView.findViewById(R.id.TextView_Edit_Event);
            remarkView = (TextView) rootView.findViewById(R.id.TextView_Edit_Remark);
            relevantTradeLayout = rootView.findViewById(R.id.RelativeLayout_Edit_RelevantTrade);
            relevantTradeView = (TextView) rootView.findViewById(R.id.TextView_Edit_RelevantTrade);

            // 金额
            DecimalFormat decimalFormat = new DecimalFormat("###,###,###,##0.00");
            // A zero amount shows "- -" rather than 0.00 but is still colored by direction.
            if (sheet.getAmountMoney() == 0)
            {
                amountView.setText("- -");
                amountView.setTextColor(StringFormatUtil.moneyColor(getActivity(), sheet.getIoType()));
            }
            else
            {
                StringBuffer billAmount = new StringBuffer();
                billAmount.append(Currency.getSymbol(sheet.getCurrencyType()));
                if (sheet.getIoType() == BillDirection.OUT.getCode())
                {
                    billAmount.append("-");
                }
                // The text is the currency symbol, then "-" only for outgoing sheets, then the
                // absolute value. The pattern groups thousands and keeps two decimals, so an
                // outgoing -1234.5 becomes symbol + "-1,234.50".
                billAmount.append(decimalFormat.format(Math.abs(sheet.getAmountMoney())));
                amountView.setText(billAmount.toString());
                amountView.setTextColor(StringFormatUtil.moneyColor(getActivity(), sheet.getIoType()));
            }

            // 银行名称，卡号，姓名
            int bankId = sheet.getBankId();
            // The account title comes from the item map keyed by bank id and falls back to "--"
            // when the map or the entry is missing.
            AppDataHolder h = AppDataHolder.getInstance();
            Map<Integer, AccountRecord> map = h.getItemMap();
            AccountRecord a = null;
            if (map != null)
            {
                a = map.get(bankId);
            }
            String name = a != null ? a.getTitle() : "--";
            String cardNum = sheet.getCardNums();
            String userName = null;
            // Each out type searches a different cached list, and the first match wins. Credit
            // sheets compare LoanRecord.getStartTime with the sheet's line id and take getNumber.
            // Debit sheets compare line ids and take getNameOnBill. Alipay sheets compare line ids
            // and take getUserName, and getAccount replaces the card number. Any other out type
            // leaves userName null, which shows as empty.
            if (sheet.getOutType() == AccountType.CREDIT.getId())
            {
                List<LoanRecord> loanList = h.getBillList();
                if (loanList != null)
                {
                    for (LoanRecord loanRecord : loanList)
                    {
                        if (loanRecord.getStartTime() == sheet.getLineId())
                        {
                            userName = loanRecord.getNumber();
                            break;
                        }
                    }
                }
            }
            else if (sheet.getOutType() == AccountType.DEBIT.getId())
            {
                List<DebitBillLineInfo> consumeList = h.getConsumeList();
                if (consumeList != null)
                {
                    for (DebitBillLineInfo debitBillLineInfo : consumeList)
                    {
                        if (debitBillLineInfo.getLineId() == sheet.getLineId())
                        {
                            userName = debitBillLineInfo.getNameOnBill();
                            break;
                        }
                    }
                }
            }
            else if (sheet.getOutType() == AccountType.ALIPAY.getId())
            {
                List<AlipayBillLineInfo> loanList = h.getLoanList();
                if (loanList != null)
                {
                    for (AlipayBillLineInfo alipay : loanList)
                    {
                        if (alipay.getLineId() == sheet.getLineId())
                        {
                            userName = alipay.getUserName();
                            cardNum = alipay.getAccount();
                            break;
                        }
                    }
                }
            }
            // The text is "account title, card number, holder name" separated by spaces, with null
            // parts shown as empty. Only Alipay card numbers pass through
            // StringFormatUtil.maskPhone.
            StringBuffer nameBuffer = new StringBuffer();
            nameBuffer.append(StringFormatUtil.nullToEmpty(name)).append(" ")
                .append(sheet.getOutType() == AccountType.ALIPAY.getId() ? StringFormatUtil.maskPhone(StringFormatUtil
                    .nullToEmpty(cardNum)) : StringFormatUtil.nullToEmpty(cardNum)).append(" ")
                .append(StringFormatUtil.nullToEmpty(userName));
            bankNameView.setText(nameBuffer.toString());

            // 卡类型
            if (sheet.getBankId() == 58)
            {
                cardTypeView.setText(R.string.tenpay);
            }
            else if (sheet.getOutType() == AccountType.ALIPAY.getId())
            {
                cardTypeView.setText(R.string.alipay);
            }
            else if (sheet.getOutType() == AccountType.DEBIT.getId())
            {
                // Only debit sheets also fill the balance line, formatting getDiscount with the
                // same amount pattern.
                cardTypeView.setText(R.string.debt_card);
                TextView tvBalance = (TextView) rootView.findViewById(R.id.TextView_TradeDetail_Balance);
                tvBalance.setText(getString(R.string.remaining_balance, decimalFormat.format(sheet.getDiscount())));
            }
            else if (sheet.getOutType() == AccountType.CREDIT.getId())
            {
                cardTypeView.setText(R.string.credit_card);
            }
            else
            {
                cardTypeView.setText("- -");
            }

            // 交易详情: 描述 + 对方银行 + 对方姓名 + [标签]
            String tag = TextUtils.isEmpty(sheet.getLabel()) ? "" : String.format("[%s]", sheet.getLabel());
            StringBuffer tradeinfo = new StringBuffer();
            tradeinfo.append(sheet.getOppositeBank()).append(sheet.getNameOnOppositeCard()).append(tag);
            shopNameView.setText(sheet.getDescription() + " " + tradeinfo.toString());

            // 交易时间
            String t = sheet.getGroupTime();
            timeView.setText(DateUtils.toSlashDate(t));

            // 分类
            SparseArray<RepaymentRecord> categoryMap = h.getCategoryMap();
            RepaymentRecord c = null;
            // A category id of 0 falls back to getTCategoryId; an id missing from the map shows "-
            // -".
            int categoryId = sheet.getCategoryId();
            if (categoryId == 0)
            {
                categoryId = sheet.getTCategoryId();
            }
            if (categoryMap != null)
            {
                c = categoryMap.get(categoryId, null);
            }
            categoryView.setText(c != null ? c.getRepayTitle() : "- -");
            // The resolved category, which may be null, is stored on the sheet through
            // setCategoryInfo.
            sheet.setCategoryInfo(c);


            // 标签 : 事件
            setEventNames(sheet.getTag(), eventView);

            // 备注
            String remark = sheet.getNote();
            // A blank note shows "- -" instead of empty text.
            remarkView.setText(StringFormatUtil.isBlank(remark) ? "- -" : remark);

            // 报销
            if (sheet.getAttr() != null && sheet.getAttr().contains("A"))
            {
                setCheckBoxState(true);
            }
            else
            {
                setCheckBoxState(false);
            }


            // listener
            rootView.findViewById(R.id.RelativeLayout_Edit_Category).setOnClickListener(clickListener);
            rootView.findViewById(R.id.RelativeLayout_Edit_Event).setOnClickListener(clickListener);
            rootView.findViewById(R.id.RelativeLayout_Edit_Remark).setOnClickListener(clickListener);
            rootView.findViewById(R.id.RelativeLayout_Check_Place).setOnClickListener(clickListener);
            rootView.findViewById(R.id.TextView_error_report).setOnClickListener(clickListener);

            // relevant trade
            if (StringFormatUtil.isBlank(sheet.getGroupCode()))
            {
                relevantTradeLayout.setVisibility(View.GONE);
            }
            else
            {
                relevantTradeLayout.setVisibility(View.VISIBLE);
                relevantTradeLayout.setOnClickListener(clickListener);

                int count = ShoppingSheetDao.countLinkedByGroup(getActivity(), sheet.getGroupCode());
                relevantTradeView.setText(getString(R.string.has_relevant_how_many_trade, count));
            }
        }
        return rootView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Edits made while the screen was open are reported together in one event, posted as event
        // 15 with the four flags and the edited sheet. When no flag is set, nothing is posted.
        if (categoryChanged || remarkChanged || eventChanged || reimbursementChanged)
        {
            EventDispatcher d = AppDataHolder.getInstance().getEventDispatcher();
            Bundle b = new Bundle();
            b.putBoolean("isEditCategory", categoryChanged);
            b.putBoolean("isEditRemark", remarkChanged);
            b.putBoolean("isEditEvent", eventChanged);
            b.putBoolean("isEditBaoxiao", reimbursementChanged);
            d.postEvent(15, b, sheet);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves the id under the same key that onCreate reads from the arguments.
        outState.putInt("shopping_sheet_id", sheetId);
    }
}
