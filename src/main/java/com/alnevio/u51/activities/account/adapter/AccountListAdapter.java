package com.alnevio.u51.activities.account.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.account.sort.CategoryEntryComparator;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.BillDirection;
import com.alnevio.u51.data.Currency;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The account list: a credit card group (LoanRecord rows), a deposit group (debit cards and
 * Alipay accounts as AccountEntry rows, largest balance first) and the housing fund group (id
 * 14, no rows). Groups are their Integer ids; empty groups are left out.
 */
public final class AccountListAdapter extends BaseExpandableListAdapter {

    static final int GROUP_GJJ = 14;

    private final Context context;
    private final LayoutInflater inflater;
    private List creditList;
    private List debitList;
    private List alipayList;
    private Map billCounts;
    private Map cashCounts;
    private Map shoppingCounts;
    private ScoreInfo scoreInfo;
    private final List<Integer> groups = new ArrayList<Integer>();
    private final List<List> children = new ArrayList<List>();

    public AccountListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public final void setData(List creditList, List debitList, List alipayList, Map billCounts, Map cashCounts,
            Map shoppingCounts, ScoreInfo scoreInfo) {
        this.creditList = creditList;
        this.debitList = debitList;
        this.alipayList = alipayList;
        this.billCounts = billCounts;
        this.cashCounts = cashCounts;
        this.shoppingCounts = shoppingCounts;
        this.scoreInfo = scoreInfo;
        reloadData();
        notifyDataSetChanged();
    }

    public final void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
        reloadData();
        notifyDataSetChanged();
    }

    /** A credit card's alias (type 0, as its more tab posts it) goes to its label, a debit card's (type 1) to its note. */
    public final void setCardAlias(long ubId, int type, String alias) {
        if (type == 0 && creditList != null) {
            for (Object o : creditList) {
                if (((LoanRecord) o).getStartTime() == ubId) {
                    ((LoanRecord) o).setLabel(alias);
                }
            }
        } else if (type == 1 && debitList != null) {
            for (Object o : debitList) {
                if (((DebitBillLineInfo) o).getLineId() == ubId) {
                    ((DebitBillLineInfo) o).setNote(alias);
                }
            }
        }
        notifyDataSetChanged();
    }

    /** Rebuilds the groups from the lists last set. */
    public final void reloadData() {
        groups.clear();
        children.clear();
        if (creditList != null && !creditList.isEmpty()) {
            groups.add(AccountType.CREDIT.getId());
            children.add(new ArrayList(creditList));
        }
        List<AccountEntry> deposits = new ArrayList<AccountEntry>();
        if (debitList != null) {
            for (Object o : debitList) {
                DebitBillLineInfo card = (DebitBillLineInfo) o;
                deposits.add(new AccountEntry(2, null, card, card.getBankId()));
            }
        }
        if (alipayList != null) {
            for (Object o : alipayList) {
                deposits.add(new AccountEntry(0, (AlipayBillLineInfo) o, null, 0));
            }
        }
        if (!deposits.isEmpty()) {
            Collections.sort(deposits, new CategoryEntryComparator());
            groups.add(AccountType.DEBIT.getId());
            children.add(deposits);
        }
        if (scoreInfo != null && scoreInfo.getLevel() > 0) {
            groups.add(GROUP_GJJ);
            children.add(new ArrayList());
        }
    }

    public final Object getChildItem(int groupPosition, int childPosition) {
        return getChild(groupPosition, childPosition);
    }

    @Override
    public final int getGroupCount() {
        return groups.size();
    }

    @Override
    public final int getChildrenCount(int groupPosition) {
        return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return groupPosition < groups.size() ? groups.get(groupPosition) : null;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        if (groupPosition < children.size() && childPosition < children.get(groupPosition).size()) {
            return children.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public final boolean hasStableIds() {
        return false;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_account_list_group, null);
        }
        int id = groups.get(groupPosition);
        TextView name = (TextView) convertView.findViewById(R.id.TextView_Account_Name);
        ImageView icon = (ImageView) convertView.findViewById(R.id.ImageView_Account_BankIcon);
        TextView amount = (TextView) convertView.findViewById(R.id.TextView_Account_Amount);
        amount.setText("");
        if (id == AccountType.CREDIT.getId()) {
            name.setText(R.string.credit_card);
            icon.setImageResource(R.drawable.add_account_ebank_icon);
        } else if (id == AccountType.DEBIT.getId()) {
            name.setText(R.string.debt_card);
            icon.setImageResource(R.drawable.icon_alipay);
        } else {
            name.setText(R.string.add_account_gjj);
            icon.setImageResource(R.drawable.add_account_gjj);
            amount.setText(money(scoreInfo.getScore()));
        }
        return convertView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_account_list_child, null);
        }
        TextView name = (TextView) convertView.findViewById(R.id.TextView_Account_Name);
        TextView amount = (TextView) convertView.findViewById(R.id.TextView_Account_Amount);
        TextView count = (TextView) convertView.findViewById(R.id.TextView_Account_Count);
        Object item = getChild(groupPosition, childPosition);
        Integer news = null;
        if (item instanceof LoanRecord) {
            LoanRecord card = (LoanRecord) item;
            name.setText(StringFormatUtil.nullToEmpty(card.getCode()) + " " + StringFormatUtil.nullToEmpty(card.getNumber())
                    + StringFormatUtil.nullToEmpty(card.getLabel()));
            amount.setText(money(card.getMeta() != null ? card.getMeta().getRemain() : 0.0D));
            news = billCounts == null ? null : (Integer) billCounts.get(card.getStartTime());
        } else if (item instanceof AccountEntry) {
            AccountEntry entry = (AccountEntry) item;
            if (entry.getType() == 2) {
                DebitBillLineInfo card = entry.getCreditCard();
                // The bank first, as the debit card's detail names it from the item map.
                Map banks = AppDataHolder.getInstance().getItemMap();
                AccountRecord bank = banks == null ? null : (AccountRecord) banks.get(card.getBankId());
                name.setText((bank == null ? "" : StringFormatUtil.nullToEmpty(bank.getTitle()) + " ")
                        + StringFormatUtil.nullToEmpty(card.getHolderName()) + " " + StringFormatUtil.nullToEmpty(card.getCardNo())
                        + StringFormatUtil.nullToEmpty(card.getNote()));
                amount.setText(money(card.getBalance()));
                news = cashCounts == null ? null : (Integer) cashCounts.get(card.getLineId());
            } else {
                AlipayBillLineInfo account = entry.getBankAccount();
                name.setText(context.getString(R.string.alipay) + " " + StringFormatUtil.nullToEmpty(account.getMaskAccount()));
                amount.setText(money(account.getBalance()));
                news = shoppingCounts == null ? null : (Integer) shoppingCounts.get(account.getLineId());
            }
        }
        count.setText(news != null && news > 0 ? String.valueOf(news) : "");
        return convertView;
    }

    private static String money(double value) {
        return StringFormatUtil.formatMoney(Math.abs(value), BillDirection.IN.getCode(), Currency.CURRENCY_RMB.getCode());
    }
}
