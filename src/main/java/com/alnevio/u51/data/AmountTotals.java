/*
 * Adds up two totals: the balances of debit-card bill lines plus Alipay bill lines, and the
 * remaining amounts of loan records. Both are returned together as a two-element array, debit
 * total first.
 */
package com.alnevio.u51.data;

import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.credit.CreditRepayInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;

import java.util.Iterator;
import java.util.List;

/**
 * 金额汇总计算工具类
 */
public final class AmountTotals {

    /**
     * 汇总余额与剩余金额
     *
     * @param records  贷款记录列表
     * @param bills    借记卡账单行信息列表
     * @param bills2   支付宝账单行信息列表
     * @return [借记卡与支付宝余额之和, 各记录剩余金额之和]
     */
    public static double[] sumAmounts(List records, List bills,
            List bills2) {
        // A null list is skipped, so with all three lists null the result is {0.0, 0.0}. Each
        // element is cast directly, so an element of the wrong type throws ClassCastException.
        double totalDebit = 0.0D;
        if (bills != null) {
            for (Iterator iterator = bills.iterator(); iterator.hasNext();) {
                DebitBillLineInfo billLine = (DebitBillLineInfo)iterator.next();
                totalDebit += billLine.getBalance();
            }
        }
        if (bills2 != null) {
            for (Iterator iterator1 = bills2.iterator(); iterator1.hasNext();) {
                AlipayBillLineInfo billLine2 = (AlipayBillLineInfo)iterator1.next();
                // Each Alipay line adds two balances. For example, balance 100.0 and yeb balance
                // 50.0 add 150.0 to the first total.
                totalDebit = totalDebit + billLine2.getBalance() + billLine2.getYebBalance();
            }
        }

        double amount = 0.0D;
        if (records != null) {
            for (Iterator<LoanRecord> loanIt = records.iterator(); loanIt.hasNext();) {
                LoanRecord loanRecord = loanIt.next();
                CreditRepayInfo repayInfo = loanRecord.getMeta();
                // Records whose meta is null add nothing to the remaining total.
                if (repayInfo != null) {
                    amount += repayInfo.getRemain();
                }
            }
        }

        return (new double[] {
            totalDebit, amount
        });
    }
}
