package com.jaldatec.housingfund.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.jaldatec.housingfund.LayoutIds;
import com.jaldatec.housingfund.ResourceIds;
import com.jaldatec.housingfund.account.AppState;
import com.jaldatec.housingfund.account.HousingAccount;
import com.jaldatec.housingfund.account.UserInfo;
import com.jaldatec.housingfund.account.WebManager;
import com.jaldatec.housingfund.bridge.AppCallback;
import com.jaldatec.housingfund.bridge.GatewayApi;
import com.jaldatec.housingfund.overlay.DialogCallback;
import com.jaldatec.housingfund.overlay.DialogHelper;
import com.jaldatec.housingfund.overlay.LoadingHelper;
import com.jaldatec.housingfund.store.CommonUtils;

import java.util.List;

/**
 * The module's main screen: the user's housing-fund accounts. It loads the cities, then logs the
 * user in, which refreshes each stored account; with none it opens the add-account screen.
 */
public class GjjMainActivity extends BaseActivity implements AddAccountListener, View.OnClickListener, DialogCallback {
	ListView listView;
	List accountList;
	private GjjItemAdapter adapter;
	private HousingAccount pendingDelete;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.gjjMain);
		initBackButton();
		setPage(this);
		AppState.activity = this;
		AppState.context = getApplicationContext();
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			if (bundle.containsKey("uid"))
				WebManager.getInstance().url = bundle.getString("uid");
			if (bundle.containsKey("accountInfo")) {
				WebManager.getInstance().userInfo = (UserInfo) bundle.getSerializable("accountInfo");
				WebManager.getInstance().url = WebManager.getInstance().userInfo.getUid();
			}
		}
		listView = (ListView) findViewById(ResourceIds.accountList);
		adapter = new GjjItemAdapter(this, this, CommonUtils.sortedMapValues(WebManager.getInstance().balances));
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(adapter);
		listView.setVisibility(View.GONE);
		LoadingHelper.show(this, "加载中...");
		GatewayApi.getLocationCfg(new MainLoadCallback(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		AppState.activity = this;
		refreshAccountList();
	}

	final void fetchAccountInfo() {
		String passport = WebManager.getInstance().url;
		GatewayApi.login(passport, WebManager.getInstance().loadCount, new MainEnterCallback(this, passport));
	}

	/** Takes the city of the first stored account as the current one. */
	final void matchCityAccounts() {
		for (HousingAccount account : WebManager.getInstance().balances.values())
			if (account.getCity() != null) {
				AppState.setCity(account.getCity());
				return;
			}
	}

	final void refreshAccountList() {
		adapter.items = CommonUtils.sortedMapValues(WebManager.getInstance().balances);
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void addAccount() {
		WebManager.getInstance().initUser();
		startActivity(new Intent(this, AddAccountActivity.class));
		GatewayApi.hitEvent(com.jaldatec.housingfund.account.UiEvent.Add_Button.ordinal());
	}

	/** Leaving the module hands the caller the accounts' balance, as the add screen does; none leaves it cancelled. */
	@Override
	public void finish() {
		Bundle bundle = WebManager.getInstance().collectBalance();
		if (bundle != null)
			setResult(RESULT_OK, new Intent().putExtras(bundle));
		super.finish();
	}

	/** The delete text of a row: asks first, then removes the account. */
	@Override
	public void onClick(View v) {
		pendingDelete = (HousingAccount) v.getTag();
		DialogHelper.show(this, this, "您确定要删除吗？");
	}

	@Override
	public final void onConfirm() {
		final HousingAccount account = pendingDelete;
		LoadingHelper.show(this, "正在删除请稍后...");
		GatewayApi.deleteGjj(account, new AppCallback() {
			@Override
			public void onResponse(String error, Object result) {
				LoadingHelper.hide(GjjMainActivity.this);
				if (error == null) {
					WebManager.getInstance().balances.remove(account.getSurnameId());
					WebManager.getInstance().getHelper(GjjMainActivity.this).deleteGjjInfo(account.getSurnameId());
					WebManager.getInstance().getHelper(GjjMainActivity.this).deleteRecords(account.getSurnameId());
					refreshAccountList();
				}
			}
		});
	}
}
