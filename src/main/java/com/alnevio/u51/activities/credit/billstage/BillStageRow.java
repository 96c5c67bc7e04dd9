/*
 * Serializable display row for the installment detail list. The CardStageSumFragment builders fill
 * one row per month with the formatted amount text, the raw amount and a year/month date string.
 */
package com.alnevio.u51.activities.credit.billstage;

import java.io.Serializable;

/**
 * 分期信息
 */
public final class BillStageRow implements Serializable {

	/** 金额显示文案 */
	private String amountText;
	/** 分期月份 */
	private String date;
	/** 金额 */
	private double amount;

	/** 分期账单的金额 */
	public final void setAmount(double amount) {
		this.amount = amount;
	}

	public final double getAmount() {
		return amount;
	}

	public final void setDate(String date) {
		this.date = date;
	}

	public final String getDate() {
		return date;
	}

	public final void setAmountText(String amountText) {
		this.amountText = amountText;
	}

	public final String getAmountText() {
		return amountText;
	}
}
