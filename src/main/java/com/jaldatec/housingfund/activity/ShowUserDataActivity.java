/*
 * Shows one housing fund account, taken from WebManager's current user. onResume fills in the
 * name, area, status and relative update time, splits the balance into integer and decimal parts,
 * shows the customer number or monthly payment, and rebuilds the year list. Each year row starts
 * collapsed. Tapping a year title toggles it, and the first expansion loads that year's records
 * and inflates one row per record. The delete menu item confirms and then calls deleteAccount; the
 * underlined delete text opens the same prompt with another listener.
 */
package com.jaldatec.housingfund.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.Layouts;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.TransactionRecord;
import com.jaldatec.housingfund.account.UiEvent;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.GatewayApi;
import com.jaldatec.housingfund.overlay.DialogHelper;
import com.jaldatec.housingfund.overlay.LoadingHelper;

import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

public class ShowUserDataActivity extends BaseActivity implements View.OnClickListener, AddAccountListener{
	private static final String TAG = ShowUserDataActivity.class.getSimpleName();
	private LinearLayout yearContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activityShowUserData);
		this.yearContainer = ((LinearLayout) findViewById(ResourceIds.yearContainer));
		TextView deleteTextView = ((TextView) findViewById(ResourceIds.deleteAccountText));
		// The delete text is underlined, and its clicks are handled by onClick in this activity.
		deleteTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		deleteTextView.setOnClickListener(this);
		// setPage receives this activity as its AddAccountListener.
		setPage(this);
		initBackButton();
	}

	@Override
	public final void addAccount() {
	    Intent intent = new Intent(this, AddAccountActivity.class);
	    // If AddAccountActivity is already in the task, the activities above it are closed and it
	    // is brought forward instead of a new copy being stacked.
	    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    startActivity(intent);
	    GatewayApi.hitEvent(Integer.valueOf(UiEvent.Refresh_Button.ordinal()));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(Layouts.headerLayout, menu);
		return true;
	}

	public final void deleteAccount()
	{
		GatewayApi.hitEvent(Integer.valueOf(UiEvent.DeleteAccount_Button.ordinal()));
		// The loading overlay is shown before the request starts; deleteGjj reports back to a
		// ShowDataResultHandler.
		LoadingHelper.show(this, "正在删除请稍后...");
		GatewayApi.deleteGjj(WebManager.getInstance().getUser(), new ShowDataResultHandler(this));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int menuItemId = item.getItemId();
		// Ids handled here return true; any other id falls through to the superclass.
		if (menuItemId == 16908332)
		{
			finish();
		}
		else if (menuItemId == ResourceIds.menuDelete)
		{
		        // Deletion runs only after confirmation, through ShowUserDataDeleteListener
		        // calling deleteAccount.
		        DialogHelper.show(this, new ShowUserDataDeleteListener(this), "您确定要删除吗？");
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public void onClick(View view)
	{
		if (view.getId() == ResourceIds.yearTitle)
		{
			TextView yearText = (TextView) view;
			LinearLayout monthContainer = ((LinearLayout) yearText.getTag());
			// 8 and 0 are View.GONE and View.VISIBLE, so this toggles the month container between
			// hidden and shown.
			monthContainer.setVisibility(monthContainer.getVisibility() == 8 ? 0 : 8);
			ViewGroup parentView = (ViewGroup) yearText.getParent();
			LinearLayout recordContainer = (LinearLayout) monthContainer.findViewById(ResourceIds.recordList);
			// records of a year are loaded on first expansion only
			if (recordContainer.getChildCount() == 0)
			{
				// Titles are built as the year followed by 年, so the first four characters are the
				// year; a title shorter than four characters would throw.
				String yearLabel = yearText.getText().toString().substring(0, 4);
				String logMessage = "setupYear:" + yearLabel;
				HousingAccount housingAccount = WebManager.getInstance().getUser();
				LayoutInflater inflater = LayoutInflater.from(this);
				// The loop below reads housingAccount.records straight after this call, so it
				// relies on loadRecords having filled them for this year.
				WebManager.getInstance().getHelper(this).loadRecords(housingAccount, yearLabel);
				for (int idx = 0; idx < housingAccount.records.size(); idx++)
				{
					LinearLayout layout = (LinearLayout) inflater.inflate(LayoutIds.itemRecord, null);
					TransactionRecord rec = (TransactionRecord) housingAccount.records.get(idx);
					String recordDateStr = rec.getRecordDate();
					// This throws if the date has five characters or fewer; for a date shaped
					// yyyy-MM-dd, substring(5) shows MM-dd.
					recordDateStr.charAt(5);
					String displayMonth = recordDateStr.substring(5);
					((TextView) layout.findViewById(ResourceIds.recordMonth)).setText(displayMonth);
					TextView opTypeTextView = (TextView) layout.findViewById(ResourceIds.recordAmount);
					opTypeTextView.setText(rec.getAmount());
					// A null amount, or one without a leading minus, is green and a negative one
					// is red; an empty amount string would throw at charAt(0).
					if ((rec.getAmount() == null) || (rec.getAmount().charAt(0) != '-'))
					{
						opTypeTextView.setTextColor(Color.rgb(0, 180, 0));
					}
					else
					{
						opTypeTextView.setTextColor(Color.rgb(255, 0, 0));
					}
					String balanceStr = rec.getBalance();
					// Only the exact strings "0" and "0.00" are replaced by "-"; other zero forms
					// such as "0.0" are shown as they are.
					if ((rec.getBalance() != null) && ((rec.getBalance().compareTo("0") == 0) || (rec.getBalance().compareTo("0.00") == 0)))
					{
						balanceStr = "-";
					}
					((TextView) layout.findViewById(ResourceIds.recordBalance)).setText(balanceStr);
					((TextView) layout.findViewById(ResourceIds.recordCompany)).setText(rec.getCompany());
					((TextView) layout.findViewById(ResourceIds.recordType)).setText(rec.getOpType() + rec.getRecordMonth());
					recordContainer.addView(layout);
					// Only the first record row has its first child's margins cleared; the rows
					// after it keep their layout margins.
					if (idx == 0)
					{
						LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getChildAt(0).getLayoutParams();
						params.setMargins(0, 0, 0, 0);
					}
				}
			}
			// Runs after the toggle: child 1 shows while the year is collapsed, and child 2
			// follows the month container's visibility.
			parentView.getChildAt(1).setVisibility(monthContainer.getVisibility() == 8 ? 0 : 8);
			parentView.getChildAt(2).setVisibility(monthContainer.getVisibility());
		}
		else if (view.getId() == ResourceIds.deleteAccountText)
		{
		        // Shows the same confirmation text as the menu, but with ShowDataRefreshListener.
		        DialogHelper.show(this, new ShowDataRefreshListener(this), "您确定要删除吗？");
		}
	}

	private void populateYearList()
	{
		// The list is rebuilt on every resume, so old rows are cleared first to avoid duplicates.
		yearContainer.removeAllViews();
		// Year rows are built only when the user's city isOtherArea; otherwise, or when the year
		// list is null, the container stays empty.
		if(WebManager.getInstance().getUser().getCity().isOtherArea())
		{
		    List<String> yearList = WebManager.getInstance().getHelper(this).loadRecordYears(WebManager.getInstance().getUser().getSurnameId());
		    if (yearList != null)
		    {
			for (int i = 0; i < yearList.size(); i++)
			{
				String yearStr = yearList.get(i);
				LinearLayout yearLayout = (LinearLayout) LayoutInflater.from(this).inflate(LayoutIds.itemYear, null);
				yearContainer.addView(yearLayout);
				yearLayout.findViewById(ResourceIds.recordList);
				LinearLayout yearDetail = (LinearLayout) yearLayout.findViewById(ResourceIds.yearDetail);
				TextView yearTextView = (TextView) yearLayout.findViewById(ResourceIds.yearTitle);
				// onClick depends on this year-plus-年 format when it takes the year back out with
				// substring(0, 4).
				yearTextView.setText(new StringBuilder(String.valueOf(yearStr)).append("年").toString());
				yearTextView.setOnClickListener(this);
				// The tag links the title to its detail layout, which onClick shows and hides.
				yearTextView.setTag(yearDetail);
				yearDetail.setVisibility(View.GONE);
				// children 1 and 2 are the collapsed and expanded indicators
				ViewGroup parentView = (ViewGroup) yearTextView.getParent();
				parentView.getChildAt(1).setVisibility(yearDetail.getVisibility() == 8 ? 0 : 8);
				parentView.getChildAt(2).setVisibility(yearDetail.getVisibility());
			}
		    }
		}
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// A leave event is sent on every pause, and onResume sends a matching enter event.
		GatewayApi.hitEvent(Integer.valueOf(UiEvent.Leave_Info_Page.ordinal()));
	}

	@Override
	public void onResume()
	{
		super.onResume();
		HousingAccount housingAccount = WebManager.getInstance().getUser();
		((TextView) findViewById(ResourceIds.realName)).setText(housingAccount.getRealName());
		((TextView) findViewById(ResourceIds.areaText)).setText("地区：" + housingAccount.getCity().getName());
		// A null or empty record time is shown as "-".
		String recordTime = ((housingAccount.getRecordTime() == null) || (housingAccount.getRecordTime().length() == 0)) ? "-" : housingAccount.getRecordTime();
		((TextView) findViewById(ResourceIds.statusText)).setText(new StringBuilder("状态：").append(recordTime).toString());
		// getTime gives epoch milliseconds whatever the time zone, so this is epoch seconds, and
		// getRefreshTime is treated as seconds too.
		long currentTimeStamp = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00")).getTime().getTime() / 1000L;
		long inteval = currentTimeStamp - housingAccount.getRefreshTime();
		long inteval2 = inteval / 86400L;
		// Examples: 90000 s gives 1天前更新, 7200 s gives 2小时前更新, 2400 s (40 minutes, over 30) gives
		// 半小时前更新, and 600 s or a negative interval gives 刚刚更新.
		String timeLable = ((inteval2 > 0L) ? inteval2 + "天前" : (inteval / 3600L > 0L) ? inteval / 3600L + "小时前" : (inteval / 60L > 30L) ? "半小时前" : "刚刚") + "更新";
		((TextView) findViewById(ResourceIds.updateTime)).setText(timeLable);
		String balance = housingAccount.getBalance();
		if (balance == null)
			balance = "0";
		String balanceIdx = balance;
		String balanceEndIdx = ".00";
		// Examples: "1234.5" splits into "1234" and ".5", "1234" becomes "1234" with ".00", and a
		// null balance shows "0" with ".00".
		int dotIndex = balance.indexOf('.');
		if (dotIndex >= 0)
		{
			balanceIdx = balance.substring(0, dotIndex);
			balanceEndIdx = balance.substring(dotIndex, balance.length());
		}
		((TextView) findViewById(ResourceIds.balanceInteger)).setText(balanceIdx);
		((TextView) findViewById(ResourceIds.balanceDecimal)).setText(balanceEndIdx);
		ViewGroup accountInfo = (ViewGroup) findViewById(ResourceIds.accountInfo);
		// With a customer number, the four slots hold label, number, label and monthly payment;
		// without one, the payment moves to the first two slots and the last two are cleared.
		if (housingAccount.getCustomerId() != null)
		{
			((TextView) accountInfo.getChildAt(0)).setText("客户号:");
			((TextView) accountInfo.getChildAt(1)).setText(housingAccount.getCustomerId());
			// shrink long customer numbers so they fit
			if (housingAccount.getCustomerId().length() > 12)
			{
				((TextView) accountInfo.getChildAt(1)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 192 / housingAccount.getCustomerId().length());
			}
			((TextView) accountInfo.getChildAt(2)).setText("月缴:");
			((TextView) accountInfo.getChildAt(3)).setText(housingAccount.getBase());
			((TextView) accountInfo.getChildAt(3)).setTextColor(Color.rgb(0, 180, 0));
		}
		else
		{
			((TextView) accountInfo.getChildAt(0)).setText("月缴:");
			((TextView) accountInfo.getChildAt(1)).setText(housingAccount.getBase());
			((TextView) accountInfo.getChildAt(1)).setTextColor(Color.rgb(0, 180, 0));
			((TextView) accountInfo.getChildAt(2)).setText("");
			((TextView) accountInfo.getChildAt(3)).setText("");
		}
		populateYearList();
		GatewayApi.hitEvent(Integer.valueOf(UiEvent.Enter_Info_Page.ordinal()));
	}
}
