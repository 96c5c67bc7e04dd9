/*
 * API result holding a list of bill installments. The inherited timestamp accessors are overridden
 * to read and write the title field, so the timestamp is kept there.
 */
package com.alnevio.u51.activities.credit.billstage;

import com.alnevio.u51.data.model.ApiResponse;

import java.util.List;

/**
 * 账单分期结果
 */
public final class BillStageSummary extends ApiResponse {

	/** 最后的更新日期 */
	private String title;
	/** 账单分期的信息 */
	private List billStages;

	@Override
	public final String getTimestamp() {
		return title;
	}

	@Override
	public final void setTimestamp(String title) {
		this.title = title;
	}

	public final void setBillStages(List billStages) {
		this.billStages = billStages;
	}

	public final List getBillStages() {
		return billStages;
	}
}
