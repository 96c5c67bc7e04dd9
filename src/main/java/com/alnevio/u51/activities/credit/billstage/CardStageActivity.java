/*
 * Shows one credit statement's installments: a bar chart in a horizontal scroller, with one text
 * row per installment group below it. onCreate builds the bank list from AppDataHolder, reads the
 * statement and base color from the intent, and derives twelve shades of that color. It then
 * either renders at once through populateBillStage or, when neither the intent nor the saved state
 * holds a statement, starts StageLoadTask with loadListener. populateBillStage sorts the groups
 * before building the chart and the rows, and both use the same color-index rule.
 * onSaveInstanceState stores the statement so a recreated activity can render without loading it
 * again.
 */
package com.alnevio.u51.activities.credit.billstage;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.safebox.comparator.ModelIdComparator;
import com.alnevio.u51.activities.safebox.util.MessageUtils;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.credit.BillStageGroup;
import com.alnevio.u51.data.model.credit.CreditStatement;
import com.alnevio.u51.widget.TitleLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 账单分期详情Activity - 含柱状图
 */
public class CardStageActivity extends Activity implements View.OnClickListener {

	private RelativeLayout totalListLayout;
	/**
	 * Groups thousands and keeps two decimals, e.g. 12345.6 becomes 12,345.60.
	 */
	private DecimalFormat amountFormat = new DecimalFormat("###,###,###,##0.00");

	/** 账单分期 */
	CreditStatement billStage;
	/** 分期柱状图View */
	private CardStageView stageView;
	/** 分期柱状图的颜色 */
	private int paintColor;
	/**
	 * Twelve colors derived from paintColor in onCreate; populateBillStage picks from them by
	 * index and also passes the array to CardStageView.
	 */
	private int[] stageColors;

	/**
	 * AccountRecord entries with a positive id other than 58, sorted by ModelIdComparator; used to
	 * resolve the bank name shown in the title.
	 */
	private List bankList;

	private long ubId;

	/** 账单分期加载监听器 */
	LoadCallback loadListener = new CardStageLoadCallback(this);

	/**
	 * 填充账单分期信息
	 */
	final void populateBillStage() {

		// With no statement, or a statement with no periods, there is nothing to chart.
		// ScrollView_Stage is only made visible further down, so on this return it keeps the
		// visibility the layout gives it.
		if (billStage == null || billStage.getMaxPeriodCount() == 0) {
			return;
		}
		// 对分期排序
		Collections.sort(billStage.getStages(), new CardSortComparator());
		// 拼接标题文字
		new StringBuffer().append(billStage.getCardNo()).append("[").append(billStage.getStatusText())
				.append("]分期");
		// getPeriodCount() is compared against AccountRecord ids below to pick the bank title; the
		// values -1 and 0 skip that lookup.
		int id = billStage.getPeriodCount();

		/** 总体分期信息*/
		totalListLayout = (RelativeLayout) findViewById(R.id.RelativeLayout_Stage_Sum_total_list);
		totalListLayout.setOnClickListener(new ToStageSumClickListener(this));

		TextView title_bank = (TextView)findViewById(R.id.TextView_Stage_Bank_Content_Name);

		// With a non-empty bank list, the last record whose id matches wins, and if none matches
		// the text keeps its layout value. An empty list falls back to the card number.
		if (id != -1 && id != 0) {
			if (bankList != null && bankList.size() > 0) {
				for (int i = 0; i < bankList.size(); i++) {
					AccountRecord item = (AccountRecord) bankList.get(i);
					if (id == item.getRecordId()) {
						title_bank.setText(item.getSubtitle());
					}
				}
			} else {
				title_bank.setText(billStage.getCardNo());
			}

		} else {
			title_bank.setText(billStage.getCardNo());
		}		
		// 设置账单的总金额
		TextView totalTv = (TextView) findViewById(R.id.TextView_Stage_Total_Amount);
		totalTv.setText("￥" + amountFormat.format(billStage.getTotalAmount()));

		/** 总体分期信息*/
		TextView contentNameTv = (TextView) findViewById(R.id.TextView_Stage_Content_Name);
		TextView contentCardNoTv = (TextView) findViewById(R.id.TextView_Stage_Content_CardNo);
		// When MessageUtils.isEmpty reports the note or status text as empty, "--" is shown
		// instead, so these fields never render blank.
		String bankContent = MessageUtils.isEmpty(billStage.getNote()) ? "--" : billStage.getNote();
		String cardContent = MessageUtils.isEmpty(billStage.getStatusText())?"--":billStage.getStatusText();
		contentNameTv.setText(bankContent);
		contentCardNoTv.setText(cardContent);
		
		findViewById(R.id.ScrollView_Stage).setVisibility(View.VISIBLE);
		// 绘制账单分期柱状图
		HorizontalScrollView stageLayout = (HorizontalScrollView) findViewById(R.id.HorizontalScrollView_Bill_Stage);
		// The chart is built after the sort above and gets the same stageColors array as the rows
		// below.
		stageView = new CardStageView(this, billStage, stageColors);
		stageLayout.addView(stageView);
		// 获取相对布局
		RelativeLayout RelativeLayout_Stage_Content = (RelativeLayout)findViewById(R.id.RelativeLayout_Stage_Content);

		List<BillStageGroup> dataList = (List<BillStageGroup>) billStage.getStages();
		int dataLength = dataList.size();
		// Rows are chained vertically: the first sits below View_Stage_List_item_bottom_line, and
		// each later row sits below the one added before it.
		int preViewId = R.id.View_Stage_List_item_bottom_line;
		for(int i=0;i<dataLength;i++) {
			// 逐一加入分期信息
			BillStageGroup item = dataList.get(i);
			View billStageDetailLayout = getLayoutInflater().inflate(R.layout.list_item_stage_single_billed, null);

			BillStageColumView StageBlockView = (BillStageColumView)billStageDetailLayout.findViewById(R.id.ImageView_Stage_Color_Block);
			TextView contentTv = (TextView)billStageDetailLayout.findViewById(R.id.TextView_Bill_Stage_Desc);
			TextView remainTv = (TextView)billStageDetailLayout.findViewById(R.id.TextView_Stage_Remain_Period);
			TextView amountTv = (TextView)billStageDetailLayout.findViewById(R.id.TextView_Stage_Bill_Amount);
			// 设置图形颜色
			if(dataLength>=12) {
				int index = i %12;
				int color = stageColors[index];
				StageBlockView.setColor(color);
			} else if(i > 0) {
				int tempIndex = 12 / dataLength * i;
				int index = (i % 12 + tempIndex)%12;
				int color = stageColors[index];
				StageBlockView.setColor(color);
			} else if (i == 0){
				int index = 0;
				int color = stageColors[index];
				StageBlockView.setColor(color);				
			}
			// 设置数据
			String stageName = item.getName();
			// Spaces are stripped from the group name, as in the CardStageSumFragment title.
			stageName = stageName.replace(" ", "");
			contentTv.setText(stageName);
			remainTv.setText(getString(R.string.stage_remain_period, item.getStageCount()));
			amountTv.setText("￥" + amountFormat.format(item.getFirstStageAmount()) + "/期");

			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			DisplayMetrics dm = getResources().getDisplayMetrics();
			// Ten dp converted to pixels, e.g. 20 px at density 2.
			int MarginTop = (int)(10*dm.density);
			param.topMargin = MarginTop;
			param.addRule(RelativeLayout.BELOW, preViewId);
			// The BELOW rule is added before the id changes, so it points at the previous row.
			// This row then takes id i+1, giving ids 1..n in order, and the next row's rule can
			// reference it.
			preViewId = i+1;
			billStageDetailLayout.setId(preViewId);
			RelativeLayout_Stage_Content.addView(billStageDetailLayout,param);
		}
		
	}	

	@Override
	public void onClick(View v) {
		// Only LinearLayout_Ab_Left_Indicator closes the screen; clicks on any other id are
		// ignored.
		switch (v.getId()) {
		case R.id.LinearLayout_Ab_Left_Indicator:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_card_stage);

		TitleLayout TitleLayout_CardStage = (TitleLayout) findViewById(R.id.TitleLayout_CardStage);
		TitleLayout_CardStage.setTitle(R.string.bill_stage_content);
		TitleLayout_CardStage.setLeftIcon(R.drawable.icon_back);
		TitleLayout_CardStage.getLeftContainer().setOnClickListener(new FinishClickListener(this));

		List<AccountRecord> records = new ArrayList<AccountRecord>();
		List<AccountRecord> items = AppDataHolder.getInstance().getItemList();
		if ( items!=null && items.size()>0 ) {
			for ( AccountRecord item :items ) {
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

		/*
		 * 恢复Activity状态 （1）先读取传入的账单分期信息 （2）恢复意外退出的数据
		 */
		// 有分期信息
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			billStage = (CreditStatement) extras.getSerializable("bill_stage");
			paintColor = extras.getInt("paint_color", Color.BLACK);
		} else {
			paintColor = Color.BLACK;
		}
		// Array initializer elements are evaluated left to right, so each tempColor -= applies to
		// the previous result. Every entry subtracts 0x11000000, lowering the alpha byte by 0x11
		// while RGB stays the same; starting from opaque black, alpha steps 0xFF, 0xEE, … down to
		// 0x44 in the twelfth entry.
		int tempColor = paintColor;
		// 每一档的透明度递减
		int color_difference = 0x11000000;
		stageColors = new int[]{tempColor,
				tempColor-=color_difference,
				tempColor-=color_difference,
				tempColor-=color_difference,
				tempColor-=color_difference,
				tempColor-=color_difference,
				tempColor-=color_difference,
				tempColor-=color_difference,
				tempColor-=color_difference,
				tempColor-=color_difference,
				tempColor-=color_difference,
				tempColor-=color_difference,
				};
		// 没有分期信息时，恢复意外退出的数据
		if (billStage == null && savedInstanceState != null) {
			// Extras take priority: the saved statement is only read when the intent carried none.
			billStage = (CreditStatement) savedInstanceState.getSerializable("bill_stage");
		}

		// With no statement, it is loaded for the current user; when no profile is held nothing
		// starts, and populateBillStage is not called here.
		if (billStage == null) {
			UserInfo profile = AppDataHolder.getInstance().getProfile();
			if (profile != null) {
				String userId = profile.getUserId();
				StageLoadTask task = new StageLoadTask(getApplicationContext());
				task.setListener(loadListener);
				task.execute(new String[] { userId });					
			}
		} else {
			populateBillStage();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 回收内存
		if (stageView != null) {
			// Frees the chart's cached bitmap. stageView is null when populateBillStage returned
			// early or never ran.
			stageView.recycle();
		}
	}

	/**
	 * 意外退出保存的数据
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 保存账单分期信息
		if (billStage != null) {
			// Saved under the same key that onCreate reads back from savedInstanceState.
			outState.putSerializable("bill_stage", billStage);
		}
		// 保存信用账户ID
		if (ubId > 0) {
			outState.putLong("ub_id", ubId);
		}
	}
}
