/*
 * Fragment listing banks of one type, taken from the bank_type argument, with a matching analytics
 * page code and title for types 1 to 3. onCreateView starts a BankListLoadTask when the cached
 * list is older than 30 minutes or empty. Otherwise it fills the ListView from UserDataCache,
 * keeping only banks whose sort index equals the type. The task and the listeners each receive
 * this fragment in their constructors. onDestroy sets destroyed and cancels the task held in
 * loadTask.
 */
package com.alnevio.u51.activities.ebank;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.ebank.adapters.BankListAdapter;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.account.UserInfo;
import com.alnevio.u51.data.model.ebank.NetBankInfo;
import com.alnevio.u51.data.prefs.PrefsHelper;
import com.alnevio.u51.util.DeviceUtils;
import com.alnevio.u51.widget.LoadingLayout;
import com.alnevio.u51.widget.TitleLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加账户界面
 *
 */
public class UserBankListFragment extends BaseFragment implements OnClickListener {

	private View rootView;
	/**
	 * Holds the app version name, set in onCreate.
	 */
	String uniqueId;
	String userId;
	String token;
	private TitleLayout titleLayout;
	LoadingLayout loadingLayout;
	ListView listView;
	BankListLoadTask loadTask;
	View footerView;
	/**
	 * Set true in onDestroy.
	 */
	boolean destroyed;
	Activity hostActivity;
	/**
	 * 0 when the arguments lack bank_type; then no switch case matches and the title stays empty.
	 */
	int bankType;
	/**
	 * Analytics page id chosen from bankType; stays empty for any other type.
	 */
	String pageCode = "";
	/**
	 * Controls both the title bar's visibility and whether a header row is added to the list.
	 */
	boolean titleExist;
	/**
	 * Set to false only on the cache path in this class; hasNoData reports it.
	 */
	boolean noData;

	AdapterView.OnItemClickListener itemClickListener = new BankListItemClickListener(this);

	public final boolean hasNoData(){
		return noData;
	}

	private OnClickListener retryListener = new BankListLoadClickListener(this);

	/**
	 * Replaces loadTask with a new task for the current bankType; onDestroy cancels only the
	 * latest one.
	 */
	public final void loadBanks() {
		loadTask = new BankListLoadTask(this, bankType);
		loadTask.execute();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.Button_Add_Bank) {
			// Pushes AddBankFragment, whose back button pops it again.
			addFragment(new AddBankFragment(), "add_bank", "add_bank");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hostActivity = getActivity();
		if (hostActivity != null) {
			UserInfo profile = AppDataHolder.getInstance().getProfile();
			// The profile must be non-null, since its id and token are read directly.
			userId = profile.getUserId();
			token = profile.getToken();
			Bundle args = getArguments();
			if (args != null) {
				bankType = args.getInt("bank_type");
				titleExist =  args.getBoolean("title_exist", false);
			}

			uniqueId = DeviceUtils.getAppVersionName(hostActivity);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.add_account_list_layout, null);
		// The footer holds the add-bank button and is attached only for bank type 1.
		footerView = inflater.inflate(R.layout.list_item_add_bank, null);
		titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Add_User_Account);
		String titleName = "";
		switch (bankType) {
		case 1:
			pageCode = "P013";
			titleName = getActivity().getResources().getString(R.string.add_account_bank);
			break;
		case 2:
			pageCode = "P015";
			titleName = getActivity().getResources().getString(R.string.add_account_virtual);
			break;
		case 3:
			pageCode = "P019";
			titleName = getActivity().getResources().getString(R.string.add_account_other);
			break;
		}
		titleLayout.setTitle(titleName);
		titleLayout.setLeftIcon(R.drawable.icon_back);
        titleLayout.getLeftContainer().setOnClickListener(new ListRefreshClickListener(this));
		if(titleExist){
			titleLayout.setVisibility(View.VISIBLE);
		}else{
			titleLayout.setVisibility(View.GONE);
		}
		listView = (ListView) rootView.findViewById(R.id.ListView_Add_Account);
		loadingLayout = (LoadingLayout) rootView.findViewById(R.id.LoadingLayout_All);
		footerView.findViewById(R.id.Button_Add_Bank).setOnClickListener(this);
		// The list starts hidden; the cache path shows it here.
		listView.setVisibility(View.GONE);
		loadingLayout.setRetryListener(retryListener);
		boolean refreshFlag = false;// 是否需要刷新
		long lastUpdateTime = PrefsHelper.getLong2(hostActivity, "user_bank_list", "user_bank_list_key");
		long l = (System.currentTimeMillis() - lastUpdateTime);
		// 1800000 ms is 30 minutes, e.g. a save 31 minutes ago gives about 1860000 ms and forces a
		// reload.
		if (l > 1800000L) {
			refreshFlag = true;
		}
		if (refreshFlag) {
			loadTask = new BankListLoadTask(this, bankType);
			loadTask.execute();
		} else {
			UserDataCache dataCache = new UserDataCache(hostActivity);
			List<NetBankInfo> bankList = dataCache.getBankList();
			// An empty cache also triggers a network load, even when the timestamp is fresh.
			if (bankList == null || bankList.size() <= 0) {
				loadTask = new BankListLoadTask(this, bankType);
				loadTask.execute();
			} else {
				noData = false;
				listView.setVisibility(View.VISIBLE);
				if(titleExist){
					View headView = getActivity().getLayoutInflater()
							.inflate(R.layout.add_account_bank_head_view, null);
					// The header is added before setAdapter, which ListView requires on older
					// platform versions.
					listView.addHeaderView(headView);
				}
				if (bankType == 1) {
					// The footer is non-selectable, so tapping the row itself does not reach the
					// item listener.
					listView.addFooterView(footerView, null, false);
				}
				BankListAdapter listAdapter = new BankListAdapter(hostActivity);
				String typeStr = "bankType " + bankType;
				if (bankList.size() > 0) {
					List<NetBankInfo> newBankList = new ArrayList<NetBankInfo>();
					// Keeps banks whose sort index equals bankType, e.g. type 2 keeps only entries
					// with index 2, and writes them back into the same list object.
					for (NetBankInfo bank : bankList) {
						if (bank.getSortIndex() == bankType) {
							newBankList.add(bank);
						}
					}
					bankList.clear();
					bankList.addAll(newBankList);
				}
				listAdapter.setBanks(bankList);
				listView.setAdapter(listAdapter);
				listView.setOnItemClickListener(itemClickListener);
			}
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Set before the task is cancelled.
		destroyed = true;

		if (loadTask != null) {
			// The reference is cleared after cancelling, so a second onDestroy does nothing more.
			loadTask.cancel();
			loadTask = null;
		}
	}

}
