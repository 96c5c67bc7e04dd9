/*
 * Builds a month-by-month installment list for one screen. onCreateView reads either a single
 * BillStageGroup or a whole CreditStatement from the arguments, turns it into BillStageRow items
 * through buildGroupItems or buildInfoItems, and sets a BillStageAdapter and a title from it. For
 * a statement, the title names the bank found in the same filtered record list CardStageActivity
 * uses, falling back to the card number.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.safebox.comparator.ModelIdComparator;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.credit.BillStageGroup;
import com.alnevio.u51.data.model.credit.CreditStatement;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 分期明细的Fragment
 */
public class CardStageSumFragment extends BaseFragment {

	private View rootView;

	/** 账单分期组 */
	private BillStageGroup stageGroup;
	/** 没有生成账单的分期列表 */
	private CreditStatement stageInfo;

	private List bankList;
	
	/** 标题 */
	private String title;
	/** ListView的数据源 */
	private List items;
	/** 适配器 */
	private BillStageAdapter adapter;
	private ListView stageListView;

	private DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bundle bundle = getArguments();
		rootView = inflater.inflate(R.layout.fragment_bill_stage_sum, null);
		stageListView = (ListView) rootView.findViewById(R.id.ListView_BillStage_Sum);
		

		List<AccountRecord> records = new ArrayList<AccountRecord>();
		List<AccountRecord> allItems = AppDataHolder.getInstance().getItemList();
		if ( allItems!=null && allItems.size()>0 ) {
			for ( AccountRecord item :allItems ) {
				// 添加
				if ( (item.getRecordId() > 0) && (item.getRecordId() != 58) ) {
					records.add(item);
				}
			}
			if ( (records!=null) && (records.size()>0) ) {
				records = ModelIdComparator.sort(records);
			}
		}
		bankList = records;

		if (bundle != null) {
			
			stageGroup = (BillStageGroup)bundle.getSerializable("BillStageGroup");
			// When both keys are present, the statement branch below runs later and overwrites
			// title, items and adapter.
			if (stageGroup != null) {
				title = stageGroup.getName().replace(" ", "");// 标题;
				items = buildGroupItems(stageGroup); // 生成数据源
				adapter = new BillStageAdapter(getActivity(), items); // 适配器;
			}
			
			stageInfo = (CreditStatement)bundle.getSerializable("BillStageInfo");
			if (stageInfo != null) {
				int id = stageInfo.getPeriodCount();

				String bank = "";
				// The last matching record id wins. If nothing matches, bank stays the empty
				// string and the title starts with "(".
				if (id != -1 && id != 0) {
					if (bankList != null && bankList.size() > 0) {
						for (int i = 0; i < bankList.size(); i++) {
							AccountRecord item = (AccountRecord) bankList.get(i);
							if (id == item.getRecordId()) {
								bank = item.getSubtitle();
							}
						}
					} else {
						bank = stageInfo.getCardNo();
					}

				} else {
					bank = stageInfo.getCardNo();
				}		

				title = bank + "(" + stageInfo.getStatusText() + ")未出账单详情"; // 标题;
				items = buildInfoItems(stageInfo); // 生成数据源
				adapter = new BillStageAdapter(getActivity(), items); // 适配器;
			}
		}
		// With neither argument no adapter is set, and the title passed to TitleLayout is null.
		if (adapter != null) {
			stageListView.setAdapter(adapter);
		}

		TitleLayout TitleLayout_BillStage_Sum = (TitleLayout)rootView.findViewById(R.id.TitleLayout_BillStage_Sum);
		TitleLayout_BillStage_Sum.setTitle(title);
		TitleLayout_BillStage_Sum.setLeftIcon(R.drawable.icon_back);
		TitleLayout_BillStage_Sum.getLeftContainer().setOnClickListener(new SumBackClickListener(this));

		return rootView;
	}
	@Override  
    public void onDestroyView() {  
        super.onDestroyView();
    } 

	/**
	 * 生成账单分期明细数据
	 * @return
	 */
	private List buildGroupItems(BillStageGroup stageGroup) {
		List list = new ArrayList();
		int totalMonth = stageGroup.getStageCount();
		// getFirstStageBounds() is read as {year, month} and must be non-null here.
		int[] startStage = stageGroup.getFirstStageBounds();
		int year = startStage[0];
		int month = startStage[1];
		// One row per stage, each carrying the same first-stage amount. The month rolls over after
		// 12: starting at month 11 of year Y, three rows read Y/11, Y/12 and Y+1/01.
		for (int i = 0; i < totalMonth; i++) {
			BillStageRow row = new BillStageRow();
			row.setAmountText("￥" + amountFormat.format(stageGroup.getFirstStageAmount()));
			row.setAmount(stageGroup.getFirstStageAmount());
			// Months below 10 get a leading zero, so the month part is always two digits.
			row.setDate(year + "/" + (month < 10 ? "0" : "") + month);
			list.add(row);
			month++; // 下一个月
			if (month > 12) {
				year++; // 跨年
				month = 1;
			}
		}
		return list;
	}
	/**
	 * 生成账单分期明细数据 - 取最长的分期作为分期明细
	 * @return
	 */
	private List buildInfoItems(CreditStatement stageInfo) {
		List list = new ArrayList();
		List<BillStageGroup> infoList = stageInfo.getStages();
		// The row count is the statement's longest run, not the first group's own count.
		int TotalPeriodCount = stageInfo.getMaxPeriodCount(); // 整个分期账单信息中，最长的分期
		
		// Dates start from the first group, so getStages() must hold at least one element.
		BillStageGroup item = infoList.get(0);
		int[] startStage = item.getFirstStageBounds();
		// Without bounds every date is blank; year 0 and month 1 only keep the counters valid.
		int year = startStage != null ? startStage[0] : 0;
		int month = startStage != null ? startStage[1] : 1;
		for (int i = 0; i < TotalPeriodCount; i++) {
			BillStageRow row = new BillStageRow();
			// Each row's amount comes from stageInfo.getAmountAt(i) for that month index, not from
			// a single group's amount.
			row.setAmountText("￥" + amountFormat.format(stageInfo.getAmountAt(i)));			
			row.setAmount(stageInfo.getAmountAt(i));
			row.setDate(startStage == null ? "" : year + "/" + (month < 10 ? "0" : "") + month);
			list.add(row);
			month++; // 下一个月
			if (month > 12) {
				year++; // 跨年
				month = 1;
			}
		}
		return list;
	}
}
