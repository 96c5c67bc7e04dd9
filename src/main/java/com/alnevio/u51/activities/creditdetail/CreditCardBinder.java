/*
 * Fills a credit card header view from a LoanRecord and handles taps on it. bindViews finds the
 * header's views under rootView and writes the bank, number, amounts and due date from the card's
 * CreditCardDetail, or "--" when there is none. It also sets the sync label, registers this object
 * for the about icon and the repayment button, and finishes with updateRepayment. updateRepayment
 * can run again on its own to redraw only the repayment badge and its two tip labels. Each click
 * logs an event when a profile exists and opens the credit dialog or the repayment channel dialog.
 */
package com.alnevio.u51.activities.creditdetail;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.credit.dialog.RepaymentChannelDialog;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.log.LogManager;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;

import java.text.DecimalFormat;

/**
 * 将 view 以及 数据 绑定在一起的辅助类
 */
public final class CreditCardBinder implements View.OnClickListener {

  /**
   * setCard only replaces this reference, so the views change only after bindViews or
   * updateRepayment runs again.
   */
  private LoanRecord card;
  private Activity activity;
  private CreditFragment fragment;
  private View rootView;
  /**
   * Groups the integer part by thousands and always shows two decimals. For example, 1234567.5
   * prints as 1,234,567.50 and 0 prints as 0.00.
   */
  private DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

  public CreditCardBinder(Activity activity, CreditFragment fragment,
      LoanRecord card, View root) {
    this.activity = activity;
    this.fragment = fragment;
    rootView = root;
    this.card = card;
  }

  public final void bindViews() {
    ImageView bankIcon = (ImageView) rootView
        .findViewById(R.id.ImageView_Credit_Bank_Icon);
    TextView bankNameText = (TextView) rootView
        .findViewById(R.id.TextView_Credit_NameOnCard);
    TextView cardNoText = (TextView) rootView
        .findViewById(R.id.TextView_Credit_CardNo);
    TextView syncTimeText = (TextView) rootView
        .findViewById(R.id.TextView_Credit_SyncTime);

    TextView monthRepayText = (TextView) rootView
        .findViewById(R.id.TextView_Credit_Bill_Amount);
    TextView monthDueToDateText = (TextView) rootView
        .findViewById(R.id.TextView_Credit_PaymentDueDate);
    TextView minRepayText = (TextView) rootView
        .findViewById(R.id.TextView_Credit_MinPayAmount);

    bankIcon.setBackgroundResource(BankIconMapper.getBankIcon(card.getType()));

    CreditCardDetail detail = card.getDetail();

    // The sync time string comes from the record's category when that is not blank. Otherwise it
    // comes from the detail's card image field, or is empty when there is no detail.
    String date = StringFormatUtil.isBlank(card.getCategory()) ? (detail != null ? detail.getCardImage() : "")
        : card.getCategory();
    if (detail != null) {
      bankNameText.setText(detail.getBankLogo());
      cardNoText.setText(detail.getIssuer());

      StringBuffer monthRepayTextS = new StringBuffer();
      // The first amount always gets a yuan sign. The second amount is appended with "+" and the
      // card-grade currency symbol only when it is non-zero. For example, 100 and 20 give
      // "￥100.00+", then the symbol, then "20.00".
      monthRepayTextS.append("￥").append(amountFormat.format(detail.getInterestRate()));
      if (detail.getFeeRate() != 0) {
        monthRepayTextS.append("+").append(Currency.getSymbol(detail.getCardGrade())).append(
            amountFormat.format(detail.getFeeRate()));
      }
      monthRepayText.setText(monthRepayTextS.toString());

      StringBuffer minRepayTextS = new StringBuffer();
      // The minimum line uses the same two-part layout, built from getDailyLimit and
      // getMonthlyLimit.
      minRepayTextS.append("￥").append(amountFormat.format(detail.getDailyLimit()));
      if (detail.getMonthlyLimit() != 0) {
        minRepayTextS.append("+").append(Currency.getSymbol(detail.getCardGrade())).append(
            amountFormat.format(detail.getMonthlyLimit()));
      }
      minRepayText.setText(minRepayTextS.toString());

      // Dashes in the value become slashes, so "a-b" is shown as "a/b".
      monthDueToDateText.setText(StringFormatUtil.nullToEmpty(detail.getHolderName()).replace("-", "/"));
    } else {
      bankNameText.setText("--");
      cardNoText.setText("--");

      monthRepayText.setText("--");
      monthDueToDateText.setText("--");
      minRepayText.setText("--");
    }

    syncTimeText.setText(DateUtils.formatTimeAgoFromString(date)+"同步");

    rootView.findViewById(R.id.ImageView_Credit_About)
        .setOnClickListener(this);
    rootView.findViewById(R.id.TextView_Credit_Repayment)
        .setOnClickListener(this);

    updateRepayment();

  }

  public final void setCard(LoanRecord card) {
    this.card = card;
  }

  public final void updateRepayment() {
    TextView repaymentText = (TextView) rootView
        .findViewById(R.id.TextView_Credit_Repayment);
    TextView repaymentTipText1 = (TextView) rootView
        .findViewById(R.id.TextView_Credit_DayLabel1);
    TextView repaymentTipText2 = (TextView) rootView
        .findViewById(R.id.TextView_Credit_DayLabel2);
    TextView repaymentTextEmpty = (TextView) rootView
        .findViewById(R.id.TextView_Credit_Bill_Empty);

    // The checked branch dereferences detail, so a checked record is expected to carry one.
    final CreditCardDetail detail = card.getDetail();
    if (card.isChecked()) {
      repaymentTextEmpty.setVisibility(View.GONE);
      repaymentText.setVisibility(View.VISIBLE);
      repaymentTipText1.setVisibility(View.VISIBLE);
      repaymentTipText2.setVisibility(View.VISIBLE);

      int textColor = -10185216;
      int bgResourceId;

      // The settled case is a repay-day value of 1, or both amounts zero or below. Within it,
      // non-positive amounts show the not-need-pay text and anything else shows the paid text.
      if (detail.getRepayDay() == 1 || (detail.getInterestRate() <=0 && detail.getFeeRate()<=0 )) {
        // 已还款

        if (detail.getInterestRate() <=0 && detail.getFeeRate() <= 0) {
          repaymentTipText1.setText(activity.getString(R.string.not_need_pay)+" ");
        } else {
          repaymentTipText1.setText(activity.getString(R.string.credit_repay_state_paid)+" ");
        }
        repaymentTipText1.setTextColor(textColor);

        // getRank picks the day word: 0, 1 and 2 give today, tomorrow and the day after, and -1
        // and -2 give yesterday and the day before. Any other rank prints as its number, so 5
        // gives "5".
        repaymentTipText2.setText(activity.getString(R.string.how_many_days_bill_out, card.getRank() == 0 ? activity
            .getString(R.string.today_label)
            : card.getRank() == 1 ? activity.getString(R.string.tomorrow_label)
                : card.getRank() == 2 ? activity.getString(R.string.the_day_after_tomorrow_label)
                    : card.getRank() == -1 ? activity.getString(R.string.yesterday_label)
                        : card.getRank() == -2 ? activity
                            .getString(R.string.the_day_before_yesterday_label)
                            : card.getRank() + ""));
        repaymentTipText2.setTextColor(activity.getResources().getColor(
            R.color.text_color_dull_gray));
        bgResourceId = R.drawable.repay_green_bg;
        textColor = -10185216;
        repaymentText.setBackgroundResource(bgResourceId);
        repaymentText.setTextColor(textColor);
      } else {

        // The outstanding badge follows getOrder: above 10 is green, 4 to 10 is yellow, and 3 or
        // less is red. For example, 7 is yellow and 3 is red.
        if (card.getOrder() > 10) {
          // 距还款日10天以上
          bgResourceId = R.drawable.repay_green_bg;
          textColor = -10185216;
        } else if (card.getOrder() <= 10 && card.getOrder() > 3) {
          // 距还款日10天～3天
          bgResourceId = R.drawable.repay_yellow_bg;
          textColor = -1015294;
        } else {
          // 距离还款日3天以内
          bgResourceId = R.drawable.repay_red_bg;
          textColor = -3654593;
        }
        repaymentText.setTextColor(textColor);
        repaymentText.setBackgroundResource(bgResourceId);

        // A non-negative order counts days to the due date. 0, 1 and 2 become words, and any
        // larger value prints as digits, so 10 gives "10".
        if (card.getOrder() >= 0) {
          String days = "";
          switch (card.getOrder()) {
            case 0:
              days = activity.getString(R.string.today_label);
              break;
            case 1:
              days = activity.getString(R.string.tomorrow_label);
              break;
            case 2:
              days = activity.getString(R.string.the_day_after_tomorrow_label);
              break;
            default:
              days = card.getOrder() + "";
              break;
          }

          repaymentTipText1.setText(days + activity.getString(R.string.credit_day_label));
          repaymentTipText1
              .setTextColor(activity.getResources()
                  .getColor(R.color.text_color_dull_gray));
          repaymentTipText2.setText(R.string.credit_due_to_date);
          repaymentTipText2.setTextColor(textColor);
        } else {


          // 已超过还款日
          repaymentTipText1.setText(R.string.credit_repay_state_exceed_time);
          repaymentTipText1.setTextColor(textColor);

          // A negative order means overdue, and the count is negated for display, so -4 shows 4.
          // Since the order is below 3, the red badge set above stays.
          repaymentTipText2.setText(activity.getString(R.string.how_many_days,
                  -card.getOrder()));
          repaymentTipText2.setTextColor(activity.getResources()
              .getColor(R.color.text_color_dull_gray));
        }
      }

    } else {
      repaymentTextEmpty.setVisibility(View.VISIBLE);
      repaymentText.setVisibility(View.GONE);
      repaymentTipText1.setVisibility(View.GONE);
      repaymentTipText2.setVisibility(View.GONE);
    }
  }

  @Override
  public void onClick(View v) {
    // The about icon logs only when a profile is set, but opens the dialog either way; both steps
    // are skipped when no activity was given.
    if (v.getId() == R.id.ImageView_Credit_About) {
      if (activity != null) {
        final AppDataHolder appDataHolder = AppDataHolder.getInstance();
        final LogManager logManager = LogManager.getInstance();
        if (appDataHolder.getProfile() != null) {
          logManager.logEvent(appDataHolder.getProfile().getUserId(), appDataHolder.getKeyword(),
              "P028", "A0093");
        }
        showCreditDialog();
      }
    } else if (v.getId() == R.id.TextView_Credit_Repayment) {
      AppDataHolder appDataHolder = AppDataHolder.getInstance();
      if (appDataHolder.getProfile() != null) {
        LogManager.getInstance().logEvent(appDataHolder.getProfile().getUserId(), appDataHolder.getKeyword(), "P028",
            "A0091");
      }
      // The repayment dialog is built from the fragment's activity, not from the stored activity
      // field.
      RepaymentChannelDialog dialog = new RepaymentChannelDialog(fragment.getActivity(), card);
      dialog.show();
    }
  }

  private void showCreditDialog() {
    if (activity == null) {
      return;
    }
    // The local variable shadows the fragment field, so show reaches the host through
    // this.fragment. The card goes in through setCreditCard, and the attached bundle stays empty.
    DialogFragment fragment = CreditDialogFragment.newInstance();
    Bundle params = new Bundle();
    if (card != null) {
      if (fragment instanceof CreditDialogFragment) {
        ((CreditDialogFragment) fragment).setCreditCard(card);
      }
    }

    fragment.setArguments(params);
    fragment.show(this.fragment.getActivity().getSupportFragmentManager(), "dialog");
  }
}
