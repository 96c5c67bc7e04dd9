/*
 * Builds a scrollable list of detail rows for one loan record and the stored cards that match it.
 * Row clicks, a delete button and dispatched events go to listener objects created in the
 * constructor. The host calls the setters first. onCreate then reads the header height from the
 * arguments. onCreateView turns bankCard into rows: amounts, available value, card number and
 * alias from the first card CardDao returns, and an annual fee row worked out by bindCardHeader. A
 * header spacer of headerHeight pixels pushes the rows down, and getHeaderOffset reports how far
 * that spacer has scrolled.
 */
package com.alnevio.u51.activities.creditdetail;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailItemAdapter;
import com.alnevio.u51.activities.creditdetail.adapter.CreditDetailItem;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCard;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.credit.CreditRepayInfo;
import com.alnevio.u51.data.model.ebank.UserSetConfig;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the detail rows for one bankCard. setCreditCard and the other setters must run before
 * onCreateView, because onCreateView reads those fields once to build every row. With no
 * bankCard, the list stays empty and no listeners are attached.
 */
public class CreditDetailMoreFragment extends BaseFragment {

    /**
     * Shared by every instance of the fragment; it groups thousands and always keeps two decimals,
     * so 1234567.5 formats as 1,234,567.50 and 0 as 0.00.
     */
    private static DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

    String aliasText;

    /**
     * Application context taken in onCreateView; bindCardHeader reads its strings through it, so
     * it is null until the view has been created.
     */
    Context context;
    /**
     * Read from the "header_height" argument in onCreate and 0 when there are no arguments; it
     * sizes the header spacer and is the offset getHeaderOffset reports once the spacer has
     * scrolled away.
     */
    int headerHeight;
    boolean refreshing = false;
    /** 当前页签可见时, 卡片头跟随列表头滚动。 */
    boolean loaded;
    String pageCode;
    int bankId;
    /** 从本页存入保险箱的卡都是信用卡。 */
    final int credit = 1;
    String userId = "";
    /**
     * Issuer text of the record's detail: "--" until onCreateView finds a detail, "" if that
     * detail's issuer is null; showCardChoice passes it on.
     */
    String originalCard = "--";
    /**
     * Filled from the detail's getBankLogo in onCreateView and shown in the card holder row; stays
     * "--" when the record has no detail.
     */
    String cardHolder = "--";

    CardActionListener cardActionListener;

    /**
     * Record that onCreateView builds every row from; when it is null the list keeps only its
     * header and footer.
     */
    LoanRecord bankCard;
    private CreditCardDetail creditCardDetail;

    private View footView;
    View headerView;
    private ListView listView;
    CreditDetailItemAdapter detailAdapter;
    /**
     * Row list handed to the adapter; a new one is created on each onCreateView.
     */
    private List items;

    View scrollContainer;
    UserSetConfig userSetConfig;

    private AdapterView.OnItemClickListener itemClickListener;

    /**
     * Card numbers split out of originalCard by parseCardNumbers and used to filter the CardDao
     * query; it is never set when the record has no detail.
     */
    List cardNames;
    /**
     * Cards returned by CardDao.queryCards; its size decides between a plain card number row and a
     * chooser row, and between a computed annual fee and a prompt.
     */
    List cardList;

    /**
     * 更多-确认删除卡片
     */
    private View.OnClickListener deleteClickListener;

    private View rootView;
    /**
     * First entry of cardList, or null when the query returns nothing; it supplies the card
     * number, the alias and the annual fee inputs.
     */
    CreditCard selectedCard;

    /**
     * Set only when two or more cards match; otherwise the number row is a local item.
     */
    CreditDetailItem cardNoItem;
    CreditDetailItem aliasItem;
    /**
     * Annual fee row, set only when fewer than two cards match.
     */
    CreditDetailItem viewController;
    int selectedIndex;

    private BundleListener bundleListener;

    View titleView;

    /**
     * The three listeners are built once per fragment, each receiving this fragment, and are
     * reused across view recreations; bundleListener is the one instance added and removed with
     * the view.
     */
    public CreditDetailMoreFragment() {
        itemClickListener = new MoreItemClickListener(this);
        bundleListener = new CreditDataCallback(this);
        deleteClickListener = new DeleteBankClickListener(this);
    }

    /**
     * 弹出删除确认对话框
     *
     * @param message
     *            对话框显示的内容
     */
    void showDeleteDialog(String message) {
        ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.setMessage(message);
        // Each button gets its own listener built with this fragment and this dialog instance, so
        // the dialog to act on is bound when it is shown.
        dialog.getConfirmButton().setOnClickListener(new ConfirmDeleteClickListener(this, dialog));
        dialog.getCancelButton().setOnClickListener(new CancelDeleteClickListener(this, dialog));
        dialog.show();
    }

    /**
     * 计算年费数据，并填充到显示的item
     */
    final void bindCardHeader(String startDate, String totalCondition,
            String totalCount, String totalAmount, String totalSpent,
            CreditDetailItem item) {
        // The start date must be exactly four non-blank characters before it is converted. Any
        // other value, or any blank input after conversion, marks the fee as not set, with "---"
        // below it and the 0xff909aa3 color.
        if (!StringFormatUtil.isBlank(startDate) && startDate.length() == 4) {
            startDate = com.alnevio.u51.data.DateUtils.getDateFromMonthDay(startDate);
            if (!StringFormatUtil.isBlank(startDate)
                    && !StringFormatUtil.isBlank(totalCondition)
                    && !StringFormatUtil.isBlank(totalCount)
                    && !StringFormatUtil.isBlank(totalSpent)
                    && !StringFormatUtil.isBlank(totalAmount)) {
                // Both fee values go through Double.valueOf and both counts through
                // Integer.valueOf, so a count such as "3.0" or any non-numeric text throws
                // NumberFormatException out of this method.
                double max_fee = Double.valueOf(totalCondition);
                int max_count = Integer.valueOf(totalCount);
                double amount = Double.valueOf(totalAmount);
                int spent = Integer.valueOf(totalSpent);
                DecimalFormat df = new DecimalFormat("#0.00");
                // Fee target only: the fee is free once amount reaches max_fee; otherwise the
                // remaining sum is shown in red, e.g. max_fee 5000 and amount 3200 give 1800.00.
                if (max_count <= 0 && max_fee > 0) {
                    if (amount >= max_fee) {
                        item.rightBottomText = context
                                .getString(R.string.annual_fee_is_free);
                        item.setTextColor(0xff008000);
                    } else {
                        item.rightBottomText = context.getString(
                                R.string.annual_fee_remain_label3, startDate,
                                df.format(max_fee - amount));
                        item.setTextColor(0xffff0000);
                    }
                    item.rightTopText = context.getString(
                            R.string.annual_fee_condition2, df.format(max_fee));
                } else if (max_count > 0 && max_fee <= 0) {
                    if (spent >= max_count) {
                        item.rightBottomText = context
                                .getString(R.string.annual_fee_is_free);
                        item.setTextColor(0xff008000);
                    } else {
                        item.rightBottomText = context.getString(
                                R.string.annual_fee_remain_label2, startDate, ""
                                        + (max_count - spent));
                        item.setTextColor(0xffff0000);
                    }
                    item.rightTopText = context.getString(
                            R.string.annual_fee_condition1, "" + max_count);
                } else if (max_count > 0 && max_fee > 0) {
                    if (spent >= max_count) {
                        item.rightBottomText = context
                                .getString(R.string.annual_fee_is_free);
                        item.setTextColor(0xff008000);
                    } else {
                        item.rightBottomText = context.getString(
                                R.string.annual_fee_remain_label1, startDate, ""
                                        + (max_count - spent), df.format(max_fee));
                        item.setTextColor(0xffff0000);
                    }
                    item.rightTopText = context.getString(
                            R.string.annual_fee_condition3, "" + max_count,
                            df.format(max_fee));
                }
            } else {
                item.rightTopText = context.getString(R.string.not_set_annual_fee);
                item.rightBottomText = "---";
                item.setTextColor(0xff909aa3);
            }
        } else {
            item.rightTopText = context.getString(R.string.not_set_annual_fee);
            item.rightBottomText = "---";
            item.setTextColor(0xff909aa3);
        }
    }

    /**
     * 把issuer按逗号拆分成单个卡号（去掉空格）
     */
    private List parseCardNumbers(String issuer) {
        // Replaces the cardNames field as a side effect. Empty or null issuer gives an empty
        // list.
        cardNames = new ArrayList();
        if (TextUtils.isEmpty(issuer)) {
            return cardNames;
        }
        // Without a comma the issuer is added unchanged, spaces included, so "12 34" stays "12
        // 34". With commas, "1234, 5678" becomes "1234" and "5678", and empty pieces are skipped.
        if (!issuer.contains(",")) {
            cardNames.add(issuer);
        } else {
            String[] split = issuer.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (!TextUtils.isEmpty(s)) {
                    s = s.replace(" ", "").trim();
                    cardNames.add(s);
                }
            }
        }
        return cardNames;
    }

    /**
     * 弹出卡片列表选择框
     */
    void showCardChoice() {
        // Does nothing once the fragment is detached. The list dialog gets the record through
        // setCreditCard, plus the record type under "bank_id" and originalCard under
        // "orignal_card", keys spelled as they stand.
        if (getActivity() != null) {
            DialogFragment dialog = CreditListDialogFragment.newInstance();
            Bundle bundle = new Bundle();
            if (bankCard != null && dialog instanceof CreditListDialogFragment) {
                ((CreditListDialogFragment) dialog).setCreditCard(bankCard);
            }
            bundle.putInt("bank_id", bankCard.getType());
            bundle.putString("orignal_card", originalCard);
            dialog.setArguments(bundle);
            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    public final void setSelectedIndex(int mPosition) {
        selectedIndex = mPosition;
    }

    public final void setTitleLayout(View titleView) {
        this.titleView = titleView;
    }

    public final void setCardActionListener(CardActionListener cardActionListener) {
        this.cardActionListener = cardActionListener;
    }

    public final void setCreditCard(LoanRecord bankCard) {
        this.bankCard = bankCard;
    }

    public final void setUserSetConfig(UserSetConfig userSetConfig) {
        this.userSetConfig = userSetConfig;
    }

    public final void setAliasText(String aliasText) {
        this.aliasText = aliasText;
    }

    public final void setActive(boolean active) {
        loaded = active;
    }

    public final void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public final void setBankId(int bankId) {
        this.bankId = bankId;
    }

    /** 修改卡片别名的对话框。 */
    final void showAliasDialog(String alias) {
        EditAliasDialog dialog = new EditAliasDialog(getActivity());
        dialog.setAlias(alias);
        dialog.getSubmitButton().setOnClickListener(new AliasSubmitClickListener(this, dialog));
        dialog.getCancelButton().setOnClickListener(new DismissClickListener(this, dialog));
        dialog.show();
    }

    public final void setRefreshing(boolean status) {
        refreshing = status;
    }

    public final void setHeaderContainer(View scrollContainer) {
        this.scrollContainer = scrollContainer;
    }

    /**
     * While position 0, the header, is the first visible row, the header's top is the offset: 0 at
     * rest and -30 after scrolling 30 pixels. Past the header, -headerHeight stands for fully
     * scrolled. Before the view exists it returns 0.
     */
    public final int getHeaderOffset() {
        if (headerView != null && listView != null) {
            int offset = 0;
            int first = listView.getFirstVisiblePosition();
            if (first == 0) {
                offset = headerView.getTop();
            } else {
                offset = -headerHeight;
            }
            
            return offset;
        }
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "header_height" argument leaves headerHeight at 0, which collapses the spacer.
        Bundle bundle = getArguments();
        if (bundle != null) {
            headerHeight = bundle.getInt("header_height");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Set before any row is built, because bindCardHeader formats its strings through context.
        context = getActivity().getApplicationContext();
        rootView = inflater.inflate(R.layout.fragment_credit_more, null);
        UserInfo userInfo = AppDataHolder.getInstance().getProfile();
        // userId falls back to "" when no profile is loaded.
        userId = userInfo != null ? userInfo.getUserId() : "";

        listView = (ListView) rootView
                .findViewById(R.id.ListView_Credit_More);
        footView = inflater.inflate(R.layout.empty_foot_view, null, false);
        headerView = inflater.inflate(R.layout.empty_header_view, null);
        View placeholderView = headerView.findViewById(R.id.View_PlaceHolder);
        View bankFootView = inflater.inflate(R.layout.delete_bank_foot_view,
                null, false);
        View deleteButton = bankFootView.findViewById(R.id.Button_Delete);

        // The cast assumes the spacer sits in a LinearLayout. When it has no params yet,
        // match-parent width and wrap-content height are created; the height is then replaced by
        // headerHeight.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) placeholderView
                .getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        layoutParams.height = headerHeight;
        placeholderView.setLayoutParams(layoutParams);

        // Added before setAdapter, which older ListView versions require, and not selectable. It
        // takes position 0, so row positions the list reports are shifted by one.
        listView.addHeaderView(headerView, null, false);
        // This footer holds the delete button, which gets its listener only when bankCard exists.
        listView.addFooterView(bankFootView);
        listView.setOnScrollListener(new CreditDetailMoreScrollListener(this));

        // The detailAdapter holds this same list. Rows added below therefore need the
        // notifyDataSetChanged call at the end.
        items = new ArrayList();
        detailAdapter = new CreditDetailItemAdapter(getActivity(), items);
        listView.setAdapter(detailAdapter);

        if (bankCard != null) {

            // The first row uses the no-argument constructor, the same one used for the spacer
            // rows below.
            CreditDetailItem headerItem = new CreditDetailItem();
            items.add(headerItem);

            String updatetime = null;
            String creditdate = "--";
            String integral = "--";
            String interest = "--";
            String cashBilling = "--";
            String billing = "--";

            if (bankCard != null) {
                creditCardDetail = bankCard.getDetail();
                billing = String.format("\uffe5%s",
                        amountFormat.format(bankCard.getAmount()));
                cashBilling = String.format("\uffe5%s",
                        amountFormat.format(bankCard.getBalance()));

                // getBankName is parsed as yyyy-MM-dd. With three parts, the third part, the day,
                // goes into the bill date label; any other result shows 0.
                int[] s = DateUtils.parseDateParts(StringFormatUtil.nullToEmpty(bankCard.getBankName()),
                        "yyyy-MM-dd");
                if (s != null && s.length == 3) {
                    creditdate = getString(R.string.credit_bill_date_label, s[2]);
                } else {
                    creditdate = getString(R.string.credit_bill_date_label, 0);
                }

                CreditCardDetail detail = bankCard.getDetail();
                CreditRepayInfo repayInfo = bankCard.getMeta();
                // Available value: the repay info's interest when present. Otherwise a checked
                // record with a detail uses amount minus interest rate, minus the fee rate
                // converted by Currency.toRmb; a checked record without a detail keeps 0; an
                // unchecked record uses its amount. E.g. amount 10000 and interest rate 2500 with
                // no fee rate give 7500.
                double availableValue = 0;
                if (repayInfo != null) {
                    availableValue = repayInfo.getInterest();
                    interest = "avail info : " + availableValue;
                } else if (bankCard.isChecked()) {
                    if (detail != null) {
                        double total = bankCard.getAmount()
                                - detail.getInterestRate();
                        if (detail.getFeeRate() != 0.0) {
                            total -= Currency.toRmb(
                                    detail.getFeeRate(),
                                    detail.getCardGrade());
                        }
                        availableValue = total;
                    }
                } else {
                    availableValue = bankCard.getAmount();
                }

                // Negative results are clamped, so -300 shows as 0.00.
                if (availableValue < 0) {
                    availableValue = 0;
                }
                interest = String.format("\uffe5%s",
                        amountFormat.format(availableValue));
                // Without a detail, cardHolder and originalCard keep "--", cardNames is left as it
                // was, and the points row shows "--".
                if (creditCardDetail != null) {
                    cardHolder = creditCardDetail.getBankLogo();
                    originalCard = creditCardDetail.getIssuer();
                    cardNames = parseCardNumbers(originalCard);
                    integral = creditCardDetail.getIntegral();
                } else {
                    integral = "--";
                }
                // The sync time comes from the record; when blank it falls back to the detail's
                // getCardImage value, or to "" when there is no detail.
                if (StringFormatUtil.isBlank(bankCard.getUpdateTime())) {
                    updatetime = creditCardDetail != null ? creditCardDetail.getCardImage() : "";
                } else {
                    updatetime = bankCard.getUpdateTime();
                }
            }

            // Null detail values become "", so a detail with missing fields shows empty text
            // rather than "--".
            cardHolder = StringFormatUtil.nullToEmpty(cardHolder);
            originalCard = StringFormatUtil.nullToEmpty(originalCard);

            // Matching cards are looked up by the record's start time and the parsed card numbers;
            // the first one found drives the rows below.
            cardList = CardDao.queryCards(getActivity(), bankCard.getStartTime(),
                    cardNames);
            selectedCard = (cardList != null && cardList.size() > 0) ? (CreditCard) cardList.get(0) : null;

            // With two or more cards, the number row shows the first card's number and is kept in
            // cardNoItem. Otherwise it shows the first card's number, or originalCard when no card
            // was found.
            if (cardList != null && cardList.size() > 1) {
                // 多卡同出现 显示 选择卡号
                String cardNo = (selectedCard != null) ? selectedCard.getCardNum() : "";
                cardNoItem = new CreditDetailItem(
                        getString(R.string.credit_cardno), cardNo);
                cardNoItem.extraInt = 1;
                items.add(cardNoItem);
            } else {
                // 单卡直接 显示卡号
                String issuerText = (selectedCard != null) ? selectedCard.getCardNum() : originalCard;
                CreditDetailItem item = new CreditDetailItem(
                        getString(R.string.credit_cardno), issuerText, 2);
                item.extraInt = 1;
                items.add(item);
            }

            // The alias row shows the selected card's note, or "" without a card, and is kept in
            // aliasItem.
            String alias = (selectedCard != null) ? selectedCard.getNote() : "";
            aliasItem = new CreditDetailItem(
                    getString(R.string.credit_nike_name),
                    alias, 1);
            aliasItem.extraInt = 2;
            items.add(aliasItem);

            // Rows carry extraInt codes 1 to 12 in display order; spacer rows from the no-argument
            // constructor get none here.
            CreditDetailItem item = new CreditDetailItem(
                    getString(R.string.credit_card_holder), cardHolder, 2);
            item.extraInt = 3;
            items.add(item);

            // blank
            item = new CreditDetailItem();
            items.add(item);

            item = new CreditDetailItem(getString(R.string.credit_amount),
                    billing, 2);
            item.extraInt = 4;
            items.add(item);

            item = new CreditDetailItem(
                    getString(R.string.credit_cash_amount), cashBilling, 2);
            item.extraInt = 5;
            items.add(item);

            // 可用金额
            item = new CreditDetailItem(
                    getString(R.string.credit_avaliable_amount),
                    interest + getString(R.string.credit_avaliable_amount_add), 2);
            item.extraInt = 6;
            items.add(item);

            // blank
            item = new CreditDetailItem();
            items.add(item);

            // 当有2张或以上 ==》点击进入 选择年费
            // else ==》显示年费
            int originalCardSize = (cardList == null) ? 0 : cardList.size();
            // With two or more cardList, the annual fee row only prompts for a card choice. A single
            // card gets its fee computed right away.
            if (originalCardSize >= 2) {
                // 年费
                item = new CreditDetailItem(getString(R.string.credit_annual_fee), getString(R.string.pls_choose_card),
                        1);
                item.extraInt = 7;
                items.add(item);
            } else {
                // Kept in viewController and filled by bindCardHeader when a card exists; with no
                // card, its texts stay as constructed.
                viewController = new CreditDetailItem(
                        getString(R.string.credit_annual_fee), "", "");
                viewController.extraInt = 7;
                items.add(viewController);
                if (selectedCard != null) {
                    // Card fields map to bindCardHeader by position: address is the start date,
                    // region the fee target, bankBranch the count target, displayName the amount,
                    // and phone the count spent.
                    String date = selectedCard.getAddress();
                    String fee = selectedCard.getRegion();
                    String point = selectedCard.getBankBranch();
                    String bill = selectedCard.getDisplayName();
                    String spent = selectedCard.getPhone();
                    bindCardHeader(date, fee, point, bill, spent, viewController);
                    UserInfo profile = AppDataHolder.getInstance().getProfile();
                    if (profile != null) {
                        // Runs only with a loaded profile. The task gets user id, token, card auto
                        // id, card number and bank id, in that order, all as strings.
                        new SaveCardTask(this, getActivity().getApplicationContext())
                                .execute(new String[]{profile.getUserId(), profile.getToken(),
                                        "" + selectedCard.getAutoId(), selectedCard.getCardNum(),
                                        "" + selectedCard.getBankId()});
                    }
                }
            }

            // 积分
            item = new CreditDetailItem(getString(R.string.credit_integraltion),
                    integral, 2);
            item.extraInt = 8;
            items.add(item);

            // 账单日
            item = new CreditDetailItem(getString(R.string.credit_bill_date),
                    creditdate, 2);
            item.extraInt = 9;
            items.add(item);

            // blank
            item = new CreditDetailItem();
            items.add(item);

            // 数据同步
            String coloredDateDist = DateUtils.formatTimeAgoFromString(updatetime) + "同步";
            item = new CreditDetailItem(getString(R.string.credit_data_sync),
                    coloredDateDist, (byte) 0);
            item.extraInt = 10;
            items.add(item);

            // 联系银行
            item = new CreditDetailItem(R.drawable.credit_phone_notext,
                    getString(R.string.credit_connect_bank));
            item.extraInt = 11;
            items.add(item);

            // 安全保障
            item = new CreditDetailItem(R.drawable.credit_safebox_notext,
                    getString(R.string.credit_safebox));
            item.extraInt = 12;
            items.add(item);

            detailAdapter.notifyDataSetChanged();

            listView.setOnItemClickListener(itemClickListener);

            // Registered only when bankCard exists; onDestroyView removes it unconditionally.
            AppDataHolder.getInstance().getEventDispatcher()
                    .addListener(bundleListener);

            deleteButton.setOnClickListener(deleteClickListener);

        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the addListener call in onCreateView, so each view lifetime registers and
        // then removes the same bundleListener instance.
        AppDataHolder.getInstance().getEventDispatcher()
                .removeListener(bundleListener);
    }

}
