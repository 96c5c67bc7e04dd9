/*
 * Serializable holder for one month's installment values: year, period number, amount and a
 * sequence number within the month. Each value is set through its setter, and the class has no
 * behavior beyond field access.
 */
package com.alnevio.u51.activities.credit.billstage;

import java.io.Serializable;

/**
 * 对应于每个月的信息
 */
public final class StageItem implements Serializable {

	/** 该月中的序号 */
	private int sequence;
	/** 期数 */
	private int period;
	/** 该月的年份 */
	private int year;
	/** 分期账单的金额 */
	private double amount;

	public final int getPeriod() {
		return period;
	}

	/** 分期账单的金额 */
	public final void setAmount(double amount) {
		this.amount = amount;
	}

	public final void setPeriod(int period) {
		this.period = period;
	}

	public final int getYear() {
		return year;
	}

	public final void setYear(int year) {
		this.year = year;
	}

	public final double getAmount() {
		return amount;
	}

	public final void setSequence(int sequence) {
		this.sequence = sequence;
	}
}
