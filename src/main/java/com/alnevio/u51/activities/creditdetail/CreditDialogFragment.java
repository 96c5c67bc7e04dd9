/*
 * Fills a summary dialog for one loan record: bank title, joined aliases, billed and cash amounts,
 * an estimated available value and the minimum repayment. When the record has a detail, it also
 * shows the card number, current and minimum bill, and bill date. onCreate applies the dialog
 * style. onCreateView reads the record set through setCreditCard and stores bankId, bankCode,
 * cardNo and cardNames along the way. showCardChoice hands the record, bankId and cardNo to a
 * CreditListDialogFragment, and addFragment pushes another fragment onto the main container.
 */
package com.alnevio.u51.activities.creditdetail;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.db.card2.CardDao;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.CreditRepayInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.util.StringFormatUtil;
import com.alnevio.u51.util.UiUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Summary dialog for one creditCard. setCreditCard must be called before the view is created;
 * without it, only the four amount fields show "--".
 */
public class CreditDialogFragment extends DialogFragment {

    private View rootView;
    private UserInfo userInfo;
    String userId = "";
    /**
     * Holds the detail's issuer after onCreateView; showCardChoice sends it under "orignal_card".
     */
    String cardNo = "--";
    String bankLogo = "--";

    List cardNames;

    LoanRecord creditCard;
    /** 从本页存入保险箱的卡都是信用卡。 */
    final int credit = 1;

    /**
     * Set only in onCreateView. showCardChoice sends 0 and "--" until then.
     */
    private int bankId = 0;
    /**
     * Taken from getCode, or from the extra's text when that code is blank.
     */
    private String bankCode = "";

    /**
     * Per-instance format that groups thousands and keeps two decimals, e.g. 98765.4 prints as
     * 98,765.40.
     */
    private DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

    private View.OnClickListener clickListener;

    /**
     * No arguments are attached, so getArguments returns null for this instance unless the caller
     * sets some.
     */
    static DialogFragment newInstance() {
        return new CreditDialogFragment();
    }

    public CreditDialogFragment() {
        // One listener serves all four icon views, and onClick receives the clicked view to tell
        // them apart.
        clickListener = new CreditDialogClickListener(this);

    }

    /**
     * Always splits, so a single number also loses its spaces, e.g. "12 34" -> ["1234"]. Replaces
     * the cardNames field.
     */
    private List parseCardNumbers(String issuer) {
        cardNames = new ArrayList();
        if (TextUtils.isEmpty(issuer)) {
            return cardNames;
        }
        String[] split = issuer.split(",");
        for (int i = 0; i < split.length; i++) {
            String s = split[i];
            if (!TextUtils.isEmpty(s)) {
                s = s.replace(" ", "").trim();
                cardNames.add(s);
            }
        }
        return cardNames;
    }

    /**
     * Adds the fragment on top of FrameLayout_Main_Fragment instead of replacing it, and records
     * the transaction under backStackTag so Back removes it again. Needs an attached activity,
     * since getActivity is dereferenced directly.
     */
    public final void addFragment(Fragment fragment, String tag,
            String backStackTag) {
        FragmentTransaction transactioin = getActivity()
                .getSupportFragmentManager().beginTransaction();
        transactioin.add(R.id.FrameLayout_Main_Fragment, fragment, tag);
        transactioin.addToBackStack(backStackTag);
        transactioin.commit();
        UiUtils.hideKeyboard(getActivity());
    }

    public final void setCreditCard(LoanRecord creditCard) {
        this.creditCard = creditCard;
    }

    /**
     * Skipped while detached. The list dialog is shown on the activity's fragment manager under
     * the tag "dialog".
     */
    public final void showCardChoice() {
        if (getActivity() != null) {
            DialogFragment dialog = CreditListDialogFragment
                    .newInstance();
            Bundle bundle = new Bundle();
            if (creditCard != null && dialog instanceof CreditListDialogFragment) {
                ((CreditListDialogFragment) dialog)
                        .setCreditCard(creditCard);
            }
            bundle.putInt("bank_id", bankId);
            bundle.putString("orignal_card", cardNo);
            dialog.setArguments(bundle);

            dialog.show(getActivity().getSupportFragmentManager(), "dialog");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 设置风格的style
        setStyle(DialogFragment.STYLE_NORMAL, R.style.Custom_Dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        getArguments();
        userInfo = AppDataHolder.getInstance().getProfile();
        userId = userInfo != null ? userInfo.getUserId() : "";

        // Inflated against container without attaching it, so the layout's root parameters are
        // kept.
        rootView = inflater.inflate(R.layout.credit_dialog, container, false);
        TextView bankNameView = (TextView) rootView
                .findViewById(R.id.TextView_credit_bankname);
        TextView carNoView = (TextView) rootView
                .findViewById(R.id.TextView_credit_dialog_card_text);
        TextView  nikeView = (TextView)rootView.findViewById(R.id.TextView_credit_nike_text);
        TextView currentBillView = (TextView) rootView
                .findViewById(R.id.TextView_current_bill_text);
        TextView minBillView = (TextView) rootView
                .findViewById(R.id.TextView_minbill_text);
        TextView billDataView = (TextView) rootView
                .findViewById(R.id.TextView_bill_date_text);

        TextView nocarriedView = (TextView) rootView
                .findViewById(R.id.TextView_nocarried_text);

        TextView billingView = (TextView) rootView
                .findViewById(R.id.TextView_credit_amount_text);

        TextView cashBillingView = (TextView) rootView
                .findViewById(R.id.TextView_cash_amount_text);
        TextView interestView = (TextView) rootView
                .findViewById(R.id.TextView_credit_available_text);

        ImageView contactBankView = (ImageView) rootView
                .findViewById(R.id.ImageView_credit_phone);
        ImageView securityView = (ImageView) rootView
                .findViewById(R.id.ImageView_credit_safebox);

        ImageView interestComputeView = (ImageView) rootView
                .findViewById(R.id.ImageView_credit_intrest_compute);
        ImageView messageQueryView = (ImageView) rootView
                .findViewById(R.id.ImageView_credit_message_query);

        contactBankView.setOnClickListener(clickListener);
        securityView.setOnClickListener(clickListener);
        interestComputeView.setOnClickListener(clickListener);
        messageQueryView.setOnClickListener(clickListener);

        if (creditCard != null) {
            bankId = creditCard.getType();
            bankCode = creditCard.getCode();
            CreditCardDetail detail = creditCard.getDetail();
            // A blank code falls back to the extra's text; a null result still gives a title
            // through nullToEmpty.
            if (StringFormatUtil.isBlank(bankCode)) {
                if (creditCard.getExtra() != null) {
                    bankCode = creditCard.getExtra().getText();
                }
            }
            bankNameView.setText(getString(R.string.title_bank_credit, StringFormatUtil.nullToEmpty(bankCode)));

            // 别名用空格拼接显示
            List aliases = CardDao.getAliases(getActivity(), creditCard.getStartTime());
            StringBuffer buffer = new StringBuffer();
            if(aliases != null && aliases.size() > 0) {
                int size = aliases.size();
                for (int i = 0; i < size; i++) {
                    String alias = (String) aliases.get(i);
                    buffer.append(alias);
                    if(i < size - 1 ) buffer.append(" ");
                }
            } else {
                buffer.append("--");
            }
            nikeView.setText(buffer.toString());
            String billingText = String.format("\uffe5%s",
                    amountFormat.format(creditCard.getAmount()));
            String cashBillingText = String.format("\uffe5%s",
                    amountFormat.format(creditCard.getBalance()));
            LoanRecord record = creditCard;
            double availableValue = 0;

            CreditCardDetail detail2 = record.getDetail();

            CreditRepayInfo repayInfo = record.getMeta();

            // Same available-value rule as the detail list: the repay info's interest; else, for a
            // checked record, amount minus interest rate and the converted fee rate; else the
            // amount. Negatives become 0.
            if (repayInfo != null) {

                availableValue = repayInfo.getInterest();

            } else if (record.isChecked()) {

                if (detail2 != null) {
                    double total = record.getAmount()
                            - detail2.getInterestRate();
                    if (detail2.getFeeRate() != 0.0) {
                        total -= Currency.toRmb(
                                detail2.getFeeRate(),
                                detail2.getCardGrade());
                    }
                    availableValue = total;

                }

            } else {
                availableValue = record.getAmount();
            }

            if (availableValue < 0) {
                availableValue = 0;
            }
            String cur = amountFormat.format(availableValue);
            
            String interestText = String.format("\uffe5%s(\u4f30\u7b97)",
                    cur);

            // add min billing
            CreditRepayInfo repayInfo2 = creditCard.getMeta();
            String minBilling = "\uffe5" + ((repayInfo2 != null) ? amountFormat.format(Math.abs(repayInfo2.getTotal()))
                    : "0.00");

            billingView.setText(billingText);
            cashBillingView.setText(cashBillingText);
            interestView.setText(interestText);
            nocarriedView.setText(minBilling);

            // Only here do cardNo and cardNames change, so without a detail showCardChoice keeps
            // sending "--".
            if (detail != null) {
                bankLogo = detail.getBankLogo();
                cardNo = detail.getIssuer();
                cardNames = parseCardNumbers(cardNo);

                carNoView.setText(detail.getIssuer());

                StringBuffer currentBill = new StringBuffer();
                currentBill.append("\uffe5").append(
                        amountFormat.format(detail.getInterestRate()));
                // The second part is appended only for a non-zero fee rate, with the currency
                // symbol placed before its amount.
                if (detail.getFeeRate() != 0.0) {
                    currentBill
                            .append("+")
                            .append(Currency.getSymbol(detail.getCardGrade()))
                            .append(amountFormat.format(detail.getFeeRate()));
                }
                currentBillView.setText(currentBill.toString());

                StringBuffer minBill = new StringBuffer();
                minBill.append("\uffe5").append(
                        amountFormat.format(detail.getDailyLimit()));
                if (detail.getMonthlyLimit() != 0.0) {
                    minBill.append("+")
                            .append(Currency.getSymbol(detail.getCardGrade()))
                            .append(amountFormat.format(detail.getMonthlyLimit()));
                }
                minBillView.setText(minBill.toString());
                String creditDate = StringFormatUtil.nullToEmpty(detail.getHolderName());
                // Every "-" in the bill date becomes "/"; a null value shows as an empty text.
                billDataView.setText(creditDate.replace("-", "/"));
            } else {
                // Without a detail, the bank title set above is overwritten with "--", while the
                // alias and amount fields keep their values.
                bankNameView.setText("--");
                carNoView.setText("--");
                currentBillView.setText("--");
                billDataView.setText("--");
                minBillView.setText("--");
            }
        } else {
            billingView.setText("--");
            cashBillingView.setText("--");
            interestView.setText("--");
            nocarriedView.setText("--");
        }
        return rootView;
    }

}
