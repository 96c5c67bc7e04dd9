/*
 * Feeds the free-interest dialog's list, with one row per LoanRecord. Each row shows a bank icon,
 * two name lines, the free-interest days and the available credit in units of ten thousand yuan.
 * The owning FreeInterestRankFragment supplies its activity's inflater and its shared moneyFormat,
 * and pushes the sorted list in through setItems. Rows are recycled by keeping an ItemViewHolder
 * in each view's tag.
 */
package com.alnevio.u51.activities.credit;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.credit.CreditCardDetail;
import com.alnevio.u51.data.model.credit.CreditRepayInfo;
import com.alnevio.u51.data.model.credit.CreditUserInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;

import java.util.List;

final class FreeInterestAdapter extends BaseAdapter {
    private List items;

    final FreeInterestRankFragment owner;

    public FreeInterestAdapter(FreeInterestRankFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Keeps the given list reference rather than a copy, then asks the attached ListView to
     * redraw. A null list is allowed and shows as empty.
     */
    public final void setItems(List creditCardList) {
        this.items = creditCardList;
        notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public final Object getItem(int n) {
        // Returns null when there is no list or n is at or past its end; getView then leaves the
        // row's views untouched.
        return items != null && n < items.size() ? items.get(n) : null;
    }

    @Override
    public final long getItemId(int n) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public final View getView(int n, View itemView, ViewGroup parent) {
        ItemViewHolder singleItemHolder;
        LoanRecord item;

        // Child views are looked up only when a row is first inflated. Recycled views reuse the
        // holder already saved in their tag.
        if (null == itemView) {
            itemView = owner.getActivity().getLayoutInflater()
                    .inflate(R.layout.list_item_free_interest, null);
            singleItemHolder = new ItemViewHolder();

            singleItemHolder.icon = (ImageView) itemView
                    .findViewById(R.id.ImageView_Credit_Bank_Icon);
            singleItemHolder.bankName = (TextView) itemView
                    .findViewById(R.id.TextView_Credit_BankName);
            singleItemHolder.userName = (TextView) itemView
                    .findViewById(R.id.TextView_Credit_UserName);
            singleItemHolder.daysText = (TextView) itemView
                    .findViewById(R.id.TextView_FreeInterest_Days);
            singleItemHolder.amountText = (TextView) itemView
                    .findViewById(R.id.TextView_Avail_Amount);

            itemView.setTag(singleItemHolder);
        }

        singleItemHolder = (ItemViewHolder) itemView.getTag();

        item = (LoanRecord) getItem(n);
        if (null != item) {
            singleItemHolder.icon.setBackgroundResource(BankIconMapper.getBankIcon(item.getType()));

            double availAmount = 0;

            final CreditCardDetail detail = item.getDetail();

            // With card detail, the first line is the bank name and the second is the logo text
            // plus the issuer. Without detail, the record's code and number are shown instead.
            if (null != detail) {
                singleItemHolder.bankName.setText(detail.getBankName());
                singleItemHolder.userName.setText(detail.getBankLogo() + " " + detail.getIssuer());
            } else {
                singleItemHolder.bankName.setText(item.getCode());
                singleItemHolder.userName.setText(item.getNumber());
            }

            // For type 0 the first line is replaced by the nickname from the extra info, or blank
            // when there is none, even if detail set it above.
            if (item.getType() == 0) {
                // 从扩展获取昵称
                CreditUserInfo user = item.getExtra();
                singleItemHolder.bankName.setText(user != null ? user.getNickname() : "");
            }

            // 免息天数相关
            singleItemHolder.daysText.setText(item.getLevel() + "");

            // 可用信息
            final CreditRepayInfo repayInfo = item.getMeta();
            // Available amount: a repay-info interest value is used as is. Without repay info, an
            // unchecked record shows its full amount. A checked record with detail subtracts the
            // interest-rate value, and also the fee rate converted by Currency.toRmb with the card
            // grade when that fee is non-zero. A checked record without detail stays at 0.
            if (null != repayInfo) {
                availAmount = repayInfo.getInterest();

                String log = "avail info : " + availAmount;
            } else {
                if (!item.isChecked()) {
                    availAmount = item.getAmount();
                } else {
                    if (null != detail) {
                        // 可用额度 = 总额度 - 应还金额
                        availAmount = item.getAmount() - detail.getInterestRate();

                        if (detail.getFeeRate() != 0) {
                            availAmount -= Currency.toRmb(detail.getFeeRate(), detail.getCardGrade());
                        }
                    }
                }
            }
         
            // Negative results are floored at zero. For example, an amount of 10000 minus 12000
            // due shows 0.
            if (availAmount < 0) {
                availAmount = 0;
            }

            // Example: 25000 becomes 2.5, which the #0.00 pattern prints as "约￥2.50万".
            singleItemHolder.amountText.setText(String.format("约￥%s万", owner.moneyFormat
                    .format(availAmount / 10000.0d)));
        }

        return itemView;
    }
}
