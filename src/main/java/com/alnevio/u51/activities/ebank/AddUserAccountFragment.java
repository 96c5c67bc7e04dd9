/*
 * Screen that lists the kinds of account a user can add. An item click listener calls the static
 * open methods, which push a bank list, email import, bill name input or housing fund screen. The
 * housing fund screen is a separate activity started for a result. onActivityResult turns its
 * balance and refresh time into a ScoreInfo, stores it in AppDataHolder and in UserDataCache, and
 * then posts events 34 and 42.
 */
package com.alnevio.u51.activities.ebank;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.jaldatec.housingfund.activity.AddAccountActivity;
import com.jaldatec.housingfund.account.Channel;
import com.jaldatec.housingfund.account.UserInfo;
import com.alnevio.u51.R;
import com.alnevio.u51.activities.BaseFragment;
import com.alnevio.u51.activities.ebank.adapters.AddAccountAdapter;
import com.alnevio.u51.activities.handinput.InputBillNameFragment;
import com.alnevio.u51.core.AppDataHolder;
import com.alnevio.u51.core.EventDispatcher;
import com.alnevio.u51.core.UserDataCache;
import com.alnevio.u51.data.model.gjj.ScoreInfo;
import com.alnevio.u51.widget.TitleLayout;

/**
 * Lists the kinds of account that can be added. Each open method opens one add screen.
 */
public class AddUserAccountFragment extends BaseFragment{
	private View rootView;
	private TitleLayout titleLayout;
	private ListView listView;
	AddAccountAdapter adapter;
	private Context context;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If there is no activity, the fragment pops itself; onCreateView still calls getActivity
		// directly.
		context = getActivity();
		if (context == null) {
			popFragment();
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.add_user_account_layout, null);
		
		titleLayout = (TitleLayout) rootView.findViewById(R.id.TitleLayout_Add_User_Account);
		String title = getActivity().getResources().getString(R.string.add_account);
		titleLayout.setTitle(title);
		titleLayout.setLeftIcon(R.drawable.icon_back);
		titleLayout.getLeftContainer().setOnClickListener(new AddAccountClickListener(this));
		listView = (ListView) rootView.findViewById(R.id.ListView_Add_User_Account);
		View footView = getActivity().getLayoutInflater()
				.inflate(com.alnevio.u51.R.layout.empty_foot_view, null);
		adapter = new AddAccountAdapter(context);
		// The footer is added before setAdapter, which ListView required on older platform
		// versions.
		listView.addFooterView(footView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);
		return rootView;
	}


	/**
	 * Created when the fragment is constructed, so it already exists when onCreateView attaches
	 * it.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AddAccountItemClickListener(this);


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 1 (from openHousingFundAccount) that come back with RESULT_OK are
		// handled. Data is read without a null check.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			Bundle result = data.getExtras();
			float balance = result.getFloat("balanceKey");
			long refreshtime = result.getLong("refreshtimeKey"); // in seconds
			String msg = "gjj amount = " + balance + ", time = " + refreshtime;
			ScoreInfo gjjAmount = AppDataHolder.getInstance().getGjjAmount();
			// Reuses the held ScoreInfo when one exists, so fields not set here keep their values.
			if (gjjAmount == null) {
				gjjAmount = new ScoreInfo();
			}
			gjjAmount.setScore(balance);
			// A level of 0 becomes 1; any other level is kept.
			if (gjjAmount.getLevel() == 0) {
				gjjAmount.setLevel(1);
			}
			// Seconds become milliseconds, so a refresh time of 90 becomes 90000.
			gjjAmount.setTimestamp(refreshtime * 1000);
			// The amount is written both to the in-memory holder and to the persistent cache
			// through a new UserDataCache.
			AppDataHolder.getInstance().setGjjAmount(gjjAmount);
			UserDataCache cache = new UserDataCache(getActivity());
			cache.setGjjAmount(gjjAmount);
			EventDispatcher eventDispatcher = AppDataHolder.getInstance()
					.getEventDispatcher();
			Bundle bundle = new Bundle();
			// Event 34 carries index 1 in its bundle; event 42 follows with no bundle.
			bundle.putInt("index", 1);
			eventDispatcher.postEvent(34, bundle, null);

			eventDispatcher.postEvent(42, (Bundle) null, null);
		}
	}

	/**
	 * Opens the bank list with bank_type 1 under tag P013. openVirtualBankList uses type 2 with P015, and
	 * openOtherBankList uses type 3 with P019.
	 */
	static void openEbankList(AddUserAccountFragment fragment) {
		UserBankListFragment bankList = new UserBankListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("bank_type", 1);
		bundle.putBoolean("title_exist", true);
		bankList.setArguments(bundle);
		fragment.addFragment(bankList, "P013", "P013");
		// Banks are loaded only when the list holds none.
		if (bankList.hasNoData()) {
			bankList.loadBanks();
		}
	}

	static void openVirtualBankList(AddUserAccountFragment fragment) {
		UserBankListFragment bankList = new UserBankListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("bank_type", 2);
		bundle.putBoolean("title_exist", true);
		bankList.setArguments(bundle);
		fragment.addFragment(bankList, "P015", "P015");
		if (bankList.hasNoData()) {
			bankList.loadBanks();
		}
	}

	/**
	 * Email import gets no bank_type, only the title flag.
	 */
	static void openEmailImport(AddUserAccountFragment fragment) {
		ImportEmailFragment importEmail = new ImportEmailFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("title_exist", true);
		importEmail.setArguments(bundle);
		fragment.addFragment(importEmail, "P018", "P018");
	}

	static void openOtherBankList(AddUserAccountFragment fragment) {
		UserBankListFragment bankList = new UserBankListFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("bank_type", 3);
		bundle.putBoolean("title_exist", true);
		bankList.setArguments(bundle);
		fragment.addFragment(bankList, "P019", "P019");
		if (bankList.hasNoData()) {
			bankList.loadBanks();
		}
	}

	static void openBillNameInput(AddUserAccountFragment fragment) {
		InputBillNameFragment inputBillName = new InputBillNameFragment();
		Bundle bundle = new Bundle();
		// is_add_bill is set to 1 for the bill name screen.
		bundle.putInt("is_add_bill", 1);
		bundle.putBoolean("title_exist", true);
		inputBillName.setArguments(bundle);
		fragment.addFragment(inputBillName, "P021", "P021");
	}

	// Opens the housing fund account screen; the result arrives in onActivityResult with request code 1
	static void openHousingFundAccount(AddUserAccountFragment fragment) {
		UserInfo accountInfo = new UserInfo();
		// The user id comes from the current profile, and the app id is the U51 channel.
		accountInfo.setUid(AppDataHolder.getInstance().getProfile().getUserId());
		accountInfo.setAppId(Channel.U51);
		Intent intent = new Intent(fragment.getActivity(), AddAccountActivity.class);
		intent.putExtra("accountInfo", accountInfo);
		// Request code 1 matches the check in onActivityResult.
		fragment.startActivityForResult(intent, 1);
	}
}
