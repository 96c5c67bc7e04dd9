/*
 * Hands load results to CardStageActivity: the first element of a non-empty list becomes its
 * billStage and populateBillStage shows it, while a null or empty list leaves the activity
 * unchanged. Load start is ignored.
 */
package com.alnevio.u51.activities.credit.billstage;

import com.alnevio.u51.data.model.credit.CreditStatement;

import java.util.List;

/**
 * 加载回调
 */
final class CardStageLoadCallback implements LoadCallback {

	final CardStageActivity activity;

	CardStageLoadCallback(CardStageActivity cardstageactivity) {
		super();
		activity = cardstageactivity;
	}

	@Override
	public final void onLoadStart() {
	}

	@Override
	public final void onLoadFinished(List list) {
		if (list != null && list.size() > 0) {
			activity.billStage = (CreditStatement) list.get(0);
			activity.populateBillStage();
		}
	}
}
