/*
 * Builds a flow list screen for one account, picked by line_id and out_type, or for all accounts
 * when no account matches. onCreate reads both values from the arguments or the saved state.
 * onCreateView finds the matching debit, credit or Alipay record in the AppDataHolder lists, picks
 * a header layout for it, and requests the first page through FlowPageTask; a FlowAccountLoadTask
 * also runs when a bank id is known. Paging and selection state lives in package-private fields
 * that the listeners built in the constructor share, partly through the static helpers, and
 * accountListener stays on the event dispatcher from onCreateView until onDestroyView.
 */
package com.alnevio.u51.activities.account;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.account.adapter.AccountDetailAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.BundleListener;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.CreditRepayInfo;
import com.alnevio.u51.data.model.credit.CreditUserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.widget.TitleLayout;
import com.hjy.pinnedheaderlistview.widget.PinnedHeaderExpandableListView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Map;

/**
 * Shows the flow of one account, or of all accounts, with a profile header
 * matching the account type.
 */
public class AccountFlowFragment extends BaseFragment {

    int pageIndex;
    int flowCount;
    /**
     * The identifier of the bank of the current account.
     */
    int bankId;
    /**
     * Current flow line identifier.
     */
    long lineId;
    /**
     * The page to request.
     */
    int pageNo = 1;
    /**
     * The number of items per page.
     */
    int pageSize = 100;
    /**
     * The type of flow.
     * 
     * @see AccountType#getId()
     */
    int outType;
    /**
     * The identifier of current user.
     */
    String userId;
    /**
     * Set to true near the end of onCreateView, just before the first page task starts.
     */
    boolean loaded = false;
    /**
     * Determine whether retrieved flow items have reached the end or not.
     */
    boolean reachedEnd = false;
    int collapsedGroup = -1;

    PinnedHeaderExpandableListView listView;
    /**
     * The footer of journal flow page.
     */
    View footerView;
    /**
     * The header shown for the cash account.
     */
    View cashProfileView;
    /**
     * The expandable list view adapter.
     */
    AccountDetailAdapter adapter;
    /**
     * onCreateView fills only the one of these three that matches outType; when all stay null,
     * lineId becomes 0 and all accounts are shown.
     */
    AlipayBillLineInfo alipayAccount;
    LoanRecord creditCardAccount;
    DebitBillLineInfo debtCardAccount;

    private View rootView;
    private ExpandableListView.OnChildClickListener childClickListener;
    AbsListView.OnScrollListener scrollListener;
    private BundleListener accountListener;
    /**
     * Kept so onDestroyView can cancel it; it stays null when bankId is not positive.
     */
    private FlowAccountLoadTask profileTask;

    /**
     * Each listener is built once per fragment instance and holds this fragment, so it can read
     * and change the package-private fields.
     */
    public AccountFlowFragment() {
        childClickListener = new ChildSheetClickListener(this);
        scrollListener = new LoadMoreScrollListener(this);
        accountListener = new FlowResultListener(this);
    }

    /** No more pages to load. */
    static void markReachedEnd(AccountFlowFragment fragment) {
        fragment.reachedEnd = true;
    }

    /** Loading starts again from the first page. */
    static void resetPaging(AccountFlowFragment fragment) {
        fragment.pageNo = 0;
        fragment.reachedEnd = false;
    }

    /**
     * Shows the absolute income and expense amounts in the given header view.
     * 
     * @param view
     *            current layout view which has been inflated before.
     * @param expAmount
     *            total amount of expended currency.
     * @param incAmount
     *            total amount of income currency.
     */
    static void bindAmounts(View view, double expAmount, double incAmount) {
        // A null view is ignored, so callers may pass cashProfileView even when no cash header was
        // inflated.
        if (view != null) {
            TextView tvIncAmount = (TextView)view.findViewById(R.id.TextView_Account_Detail_Amount_Income);
            TextView tvExpAmount = (TextView)view.findViewById(R.id.TextView_Account_Detail_Amount_Expend);
            // Groups digits by three, with at least one integer digit and exactly two decimals: 0
            // gives "0.00" and 1234567.891 gives "1,234,567.89".
            DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
            // Math.abs drops both signs and the expense always gets a leading minus, so expAmount
            // -1234.5 and 1234.5 both show as the U+FFE5 sign followed by "-1,234.50".
            tvIncAmount.setText('\uffe5' + df.format(Math.abs(incAmount)));
            tvExpAmount.setText("\uffe5-" + df.format(Math.abs(expAmount)));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();

        // Bundle.getLong and getInt return 0 for a missing key, so arguments without these keys
        // leave lineId at 0.
        if (args != null) {
            lineId = args.getLong("line_id");
            outType = args.getInt("out_type");
        }

        // Saved state is read only when the arguments gave no line id, so a line id from the
        // arguments wins over one saved earlier.
        if ((lineId == 0) && (savedInstanceState != null)) {
            lineId = savedInstanceState.getLong("line_id");
            outType = savedInstanceState.getInt("out_type");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_flow, null);
        listView = (PinnedHeaderExpandableListView)rootView.findViewById(R.id.ListView_Account_Detail);
        FrameLayout frameLayout = (FrameLayout)rootView.findViewById(R.id.FrameLayout_PinnedHeader_Container);
        listView.a(frameLayout);
        // The group row layout goes into the pinned header frame, and clicking it runs
        // GroupToggleClickListener for this fragment.
        View groupView = inflater.inflate(R.layout.list_item_account_detail_group, null);
        frameLayout.addView(groupView);
        groupView.setOnClickListener(new GroupToggleClickListener(this));
        listView.setOnGroupCollapseListener(new GroupCollapseListener(this));

        // Initialize related data of current account selected
        if (lineId > 0) {
            if (outType == AccountType.DEBIT.getId()) {
                List<DebitBillLineInfo> accList = AppDataHolder.getInstance().getConsumeList();

                if (accList != null) {
                    for (DebitBillLineInfo acc : accList) {
                        if (acc.getLineId() == lineId) {
                            debtCardAccount = acc;
                            break;
                        }
                    }
                }

                if (debtCardAccount != null) {
                    bankId = debtCardAccount.getBankId();
                }
            } else if (outType == AccountType.CREDIT.getId()) {
                List<LoanRecord> accList = AppDataHolder.getInstance().getBillList();

                if (accList != null) {
                    for (LoanRecord acc : accList) {
                        if (acc.getLineId() == lineId) {
                            creditCardAccount = acc;
                            break;
                        }
                    }
                }

                if (creditCardAccount != null) {
                    bankId = creditCardAccount.getBankId();
                }
            } else if (outType == AccountType.ALIPAY.getId()) {
                List<AlipayBillLineInfo> accList = AppDataHolder.getInstance().getLoanList();

                if (accList != null) {
                    for (AlipayBillLineInfo acc : accList) {
                        if (acc.getLineId() == lineId) {
                            alipayAccount = acc;
                            break;
                        }
                    }
                }

                if (alipayAccount != null) {
                    // The fixed id makes bankId positive, so the profile task below also starts
                    // for a matched Alipay record.
                    bankId = 55;// If current account is alipay type.
                }
            }
        }

        // This also covers a lineId of 0 or below and an outType with no branch above, since no
        // lookup ran in those cases.
        if ((debtCardAccount == null) && (alipayAccount == null)
                && (creditCardAccount == null)) {
            lineId = 0;// No matching account found
        }

        userId = AppDataHolder.getInstance().getProfile().getUserId();
        // bankId is positive only for a matched Alipay record, or a matched debit or credit record
        // whose own bank id is positive.
        if (bankId > 0) {
            profileTask = new FlowAccountLoadTask(this, getActivity().getApplicationContext(), userId, bankId);
            profileTask.execute();
        }

        final TitleLayout titleLayout = (TitleLayout)rootView.findViewById(R.id.TitleLayout_Account_Detail);
        // Customize title, it's always all-account information except cash.
        if ((lineId == 0) && (outType != AccountType.CASH.getId())) {
            titleLayout.setTitle(R.string.all_account);
        } else {
            titleLayout.setTitle(R.string.account_water);
        }

        // Back button pressed event listener
        titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new FlowActionClickListener(this));

        if (outType == AccountType.CASH.getId()) {
            titleLayout.setRightIcon(R.drawable.icon_cash_account);
            titleLayout.getRightContainer().setOnClickListener(new CashAccountClickListener(this));
        }
        // This runs after the cash branch, so when both apply, the setting icon and
        // ImportSettingClickListener replace the cash ones.
        if (lineId != 0) {
            titleLayout.setRightIcon(R.drawable.icon_setting);
            titleLayout.getRightContainer().setOnClickListener(new ImportSettingClickListener(this));
        }

        final LayoutInflater layoutInflater = getActivity().getLayoutInflater();

        // Only one header is added, chosen in this order: credit, then debit or Alipay, then cash.
        if (creditCardAccount != null) {
            View headView = layoutInflater.inflate(R.layout.layout_account_detail_creditcard_profile, null);
            if (creditCardAccount != null) {
                TextView tvBankName = (TextView)headView.findViewById(R.id.TextView_Account_Detail_BankName);
                TextView tvAccText = (TextView)headView.findViewById(R.id.TextView_Account_Detail_UserName);
                TextView tvAmount = (TextView)headView.findViewById(R.id.TextView_Account_Detail_Amount);
                TextView tvReTime = (TextView)headView.findViewById(R.id.TextView_Account_Detail_RefresTime);
                AccountRecord bInfo = null;
                Map<Integer, AccountRecord> bankInfoMap = AppDataHolder.getInstance().getItemMap();

                if (bankInfoMap != null) {
                    // Without a bank info entry the name stays empty; when bankId is 0, the bank
                    // name from the credit user info replaces it, if that user info exists.
                    bInfo = bankInfoMap.get(bankId);
                }

                tvBankName.setText(bInfo != null ? (bInfo.getName() + getString(R.string.credit_card)) : "");

                if (bankId == 0) {
                    CreditUserInfo userInfo = creditCardAccount.getUserInfo();

                    if (userInfo != null) {
                        tvBankName.setText(userInfo.getBankName());
                    }
                }
                CreditCardDetail sdetail = creditCardAccount.getDetail();
                StringBuffer accTextBuffer = new StringBuffer();
                accTextBuffer.append(creditCardAccount.getHolderName()).append(" ");
                accTextBuffer.append(sdetail != null ? sdetail.getCardNo() : "");
                tvAccText.setText(accTextBuffer.toString());

                DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
                CreditRepayInfo repayInfo = creditCardAccount.getRepayInfo();
                // Missing repay info counts as zero debt, and the balance is shown negated: a debt
                // of 500 becomes "-500.00" inside the debt_balance string.
                double amount = repayInfo != null ? repayInfo.getDebtBalance() : 0.00d;
                tvAmount.setText(getString(R.string.debt_balance, df.format(-amount)));
                // Uses the record's own refresh time, then the detail's, and otherwise null, which
                // is passed on to formatTimeAgoFromString unchanged.
                String refreshTime = !StringFormatUtil.isBlank(creditCardAccount.getRefreshTime()) ?
                        creditCardAccount.getRefreshTime() : sdetail != null ? sdetail.getRefreshTime() : null;
                tvReTime.setText(DateUtils.formatTimeAgoFromString(refreshTime));

                TextView tvBillCycle = (TextView)headView.findViewById(R.id.TextView_Bill_Cycle);
                TextView tvPaymentDuedate = (TextView)headView.findViewById(R.id.TextView_Bill_PaymentDuedate);
                TextView tvBillAmount = (TextView)headView.findViewById(R.id.TextView_Bill_Amount);
                TextView tvUnsettleAmount = (TextView)headView.findViewById(R.id.TextView_Unsettle_Divide_Bill);
                TextView tvNotOutConsume = (TextView)headView.findViewById(R.id.TextView_Not_Out_Consume);
                TextView tvNotOutRepayment = (TextView)headView.findViewById(R.id.TextView_Not_Out_Repayment);

                String bill_date = (sdetail != null) ? sdetail.getBillDate() : null;

                // The cycle start comes from DateUtils.getPreviousMonthDay on the bill date with
                // the pattern yyyy-MM-dd; both ends pass through toSlashDate and are joined by a
                // dash.
                String notNowBill_date = DateUtils.getPreviousMonthDay(bill_date, "yyyy-MM-dd");

                StringBuffer bufData = new StringBuffer();
                bufData.append(DateUtils.toSlashDate(notNowBill_date));
                bufData.append("-").append(DateUtils.toSlashDate(bill_date));
                tvBillCycle.setText(bufData.toString());
                // Payment due date
                tvPaymentDuedate.setText(DateUtils.toSlashDate(sdetail != null ? sdetail.getPaymentDueDate() : null));

                // Current bill
                StringBuffer currBufData = new StringBuffer();
                // Example: a bill amount of 1200 with an other amount of 35.5 gives the sign,
                // "1,200.00+", the other currency's symbol and "35.50"; an other amount of exactly
                // 0 adds nothing, and a missing detail gives "0.00".
                currBufData.append('\uffe5');
                if (sdetail != null) {
                    currBufData.append(df.format(sdetail.getBillAmount()));
                    if (sdetail.getOtherBillAmount() != 0) {
                        currBufData.append("+");
                        currBufData.append(Currency.getSymbol(sdetail.getOtherCurrency()));
                        currBufData.append(df.format(sdetail.getOtherBillAmount()));
                    }
                } else {
                    currBufData.append("0.00");
                }

                tvBillAmount.setText(currBufData.toString());

                // The unsettled amount keeps its sign, while the not-out consume and repayment
                // figures are shown as absolute values; each shows "0.00" when there is no repay
                // info.
                tvUnsettleAmount.setText("\uffe5" + (repayInfo != null ?
                        df.format(repayInfo.getUnsettledDivideAmount()) : "0.00"));
                tvNotOutConsume.setText("\uffe5" + (repayInfo != null ?
                        df.format(Math.abs(repayInfo.getNotOutConsume())) : "0.00"));
                tvNotOutRepayment.setText("\uffe5" + (repayInfo != null ?
                        df.format(Math.abs(repayInfo.getNotOutRepayment())) : "0.00"));
                View billInfo = headView.findViewById(R.id.LinearLayout_CreditCard_Profile_Bill_Info);
                View imgBillHide = headView.findViewById(R.id.ImageView_List);
                // VisibilityToggleClickListener gets the bill info block as the view to show or
                // hide when the list icon is tapped.
                imgBillHide.setOnClickListener(new VisibilityToggleClickListener(this, billInfo));
            }
            listView.addHeaderView(headView);
        } else if ((debtCardAccount != null) || (alipayAccount != null)) {
            View headView = layoutInflater.inflate(R.layout.layout_account_detail_debtcard_profile, null);
            if (debtCardAccount != null) {
                if (debtCardAccount != null) {
                    TextView tvBankName = (TextView)headView.findViewById(R.id.TextView_Account_Detail_BankName);
                    TextView tvAccText = (TextView)headView.findViewById(R.id.TextView_Account_Detail_UserName);
                    TextView tvAmount = (TextView)headView.findViewById(R.id.TextView_Account_Detail_Amount);
                    TextView tvReTime = (TextView)headView.findViewById(R.id.TextView_Account_Detail_RefresTime);
                    AccountRecord bInfo = null;
                    Map<Integer, AccountRecord> bankInfoMap = AppDataHolder.getInstance().getItemMap();

                    if (bankInfoMap != null) {
                        bInfo = bankInfoMap.get(bankId);
                    }

                    StringBuffer strBuffer = new StringBuffer();
                    strBuffer.append(bInfo != null ? bInfo.getName() : "");
                    if (bankId != 58) {  // bank 58 shows its name alone
                        strBuffer.append(getString(R.string.debt_card));
                    }
                    tvBankName.setText(strBuffer.toString());
                    tvAccText.setText(debtCardAccount.getHolderName() + " "
                            + debtCardAccount.getCardNo());

                    DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
                    tvAmount.setText(getString(R.string.remaining_balance,
                            df.format(debtCardAccount.getBalance())));
                    tvReTime.setText(DateUtils.formatTimeAgoFromString(debtCardAccount.getRefreshTime()));
                }
            }

            if (alipayAccount != null) {
                if (alipayAccount != null) {
                    TextView tvBankName = (TextView)headView.findViewById(R.id.TextView_Account_Detail_BankName);
                    TextView tvAccText = (TextView)headView.findViewById(R.id.TextView_Account_Detail_UserName);
                    TextView tvAmount = (TextView)headView.findViewById(R.id.TextView_Account_Detail_Amount);
                    TextView tvReTime = (TextView)headView.findViewById(R.id.TextView_Account_Detail_RefresTime);
                    tvBankName.setText(R.string.alipay);
                    tvAccText.setText(alipayAccount.getUserName() + " "
                            + alipayAccount.getAccountNo());

                    DecimalFormat df = new DecimalFormat("###,###,###,##0.00");
                    // The alipay_remaining_balance string receives two formatted values, the
                    // balance and then the secondary balance.
                    tvAmount.setText(getString(R.string.alipay_remaining_balance,
                            df.format(alipayAccount.getBalance()),
                            df.format(alipayAccount.getSecondaryBalance())));
                    tvReTime.setText(DateUtils.formatTimeAgoFromString(alipayAccount.getRefreshTime()));
                }
            }
            listView.addHeaderView(headView);
        } else if (outType == AccountType.CASH.getId()) {
            cashProfileView = getActivity().getLayoutInflater().inflate(R.layout.layout_cash_account_profile, null);
            bindAmounts(cashProfileView, 0, 0);
            listView.addHeaderView(cashProfileView);
        }

        // The loading footer is shown from the start, since the first page is requested at the end
        // of this method.
        footerView = inflater.inflate(R.layout.loading_more, null);
        footerView.findViewById(R.id.RelativeLayout_Loading_More).setVisibility(View.VISIBLE);
        listView.addFooterView(footerView);
        View emptyView = inflater.inflate(R.layout.empty_view, null);
        // Added with no data and isSelectable false, so the list does not treat the empty view as
        // a clickable item.
        listView.addFooterView(emptyView, null, false);
        // The adapter flags mean all-account mode when lineId is 0, and credit mode only for a
        // matched single credit account.
        adapter = new AccountDetailAdapter(getActivity(),
                lineId == 0, lineId > 0 && outType == AccountType.CREDIT.getId());
        listView.setAdapter(adapter);
        listView.setOnChildClickListener(childClickListener);
        loaded = true;
        // Requests with the current pageNo and pageSize, which are 1 and 100 on a fresh fragment.
        new FlowPageTask(this, userId, lineId, outType, pageNo, pageSize).execute();
        // Registered last and removed in onDestroyView, so accountListener receives events only
        // while the view exists.
        AppDataHolder.getInstance().getEventDispatcher().addListener(accountListener);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The profile task is cancelled and cleared here; a recreated view starts a new one when
        // bankId is positive.
        AppDataHolder.getInstance().getEventDispatcher().removeListener(accountListener);

        if (profileTask != null) {
            profileTask.cancel();
            profileTask = null;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate reads this back only when the arguments give no line id, so a fragment whose
        // account was missing reopens in all-account mode.
        outState.putLong("line_id", lineId);
        outState.putInt("out_type", outType);
    }
}
