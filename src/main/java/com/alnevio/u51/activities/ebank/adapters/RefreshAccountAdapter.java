/*
 * Shows bank refresh entries (EngineConfig) with an icon, bank title, holder name, masked card
 * number, time since last update and an import status cell. At construction it reads the shared
 * item map, collects already-imported line ids from the data holder's three lists, and fixes a
 * cutoff twelve hours before now. getView picks the status text, colours and action button from
 * the config's complete flag, the update time compared with that cutoff, and whether the first
 * result line id was imported. onItemClick only forwards rows whose action button is visible.
 */
package com.alnevio.u51.activities.ebank.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevio.u51.R;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.data.BankIconMapper;
import com.alnevio.u51.data.model.AccountRecord;
import com.alnevio.u51.data.model.alipay.AlipayBillLineInfo;
import com.alnevio.u51.data.model.credit.LoanRecord;
import com.alnevio.u51.data.model.ebank.EngineConfig;
import com.alnevio.u51.data.model.debit.DebitBillLineInfo;
import com.alnevio.u51.util.DateUtils;
import com.alnevio.u51.util.StringFormatUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 刷新页面借记卡列表适配器
 * 
 */
public final class RefreshAccountAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

	private Context context; // 上下文环境
	private LayoutInflater inflater;

	// 显示对应的银行账号列表
	private List items;
	private OnEngineSelectedListener listener;

	// 导入过的记录列表
	private List importedLineIds;
	private long cutoffTime; // 超过此时间进行导入显示重新导入按钮
	private Map bankMap;
	/**
	 * Cleared by disableAnimation; while true, getView animates the status message for any state
	 * not in its exclusion list.
	 */
	private boolean animationEnabled = true;

	/**
	 * 构造函数
	 * 
	 * @param context 应用的上下文环境
	 */
	public RefreshAccountAdapter(Context context) {
		this.context = context;

		this.inflater = LayoutInflater.from(this.context);

		final AppDataHolder dataHolder = AppDataHolder.getInstance();

		this.bankMap = dataHolder.getItemMap();

		// Must run before any row is bound, since the view-result case depends on the collected
		// ids.
		loadLineIds(dataHolder);

		// 12小时前的账单显示场景不同(重新导入)
		this.cutoffTime = System.currentTimeMillis() - 3600000 * 12;
	}

	/**
	 * 加载导入过的记录列表
	 */
	private void loadLineIds(AppDataHolder dataHolder) {
		if (dataHolder == null) {
			dataHolder = AppDataHolder.getInstance();
		}
		List cons = dataHolder.getConsumeList();
		List bils = dataHolder.getBillList();
		List alis = dataHolder.getLoanList();
		// Rebuilt from scratch on each call, mixing ids from all three lists into one list.
		this.importedLineIds = new ArrayList();
		if (cons != null && cons.size() > 0) {
			for (int i = 0, s = cons.size(); i < s; i++) {
				DebitBillLineInfo line = (DebitBillLineInfo) cons.get(i);
				this.importedLineIds.add(line.getLineId());
			}
		}
		if (bils != null && bils.size() > 0) {
			for (int i = 0, s = bils.size(); i < s; i++) {
				LoanRecord line = (LoanRecord) bils.get(i);
				// For these records the start time is stored in place of a line id, so it is
				// matched against result line ids the same way.
				this.importedLineIds.add(line.getStartTime());
			}
		}
		if (alis != null && alis.size() > 0) {
			for (int i = 0, s = alis.size(); i < s; i++) {
				AlipayBillLineInfo line = (AlipayBillLineInfo) alis.get(i);
				this.importedLineIds.add(line.getLineId());
			}
		}
	}

	/**
	 * Affects later binds only; each bind clears the old animation, so rows stop animating as they
	 * are rebound.
	 */
	public void disableAnimation() {
		this.animationEnabled = false;
	}

	/**
	 * 设置条目点击的监听器
	 * 
	 * @param listener 监听器
	 */
	public void setListener(OnEngineSelectedListener listener) {
		this.listener = listener;
	}

	/**
	 * 设置列表显示项
	 * 
	 * @param accounts 银行账号列表
	 */
	public void setItems(List accounts) {
		// 先清空之前保存的数据
		if (this.items != null) {
			// Clearing empties the previous list object itself, not just the adapter's reference
			// to it.
			this.items.clear();
		}
		this.items = accounts;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.items == null ? 0 : this.items.size();
	}

	@Override
	public Object getItem(int idx) {
		return this.items != null && idx >= 0 && idx < this.items.size() ? this.items.get(idx)
			: null;
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int idx, View view, ViewGroup group) {
		AccountViewHolder holder;
		if (view == null) {
			view = this.inflater.inflate(R.layout.list_item_refresh_account, null);
			holder = new AccountViewHolder(this);
			// The field names differ from the view ids: numberText shows the true name, statusText
			// the card number, and typeText the status message.
			holder.deleteIcon = (ImageView) view.findViewById(R.id.ImageView_Bank_Icon);
			holder.nameText = (TextView) view.findViewById(R.id.TextView_Bank_Name);
			holder.numberText = (TextView) view.findViewById(R.id.TextView_True_Name);
			holder.typeText = (TextView) view.findViewById(R.id.TextView_Statu_Msg);
			holder.statusText = (TextView) view.findViewById(R.id.TextView_Card_Num);
			holder.descText = (TextView) view.findViewById(R.id.TextView_Add_Num);
			holder.tipText = (TextView) view.findViewById(R.id.TextView_Import_State); // 导入状态
			holder.timeText = (TextView) view.findViewById(R.id.TextView_Import_ReImport); // 再次导入或查看结果
			view.setTag(holder);
		}
		holder = (AccountViewHolder) view.getTag();
		EngineConfig config = (EngineConfig) getItem(idx);
		if (config != null && this.context != null) {
			holder.deleteIcon.setImageResource(BankIconMapper.getBankIcon(config.getBankId()));
			// Only a missing map gives an empty title; with a map present, the record for the bank
			// id is read directly.
			holder.nameText.setText(this.bankMap == null ? "" : ((AccountRecord) this.bankMap
				.get(config.getBankId())).getTitle());
			holder.typeText.setText(StringFormatUtil.nullToEmpty(config.getMsg()));
			final int st = config.getState();

			// Clearing first stops any animation left from the row's previous binding before
			// deciding whether to start a new one.
			holder.typeText.clearAnimation();
			if (this.animationEnabled) {
				boolean clearAnim;
				// 这些状态下不显示刷新动画
				switch (st) {
					case 3:
					case 13:
					case 14:
					case 17:
					case 23:
					case 25:
					case 33:
					case 1000:
					case 1001:
						clearAnim = true;
						break;

					default:
						clearAnim = false;
						break;
				}
				if (!clearAnim) {
					holder.typeText.setAnimation(AnimationUtils.loadAnimation(this.context,
						R.anim.refresh_all_anim_set));
				}
			}

			String trueName = config.getTrueName();
			if (TextUtils.isEmpty(trueName)) {
				trueName = "---"; // 占位
			}
			holder.numberText.setText(trueName);
			holder.statusText.setText(StringFormatUtil.maskPhone(config.getCardNum()));
			final String extraInfo = config.getExtraInfo();
			long lastUpdateTime = 0;
			// An empty extraInfo leaves lastUpdateTime at 0, which also rules out the twelve-hour
			// reimport case below.
			if (TextUtils.isEmpty(extraInfo)) {
				holder.descText.setText("");
			} else {
				// A non-numeric value is ignored, leaving lastUpdateTime at 0, so the time text is
				// formatted from 0.
				try {
					lastUpdateTime = Long.parseLong(extraInfo);
				} catch (Exception e) {

				}
				holder.descText.setText(DateUtils.formatTimeAgo(lastUpdateTime));
			}
			final int com = config.getComplete();
			String result = config.getResult();
			long lineId = 0;
			// result is read as a JSON array whose first object may carry line_id; for example
			// [{"line_id":42}] gives 42. Any parse failure or missing key leaves lineId at 0,
			// which never counts as imported.
			try {
				JSONArray array = new JSONArray(result);
				if (array.length() > 0) {
					JSONObject object = array.getJSONObject(0);
					if (object.has("line_id")) {
						lineId = object.getLong("line_id");
					}
				}
			} catch (Exception e) {

			}
			boolean showCompleted = false;
			if (lineId != 0 && this.importedLineIds != null && this.importedLineIds.contains(lineId)) {
				showCompleted = true;
			}
			String text = "";
			// The three complete values are checked independently. A value other than 0, 1 or 2
			// sets no colours or visibility, so a recycled row keeps what it had and gets an empty
			// tip text.
			if (com == 0) {// 导入中
				text = this.context.getResources().getString(R.string.importing);
				holder.tipText.setTextColor(this.context.getResources().getColor(
					R.color.text_color_dull_gray));
				holder.typeText.setTextColor(this.context.getResources().getColor(
					R.color.text_color_dull_gray));
				holder.timeText.setVisibility(TextView.GONE);
			}
			if (com == 1) { // 导入完成or需要导入
				// 超过12小时需要再次导入
				if (this.cutoffTime > lastUpdateTime && lastUpdateTime != 0) {
					text = this.context.getResources().getString(R.string.reimport_bank);
					holder.tipText.setVisibility(TextView.GONE);
					holder.timeText.setText(text);
					holder.timeText.setVisibility(TextView.VISIBLE);
					holder.timeText.setBackgroundResource(R.drawable.complete_import_bank);
					holder.timeText.setTextColor(this.context.getResources().getColor(
						R.color.refresh_bank_complate_color_deep));
					holder.typeText.setTextColor(this.context.getResources().getColor(
						R.color.text_color_dull_gray));
				}
				// 导入过，查看结果
				else if (showCompleted) {
					text = this.context.getResources().getString(R.string.look_result);
					holder.tipText.setVisibility(TextView.GONE);
					holder.timeText.setText(text);
					holder.timeText.setVisibility(TextView.VISIBLE);
					holder.timeText.setBackgroundResource(R.drawable.complete_import_bank);
					holder.timeText.setTextColor(this.context.getResources().getColor(
						R.color.refresh_bank_complate_color_deep));
					holder.typeText.setTextColor(this.context.getResources().getColor(
						R.color.refresh_bank_complate_color_deep));
				} else {
					text = this.context.getResources().getString(R.string.complete);
					holder.tipText.setTextColor(this.context.getResources().getColor(
						R.color.refresh_bank_complate_color_deep));
					holder.typeText.setTextColor(this.context.getResources().getColor(
						R.color.text_color_dull_gray));
					holder.timeText.setVisibility(TextView.GONE);
				}
			}
			// Failure always offers reimport, whatever the update time or imported ids.
			if (com == 2) { // 导入失败--需要重新导入
				text = this.context.getResources().getString(R.string.reimport_bank);
				holder.tipText.setVisibility(TextView.GONE);
				holder.timeText.setText(text);
				holder.timeText.setVisibility(TextView.VISIBLE);
				holder.timeText.setBackgroundResource(R.drawable.failed_reimport_bank);
				holder.timeText.setTextColor(this.context.getResources().getColor(
					R.color.refresh_bank_failed_color_deep));
				holder.typeText.setTextColor(this.context.getResources().getColor(
					R.color.refresh_bank_failed_color_deep));
			}

			// Every bind ends by writing the chosen text, or an empty string when complete matched
			// none of the cases, into tipText.
			holder.tipText.setText(text);
		}
		return view;
	}

	@Override
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		EngineConfig config = (EngineConfig) getItem(position);
		if (config == null) {
			return;
		}
		final View timeText = view.findViewById(R.id.TextView_Import_ReImport);
		// -1 stands for a row without that view, and it passes the visibility check below as if
		// the button were shown.
		int vis = -1;
		if (timeText != null) {
			vis = timeText.getVisibility();
		}
		if (config != null && config.getComplete() != 0 && vis != View.GONE) {
			config.setBankName(this.bankMap == null ? "" : ((AccountRecord) this.bankMap
				.get(config.getBankId())).getTitle());
			if (this.listener != null) {
				this.listener.onEngineSelected(config);
			}
		}
	}
}
