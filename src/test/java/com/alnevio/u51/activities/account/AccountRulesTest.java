package com.alnevio.u51.activities.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnevio.u51.R;

import com.alnevio.u51.activities.account.adapter.AccountDetailAdapter;
import com.alnevio.u51.activities.account.adapter.AccountEntry;
import com.alnevio.u51.activities.account.adapter.AccountListAdapter;
import com.alnevio.u51.data.AccountType;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.bill2.ShoppingSheetInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.data.model.gjj.ScoreInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/** Rules of the account list: credit cards, then deposits by balance, then the housing fund once it is queried. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Test
    public void depositsAreOrderedByBalanceAndTheFundShowsOnlyOnceQueried() {
        AccountListAdapter adapter = new AccountListAdapter(RuntimeEnvironment.getApplication());
        DebitBillLineInfo card = new DebitBillLineInfo();
        card.setBalance(100);
        AlipayBillLineInfo alipay = new AlipayBillLineInfo();
        alipay.setBalance(300);
        ScoreInfo fund = new ScoreInfo();
        adapter.setData(Collections.emptyList(), Arrays.asList(card), Arrays.asList(alipay), null, null, null, fund);
        assertEquals(1, adapter.getGroupCount());
        assertEquals(AccountType.DEBIT.getId(), adapter.getGroup(0));
        assertSame(alipay, ((AccountEntry) adapter.getChildItem(0, 0)).getBankAccount());
        assertSame(card, ((AccountEntry) adapter.getChildItem(0, 1)).getCreditCard());

        fund.setLevel(1);
        adapter.setData(Arrays.asList(new LoanRecord()), null, null, null, null, null, fund);
        assertEquals(AccountType.CREDIT.getId(), adapter.getGroup(0));
        assertEquals(14, adapter.getGroup(1));
        assertEquals(0, adapter.getChildrenCount(1));
    }

    private static ShoppingSheetInfo entry(int id, String time) {
        ShoppingSheetInfo sheet = new ShoppingSheetInfo();
        sheet.setId(id);
        sheet.setGroupTime(time);
        return sheet;
    }

    @Test
    public void aFlowPageAddedToAnOpenMonthShowsAllItsRows() {
        AccountDetailAdapter adapter = new AccountDetailAdapter(RuntimeEnvironment.getApplication(), false, false);
        ExpandableListView list = new ExpandableListView(RuntimeEnvironment.getApplication());
        list.setAdapter(adapter);
        adapter.setItems(Arrays.asList(entry(1, "2024-03-02 12:00:00")));
        list.expandGroup(0);
        adapter.setItems(Arrays.asList(entry(2, "2024-03-01 12:00:00")));
        // The month's header and both entries.
        assertEquals(3, list.getCount());
    }

    @Test
    public void aDebitCardsTradeIsLabelledAsADebitCardInTheFlowAndAmongRelatedTrades() {
        Context app = RuntimeEnvironment.getApplication();
        ShoppingSheetInfo debit = entry(1, "2024-03-02 12:00:00");
        debit.setOutType(AccountType.DEBIT.getId());
        debit.setBankId(3);
        debit.setLineId(5);
        AccountDetailAdapter flow = new AccountDetailAdapter(app, true, false);
        flow.setItems(Arrays.asList(debit));
        View row = flow.getChildView(0, 0, false, null, new FrameLayout(app));
        assertEquals("（储蓄卡）", ((TextView) row.findViewById(R.id.TextView_Account_Detail_CardType)).getText().toString());

        row = new com.alnevio.u51.activities.sheetdetail.adapter.AccountDetailAdapter(app, Arrays.asList(debit)).getView(0, null, new FrameLayout(app));
        assertEquals("（储蓄卡）", ((TextView) row.findViewById(R.id.TextView_Account_Detail_CardType)).getText().toString());
    }
}
